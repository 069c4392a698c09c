/*
 * Mutable settings for one grid section: which adapter handles it, its layout direction, a fixed
 * column count for the horizontal case, the spacing between items, and a base width and height.
 * Every value is a public field with a matching getter and setter, and nothing here checks or
 * derives them.
 */
package com.ralredor.newlive.home.menu.membercenter.grid.entity;

public class GridGroup {
    /**
     * The orientation values 1 and 2 share numbers with the adapter type constants below, so
     * compare orientation only against these two.
     */
    public static final int ORIENTARION_HORINAOTAL = 0X1;
    public static final int ORIENTARION_VERTICAL = 0X2;
    /**
     * The login and balance types sit at 100 and 101, apart from the 1 to 4 range of the mall
     * types.
     */
    public static final int ADAPTER_TYPE_LOGIN = 100;// 登录信息
    public static final int ADAPTER_TYPE_CASH = 101;//余额信息

    public static final int ADAPTER_TYPE_TEMP_COIN = 0X1;//临时用的
    public static final int ADAPTER_TYPE_COIN = 0X2;// 金币商城
    public static final int ADAPTER_TYPE_INTEGRAL = 0X3;// 积分商城
    public static final int ADAPTER_TYPE_MALL = 0X4;// 会员中心


    public int adapterType;// 分发类型
    public int orientation;//布局方向

    public int columns;//横向布局时固定列数
    public int space;//item的间距

    public int baseWidth;
    public int baseHeight;

    public int getBaseHeight() {
        return baseHeight;
    }

    public void setBaseHeight(int baseHeight) {
        this.baseHeight = baseHeight;
    }

    public int getSpace() {
        return space;
    }

    public int getBaseWidth() {
        return baseWidth;
    }

    public void setBaseWidth(int baseWidth) {
        this.baseWidth = baseWidth;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }


    public int getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }
}
