/*
 * Response wrapper whose payload is a list of ProductItemData, each describing one product by
 * titles, two prices, a corner text and pCode. ChannelUnlockConfigEntity reuses the same item
 * class for its recommended products.
 */
package com.tv.core.entity;

import com.ralredor.tvcore.entity.BaseResponseEntity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 获取WX产品列表返回Response实体
 */
@Keep
public class WXProductListResponseEntity extends BaseResponseEntity<List<WXProductListResponseEntity.ProductItemData>> {
    @Keep
    public static class ProductItemData implements Serializable {
        private String title;
        private String subtitle;
        /**
         * Both prices are plain ints whose unit is not fixed here, and nothing checks that price
         * does not exceed originPrice.
         */
        private int originPrice;
        private int price;
        private String cornerText;
        private String pCode;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public int getOriginPrice() {
            return originPrice;
        }

        public void setOriginPrice(int originPrice) {
            this.originPrice = originPrice;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getCornerText() {
            return cornerText;
        }

        public void setCornerText(String cornerText) {
            this.cornerText = cornerText;
        }

        /**
         * The lowercase p after get and set matches the field name pCode exactly; the property
         * name a mapper derives from these accessors depends on that spelling.
         */
        public String getpCode() {
            return pCode;
        }

        public void setpCode(String pCode) {
            this.pCode = pCode;
        }
    }
}
