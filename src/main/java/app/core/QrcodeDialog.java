/*
 * Dialog fragment that shows a QR code with an optional title and an action text, shared through
 * one lazily created instance. Callers store the content, title and action text through the
 * setters and call refreshContent to redraw. onCreateView inflates the layout, and bindViews
 * applies the stored values, so values set before the view exists appear once it is created. A tap
 * anywhere on the dialog's view dismisses it.
 */
package app.core;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaojing.tv.R;

public class QrcodeDialog extends BaseDialogFragment {

    public TextView titleView;
    public String title;
    public String qrContent;
    public String actionText;
    public TextView actionView;
    public ImageView qrImageView;
    public String lastQrContent;
    public static QrcodeDialog instance;

    public static QrcodeDialog getInstance() {
        if (instance == null) {
            instance = new QrcodeDialog();
        }
        return instance;
    }

    /**
     * Before the views exist, qrImageView is null, so the QR step throws and is swallowed, and the
     * null titleView then stops the rest. A failure while creating the QR image is also ignored,
     * and the texts are still updated.
     */
    public void updateView() {
        try {
            if (!TextUtils.isEmpty(this.qrContent)) {
                // Regenerate only when the content changed or the current bitmap is unusable
                if (!this.qrContent.equals(this.lastQrContent) ||
                        this.qrImageView.getDrawable() == null ||
                        !(this.qrImageView.getDrawable() instanceof BitmapDrawable) ||
                        ((BitmapDrawable) this.qrImageView.getDrawable()).getBitmap() == null ||
                        ((BitmapDrawable) this.qrImageView.getDrawable()).getBitmap().isRecycled()
                ) {
                    // The bitmap side is 440 passed through ScreenAdapter's scale.
                    int size = ScreenAdapter.getInstance().scale(440);
                    Bitmap createBitmap = QrCodeGenerator.createBitmap(this.qrContent, size, 0);
                    this.qrImageView.setImageBitmap(createBitmap);
                    // Remembers what was drawn, so a later update with unchanged content keeps the
                    // current bitmap.
                    this.lastQrContent = this.qrContent;
                }
            } else {
                // Empty or null content clears the image.
                this.qrImageView.setImageBitmap((Bitmap) null);
            }
        } catch (Exception e) {
        }
        if (this.titleView == null) {
            return;
        }
        // An empty title hides the title view instead of showing blank text.
        if (TextUtils.isEmpty(this.title)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(this.title);
        }
        this.actionView.setText(this.actionText);
    }

    public void refreshContent() {
        Logger2.log("QrcodeDialogFragment", "refresh");
        this.updateView();
    }

    public void setQrContent(String qrContent) {
        this.qrContent = qrContent;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the no-title style with the app's dialog theme before the dialog is created.
        this.applyStyle(STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_qrcode, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void bindViews(final View view) {
        this.titleView = (TextView) view.findViewById(R.id.tv_qrcode_title);
        this.qrImageView = (ImageView) view.findViewById(R.id.iv_member_task_qr);
        this.actionView = (TextView) view.findViewById(R.id.tv_member_task_action);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                QrcodeDialog.this.dismissDialog();
            }
        });
        this.updateView();
    }


}
