package com.ralredor.tvcore.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.xiaojing.tv.R;

import app.core.UpgradeResult;

/**
 * The answer of the app update check (/api/update/new_version), read as it comes:
 * {"errcode":0,"msg":..,"version":..,"url":..,"forceUpdate":..,"autoDownload":..,"dangbeiMarketUrl":..}.
 * A url that is not http(s) means there is no new version and msg says so; with a url, msg holds
 * what the new version brings. A check result, so UpdateChecker hands it on as an UpgradeResult.
 */
public class AppUpdateInfo extends UpgradeResult {
    public int errcode;
    public String msg;
    public String version;
    public String url;
    public boolean forceUpdate;
    /** A forced update starts downloading as soon as its dialog shows. */
    public boolean autoDownload;
    /** When set and a market app opens it, the update goes through that market instead. */
    public String dangbeiMarketUrl;

    public AppUpdateInfo() {
        super(UpgradeStatus.None);
    }

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The text shown in the upgrade dialog: msg, or a default line when the server sent none.
     */
    public CharSequence getMessage(Context context) {
        return TextUtils.isEmpty(msg) ? context.getString(R.string.upgrade_default_message) : msg;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public String getDangbeiMarketUrl() {
        return dangbeiMarketUrl;
    }
}
