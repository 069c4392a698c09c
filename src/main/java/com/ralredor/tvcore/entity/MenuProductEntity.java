/*
 * Wraps a menu product reply made of an error code and a nested DataBean. The DataBean carries a
 * name and two image URLs, one for the focused and one for the unfocused menu state. The class
 * extends BaseJson, so it shares whatever that base provides for parsed replies.
 */
package com.ralredor.tvcore.entity;

import com.ralredor.tvcore.epg.model.BaseJson;

public class MenuProductEntity extends BaseJson {
    public DataBean data;
    /**
     * errcode is a boxed Integer, so it is null rather than zero when never set; check for null
     * before unboxing or compare with equals.
     */
    public Integer errcode;

    public DataBean getData() {
        return data;
    }

    public Integer getErrcode() {
        return errcode;
    }
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrcode(Integer errcode) {
        this.errcode = errcode;
    }

    public static class DataBean {

        public String name;
        public String MenuNoFocusProductUrl;
        public String MenuFocusProductUrl;

        public String getMenuFocusProductUrl() {
            return MenuFocusProductUrl;
        }
        public String getMenuNoFocusProductUrl() {
            return MenuNoFocusProductUrl;
        }

        public String getName() {
            return name;
        }

        public void setMenuFocusProductUrl(String MenuFocusProductUrl) {
            this.MenuFocusProductUrl = MenuFocusProductUrl;
        }

        public void setMenuNoFocusProductUrl(String MenuNoFocusProductUrl) {
            this.MenuNoFocusProductUrl = MenuNoFocusProductUrl;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
