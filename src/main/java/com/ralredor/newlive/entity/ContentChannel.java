/*
 * Pairs a channel message from the core model with a display name and a large flag, all set and
 * read through plain accessors.
 */
package com.ralredor.newlive.entity;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

public class ContentChannel {

    public ChannelGroupOuterClass.Channel channel;
    public String name;
    /**
     * Starts false, so a new entry counts as normal-sized until setLarge(true) is called.
     */
    public boolean large = false;

    public ChannelGroupOuterClass.Channel getChannel() {
        return channel;
    }

    public String getName() {
        return name;
    }

    public boolean isLarge() {
        return large;
    }

    public void setChannel(ChannelGroupOuterClass.Channel channel) {
        this.channel = channel;
    }

    public void setLarge(boolean large) {
        this.large = large;
    }

    public void setName(String name) {
        this.name = name;
    }
}
