/*
 * Extends BaseJson with a Data payload that holds a name and a list of BannerEntity items. data,
 * albumName and tvBanners all stay null until their setters are called.
 */
package com.ralredor.tvcore.discovery.entity;

import androidx.annotation.Keep;

import com.ralredor.tvcore.epg.model.BaseJson;

import java.util.List;

@Keep
public class BannerResponseEntity extends BaseJson {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Keep
    public static class Data {

        public String albumName;
        public List<BannerEntity> tvBanners;

        public String getAlbumName() {
            return albumName;
        }

        public List<BannerEntity> getTvBanners() {
            return tvBanners;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public void setTvBanners(List<BannerEntity> tvBanners) {
            this.tvBanners = tvBanners;
        }
    }

}
