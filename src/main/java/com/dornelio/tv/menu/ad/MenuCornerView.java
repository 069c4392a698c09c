/*
 * A corner advertisement view for the channel menu: it inflates a background image and a QR code
 * box, sizes them through ScreenScale, and listens for image loads. When the background loads, the
 * image is sized to the drawable and, if adShowing is true and the loaded model equals the
 * material URL of adConfigInfo, a ShowAdRunnable is posted to the main-thread handler. A failed
 * load calls dismissAd, which posts removal of this view and a call to
 * ChannelMenuView.onCornerAdFailed. Within this class adShowing is only cleared, in removeAdView.
 */
package com.dornelio.tv.menu.ad;

import common.AdCallBack;
import common.ImageDataSource;
import common.ImageLoadException;
import common.ImageLoadListener;
import common.ImageTarget;
import common.ShowAdRunnable;
import common.ViewUtils;
import common.ScreenScale;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tv.core.entity.ad.AdConfigInfo;
import com.dornelio.tv.menu.ChannelMenuView;
import com.dornelio.tv.menu.ChannelMenuView$3;
import com.xiaojing.tv.R;

/**
 * 频道菜单角落广告View
 */
public class MenuCornerView extends FrameLayout implements ImageLoadListener {
    /**
     * 广告回调事件的处理
     */
    public AdCallBack callBack;

    public final ImageView bgImage;//背景图片
    public final ImageView qrCodeImage;//二维码图片
    public RelativeLayout qrCodeLayout;//二维码容器

    //广告处理相关
    public Handler handler = new Handler(Looper.getMainLooper());
    public AdConfigInfo adConfigInfo;//广告数据信息
    /**
     * Read in onBackgroundLoaded so that a load finishing after removeAdView does not show the ad.
     */
    public boolean adShowing = false;

    /**
     * 移除自己的广告View
     */
    public void removeAdView() {
        // Any exception while detaching is swallowed, so adShowing is still reset below.
        try {
            // A null parent means the view is not attached, and nothing is removed.
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        } catch (Throwable t) {
            //
        }
        adShowing = false;
    }

    public MenuCornerView(Context context) {
        this(context, null);
    }

    public MenuCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate adds the layout to this FrameLayout and returns this
        // view, so the lookups below search its children.
        View rootView = inflater.inflate(R.layout.ad_menu_coner, this, true);
        bgImage = rootView.findViewById(R.id.iv_bg);
        qrCodeImage = rootView.findViewById(R.id.iv_qrcode);
        qrCodeLayout = rootView.findViewById(R.id.fl_qr_code);

        setBackgroundResource(R.color.colorBlack_0);
        ViewUtils.setSize(qrCodeLayout
                , ScreenScale.getInstance().scaleWidth(280)
                , ScreenScale.getInstance().scaleWidth(280));
        ViewUtils.setMargins(qrCodeLayout
                , 0
                , 0
                , ScreenScale.getInstance().scaleWidth(70)
                , ScreenScale.getInstance().scaleWidth(70));
        // The 260 image plus a margin of 10 on each side fills the 280 box exactly: 260 + 2 × 10 =
        // 280.
        ViewUtils.setSize(qrCodeImage
                , ScreenScale.getInstance().scaleWidth(260)
                , ScreenScale.getInstance().scaleWidth(260));
        int padding = ScreenScale.getInstance().scaleWidth(10);
        ViewUtils.setMargins(qrCodeImage, padding, padding, padding, padding);
    }

    public void setCallBack(AdCallBack callBack) {
        this.callBack = callBack;
    }

    public boolean onBackgroundLoaded(Drawable resource, Object model) {
        try {
            //设置背景的尺寸：使用背景图片的原始尺寸
            int backgroundImageWidth = resource.getIntrinsicWidth();
            int backgroundImageHeight = resource.getIntrinsicHeight();

            ViewUtils.setSize(bgImage, backgroundImageWidth, backgroundImageHeight);

            // A model that is not a String throws here, and the catch below skips showing the ad.
            final String loadUrl = (String) model;
            // Only a load for the current material URL shows the ad, so a late load for an earlier
            // URL is ignored. A null adConfigInfo or material URL throws and is caught.
            if (adShowing && adConfigInfo.getMaterialUrl().equals(loadUrl)) {
                handler.post(new ShowAdRunnable(this));
            }
        } catch (Throwable t) {
            //
        }
        // Returns false in every case, including after an exception.
        return false;
    }

    /**
     * Nothing happens without a callback. Otherwise the work is posted to the main looper, so the
     * view is removed and the menu notified on the UI thread.
     */
    public final void dismissAd(){
        if (callBack != null) {
            //没有绘制成功，隐藏自己
            handler.post(new Runnable() {
                @Override
                public void run() {
                    removeAdView();
                    // callBack is cast to ChannelMenuView$3 to reach this$0. The p_230 dimension
                    // of this$0, scaled by ScreenScale, is passed to onCornerAdFailed.
                    ChannelMenuView$3 menuCallBack = (ChannelMenuView$3) callBack;
                    ChannelMenuView.onCornerAdFailed(menuCallBack.this$0,
                            ScreenScale.getInstance().scaleWidth((int) menuCallBack.this$0.getResources().getDimension(R.dimen.p_230)));
                }
            });
        }
    }
    @Override
    public boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
        // The resource is cast to Drawable, and the result of onBackgroundLoaded, always false, is
        // passed through.
        return onBackgroundLoaded((Drawable)resource, model);
    }

    @Override
    public boolean onLoadFailed(ImageLoadException e, Object model, ImageTarget target, boolean isFirstResource) {
        dismissAd();
        return false;
    }
}
