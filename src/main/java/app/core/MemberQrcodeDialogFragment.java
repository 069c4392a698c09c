/*
 * Full-screen dialog that shows a QR code and a line of text taken from a CarouselItem.
 * newInstance reuses one static instance and only replaces its data. The views are filled once,
 * when onCreateView binds them, and tapping anywhere on the view dismisses the dialog.
 */
package app.core;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaojing.tv.R;

public class MemberQrcodeDialogFragment extends BaseDialogFragment {
    public CarouselItem qrData;
    public ImageView qrImageView;
    public TextView qrInfoView;

    public static MemberQrcodeDialogFragment instance;

    /**
     * Repeated calls return the same fragment with new data. Views that are already shown are not
     * refreshed by this call.
     */
    public static MemberQrcodeDialogFragment newInstance(CarouselItem data) {
        if (instance == null) {
            instance = new MemberQrcodeDialogFragment();
        }
        instance.setData(data);
        return instance;
    }

    public void refresh() {
        Logger2.debug("MemberQrcodeDialogFragment", "refresh");
        try {
            String qrUrl = qrData.getQrUrl();

            if (!TextUtils.isEmpty(qrUrl)) {
                // Adds a uid parameter with no value, choosing the separator by whether a query
                // already exists. For example, "page" becomes "page?uid=" and "page?a=1" becomes
                // "page?a=1&uid=".
                qrUrl = qrUrl.contains("?") ? qrUrl + "&uid=" : qrUrl + "?uid=";
                // The QR side is 440 units run through ScreenAdapter's scaling.
                Bitmap qrBitmap = QrCodeGenerator.createQrBitmap(qrUrl, ScreenAdapter.getInstance().scaleSize(440), 0);
                qrImageView.setImageBitmap(qrBitmap);
            } else {
                // An empty URL clears any QR image left from earlier data.
                qrImageView.setImageBitmap(null);
            }

            // The info text may contain HTML markup, which is turned into plain text. Empty or
            // null info shows an empty string.
            qrInfoView.setText(TextUtils.isEmpty(qrData.getQrInfo()) ? "" : Html.fromHtml(qrData.getQrInfo()).toString());
        } catch (Exception e) {
            // do nothing
        }
    }

    public void setData(CarouselItem data) {
        this.qrData = data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogStyle(STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the dialog window hosts it.
        View view = inflater.inflate(R.layout.dialog_new_member_qrcode, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void bindViews(View view) {
        qrImageView = view.findViewById(R.id.iv_member_task_qr);
        qrInfoView = view.findViewById(R.id.tv_member_task_action);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        refresh();
    }

}
