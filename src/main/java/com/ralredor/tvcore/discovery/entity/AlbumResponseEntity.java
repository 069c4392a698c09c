/*
 * Extends BaseJson with a list of AlbumEntity items in data. The setter keeps the given list
 * reference, and data stays null until set.
 */
package com.ralredor.tvcore.discovery.entity;

import androidx.annotation.Keep;

import com.ralredor.tvcore.epg.model.BaseJson;

import java.util.List;

@Keep
public class AlbumResponseEntity extends BaseJson {

    public List<AlbumEntity> data;

    public List<AlbumEntity> getData() {
        return data;
    }

    public void setData(List<AlbumEntity> data) {
        this.data = data;
    }

}
