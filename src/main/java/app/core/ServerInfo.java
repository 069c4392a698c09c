package app.core;

import android.text.TextUtils;

/**
 * Which API server the app is talking to, for the build-info lines of the exit dialog and the user
 * centre. The net-speed view keeps its last traffic sample here too.
 */
public class ServerInfo {

    private static final ServerInfo instance = new ServerInfo();

    /** Time of the last traffic sample, in ms; 0 before the first. */
    public static long lastTimeStamp;
    /** Bytes received by then, in KB. */
    public static long lastRxKBytes;

    public static ServerInfo getInstance() {
        return instance;
    }

    /**
     * The domain the API calls are switched to (HostSelector), or "" while they go to the default
     * hosts.
     */
    public static String getServerInfo() {
        HostSelector selector = ApiConfig.getInstance().hostSelector;
        if (selector == null || !selector.isHostSelectEnabled()) {
            return "";
        }
        return selector.getSavedDomain();
    }

    /**
     * A short code for getServerInfo: "0" for the default hosts, otherwise the switched domain's
     * place in the backup list counted from 1, or "x" for a domain not in that list.
     */
    public String getServerCode() {
        String domain = getServerInfo();
        if (TextUtils.isEmpty(domain)) {
            return "0";
        }
        String[] hosts = ApiConfig.getInstance().hostSelector.getBackupHostList();
        if (hosts != null) {
            for (int i = 0; i < hosts.length; i++) {
                if (domain.equals(hosts[i].trim())) {
                    return String.valueOf(i + 1);
                }
            }
        }
        return "x";
    }
}
