/*
 * Pairs a set of blackMarkets strings with a BootChannel value through plain accessors.
 */
package com.ralredor.tvcore.entity;

import java.util.Set;

public class ConfigInfo {
    public Set<String> blackMarkets;
    public BootChannel bootChannel;

    public Set<String> getBlackMarkets() {
        return blackMarkets;
    }

    public BootChannel getBootChannel() {
        return bootChannel;
    }

    public void setBlackMarkets(Set<String> blackMarkets) {
        this.blackMarkets = blackMarkets;
    }

    public void setBootChannel(BootChannel bootChannel) {
        this.bootChannel = bootChannel;
    }

    /**
     * Prints only bootChannel and leaves blackMarkets out; with no boot channel set, the result
     * reads ConfigInfo {bootChannel=null}.
     */
    @Override
    public String toString() {
        return "ConfigInfo " +
                "{" +
                "bootChannel=" + bootChannel +
                '}';
    }
}
