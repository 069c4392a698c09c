/*
 * Tests a channel group's device mask against the current device type, bit 2 on mobile and bit 1
 * otherwise; a null group counts as filtered.
 */
package com.ralredor.tvcore.epg;

import android.content.Context;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import app.core.DeviceInfo3;

public class ChannelFilter {
    public static final int MOBILE_DEVICE_MASK = 2;
    public static final int TV_DEVICE_MASK = 1;

    public static boolean isFiltered(Context context, ChannelGroupOuterClass.ChannelGroup channelGroup) {
        if (channelGroup == null) {
            return true;
        }
        int deviceMask = DeviceInfo3.getInstance(context).isMobile() ? 2 : 1;
        // Any overlap counts, so a mask of 3 reports true on both device types and a mask of 0 on
        // neither.
        return (channelGroup.getDeviceMask() & deviceMask) > 0;
    }
}
