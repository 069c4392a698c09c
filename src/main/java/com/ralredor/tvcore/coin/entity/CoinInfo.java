/*
 * Holds a count of permanent coins and a list of temporary coin entries, each a TempCoinInfo with
 * its own expiry. The list is null until set.
 */
package com.ralredor.tvcore.coin.entity;

import java.util.List;

public class CoinInfo {

    // 永久币数
    public int coin;

    // 临时币列表
    public List<TempCoinInfo> tempCoin;

    public int getCoin() {
        return coin;
    }

    public List<TempCoinInfo> getTempCoin() {
        return tempCoin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setTempCoin(List<TempCoinInfo> tempCoin) {
        this.tempCoin = tempCoin;
    }
}
