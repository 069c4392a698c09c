package com.ralredor.tvcore.riskuser.entity;

/**
 * A Wi-Fi network seen by the device: its SSID and its BSSID without colons.
 */
public class ScanWifiInfo {
    public String ssid;
    public String bssid;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }
}
