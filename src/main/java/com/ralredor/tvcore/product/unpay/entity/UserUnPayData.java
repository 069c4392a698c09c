/*
 * Data for the setup screen shown to users who have not paid: a list of carousel banners, and a
 * pType that picks the content, with webUrl or pCode as its payload. It has fields and accessors
 * only; nothing here reads pType.
 */
package com.ralredor.tvcore.product.unpay.entity;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 未支付的用户，引导设置界面展示的数据
 */
@Keep
public class UserUnPayData {

    /**
     * String values meant for pType. The field note pairs webUrl with WEB and pCode with NATIVE.
     */
    public static final String DEFAULT = "no";

    public static final String WEB = "h5";
    public static final String NATIVE = "native";

    public List<UserBannerEntity> carousel;

    public String pType; // 类型  （default、web、native）
    public String webUrl;// webUrl type = web才有
    public String pCode; // native时 code

    public List<UserBannerEntity> getCarousel() {
        return carousel;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getpCode() {
        return pCode;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    public String getpType() {
        return pType;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }


    public void setCarousel(List<UserBannerEntity> carousel) {
        this.carousel = carousel;
    }
}
