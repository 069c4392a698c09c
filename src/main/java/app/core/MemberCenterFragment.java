package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaojing.tv.R;

public class MemberCenterFragment extends BaseFragment2 implements MemberHost {

    public LinearLayout       layoutLogged;
    public MemberLoggedPanel  loggedPanel;
    public MemberPresenter    presenter;

    /** Receives sign-in broadcasts */
    public LoginReceiver loginReceiver;
    /**
     * Millisecond timestamp from when a logged-in page became visible; -1 means no visible period
     * is being timed.
     */
    public long          hiddenSince = -1L;

    public static MemberCenterFragment newInstance() {
        Bundle args = new Bundle();
        MemberCenterFragment fragment = new MemberCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so views and the presenter are built only
        // on the first pass.
        if (rootView == null) {
            ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_member_center, container, false);
            rootView = root;
            initViews(root);
        }
        // The sound flag is reset every time the view is handed out, including reuse of the kept
        // root.
        presenter.setSoundPlayed(false);
        return rootView;
    }

    public final void initViews(View root) {
        layoutLogged = (LinearLayout) root.findViewById(R.id.layout_member_has_logged);

        loggedPanel = new MemberLoggedPanel(layoutLogged, context, getFragmentManager());
        // onShow opens the logout dialog, onHide opens login, and onDismiss reloads member info.
        loggedPanel.setListener(new ContainerView.StateListener() {
            @Override
            public void onShow() {
                LogoutDialogFragment.newInstance(MemberCenterFragment.this)
                        .show(getFragmentManager(), "MemberLogoutDialogFragment");
            }
            @Override
            public void onHide() {
                openLogin();
            }
            @Override
            public void onDismiss() {
                reloadMemberInfo();
            }
        });

        presenter = new MemberPresenter(context);
        presenter.setView(loggedPanel);
        loggedPanel.setPresenter(presenter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // On hide, the visible time since the mark is credited once, then the mark is cleared
            // so onPause cannot add it again.
            if (loggedPanel != null && loggedPanel.isLoggedIn() && hiddenSince > 0L) {
                loggedPanel.addDuration(System.currentTimeMillis() - hiddenSince);
                hiddenSince = -1L;
            }
        } else if (loggedPanel != null && loggedPanel.isLoggedIn()) {
            // Timing starts only for a logged-in user when the page is shown.
            hiddenSince = System.currentTimeMillis();
        }
        if (hidden) {
            stopTimers();
            presenter.setSoundPlayed(false);
            if (loggedPanel != null) loggedPanel.hide();
            onPageHidden();
        } else {
            presenter.setSoundPlayed(false);
            refresh();
        }
    }

    @Override
    public void onPause() {
        // Flushes the visible period before pausing, the same way hiding does.
        if (loggedPanel != null && loggedPanel.isLoggedIn() && hiddenSince > 0L) {
            loggedPanel.addDuration(System.currentTimeMillis() - hiddenSince);
            hiddenSince = -1L;
        }
        super.onPause();
        pageHost.onChildPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();

        if (loginReceiver == null) {
            loginReceiver = new LoginReceiver();
        }
        // Registered on every resume and unregistered in onStop; the same receiver instance is
        // reused.
        LocalBroadcastHelper.getInstance(context)
                .registerReceiver(loginReceiver, new IntentFilter("com.ralredor.base.action.SIGN_IN"));
        // Restarts the visible-time mark after resume, since onPause cleared it.
        if (loggedPanel != null && loggedPanel.isLoggedIn()) {
            hiddenSince = System.currentTimeMillis();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        pageHost.onChildStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTimers();
        if (loggedPanel != null) loggedPanel.hide();
        if (loginReceiver != null) {
            LocalBroadcastHelper.getInstance(context).unregisterReceiver(loginReceiver);
        }
    }

    public final void refresh() {
        MemberDataSync.sync(context);
        // Both the logged-in layout and the panel are hidden here.
        layoutLogged.setVisibility(View.GONE);
        if (loggedPanel != null) loggedPanel.hide();
        clearState();
        stopTimers();
    }

    public void onMemberInfoUpdated() {}

    @Override
    public void onSessionChanged() {}

    @Override
    public void onLoginChanged() {
        refresh();
        pageHost.notifyPageState(1);
        reloadMemberInfo();
    }

    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any sign-in broadcast closes the presenter.
            getPresenter(MemberCenterFragment.this).onClose();
        }
    }

    private static MemberPresenter getPresenter(MemberCenterFragment fragment) {
        return fragment.presenter;
    }

    public final void clearState() {}
    public final void stopTimers() {}
}
