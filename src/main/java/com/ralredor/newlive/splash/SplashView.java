/*
 * Splash ad view that shows the first usable start-up ad from a list and reports its outcome to
 * the UpgradeCallback. renderAds picks the first image ad (view type 1) or the first video ad
 * (type 2) whose cached file exists. On the next frame it starts the countdown and makes the ad
 * focused and clickable; with no usable ad it reports absence. The countdown's end reports
 * finished, a click reports clicked when the ad has a jump target, and DPAD right reports skipped.
 * An image load failure or video completion reports failure. Each reported outcome removes the
 * view from its parent and releases the video player.
 */
package com.ralredor.newlive.splash;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralredor.tvcore.entity.ad.model.StartAdInfo;
import com.xiaojing.tv.R;

import java.io.File;
import java.util.List;

import app.core.CacheStore;
import app.core.ImageLoadHelper;
import app.core.Md5Labeled;
import app.core.PathUtils;
import app.core.VideoPlayer;

public class SplashView extends ISplashView implements View.OnClickListener,
        View.OnKeyListener, CountdownTextView.CountdownListener {

    public ImageView adImage;
    public CountdownTextView countdownView;
    public FrameLayout videoFrame;

    /**
     * The ad being shown; it is set just before its Runnable is posted and is passed to every
     * listener callback.
     */
    public StartAdInfo adInfo;
    public VideoPlayer videoPlayer= null;

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaches ad_boot to this view, so the image, countdown and video frame are its children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.ad_boot, this, true);
        adImage = (ImageView) inflate.findViewById(R.id.iv_ad);
        countdownView = (CountdownTextView) inflate.findViewById(R.id.countdown);
        videoFrame = (FrameLayout) inflate.findViewById(R.id.frame_video);
    }

    @Override
    public void renderAds(List<StartAdInfo> startAd) {
        if (startAd != null && startAd.size() > 0) {
            for (StartAdInfo info : startAd) {
                if (info == null) {
                    continue;
                }
                // Image ads are taken without checking for a cached file, and the loop returns as
                // soon as one is found.
                if (info.getViewType() == 1) {
                    adInfo = info;
                    videoFrame.setVisibility(View.GONE);
                    adImage.setVisibility(View.VISIBLE);
                    adImage.post(new Runnable() {
                        @Override
                        public void run() {
                            // Records whether the view was attached before the load call, so the
                            // check below can stop if the load's failure callback already removed
                            // it.
                            boolean attached = getParent() != null;
                            ImageLoadHelper.load2(getContext(), adInfo.getMaterialUrl(),
                                    adImage, new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object o,
                                                                    Target<Drawable> target, boolean b) {
                                            notifyTimeout();
                                            // Returning false lets Glide go on to update the
                                            // target as usual.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable drawable, Object o,
                                                                       Target<Drawable> target,
                                                                       DataSource dataSource,
                                                                       boolean b) {
                                            return false;
                                        }
                                    });
                            if (attached && getParent() == null) {
                                return;
                            }
                            // The countdown length comes from the ad's show time, so the ad stays
                            // that many seconds unless it ends earlier.
                            countdownView.setCountdownTime(adInfo.getShowTime());
                            notifyShown();

                            adImage.setFocusable(true);
                            adImage.setFocusableInTouchMode(true);
                            adImage.setClickable(true);
                            adImage.requestFocus();
                            adImage.setOnClickListener(SplashView.this);
                            adImage.setOnKeyListener(SplashView.this);

                            countdownView.startCountdown(SplashView.this);
                        }
                    });
                    return;
                } else if (info.getViewType() == 2) {
                    // The cache key is built from the material URL and MD5; an empty key skips
                    // this ad.
                    final String path = PathUtils.getNameOrDefault(info.getMaterialUrl(),
                            info.getMd5());
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    // The same key serves as both MD5 and label for the cache lookup.
                    Md5Labeled labeled = new Md5Labeled() {
                        @Override
                        public String getMd5() {
                            return path;
                        }

                        @Override
                        public String getLabel() {
                            return path;
                        }
                    };
                    String absolutePath = CacheStore.instance.getCachePath(labeled);
                    if (TextUtils.isEmpty(absolutePath)) {
                        continue;
                    }
                    final File videoFile = new File(absolutePath);
                    // A video ad whose file is not yet cached is skipped, and the loop moves on to
                    // the next entry.
                    if (videoFile.exists()) {
                        adInfo = info;
                        videoFrame.setVisibility(View.VISIBLE);
                        adImage.setVisibility(View.GONE);
                        videoFrame.post(new Runnable() {
                            @Override
                            public void run() {
                                countdownView.setCountdownTime(adInfo.getShowTime());
                                notifyShown();

                                videoFrame.setFocusable(true);
                                videoFrame.setFocusableInTouchMode(true);
                                videoFrame.setClickable(true);
                                videoFrame.requestFocus();
                                videoFrame.setOnClickListener(SplashView.this);
                                videoFrame.setOnKeyListener(SplashView.this);

                                // Created only once; later video ads play through the same
                                // instance.
                                if (videoPlayer == null) {
                                    videoPlayer = new VideoPlayer(videoFrame);
                                }
                                videoPlayer.play(videoFile, new VideoPlayer.CompletionListener() {
                                    @Override
                                    public void onCompletion() {
                                        notifyTimeout();
                                    }

                                    @Override
                                    public void onPlay() {

                                    }
                                });

                                // The player's own view gets the same listeners, so keys and
                                // clicks on it end the ad like those on the frame.
                                videoPlayer.getView().setOnKeyListener(SplashView.this);
                                videoPlayer.getView().setOnClickListener(SplashView.this);

                                countdownView.startCountdown(SplashView.this);
                            }
                        });
                        return;
                    }
                }
            }
            // Reached when every entry was null, of another type, or a video without a cached
            // file.
            notifyNoAd();
        } else {
            notifyNoAd();
        }
    }

    @Override
    public void onClick(View v) {
        handleClick();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a DPAD right press is consumed; other keys fall through to default handling, such
        // as confirm triggering onClick.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            notifyJump();
            return true;
        }
        return false;
    }

    @Override
    public void onTick2(int remaining) {
    }

    @Override
    public void onFinish() {
        notifyFinished();
    }

    /**
     * Reached through onFinish when the countdown ends; the timer has already stopped, so only
     * removal is needed.
     */
    public final void notifyFinished() {
        removeSelf();
        if (listener != null) {
            listener.onAdFinished(adInfo);
        }
    }

    public final void notifyNoAd() {
        removeSelf();
        if (listener != null) {
            listener.onAdAbsent();
        }
    }

    public final void handleClick() {
        // Ads without a jump target ignore clicks and keep counting down.
        if (adInfo.getJump() == null) {
            return;
        }
        // The timer is cancelled before removal so its onFinish cannot report a second outcome.
        countdownView.cancelTimer();
        removeSelf();
        if (listener != null) {
            listener.onAdClicked(adInfo);
        }
    }

    public final void notifyJump() {
        countdownView.cancelTimer();
        removeSelf();
        if (listener != null) {
            listener.onAdSkipped(adInfo);
        }
    }

    public final void notifyTimeout() {
        // An ad that already ended (removed) has reported its one outcome: a late load failure
        // says nothing more.
        if (getParent() == null) {
            return;
        }
        countdownView.cancelTimer();
        removeSelf();
        if (listener != null) {
            listener.onAdFailed(adInfo);
        }
    }

    /**
     * Sent once the ad's Runnable has set the countdown, before the ad becomes focusable.
     */
    public final void notifyShown() {
        if (listener != null) {
            listener.onAdShown(adInfo);
        }
    }

    public void removeSelf() {
        // The player is released first, then the view detaches; an already detached view only has
        // its player released.
        if (videoPlayer != null){
            videoPlayer.release();
        }
        ViewGroup group = (ViewGroup) getParent();
        if (group != null) {
            group.removeView(this);
        }
    }
}
