package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaojing.tv.R;

/**
 * The custom-channel page (add, share, clean) as a full-screen dialog, opened from the empty
 * custom group of the channel menu. One instance is kept.
 */
public class DialogHelper extends BaseDialogFragment {
    public static DialogHelper instance;

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
            instance.setDialogStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(R.id.frame_custom_dialog);
        if (getChildFragmentManager().findFragmentById(R.id.frame_custom_dialog) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.frame_custom_dialog, CustomChannelFragment.newInstance()).commit();
        }
        return root;
    }
}
