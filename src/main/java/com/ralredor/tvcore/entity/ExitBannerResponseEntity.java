/*
 * Binds the reply envelope to an ExitBanner payload: a banner with type, picture, text, jump
 * target and page name, plus a list of ChannelRec entries giving a channel id and icon. All three
 * types are Serializable, so the whole reply can be serialized when its list implementation also
 * is.
 */
package com.ralredor.tvcore.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

public class ExitBannerResponseEntity extends BaseResponseEntity<ExitBannerResponseEntity.ExitBanner> {

    /**
     * Keep stops the shrinker from removing or renaming this nested class and its members; the
     * outer class carries no such annotation.
     */
    @Keep
    public static class ExitBanner implements Serializable {
        /**
         * type and jumpType are ints that read 0 when not set, so callers cannot tell an absent
         * value from 0.
         */
        public int type;
        public String picUrl;//海报URL
        public String content; //详细文案
        public String jumpUrl;
        public int jumpType;
        public String pageName;
        public List<ChannelRec> channelRec;

        public List<ChannelRec> getChannelRec() {
            return channelRec;
        }

        public String getContent() {
            return content;
        }

        public int getJumpType() {
            return jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getPageName() {
            return pageName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getType() {
            return type;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show here; null is
         * accepted.
         */
        public void setChannelRec(List<ChannelRec> channelRec) {
            this.channelRec = channelRec;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    @Keep
    public static class ChannelRec implements Serializable {
        public String channelId;//频道id
        public String picUrl;//频道图标

        public String getChannelId() {
            return channelId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }

}
