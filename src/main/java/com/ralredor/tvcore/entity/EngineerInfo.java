/*
 * Holds two plain strings, sfName and sfPhone; DeviceInfoEntity nests one of these under sfInfo.
 */
package com.ralredor.tvcore.entity;

public class EngineerInfo {

    public String sfName;
    public String sfPhone;

    public String getSfName() {
        return sfName;
    }

    public String getSfPhone() {
        return sfPhone;
    }

    public void setSfName(String sfName) {
        this.sfName = sfName;
    }

    public void setSfPhone(String sfPhone) {
        this.sfPhone = sfPhone;
    }
}
