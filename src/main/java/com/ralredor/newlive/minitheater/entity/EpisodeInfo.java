package com.ralredor.newlive.minitheater.entity;

/**
 * One episode of a column: its video (source), cover and title, who uploaded it, and its type
 * (1 landscape, 2 portrait).
 */
public class EpisodeInfo {
    public String id;
    public String pid;
    public String category_id;
    public String title;
    public String cover;
    public String uploader;
    public String source;
    public int duration;
    public int type;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUploader() {
        return uploader;
    }

    public String getSource() {
        return source;
    }

    public int getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }
}
