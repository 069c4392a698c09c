// Stand-in for the iFlytek Xiri TV voice SDK (not served by Maven): a channel the app tells the assistant about.
package com.iflytek.xiri.video.channel;

public class ChannelItem {
    public String name;
    public String number;
    public int cachehours;
}
