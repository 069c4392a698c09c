/*
 * Holds one product offer for display and payment: its name and type, the QR code and its text,
 * prices, selling line, coupon choice and background image URLs. The only logic is a payment
 * countdown kept across reads. resetLastCountDownTime stamps an uptime moment. getCountTime then
 * subtracts the uptime elapsed since that stamp from countTime, and restarts at ten minutes once
 * the time runs out. All other members are plain public fields with matching getters and setters.
 */
package com.ralredor.tvcore.product;

import android.os.SystemClock;

import androidx.annotation.Keep;

import com.ralredor.tvcore.coupons.model.CouponInfo;

import java.util.List;

/**
 * 运营产品数据实体类
 */
@Keep
public class ProductEntity {

    /**
     * Values for type; a new entity starts as TYPE_DEFAULT_PRODUCT.
     */
    public static final int TYPE_DEFAULT_PRODUCT = 0;
    public static final int TYPE_OPERATE_PRODUCT = 1;

    /**
     * Values for deductType. TYPE_DEDUCT_BALANCE has the same value 1 as TYPE_OPERATE_PRODUCT, so
     * compare each constant only with its own field.
     */
    public static final int TYPE_DEDUCT_BALANCE = 1;
    public static final int TYPE_DEDUCT_COUPON = 2;

    public String name;
    public int type = TYPE_DEFAULT_PRODUCT;
    public String qrCode;
    public String qrDoc;
    /**
     * Remaining countdown in milliseconds, starting at 600000 (ten minutes); getCountTime lowers
     * it in place.
     */
    public long countTime = 10 * 60 * 1000;
    /**
     * An uptime stamp from SystemClock.uptimeMillis; -1 means none, and getCountTime only deducts
     * while it is above zero.
     */
    public long lastCountDownTime = -1;

    public int price; // 二维码付款金额（抵扣后）
    public int originalPrice; // 原价
    public int minPrice; // sku支持的最小价格
    public String priceUnit; // 价格的单位

    public String subTitle; // 宣传话术
    public String code; // 标识码

    // 优惠券相关
    public int deductType; // 抵扣方式（1金额抵扣，2优惠券抵扣）
    public int deductPrice; // 抵扣金额（分）
    public String picUrl; // 产品图片
    public int cateType; // 全屏二维码弹窗类型
    public CouponInfo coupon; // 选中的优惠券信息

    public List<String> bgUrls; // 要加载的背景图 url 的列表

    public List<String> getBgUrls() {
        return bgUrls;
    }

    public int getCateType() {
        return cateType;
    }

    public String getCode() {
        return code;
    }

    /**
     * The stamp is not moved here, so a second call without a new stamp subtracts the whole span
     * again from the already lowered value. Example: countTime 600000, stamp 100000, call at
     * uptime 160000 gives 540000.
     */
    public long getCountTime() {
        if (lastCountDownTime > 0) {
            countTime = countTime - (SystemClock.uptimeMillis() - lastCountDownTime);
        }
        // Once the deduction reaches zero or below it restarts at ten minutes, so the result is
        // always positive.
        if (countTime <= 0) {
            countTime = 10 * 60 * 1000;
        }
        return countTime;
    }

    public CouponInfo getCoupon() {
        return coupon;
    }

    public int getDeductPrice() {
        return deductPrice;
    }

    public int getDeductType() {
        return deductType;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public String getName() {
        return name;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getQrDoc() {
        return qrDoc;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getType() {
        return type;
    }

    /**
     * Takes a SystemClock.uptimeMillis value, because getCountTime subtracts it from that clock;
     * zero or a negative value turns deduction off.
     */
    public void resetLastCountDownTime(long lastCountDownTimeStamp) {
        lastCountDownTime = lastCountDownTimeStamp;
    }

    public void setCateType(int cateType) {
        this.cateType = cateType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoupon(CouponInfo coupon) {
        this.coupon = coupon;
    }

    public void setDeductPrice(int deductPrice) {
        this.deductPrice = deductPrice;
    }

    public void setDeductType(int deductType) {
        this.deductType = deductType;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public ProductEntity() {

    }

    /**
     * Prices, deduct fields, coupon and countdown keep their defaults here.
     */
    public ProductEntity(String name, int type, String qrCode, String qrDoc, List<String> bgUrls) {
        this.name = name;
        this.type = type;
        this.qrCode = qrCode;
        this.qrDoc = qrDoc;
        this.bgUrls = bgUrls;
    }


}
