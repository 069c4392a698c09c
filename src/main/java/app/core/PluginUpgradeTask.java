/*
 * Checks a remote server for one plugin module and brings the local copy to the version the server
 * names, or back to the bundled copy. call() first finds the bundled version (from stored
 * preferences for "patch", else from the module's assets) and the installed version, then asks the
 * server using the higher of the two. It then does nothing, re-extracts the bundled copy, or
 * downloads a file, checks its MD5 and moves it into place. The PluginFileStore supplies
 * preferences, paths, networking and parsing, and its applyUpgrade finishes installs using the
 * shared UpgradeResult that call() returns.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implemented as a raw Callable, so the UpgradeResult returned by call() reaches callers as Object
 * and must be cast.
 */
public class PluginUpgradeTask implements Callable{
    
    /**
     * Store for preferences, version keys, plugin file paths, networking, parsing and the final
     * install step; call() also fills its prefs field when that is null.
     */
    public final PluginFileStore upgrader;
    public final Context context;
    /**
     * Used as the asset folder, the first URL format argument, the plugin file name and the temp
     * download name; "patch" takes its own branches below.
     */
    public final String moduleName;


    public PluginUpgradeTask(PluginFileStore manager, Context context, String moduleName) {
        this.upgrader = manager;
        this.context = context;
        this.moduleName = moduleName;
    }

