/*
 * Abstract base for splash ad views: subclasses implement renderAds to show an ad from the list
 * and report outcomes through the UpgradeCallback stored by setCallBack.
 */
package com.ralredor.newlive.splash;

import android.content.Context;
import android.util.AttributeSet;

import com.ralredor.tvcore.entity.ad.model.StartAdInfo;
import com.ralredor.uicompat.scale.ScaleFrameLayout;

import java.util.List;

import app.core.UpgradeCallback;

public abstract class ISplashView extends ScaleFrameLayout {

    /**
     * May be null, so callers check it before each callback.
     */
    public UpgradeCallback listener;

    public abstract void renderAds(List<StartAdInfo> startAd);

    public ISplashView(Context context) {
        this(context, null);
    }

    public ISplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ISplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBack(UpgradeCallback listener) {
        this.listener = listener;
    }

}
