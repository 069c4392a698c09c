package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xiaojing.tv.R;

/**
 * Shows a small QR code of the voice page enlarged over the screen: the source view is drawn
 * into the dialog's picture. Tapping anywhere dismisses it.
 */
public class VoiceQrDialog extends BaseDialogFragment {
    public View sourceView;

    public static VoiceQrDialog newInstance() {
        return new VoiceQrDialog();
    }

    public void setSourceView(View sourceView) {
        this.sourceView = sourceView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStyle(STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_voice_big_qr, null);
        ImageView qrView = view.findViewById(R.id.iv_big_qr);
        // A source not laid out yet has no size and gives no picture.
        if (sourceView != null && sourceView.getWidth() > 0 && sourceView.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(sourceView.getWidth(), sourceView.getHeight(), Bitmap.Config.ARGB_8888);
            sourceView.draw(new Canvas(bitmap));
            qrView.setImageBitmap(bitmap);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        return view;
    }
}
