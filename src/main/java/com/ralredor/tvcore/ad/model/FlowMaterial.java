/*
 * Models one material inside a flow ad: its type code, jump target, name, show time, SDK name,
 * pCode and a free-form extra map of strings. The QR link, QR size and position, and H5 link are
 * looked up in extra under the KEY_ constants at the end of the class. The numeric values are
 * parsed on every call, with 0 as the fallback. failCount is a counter that callers raise with
 * addFailCount and clear with resetFailCount.
 */
package com.ralredor.tvcore.ad.model;

import java.util.Map;

import common.AdInfo;
import common.AdJumpUtil;
import common.AdLabel;
import common.AdLabelBuilder;

public class FlowMaterial extends BaseAd implements AdLabel,AdInfo {

    /**
     * adType names types 1, 2, 4, 5, 6 and 8; type 3 and types 9 to 12 return "no".
     */
    public static final int TYPE_PIC = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_PAY = 4;
    public static final int TYPE_SDK = 5;
    public static final int TYPE_RECOMMEND = 6;

    public static final int TYPE_COUPONS = 8;
    public static final int TYPE_FAMILY_ACCOUNT = 9;
    public static final int TYPE_LOGIN = 10;
    public static final int TYPE_H5 = 11;
    /**
     * In this class the not-logged-in-pay code is 12, while FloatAdEntity uses 11 under the same
     * name, so isNoLoginPay checks different numbers in the two classes.
     */
    public static final int FLOAT_AD_TYPE_NOT_LOGIN_CAN_PAY = 12;

    public static final String SDK_DSJ_LIVE = "dsjLive";

    public int type;
    public AdJump jump;
    public String name;
    public int showTime;
    /**
     * May be null, in which case getQrUrl and getH5Url return "" and the numeric QR getters return
     * 0.
     */
    public Map<String, String> extra;
    public String pCode;

    /**
     * Starts at 0 and is changed only by addFailCount and resetFailCount; there is no upper bound.
     */
    public int failCount;

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getpCode() {
        return pCode;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    @Override
    public String adSdk() {
        // Returns the sdk field, which stays null until setSdk is called.
        return sdk;
    }

    public String getPCode() {
        return pCode;
    }

    public String sdk;

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    @Override
    public String adType() {
        if (type == TYPE_PIC) {
            return "图片";
        } else if (type == TYPE_VIDEO) {
            return "点播";
        } else if (type == TYPE_PAY) {
            return "支付";
        } else if (type == TYPE_SDK) {
            return "三方sdk";
        } else if (type == TYPE_RECOMMEND) {
            return "轮播推荐";
        }else if (type == TYPE_COUPONS){
            return "优惠券";
        }else {
            return "no";
        }
    }

    @Override
    public String adName() {
        return name;
    }

    @Override
    public AdJump adJump() {
        return jump;
    }

    public AdJump getJump() {
        return jump;
    }

    public void setJump(AdJump jump) {
        this.jump = jump;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    /**
     * 获取广告标签
     *
     * @return 标签
     */
    @Override
    public String getLabel() {
        // A null jump gives "" without calling AdLabelBuilder; otherwise the md5 comes from
        // getMd5.
        return jump == null ? "" : AdLabelBuilder.build(getMd5(), AdJumpUtil.getLabelId(jump), AdJumpUtil.getLabelName(jump));
    }

    @Override
    public String getMd5() {
        return jump == null ? "" : AdJumpUtil.getMd5(jump);
    }

    public boolean isAlbumQrcode() {
        return false;
    }

    public String getQrUrl(){
        // Gives "" when extra is null, but Map.get returns null when extra has no qrCodeUrl entry.
        return extra == null ? "" :extra.get(KEY_QR_URL);
    }

    public int getQrSize() {
        int size = 0;
        try {
            // A null extra, a missing key (null passed to parseInt) or a non-numeric value all
            // throw here and are caught, leaving 0. For example, "120" gives 120, while "12px" or
            // an absent key gives 0.
            size = Integer.parseInt(extra.get(KEY_QR_SIZE));
        } catch (Exception e) {
        }

        return size;
    }

    public int getQrX() {
        int x = 0;
        try {
            // Same parse-or-0 rule as getQrSize, applied to the qrX entry.
            x = Integer.parseInt(extra.get(KEY_QR_X));
        } catch (Exception e) {
        }

        return x;
    }

    public int getQrY() {
        int y = 0;
        try {
            // Same parse-or-0 rule, applied to the qrY entry.
            y = Integer.parseInt(extra.get(KEY_QR_Y));
        } catch (Exception e) {
        }
        return y;
    }

    public int getFailCount() {
        return failCount;
    }

    public void addFailCount() {
        failCount++;
    }

    public void resetFailCount() {
        failCount = 0;
    }

    public boolean isPay() {
        // Only type 4 counts as pay here.
        return TYPE_PAY == type;
    }

    public boolean isFamilyAccount() {
        return type == TYPE_FAMILY_ACCOUNT;
    }

    public boolean isLogin() {
        return type == TYPE_LOGIN;
    }

    public boolean isNoLoginPay() {
        return type == FLOAT_AD_TYPE_NOT_LOGIN_CAN_PAY;
    }

    public String getH5Url(){
        // Same rule as getQrUrl: "" for a null map, null for a missing h5Url entry.
        return extra == null ? "" :extra.get(KEY_H5_URL);
    }

    //音频链接，视频链接，图片链接和角标
    public static final String KEY_AUDIO = "audioUrl";
    public static final String KEY_VIDEO = "videoUrl";
    public static final String KEY_PIC = "picUrl";
    public static final String KEY_CORNER_IMG = "cornerImg";

    //图片及其宽高值
    public static final String KEY_AD_IMG = "adImg";
    public static final String KEY_AD_IMG_WIDTH = "adImgWidth";
    public static final String KEY_AD_IMG_HEIGHT = "adImgHeight";

    /**
     * The key getH5Url reads from extra.
     */
    public static final String KEY_H5_URL = "h5Url";

    //频道名称
    public static final String KEY_CHA_NAME = "channelName";
    //频道海报链接
    public static final String KEY_POSTER = "channelPoster";
    //频道的唯一ID
    public static final String KEY_CHA_ID = "chaId";
    //频道标签
    public static final String KEY_CHANNEL_TAG = "channelTag";
    //频道是否为会员频道
    public static final String KEY_VIP = "isVip";

    //广告二维码链接地址
    public static final String KEY_QR_URL = "qrCodeUrl";
    //广告二维码大小
    public static final String KEY_QR_SIZE = "qrSize";
    //广告二维码屏幕横坐标
    public static final String KEY_QR_X = "qrX";
    //广告二维码屏幕纵坐标
    public static final String KEY_QR_Y = "qrY";
}
