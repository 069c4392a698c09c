/*
 * Shows the device-wide download rate as text and refreshes it about once per second. Each
 * updateSpeed call reads total received bytes from TrafficStats in KB and compares them with the
 * previous sample held in static ServerInfo fields. It then stores the new sample and posts
 * message 1 to a main-looper handler, which calls updateSpeed again, so one call starts a
 * self-repeating loop. Because the samples are static, every instance reads and overwrites the
 * same previous values.
 */
package com.tv.core.ui.custom;

import app.core.ServerInfo;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import com.ralredor.uicompat.scale.ScaleTextView;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 网速statistics显示
 *
 */
public class NetSpeedView extends ScaleTextView {
    public UpdateHandler updateHandler = new UpdateHandler(this);
    public static final int UNUSED_FLAG = 0;

    public final void updateSpeed() {
        long nowTimeStamp = System.currentTimeMillis();
        long nowTotalRxBytes = TrafficStats.getTotalRxBytes() / 1024;//转为KB
        long speed = 0;
        // With no earlier sample, or two samples in the same millisecond, the speed stays 0. This
        // also avoids a division by zero.
        if (ServerInfo.lastTimeStamp > 0
                && ServerInfo.lastRxKBytes > 0
                && nowTimeStamp != ServerInfo.lastTimeStamp) {
            // Example: 2048 KB more over 1000 ms gives 2048 * 1000 / 1000 = 2048 KB per second.
            speed = ((nowTotalRxBytes - ServerInfo.lastRxKBytes) * 1000
                    / (nowTimeStamp - ServerInfo.lastTimeStamp));//毫秒转换
        }
        ServerInfo.lastTimeStamp = nowTimeStamp;
        ServerInfo.lastRxKBytes = nowTotalRxBytes;

        // Values above 1024 are divided by 1024 in integer math, so 2048 shows "2Mb/s" and 1500
        // shows "1Mb/s".
        this.setText(speed > 1024 ? String.format(Locale.CHINA, "%dMb/s", speed / 1024)
                : String.format(Locale.CHINA, "%dKb/s", speed));
        // Each pass schedules the next one, so the loop keeps running as long as the handler holds
        // a view.
        if (updateHandler != null) {
            updateHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    public NetSpeedView(Context context) {
        this(context, null);
    }

    public NetSpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetSpeedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }





    public static class UpdateHandler extends Handler {

        /**
         * A weak reference lets a pending message run without keeping the view alive. Once the
         * view is collected, the message is ignored and the loop ends.
         */
        public final WeakReference<NetSpeedView> viewRef;

        public UpdateHandler(NetSpeedView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            NetSpeedView view = viewRef.get();
            if (msg.what == 1) {
                if (view != null) {
                    view.updateSpeed();
                }
            }
        }
    }

}
