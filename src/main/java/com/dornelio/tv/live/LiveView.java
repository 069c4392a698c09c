/*
 * Builds the live-playback overlay. It inflates one layout and keeps references to each overlay
 * piece: channel number, time-shift tip, volume and brightness bar, play bill, loading, offline
 * notice, screen ads, pay-success image, channel-unlock QR page and half-screen product list. The
 * host drives it through ILiveView methods that mostly toggle visibility and fill content from
 * shared static state such as ChannelState.currentChannel and LiveState. Both QrCodePresenter
 * callbacks share the LiveState unlock flags: a ready QR arms pendingUnlock, and the first pay
 * success after that refreshes the unlock state, replays the channel and sets unlockDone.
 * Listeners registered through addListener hear about ad and play-bill visibility until the view
 * is detached.
 */
package com.dornelio.tv.live;

import ___.AdManager;
import ___.Analytics;
import ___.AppConfig;
import ___.AppEventBus;
import ___.CacheMode;
import ___.ChannelChecker;
import ___.ChannelInfo;
import ___.ChannelState;
import ___.CommonDialog;
import ___.ContentRepository;
import ___.CornerTransform;
import ___.DeviceFlags;
import ___.DnsCallback;
import ___.DnsResolver;
import ___.EventReporter;
import ___.FeatureFlags;
import ___.ImageLoader;
import ___.ImageOptions;
import ___.ImageRequest;
import ___.ItemViewHolderBase;
import ___.LiveCallback;
import ___.LiveClickListener;
import ___.LiveListener;
import ___.LiveState;
import ___.LoginAction;
import ___.MainThreadUtils;
import ___.MenuDialog;
import ___.OnItemClickListener;
import ___.PlayBillCallback;
import ___.PlayCountStore;
import ___.PlayStateEvent;
import ___.PlayerState;
import ___.PluginClassRef;
import ___.PluginHolder;
import ___.ProductAdapter;
import ___.ProductFocusListener;
import ___.ProductScrollListener;
import ___.QrCallback;
import ___.QrCodePresenter;
import ___.ReflectUtils;
import ___.ScreenScale;
import app.core.StringUtils;
import ___.UrlUtils;
import ___.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;

import com.tv.core.entity.ContentEntity;
import com.tv.core.entity.WXProductListResponseEntity;
import com.tv.core.entity.ad.AdConfigInfo;
import com.tv.core.entity.unlock.ChannelUnlockConfigEntity;
import com.tv.core.main.LiveActivity;
import com.tv.core.ui.ILiveView;
import com.tv.core.ui.custom.CountdownView;
import com.tv.core.ui.custom.ProgressBarView;
import com.dornelio.tv.login.LoginUnlockView;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements PlayBillView.VisibilityListener because the constructor registers this view with its
 * own play bill, so the bill's show and hide changes arrive in onPbvShowChanged and are forwarded
 * to the registered listeners.
 */
public class LiveView extends ILiveView implements PlayBillView.VisibilityListener {

    public static final int FLAG_NONE = 0;

    public final FrameLayout playerContainer;
    public final ImageView shoppingBanner;
    public final ChannelInvalidView channelInvalidView;
    public final LinearLayout channelInvalidLayout;
    public final CountdownView channelInvalidCountdown;
    public final TextView channelNumText;
    public final FrameLayout timeShiftTipLayout;
    public final View timeShiftTipIcon;
    public final TextView timeShiftTipText;
    public final FrameLayout gestureLayout;
    public final View gestureIcon;
    public final ProgressBarView gestureProgress;
    public final PlayBillView playBill;
    public final PlayLoadingView playLoading;
    public final NetworkOfflineView networkOffline;
    public final View clockView;
    public final ImageView fullScreenAdImage;
    public final GifImageView fullScreenGifAd;
    public final ImageView rightAdImage;
    public final GifImageView rightGifAd;
    public final ImageView paySuccessImage;
    /**
     * Orientation last passed to showChannelUnlock. The product QR callback reports the
     * half-screen label when it is 0 and the full-screen label for any other value.
     */
    public int screenOrientation;
    public final RelativeLayout channelUnlockScan;
    public final FrameLayout previewDisableLayout;
    public final ImageView unlockBgImage;
    public final ImageView unlockHeaderImage;
    public final TextView unlockText;
    public final ImageView unlockRightImage;
    /**
     * QR presenter for the full-screen unlock page inside previewDisableLayout. showChannelUnlock
     * switches its jointMode from the channel's QR code type and calls updateLayout only when the
     * mode actually changes.
     */
    public final QrCodePresenter unlockQrHelper;
    public final LinearLayout unlockHintLayout;
    public final TextView unlockHintText;
    public final ImageView unlockImage;
    public final FrameLayout previewEndLayout;
    /**
     * Height of 17 design units, converted to screen pixels by ScreenScale when the view is built.
     */
    public int topMargin;
    public ProgressBar productLoading;
    public FrameLayout productDataLayout;
    public TextView productAgreementText;
    public FrameLayout productContainerLayout;
    public VerticalGridView productGrid;
    public ImageView productLogoImage;
    /**
     * QR presenter inside the product panel. Its ready callback reads productItem, and any failure
     * there, including a null item, is swallowed, so only the click report is lost.
     */
    public QrCodePresenter productQrHelper;
    /**
     * Product whose title and price the product QR callback reports when a code becomes ready.
     */
    public WXProductListResponseEntity.ProductItemData productItem;
    /**
     * Created lazily by addListener and set back to null on detach, so null means no listeners.
     * Both notify methods check for null and for empty before looping.
     */
    public List<LiveListener> listeners;
    /**
     * Login-unlock overlay. refreshLoginUnlock shows it and restarts its QR scan, and
     * hideLoginUnlock resets the scan and hides it.
     */
    public LoginUnlockView loginUnlockView;

