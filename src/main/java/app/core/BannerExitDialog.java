package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralredor.newlive.exit.ExitRetainView;
import com.ralredor.newlive.exit.IExiRetainView;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.tvcore.entity.ExitBannerResponseEntity;
import com.xiaojing.tv.R;

/**
 * Exit dialog with the server's exit banner (ExitBannerManager): a picture, or recommended
 * channels, drawn by ExitRetainView for the banner's type. Sure quits the app; cancel and BACK
 * close the dialog.
 */
public class BannerExitDialog extends BaseDialogFragment implements IExiRetainView.ExitListener {

    public ExitBannerResponseEntity.ExitBanner banner;

    public static BannerExitDialog newInstance(ExitBannerResponseEntity.ExitBanner banner) {
        BannerExitDialog dialog = new BannerExitDialog();
        dialog.setDialogStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        dialog.setBanner(banner);
        return dialog;
    }

    /**
     * Takes effect when the dialog's view is next built, that is, on the next show.
     */
    public void setBanner(ExitBannerResponseEntity.ExitBanner banner) {
        this.banner = banner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (banner == null) {
            dismissDialog();
            return null;
        }
        ExitRetainView view = new ExitRetainView(getContext(), banner.getType());
        view.setExitListener(this);
        view.setData(banner);
        return view;
    }

    @Override
    public void onSureClick() {
        dismissDialog();
        AppExitHelper.getInstance().exitApp();
    }

    @Override
    public void onExitClick() {
        dismissDialog();
    }

    /**
     * Back to live: the player starts on its start channel.
     */
    @Override
    public void onLiveClick() {
        dismissDialog();
        startActivity(new Intent(getContext(), LiveVideoActivity.class));
    }

    @Override
    public void onChannelClick(String id) {
        dismissDialog();
        Intent intent = new Intent(getContext(), LiveVideoActivity.class);
        intent.putExtra("channel_id", id);
        startActivity(intent);
    }

    @Override
    public void onGridFocus() {
    }

    /**
     * The focused button or channel grows by 10%.
     */
    @Override
    public void onButtonFocusChange(View view, boolean isFocus) {
        view.setScaleX(isFocus ? 1.1f : 1f);
        view.setScaleY(isFocus ? 1.1f : 1f);
    }
}
