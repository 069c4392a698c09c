/*
 * Full-screen exit dialog with a QR code, a build-information line and two buttons. Cancel
 * dismisses the dialog; exit only forwards to the ExitListener set through setExitListener.
 * onCreateView inflates the layout and passes it to initViews, which fills the views and wires the
 * listeners.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvcore.patchfix.DsjConfigVer;
import com.ralredor.uicompat.scale.ScaleTextView;
import com.xiaojing.tv.R;

public class ExitDialogFragment extends BaseDialogFragment implements View.OnFocusChangeListener {

    /**
     * Default QR target; initViews replaces it with the URL from ExitDocHolder before the code is
     * drawn.
     */
    public String qrUrl = "http://qr.example/r/exit";

    public ImageView qrBgView;

    public ImageView qrView;

    public TextView cancelView;

    public TextView exitView;

    public TextView serverInfoView;

    public static ExitDialogFragment newInstance() {
        ExitDialogFragment fragment = new ExitDialogFragment();
        fragment.setDialogStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        return fragment;
    }

    public void initViews(View view) {
        qrUrl = ExitDocHolder.getInstance().getExitQrUrl();
        qrBgView = view.findViewById(R.id.iv_exit_qr_bg);

        qrView = view.findViewById(R.id.iv_exit_qr);

        cancelView = view.findViewById(R.id.tv_cancel);

        exitView = view.findViewById(R.id.tv_exit_to_exit);

        serverInfoView = view.findViewById(R.id.tv_exit_server_info);

        String verionString = this.getString(R.string.app_verison);

        // The info line is the version text and channel id, then in parentheses the plugin
        // version, tvcore version, server code and config version joined by underscores, and on a
        // second line "brand : model".
        serverInfoView.setText(verionString+ " " + AppConfig.getChannelId() + " (" + PluginManager.getPluginVersion(appContext) + "_" + PluginManager.getTvcoreVersion(appContext) +
                "_" + ServerInfo.getInstance().getServerCode() + "_" + new DsjConfigVer().fetchVerCode() + ")\n(" + Build.BRAND + " : " + Build.MODEL + ")");

        ImageLoader.loadImage(getContext(), R.drawable.bg_qr_code, qrBgView, (ImageLoadListener) null);
        // The QR bitmap's side length is the p_380 dimension passed once more through
        // ScreenAdapter.scaleHeight.
        int size = ScreenAdapter.getInstance().scaleHeight((int) getResources().getDimension(R.dimen.p_380));
        Bitmap qrImage = QrCodeGenerator.createQrCode(qrUrl, size, 0);
        qrView.setImageBitmap(qrImage);
        // The exit button starts focused, so it is the default action.
        exitView.requestFocus();
        exitView.requestFocusFromTouch();

        cancelView.setOnClickListener(v -> dismissDialog());
        exitView.setOnClickListener(v -> {
            // With no listener set the exit button does nothing, and the dialog is not dismissed
            // here.
            if(exitListener != null){
                exitListener.onExitConfirmed();
            }

        });

        cancelView.setOnFocusChangeListener(this);
        exitView.setOnFocusChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_home_exit_dialog, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        v.setScaleX(hasFocus ? 1.1f : 1.0f);
        v.setScaleY(hasFocus ? 1.1f : 1f);
        ((ScaleTextView) v).setTypeface(hasFocus ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public ExitListener exitListener;

    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public interface ExitListener {
        void onExitConfirmed();
    }
}
