/*
 * Adds a data field holding RiskUserInfo to the fields it inherits from BaseJson.
 */
package com.ralredor.tvcore.riskuser.entity;

import com.ralredor.tvcore.epg.model.BaseJson;

/**
 * 风控受限用户返回情况
 */

public class RiskUserInfoResponse extends BaseJson {

    public RiskUserInfo data;

    public RiskUserInfo getData() {
        return data;
    }

    public void setData(RiskUserInfo data) {
        this.data = data;
    }
}
