package app.core;

/**
 * One stretch of watching a channel, from start to end (ms).
 */
public class WatchRecord {
    public long startTime;
    public long endTime;

    public WatchRecord(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
