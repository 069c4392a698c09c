/*
 * Runs a TV "contact us" page that shows a support QR code with device parameters, a local console
 * URL with its QR code, an optional engineer QR code or tip, and buttons to upload device info and
 * debug logs. onCreateView inflates and binds views once, then calls setupConsole each time;
 * onResume picks engineer info or a remote fetch (loadZhiInfo → updateZhiView). The host is told
 * the page is shown in onCreateView and onStart, and hidden in onPause or on a left key press.
 * Upload state fields are shared between onClick and the upload callbacks, so a second upload is
 * refused while one is running or cooling down.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralredor.newlive.entity.ZhiInfo;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.xiaojing.tv.R;

import java.io.IOException;

public class ContactUsFragment extends BaseFragment2 implements View.OnKeyListener, View.OnClickListener {
    public FrameLayout engineerFrame;
    public ImageView engineerQrView;
    public TextView engineerQcodeView;

    public boolean deviceUploading = false;
    public long deviceUploadTime = -1;
    public boolean logUploading = false;
    public long logUploadTime = -1;
    public ImageView wechatQrView;
    public ZhiInfo zhiInfo;
    public TextView engineerTipView;
    public TextView engineerInfoView;
    public View engineerLineView;
    public String lastQrData;
    public TextView disclaimerView;
    public TextView logUploadView;
    public TextView consoleTextView;
    public ImageView supportQrView;

    /**
     * Builds the console URL from the device IP and the proxy port and renders it as a QR code at
     * the scaled 240 size. Any exception is swallowed, so on failure the text and image keep their
     * previous content.
     */
    public final void showConsoleUrl() {
        try {
            String consoleUrl = String.format("http://%s:%s/console", NetworkChecker.getIpAddress(), ProxyServer.getPort());
            consoleTextView.setText(consoleUrl);
            Bitmap qrBitmap = QrCodeGenerator.createQrCode(consoleUrl, ScreenAdapter.getInstance().scale(240), 2);
            supportQrView.setImageBitmap(qrBitmap);
        } catch (Exception e) {
        }
    }

    public final void setupConsole() {
        String settingsStr = disclaimerView.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(settingsStr);
        // Underlines the whole disclaimer text, from 0 to its full length.
        style.setSpan(new UnderlineSpan(), 0, settingsStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        disclaimerView.setText(style);

        // Posted so it runs after layout, when the image view's width is known; the QR side is
        // that width minus the top padding.
        wechatQrView.post(new Runnable() {
            @Override
            public void run() {
                String url = ExitDocHolder.getInstance().getRealExitQr();
                String params = "market=" + AppConfig.getDeviceId() + "&duo=&c=" + (NetworkUtil.isConnected(context) ? "1" : "0");
                // A URL that already has a query gets the parameters after "&", so "a?b=1" becomes
                // "a?b=1&market=<id>&duo=&c=1"; otherwise "?" starts the query. c is 1 when
                // connected and 0 otherwise.
                if (!TextUtils.isEmpty(url) && url.contains("?")) {
                    url = url + "&" + params;
                } else {
                    url = url + "?" + params;
                }

                Bitmap qrBitmap = QrCodeGenerator.createQrCodeBitmap(url, wechatQrView.getWidth() - wechatQrView.getPaddingTop(), 0);
                wechatQrView.setImageBitmap(qrBitmap);
            }
        });

        // If the proxy is already running, the URL is shown at once. Otherwise the server is
        // started off the UI thread and the URL is shown afterwards.
        if (ProxyServer.isStarted()) {
            showConsoleUrl();
        } else {
            new SafeAsyncTask<Void>() {
                @Override
                public Void doInBackgroundSafely() {
                    try {
                        ProxyServer.start(context);
                        Logger2.info("ContactUsFragment", "Console httpd port : " + ProxyServer.getPort());
                    } catch (IOException ex) {
                        Logger2.error("ContactUsFragment", "", ex);
                    }
                    return null;
                }

                @Override
                public void onPostExecuteSafely(Void aVoid) {
                    // Runs even when start threw IOException, so the URL is built from whatever
                    // port ProxyServer reports.
                    showConsoleUrl();
                    super.onPostExecuteSafely(aVoid);
                }
            }.execute();
        }
    }

    /**
     * The background task only issues the asynchronous request. A response is kept only when its
     * show flag is set and its data is non-empty. Failures are ignored, which leaves any earlier
     * zhiInfo and view state in place.
     */
    public final void loadZhiInfo() {
        new SafeAsyncTask<Void>() {
            @Override
            public Void doInBackgroundSafely() {
                HttpClient.requestAsync(ApiConfig.getInstance().getZhiInfoRequest(), ZhiInfo.class, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null && (o instanceof ZhiInfo)) {
                            ZhiInfo i = (ZhiInfo) o;
                            if (i.isShow() && !TextUtils.isEmpty(i.getData())) {
                                zhiInfo = i;
                                updateZhiView();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });
                return null;
            }
        }.execute();
    }

    /**
     * Show type 1 shows the engineer QR image, and show type 3 shows a text tip instead. Any other
     * type changes nothing. Exceptions, including a null zhiInfo, are swallowed.
     */
    public final void updateZhiView() {
        try {
            if (zhiInfo.getShowType() == 1) {
                engineerTipView.setVisibility(View.GONE);
                engineerQrView.setVisibility(View.VISIBLE);
                engineerFrame.setVisibility(View.VISIBLE);
                engineerLineView.setVisibility(View.VISIBLE);
                engineerQcodeView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(zhiInfo.getData())) {
                    // The current image counts as reusable only if it is a BitmapDrawable whose
                    // bitmap exists and is not recycled.
                    boolean bitmapAlive = engineerQrView.getDrawable() != null
                            && (engineerQrView.getDrawable() instanceof BitmapDrawable)
                            && ((BitmapDrawable) engineerQrView.getDrawable()).getBitmap() != null
                            && !((BitmapDrawable) engineerQrView.getDrawable()).getBitmap().isRecycled();
                    // Regenerates the logo QR only when the data differs from lastQrData or the
                    // shown bitmap is unusable. This avoids rebuilding it on every resume.
                    if (!zhiInfo.getData().equals(lastQrData) || !bitmapAlive) {
                        int qrSize = ScreenAdapter.getInstance().scale(240);
                        Bitmap qrBitmap = QrCodeGenerator.createQrCodeWithLogo(context, zhiInfo.getData(), qrSize, 0, R.drawable.ic_zhj);
                        engineerQrView.setImageBitmap(qrBitmap);
                        lastQrData = zhiInfo.getData();
                    }
                } else {
                    engineerQrView.setImageBitmap(null);
                }

            } else if (zhiInfo.getShowType() == 3) {
                engineerTipView.setVisibility(View.VISIBLE);
                engineerQrView.setVisibility(View.GONE);
                engineerFrame.setVisibility(View.VISIBLE);
                engineerLineView.setVisibility(View.VISIBLE);
                engineerQcodeView.setVisibility(View.VISIBLE);
                String tipStr = zhiInfo.getText();
                if (!TextUtils.isEmpty(tipStr)) {
                    // The HTML tip is reduced to plain text, which drops its markup and styling.
                    Spanned spannedTipStr = Html.fromHtml(tipStr);
                    tipStr = spannedTipStr.toString();
                }
                engineerTipView.setText(tipStr);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void requestDefaultFocus() {
        if (disclaimerView != null) {
            disclaimerView.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_device_upload:
                if (deviceUploading) {
                    Toast.makeText(context, "正在上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                // After a successful upload, repeats are refused for 2 × 60 × 1000 = 120000 ms of
                // uptime. A failed upload leaves the time unchanged, so a retry is allowed at
                // once.
                if (deviceUploadTime > 0 && SystemClock.uptimeMillis() - deviceUploadTime < 2 * 60 * 1000) {
                    Toast.makeText(context, "日志已经上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Set before the async call and cleared in its callback, so taps during an upload
                // only show a toast.
                deviceUploading = true;
                LogUploader.uploadDeviceInfoAsync(context, new LogUploader.UploadCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        deviceUploading = false;
                        if (isSuccess) {
                            deviceUploadTime = SystemClock.uptimeMillis();
                        }
                    }
                });
                break;
            // Same in-flight flag and 120000 ms cooldown as the device upload, tracked in separate
            // fields.
            case R.id.tv_log_upload:
                if (logUploading) {
                    Toast.makeText(context, "正在上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (logUploadTime > 0 && SystemClock.uptimeMillis() - logUploadTime < 2 * 60 * 1000) {
                    Toast.makeText(context, "日志已经上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                logUploading = true;
                LogUploader.uploadDebugLogAsync(context, new LogUploader.UploadCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        logUploading = false;
                        if (isSuccess) {
                            logUploadTime = SystemClock.uptimeMillis();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        host.onPageShown();
        // The inflated root is kept, so views are bound only once while the fragment instance
        // lives. setupConsole runs on every view creation.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_contact_us, null);
            bindViews(rootView);
        }
        setupConsole();
        return rootView;
    }

    public final void bindViews(View view) {
        wechatQrView = (ImageView) findView(view, R.id.iv_wechat_qcode);
        consoleTextView = (TextView) findView(view, R.id.tv_contact_us_support_console);
        disclaimerView = (TextView) findView(view, R.id.tv_connect_disclaimer);
        supportQrView = (ImageView) findView(view, R.id.iv_support_qcode);
        logUploadView = (TextView) findView(view, R.id.tv_log_upload);
        TextView qqText = (TextView) findView(view, R.id.tv_connect_qq);
        // A server-supplied text replaces the bundled contact string when it is non-empty. A
        // literal backslash-n in it is turned into a real line break.
        String contactUsContent = GlobalSwitchConfig.getInstance(context).getContractUsContent();
        if (!TextUtils.isEmpty(contactUsContent)) {
            //兼容服务端\n换行问题
            contactUsContent = contactUsContent.replace("\\n", "\n");
        }
        String qqstr = TextUtils.isEmpty(contactUsContent) ? context.getString(R.string.contact_us_email) : contactUsContent;
        qqText.setText(qqstr);

        TextView payLogView = (TextView) findView(view, R.id.tv_connect_pay);
        payLogView.setOnKeyListener(this);
        payLogView.setOnClickListener(this);

        disclaimerView.setOnKeyListener(this);
        disclaimerView.setOnClickListener(this);

        // Looks up the same id as logUploadView, so it is the same view; the key and click
        // listeners are attached to it here.
        TextView packagerTextView = (TextView) findView(view, R.id.tv_log_upload);
        packagerTextView.setOnKeyListener(this);
        packagerTextView.setOnClickListener(this);

        TextView deviceUploadView = (TextView) findView(view, R.id.tv_device_upload);
        deviceUploadView.setOnKeyListener(this);
        deviceUploadView.setOnClickListener(this);

        // These lookups go through rootView rather than the parameter, which assumes bindViews is
        // called with rootView, as onCreateView does.
        engineerFrame = (FrameLayout) rootView.findViewById(R.id.frame_engineer);
        engineerQrView = (ImageView) rootView.findViewById(R.id.iv_engineer_qr);
        engineerQcodeView = (TextView) rootView.findViewById(R.id.tv_engineer_qcode);
        engineerInfoView = (TextView) findView(view, R.id.tv_engineer);
        engineerTipView = (TextView) rootView.findViewById(R.id.tv_engineer_tip);
        engineerLineView = rootView.findViewById(R.id.v_line);
    }

    @Override
    public void onStart() {
        super.onStart();
        host.onPageShown();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled; returning false on key-up lets them pass through.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        // Returning true consumes the key so focus cannot move in that direction from these
        // buttons, which pins focus at the edges of the layout.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && (v.getId() == R.id.tv_connect_pay || v.getId() == R.id.tv_log_upload)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && (v.getId() == R.id.tv_device_upload || v.getId() == R.id.tv_log_upload)) {
            return true;
        }
        // Up from the bottom row jumps focus straight to the log upload button.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && (v.getId() == R.id.tv_connect_pay || v.getId() == R.id.tv_connect_disclaimer)) {
            logUploadView.requestFocus();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && (v.getId() == R.id.tv_connect_pay || v.getId() == R.id.tv_connect_disclaimer)) {
            return true;
        }

        // Left from the leftmost items leaves the page: the host is told it is hidden and focus
        // goes back to the caller.
        if ((v.getId() == R.id.tv_connect_disclaimer || v.getId() == R.id.tv_device_upload) && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            host.onPageHidden();
            returnFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        host.onPageHidden();
    }

    @Override
    public void onResume() {
        // With an engineer code saved, the engineer's name and code are shown and the QR area
        // stays hidden. Without one, everything is hidden until loadZhiInfo may reveal the QR or
        // tip.
        if (!TextUtils.isEmpty(UserInfo.getInstance(context).getEngineerCode())) {
            engineerInfoView.setText(getString(R.string.engineer_info, UserInfo.getInstance(context).getEngineerName(), UserInfo.getInstance(context).getEngineerCode()));
            engineerInfoView.setVisibility(View.VISIBLE);
            engineerFrame.setVisibility(View.GONE);
            engineerQcodeView.setVisibility(View.GONE);
            engineerLineView.setVisibility(View.GONE);
        } else {
            engineerFrame.setVisibility(View.GONE);
            engineerQcodeView.setVisibility(View.GONE);
            engineerInfoView.setVisibility(View.GONE);
            engineerLineView.setVisibility(View.GONE);
            loadZhiInfo();
        }
        super.onResume();
    }

    /**
     * Arguments are set to an empty Bundle; the fragment reads nothing from them.
     */
    public static ContactUsFragment newInstance() {
        Bundle args = new Bundle();
        ContactUsFragment fragment = new ContactUsFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
