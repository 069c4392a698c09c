/*
 * Corner ad view for the menu. show attaches it, invisible, to the bottom right of a container and
 * loads the ad background through ImageLoadHelper, with the view itself as Glide's
 * RequestListener. When the image for the current info arrives, handleJump either builds a QR code
 * on TaskExecutor2 for a type-3 jump with a url, or simply reveals the view. Both paths end on the
 * main handler setting alpha to 1. reset detaches the view and clears shown, so loads that finish
 * afterwards are ignored.
 */
package com.ralredor.newlive.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralredor.tvcore.entity.ad.model.MenuCornerInfo;
import com.xiaojing.tv.R;

import java.util.List;

import app.core.ImageLoadHelper;
import app.core.QrCodeUtils;
import app.core.ScreenAdapter;
import app.core.TaskExecutor2;

public class MenuCornerView extends FrameLayout implements RequestListener<Drawable> {
    /**
     * Handler on the main looper; Glide callbacks and QR generation post through it so that view
     * changes happen on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public final ImageView bgImage;
    public final ImageView qrImage;
    public MenuCornerInfo info;
    public FrameLayout qrContainer;
    public boolean shown = false;
    /**
     * handleJump gives up once this reaches 5; show and reset set it back to 0.
     */
    public int retryCount = 0;

    public MenuCornerView(Context context) {
        this(context, null);
    }

    public MenuCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final View view = LayoutInflater.from(context).inflate(R.layout.ad_menu_coner, this, true);
        bgImage = view.findViewById(R.id.iv_bg);
        qrImage = view.findViewById(R.id.iv_qrcode);
        qrContainer = view.findViewById(R.id.fl_qr_code);
        setBackgroundResource(R.color.colorBlack_0);
        // The QR frame is a 280-unit square, scaled for the screen and inset 70 units from the
        // right and bottom.
        LayoutParams qrContainerLp = (LayoutParams) qrContainer.getLayoutParams();
        int qrContainerSize = ScreenAdapter.getInstance().scaleSize(280);
        int qrContainerMarginSize = ScreenAdapter.getInstance().scaleSize(70);
        qrContainerLp.width = qrContainerSize;
        qrContainerLp.height = qrContainerSize;
        qrContainerLp.rightMargin = qrContainerMarginSize;
        qrContainerLp.bottomMargin = qrContainerMarginSize;
        qrContainer.setLayoutParams(qrContainerLp);
    }

    public void show(ViewGroup container, List<MenuCornerInfo> list) {
        if (container == null || list == null || list.size() <= 0) {
            return;
        }
        // Only the first non-null entry is used, because the method returns right after handling
        // it.
        for (MenuCornerInfo info : list) {
            if (info == null) {
                continue;
            }
            addToGroup(container, info);
            shown = true;
            retryCount = 0;
            this.info = info;
            // Posted, so the load starts from the UI thread after the view has been added.
            bgImage.post(() -> app.core.ImageLoadHelper.load2(getContext(), info.getMaterialUrl(), bgImage, this));
            return;
        }
    }

    public final void addToGroup(ViewGroup container, MenuCornerInfo info) {
        try {
            // Alpha 0 hides the view until handleJump or setQrBitmap shows it.
            setAlpha(0);
            removeFromParent();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            // Whether or not layout params already exist, the width is the info's width scaled by
            // ScreenAdapter and the height fills the parent.
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(ScreenAdapter.getInstance().scaleWidth(info.getWidth()), FrameLayout.LayoutParams.MATCH_PARENT);
            } else {
                lp.width = ScreenAdapter.getInstance().scaleWidth(info.getWidth());
                lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // Index 0 puts the view first in the container, beneath later children.
            container.addView(this, 0, lp);
        } catch (Throwable ex) {
        }
    }

    public void reset() {
        removeFromParent();
        shown = false;
        retryCount = 0;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        try {
            // Ignores results after reset or from a load whose url no longer matches info; a
            // non-String model throws, and the exception is swallowed.
            if (shown && info.getMaterialUrl().equals((String) model)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleJump();
                    }
                });
            }
        } catch (Throwable ex) {
        }
        return false;
    }

    public final void handleJump() {
        if (retryCount >= 5) {
            return;
        }
        if (info.getJump() != null) {
            // 跳转类型 3：显示二维码
            if (info.getJump().getType() == 3) {
                // Only a non-empty url value leads to a QR code; every other case just reveals the
                // view.
                if (info.getJump().getValue() != null) {
                    if (info.getJump().getValue().get("url") != null &&
                            !TextUtils.isEmpty(info.getJump().getValue().get("url"))) {
                        loadQrCode(info.getJump().getValue().get("url"));
                        return;
                    }
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                setAlpha(1);
            }
        });
    }

    public final void loadQrCode(String url) {
        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The bitmap is built off the main thread at a scaled size of 260, inside the 280
                // frame.
                Bitmap bitmap = QrCodeUtils.createQrBitmap(url, ScreenAdapter.getInstance().scaleSize(260), 0);
                setQrBitmap(bitmap);
            }
        });
    }

    public final void setQrBitmap(Bitmap bitmap) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setAlpha(1);
                app.core.ImageLoadHelper.loadBitmap(qrImage.getContext(), bitmap, qrImage);
            }
        });
    }

    public final void removeFromParent() {
        try {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        } catch (Throwable ex) {
        }
    }
}
