/*
 * Picks which server host requests use. fetchDomainConfig downloads a configuration, stores a
 * decoded backup host list and several switches in PrefStore, then calls pingBackupHosts.
 * selectFastestHost and pingBackupHosts probe hosts on background threads and save a reachable one
 * under KEY_DOMAIN_V2, which replaceHost then substitutes into request URLs. Both probes check
 * switches that fetchDomainConfig writes and that default to off, so they stay idle while those
 * switches are unset.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ralredor.tvcore.net.entity.DsjDomainConfig;
import com.ralredor.tvcore.tea.TeaTracker;

import java.net.InetAddress;
import java.net.URL;

import org.json.JSONObject;

public class HostSelector {

    public static String TAG = "MajorHostChecker:";
    /**
     * Probe order for selectFastestHost; the array is replaced by the stored backup list whenever
     * one exists, and the replacement stays for later calls.
     */
    public static String[] DEFAULT_HOSTS = new String[]{"prime.tvhost.example",
            "api.tvhost.example", "203.0.113.10", "203.0.113.11"
    };
    public Context context = null;
    public PrefStore prefs = null;

    public HostSelector(Context context) {
        super();
        this.context = context;
        prefs = new PrefStore(context);
    }

    /**
     * 获取远程开关项配置
     */
    public final boolean isHostSelectEnabled() {
        // Without a store the switch counts as on; otherwise it is off until fetchDomainConfig
        // saves the server's flag.
        if (prefs == null) return true;
        return prefs.getBoolean("KEY_SWITCH_HOST_SELECT_V2", false);
    }

    /**
     * 拉取服务器最新的域名配置，保存后检测备用域名
     */
    public void fetchDomainConfig() {
        JsonRequest body = JsonRequest.create(AppContextHolder.JSON_MEDIA_TYPE, "{\"document\":\"domain_check\"}");
        HttpClient.request(ApiConfig.getInstance().getDomainCheckRequest(body), DsjDomainConfig.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object dataEntry) {
                try {
                    DsjDomainConfig config = (DsjDomainConfig) dataEntry;
                    // The server sends the host list Base64-encoded; quotes are stripped so
                    // getBackupHostList can split it on commas.
                    String domain_list = new String(Base64.decode(config.getDomain_list(), Base64.NO_WRAP)).replaceAll(
                            "\"", "").trim();
                    prefs.putString("KEY_BAK_DSJ_LIST", domain_list);
                    prefs.putBoolean("KEY_SWITCH_PING", config.isOpenPing());
                    prefs.putBoolean("KEY_SWITCH_HOST_SELECT_V2", config.isEnable());
                    prefs.putBoolean("KEY_SWITCH_REPLACE_DEFAULT", config.isReplaceDefault());
                    AppConfig2.getInstance().setPatcherEnabled(config.isHotpatch_open());
                    // Probing starts only after every switch is saved, since pingBackupHosts reads
                    // KEY_SWITCH_PING and KEY_SWITCH_REPLACE_DEFAULT.
                    HostSelector.this.pingBackupHosts();
                } catch (Throwable e) {
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * 依次检测域名，保存第一个可达的域名
     */
    public void selectFastestHost() {
        if (!isHostSelectEnabled()) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (HostSelector.this.getBackupHostList() != null) {
                    DEFAULT_HOSTS = HostSelector.this.getBackupHostList();
                }
                // Hosts are tried in order and the loop stops at the first reachable one, which is
                // saved and reported; a host that throws is logged and skipped. Each probe can
                // take the 6000 ms reachability timeout plus DNS time.
                for (String dmsn : DEFAULT_HOSTS) {
                    try {
                        boolean isDectSucc = HostSelector.this.isHostReachable(dmsn);
                        if (isDectSucc) {
                            prefs.putString("KEY_DOMAIN_V2", dmsn);
                            HostSelector.this.reportAvailableDomain(dmsn);
                            return;
                        }
                    } catch (Throwable e) {
                        Log.v(TAG, "fail dect" + Log.getStackTraceString(e));
                    }
                }
            }
        }).start();
    }

    /**
     * ping后台备用域名
     */
    public final void pingBackupHosts() {
        // Runs only when the server enabled pinging; unlike selectFastestHost it has no default
        // host list to fall back to.
        if (prefs == null || prefs.getBoolean("KEY_SWITCH_PING", false) == false) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] hosts = HostSelector.this.getBackupHostList();
                if (hosts == null) return;
                for (String dmsn : hosts) {
                    try {
                        boolean dectResult = HostSelector.this.isHostReachable(dmsn);
                        if (dectResult) {
                            HostSelector.this.reportAvailableDomain(dmsn);
                            // A reachable host is always reported, but replaces the saved domain
                            // only when the server allows replacing the default.
                            if (prefs.getBoolean("KEY_SWITCH_REPLACE_DEFAULT", false)) {
                                prefs.putString("KEY_DOMAIN_V2", dmsn);
                            }
                            return;
                        }
                    } catch (Throwable t) {
                    }
                }
            }
        }).start();
    }

    public String replaceHost(String origin) {
        try {
            if (isHostSelectEnabled() == false) return origin;
            // With no saved domain, URLs pass through unchanged.
            if (TextUtils.isEmpty(getSavedDomain())) return origin;
            URL url = new URL(origin);
            String oldHost = url.getHost();
            String newHost = getSavedDomain();
            if (newHost.contains("tvhost.example")) {
                // 兜底域名不进行替换
                return origin;
            }
            if (origin.startsWith("http://cdn.") && !TextUtils.isDigitsOnly(newHost.substring(0, 1))) {
                // 新域名不以数字开头时，替换域名后再把头部前缀还原为 http://cdn
                String newUrl = origin.replace(oldHost, newHost);
                // 替换掉头部前缀：(http://cdn.xxx/)=》(http://cdn/)
                String remove_head = newUrl.split("[.]")[0];
                newUrl = newUrl.replace(remove_head, "http://cdn");
                return newUrl;
            } else {
                return origin.replace(oldHost, newHost);
            }
        } catch (Throwable t) {
        }
        // Any parsing or substring failure, such as a malformed URL, returns the origin untouched.
        return origin;
    }

    /**
     * 几种情况认为主机不可达：
     * 一、ping失败
     * 二、获取ip地址失败
     * 三、获取的ip地址以127开头
     */
    public boolean isHostReachable(String host) {
        try {
            if (TextUtils.isEmpty(host)) return false;
            host = host.replaceAll("\"", "");
            // A failed DNS lookup throws and is caught below, yielding false.
            InetAddress inetAddress = InetAddress.getByName(host);
            if (inetAddress == null) return false;
            if (TextUtils.isEmpty(inetAddress.getHostAddress())) return false;
            // 以127开头的地址，认为不可达
            if (inetAddress.getHostAddress().startsWith("127")) return false;
            return isIpReachable(inetAddress.getHostAddress());
        } catch (Throwable e) {
            Log.v(TAG, "fail dect" + Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * 检测该ip在6秒内是否可达
     */
    public final boolean isIpReachable(String ipaddress) {
        boolean status = false;
        try {
            status = InetAddress.getByName(ipaddress).isReachable(6000);
        } catch (Exception e) {
        }
        return status;
    }

    public void reportAvailableDomain(String domain) {
        try {
            if (TextUtils.isEmpty(domain)) return;
            JSONObject teaJson = new JSONObject();
            teaJson.put("domain", domain);
            // Reporting is best effort: JSON or tracker failures are swallowed so the calling
            // probe still returns normally.
            TeaTracker.track("action_domain_avaiable_v2", teaJson);
        } catch (Throwable t) {
        }
    }

    public final String getSavedDomain() {
        return prefs.getString("KEY_DOMAIN_V2", "");
    }

    public String[] getBackupHostList() {
        if (prefs == null) return null;
        String domain_list = prefs.getString("KEY_BAK_DSJ_LIST", "");
        if (TextUtils.isEmpty(domain_list)) return null;
        // A list with no comma yields null, so a single-entry list counts as no list at all.
        if (!domain_list.contains(",")) return null;
        String[] domainArr = domain_list.split(",");
        if (domainArr.length <= 0) return null;
        return domainArr;
    }
}
