/*
 * Shows a launch splash ad, either an image or a cached local video, with a countdown, and ends
 * the splash flow when the ad is dismissed, skipped, clicked or fails to load. setAds picks the
 * first usable entry, stores it in adInfo and posts either imgAdTask or videoAdTask onto the
 * matching view. Those tasks load the media, start the countdown, report the show and route focus,
 * clicks and keys back to this view. Every exit calls dismiss, which releases any player and
 * detaches the view, then calls SplashFlow.finish on the controller of the listener, which is cast
 * to SplashAdListenerAdapter. adInfo must be set before either task runs, because both tasks and
 * the input handlers read it.
 */
package com.dornelio.tv.splash;

import ___.u163;
import ___.u573;
import ___.uab9;
import ___.uf5c;

import common.Analytics;
import common.AppConfig;
import common.CacheKey;
import common.EventReporter;
import common.FileCache;
import common.ImageLoader;
import common.JumpRunnable;
import common.SplashAdListenerAdapter;
import common.SplashFlow;
import common.StringBuilderUtil;
import common.UrlUtils;
import common.VideoPlayerController;
import common.ViewUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.core.entity.ad.AdConfigInfo;
import com.tv.core.main.LiveActivity;
import com.tv.core.ui.ISplashView;
import com.tv.core.ui.custom.CountdownTextView;
import com.xiaojing.tv.R;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class SplashView extends ISplashView
        implements CountdownTextView.OnCountdownFinishListener, View.OnClickListener, View.OnKeyListener {

    /**
     * Ad chosen by setAds; the display tasks, the click and key handlers and reportAdShow all read
     * it.
     */
    public AdConfigInfo adInfo;
    public ImageView adImageView;
    public GifImageView adGifView;
    public CountdownTextView countdownView;
    public LinearLayout skipLayout;
    public ImageView vipLogoView;
    public TextView skipTextView;

    public FrameLayout videoFrame;
    /**
     * Cached video file found by setAds for a type 2 ad and played by videoAdTask.
     */
    public File videoFile;
    /**
     * Created on the first video run and reused after that; dismiss releases it when present.
     */
    public VideoPlayerController videoPlayer = null;

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates with this view as the parent and attaches the children to it, so the lookups
        // below search inside the splash view.
        View view = LayoutInflater.from(context).inflate(R.layout.ad_boot, this, true);
        adImageView = view.findViewById(R.id.iv_ad);
        adGifView = view.findViewById(R.id.iv_ad_gif);
        countdownView = view.findViewById(R.id.countdown);

        videoFrame = view.findViewById(R.id.frame_video);

        skipLayout = view.findViewById(R.id.ll_ad_skip);
        vipLogoView = view.findViewById(R.id.img_vip_logo);
        skipTextView = view.findViewById(R.id.tv_vip_skip_text);
    }

    /**
     * Walks the list in order and shows the first entry that can be displayed: type 1 is an image
     * ad shown at once, and type 2 is a video ad used only when its file is already in the cache.
     * Null entries, other types and uncached videos are skipped. For example, [null, uncached
     * video, image] shows the image. When nothing qualifies, or the list is null or empty, the
     * view dismisses itself and finishes the splash flow.
     */
    @Override
    public void setAds(List<AdConfigInfo> adList) {
        // The skip hint stays hidden unless an entry is actually shown, because showVipSkipText is
        // only called on those paths.
        ViewUtils.setVisibility(View.GONE, skipLayout);

        if (adList == null || adList.size() == 0) {
            dismiss();
            if (listener != null) {
                SplashFlow.finish(((SplashAdListenerAdapter) listener).controller);
                ViewUtils.log("onNoData...");
            }
            return;
        }

        for (final AdConfigInfo info : adList) {
            if (info == null) {
                continue;
            }
            if (info.getViewType() == 1) {
                showVipSkipText();
                adInfo = info;
                ViewUtils.setVisibility(View.GONE, videoFrame);
                ViewUtils.setVisibility(View.VISIBLE, adImageView);
                if (adImageView != null) {
                    // Removing pending runs before posting leaves at most one queued run, even if
                    // setAds is called again before the task runs.
                    adImageView.removeCallbacks(imgAdTask);
                    adImageView.post(imgAdTask);
                }
                return;
            }
            if (info.getViewType() == 2) {
                // The cache path comes from the material URL and MD5; when it is empty the entry
                // cannot be looked up, so the next ad is tried.
                final String cachePath = UrlUtils.getCachePath(info.getMaterialUrl(), info.getMd5());
                if (TextUtils.isEmpty(cachePath)) {
                    continue;
                }
                String path = FileCache.INSTANCE.getFilePath(new CacheKey() {
                    @Override
                    public String getLabel() {
                        return cachePath;
                    }
                });
                // An empty stored path means there is no file to play, so this entry is skipped.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File file = new File(path);
                // Only a file that exists on disk is played; otherwise the loop moves on to later
                // entries.
                if (file.exists()) {
                    videoFile = file;
                    showVipSkipText();
                    adInfo = info;
                    ViewUtils.setVisibility(View.VISIBLE, videoFrame);
                    ViewUtils.setVisibility(View.GONE, adImageView);
                    if (videoFrame != null) {
                        videoFrame.removeCallbacks(videoAdTask);
                        videoFrame.post(videoAdTask);
                    }
                    return;
                }
            }
        }

        // Reached when no entry was shown, and takes the same no-data exit as an empty list.
        dismiss();
        if (listener != null) {
            SplashFlow.finish(((SplashAdListenerAdapter) listener).controller);
            ViewUtils.log("onNoData...");
        }
    }

    /**
     * Shows adInfo as an image. A material URL that UrlUtils accepts goes to the GIF view; any
     * other URL is loaded into the plain image view with a callback that aborts the splash if
     * loading fails. The task then starts the countdown from the ad's show time, reports the show
     * and gives focus and this view's listeners to whichever view is visible. Any throwable is
     * logged and not rethrown.
     */
    public final Runnable imgAdTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (UrlUtils.isValidUrl(adInfo.getMaterialUrl())) {
                    ViewUtils.setVisibility(View.GONE, adImageView);
                    ViewUtils.setVisibility(View.VISIBLE, adGifView);
                    ImageLoader.getInstance().loadGif(adGifView, adInfo.getMaterialUrl());
                } else {
                    ViewUtils.setVisibility(View.VISIBLE, adImageView);
                    ViewUtils.setVisibility(View.GONE, adGifView);
                    ViewUtils.loadImage(getContext(), adInfo.getMaterialUrl(), adImageView,
                            new uab9() {
                        @Override
                        public boolean ފ(
                                u573 e,
                                Object model,
                                uf5c target,
                                boolean isFirstResource
                        ) {
                            // A failed load ends the splash at once through the same path as a
                            // playback error.
                            onPlayError(SplashView.this);
                            return false;
                        }

                        @Override
                        public boolean ނ(
                                Object resource,
                                Object model,
                                uf5c target,
                                u163 d,
                                boolean f
                        ) {
                            return false;
                        }
                    });
                }
                countdownView.setCountdownTime(adInfo.getShowTime());
                reportAdShow(SplashView.this);
                // Focus goes to whichever image view is shown in this branch, so its key and click
                // listeners receive the input.
                ImageView focusView = adImageView.getVisibility() == View.VISIBLE ? adImageView : adGifView;
                focusView.setFocusable(true);
                focusView.setFocusableInTouchMode(true);
                focusView.setClickable(true);
                focusView.requestFocus();
                focusView.setOnClickListener(SplashView.this);
                focusView.setOnKeyListener(SplashView.this);
                // The finish listener is attached last, after the countdown time and the input
                // handlers are set.
                countdownView.setOnCountdownFinishListener(SplashView.this);
            } catch (Throwable throwable) {
                ViewUtils.log(
                        StringBuilderUtil.newBuilder("ImgAdTask exp: ").append(Log.getStackTraceString(throwable)).toString());
            }
        }
    };

    /**
     * Plays videoFile inside videoFrame. It starts the countdown, reports the show, makes the
     * frame focusable and clickable, then plays through the reused controller. Any throwable is
     * logged and not rethrown.
     */
    public final Runnable videoAdTask = new Runnable() {
        @Override
        public void run() {
            try {
                countdownView.setCountdownTime(adInfo.getShowTime());
                reportAdShow(SplashView.this);
                videoFrame.setFocusable(true);
                videoFrame.setFocusableInTouchMode(true);
                videoFrame.setClickable(true);
                videoFrame.requestFocus();
                videoFrame.setOnClickListener(SplashView.this);
                videoFrame.setOnKeyListener(SplashView.this);
                if (videoPlayer == null) {
                    videoPlayer = new VideoPlayerController(videoFrame);
                }
                VideoPlayerController player = videoPlayer;
                File file = videoFile;
                // The new listener overrides no methods, and it replaces any listener left from an
                // earlier run.
                player.listener = new VideoPlayerController.PlayerListener() {};
                player.play(file);
                // The controller's inner video view gets the same key and click handling as the
                // frame, so input reaching it is treated the same way.
                videoPlayer.aspectRatioHelper.videoView.setOnKeyListener(SplashView.this);
                videoPlayer.aspectRatioHelper.videoView.setOnClickListener(SplashView.this);
                countdownView.setOnCountdownFinishListener(SplashView.this);
            } catch (Throwable throwable) {
                ViewUtils.log(
                        StringBuilderUtil.newBuilder("VideoAdTask exp: ").append(Log.getStackTraceString(throwable)).toString());
            }
        }
    };

    /**
     * Aborts the splash: it cancels the countdown so it cannot fire later, detaches the view and
     * finishes the flow when a listener is set.
     */
    public static void onPlayError(SplashView view) {
        view.countdownView.cancelCountdown();
        view.dismiss();
        if (view.listener != null) {
            SplashFlow.finish(((SplashAdListenerAdapter) view.listener).controller);
            ViewUtils.log("onPlayError...");
        }
    }

    /**
     * Releases the player first, then removes this view from its parent; on a detached view it
     * only releases the player. It does not notify the listener, so each caller finishes the flow
     * itself.
     */
    @Override
    public void dismiss() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(SplashView.this);
        }
    }

    /**
     * Sends a tv_launch_ad_show analytics event named after the ad title, but only when a listener
     * is set and an ad was chosen; errors while building or sending the event are swallowed.
     */
    public static void reportAdShow(SplashView view) {
        if (view.listener != null) {
            AdConfigInfo info = view.adInfo;
            ViewUtils.log("onAdShow...");
            if (info != null) {
                String title = info.getTitle();
                if (!TextUtils.isEmpty("tv_launch_ad_show")) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("name", title);
                        Analytics.INSTANCE.onEvent("tv_launch_ad_show", object);
                    } catch (Throwable ignored) {
                        // Reporting is best effort
                    }
                }
            }
        }
    }

    /**
     * Ads without a jump target ignore clicks and keep counting down. Otherwise the countdown
     * stops, the view is removed and the flow finishes. The jump is then stored on the controller
     * and carried out on the host: type 1 clears the activity's pending jump and runs JumpRunnable
     * on its UI thread, and type 4 opens the jump page. Other types are only stored. The click is
     * reported as an ok action.
     */
    @Override
    public void onClick(View v) {
        if (adInfo.getJump() == null) {
            return;
        }
        countdownView.cancelCountdown();
        dismiss();
        if (listener != null) {
            AdConfigInfo info = adInfo;
            SplashAdListenerAdapter adapter = (SplashAdListenerAdapter) listener;
            SplashFlow.finish(adapter.controller);
            ViewUtils.log("onAdJump...");
            if (info != null && info.getJump() != null) {
                adapter.controller.jumpInfo = info.getJump();
                if (adapter.controller.jumpInfo.getType() == 1) {
                    // The cast requires the controller's host to be a LiveActivity.
                    LiveActivity activity = (LiveActivity) adapter.controller.host;
                    activity.pendingJump = null;
                    activity.runOnUiThread(new JumpRunnable(activity));
                } else if (adapter.controller.jumpInfo.getType() == 4) {
                    ((LiveActivity) adapter.controller.host).openJumpPage();
                }
                EventReporter.reportAdAction("ok", info.getTitle(), info.getADType(), info.getJumpType());
            }
        }
    }

    /**
     * Only the key-down of D-pad right is handled and consumed, and it acts as a skip. It stops
     * the countdown, removes the view, finishes the flow, logs a skip analytics event and still
     * follows the ad's jump if it has one, reported as a right action. Other keys and all key-up
     * events return false, so the view's own key handling still runs.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            countdownView.cancelCountdown();
            dismiss();
            if (listener != null) {
                AdConfigInfo info = adInfo;
                SplashAdListenerAdapter adapter = (SplashAdListenerAdapter) listener;
                SplashFlow.finish(adapter.controller);
                ViewUtils.log("onAdSkip...");
                if (info != null) {
                    String title = info.getTitle();
                    if (!TextUtils.isEmpty("tv_launch_ad_skip")) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("name", title);
                            Analytics.INSTANCE.onEvent("tv_launch_ad_skip", object);
                        } catch (Throwable ignored) {
                            // Reporting is best effort
                        }
                    }
                }
                if (info != null && info.getJump() != null) {
                    // Same jump effects as onClick, type 4 opening the jump page and type 1
                    // running JumpRunnable, but here the jump is not stored on the controller
                    // first.
                    if (info.getJump().getType() == 4) {
                        ((LiveActivity) adapter.controller.host).openJumpPage();
                    } else if (info.getJump().getType() == 1) {
                        LiveActivity activity = (LiveActivity) adapter.controller.host;
                        activity.pendingJump = null;
                        activity.runOnUiThread(new JumpRunnable(activity));
                    }
                    EventReporter.reportAdAction("right", info.getTitle(), info.getADType(), info.getJumpType());
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Shows the skip hint with the VIP logo and the text configured under key_ad_skip_text, using
     * the built-in default when that key is unset. Any throwable is swallowed, so a failure here
     * does not stop the ad from showing.
     */
    public final void showVipSkipText() {
        try {
            ViewUtils.setVisibility(View.VISIBLE, skipLayout);
            ViewUtils.setImageRes(vipLogoView, R.drawable.ic_vip_logo, 0, 0);
            String text = AppConfig.INSTANCE.getString("key_ad_skip_text", "\u5f00\u901aVIP\u8df3\u8fc7\u6b64\u5e7f\u544a");
            skipTextView.setText(text);
        } catch (Throwable ignored) {
        }
    }
}
