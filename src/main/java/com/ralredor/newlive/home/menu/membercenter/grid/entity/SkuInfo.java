/*
 * Holds one SKU's code, integer price, unit text and sp1 value, each with a plain getter and
 * setter and no validation or conversion between them.
 */
package com.ralredor.newlive.home.menu.membercenter.grid.entity;

public class SkuInfo {
    public String skuCode;
    /**
     * Price is an int, so no fractional amount can be stored here.
     */
    public int price;
    public String unit;
    public int sp1;

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getSp1() {
        return sp1;
    }

    public void setSp1(int sp1) {
        this.sp1 = sp1;
    }
}
