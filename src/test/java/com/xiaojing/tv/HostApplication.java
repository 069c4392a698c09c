package com.xiaojing.tv;

import android.content.Context;

import com.ralredor.newlive.main.LiveApplication;

import standin.StandInServer;

/**
 * The app as the host runs it here: the stand-in server is up before the app starts, and the
 * setting for the API's cached address (api_compat_mgr / xj_ip_cache_key) points at this machine
 * instead of the fixed address the code falls back to.
 */
public class HostApplication extends LiveApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        getSharedPreferences("api_compat_mgr", MODE_PRIVATE).edit()
                .putString("xj_ip_cache_key", "api.tvbox.example").commit();
    }
}