    /**
     * Chains with no attributes, so every construction path ends in the three-argument constructor
     * that inflates the layout.
     */
    public LiveView(Context context) {
        this(context, null);
    }

    /**
     * Chains with default style 0 to the inflating constructor.
     */
    public LiveView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * The layout is inflated with attachToRoot true, so root is this view itself and each lookup
     * below searches this view's hierarchy. All final fields must be assigned in this constructor.
     */
    public LiveView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.layout_live, this, true);
        playerContainer = root.findViewById(R.id.fl_live_player_container);
        shoppingBanner = root.findViewById(R.id.iv_live_shopping_banner);
        channelInvalidView = root.findViewById(R.id.civ_live_channel_invalid);
        channelInvalidLayout = root.findViewById(R.id.ll_live_channel_invalid);
        channelInvalidCountdown = root.findViewById(R.id.cv_live_channel_invalid);
        channelNumText = root.findViewById(R.id.tv_live_channel_num);
        timeShiftTipLayout = root.findViewById(R.id.fl_live_shift_tip);
        // The tip icon and text are looked up inside the tip layout, which narrows the search to
        // that subtree.
        timeShiftTipIcon = timeShiftTipLayout.findViewById(R.id.v_live_shift_tip);
        timeShiftTipText = timeShiftTipLayout.findViewById(R.id.tv_live_shift_tip);
        gestureLayout = root.findViewById(R.id.fl_live_gesture);
        gestureIcon = root.findViewById(R.id.v_live_gesture);
        gestureProgress = root.findViewById(R.id.pbv_live_gesture);
        playBill = root.findViewById(R.id.pbv_live_playbill);
        playLoading = root.findViewById(R.id.plv_live_loading);
        networkOffline = root.findViewById(R.id.nov_network_offline);
        clockView = root.findViewById(R.id.dcv_live_clock);
        fullScreenAdImage = root.findViewById(R.id.img_screen_ad_full);
        fullScreenGifAd = root.findViewById(R.id.img_screen_gif_ad_full);
        rightAdImage = root.findViewById(R.id.img_screen_ad_right);
        rightGifAd = root.findViewById(R.id.img_screen_gif_ad_right);
        paySuccessImage = root.findViewById(R.id.img_pay_vip_success);
        channelUnlockScan = root.findViewById(R.id.rl_channel_unlock_scan);
        previewDisableLayout = root.findViewById(R.id.fl_channel_preview_play_disable);
        unlockBgImage = root.findViewById(R.id.img_channel_unlock_bg);
        unlockHeaderImage = root.findViewById(R.id.img_channel_unlock_header);
        unlockText = root.findViewById(R.id.tv_channel_unlock_text);
        unlockRightImage = root.findViewById(R.id.img_channel_unlock_right);

        // Callback for the full-screen unlock QR. onQrReady arms a pending unlock, onPaySuccess
        // consumes it once, and visibility changes are ignored.
        unlockQrHelper = new QrCodePresenter(context, root.findViewById(R.id.fl_unlock_qr_code), false, new QrCallback() {
            @Override
            public void onQrReady() {
                // Arming means setting pendingUnlock and clearing unlockDone, so the next pay
                // success from either presenter takes effect.
                LiveState.pendingUnlock = true;
                LiveState.unlockDone = false;
                LiveState.unlockSource = "14";
            }

            @Override
            public void onPaySuccess() {
                // The callback field is copied to a local so that the null check and the cast use
                // the same reference. The cast assumes the host installed a LiveCallback, and any
                // other type throws ClassCastException.
                ILiveView.Callback cb = callback;
                if (cb != null) {
                    LiveCallback liveCallback = (LiveCallback) cb;
                    // Only the first success after a ready QR acts, because unlockDone is set at
                    // the end. A repeated success callback skips the refresh, the replay and the
                    // tip.
                    if (LiveState.pendingUnlock && !LiveState.unlockDone) {
                        // The order is: refresh the activity's unlock state, replay the current
                        // channel, then show the success tip.
                        liveCallback.activity.refreshUnlockState();
                        liveCallback.activity.replayChannel();
                        liveCallback.activity.showTip(true, "开通成功，会员权益已解锁");
                        LiveState.unlockDone = true;
                    }
                }
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
            }
        });
        // Sets the shared unlock source once the first presenter is built. The ready callbacks
        // overwrite it with their own values when a QR is ready.
        LiveState.unlockSource = "24";
        unlockHintLayout = root.findViewById(R.id.ll_channel_unlock_hint);
        unlockHintText = root.findViewById(R.id.tv_channel_unlock_hint);
        unlockImage = root.findViewById(R.id.img_channel_unlock);
        previewEndLayout = root.findViewById(R.id.fl_channel_preview_play_end);
        // scaleHeight converts 17 design units to the current screen height.
        topMargin = ScreenScale.getInstance().scaleHeight(17);
        productLoading = root.findViewById(R.id.pb_product_loading);
        productDataLayout = root.findViewById(R.id.fl_product_data);
        productAgreementText = productDataLayout.findViewById(R.id.tv_product_agreement);
        productContainerLayout = productDataLayout.findViewById(R.id.fl_product_container);
        productGrid = productContainerLayout.findViewById(R.id.vgv_product_products);
        productLogoImage = productDataLayout.findViewById(R.id.img_product_logo_header);

        // Product-panel QR presenter. It arms the unlock like the other presenter, and in addition
        // reports a product click when a code is ready and a purchase on success.
        productQrHelper = new QrCodePresenter(context, productDataLayout.findViewById(R.id.fl_product_qr_code), true, new QrCallback() {
            @Override
            public void onQrReady() {
                LiveState.pendingUnlock = true;
                LiveState.unlockDone = false;
                LiveState.unlockSource = "24";
                try {
                    // A screenOrientation of 0 maps to the half-screen label and any other value
                    // to full-screen. Reporting errors are swallowed, so the unlock flags set
                    // above stay armed.
                    EventReporter.reportProductClick(screenOrientation == 0 ? "半屏" : "全屏",
                            productItem.getTitle(), productItem.getPrice());
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onPaySuccess() {
                ILiveView.Callback cb = callback;
                if (cb != null) {
                    LiveCallback liveCallback = (LiveCallback) cb;
                    if (LiveState.pendingUnlock && !LiveState.unlockDone) {
                        liveCallback.activity.refreshUnlockState();
                        liveCallback.activity.replayChannel();
                        liveCallback.activity.showTip(true, "开通成功，会员权益已解锁");
                        LiveState.unlockDone = true;
                        // The purchase report reads LiveState.orientation and
                        // LiveState.selectedProduct, not this view's fields. It is sent only when
                        // LiveState.shouldReportPurchase allows it, and its errors are swallowed.
                        if (LiveState.shouldReportPurchase()) {
                            try {
                                EventReporter.reportPaySuccess(LiveState.orientation == 0 ? "半屏" : "全屏",
                                        LiveState.selectedProduct.getTitle(), LiveState.selectedProduct.getPrice());
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
            }
        });
        LiveState.unlockSource = "24";

        // When DeviceFlags.supportsClip is false, clipping of children and of padding is turned
        // off on the product container, so grid items may draw beyond its bounds.
        if (!DeviceFlags.supportsClip) {
            productContainerLayout.setClipChildren(false);
            productContainerLayout.setClipToPadding(false);
        }

        // Two design units of vertical spacing between product rows, scaled to the screen height.
        productGrid.setVerticalSpacing(ScreenScale.getInstance().scaleHeight(2));
        productAgreementText.setOnClickListener(new LiveClickListener(this));
        // Keeps focus on the agreement text: down keys are consumed so focus does not leave it
        // downward, and up keys send focus back to the product grid.
        productAgreementText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first ACTION_DOWN of a press is examined here. Repeats and key-ups fall
                // through to the final return.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
                        productGrid.requestFocus();
                        productGrid.requestFocusFromTouch();
                        return true;
                    }
                }
                // Left, right and menu are consumed for every action, so they neither move focus
                // nor reach other handlers. Every other key falls to default handling, including
                // repeated up or down presses and key-ups.
                return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_MENU;
            }
        });
        loginUnlockView = root.findViewById(R.id.view_login_unlock);
        ScreenScale scale = ScreenScale.getInstance();
        scale.register(timeShiftTipLayout);
        scale.register(playBill);
        scale.register(playLoading);
        // The initial clock visibility comes from the stored setting. setClockVisible changes it
        // later.
        clockView.setVisibility(AppConfig.settings.isClockVisible() ? View.VISIBLE : View.GONE);
        playBill.setOnVisibilityListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the list releases every listener at once. A later addListener starts a fresh
        // list.
        listeners = null;
    }

    @Override
    public void addListener(LiveListener listener) {
        // A listener added twice is kept twice and is notified twice, because nothing removes
        // duplicates.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Called with true by showScreenAd after an ad view is made visible, and with false by
     * hideScreenAds.
     */
    public final void notifyAdVisibility(boolean visible) {
        if (listeners != null && !listeners.isEmpty()) {
            for (LiveListener listener : listeners) {
                listener.onAdVisibility(visible);
            }
        }
    }

    @Override
    public void onPbvShowChanged(boolean visible) {
        // Receives the play bill's visibility change and relays it to each listener as
        // onBillVisibility.
        if (listeners != null && !listeners.isEmpty()) {
            for (LiveListener listener : listeners) {
                listener.onBillVisibility(visible);
            }
        }
    }

    @Override
    public ViewGroup getPlayerContainer() {
        return playerContainer;
    }

    @Override
    public int getBillJumpType() {
        // Returns the play bill ad's jump type only when the bill and its static adImage are both
        // VISIBLE and the ad config has a jump. Every other case returns -1, including a bill
        // showing only the gif ad.
        if (playBill != null && playBill.getVisibility() == VISIBLE) {
            ImageView imageView = playBill.adImage;
            if (imageView != null && imageView.getVisibility() == VISIBLE) {
                AdConfigInfo adConfig = playBill.adConfig;
                if (adConfig != null && adConfig.getJump() != null) {
                    return playBill.adConfig.getJump().getType();
                }
            }
        }
        return -1;
    }

    @Override
    public boolean isPlayBillShowing() {
        // Unlike the other showing checks, which require VISIBLE, this one treats INVISIBLE as
        // showing. Only GONE counts as hidden, and showScreenAd relies on this check to refuse
        // ads.
        return playBill != null && playBill.getVisibility() != GONE;
    }

    @Override
    public boolean isLoginUnlockShowing() {
        return loginUnlockView != null && loginUnlockView.getVisibility() == VISIBLE;
    }

    @Override
    public boolean isAdShowing() {
        // True as soon as any of the four ad views is VISIBLE: full-screen or right-hand, static
        // or gif.
        if (fullScreenAdImage != null && fullScreenAdImage.getVisibility() == VISIBLE) {
            return true;
        }
        if (rightAdImage != null && rightAdImage.getVisibility() == VISIBLE) {
            return true;
        }
        if (fullScreenGifAd != null && fullScreenGifAd.getVisibility() == VISIBLE) {
            return true;
        }
        return rightGifAd != null && rightGifAd.getVisibility() == VISIBLE;
    }

    /**
     * Held as a field so that refreshLoginUnlock can be posted from a background thread without
     * allocating a new Runnable each time.
     */
    public final Runnable refreshLoginUnlockTask = new Runnable() {
        @Override
        public void run() {
            refreshLoginUnlock();
        }
    };

    @Override
    public void refreshLoginUnlockOnMain() {
        // On the main looper the refresh runs immediately. On any other thread it is posted
        // through MainThreadUtils, so callers may use it from any thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshLoginUnlock();
        } else {
            MainThreadUtils.post(refreshLoginUnlockTask);
        }
    }

    /**
     * Shows the overlay and restarts its QR scan: reset, set the source to
     * ViewUtils.DEFAULT_SOURCE, then start. Any failure, such as a null overlay, is swallowed, and
     * the UI stays as far as it got.
     */
    public final void refreshLoginUnlock() {
        try {
            ViewUtils.setVisibility(VISIBLE, loginUnlockView);
            loginUnlockView.qrScanHelper.reset();
            loginUnlockView.qrScanHelper.source = ViewUtils.DEFAULT_SOURCE;
            loginUnlockView.qrScanHelper.start();
            ChannelInfo current = ChannelState.currentChannel;
            // The channel name is written only when a current channel exists. Otherwise the
            // previous name stays.
            if (current != null) {
                loginUnlockView.channelNameView.setText(current.name);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean isPreviewDisableShowing() {
        return previewDisableLayout != null && previewDisableLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isPreviewEndShowing() {
        return previewEndLayout != null && previewEndLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideShoppingBanner() {
        shoppingBanner.setVisibility(View.GONE);
    }

    @Override
    public void showBannerAd(String url, int width, int height) {
        // An empty url returns early and leaves the banner as it was; it does not hide it.
        if (StringUtils.StringCheck.isEmpty(url)) {
            return;
        }

        // Width and height arrive in 1920x1080 design pixels and are scaled by float division,
        // then truncated. For example, on a 1280x720 screen a 600x150 banner becomes 1280/1920*600
        // = 400 by 720/1080*150 = 100.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        ScreenScale.getInstance();
        params.width = (int) (ScreenScale.screenWidth / 1920f * width);
        ScreenScale.getInstance();
        params.height = (int) (ScreenScale.screenHeight / 1080f * height);
        shoppingBanner.setLayoutParams(params);
        // Clearing the old drawable first keeps the previous banner from showing while the new url
        // loads.
        shoppingBanner.setImageDrawable(null);
        shoppingBanner.setVisibility(View.VISIBLE);
        ViewUtils.loadImage(getContext(), url, shoppingBanner);
    }

    @Override
    public void hideChannelInvalid() {
        channelInvalidView.setVisibility(View.GONE);
        channelInvalidLayout.setVisibility(View.GONE);
        // Cancelling the countdown keeps its onFinish, which reports an invalid-channel switch,
        // from firing after the panel is hidden.
        CountDownTimer timer = channelInvalidCountdown.timer;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void showChannelInvalid(boolean isRestricted) {
        ChannelInvalidView invalidView = channelInvalidView;
        // The QR background and bitmap are built only when the panel was not already visible.
        // Repeated calls only update the title and channel name.
        if (invalidView.getVisibility() != View.VISIBLE) {
            invalidView.setVisibility(View.VISIBLE);
            ViewUtils.loadDrawable(invalidView.getContext(), R.drawable.bg_qr_code, invalidView.qrBackgroundImage);
            // The QR size is the p_380 dimension truncated to int, then scaled to the screen
            // height.
            int size = ScreenScale.getInstance().scaleHeight((int) invalidView.getResources().getDimension(R.dimen.p_380));
            Bitmap bitmap = ViewUtils.createQrBitmap(ViewUtils.getQrContent(), size, 0);
            ViewUtils.loadBitmap(invalidView.getContext(), bitmap, invalidView.qrCodeImage);
        }
        // isRestricted selects the limited title; otherwise the invalid title is used.
        invalidView.titleText.setText(isRestricted ? R.string.live_channel_limited_title : R.string.live_channel_invalid_title);
        ChannelInfo current = ChannelState.currentChannel;
        if (current != null) {
            invalidView.channelNameText.setText(current.name);
        }
        channelInvalidLayout.setVisibility(View.VISIBLE);
        // Replaces any listener set by an earlier call. Ticks are ignored, and only finishing the
        // countdown notifies ChannelState.listener.
        channelInvalidCountdown.setCountdownListener(new CountdownView.CountdownListener() {
            @Override
            public void onTick(int progress) {
            }

            @Override
            public void onFinish() {
                ChannelState.listener.onInvalidChannelTap("失效换台");
            }
        });
    }

    @Override
    public boolean isChannelInvalidShowing() {
        return channelInvalidLayout != null && channelInvalidLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideChannelNum() {
        channelNumText.setVisibility(View.GONE);
    }

    @Override
    public void setChannelNum(int number) {
        // The number is shown as plain decimal without padding, unlike the four-digit form used in
        // the play bill.
        channelNumText.setText(String.valueOf(number));
        channelNumText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTimeShift() {
        timeShiftTipLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTimeShift(boolean isTimeShifting) {
        // True selects the time-shift background, icon, text and colour set, and false selects the
        // advance set. In both cases the tip is then made visible.
        if (isTimeShifting) {
            timeShiftTipLayout.setBackgroundResource(R.drawable.bg_timeshift_tip);
            timeShiftTipIcon.setBackgroundResource(R.drawable.ic_timeshift_tip);
            timeShiftTipText.setText(R.string.live_time_shift_shifting);
            timeShiftTipText.setTextColor(getResources().getColor(R.color.colorWhite_80));
        } else {
            timeShiftTipLayout.setBackgroundResource(R.drawable.bg_advance_tip);
            timeShiftTipIcon.setBackgroundResource(R.drawable.ic_advance_tip);
            timeShiftTipText.setText(R.string.live_time_shift_advancing);
            timeShiftTipText.setTextColor(getResources().getColor(R.color.colorWhite_100));
        }
        timeShiftTipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideGesture() {
        gestureLayout.setVisibility(View.GONE);
    }

    @Override
    public void setVolume(int progress) {
        // At 0 or below the icon switches to the silent one. The volume and brightness setters
        // share one icon and one bar, so whichever was called last is shown.
        gestureIcon.setBackgroundResource(progress > 0 ? R.drawable.ic_volume_normal : R.drawable.ic_volume_silent);
        gestureProgress.setProgress(progress);
        gestureLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBrightness(int progress) {
        // At 0 or below the icon switches to the dark one. The progress value is passed to the
        // shared bar unchanged.
        gestureIcon.setBackgroundResource(progress > 0 ? R.drawable.ic_brightness_light : R.drawable.ic_brightness_dark);
        gestureProgress.setProgress(progress);
        gestureLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // If loading is already visible, only the channel name is refreshed. Otherwise nothing is
        // shown yet: message 1 on the loading view's handler is removed and posted again 2000 ms
        // later, so each call restarts the two-second delay.
        if (playLoading.getVisibility() == VISIBLE) {
            playLoading.applyChannelName();
        } else {
            Handler handler = playLoading.handler;
            if (handler != null) {
                handler.removeMessages(1);
                playLoading.handler.sendEmptyMessageDelayed(1, 2000L);
            }
        }
    }

    @Override
    public void hideLoading() {
        playLoading.hideLoading();
    }

    @Override
    public void refreshPlayBill() {
        // The current screen ad is read first because it decides both the bill's margins and the
        // ad the bill displays.
        AdConfigInfo adInfo = AdManager.getInstance().getScreenAd();
        View rightFrame = playBill;
        hidePlayBillAdMargin(adInfo, rightFrame);

        PlayBillView bill = playBill;
        ChannelInfo current = ChannelState.currentChannel;
        // The bill is filled only for a current channel whose name and id are both non-empty.
        // Otherwise the bill is hidden.
        if (current != null && !StringUtils.StringCheck.isEmpty(current.name) && !StringUtils.StringCheck.isEmpty(current.id)) {
            boolean compact = AppConfig.settings.isPlayBillCompact();
            // The layout is reapplied only when the stored compact setting differs from the bill's
            // current mode, so repeated refreshes do not rebuild it.
            if (bill.compactMode != compact) {
                if (compact) {
                    bill.applyCompactLayout();
                } else {
                    bill.applyNormalLayout();
                }
                bill.compactMode = compact;
            }
            TextView numberText = bill.channelNumberText;
            if (numberText != null) {
                // The channel number is zero-padded to four digits: 7 becomes 0007 and 123 becomes
                // 0123.
                numberText.setText(String.format(Locale.CHINA, "%04d", current.number));
            }
            bill.channelNameText.setText(current.name);
            bill.firstTagView.setVisibility(current.showFirstTag ? View.VISIBLE : View.GONE);
            bill.secondTagView.setVisibility(current.showSecondTag ? View.VISIBLE : View.GONE);
            bill.adConfig = adInfo;
            // The ad is shown only when there is an ad config and ChannelChecker does not disable
            // ads for this channel id. Otherwise both ad views are hidden.
            boolean adDisabled = ChannelChecker.instance.isAdDisabled(current.id);
            AdConfigInfo billAd = bill.adConfig;
            if (billAd != null && !adDisabled) {
                // A gif url uses the gif view loaded by ImageLoader. Any other url uses the static
                // view, which is sized and rounded first.
                if (UrlUtils.isGif(billAd.getMaterialUrl())) {
                    ViewUtils.setVisibility(GONE, bill.adImage);
                    ViewUtils.setVisibility(VISIBLE, bill.gifAdImage);
                    ImageLoader.getInstance().load(bill.gifAdImage, bill.adConfig.getMaterialUrl());
                } else {
                    ViewUtils.setVisibility(VISIBLE, bill.adImage);
                    ViewUtils.setVisibility(GONE, bill.gifAdImage);
                    // The static ad is 460 by 210 design units, scaled to width and height
                    // respectively.
                    ViewUtils.setSize(bill.adImage, ScreenScale.getInstance().scaleWidth(460), ScreenScale.getInstance().scaleHeight(210));
                    ImageView adImage = bill.adImage;
                    String materialUrl = bill.adConfig.getMaterialUrl();
                    int radius = ScreenScale.getInstance().scaleWidth(110);
                    // Load errors are printed and swallowed, which can leave the static view
                    // visible but empty.
                    try {
                        Context context = adImage.getContext();
                        // Only the left corners of the play bill ad are rounded
                        CornerTransform corners = new CornerTransform(context, radius);
                        corners.roundTopLeft = true;
                        corners.roundTopRight = false;
                        corners.roundBottomLeft = true;
                        corners.roundBottomRight = false;
                        ((ImageRequest) UrlUtils.imageRequests(context).asBitmapRequest().load(materialUrl)).withoutAnimation()
                                .apply(((ImageOptions) new ImageOptions().cacheMode(CacheMode.DEFAULT)).transform(corners))
                                .into(adImage);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                String title = bill.adConfig.getTitle();
                String adType = bill.adConfig.getADType();
                String jumpType = bill.adConfig.getJumpType();
                // Tracks an ad-show event carrying the ad's title, type and jump type. Errors
                // while building the JSON or tracking are swallowed.
                if (!TextUtils.isEmpty("tv_screenshow_ad_show")) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("name", title);
                        object.put("type", adType);
                        object.put("jump_type", jumpType);
                        Analytics.instance.track("tv_screenshow_ad_show", object);
                    } catch (Throwable ignored) {
                    }
                }
            } else {
                ViewUtils.setVisibility(GONE, bill.adImage, bill.gifAdImage);
            }
            // Channel types 1 to 4 show placeholder text for the current and next program. Any
            // other type looks up its program list.
            int type = current.type;
            if (type != 1 && type != 2 && type != 3 && type != 4) {
                String id = current.id;
                ContentRepository repository = ContentRepository.instance;
                List<ContentEntity> programs = repository.getPrograms(id, false);
                // With no cached list, the current program is cleared and programs for the current
                // date are requested. PlayBillCallback then receives the result for this bill.
                if (programs == null) {
                    bill.setCurrentProgram(null);
                    PlayBillCallback billCallback = new PlayBillCallback(bill);
                    repository.requestPrograms(id, ViewUtils.currentDate(), billCallback);
                } else {
                    // With a cached list, the repository picks the entry it considers current from
                    // that list.
                    bill.setCurrentProgram(repository.findCurrentProgram(programs));
                }
            } else {
                bill.currentProgramText.setText(R.string.playbill_program_placeholder);
                bill.nextProgramText.setText(R.string.playbill_program_placeholder);
            }
            bill.setVisibility(View.VISIBLE);
            // Message 1 is removed and posted again 4000 ms later, so every refresh restarts the
            // bill's delay.
            Handler handler = bill.hideHandler;
            if (handler != null) {
                handler.removeMessages(1);
                bill.hideHandler.sendEmptyMessageDelayed(1, 4000L);
            }
            // Listeners are told on the main thread. Off it, the bill's own notify task is posted.
            // On it, the bill's visibility listener, which the constructor set to this view, is
            // called directly.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                MainThreadUtils.post(bill.visibleNotifyTask);
            } else {
                PlayBillView.VisibilityListener listener = bill.visibilityListener;
                if (listener != null) {
                    listener.onPbvShowChanged(true);
                }
            }
        } else {
            // An unusable current channel hides the bill instead of showing stale content.
            bill.hide();
        }
    }

    @Override
    public void hidePlayBill() {
        playBill.hide();
    }

    /**
     * Sets equal left and right margins on the given view: 150 design-width units when a screen ad
     * exists and 308 when none does. With an ad, the bill is therefore 2*158 units wider. A null
     * view returns early, and params that are not MarginLayoutParams throw a ClassCastException
     * that is swallowed.
     */
    private void hidePlayBillAdMargin(AdConfigInfo adConfig, View view) {
        ScreenScale scale = ScreenScale.getInstance();
        int margin;
        if (adConfig != null) {
            margin = scale.scaleWidth(150);
            if (view == null) {
                return;
            }
            try {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.leftMargin = margin;
                params.rightMargin = margin;
                view.setLayoutParams(params);
            } catch (Throwable ignored) {

            }
        } else {
            margin = scale.scaleWidth(308);
            if (view == null) {
                return;
            }
            try {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.leftMargin = margin;
                params.rightMargin = margin;
                view.setLayoutParams(params);
            } catch (Throwable ignored) {
            }
        }
    }


    @Override
    public void showPaySuccess() {
        // Competing overlays are cleared first: the bill, all screen ads and the gesture bar.
        playBill.hide();
        hideScreenAds();
        hideGesture();
        ViewUtils.setVisibility(View.VISIBLE, paySuccessImage);
        ViewUtils.setDrawableRes(paySuccessImage, R.drawable.ic_pay_vip_success, 0, 0);
        // hidePayVipSuccessTask hides the image 5000 ms later.
        MainThreadUtils.postDelayed(hidePayVipSuccessTask, 5000L);
    }

    public final Runnable hidePayVipSuccessTask = new Runnable() {
        @Override
        public void run() {
            ViewUtils.setVisibility(View.GONE, paySuccessImage);
        }
    };

    @Override
    public boolean showScreenAd(AdConfigInfo adInfo) {
        // Ads are refused, returning false, while the bill is showing (which includes INVISIBLE)
        // or when there is no ad. Exactly one of the four ad views ends up visible.
        if (isPlayBillShowing()) {
            return false;
        }
        if (adInfo == null) {
            return false;
        }
        // Position 1 uses the full-screen pair. Any other position uses the right-hand pair, sized
        // from the ad's width and height in design units.
        if (adInfo.getPosition() == 1) {
            //全屏广告
            if (!UrlUtils.isGif(adInfo.getMaterialUrl())) {
                ViewUtils.setVisibility(VISIBLE, fullScreenAdImage);
                ViewUtils.setVisibility(GONE, rightAdImage, rightGifAd, fullScreenGifAd);
                ViewUtils.setImageUrl(fullScreenAdImage,adInfo.getMaterialUrl());
            } else {
                ViewUtils.setVisibility(VISIBLE, fullScreenGifAd);
                ViewUtils.setVisibility(GONE, rightAdImage, rightGifAd, fullScreenAdImage);
                ImageLoader.getInstance().load(fullScreenGifAd, adInfo.getMaterialUrl());
            }
        } else {
            if (!UrlUtils.isGif(adInfo.getMaterialUrl())) {
                ViewUtils.setVisibility(GONE, fullScreenAdImage, fullScreenGifAd, rightGifAd);
                ViewUtils.setVisibility(VISIBLE, rightAdImage);
                ViewUtils.setSize(rightAdImage, ScreenScale.getInstance().scaleWidth(adInfo.getWidth()), ScreenScale.getInstance().scaleHeight(adInfo.getHeight()));
                ViewUtils.setImageUrl(rightAdImage,adInfo.getMaterialUrl());
            } else {
                ViewUtils.setVisibility(GONE, fullScreenAdImage, fullScreenGifAd, rightAdImage);
                ViewUtils.setVisibility(VISIBLE, rightGifAd);
                ViewUtils.setSize(rightGifAd, ScreenScale.getInstance().scaleWidth(adInfo.getWidth()), ScreenScale.getInstance().scaleHeight(adInfo.getHeight()));
                ImageLoader.getInstance().load(rightGifAd, adInfo.getMaterialUrl());
            }
        }
        // Listeners are notified only after an ad view was actually made visible. Both refusal
        // paths return before this point.
        notifyAdVisibility(true);
        return true;
    }

    @Override
    public void hideScreenAds() {
        // All four ad views are hidden together, so listeners receive false even if none was
        // showing.
        ViewUtils.setVisibility(GONE, rightAdImage, fullScreenAdImage, fullScreenGifAd, rightGifAd);
        notifyAdVisibility(false);
    }

    @Override
    public void setClockVisible(boolean visible) {
        clockView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows either the QR unlock screen or the half-screen product list for a locked channel.
     */
    @Override
    public void showChannelUnlock(final int orientation, final ChannelUnlockConfigEntity.VipChannel bean, final boolean showAgain) {
        // The whole flow sits in one catch-all block. An exception, such as a null bean or no
        // current channel, stops it silently partway through.
        try {
            Activity activity = ViewUtils.getActivity(getContext());
            // Only a LiveActivity host is handled, and the menu lookup below casts to it.
            if (!(activity instanceof LiveActivity)) return;
            playBill.hide();
            hideScreenAds();
            hideGesture();
            // The orientation is stored here for the product-click report and in LiveState for the
            // purchase report.
            screenOrientation = orientation;
            LiveState.orientation = orientation;
            AppEventBus.getInstance().post(new PlayStateEvent(false));
            // Preview requires experience time 0 and a positive times limit. The channel's play
            // count is then compared: with times 3, counts 0 to 3 increment and keep preview, and
            // count 4 turns it off.
            boolean supportPreview = bean.getExperienceTime() == 0 && bean.getTimes() > 0;
            if (supportPreview) {
                try {
                    ChannelInfo channelInfo = ChannelState.currentChannel;
                    String id = channelInfo.id;
                    if (PlayCountStore.getInstance().getCount(id) > bean.getTimes()) {
                        supportPreview = false;
                    } else {
                        PlayCountStore.getInstance().increment(id);
                    }
                } catch (Throwable ignored) {
                }
            }
            // Orientation 2 or an allowed preview shows the product panel in previewEndLayout.
            // Every other case shows the QR unlock page in previewDisableLayout.
            if (orientation == 2 || supportPreview) {
                EventReporter.reportScreenMode("全屏");
                ViewUtils.setVisibility(View.GONE, previewDisableLayout);
                ViewUtils.setVisibility(View.VISIBLE, previewEndLayout);
                ViewUtils.setImageUrl(productLogoImage, bean.getHalfScreenBackground());
                List<WXProductListResponseEntity.ProductItemData> products = bean.getHalfScreenProduct();
                ProductAdapter adapter = new ProductAdapter(getContext());
                adapter.hasHeader = true;
                adapter.setData(products);
                productGrid.setAdapter(adapter);
                // The product count is handed to the scroll listener along with the adapter. A
                // missing product list throws here and ends the call.
                final int productSize = products.size();
                adapter.listeners.scrollListener = new ProductScrollListener(this, adapter, productSize);

                // Clicking any product asks the activity to run a LoginAction after login. The
                // clicked position is not used.
                adapter.listeners.clickListener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos, ItemViewHolderBase.LeanbackViewHolder holder, Object itemObj) {
                        ILiveView.Callback cb = callback;
                        if (cb != null) {
                            LiveActivity liveActivity = ((LiveCallback) cb).activity;
                            liveActivity.runAfterLogin(new LoginAction(liveActivity));
                        }
                    }
                };
                adapter.listeners.focusListener = new ProductFocusListener(this);
                // Loading is swapped for the data panel, and focus goes to the grid so the remote
                // can move through the products.
                productLoading.setVisibility(View.GONE);
                productDataLayout.setVisibility(View.VISIBLE);
                productGrid.requestFocus();
                productGrid.requestFocusFromTouch();
            } else {
                ViewUtils.setVisibility(VISIBLE, previewDisableLayout);
                ViewUtils.setVisibility(GONE, previewEndLayout);
                ViewUtils.setImageUrl(unlockBgImage, bean.getFullScreenBackground());
                ViewUtils.setDrawableRes(unlockHeaderImage, R.drawable.ic_channel_unlock_1, 0, 0);
                unlockText.setText(ChannelState.currentChannel.name);
                ViewUtils.setDrawableRes(unlockRightImage, R.drawable.ic_channel_unlock_2, 0, 0);
                // QR type 1 turns on joint mode and shows no product. Other types turn joint mode
                // off and show the full-screen product when no code exists yet or a refresh is
                // needed; showAgain forces the product to be shown either way.
                if (bean.getQrCodeType() == 1) {
                    if (!unlockQrHelper.jointMode) {
                        unlockQrHelper.jointMode = true;
                        unlockQrHelper.updateLayout();
                    }
                } else {
                    if (unlockQrHelper.jointMode) {
                        unlockQrHelper.jointMode = false;
                        unlockQrHelper.updateLayout();
                    }
                    if (!showAgain) {
                        if (unlockQrHelper.currentCode == null || unlockQrHelper.needsRefresh) {
                            unlockQrHelper.showProduct(bean.getFullScreenProduct());
                        }
                    } else {
                        unlockQrHelper.showProduct(bean.getFullScreenProduct());
                    }
                }
                // The scan block's params are changed in place here and applied once at the end.
                FrameLayout.LayoutParams scanParams = (FrameLayout.LayoutParams) channelUnlockScan.getLayoutParams();
                // Half-screen placement puts the block right of an 810-unit column, with the gap
                // splitting what remains after 660 units. If scaling leaves values unchanged on a
                // 1920-wide screen, gap = (1920-810-660)/2 = 225 and leftMargin = 1035.
                if (orientation == 0 && bean.getQrCodeType() != 1) {
                    int screenWidth = ViewUtils.getScreenWidth();
                    int col = ScreenScale.getInstance().scaleWidth(810);
                    int gap = (screenWidth - col - ScreenScale.getInstance().scaleWidth(660)) / 2;
                    scanParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    scanParams.leftMargin = col + gap;
                    EventReporter.reportScreenMode("半屏");
                } else {
                    // In other cases, an open MenuDialog gets the same offset, and its dismiss
                    // listener decides where the block goes once the menu closes.
                    Fragment fragment = ((LiveActivity) activity).getSupportFragmentManager().findFragmentByTag("MenuDialog");
                    MenuDialog menuDialog = fragment instanceof MenuDialog ? (MenuDialog) fragment : null;
                    if (menuDialog != null && menuDialog.isShowing()) {
                        int screenWidth = ViewUtils.getScreenWidth();
                        int col = ScreenScale.getInstance().scaleWidth(810);
                        int gap = (screenWidth - col - ScreenScale.getInstance().scaleWidth(660)) / 2;
                        scanParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                        scanParams.leftMargin = col + gap;
                        menuDialog.setDismissListener(new CommonDialog.DismissListener() {
                            @Override
                            public void onDismiss() {
                                // On dismiss in full screen, the unlock overlays are hidden.
                                // Otherwise the block is re-centred with both margins cleared, and
                                // failures are swallowed.
                                if (PlayerState.instance.isFullScreen()) {
                                    hidePreviewDisable();
                                } else {
                                    try {
                                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) channelUnlockScan.getLayoutParams();
                                        params.gravity = Gravity.CENTER;
                                        params.leftMargin = 0;
                                        params.rightMargin = 0;
                                        channelUnlockScan.setLayoutParams(params);
                                    } catch (Throwable ignored) {

                                    }
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        EventReporter.reportScreenMode("半屏");
                    } else {
                        // With no menu open, the block is centred with zero margins and the
                        // loading view is hidden.
                        scanParams.gravity = Gravity.CENTER;
                        scanParams.leftMargin = 0;
                        scanParams.rightMargin = 0;
                        playLoading.hideLoading();
                        EventReporter.reportScreenMode("全屏");
                    }
                }
                // Reapplying the params makes the layout pick up the gravity and margin changes.
                channelUnlockScan.setLayoutParams(scanParams);
            }
            // The source report is sent only while the feature flag is off. The shared unlock
            // source is set at the end of every call that completes.
            if (!FeatureFlags.instance.isEnabled()) {
                EventReporter.reportSource("24");
            }
            LiveState.unlockSource = "24";
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void showUnlockHint(boolean isPurchase, String hint) {
        // The login-unlock overlay is hidden so it does not overlap the hint.
        ViewUtils.setVisibility(VISIBLE, unlockHintLayout);
        hideLoginUnlock();
        // Purchase hints show the unlock icon with vertical centring. Other hints show text only
        // and are fully centred.
        if (isPurchase) {
            unlockHintLayout.setGravity(Gravity.CENTER_VERTICAL);
            ViewUtils.setDrawableRes(unlockImage, R.drawable.ic_channel_unlock, 0, 0);
            unlockHintText.setText(hint);
            ViewUtils.setVisibility(VISIBLE, unlockImage, unlockHintText);
        } else {
            unlockHintLayout.setGravity(Gravity.CENTER);
            unlockHintText.setText(hint);
            ViewUtils.setVisibility(GONE, unlockImage);
            ViewUtils.setVisibility(VISIBLE, unlockHintText);
        }
        // hideUnlockHintTask hides the hint 10000 ms later.
        MainThreadUtils.postDelayedSafe(hideUnlockHintTask, 10000L);
    }

    public final Runnable hideUnlockHintTask = new Runnable() {
        @Override
        public void run() {
            ViewUtils.setVisibility(GONE, unlockHintLayout);
        }
    };

    @Override
    public void hidePreviewDisable() {
        // The QR page, the hint and the product panel are all hidden together.
        ViewUtils.setVisibility(GONE, previewDisableLayout);
        ViewUtils.setVisibility(GONE, unlockHintLayout);
        ViewUtils.setVisibility(GONE, previewEndLayout);
    }

    @Override
    public void startNetworkCheck() {
        NetworkOfflineView offlineView = networkOffline;
        // compareAndSet allows only one check at a time. A call made while a check is running does
        // nothing until the flag is cleared, for example by stopNetworkCheck.
        if (offlineView.checking.compareAndSet(false, true)) {
            DnsCallback dnsCallback = new DnsCallback(offlineView);
            PluginClassRef plugin = PluginHolder.plugin;
            // dnsArray stays null when there is no plugin, no plugin class, or the reflective call
            // fails. DnsResolver.resolve is called in every case.
            String[] dnsArray = null;
            if (plugin != null) {
                Class pluginClass = plugin.pluginClass;
                if (pluginClass != null) {
                    try {
                        // The DNS list comes from the plugin's static getDNSArray()
                        dnsArray = (String[]) ReflectUtils.invokeStatic(null, pluginClass, "getDNSArray", new Object[0]);
                    } catch (Throwable e) {
                        Log.e("Plugin", "", e);
                    }
                }
            }
            DnsResolver.resolve(dnsArray, dnsCallback);
        }
    }

    @Override
    public void stopNetworkCheck() {
        // Hides the offline view, clears the checking flag so startNetworkCheck can run again, and
        // cancels its countdown timer if there is one.
        NetworkOfflineView offlineView = networkOffline;
        offlineView.setVisibility(View.GONE);
        offlineView.checking.set(false);
        CountDownTimer timer = offlineView.countdownView.timer;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void hideLoginUnlock() {
        // Acts only when the overlay is VISIBLE. The QR scan is reset before hiding so it stops
        // scanning.
        if (isLoginUnlockShowing()) {
            if (loginUnlockView != null) {
                loginUnlockView.qrScanHelper.reset();
            }
            ViewUtils.setVisibility(GONE, loginUnlockView);
        }
    }
}
