/*
 * Plain data holder that pairs a column's id and name with its list of EpisodeInfo videos, exposed
 * both as public fields and through getters and setters that do no checks.
 */
package com.ralredor.newlive.minitheater.entity;

import java.util.List;

public class EpisodesInfo
{
    public String columnId;

    public String columnName;

    /**
     * Null until set. The setter stores the caller's list reference itself, so later changes to
     * that list show up here.
     */
    public List<EpisodeInfo> videoList;

    public String getColumnId()
    {
        return columnId;
    }

    public String getColumnName()
    {
        return columnName;
    }

    public List<EpisodeInfo> getVideoList()
    {
        return videoList;
    }

    public void setColumnId(String columnId)
    {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    public void setVideoList(List<EpisodeInfo> videoList)
    {
        this.videoList = videoList;
    }
}
