/*
 * Holds one entry's timestamp text, key, image, interval, position, title and url, plus two nested
 * static classes. Those classes describe a code image and its background with sizes and offsets.
 * Every member has a plain getter and setter that does no validation.
 */
package com.ralredor.tvcore.discovery.entity;

import androidx.annotation.Keep;

@Keep
public class BannerEntity {

    /**
     * Stored as the String it was given; nothing here parses it into a time.
     */
    public String create_at;
    public String fkey;
    public String image;
    /**
     * Boxed Integer fields stay null when unset. Unboxing a null getter result into an int throws
     * NullPointerException, so callers must check for null first.
     */
    public Integer interval;
    public Integer position;
    public QrcodeBean qrcode;
    public QrcodeBackgroundBean qrcode_background;
    public String title;
    public String url;

    public String getCreate_at() {
        return create_at;
    }

    public String getFkey() {
        return fkey;
    }

    public String getImage() {
        return image;
    }

    public Integer getInterval() {
        return interval;
    }

    public Integer getPosition() {
        return position;
    }

    public QrcodeBean getQrcode() {
        return qrcode;
    }

    public QrcodeBackgroundBean getQrcode_background() {
        return qrcode_background;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setFkey(String fkey) {
        this.fkey = fkey;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setQrcode(QrcodeBean qrcode) {
        this.qrcode = qrcode;
    }

    public void setQrcode_background(QrcodeBackgroundBean qrcode_background) {
        this.qrcode_background = qrcode_background;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Static nested class, so it can be created without a BannerEntity. Holds the code image's
     * url, name, size and its left and right offsets.
     */
    public static class QrcodeBean {

        /**
         * Like the outer Integer fields, these are null until set.
         */
        public Integer left_offset;
        public String name;
        public Integer right_offset;
        public Integer size;
        public String url;

        public Integer getLeft_offset() {
            return left_offset;
        }

        public String getName() {
            return name;
        }

        public Integer getRight_offset() {
            return right_offset;
        }

        public Integer getSize() {
            return size;
        }

        public String getUrl() {
            return url;
        }

        public void setLeft_offset(Integer left_offset) {
            this.left_offset = left_offset;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRight_offset(Integer right_offset) {
            this.right_offset = right_offset;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Static nested class holding the background image's url, width, height and left and right
     * offsets.
     */
    public static class QrcodeBackgroundBean {

        /**
         * These Integer fields are null when unset and must be checked before unboxing.
         */
        public Integer height;
        public Integer left_offset;
        public Integer right_offset;
        public String url;
        public Integer width;

        public Integer getHeight() {
            return height;
        }

        public Integer getLeft_offset() {
            return left_offset;
        }

        public Integer getRight_offset() {
            return right_offset;
        }

        public String getUrl() {
            return url;
        }

        public Integer getWidth() {
            return width;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public void setLeft_offset(Integer left_offset) {
            this.left_offset = left_offset;
        }

        public void setRight_offset(Integer right_offset) {
            this.right_offset = right_offset;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }
    }
}
