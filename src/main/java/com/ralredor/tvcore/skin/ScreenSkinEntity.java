/*
 * The image set for the launch, splash and logo screens: a background, two images and a string
 * named line. All are plain strings, with no checks or parsing.
 */
package com.ralredor.tvcore.skin;

import androidx.annotation.Keep;

/**
 * 启动屏、开屏、logo图片信息
 */
@Keep
public class ScreenSkinEntity {

    /**
     * bg : 背景图
     * src1 : 图片1
     * src2 ; 图片2
     * */

    public String bg;

    /**
     * line is set and read like the other three, but the field list above does not name it.
     */
    public String line;

    public String src1;

    public String src2;

    public String getBg() {
        return bg;
    }

    public String getLine() {
        return line;
    }

    public String getSrc1() {
        return src1;
    }

    public String getSrc2() {
        return src2;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setSrc1(String src1) {
        this.src1 = src1;
    }

    public void setSrc2(String src2) {
        this.src2 = src2;
    }
}
