/*
 * Extends BaseJson with one DeviceControlInfo payload, held in data and null until set.
 */
package com.ralredor.tvcore.device.model;

import com.ralredor.tvcore.epg.model.BaseJson;

public class DeviceControlResponse extends BaseJson {
    public DeviceControlInfo data;

    public DeviceControlInfo getData() {
        return data;
    }

    public void setData(DeviceControlInfo data) {
        this.data = data;
    }
}
