/*
 * Wraps a list of HotChannel entries under data, on top of whatever BaseJson supplies; data stays
 * null until it is set.
 */
package com.ralredor.tvcore.hot.entity;

import com.ralredor.tvcore.epg.model.BaseJson;

import java.util.List;

public class HotInfoResponse extends BaseJson {

    public List<HotChannel> data;

    public List<HotChannel> getData() {
        return data;
    }

    public void setData(List<HotChannel> data) {
        this.data = data;
    }
}
