package com.ralredor.newlive.home.menu.membercenter.grid.entity;

import java.util.List;

/**
 * What a member-centre tile leads to: its type (100 temp coins, 5 a task, else goods), the goods'
 * category (6 a reward, 2 ad-free, 3 other rights), the code and name, the SKUs it can be
 * exchanged for, and the QR url and text shown for it.
 */
public class Attribute {
    public int type;
    public int cateType;
    public String code;
    public String name;
    public String url;
    public String info;
    public List<SkuInfo> skuList;

    public int getType() {
        return type;
    }

    public int getCateType() {
        return cateType;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getInfo() {
        return info;
    }

    public List<SkuInfo> getSkuList() {
        return skuList;
    }
}
