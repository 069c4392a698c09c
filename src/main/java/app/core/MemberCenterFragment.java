/*
 * Member page that shows either a logged-in panel or a login QR frame, chosen by reloadMemberInfo
 * from the session state. refresh hides both and syncs member data, so a reload must follow before
 * anything appears; onMenuClick, the panel's dismiss callback and onLoginChanged do this. The
 * sign-in receiver is registered in onResume and removed in onStop. hiddenSince records when the
 * logged-in panel became visible, so that the time on screen is added to the panel when the page
 * hides or pauses.
 */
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
    /** The login QR, made the first time the page shows it. */
    public LoginFrame    loginFrame;
    /**
     * Start of the current viewing interval in milliseconds, or -1 when none is running; for
     * example, an interval set at 10,000 and closed at 25,000 adds 15,000 to the panel and returns
     * the field to -1.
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
        // The view tree is inflated once and reused on later calls, so initViews and the presenter
        // it creates survive view recreation.
        if (rootView == null) {
            ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_member_center, container, false);
            rootView = root;
            initViews(root);
        }
        presenter.setSoundPlayed(false);
        return rootView;
    }

    public final void initViews(View root) {
        layoutLogged = (LinearLayout) root.findViewById(R.id.layout_member_has_logged);

        loggedPanel = new MemberLoggedPanel(layoutLogged, context, getFragmentManager());
        // Panel callbacks: onShow opens the logout confirmation, onHide switches to the login QR,
        // and onDismiss reloads the page from the session.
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
            // Hiding closes a running interval; showing while logged in opens a new one.
            if (loggedPanel != null && loggedPanel.isLoggedIn() && hiddenSince > 0L) {
                loggedPanel.addDuration(System.currentTimeMillis() - hiddenSince);
                hiddenSince = -1L;
            }
        } else if (loggedPanel != null && loggedPanel.isLoggedIn()) {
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
        // Pausing closes the interval the same way, so time in the background is not counted;
        // onResume opens a new one if the user is logged in.
        if (loggedPanel != null && loggedPanel.isLoggedIn() && hiddenSince > 0L) {
            loggedPanel.addDuration(System.currentTimeMillis() - hiddenSince);
            hiddenSince = -1L;
        }
        super.onPause();
        // The saved position is restored by onStart.
        refreshState.savePosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();

        // The receiver is made once and registered again on each resume; onStop unregisters it.
        if (loginReceiver == null) {
            loginReceiver = new LoginReceiver();
        }
        LocalBroadcastHelper.getInstance(context)
                .registerReceiver(loginReceiver, new IntentFilter("com.ralredor.base.action.SIGN_IN"));
        if (loggedPanel != null && loggedPanel.isLoggedIn()) {
            hiddenSince = System.currentTimeMillis();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshState.restorePosition();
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
        // The logged-in layout and the login frame both end up hidden, the frame through
        // stopTimers.
        layoutLogged.setVisibility(View.GONE);
        if (loggedPanel != null) loggedPanel.hide();
        clearState();
        stopTimers();
    }

    /**
     * Shows what the session holds: the logged-in panel with its data, or else the login QR.
     */
    public void reloadMemberInfo() {
        if (SessionInfo.getInstance(context).isLoggedIn()) {
            if (loginFrame != null) loginFrame.hide();
            layoutLogged.setVisibility(View.VISIBLE);
            loggedPanel.onShow();
            // Opens a viewing interval now that the logged-in panel is showing.
            hiddenSince = System.currentTimeMillis();
        } else {
            openLogin();
        }
    }

    /** The login QR in frame_container; it waits for the scan until the page hides it. */
    public final void openLogin() {
        layoutLogged.setVisibility(View.GONE);
        if (loginFrame == null) {
            // Built once inside frame_container with this fragment as host; after that it is only
            // shown and hidden.
            loginFrame = new LoginFrame(context, (ViewGroup) rootView.findViewById(R.id.frame_container), this);
        }
        loginFrame.show();
    }

    /** The menu's member item was clicked: the page shows its content and takes focus. */
    public void onMenuClick() {
        reloadMemberInfo();
        requestContentFocus();
    }

    /** Logout confirmed: the session is dropped and the menu and page show the logged-out state. */
    @Override
    public void onLogout() {
        // The session is cleared before onLoginChanged, so the reload there finds no login and
        // opens the QR.
        SessionInfo.getInstance(context).clear();
        LocalBroadcastHelper.getInstance(context).sendBroadcast(new Intent("com.ralredor.base.actoin.REFRESH_LOGIN_INFO"));
        onLoginChanged();
    }

    public void onMemberInfoUpdated() {}

    @Override
    public void onSessionChanged() {}

    @Override
    public void onLoginChanged() {
        refresh();
        refreshState.setRefreshNeeded(true);
        reloadMemberInfo();
    }

    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any sign-in broadcast calls the presenter's onClose.
            getPresenter(MemberCenterFragment.this).onClose();
        }
    }

    private static MemberPresenter getPresenter(MemberCenterFragment fragment) {
        return fragment.presenter;
    }

    public final void clearState() {}
    public final void stopTimers() {
        // The login QR stops waiting for its scan.
        if (loginFrame != null) loginFrame.hide();
    }
}
