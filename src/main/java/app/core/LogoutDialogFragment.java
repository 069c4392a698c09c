/*
 * Shows a full-screen logout confirmation whose button runs a shared static callback and then
 * dismisses the dialog. newInstance sets the callback. bindListeners makes a tap on the root view
 * a plain dismissal and wires the logout button to confirmLogout. onResume puts focus on that
 * button.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.xiaojing.tv.R;

public class LogoutDialogFragment extends BaseDialogFragment {
    public Button logoutButton;
    /**
     * Static, so every instance shares one callback. Each newInstance replaces it, and it is
     * cleared when the dialog is destroyed other than for a configuration change.
     */
    public static LogoutCallback logoutCallback;

    public static void triggerLogout(LogoutDialogFragment logoutDialogFragment) {
        logoutDialogFragment.confirmLogout();
    }

    /**
     * Calls the callback before dismissing; with no callback set, the dialog just closes.
     */
    public final void confirmLogout() {
        if (logoutCallback != null) {
            logoutCallback.onLogout();
        }
        dismissDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogStyle(STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is kept across recreation for a configuration change, so the new instance
        // still has it. A null activity also clears it.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            logoutCallback = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_member_logout, null);
        bindListeners(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        logoutButton.requestFocus();
    }

    /**
     * The argument bundle stays empty; the callback lives only in the static field, not in the
     * bundle.
     */
    public static LogoutDialogFragment newInstance(LogoutCallback callback) {
        Bundle args = new Bundle();
        LogoutDialogFragment dialogFragment = new LogoutDialogFragment();
        dialogFragment.setArguments(args);
        logoutCallback = callback;
        return dialogFragment;
    }

    public void bindListeners(View view) {
        // A tap anywhere on the root view closes the dialog without logging out.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogoutDialogFragment.this.dismissDialog();
            }
        });
        logoutButton = (Button) view.findViewById(R.id.btn_member_logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogoutDialogFragment.triggerLogout(LogoutDialogFragment.this);
            }
        });
    }
}
