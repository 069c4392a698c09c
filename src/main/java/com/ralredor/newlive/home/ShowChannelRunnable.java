/*
 * Hands a channel-label animation request to the activity's UI handler. run can therefore be
 * called on any thread, while the animation itself starts from the handler's queue.
 */
package com.ralredor.newlive.home;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

public class ShowChannelRunnable implements Runnable {

    public final LiveVideoActivity.ChannelAnimationTask task;
    public final ChannelGroupOuterClass.Channel channel;

    public ShowChannelRunnable(LiveVideoActivity.ChannelAnimationTask task, ChannelGroupOuterClass.Channel channel) {
        this.task = task;
        this.channel = channel;
    }

    @Override
    public void run() {
        LiveVideoActivity.getUiHandler(this.task.activity).post(new StartAnimationRunnable(this));
    }
}
