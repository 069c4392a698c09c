/*
 * Response type that adds a DeviceInfoEntity payload, held in data, to whatever it inherits from
 * BaseJson.
 */
package com.ralredor.tvcore.entity;

import com.ralredor.tvcore.epg.model.BaseJson;

public class DeviceInfoResponseEntity extends BaseJson {


    public DeviceInfoEntity data;

    public DeviceInfoEntity getData() {
        return data;
    }

    public void setData(DeviceInfoEntity data) {
        this.data = data;
    }
}
