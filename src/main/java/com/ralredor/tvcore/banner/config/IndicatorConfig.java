package com.ralredor.tvcore.banner.config;

/**
 * Where a carousel's page indicator sits.
 */
public class IndicatorConfig {

    /** The indicator's margins from the carousel's edges, in pixels. */
    public static class Margins {
        public final int leftMargin;
        public final int topMargin;
        public final int rightMargin;
        public final int bottomMargin;

        public Margins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
            this.rightMargin = rightMargin;
            this.bottomMargin = bottomMargin;
        }
    }
}
