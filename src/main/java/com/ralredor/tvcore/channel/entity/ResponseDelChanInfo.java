/*
 * Extends BaseJson with a data field that carries one DelChanInfo and is null until set.
 */
package com.ralredor.tvcore.channel.entity;

import com.ralredor.tvcore.epg.model.BaseJson;

public class ResponseDelChanInfo extends BaseJson {

    public DelChanInfo data;

    public DelChanInfo getData() {
        return data;
    }

    public void setData(DelChanInfo data) {
        this.data = data;
    }
}
