package com.ralredor.tvcore.banner.holder;

import android.widget.ImageView;

/**
 * One carousel page: a picture filling the carousel.
 */
public class BannerImageHolder {
    public final ImageView imageView;

    public BannerImageHolder(ImageView imageView) {
        this.imageView = imageView;
    }
}