    @Override
    public Object call() {
        int retryCount = 0;
        // Every branch below sets a status, either here or through applyUpgrade; in this method
        // the reason is set only by failed check attempts.
        UpgradeResult result = new UpgradeResult(UpgradeResult.UpgradeStatus.UnKnownError);
        result.setModule(moduleName);
        int ver = 0;
        // Created lazily because the patch version lookup and the once-per-app-version cleanup
        // below both read and write these preferences.
        if (upgrader.prefs == null) {
            upgrader.prefs = new Prefs(context, "LIVE_CONFIG");
        }
        int builtInVer = 0;
        int nowUsingVer;
        // For the patch module the bundled version is the higher of the two stored keys, e.g.
        // current 12 and last 9 gives 12; with no context or prefs it stays 0.
        if (!TextUtils.isEmpty(moduleName) && "patch".equals(moduleName)) {
            if (context != null && upgrader.prefs != null) {
                nowUsingVer = upgrader.prefs.preferences.getInt(upgrader.currentVersionKey, 0);
                if (nowUsingVer > upgrader.prefs.preferences.getInt(upgrader.lastVersionKey, 0)) {
                    builtInVer = nowUsingVer;
                } else {
                    builtInVer = upgrader.prefs.preferences.getInt(upgrader.lastVersionKey, 0);
                }
            }
        } else {
            // 先读取内置插件版本
            InputStream is = null;
            ByteArrayOutputStream baos = null;
            // Reads versionCode from the module's version.json in assets; a missing file or bad
            // JSON is logged and leaves builtInVer at 0.
            try {
                is = context.getAssets().open(moduleName + "/version.json");
                baos = new ByteArrayOutputStream();
                PluginReflector.copy(is, baos);
                JSONObject jsonObj = new JSONObject(baos.toString());
                builtInVer = jsonObj.getInt("versionCode");
            } catch (Throwable t) {
                Log.e("Plugin", "getBuiltInVersionCode: ", t);
            } finally {
                PluginReflector.closeQuietly(is);
                PluginReflector.closeQuietly(baos);
            }
        }
        nowUsingVer = upgrader.getInstalledVersion(context, moduleName);
        // The server is asked with the newer of the two, e.g. bundled 5 and installed 7 sends 7.
        int requestVer = Math.max(builtInVer, nowUsingVer);
        Log.i("Plugin", "module: " + moduleName + ", builtInVer: " + builtInVer + ", nowUsingVer: " + nowUsingVer + ", requestVer: " + requestVer);

        // Request signature is the hex MD5 of epoch seconds, module name and the fixed aid joined
        // as text; if hashing throws, an empty sign is sent.
        long tm = System.currentTimeMillis() / 1000;
        String aid = "1.0";
        String sign = "";
        try {
            String signStr = "" + tm + moduleName + aid;
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(signStr.getBytes());
            byte[] result2 = md.digest();
            sign = PluginReflector.toHex(result2);
        } catch (Throwable t) {

        }

        // checkUrlFormat receives the module name and then requestVer, in that order, before the
        // extra query parameters are appended.
        String url = String.format(upgrader.checkUrlFormat, moduleName, requestVer)
                + "&aver=" + aid + "&tm=" + tm + "&sign=" + sign;

        try{
            //清理低版本升级安装包
            File upgraderFile = upgrader.getPluginFile(context, "patch");
            // The flag key carries the app's own versionCode, so the stored patch file is deleted
            // once per installed app version; any error here is swallowed and the check goes on.
            String patchKey = "patch_check_del_" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (!upgrader.prefs.preferences.getBoolean(patchKey, false)) {
                if (upgraderFile.exists()) {
                    upgraderFile.delete();
                    Log.v("PluginUpgradeAgent:","delCacheWhileInstall OK!");
                } else {
                    Log.v("PluginUpgradeAgent:","delCacheWhileInstall fail!");
                }
                upgrader.prefs.editor.putBoolean(patchKey, true).apply();
            }
        }catch (Throwable t){

        }

        UpgradeInfo2 ui = null;
        boolean isIP = false;
        boolean checked = false;
        // One attempt is made unless a DNS failure switches the URL to the fixed address; from
        // then on the loop repeats on any failed attempt until three attempts have run.
        do{
            retryCount++;
            HttpURLConnection conn = null;
            try {
                conn = upgrader.openConnection(url, upgrader.connectOptions);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Gzip for the check response is decided from the Content-Encoding header; an
                    // absent header means plain text.
                    boolean isCompressed = !PluginReflector.isEmpty(conn.getHeaderField("Content-Encoding")) && conn.getHeaderField("Content-Encoding").toLowerCase().contains("gzip");
                    ui = upgrader.parseUpgradeInfo(upgrader.readResponse(conn.getInputStream(), isCompressed));
                    // Only an HTTP 200 that parses sets checked; a JSONException from parsing is
                    // caught below and becomes the reason.
                    checked = true;
                    break;
                }
            } catch (UnknownHostException t) {
                // 使用IP重试
                Log.e("Plugin", "module: " + moduleName + ", UnknownHostException: " + t.getMessage());
                // On attempts one and two the URL authority is replaced by a fixed address literal
                // and the loop runs again; on the third the failure message becomes the result
                // reason.
                if (retryCount < 3) {
                    String domain = Uri.parse(url).getAuthority();
                    if (!PluginReflector.isEmpty(domain)) {
                        url = url.replace(domain, "203.0.113.10");
                        isIP = true;
                    }
                } else {
                    result.setReason(t.getMessage());
                }
            } catch (JSONException t) {
                Log.e("Plugin", "module: " + moduleName + ", JSONException: " + t.getMessage());
                result.setReason(t.getMessage());
            } catch (Exception t) {
                Log.e("Plugin", "module: " + moduleName + ", Exception: " + t.getMessage());
                result.setReason(t.getMessage());
            } finally {
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Throwable t) {
                    Log.e("Plugin", "checkUpgrade: ", t);
                }
            }
        }while(isIP && retryCount < 3);
        // A non-200 answer or an exception on every attempt ends here as CheckFailed, and nothing
        // is installed.
        if (!checked) {
            Log.i("Plugin", "module: " + moduleName + ", check failed");
            result.setStatus(UpgradeResult.UpgradeStatus.CheckFailed);
        }

        // With upgrade info, a version equal to the installed one means nothing to do, equal to
        // the bundled one means roll back by re-extracting assets, anything else means download;
        // e.g. installed 7, bundled 5: server 5 rolls back, server 8 downloads.
        if (result.getStatus() != UpgradeResult.UpgradeStatus.CheckFailed) {
            if (ui != null) {
                ver = ui.getVersionCode();
                if (ver == nowUsingVer) {
                    // 补丁已经是最新版本
                    result.setStatus(UpgradeResult.UpgradeStatus.None);
                } else if (ver == builtInVer) {
                    // 需要卸载补丁包
                    boolean isExtractOk = upgrader.extractBuiltIn(context, upgrader.getPluginFile(context, moduleName), moduleName);
                    if (isExtractOk) {
                        upgrader.applyUpgrade(context, moduleName, result, ui, ver);
                    } else {
                        result.setStatus(UpgradeResult.UpgradeStatus.ExtractFailed);
                    }
                } else {
                    File targetFile = upgrader.getPluginFile(context, moduleName);
                    boolean isDownloadOk = false;
                    boolean couldDownload = true;
                    // A patch is downloaded only when the app's versionCode equals the target
                    // version in the reply; otherwise, or if the package lookup throws, any
                    // existing patch file is deleted and the status becomes DownloadFailed.
                    if (TextUtils.equals("patch", moduleName)) {
                        couldDownload = false;
                        try {
                            PackageInfo pluginPatch = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                            Log.i("Plugin","info.versionCode="+pluginPatch.versionCode+" tar=" +ui.getTargetVersionCode());
                            couldDownload = pluginPatch.versionCode == ui.getTargetVersionCode();
                        } catch (Exception e) {
                        }
                        if (!couldDownload) {
                            if (targetFile.exists()) {
                                targetFile.delete();
                            }
                        }
                    }
                    if (couldDownload) {
                        // Downloads go to a temp file in the cache dir, removed first so nothing
                        // from an earlier attempt remains, and reach the plugin path only after
                        // the MD5 check.
                        File tempTarget = new File(context.getCacheDir(), moduleName + ".tmp");
                        if (tempTarget.exists()) {
                            tempTarget.delete();
                        }
                        String url2 = ui.getDownloadUrl();
                        // Here gzip is chosen from the reply's compressType, not from response
                        // headers; timeouts are 3 s to connect and 5 s per read.
                        boolean isCompressed2 = "gz".equals(ui.getCompressType());
                        InputStream downloadInput = null;
                        FileOutputStream fos = null;
                        HttpURLConnection con = null;
                        try {
                            con = (HttpURLConnection) new URL(url2).openConnection();
                            con.setConnectTimeout(3000);
                            con.setReadTimeout(5000);
                            downloadInput = isCompressed2 ? new GZIPInputStream(con.getInputStream()) : con.getInputStream();
                            fos = new FileOutputStream(tempTarget);
                            PluginReflector.copy(downloadInput, fos);
                            isDownloadOk = true;
                        } catch (Throwable t) {
                            Log.e("Plugin", "downLoadFile, url: " + url2, t);
                        } finally {
                            PluginReflector.closeQuietly(downloadInput);
                            PluginReflector.closeQuietly(fos);
                            if (con != null) {
                                con.disconnect();
                            }
                        }
                        if (isDownloadOk) {
                            // An empty expected MD5 leaves isMd5OK false, so the download counts
                            // as failed; a hashing error leaves newMd5 empty, which also fails the
                            // case-insensitive comparison.
                            String md52 = ui.getMd5();
                            boolean isMd5OK = false;
                            if (tempTarget.exists()) {
                                if (!PluginReflector.isEmpty(md52)) {
                                    String newMd5 = "";
                                    FileInputStream fis2;
                                    if (tempTarget.exists()) {
                                        fis2 = null;
                                        try {
                                            MessageDigest mdSign = MessageDigest.getInstance("MD5");
                                            fis2 = new FileInputStream(tempTarget);
                                            byte[] buffer1 = new byte[8192];
                                            int len1;
                                            while ((len1 = fis2.read(buffer1)) > 0) {
                                                mdSign.update(buffer1, 0, len1);
                                            }
                                            PluginReflector.closeQuietly(fis2);
                                            newMd5 = PluginReflector.toHex(mdSign.digest());
                                        } catch (Throwable t) {
                                        }
                                    }
                                    isMd5OK = md52.equalsIgnoreCase(newMd5);
                                }
                            }
                            if (isMd5OK) {
                                // If renameTo returns false, the result is DownloadFailed just as
                                // for a bad checksum.
                                isDownloadOk = tempTarget.renameTo(targetFile);
                            } else {
                                isDownloadOk = false;
                            }
                        }
                    }
                    if (isDownloadOk) {
                        upgrader.applyUpgrade(context, moduleName, result, ui, ver);
                    } else {
                        result.setStatus(UpgradeResult.UpgradeStatus.DownloadFailed);
                    }
                }
            } else if (builtInVer > nowUsingVer) {
                boolean isExtractOk2 = upgrader.extractBuiltIn(context, upgrader.getPluginFile(context, moduleName), moduleName);
                if (isExtractOk2) {
                    upgrader.applyUpgrade(context, moduleName, result, null, builtInVer);
                } else {
                    result.setStatus(UpgradeResult.UpgradeStatus.ExtractFailed);
                }
            } else {
                result.setStatus(UpgradeResult.UpgradeStatus.None);
            }
        }
        Log.i("Plugin", "module: " + moduleName + ", status: " + result.getStatus() + ", reason: " + result.getReason());
        return result;
    }
}
