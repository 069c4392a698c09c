package com.ralredor.tvcore.banner.adapter;

import android.widget.ImageView;

import com.ralredor.tvcore.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Gives a carousel its pages: the data list, and the picture of each page, bound by the subclass.
 */
public abstract class BannerImageAdapter<T> {
    public List<T> datas;
    public Runnable observer;

    public BannerImageAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract void onBindView(BannerImageHolder holder, T data, int position, int size);

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    public int getRealCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getData(int position) {
        return datas.get(position);
    }

    public BannerImageHolder createHolder(ImageView view) {
        return new BannerImageHolder(view);
    }

    /** Tells the carousel showing these pages to show them again. */
    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }
}
