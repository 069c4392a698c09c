/*
 * Shows a network-unavailable screen inflated from a layout, with a settings button whose clicks
 * go to a SettingsClickListener built with this view.
 */
package com.dornelio.tv.network;

import common.SettingsClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tv.core.ui.network.INetworkDisconnectedView;
import com.xiaojing.tv.R;

/**
 * 网络监听当前网络不可用
 */
public class NetworkDisconnectedView extends INetworkDisconnectedView {

    public NetworkDisconnectedView(Context context) {
        this(context, null);
    }

    public NetworkDisconnectedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkDisconnectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the layout becomes a child of this view, and rootView is this
        // view itself.
        View rootView = inflater.inflate(R.layout.view_network_disconnected, this, true);

        //立即去设置
        View toSettings = rootView.findViewById(R.id.tv_to_settings);
        // The listener receives the whole view, not the button.
        toSettings.setOnClickListener(new SettingsClickListener(this));
    }
}
