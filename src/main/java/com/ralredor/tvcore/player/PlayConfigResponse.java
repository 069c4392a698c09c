/*
 * Plain holder for two play settings kept as strings; nothing here parses them into numbers, so
 * callers must convert them and handle null.
 */
package com.ralredor.tvcore.player;

public class PlayConfigResponse {
    public String excluTrySeeTime;
    public String showHotDelay;

    public String getExcluTrySeeTime() {
        return excluTrySeeTime;
    }

    public void setExcluTrySeeTime(String excluTrySeeTime) {
        this.excluTrySeeTime = excluTrySeeTime;
    }

    public String getShowHotDelay() {
        return showHotDelay;
    }

    public void setShowHotDelay(String showHotDelay) {
        this.showHotDelay = showHotDelay;
    }
}
