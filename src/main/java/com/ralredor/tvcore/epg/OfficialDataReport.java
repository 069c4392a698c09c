package com.ralredor.tvcore.epg;

import android.content.Context;

import app.core.UmengEventTracker;

/**
 * Reports how loading the official channel list ended: "success" or the failure text.
 */
public class OfficialDataReport {

    public static void loadChannelResult(String result, Context context) {
        UmengEventTracker.reportEventWithValue(context, "load_channel_result", result);
    }
}
