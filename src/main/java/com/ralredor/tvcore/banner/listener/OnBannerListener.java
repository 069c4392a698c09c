package com.ralredor.tvcore.banner.listener;

/**
 * Told when the page a carousel shows is clicked.
 */
public interface OnBannerListener<T> {
    void OnBannerClick(T data, int position);
}
