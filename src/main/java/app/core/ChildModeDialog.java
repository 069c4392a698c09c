package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaojing.tv.R;

/**
 * The settings' "child mode": the child lock's question first, then, after the right answer, its
 * list of daily watching times for kids channels (stored as CHILD_MODEL_TIME by ChildLockView).
 */
public class ChildModeDialog extends BaseDialogFragment {
    public static ChildModeDialog instance;
    /** The ChildLockView mode: "setting" from the settings. */
    public String source = "setting";

    /**
     * onDestroy clears the instance, so the next call builds a fresh dialog.
     */
    public static ChildModeDialog getInstance() {
        if (instance == null) {
            instance = new ChildModeDialog();
            instance.setDialogStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        }
        return instance;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_child_lock, container, false);
        new ChildLockView(context, view, null, source);
        view.findViewById(R.id.btn_1).requestFocus();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
