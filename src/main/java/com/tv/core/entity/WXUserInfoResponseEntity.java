/*
 * User info response wrapper whose UserInfoData payload holds a user id, a nickname, a head image
 * address and adEquityTime.
 */
package com.tv.core.entity;

import com.ralredor.tvcore.entity.BaseResponseEntity;

import androidx.annotation.Keep;

/**
 * 微信--获取用户信息返回Response实体
 */
@Keep
public class WXUserInfoResponseEntity extends BaseResponseEntity<WXUserInfoResponseEntity.UserInfoData> {
    /**
     * Like LoginData and unlike ProductItemData, this class does not implement Serializable, so it
     * cannot be passed where Java serialization is required.
     */
    @Keep
    public static class UserInfoData {
        private String userId;
        private String nickname;
        /**
         * Held as a long rather than an int; its unit is not fixed by this class, and it reads 0
         * when never set.
         */
        private long adEquityTime;
        private String headImgUrl;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public long getAdEquityTime() {
            return adEquityTime;
        }

        public void setAdEquityTime(long adEquityTime) {
            this.adEquityTime = adEquityTime;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }
    }
}
