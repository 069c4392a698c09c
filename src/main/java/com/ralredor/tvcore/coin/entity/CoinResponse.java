/*
 * Extends BaseJson with a data field that holds one CoinInfo and is null until set.
 */
package com.ralredor.tvcore.coin.entity;

import com.ralredor.tvcore.epg.model.BaseJson;

public class CoinResponse extends BaseJson{
    public CoinInfo data;

    public CoinInfo getData() {
        return data;
    }

    public void setData(CoinInfo data) {
        this.data = data;
    }

}
