/*
 * Reads the launch settings of an app ad from an AdJump's string map and uses them to start
 * another app. Each getter looks up one key and returns an empty string, -1 or 0 when the jump,
 * its map or the key is missing. Most numeric getters also turn unparsable text into -1. launchApk
 * picks a launch mode from the launch type and builds an Intent aimed at the package named by the
 * name key. It fires that Intent only if the package manager finds a matching activity or
 * receiver; otherwise it reports the launch and opens the app by package name, optionally with a
 * channel id.
 */
package com.ralredor.tvcore.entity.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralredor.tvcore.entity.ad.model.AdJump;

import java.util.Map;

import app.core.JsonParser;
import app.core.NetworkUtils2;
import app.core.TeaEvents;

public class ApkJumpUtils {

    /**
     * Keys into the AdJump.getValue() map; every value in that map is a string, so the numeric
     * entries are parsed each time they are read.
     */
    public static final String JUMP_APK_URL = "apkUrl";

    public static final String JUMP_APK_MD5 = "apkMD5";

    public static final String JUMP_APK_NAME = "apkName";

    public static final String JUMP_APK_SIZE = "apkSize";

    public static final String JUMP_APK_CODE = "apkCode";

    public static final String JUMP_APK_UP_CODE = "apkUpCode";

    public static final String JUMP_APK_OPEN_DAYS = "openDays";

    public static final String JUMP_APK_LAU_TYPE = "apkLauType";

    public static final String JUMP_APK_LAU_ACTION = "apkLauAction";

    public static final String JUMP_APK_LAU_PARAM = "apkLauParam";

    /**
     * A null jump, null map, missing key or non-numeric text all throw inside the try and give -1:
     * "12" yields 12, "abc" or an absent key yields -1.
     */
    public static int getJumpApkCode(AdJump adJump) {
        int code;
        try {
            code = Integer.parseInt(adJump.getValue().get(JUMP_APK_CODE));
        } catch (Exception e) {
            code = -1;
        }
        return code;
    }

    /**
     * Returns an empty string, never null, when the jump, map or key is missing; launchApk passes
     * this straight to the Intent constructor as the action.
     */
    public static String getJumpApkLuaAction(AdJump adJump) {
        String action = (adJump == null || adJump.getValue() == null) ? "" : adJump.getValue().get(JUMP_APK_LAU_ACTION);
        if (action == null) {
            action = "";
        }
        return action;
    }

    /**
     * Raw parameter text that launchApk parses as a JSON object of string pairs; empty when
     * absent, which makes launchApk skip parsing.
     */
    public static String getJumpApkLuaParam(AdJump adJump) {
        String uri = (adJump == null || adJump.getValue() == null) ? "" : adJump.getValue().get(JUMP_APK_LAU_PARAM);
        if (uri == null) {
            uri = "";
        }
        return uri;
    }

    /**
     * Compared by launchApk against AdJump's LAU_TYPE constants; the -1 fallback matches none of
     * them, so launchApk goes directly to its open-by-package path.
     */
    public static int getJumpApkLuaType(AdJump adJump) {
        int type;
        try {
            type = Integer.parseInt(adJump.getValue().get(JUMP_APK_LAU_TYPE));
        } catch (Exception e) {
            type = -1;
        }
        return type;
    }

    public static String getJumpApkMd5(AdJump adJump) {
        String md5 = (adJump == null || adJump.getValue() == null) ? "" : adJump.getValue().get(JUMP_APK_MD5);
        if (md5 == null) {
            md5 = "";
        }
        return md5;
    }

    public static String getJumpApkName(AdJump adJump) {
        String apkName = (adJump == null || adJump.getValue() == null) ? "" : adJump.getValue().get(JUMP_APK_NAME);
        if (apkName == null) {
            apkName = "";
        }
        return apkName;
    }

    /**
     * A missing jump, map or key gives "0" and so 0 days, but a non-numeric value is not caught
     * here and parseInt's NumberFormatException reaches the caller.
     */
    public static int getJumpApkOpenDays(AdJump adJump) {
        String openDays = (adJump == null || adJump.getValue() == null) ? "0" : adJump.getValue().get(JUMP_APK_OPEN_DAYS);
        if (openDays == null) {
            openDays = "0";
        }
        return Integer.parseInt(openDays);
    }

    /**
     * Parsed as a long so sizes above Integer.MAX_VALUE fit; any failure gives -1L.
     */
    public static long getJumpApkSize(AdJump adJump) {
        long size;
        try {
            size = Long.parseLong(adJump.getValue().get(JUMP_APK_SIZE));
        } catch (Exception e) {
            size = -1L;
        }
        return size;
    }

    /**
     * Same parsing and -1 fallback as getJumpApkCode, for the up-code key.
     */
    public static int getJumpApkUpCode(AdJump adJump) {
        int code;
        try {
            code = Integer.parseInt(adJump.getValue().get(JUMP_APK_UP_CODE));
        } catch (Exception e) {
            code = -1;
        }
        return code;
    }

