/*
 * Runs the native "sce" component inside an Android service. start reads launch parameters from
 * the intent, creates the agent and runs init, which builds parameters, detects the network,
 * starts the upgrade step and promotes the service to the foreground, in that order. When the
 * upgrade callback fires, startSce loads the native library, starts the agent with the parameters
 * plus the network type, registers for connectivity changes and broadcasts a ready intent.
 * Connectivity changes re-detect the network and relaunch the agent when its port is not positive;
 * stop halts the agent and kills the process.
 */
package app.core;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dsj.scloud.SceAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SceServiceHelper {
    public final Context context;
    /**
     * Zero means unknown; getPort caches the first positive value and stop resets it.
     */
    public long port = 0;
    public long startTime = 0;
    /**
     * Stays -1 until the first detection; after that it is 0 with no usable network and 1 to 4
     * otherwise, by connection type.
     */
    public int networkType = -1;
    /**
     * 0 with no usable network and 1 to 7 otherwise; checkUpgrade passes it to the upgrade step.
     */
    public int networkCategory;
    /**
     * The intent's parameters with a data_dir pair appended by buildParams; this string plus
     * network_type is what the agent is started with.
     */
    public String sceParams;
    /**
     * Unchanged copy of the intent extra; buildParams always rebuilds from it, so repeated calls
     * never append data_dir twice.
     */
    private String rawParams;
    public String upgradeHost;
    public String reportHost;
    /**
     * True when the intent lacks the extra, but it keeps its false default if the first start gets
     * a null intent.
     */
    public boolean needUpgrade;
    public String version;
    public Map<String, String> extraParams;
    /**
     * Set once the native library is loaded; until then applyParams and checkServiceAvailable do
     * nothing and stopAgent leaves the agent alone.
     */
    public boolean loaded = false;
    public SceAgent agent;
    public ConnectivityReceiver receiver;

    public SceServiceHelper(Context context) {
        this.context = context;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Needs the agent that start creates; called before start, it throws a NullPointerException.
     */
    public String queryAgent(String str, String str2) {
        return this.agent.a(str, str2);
    }

    public int getDefaultStatus() {
        return 0;
    }

    public class ConnectivityReceiver extends BroadcastReceiver {
        public ConnectivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored; networkType is refreshed first so the availability check
            // sees the new value.
            if (intent != null && "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                refreshNetworkType(SceServiceHelper.this);
                verifyService(SceServiceHelper.this);
            }
        }
    }

    public boolean isRunning() {
        // Running needs both an agent and a positive port, and getPort may query the agent here.
        return this.agent != null && getPort() > 0;
    }

    public void start(Intent intent, Service service) {
        // A second start while running only logs and keeps the earlier parameters.
        if (isRunning()) {
            SceLogger.info(String.format("[%s.%s] %s", "ServiceHelper", "start", "sce has started"));
            return;
        }
        // With a null intent, the values from an earlier start, or the defaults, are kept.
        if (intent != null) {
            this.sceParams = intent.getStringExtra("sce_param");
            this.rawParams = this.sceParams;
            this.upgradeHost = intent.getStringExtra("upgrade_host_param");
            this.reportHost = intent.getStringExtra("report_host_param");
            this.needUpgrade = intent.getBooleanExtra("is_need_upgrade", true);
        }
        SceLogger.info(String.format("[%s.%s] %s", "ServiceHelper", "start", "sce params: " + this.sceParams));
        if (this.agent == null) {
            this.agent = new SceAgent();
        }
        // startSce measures its total init time from this point once the upgrade step completes.
        this.startTime = System.currentTimeMillis();
        init(service);
    }

    public final void init(Service service) {
        // Order matters: buildParams fills extraParams and detectNetworkType sets networkCategory
        // before checkUpgrade hands both to the store.
        buildParams();
        detectNetworkType();
        checkUpgrade();
        promoteToForeground(service);
    }

    public final void buildParams() {
        this.extraParams = SceHttp.parseParams(this.rawParams);
        if (this.extraParams == null) {
            this.extraParams = new HashMap();
        }
        // Example: raw "a=1" with data dir /d gives "a=1&data_dir=/d", and a null raw gives
        // "&data_dir=/d".
        this.sceParams = (this.rawParams == null ? "" : this.rawParams) + String.format("&%s=%s", "data_dir", PluginFileStore.getInstance().getDataDir(this.context).getAbsolutePath());
    }

    public final void promoteToForeground(Service service) {
        try {
            Notification notification = new Notification();
            // Any failure in startForeground is swallowed.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            service.startForeground(0, notification);
        } catch (Throwable th) {
        }
    }

    public long getPort() {
        // Without an agent the cache is reset to 0; with one, a value of 0 or below is read again
        // on each call until it is positive.
        if (this.agent == null) {
            this.port = 0L;
        } else if (this.port <= 0) {
            this.port = this.agent.a();
        }
        return this.port;
    }

    public final void detectNetworkType() {
        NetworkInfo networkInfo;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getApplicationContext().getSystemService("connectivity");
            networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            SceLogger.error(String.format("[%s.%s] %s", "ServiceHelper", "checkNetworkInfo", e.toString()));
            return;
        }
        // Reset before classifying, so an absent or unavailable network leaves both at 0.
        this.networkCategory = 0;
        this.networkType = 0;
        if (networkInfo != null && networkInfo.isAvailable()) {
            // Example: type 0 with subtype 13 gives networkType 2 and category 5; type 1 gives 3
            // and 2; type 9 gives 1 and 1; any other type gives 4 and 7.
            switch (networkInfo.getType()) {
                case 0:
                    this.networkType = 2;
                    // Subtypes not listed fall to category 6.
                    switch (networkInfo.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            this.networkCategory = 3;
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            this.networkCategory = 4;
                            break;
                        case 13:
                            this.networkCategory = 5;
                            break;
                        default:
                            this.networkCategory = 6;
                            break;
                    }
                    break;
                case 1:
                    this.networkType = 3;
                    this.networkCategory = 2;
                    break;
                case 9:
                    this.networkType = 1;
                    this.networkCategory = 1;
                    break;
                default:
                    this.networkType = 4;
                    this.networkCategory = 7;
                    break;
            }
        }
        // During init the library is not loaded yet, so nothing is sent; after a connectivity
        // change this pushes the new type to the running component.
        applyParams("params?set_net_type=" + this.networkType);
    }

    public final void applyParams(final String str) {
        if (!this.loaded) {
            return;
        }
        // A new thread keeps the caller from blocking on the loopback request, whose port is read
        // from the agent when the thread runs; failures are only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SceHttp.get("http://127.0.0.1:" + SceServiceHelper.this.agent.a() + "/control/" + str);
                } catch (Exception e) {
                    SceLogger.error(String.format("[%s.%s] %s", "ServiceHelper", "applySceParams", e.toString()));
                }
            }
        }).start();
    }

    public final void checkUpgrade() {
        PluginFileStore storage = PluginFileStore.getInstance();
        // The callback, not this method, triggers startSce, so the library loads only after the
        // store reports completion.
        storage.setUpgradeCallback(new PluginFileStore.UpgradeCallback() {
            @Override
            public void onComplete() {
                SceLogger.info(String.format("[%s.%s] %s", "ServiceHelper", "checkSceUpgrade", "sce upgrade complete"));
                SceServiceHelper.this.startSce();
            }
        });
        storage.upgrade(this.context, this.networkCategory, this.upgradeHost, this.reportHost, this.extraParams, this.needUpgrade);
    }

    public final void startSce() {
        try {
            // A handle of 0 or below is logged as a failure, yet the ready broadcast, tagged with
            // this package name as sce_flag, is still sent.
            long handle = loadSceLibrary();
            if (handle > 0) {
                SceLogger.info(String.format("[%s.%s] %s", "ServiceHelper", "startSce", "sce start successfully. port: " + this.port + ", version: " + this.version));
            } else {
                SceLogger.info(String.format("[%s.%s] %s", "ServiceHelper", "startSce", "sce start failed: " + handle));
            }
            this.context.sendBroadcast(new Intent("com.dsj.sce.action.sce_ready").putExtra("sce_flag", this.context.getPackageName()));
            SceLogger.info(String.format("[%s.%s] %s", "ServiceHelper", "startSce", "send sce read status broadcast"));
        } catch (Exception e) {
            SceLogger.error(String.format("[%s.%s] %s", "ServiceHelper", "startSce", e.toString()));
        }
        SceLogger.info(String.format("[%s.%s] %s", "ServiceHelper", "startSce", "sce init spend total time: " + (System.currentTimeMillis() - this.startTime)));
    }

    public final long loadSceLibrary() {
        File libraryFile = PluginFileStore.getInstance().getLibraryFile(this.context, "sce");
        // The store's library file is tried first; if it is absent or fails to link, it is
        // deleted, the store's lib dir is reset from getLibDir, and loadLibrary("sce") is tried.
        if (libraryFile.exists()) {
            try {
                System.load(libraryFile.getAbsolutePath());
                this.loaded = true;
            } catch (UnsatisfiedLinkError e) {
                SceLogger.error(String.format("[%s.%s] %s", "ServiceHelper", "load so by load path", e.toString()));
            }
        }
        if (!this.loaded) {
            try {
                libraryFile.delete();
                PluginFileStore storage = PluginFileStore.getInstance();
                storage.setLibDir(storage.getLibDir(this.context));
                System.loadLibrary("sce");
                this.loaded = true;
            } catch (UnsatisfiedLinkError e2) {
                SceLogger.error(String.format("[%s.%s] %s", "ServiceHelper", "load so by load library", e2.toString()));
            }
        }
        long j = 0;
        if (this.loaded) {
            try {
                // For example, params "a=1&data_dir=/d" and networkType 3 give
                // "a=1&data_dir=/d&network_type=3"; version, port and the persisted value are set
                // only if this call does not throw.
                j = this.agent.a(this.sceParams + String.format("&%s=%s", "network_type", Integer.valueOf(this.networkType)));
                this.version = this.agent.c();
                this.port = this.agent.a();
                PluginFileStore.getInstance().persist(this.agent.b());
            } catch (Exception e3) {
                SceLogger.error(String.format("[%s.%s] %s", "ServiceHelper", "loadLibrary", "exception: " + e3.toString()));
            } catch (Error e4) {
                SceLogger.error(String.format("[%s.%s] %s", "ServiceHelper", "loadLibrary", "error: " + e4.toString()));
            }
            // The receiver is registered whenever the library loaded, even if starting the agent
            // threw.
            registerReceiver();
        } else {
            // With no library, version falls back to a fixed string and 0 is returned, which
            // startSce logs as a failed start.
            this.version = "0.0.1";
        }
        return j;
    }

    public final void registerReceiver() {
        // At most one receiver is registered at a time; unregisterReceiver clears the field so it
        // can be registered again.
        if (this.receiver != null) {
            return;
        }
        this.receiver = new ConnectivityReceiver();
        this.context.registerReceiver(this.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public void stop() {
        if (this.agent != null) {
            // A result of 0 is logged as success and any other value as failure.
            long result = stopAgent();
            SceLogger.info("[ServiceHelper.stop] stopService result: " + result + ", " + (result == 0 ? "successfully" : "failed"));
            SceLogger.info(String.format("[%s.%s] %s", "ServiceHelper", "stop", "stopService result: " + result + ", " + (result != 0 ? "failed" : "successfully")));
        }
        this.port = 0L;
        // Killing the process ends this service and all its threads, so nothing after stop runs in
        // this process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public final long stopAgent() {
        long result = 0;
        try {
            // The receiver is unregistered before the agent stops, so connectivity changes no
            // longer trigger the relaunch check.
            this.extraParams = null;
            unregisterReceiver();
            if (this.loaded) {
                result = this.agent.d();
            }
        } catch (Exception e) {
            SceLogger.error(String.format("[%s.%s] %s", "ServiceHelper", "stopService", "exception: " + e.toString()));
        } catch (Error e2) {
            SceLogger.error(String.format("[%s.%s] %s", "ServiceHelper", "stopService", "error: " + e2.toString()));
        }
        return result;
    }

    public final void unregisterReceiver() {
        if (this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    public static void refreshNetworkType(SceServiceHelper sceServiceHelper) {
        sceServiceHelper.detectNetworkType();
    }

    public static void verifyService(SceServiceHelper sceServiceHelper) {
        sceServiceHelper.checkServiceAvailable();
    }

    public final void checkServiceAvailable() {
        if (!this.loaded) {
            return;
        }
        // Skipped while there is no usable network, marked by networkType 0.
        if (this.networkType != 0) {
            try {
                long port = getPort();
                // A port of 0 or below stops the agent and restarts it with the same parameters
                // and current network type; the new port is read through getPort for the log.
                if (port <= 0) {
                    SceLogger.info(String.format("[%s.%s] %s", "ServiceHelper", "checkServiceAvailable", "port invalid: " + port + ", try to relaunch service"));
                    this.agent.d();
                    long handle = this.agent.a(this.sceParams + String.format("&%s=%s", "network_type", Integer.valueOf(this.networkType)));
                    SceLogger.info(String.format("[%s.%s] %s", "ServiceHelper", "checkServiceAvailable", "relaunch port: " + getPort() + ", service handle: " + handle));
                }
            } catch (Exception e) {
                SceLogger.error(String.format("[%s.%s] %s", "ServiceHelper", "checkServiceAvailable", "exception: " + e.toString()));
            } catch (Error e2) {
                SceLogger.error(String.format("[%s.%s] %s", "ServiceHelper", "checkServiceAvailable", "error: " + e2.toString()));
            }
        }
    }
}
