/*
 * Ad response whose data payload is AdData, carrying the right-corner menu ads and the start-up
 * ads. AdConstant.filterAd removes unusable entries from both lists in place, so the lists held
 * here must support removal.
 */
package com.ralredor.tvcore.entity.ad.model;

import androidx.annotation.Keep;

import com.ralredor.tvcore.entity.BaseResponseEntity;

import java.util.List;

@Keep
public class AdResponseEntity extends BaseResponseEntity<AdResponseEntity.AdData> {
    @Keep
    public static class AdData {
        public List<MenuCornerInfo> rightCorner;

        public List<MenuCornerInfo> getRightCorner() {
            return rightCorner;
        }

        public void setRightCorner(List<MenuCornerInfo> rightCorner) {
            this.rightCorner = rightCorner;
        }

        public List<StartAdInfo> getStartUp() {
            return startUp;
        }

        public void setStartUp(List<StartAdInfo> startUp) {
            this.startUp = startUp;
        }

        /**
         * Filtered by AdConstant.filterStartAd; null is allowed and skipped.
         */
        public List<StartAdInfo> startUp;
    }

}
