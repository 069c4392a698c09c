/*
 * Prunes parsed ad lists in place so that only displayable entries remain. filterAd runs the
 * start-up filter and the right-corner filter on one AdData. Each filter walks its list with an
 * Iterator and removes through it, which avoids a ConcurrentModificationException during the loop.
 * The lists therefore must support removal, and null or empty lists are left untouched.
 */
package com.ralredor.tvcore.entity.ad.model;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class AdConstant {
    public static final int VIEW_TYPE_PNG = 1;

    public static final int VIEW_TYPE_VIDEO = 2;

    /**
     * Jump types compared with AdJumpBean.getType() in the filters below.
     */
    public static final int JUMP_TYPE_PRODUCT = 1;

    public static final int JUMP_TYPE_H5_PRODUCT = 2;

    public static final int JUMP_TYPE_CUSTOM_URL = 3;

    public static void filterAd(AdResponseEntity.AdData data) {
        if (data == null) {
            return;
        }
        filterStartAd(data.getStartUp());
        filterMenuRightAd(data.getRightCorner());
    }

    /**
     * A corner entry stays only with a non-empty material URL, a positive width and the PNG view
     * type. An entry without a jump is kept; one whose jump type is neither 2 nor 3 is dropped.
     * For example, a PNG of width 200 with jump type 1 is removed.
     */
    public static void filterMenuRightAd(List<MenuCornerInfo> mArray) {
        if (mArray != null && mArray.size() > 0) {
            for (Iterator<MenuCornerInfo> it = mArray.iterator(); it.hasNext(); ) {
                MenuCornerInfo info = it.next();
                if (info == null || TextUtils.isEmpty(info.getMaterialUrl()) || info.getWidth() <= 0) {
                    it.remove();
                } else if (info.getViewType() != VIEW_TYPE_PNG) {
                    it.remove();
                } else {
                    if (info.getJump() == null) {
                        continue;
                    }
                    if (info.getJump().getType() != JUMP_TYPE_H5_PRODUCT && info.getJump().getType() != JUMP_TYPE_CUSTOM_URL) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * A start-up entry needs a non-empty material URL, a show time above zero and a PNG or video
     * view type. If it has a jump, only type 1 survives; a missing jump keeps the entry.
     */
    public static void filterStartAd(List<StartAdInfo> mArray) {
        if (mArray != null && mArray.size() > 0) {
            for (Iterator<StartAdInfo> it = mArray.iterator(); it.hasNext(); ) {
                StartAdInfo info = it.next();
                if (info == null || TextUtils.isEmpty(info.getMaterialUrl()) || info.getShowTime() <= 0) {
                    it.remove();
                } else if (info.getViewType() != VIEW_TYPE_PNG && info.getViewType() != VIEW_TYPE_VIDEO) {
                    it.remove();
                } else {
                    if (info.getJump() == null) {
                        continue;
                    }
                    if (info.getJump().getType() != JUMP_TYPE_PRODUCT) {
                        it.remove();
                    }
                }
            }
        }
    }
}
