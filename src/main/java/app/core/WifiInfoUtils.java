/*
 * Collects Wi-Fi data from WifiManager into ScanWifiInfo objects, one method for each scan result
 * and the other for the current connection. Both strip colons from the BSSID, return null for a
 * null context or a missing service, and log any exception they catch.
 */
package app.core;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.ralredor.tvcore.riskuser.entity.ScanWifiInfo;

import java.util.ArrayList;
import java.util.List;

public class WifiInfoUtils {

    public static List<ScanWifiInfo> getScanWifiList(Context context) {
        if (context == null) {
            return null;
        }
        // Stays null until the first non-null result, so no results give null rather than an empty
        // list, and an exception midway returns the entries collected so far.
        List<ScanWifiInfo> wifiList = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return null;
            }
            List<ScanResult> list = wifiManager.getScanResults();
            if (list != null && list.size() > 0) {
                for (ScanResult result : list) {
                    if (result == null) {
                        continue;
                    }
                    if (wifiList == null) {
                        wifiList = new ArrayList<>();
                    }
                    ScanWifiInfo eachInfo = new ScanWifiInfo();
                    eachInfo.setSsid(result.SSID);
                    // Example: BSSID "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff", and a null or
                    // empty BSSID becomes an empty string.
                    eachInfo.setBssid(TextUtils.isEmpty(result.BSSID) ? "" : result.BSSID.replace(":", ""));
                    wifiList.add(eachInfo);
                }
            }
        } catch (Exception e) {
            Logger2.error("RiskUtils", "wifi list error", e);
        }
        return wifiList;
    }

    public static ScanWifiInfo getConnectedWifi(Context context) {
        if (context == null) {
            return null;
        }
        ScanWifiInfo wifiInfo = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return null;
            }

            WifiInfo info = wifiManager.getConnectionInfo();
            if (info == null) {
                return null;
            }
            wifiInfo = new ScanWifiInfo();
            wifiInfo.setBssid(TextUtils.isEmpty(info.getBSSID()) ? "" : info.getBSSID().replace(":", ""));
            // The SSID is copied exactly as the platform returns it.
            wifiInfo.setSsid(info.getSSID());
        } catch (Exception e) {
            Logger2.error("RiskUtils", "wifi mac error", e);
            // Unlike the scan list, any failure here discards the partly built object and returns
            // null.
            return null;
        }
        return wifiInfo;
    }
}
