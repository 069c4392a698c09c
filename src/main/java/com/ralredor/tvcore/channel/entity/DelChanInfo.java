/*
 * Holds two string lists, a group list and a channel list, which can be read or written directly
 * or through accessors. Each list is null until it is set.
 */
package com.ralredor.tvcore.channel.entity;

import java.util.List;

public class DelChanInfo {
    public List<String> group;
    public List<String> channels;

    public List<String> getChannels() {
        return channels;
    }

    public List<String> getGroup() {
        return group;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }

    public void setGroup(List<String> group) {
        this.group = group;
    }
}
