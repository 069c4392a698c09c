/*
 * Starts the channel label animation on the activity's channel text view. The animation is built
 * from the task's activity and animation mode plus the stored channel, and ShowChannelRunnable
 * posts this runnable.
 */
package com.ralredor.newlive.home;

public class StartAnimationRunnable implements Runnable {
    public final ShowChannelRunnable showRunnable;

    public StartAnimationRunnable(ShowChannelRunnable showRunnable) {
        this.showRunnable = showRunnable;
    }

    @Override
    public void run() {
        LiveVideoActivity.getChannelTextView(showRunnable.task.activity).startAnimation(LiveVideoActivity.createChannelAnimation(showRunnable.task.activity, showRunnable.channel, showRunnable.task.animationMode));
    }
}
