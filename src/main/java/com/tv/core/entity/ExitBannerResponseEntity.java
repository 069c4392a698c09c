/*
 * Response wrapper whose ExitBanner payload carries display text, an image address, a type, jump
 * settings, an optional page name and a list of ChannelRec entries. Each ChannelRec pairs a
 * channel id with its own image address. The classes only hold values for callers to read; nothing
 * here checks or combines them.
 */
package com.tv.core.entity;

import ___.BaseResponseEntity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 退出页弹窗配置Response实体
 */

public class ExitBannerResponseEntity extends BaseResponseEntity<ExitBannerResponseEntity.ExitBanner> {
    @Keep
    public static class ExitBanner implements Serializable {
        private List<ChannelRec> channelRec;
        private String content;
        /**
         * type and jumpType are raw int codes whose meaning is not defined in this class, and both
         * read 0 when never set.
         */
        private int type;
        private String picUrl;
        private int jumpType;
        private String jumpUrl;


        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public List<ChannelRec> getChannelRec() {
            return channelRec;
        }

        public void setChannelRec(List<ChannelRec> channelRec) {
            this.channelRec = channelRec;
        }

        private String pageName;

        public String getPageName() {
            return pageName;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }
    }

    /**
     * Serializable like ExitBanner, so an ExitBanner holding a channelRec list can be serialized
     * whole as long as the list implementation is serializable too.
     */
    @Keep
    public static class ChannelRec implements Serializable {
        private String channelId;
        private String picUrl;

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
