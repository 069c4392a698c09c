/*
 * Full-screen dialog fragment that shows a device-control prompt with a title, body text, QR code
 * and OK and Cancel buttons. The texts come from a DeviceControlInfo when one was set before the
 * view is built, and from string resources otherwise. bindViews runs from onCreateView: it fills
 * the texts, creates the QR bitmap and wires the buttons. The handled flag is shared by the Back
 * key listener, both buttons and onStop, and records whether the user answered, so that onStop can
 * track a stop that came without an answer. Results reach the DialogActionListener as true for OK
 * and false for Cancel or Back.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaojing.tv.R;
import com.ralredor.tvcore.device.model.DeviceControlInfo;

public class DeviceControlDialog extends BaseDialogFragment {
    private static final String TAG = "DeviceControlDialog";
    /**
     * Set by Back, OK or Cancel. onStop reads it to tell an answered dialog from one left some
     * other way, and OK reads it so that its result is reported only once.
     */
    public boolean handled = false;

    public ImageView backgroundView;
    public Button okButton;
    public Button cancelButton;
    public TextView titleView;
    public TextView contentView;
    public TextView iconTextView;
    public ImageView qrImageView;
    /**
     * Created in bindViews and recycled in onDestroy, so it must not be handed to views that
     * outlive this fragment.
     */
    public Bitmap qrBitmap;
    public DeviceControlInfo info;
    public DialogActionListener listener;

    /**
     * Applies only the full-screen theme. setInfo and setListener must be called before the view
     * is created, because bindViews reads info at that point.
     */
    public static DeviceControlDialog newInstance() {

        Bundle args = new Bundle();

        DeviceControlDialog fragment = new DeviceControlDialog();
        fragment.setDialogStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        return fragment;
    }

    /**
     * Uses the info's QR URL when it is non-empty and a fixed built-in URL otherwise, rendered at
     * the p_360 dimension. On any exception it logs and returns null, which leaves the image view
     * showing nothing.
     */
    public final Bitmap createQrBitmap() {
        String qrUrl = null;
        if (info != null && !TextUtils.isEmpty(info.getQrUrl())) {
            qrUrl = info.getQrUrl();
        } else {
            qrUrl = "http://weixin.qq.com/r/PLACEHOLDER_ID";
        }
        Bitmap qrBitmap = null;
        if (!TextUtils.isEmpty(qrUrl)) {
            try {
                int size = getResources().getDimensionPixelSize(R.dimen.p_360);
                qrBitmap = QrCodeGenerator.createBitmap(qrUrl, size, 0);
                return qrBitmap;
            } catch (Exception e) {
                Logger2.error("DeviceControlDialog", "", e);
            }
        }
        return qrBitmap;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the application context rather than the activity for the tracker calls; onDetach
        // clears it.
        appContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_device, container, false);
        bindViews(view);
        // Only ACTION_DOWN of the Back key is consumed; every other key returns false and keeps
        // its default handling.
        getDialogInstance().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int key, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (key) {
                        case KeyEvent.KEYCODE_BACK:
                            if (listener != null) {
                                listener.onResult(false);
                            }
                            // Set before dismissing, so a later onStop sees the dialog as answered
                            // and does not track a home exit.
                            handled = true;
                            dismissDialog();
                            DeviceControlTracker.trackBackKey(appContext);
                            if (dialogCallback != null) {
                                dialogCallback.onBackPressed();
                            }
                            return true;
                    }
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // The bitmap is recycled here, so the image view must not draw it after this point.
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        appContext = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any stop without an earlier Back, OK or Cancel is tracked as a home-key exit.
        if (!handled) {
            Log.i(TAG, "Home key exit copyright page.");
            DeviceControlTracker.trackHomeExit(appContext);
        }
    }

    public void setInfo(DeviceControlInfo info) {
        this.info = info;
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    // Text after the first line break is drawn in a smaller size
    public final Spanned buildSpannedText(String content) {
        Spanned html = null;
        if (TextUtils.isEmpty(content)) {
            html = new SpannableString("");
        } else {
            int index = content.indexOf("\n");
            Log.i(TAG, "index:" + content);
            Log.i(TAG, "index:" + index);
            // Requires index > 0, so a break at position 0 leaves all the text at one size. For
            // "Exit\nsoon" the index is 4 and the span covers 4 to 9, which is the break and the
            // second line.
            if (index > 0) {
                Spannable sp = new SpannableString(content);
                // The smaller size is the p_26 dimension scaled by ScreenAdapter.
                int newTextSize = ScreenAdapter.getInstance().scaleTextSize(getResources().getDimension(R.dimen.p_26));
                sp.setSpan(new AbsoluteSizeSpan(newTextSize), index, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                html = sp;
            } else {
                html = new SpannableString(content);
            }
        }
        return html;
    }

    public void bindViews(View v) {
        backgroundView = (ImageView) findView(v, R.id.iv_background);
        ImageLoader.loadImage(getContext(), R.drawable.bg_device, backgroundView);
        titleView = (TextView) findView(v, R.id.tv_title);
        contentView = (TextView) findView(v, R.id.tv_content);
        okButton = (Button) findView(v, R.id.btn_ok);
        cancelButton = (Button) findView(v, R.id.btn_cancel);
        iconTextView = (TextView) findView(v, R.id.tv_icon_text);
        qrImageView = (ImageView) findView(v, R.id.iv_qcode);

        // Extra spacing from the p_4 dimension, scaled for the screen and added on top of normal
        // spacing (multiplier 1.0).
        int lineSpacing = (int) getResources().getDimension(R.dimen.p_4);
        lineSpacing = ScreenAdapter.getInstance().scaleSize(lineSpacing);
        okButton.setLineSpacing(lineSpacing, 1.0f);
        cancelButton.setLineSpacing(lineSpacing, 1.0f);

        String title = getString(R.string.device_title);
        String content = getString(R.string.device_content);
        String tip = getString(R.string.scan_qrcode);
        String ok = getString(R.string.device_ok);
        String cancel = getString(R.string.device_exit);
        // With info set, all five texts come from it. Content, OK and Cancel are parsed as HTML
        // and reduced to plain text, and empty ones become "". Title and tip are used exactly as
        // given.
        if (info != null) {
            title = info.getTitle();
            content = TextUtils.isEmpty(info.getContent()) ? "" : Html.fromHtml(info.getContent()).toString();
            tip = info.getQrTip();
            ok = TextUtils.isEmpty(info.getOk()) ? "" : Html.fromHtml(info.getOk()).toString();
            cancel = TextUtils.isEmpty(info.getCancel()) ? "" : Html.fromHtml(info.getCancel()).toString();
        }
        titleView.setText(title);
        contentView.setText(content);
        iconTextView.setText(tip);
        okButton.setText(buildSpannedText(ok));
        cancelButton.setText(buildSpannedText(cancel));

        // Stored in the field so that onDestroy can recycle it.
        qrBitmap = createQrBitmap();
        qrImageView.setImageBitmap(qrBitmap);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK always dismisses, but tracks, records and reports only when nothing was
                // handled before, because handled is set after that check.
                dismissDialog();
                if (!handled) {
                    DeviceControlTracker.trackConfirm(appContext);
                    UsageStatsStore.getInstance().markDeviceConfirmed();
                    if (listener != null) {
                        listener.onResult(true);
                    }
                }
                handled = true;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel tracks and reports false on every click and does not dismiss the dialog
                // here.
                DeviceControlTracker.trackCancel(appContext);
                handled = true;
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
        // The dialog starts with focus on the OK button.
        okButton.requestFocusFromTouch();
    }
}
