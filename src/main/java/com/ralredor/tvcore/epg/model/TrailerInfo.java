/*
 * Plain holder for a trailer's URL and its duration, set and read through accessors without
 * validation. No unit for duration is fixed here.
 */
package com.ralredor.tvcore.epg.model;

public class TrailerInfo {
    public int duration;
    public String trailerUrl;

    public int getDuration() {
        return this.duration;
    }

    public String getTrailerUrl() {
        return this.trailerUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTrailerUrl(String trailerUrl) {
        this.trailerUrl = trailerUrl;
    }
}
