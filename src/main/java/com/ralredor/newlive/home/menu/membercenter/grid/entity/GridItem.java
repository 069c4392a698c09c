/*
 * Places one item on a grid by a stored start position and the number of rows and columns it
 * spans, with a layout type that defaults to the common layout. The GridSpanItem methods hand
 * these values to span-based layout code and shift the start position down by one.
 */
package com.ralredor.newlive.home.menu.membercenter.grid.entity;


public class GridItem implements GridSpanItem {


    public int startIndex;// 在网格中所处的位置坐标
    public int rows;// 在网格中所占的行数
    public int columns;// 在网格中占的列数

    public static final int LAYOUT_TYPE_TEMP_COIN = 1;// 专为金币商场制定的布局
    public static final int LAYOUT_TYPE_COMMON = 2;// 普通的布局



    public int layoutType = LAYOUT_TYPE_COMMON;//模块类型

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    @Override
    public int getItemStartIndex() {
        // The stored start is treated as 1-based: a stored 1 is reported as position 0, and an
        // unset 0 comes out as -1.
        return (startIndex -1);
    }

    @Override
    public int getItemRowSize() {
        return rows;
    }

    @Override
    public int getItemColumnSize() {
        return columns;
    }
}
