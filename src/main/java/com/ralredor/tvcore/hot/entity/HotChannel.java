/*
 * Holds one ranked entry of a hot list: channel id, channel name, program name and rank, plus a
 * Channel model object attached separately. The fields are public, so a parser or caller can fill
 * them directly as well as through the setters.
 */
package com.ralredor.tvcore.hot.entity;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

public class HotChannel {

    public String channelId;
    public String channelName;
    public String programName;
    public int rank;

    public ChannelGroupOuterClass.Channel getChannel() {
        return channel;
    }

    public void setChannel(ChannelGroupOuterClass.Channel channel) {
        this.channel = channel;
    }

    /**
     * Has no initializer, so it stays null until setChannel is called; the string fields do not
     * fill it.
     */
    public ChannelGroupOuterClass.Channel channel;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
