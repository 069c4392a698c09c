// Stand-in for the iFlytek Xiri TV voice SDK (not served by Maven): keeps the channel list and the live
// listener the app registers; speak() hands a spoken command to that listener as the TV assistant would.
package com.iflytek.xiri;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.xiri.video.channel.ChannelItem;

import java.util.ArrayList;

public abstract class AppService extends Service {
    private static volatile ITVLiveListener tvLiveListener;
    private static volatile ArrayList<ChannelItem> channels = new ArrayList<>();

    public interface ITVLiveListener {
        void onChangeChannel(int channelNum, int size);

        void onNextChannel(int channelNumber);

        void onOpen(int position);

        void onPrevChannel(int channelNumber);

        void onChangeChannel(String channelName, String channelNum, int seq);
    }

    /** The assistant is reached at once, so onInit follows onCreate. */
    @Override
    public void onCreate() {
        super.onCreate();
        onInit();
    }

    public void onInit() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void setTVLiveListener(ITVLiveListener listener) {
        tvLiveListener = listener;
    }

    public static void updateTVChannel(Context context, ArrayList<ChannelItem> items) {
        channels = new ArrayList<>(items);
    }

    public static void notifyTVLiveStatus(Context context, String channelName, boolean playing) {
    }

    /**
     * Hands a spoken command to the registered listener: "next", "prev", "open", a channel number, or
     * a channel name (with its number from the list given to updateTVChannel, "" if it is not there).
     */
    public static void speak(String words) {
        ITVLiveListener listener = tvLiveListener;
        if (listener == null) {
            return;
        }
        if ("next".equals(words)) {
            listener.onNextChannel(0);
        } else if ("prev".equals(words)) {
            listener.onPrevChannel(0);
        } else if ("open".equals(words)) {
            listener.onOpen(0);
        } else if (words.matches("\\d+")) {
            listener.onChangeChannel(Integer.parseInt(words), channels.size());
        } else {
            String number = "";
            for (ChannelItem item : channels) {
                if (words.equals(item.name)) {
                    number = item.number;
                    break;
                }
            }
            listener.onChangeChannel(words, number, 0);
        }
    }
}
