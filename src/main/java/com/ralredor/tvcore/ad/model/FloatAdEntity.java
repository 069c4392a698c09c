/*
 * Holds one floating ad's settings (screen placement, picture and QR links, timing and repeat
 * values, channel targeting and a jump target) and exposes them through plain getters and setters.
 * The type code drives the category checks isPay, isLogin, isNoLoginPay and isFamilyAccount, and
 * adType turns it into readable text. The jump object feeds the label, the md5 and the drainage
 * check through AdJumpUtil. QR size and offsets come from the optional qrInfo and fall back to 0
 * when it is absent, while the QR link is read from qrCodeUrl itself.
 */
package com.ralredor.tvcore.ad.model;

import java.util.List;

import common.AdInfo;
import common.AdJumpUtil;
import common.AdLabel;
import common.AdLabelBuilder;
import app.core.StringUtils;

public class FloatAdEntity extends BaseAd implements AdLabel,AdInfo{

    /**
     * Values meant for the position field; setPosition stores any int unchanged, so nothing here
     * limits position to 1 through 5.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_BOTTOM_LEFT = 2;
    public static final int POSITION_CENTER = 3;
    public static final int POSITION_TOP_RIGHT = 4;
    public static final int POSITION_BOTTOM_RIGHT = 5;

    /**
     * Type codes for the type field; adType names only codes 1 through 6, and every other code,
     * including 7, returns "no".
     */
    public static final int FLOAT_AD_TYPE_PNG = 1;
    public static final int FLOAT_AD_TYPE_GIF = 2;
    public static final int FLOAT_AD_TYPE_PAY = 3;
    public static final int FLOAT_AD_TYPE_EXPIRE = 4;
    public static final int FLOAT_AD_TYPE_EXPIRE_PAY = 5;
    public static final int FLOAT_AD_TYPE_RED = 6;
    public static final int FLOAT_AD_TYPE_COUPONS = 7;

    /**
     * Values meant for channelDeliveryType, which its setter also stores without checking.
     */
    public static final int CHANNEL_DELIVERRY_TYPE_DERECTED = 1;
    public static final int CHANNEL_DELIVERRY_TYPE_UNDERECTED = 2;

    /**
     * Read by both getpCode and getPCode, which return the same field.
     */
    public String pCode;
    /**
     * Codes 9, 10 and 11 are the ones tested by isFamilyAccount, isLogin and isNoLoginPay.
     */
    public static final int FLOAT_AD_TYPE_FAMILY_ACCOUNT = 9;
    public static final int FLOAT_AD_TYPE_LOGIN = 10;
    public static final int FLOAT_AD_TYPE_NOT_LOGIN_CAN_PAY = 11;

    /**
     * May be null: isDrainage checks for that first, but getLabel and getMd5 hand it straight to
     * AdJumpUtil, so their null handling is whatever AdJumpUtil does.
     */
    public AdJump jump;

    public int position;
    public int x;
    public int y;
    public int width;
    public int height;

    /**
     * Used with width and height to build createAdImageId, and with channelTag and the start and
     * end times in hashCode.
     */
    public String picUrl;
    /**
     * getQrUrl returns this field; it does not come from qrInfo.
     */
    public String qrCodeUrl;
    public long duration;

    public int type;
    public int isCountDown;
    public String name;
    public long interval;
    public int totalCount;
    public int isLoop;
    public int delayTime;
    public String videoUrl;

    public String channelTag;
    public int channelDeliveryType;

    public int deviceMask;
    /**
     * Optional; when null, getQrSize, getQrX and getQrY all return 0.
     */
    public QrInfo qrInfo;

    public boolean autoDownload;

    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * this object.
     */
    public List<TimePeriod> deliveryTimeDaily;

    public static final int FLOAT_AD_PREVIEW = 12;

    @Override
    public String adSdk() {
        // Fixed value, whatever the fields hold.
        return "tvlive";
    }

