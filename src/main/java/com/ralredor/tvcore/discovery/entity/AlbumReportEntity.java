/*
 * Extends BaseJson with two int values. Both start at -1, so an object whose values were never set
 * can be told apart from one that holds 0.
 */
package com.ralredor.tvcore.discovery.entity;

import androidx.annotation.Keep;

import com.ralredor.tvcore.epg.model.BaseJson;

@Keep
public class AlbumReportEntity extends BaseJson {
    public int expireDays = -1;
    public int expireLevel = -1;

    public int getExpireDays() {
        return expireDays;
    }

    public int getExpireLevel() {
        return expireLevel;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public void setExpireLevel(int expireLevel) {
        this.expireLevel = expireLevel;
    }
}
