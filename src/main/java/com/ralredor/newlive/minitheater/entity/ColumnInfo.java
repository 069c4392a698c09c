/*
 * Plain data holder for one column category: an id, a name, a picture and an int type that starts
 * as the common kind. One constructor fills id and name, another attaches a list of child
 * ColumnInfo entries, so an entry can act as a group of other entries.
 */
package com.ralredor.newlive.minitheater.entity;

import java.util.List;

public class ColumnInfo
{

    public static int TYPE_COMMON = 0;  // 普通的栏目分类
    public static int TYPE_RECENT_COLLECTION = 1;
    public static int TYPE_RECENT_ITEM = 2;
    /**
     * Child entries. This stays null unless the (type, list) constructor or the setter assigns it.
     */
    public List<ColumnInfo> columnInfos;

    public String columnId;

    public String columnName;


    public int type = TYPE_COMMON;

    public String columnPic;

    public ColumnInfo(int type, String columnId, String columnName)
    {
        this.type = type;
        this.columnId = columnId;
        this.columnName = columnName;
    }

    public ColumnInfo()
    {
    }

    public String getColumnId()
    {
        return columnId;
    }

    public List<ColumnInfo> getColumnInfos()
    {
        return columnInfos;
    }

    public String getColumnName()
    {
        return columnName;
    }

    public String getColumnPic()
    {
        return columnPic;
    }

    /**
     * Builds a grouping entry. Only type and the child list are set, so id, name and picture stay
     * null.
     */
    public ColumnInfo(int type, List<ColumnInfo> columnInfos)
    {
        this.type = type;
        this.columnInfos = columnInfos;
    }

    public int getType()
    {
        return type;
    }

    public void setColumnId(String columnId)
    {
        this.columnId = columnId;
    }

    public void setColumnInfos(List<ColumnInfo> columnInfos)
    {
        this.columnInfos = columnInfos;
    }

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    public void setColumnPic(String columnPic)
    {
        this.columnPic = columnPic;
    }

    public void setType(int type)
    {
        this.type = type;
    }
}
