/*
 * Login response wrapper whose LoginData payload holds two strings, an authorization value and a
 * user id, both null until set.
 */
package com.tv.core.entity;

import com.ralredor.tvcore.entity.BaseResponseEntity;

import androidx.annotation.Keep;

/**
 * 微信登录返回信息Response实体
 */
@Keep
public class WXLoginResponseEntity extends BaseResponseEntity<WXLoginResponseEntity.LoginData> {
    /**
     * Kept from shrinking on its own, separately from the outer class, so its field names survive
     * for any reflective mapping.
     */
    @Keep
    public static class LoginData {
        private String authorization;
        private String userId;

        public String getAuthorization() {
            return authorization;
        }

        public void setAuthorization(String authorization) {
            this.authorization = authorization;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
