package com.ralredor.tvcore.ugc.entity;

import java.util.ArrayList;
import java.util.List;

import app.core.ChannelGroup;

/**
 * Result of reading a channel list: the parsed lines, the number of streams read and the number of
 * distinct channel names.
 */
public class ReadResultChannel {
    public ArrayList<ChannelGroup> channels;
    public int streamSize;
    public int channelSize;

    public List<ChannelGroup> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<ChannelGroup> channels) {
        this.channels = channels;
    }

    public void setStreamSize(int streamSize) {
        this.streamSize = streamSize;
    }

    public void setChannelSize(int channelSize) {
        this.channelSize = channelSize;
    }
}
