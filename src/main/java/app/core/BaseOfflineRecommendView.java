/*
 * Shows a panel that recommends an app for an offline channel, and either launches that app or
 * downloads and installs it. The constructor inflates the layout and then calls initViews and
 * bindListeners, which subclasses override to supply the button and progress bar. bindListeners
 * wires the button only if it is already set at that point. bindTarget stores the app and channel,
 * and a click runs startDownload. startDownload either launches the installed app or hands the app
 * to ApkDownloader together with downloadListener, whose callbacks drive the progress bar and
 * button text. onDownloadEnded is a hook that runs after a download completes, fails or is
 * cancelled, and when bindTarget returns early.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.xiaojing.tv.R;
import com.ralredor.tvcore.entity.OfflineRecommend;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.io.File;

public class BaseOfflineRecommendView {

    public static final String TAG = "BaseOfflineRecommendView";
    public Context context;
    public ViewGroup container;
    public View rootView;
    /**
     * 离线推荐下载按钮
     */
    public Button button;
    /**
     * Set by startDownload and cleared by the end callbacks, detach and bindTarget. While it is
     * true, startDownload returns early, so a second click cannot start a parallel download; once
     * it is false, progress and completion callbacks stop touching the UI.
     */
    public boolean downloading = false;
    public ProgressBar progressBar;
    public AppUpdateInfo2 app;
    public ChannelGroupOuterClass.Channel channel;
    public LeftPressListener listener;
    public DownloadCallback downloadListener = new DownloadCallback() {

        @Override
        public void onStart() {
            Logger2.debug(TAG, "onStarted");
        }

        @Override
        public void onComplete(File file) {
            Logger2.debug(TAG, "finish");
            // The file ends up readable and executable by everyone but writable only by its owner:
            // the first setWritable call clears write access for all, and the second grants it
            // back to the owner alone.
            file.setReadable(true, false);
            file.setWritable(false, false);
            file.setWritable(true, true);
            file.setExecutable(true, false);
            // Only the UI reset depends on the view still showing and downloading; installApk
            // below runs regardless.
            if (isShowing() && downloading) {
                progressBar.setProgress(100);
                button.setText(button.getResources().getString(R.string.download_precent, String.valueOf(100)));
                // The 100 ms delay lets the 100% text be drawn before the bar is hidden and the
                // state reset.
                button.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        downloading = false;
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.GONE);
                        onDownloadEnded();
                    }
                }, 100);
            }
            NetworkUtils2.installApk(context, file);
        }

        @Override
        public void onProgress(long progress, long max) {
            // Example: progress 512 of max 2048 gives 0.25 × 100 = 25. A max of 0 yields NaN or
            // Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
            int per = (int) (((float) progress / max) * 100);
            // Skipping unchanged percentages avoids redrawing the same value for every chunk.
            if (isShowing() && progressBar.getProgress() != per && downloading) {
                Logger2.debug(TAG, "" + per);
                progressBar.setProgress(per);
                button.setText(button.getResources().getString(R.string.download_precent, String.valueOf(per)));

            }
        }

        @Override
        public void onError(Throwable exception) {
            Logger2.error(TAG, "", exception);
            downloading = false;
            progressBar.setVisibility(View.GONE);
            onDownloadEnded();
        }

        @Override
        public void onCancel() {
            Logger2.debug(TAG, "onCancelled");
            downloading = false;
            progressBar.setVisibility(View.GONE);
            onDownloadEnded();
        }
    };


    /**
     * The layout is inflated without a parent so that attachTo can add it later. Because initViews
     * and bindListeners run here, subclass overrides of them run before the subclass's own
     * constructor body.
     */
    public BaseOfflineRecommendView(Context context, LivePlayer controller, LeftPressListener listener, int layout) {
        this.context = context;
        this.listener = listener;
        this.rootView = LayoutInflater.from(context).inflate(layout, null, false);
        initViews();
        bindListeners();
    }

    public int getLayoutStyle() {
        return 0;
    }

    public void initViews() {

    }

    public void onDownloadEnded() {

    }

    /**
     * Visibility stands for attachment here: detach hides rootView, so a later attachTo goes
     * ahead, while a visible rootView makes this return at once. The view is removed from any
     * current parent first, because addView rejects a child that already has a parent.
     */
    public void attachTo(ViewGroup container) {
        if (isShowing()) {
            return;
        }
        this.container = container;
        container.removeView(rootView);
        try {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } catch (Exception e) {

        }
        container.addView(rootView);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing downloading and hiding rootView makes both isShowing and the download callbacks
     * stop updating the panel.
     */
    public void detach() {
        downloading = false;
        try {
            container.removeView(rootView);
        } catch (Exception e) {
        }

        rootView.setVisibility(View.GONE);
    }

    /**
     * 给自己或子View绑定事件
     */
    public void bindListeners() {
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDownload();
                }
            });
            // On key down, left goes to the listener and is consumed. Right, up and down are
            // consumed so focus stays on the button. Everything else, key up, and left with no
            // listener return false and pass on.
            button.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && listener != null) {
                            listener.onLeftPressed();
                            return true;
                        }
                    }
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)
                            return true;
                    }
                    return false;
                }
            });
        }
    }

    public boolean isShowing() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * 让下载按钮请求焦点
     */
    public boolean requestButtonFocus() {
        if (button != null) {
            return button.requestFocus();
        }
        return false;
    }

    public boolean isAppInstalled() {
        // The app counts as installed only if its package exists at a version code of at least
        // getUpVerCode. app must be non-null; startDownload checks this before calling.
        return NetworkUtils2.isAppInstalled(context, app.getPackageName()) && NetworkUtils2.getVersionCode(context, app.getPackageName()) >= app.getUpVerCode();
    }

    /**
     * 已安装则启动应用，否则开始下载
     */
    public void startDownload() {
        if (app == null || downloading) {
            return;
        }
        // The analytics label depends only on whether this is the fullscreen subclass.
        String eventKey =  this instanceof FullscreenOfflineRecommendView ? "全屏下线" : "频道列表下线";
        if (isAppInstalled()) {
            // For an installed OfflineRecommend the click does nothing: it is neither reported nor
            // launched.
            if (app instanceof OfflineRecommend)
                return;
            TeaEvents.reportApkLaunch(app.getPackageName(), eventKey);
            // When a channel is bound, its id is passed to the launched app as the "channel_id"
            // extra.
            if (channel != null) {
                Bundle bundle = new Bundle();
                bundle.putString("channel_id", channel.getId());
                NetworkUtils2.launchApp(context, app.getPackageName(), bundle);
            } else {
                NetworkUtils2.launchApp(context, app.getPackageName());
            }

        } else {
            // downloading is set before the download is started so that repeated clicks return at
            // the guard above.
            downloading = true;
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            button.setText(button.getResources().getString(R.string.download_precent, String.valueOf(0)));
            ApkDownloader.getInstance(context).download(app, downloadListener);
        }
    }

    /**
     * 绑定推荐应用和频道
     */
    public void bindTarget(AppUpdateInfo2 response, ChannelGroupOuterClass.Channel channel) {
        // The progress UI is reset on every bind, including the early-return case.
        downloading = false;
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);

        // A null response, or the very same object that is already bound, keeps the current app
        // and channel and only fires onDownloadEnded. The comparison is by identity, so an equal
        // but distinct object is bound as new.
        if (response == null || app != null && app == response) {
            onDownloadEnded();
            return;
        }
        this.channel = channel;
        app = response;
    }


    public void onStateChanged(DownloadStateListener listener) {

    }

    public interface DownloadStateListener {

    }

    /**
     * 按下左键时的回调
     */
    public interface LeftPressListener {
        /**
         * Called when D-pad left is pressed down on the download button.
         */
        void onLeftPressed();
    }

}
