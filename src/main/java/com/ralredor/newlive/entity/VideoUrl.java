/*
 * Holds a video id and its URL with plain accessors; toString joins both into one readable string.
 */
package com.ralredor.newlive.entity;

public class VideoUrl {
    public int vid;
    public String url;
    public int getVid() {
        return vid;
    }
    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    @Override
    public String toString() {
        return "VideoUrl [vid=" + vid + ", url=" + url;
    }
}
