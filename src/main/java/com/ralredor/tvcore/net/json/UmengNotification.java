/*
 * Holds a push notification as a plain bean with a getter and setter for each field: its title and
 * text, the id of a video channel, a send window and how long a popup stays.
 */
package com.ralredor.tvcore.net.json;

/**
 * The notification carried in a push message's umeng_message_obj_json extra. The send window is
 * in server-time milliseconds; stayDuration is how many seconds a popup stays.
 */
public class UmengNotification {
    public String title;
    public String text;
    public String videoChannelId;
    /**
     * Both ends of the window are server-time milliseconds, so compare them with server time, not
     * the device clock.
     */
    public long sendStartTime;
    public long sendEndTime;
    /**
     * Seconds, unlike the two millisecond times above; multiply by 1000 before using it as a
     * delay.
     */
    public int stayDuration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVideoChannelId() {
        return videoChannelId;
    }

    public void setVideoChannelId(String videoChannelId) {
        this.videoChannelId = videoChannelId;
    }

    public long getSendStartTime() {
        return sendStartTime;
    }

    public void setSendStartTime(long sendStartTime) {
        this.sendStartTime = sendStartTime;
    }

    public long getSendEndTime() {
        return sendEndTime;
    }

    public void setSendEndTime(long sendEndTime) {
        this.sendEndTime = sendEndTime;
    }

    public int getStayDuration() {
        return stayDuration;
    }

    public void setStayDuration(int stayDuration) {
        this.stayDuration = stayDuration;
    }
}
