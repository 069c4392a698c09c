/*
 * Holds one record's deduction amount, deduction kind, validity times and kind as public mutable
 * fields. Each field also has a plain getter and setter, and the class defines int codes for the
 * two kind fields.
 */
package com.ralredor.tvcore.coupons.model;

public class CouponInfo {
    /**
     * Codes for the type field; the setter never checks them, so any int can be stored, including
     * the default 0.
     */
    public static final int TYPE_NEW_COMMON = 1;
    public static final int TYPE_NEW_USER = 2;
    public static final int TYPE_FIRST_SINGLE = 3;

    /**
     * Codes for deductType; like the type codes, they are not enforced by setDeductType.
     */
    public static final int DEDUCT_TYPE_DISCOUNT = 1;
    public static final int DEDUCT_TYPE_MONEY = 2;

    public int deductNum;
    public int deductType; //扣款类型
    /**
     * Stored as a raw long; nothing here checks its unit or that it comes after stime.
     */
    public long etime; //优惠券有效期
    public long stime;
    public int type; //优惠券类型

    public int getDeductNum() {
        return deductNum;
    }

    public int getDeductType() {
        return deductType;
    }

    public long getEtime() {
        return etime;
    }

    public long getStime() {
        return stime;
    }

    public int getType() {
        return type;
    }

    public void setDeductNum(int deductNum) {
        this.deductNum = deductNum;
    }

    public void setDeductType(int deductType) {
        this.deductType = deductType;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
