/*
 * Response payload that describes which channels are locked and under what conditions. A login
 * section lists LoginChannel entries, each pairing channel ids with LockTime ranges. A member
 * section lists VipChannel entries with channel ids, a count, an experience time, background
 * addresses, recommended products reused from WXProductListResponseEntity, tips and a QR code
 * type. The classes only carry values, which stay null or 0 until set; deciding whether a channel
 * is locked at a given moment is left to the callers.
 */
package com.tv.core.entity.unlock;

import com.ralredor.tvcore.entity.BaseResponseEntity;

import androidx.annotation.Keep;

import com.tv.core.entity.WXProductListResponseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 频道解锁配置实体
 */
@Keep
public class ChannelUnlockConfigEntity extends BaseResponseEntity<ChannelUnlockConfigEntity.ChannelUnlockConfig> {
    /**
     * The login and member lists are read separately; nothing here relates an entry in one to an
     * entry in the other, and either may be null or empty.
     */
    @Keep
    public static class ChannelUnlockConfig implements Serializable {
        /**
         * 登录用户设置
         */
        private List<LoginChannel> login;
        /**
         * 会员用户设置
         */
        private List<VipChannel> member;

        public List<LoginChannel> getLogin() {
            return login;
        }

        public void setLogin(List<LoginChannel> login) {
            this.login = login;
        }

        public List<VipChannel> getMember() {
            return member;
        }

        public void setMember(List<VipChannel> member) {
            this.member = member;
        }
    }

    /**
     * Each entry ties its own channel ids to its own lock periods, and nothing here stops the same
     * channel id appearing in several entries with different times.
     */
    @Keep
    public static class LoginChannel implements Serializable {
        /**
         * 锁定频道
         */
        private List<String> channels;
        /**
         * 锁定时段
         */
        private List<LockTime> periodsTimes;

        public List<String> getChannels() {
            return channels;
        }

        public void setChannels(List<String> channels) {
            this.channels = channels;
        }

        public List<LockTime> getPeriodsTimes() {
            return periodsTimes;
        }

        public void setPeriodsTimes(List<LockTime> periodsTimes) {
            this.periodsTimes = periodsTimes;
        }
    }

    /**
     * startTime and endTime are longs with no unit or time base fixed here, and nothing checks
     * that startTime comes before endTime.
     */
    @Keep
    public static class LockTime implements Serializable {
        /**
         * 开始时间
         */
        private long startTime;
        /**
         * 结束时间
         */
        private long endTime;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * Member entry that, unlike LoginChannel, has no time periods: only channel ids plus a count,
     * an experience time and the prompt content shown for them.
     */
    @Keep
    public static class VipChannel implements Serializable {
        /**
         * 锁定频道
         */
        private List<String> channels;
        private int times;
        /**
         * 体验时间
         */
        private int experienceTime;
        /**
         * 满屏提示文件地址
         */
        private String fullScreenBackground;
        /**
         * 满屏推荐产品
         */
        private WXProductListResponseEntity.ProductItemData fullScreenProduct;
        /**
         * 半屏提示文件地址
         */
        private String halfScreenBackground;
        /**
         * 半屏推荐产品
         */
        private List<WXProductListResponseEntity.ProductItemData> halfScreenProduct;
        /**
         * 提示文案
         */
        private String tips;
        /**
         * 二维码类型
         */
        private int qrCodeType;

        public List<String> getChannels() {
            return channels;
        }

        public void setChannels(List<String> channels) {
            this.channels = channels;
        }

        /**
         * times is a plain int with no range check; its meaning is not defined in this class.
         */
        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        /**
         * experienceTime has no unit fixed here, like the trial time in StreamTrialConfig.
         */
        public int getExperienceTime() {
            return experienceTime;
        }

        public void setExperienceTime(int experienceTime) {
            this.experienceTime = experienceTime;
        }

        public String getFullScreenBackground() {
            return fullScreenBackground;
        }

        public void setFullScreenBackground(String fullScreenBackground) {
            this.fullScreenBackground = fullScreenBackground;
        }

        public String getHalfScreenBackground() {
            return halfScreenBackground;
        }

        public void setHalfScreenBackground(String halfScreenBackground) {
            this.halfScreenBackground = halfScreenBackground;
        }

        /**
         * The half screen holds a list of products while the full screen holds exactly one, both
         * typed as ProductItemData from WXProductListResponseEntity.
         */
        public List<WXProductListResponseEntity.ProductItemData> getHalfScreenProduct() {
            return halfScreenProduct;
        }

        public void setHalfScreenProduct(List<WXProductListResponseEntity.ProductItemData> halfScreenProduct) {
            this.halfScreenProduct = halfScreenProduct;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        /**
         * qrCodeType is a raw int code that reads 0 when never set; its values are not defined
         * here.
         */
        public int getQrCodeType() {
            return qrCodeType;
        }

        public void setQrCodeType(int qrCodeType) {
            this.qrCodeType = qrCodeType;
        }

        public WXProductListResponseEntity.ProductItemData getFullScreenProduct() {
            return fullScreenProduct;
        }

        public void setFullScreenProduct(WXProductListResponseEntity.ProductItemData fullScreenProduct) {
            this.fullScreenProduct = fullScreenProduct;
        }
    }
}
