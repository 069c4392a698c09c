/*
 * Holds a serializable set of domain switches: flags for ping, enabling, replacing defaults and
 * hot patching, plus one domain_list string. Fields are public and also reachable through getters
 * and setters, so either path reads and writes the same state.
 */
package com.ralredor.tvcore.net.entity;

import java.io.Serializable;

public class DsjDomainConfig implements Serializable {
    public boolean openPing;

    /**
     * Kept as one String rather than a collection; nothing in this class splits it or checks its
     * format, and it may be null.
     */
    public String domain_list;

    public boolean isEnable;

    public boolean isReplaceDefault;

    public boolean  hotpatch_open;

    public String getDomain_list() {
        return domain_list;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isHotpatch_open() {
        return hotpatch_open;
    }

    public boolean isOpenPing() {
        return openPing;
    }

    public boolean isReplaceDefault() {
        return isReplaceDefault;
    }

    public void setDomain_list(String domain_list) {
        this.domain_list = domain_list;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setHotpatch_open(boolean hotpatch_open) {
        this.hotpatch_open = hotpatch_open;
    }

    public void setOpenPing(boolean openPing) {
        this.openPing = openPing;
    }

    public void setReplaceDefault(boolean replaceDefault) {
        isReplaceDefault = replaceDefault;
    }

    /**
     * Prints every field; only domain_list is wrapped in single quotes, so a null value shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "DsjDomainConfig{" +
                "openPing=" + openPing +
                ", domain_list='" + domain_list + '\'' +
                ", isEnable=" + isEnable +
                ", isReplaceDefault=" + isReplaceDefault +
                ", hotpatch_open=" + hotpatch_open +
                '}';
    }
}