    public String getpCode() {
        return pCode;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    public String getPCode() {
        return pCode;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public int getChannelDeliveryType() {
        return channelDeliveryType;
    }

    public void setChannelDeliveryType(int channelDeliveryType) {
        this.channelDeliveryType = channelDeliveryType;
    }

    public List<TimePeriod> getDeliveryTimeDaily() {
        return deliveryTimeDaily;
    }

    public void setDeliveryTimeDaily(List<TimePeriod> deliveryTimeDaily) {
        this.deliveryTimeDaily = deliveryTimeDaily;
    }

    public QrInfo getQrInfo() {
        return qrInfo;
    }

    public void setQrInfo(QrInfo qrInfo) {
        this.qrInfo = qrInfo;
    }

    public int getDeviceMask() {
        return deviceMask;
    }

    public void setDeviceMask(int deviceMask) {
        this.deviceMask = deviceMask;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    /**
     * 获取广告标签
     *
     * @return 标签
     */
    @Override
    public String getLabel() {
        // Passes the jump's md5, label id and label name to AdLabelBuilder in that order.
        return AdLabelBuilder.build(AdJumpUtil.getMd5(jump), AdJumpUtil.getLabelId(jump), AdJumpUtil.getLabelName(jump));
    }

    @Override
    public String getMd5() {
        return AdJumpUtil.getMd5(jump);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getIsLoop() {
        return isLoop;
    }

    public void setIsLoop(int isLoop) {
        this.isLoop = isLoop;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public AdJump getJump() {
        return jump;
    }

    public void setJump(AdJump jump) {
        this.jump = jump;
    }

    public int getIsCountDown() {
        return isCountDown;
    }

    public void setIsCountDown(int isCountDown) {
        this.isCountDown = isCountDown;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    /**
     * 判断是否是引流广告：
     * 跳转类型为 2，且三项跳转参数都不为空，即为引流广告
     *
     * @return 是否是引流广告
     */
    public boolean isDrainage() {
        // An ad with no jump can never count as drainage.
        if (jump == null) {
            return false;
        }

        // Only jump type 2 qualifies; any other type returns false before the strings are looked
        // at.
        if (jump.getType() != 2) {
            return false;
        }

        // All three values must be non-empty; if StringUtils.isEmpty reports any one of them
        // empty, the ad is not drainage.
        if (StringUtils.isEmpty(AdJumpUtil.getLabelId(jump)) || StringUtils.isEmpty(AdJumpUtil.getMd5(jump)) || StringUtils.isEmpty(AdJumpUtil.getDrainageKey(jump))) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Concatenating with "" turns a null field into "null" rather than throwing. The four
        // hashes are added with int wraparound, and because addition ignores order, swapping the
        // picUrl and channelTag values gives the same hash.
        return ("" + picUrl).hashCode() + ("" + channelTag).hashCode() + ("" + startTime).hashCode()
                + ("" + endTime).hashCode();
    }

    public boolean isAlbumQrcode() {
        // Always false for this type.
        return false;
    }

    public boolean isPay() {
        // True only for types 3 and 5; type 4 (expiry without payment) is not a pay ad.
        return FLOAT_AD_TYPE_PAY == type || FLOAT_AD_TYPE_EXPIRE_PAY == type;
    }

    public boolean isLogin() {
        return type == FLOAT_AD_TYPE_LOGIN;
    }

    public boolean isNoLoginPay() {
        return type == FloatAdEntity.FLOAT_AD_TYPE_NOT_LOGIN_CAN_PAY;
    }

    public boolean isFamilyAccount() {
        return type == FloatAdEntity.FLOAT_AD_TYPE_FAMILY_ACCOUNT;
    }

    public int getQrSize() {
        return qrInfo != null ? qrInfo.getQrSize() : 0;
    }

    public String getQrUrl(){
        // Returns qrCodeUrl directly, even when qrInfo is null.
        return qrCodeUrl;
    }

    public int getQrX() {
        return qrInfo != null ? qrInfo.getQrX() : 0;
    }

    public int getQrY() {
        return qrInfo != null ? qrInfo.getQrY() : 0;
    }

    /**
     * 创建图片的永久标识
     */
    public String createAdImageId() {
        // Example: picUrl "a.png", width 300 and height 200 give "a.png-300-200"; a null picUrl
        // gives "null-300-200".
        return picUrl + "-" + width + "-" + height;
    }

    @Override
    public String adType() {
        // Compares type with each code in turn and returns the first match.
        if (type == FLOAT_AD_TYPE_PNG) {
            return "图片";
        } else if (type == FLOAT_AD_TYPE_GIF) {
            return "动图";
        } else if (type == FLOAT_AD_TYPE_PAY) {
            return "支付";
        } else if (type == FLOAT_AD_TYPE_EXPIRE) {
            return "到期不支付";
        } else if (type == FLOAT_AD_TYPE_EXPIRE_PAY) {
            return "到期支付";
        } else if (type == FLOAT_AD_TYPE_RED) {
            return "红包";
        } else {
            // Also reached for 7, 9, 10, 11 and 12.
            return "no";
        }
    }

    @Override
    public String adName() {
        // Returns name as stored, possibly null.
        return name;
    }

    @Override
    public AdJump adJump() {
        return jump;
    }
}
