package app.core;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Where plugin modules (live, pp, promote, patch, and the SCE agent's library "sce") are kept
 * and how they are checked: one file per module under the app's "plugin" directory, its installed
 * version in the LIVE_CONFIG preferences, a built-in copy in assets "&lt;module&gt;/plugin.apk"
 * with its version in "&lt;module&gt;/version.json".
 */
public class PluginFileStore {
    public static final PluginFileStore INSTANCE = new PluginFileStore();

    public static PluginFileStore getInstance() {
        return INSTANCE;
    }

    /**
     * LIVE_CONFIG, opened by the first PluginUpgradeTask or version query.
     */
    public Prefs prefs;
    /**
     * The plugin check URL with %s for module and version, from the pluginUpdate endpoint.
     */
    public String checkUrlFormat;
    /**
     * Request headers of the plugin check (the app's sign params).
     */
    public Map<String, String> connectOptions;
    /**
     * The patch module's version in use and the one it replaced.
     */
    public final String currentVersionKey = "patch_ver";
    public final String lastVersionKey = "patch_last_ver";
    /**
     * Directory the SCE library was last loaded from, kept with the agent's state.
     */
    public String libDir;
    public UpgradeCallback upgradeCallback;

    /**
     * Told when the SCE library check has finished, whatever its outcome.
     */
    public interface UpgradeCallback {
        void onComplete();
    }

    public void openPrefs(Context context) {
        if (prefs == null) {
            prefs = new Prefs(context, "LIVE_CONFIG");
        }
    }

    public File getPluginFile(Context context, String module) {
        return new File(context.getDir("plugin", Context.MODE_PRIVATE), module + ".apk");
    }

    /**
     * The version recorded for the module's file, 0 when the file is absent.
     */
    public int getInstalledVersion(Context context, String module) {
        openPrefs(context);
        return getPluginFile(context, module).exists() ? prefs.preferences.getInt(module + "_ver", 0) : 0;
    }

    /**
     * Copies the module's built-in file from the assets to target; false when there is none.
     */
    public boolean extractBuiltIn(Context context, File target, String module) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(module + "/plugin.apk");
            fos = new FileOutputStream(target);
            PluginReflector.copy(is, fos);
            return true;
        } catch (Throwable t) {
            Log.e("Plugin", "extractBuiltIn: " + module, t);
            return false;
        } finally {
            PluginReflector.closeQuietly(is);
            PluginReflector.closeQuietly(fos);
        }
    }

    /**
     * Installs the module's built-in file, when the app has one.
     */
    public void install(Context context, File file, String module) {
        extractBuiltIn(context, file, module);
    }

    /**
     * Records ver as the module's installed version (for the patch module, keeping the one it
     * replaces).
     */
    public void applyUpgrade(Context context, String module, UpgradeResult result, UpgradeInfo2 info, int ver) {
        if ("patch".equals(module)) {
            prefs.editor.putInt(lastVersionKey, prefs.preferences.getInt(currentVersionKey, 0));
        }
        prefs.editor.putInt(module + "_ver", ver).apply();
        result.setStatus(UpgradeResult.UpgradeStatus.Success);
    }

    public HttpURLConnection openConnection(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(3000);
        conn.setReadTimeout(5000);
        conn.setRequestProperty("Accept-Encoding", "gzip");
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        return conn;
    }

    public String readResponse(InputStream in, boolean compressed) throws IOException {
        InputStream is = compressed ? new GZIPInputStream(in) : in;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            PluginReflector.copy(is, baos);
        } finally {
            PluginReflector.closeQuietly(is);
        }
        return baos.toString("UTF-8");
    }

    public UpgradeInfo2 parseUpgradeInfo(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        UpgradeInfo2 info = new UpgradeInfo2();
        info.versionCode = obj.getInt("versionCode");
        info.targetVersionCode = obj.optInt("targetVersionCode");
        info.downloadUrl = obj.optString("downloadUrl");
        info.md5 = obj.optString("md5");
        info.compressType = obj.optString("compressType");
        return info;
    }

    // The SCE agent's library (SceServiceHelper): module "sce", checked like the plugins.

    public File getDataDir(Context context) {
        return context.getDir("sce", Context.MODE_PRIVATE);
    }

    public File getLibraryFile(Context context, String name) {
        return getPluginFile(context, name);
    }

    public String getLibDir(Context context) {
        return context.getApplicationInfo().nativeLibraryDir;
    }

    public void setLibDir(String dir) {
        libDir = dir;
    }

    public void setUpgradeCallback(UpgradeCallback callback) {
        upgradeCallback = callback;
    }

    /**
     * Checks the "sce" module on the plugin check server when asked to, then calls back. The
     * check URL is the plugins' one, whose host is the upgrade host SceService was given.
     */
    public void upgrade(Context context, int networkCategory, String upgradeHost, String reportHost,
                        Map<String, String> params, boolean needUpgrade) {
        openPrefs(context);
        if (needUpgrade && checkUrlFormat != null) {
            new PluginUpgradeTask(this, context, "sce").call();
        }
        upgradeCallback.onComplete();
    }

    /**
     * Keeps the agent's state, and where its library came from, for its next start.
     */
    public void persist(String state) {
        prefs.editor.putString("sce_state", state).putString("sce_lib_dir", libDir).apply();
    }
}
