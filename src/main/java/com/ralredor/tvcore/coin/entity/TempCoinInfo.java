/*
 * Describes one temporary coin grant: its expiry, count, id and source string. It also reports
 * whether the grant is within a day of expiring, measured against the server clock.
 */
package com.ralredor.tvcore.coin.entity;

import app.core.AppConfig2;

public class TempCoinInfo {
    // 有效期
    public int expire;

    // 计数
    public int coin;

    // 唯一标识
    public String id;

    public String from;

    public int getCoin() {
        return coin;
    }

    public int getExpire() {
        return expire;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return true ：临时币距过期不足24小时
     */
    public boolean isOverdue() {
        // expire is treated as seconds and scaled to milliseconds. The 1000L makes the product a
        // long, because an int number of seconds times 1000 could overflow.
        long expired = expire * 1000L - AppConfig2.getInstance().getServerTime();
        // The limit is 86,400,000 ms. A grant with 90,000,000 ms left returns false, and one that
        // has already expired gives a negative difference and returns true.
        return expired < 24 * 60 * 60 * 1000;
    }
}
