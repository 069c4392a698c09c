/*
 * Ad slot response wrapper whose AdData payload keeps five separate lists of AdConfigInfo, one per
 * placement: start-up, player screen, player corner, narrow right side and channel drawer.
 */
package com.tv.core.entity.ad;

import ___.BaseResponseEntity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 广告位返回实体
 */
@Keep
public class AdResponseEntity extends BaseResponseEntity<AdResponseEntity.AdData> {
    /**
     * The five lists are independent of each other, and any may be null until set or empty, so
     * callers must check each slot on its own.
     */
    @Keep
    public static class AdData implements Serializable {
        /**
         * 开机广告
         */
        private List<AdConfigInfo> startUp;
        /**
         * 播放器广告
         */
        private List<AdConfigInfo> screen;
        /**
         * 播放器角标广告
         */
        private List<AdConfigInfo> rightCorner;
        /**
         * 播放器右侧窄边广告
         */
        private List<AdConfigInfo> rightAd;
        /**
         * 更多频道抽屉广告
         */
        private List<AdConfigInfo> menu;

        /**
         * Each getter hands back the stored list itself rather than a copy, so changes a caller
         * makes to it show up in AdData.
         */
        public List<AdConfigInfo> getStartUp() {
            return startUp;
        }

        public void setStartUp(List<AdConfigInfo> startUp) {
            this.startUp = startUp;
        }

        public List<AdConfigInfo> getScreen() {
            return screen;
        }

        public void setScreen(List<AdConfigInfo> screen) {
            this.screen = screen;
        }

        public List<AdConfigInfo> getRightCorner() {
            return rightCorner;
        }

        public void setRightCorner(List<AdConfigInfo> rightCorner) {
            this.rightCorner = rightCorner;
        }

        public List<AdConfigInfo> getRightAd() {
            return rightAd;
        }

        public void setRightAd(List<AdConfigInfo> rightAd) {
            this.rightAd = rightAd;
        }

        public List<AdConfigInfo> getMenu() {
            return menu;
        }

        public void setMenu(List<AdConfigInfo> menu) {
            this.menu = menu;
        }
    }
}
