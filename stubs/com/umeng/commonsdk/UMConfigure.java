// Stand-in for the Umeng common SDK (not served by Maven): keeps the app key that push registration needs; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    /** Set by init; PushAgent.register fails while it is null. */
    public static String appKey;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
    }
}