    public static String getJumpApkUrl(AdJump adJump) {
        String url = (adJump == null || adJump.getValue() == null) ? "" : adJump.getValue().get(JUMP_APK_URL);
        if (url == null) {
            url = "";
        }
        return url;
    }

    /**
     * Passes an empty channel path, so the fallback opens the app without a channel bundle.
     */
    public static boolean launchApk(Context context, AdJump adJump, String source) {
        return launchApk(context, adJump, "", source);
    }

    /**
     * Returns false only for a null context or jump. Every other path returns true, including the
     * fallback, which also runs when the chosen mode found no target or threw.
     */
    public static boolean launchApk(Context context, AdJump adJump, String channelPath, String source) {
        if (context == null || adJump == null) {
            return false;
        }
        try {
            Intent intent;
            // Scheme mode: the "uri" entry of the param JSON becomes the Intent data. Unparsable
            // JSON leaves an empty URI. Parsed JSON without "uri" leaves null, Uri.parse throws,
            // and the outer catch sends control to the fallback.
            if (getJumpApkLuaType(adJump) == AdJump.LAU_TYPE_ACT_SCHEME) {
                String uri = getJumpApkLuaParam(adJump);
                if (!TextUtils.isEmpty(uri)) {
                    try {
                        //noinspection unchecked
                        Map<String, String> paramMap = (Map<String, String>) JsonParser.parse(uri);
                        uri = paramMap.get("uri");
                    } catch (Exception ignored) {
                        uri = "";
                    }
                }
                intent = new Intent(getJumpApkLuaAction(adJump), Uri.parse(uri));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(ApkJumpUtils.getJumpApkName(adJump));
                // startActivity runs only when some activity in the target package resolves this
                // Intent; otherwise control drops out of the branch to the fallback below.
                if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    TeaEvents.reportApkLaunch(ApkJumpUtils.getJumpApkName(adJump), source);
                    context.startActivity(intent);
                    return true;
                }
            } else if (getJumpApkLuaType(adJump) == AdJump.LAU_TYPE_BROADCAST) {
                // Each JSON param becomes a string extra in a bundle. The intent is resolved and
                // sent as a broadcast to the named app's receivers.
                intent = new Intent(getJumpApkLuaAction(adJump));
                Bundle bundle = new Bundle();
                String uri = getJumpApkLuaParam(adJump);
                if (!TextUtils.isEmpty(uri)) {
                    try {
                        //noinspection unchecked
                        Map<String, String> paramMap = (Map<String, String>) JsonParser.parse(uri);
                        for (String key : paramMap.keySet()) {
                            String value = paramMap.get(key);
                            bundle.putString(key, value);
                        }
                    } catch (Exception ignored) {
                    }
                }
                intent.putExtras(bundle);
                // Lets the broadcast reach a package that is in the stopped state, such as one
                // never launched since install.
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setPackage(ApkJumpUtils.getJumpApkName(adJump));
                if (context.getPackageManager().queryBroadcastReceivers(intent, 0).size() > 0) {
                    TeaEvents.reportApkLaunch(ApkJumpUtils.getJumpApkName(adJump), source);
                    context.sendBroadcast(intent);
                    return true;
                }
            } else if (getJumpApkLuaType(adJump) == AdJump.LAU_TYPE_ACT_EXTRA) {
                // Extra mode: there is no data URI, and each JSON entry becomes a string extra. If
                // the JSON cannot be parsed, the Intent is still resolved and started, just
                // without extras.
                intent = new Intent(getJumpApkLuaAction(adJump));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(ApkJumpUtils.getJumpApkName(adJump));
                String uri = getJumpApkLuaParam(adJump);
                if (!TextUtils.isEmpty(uri)) {
                    try {
                        //noinspection unchecked
                        Map<String, String> paramMap = (Map<String, String>) JsonParser.parse(uri);
                        for (String key : paramMap.keySet()) {
                            String value = paramMap.get(key);
                            intent.putExtra(key, value);
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    TeaEvents.reportApkLaunch(ApkJumpUtils.getJumpApkName(adJump), source);
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        // No matching launch target: open the app by package name instead
        TeaEvents.reportApkLaunch(ApkJumpUtils.getJumpApkName(adJump), source);
        // A non-empty channel path is handed to the opened app as a "channel_id" string extra; the
        // launch has already been reported just above in either case.
        if (!TextUtils.isEmpty(channelPath)) {
            Bundle bundle = new Bundle();
            bundle.putString("channel_id", channelPath);
            NetworkUtils2.openAppWithBundle(context, ApkJumpUtils.getJumpApkName(adJump), bundle);
        } else {
            NetworkUtils2.openApp(context, ApkJumpUtils.getJumpApkName(adJump));
        }
        return true;
    }
}
