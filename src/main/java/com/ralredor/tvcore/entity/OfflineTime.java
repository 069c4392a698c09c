package com.ralredor.tvcore.entity;

/**
 * One window of an offline rule, in server-time milliseconds: [startTime, endTime).
 */
public class OfflineTime {
    public long startTime;
    public long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
