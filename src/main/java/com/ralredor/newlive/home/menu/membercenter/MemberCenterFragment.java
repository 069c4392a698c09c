/*
 * Member-center page of a menu that switches between a logged-in member panel and a login frame
 * according to LoginManager. refreshLoginState picks the view: when logged in, it shows
 * LoggedInMemberPanel and starts loadUserInfo, and when logged out, it lazily builds LoginFrame,
 * shows it and cancels any pending user-info request. refreshLoginState runs on resume, on being
 * unhidden and on tab selection. Stop and hide cancel requests and hide both views, while hide and
 * pause report how long the logged-in panel was on screen, measured from startTime. A sign-in
 * receiver registered in onResume and unregistered in onStop refreshes the info panel's sign
 * state, and each method first lets PatchProxy supply a patched result.
 */
package com.ralredor.newlive.home.menu.membercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralredor.tvcore.live.LiveChannelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.xiaojing.tv.R;

import common.AccountStore;
import common.BaseLoginFrame;
import common.BaseMenuFragment;
import common.ChannelUtils;
import common.DeviceUtils;
import app.core.LocalBroadcastHelper;
import common.LoggedInMemberPanel;
import common.LoginFrame;
import common.LoginManager;
import common.MemberCenterStats;
import common.MemberInfo;
import common.MemberInfoCallback;
import common.MemberInfoPanel;
import common.MemberLogoutDialogFragment;
import common.MemberPanel;
import common.MenuPage;
import common.PlayRightsManager;
import common.StatsManager;
import common.UserInfo;
import common.UserInfoCallback;
import common.UserInfoRequester;

public class MemberCenterFragment extends BaseMenuFragment implements MenuPage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LinearLayout loggedLayout;
    public LoggedInMemberPanel loginHelper;
    public MemberInfoPanel panelHelper;
    /**
     * Created on the first loadUserInfo and reused afterwards; until then cancelDataRequest does
     * nothing.
     */
    public UserInfoRequester dataLoader;
    /**
     * Built lazily by initFrameContainer, so it stays null until the page first shows in the
     * logged-out state; callers null-check it.
     */
    public LoginFrame frameHolder;
    public SignRefresh signReceiver;
    // Moment the logged-in panel became visible, -1 when not being timed
    public long startTime;

    public MemberCenterFragment() {
        // Starts at -1 so that no stay duration is reported before a timing session has begun.
        this.startTime = -1L;
    }

    public static MemberCenterFragment newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1478, new Class[0], MemberCenterFragment.class);

        if (result.isSupported) {
            return (MemberCenterFragment) result.result;
        }

        // An empty arguments bundle is attached, so getArguments returns this bundle rather than
        // nothing.
        Bundle args = new Bundle();
        MemberCenterFragment fragment = new MemberCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public final void initFrameContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1482, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.frameHolder == null) {
            // The frame is placed inside frame_container of rootView, so rootView must already be
            // inflated when this runs.
            this.frameHolder = new LoginFrame(this.context, (ViewGroup) this.rootView.findViewById(R.id.frame_container));
            this.frameHolder.setOnDismissListener(new BaseLoginFrame.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
            });
            this.frameHolder.setOnFrameChangeListener(new BaseLoginFrame.OnFrameChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
            });
        }
    }

    public final void refreshLoginState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1481, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Logged in: hide any login frame, show the member panel, report the state, then fetch
        // user info to learn whether the local member data is stale.
        if (LoginManager.getInstance().isLoggedIn()) {
            LoginFrame frameContainerWrapper = this.frameHolder;
            if (frameContainerWrapper != null) {
                frameContainerWrapper.hide();
            }
            this.loginHelper.show();
            MemberCenterStats.reportLoggedIn(this.context);
            loadUserInfo();
            return;
        }
        // Logged out: the whole logged-in layout is hidden, the login frame is created if needed
        // and shown, and any pending user-info request is dropped because it no longer applies.
        MemberCenterStats.reportLoggedOut(this.context);
        this.loggedLayout.setVisibility(View.GONE);

        LoggedInMemberPanel loginHelper = this.loginHelper;
        if (loginHelper != null) {
            loginHelper.hide();
        }

        initFrameContainer();
        this.frameHolder.show();
        cancelDataRequest();
    }

    public final void loadUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1492, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.dataLoader == null) {
            this.dataLoader = new UserInfoRequester(this.context);
        }

        // The request carries the stored access token and this device's id; the outcome arrives in
        // the callback below.
        this.dataLoader.request(AccountStore.getInstance().getAccessToken(), DeviceUtils.getDeviceId(this.context), new UserInfoCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(UserInfo userInfo) {
                if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 1503, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Worked example: a local update time of 1000 and a server time of 1200 take the
                // fetch branch, while equal times of 1000 skip it and only update the stats
                // identifiers.
                long loginCheckCode = LoginManager.getInstance().getLocalUpdateTime();
                // Server data is newer than the local copy, so reload member info first
                if (userInfo.getUpdateTime() > loginCheckCode) {
                    LoginManager.getInstance().fetchMemberInfo(new MemberInfoCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(MemberInfo vipUserInfo) {
                            if (PatchProxy.proxy(new Object[]{vipUserInfo}, this, changeQuickRedirect, false, 1504, new Class[]{MemberInfo.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The panel refresh, the REFRESH_LOGIN_INFO broadcast and the
                            // login-change notice happen only while the panel exists; play rights,
                            // pending channel data and stats are refreshed in either case.
                            if (MemberCenterFragment.this.loginHelper != null) {
                                MemberCenterFragment.this.loginHelper.refreshUserInfo();
                                Intent intent = new Intent("com.ralredor.base.actoin.REFRESH_LOGIN_INFO");
                                LocalBroadcastHelper.getInstance(MemberCenterFragment.this.context).sendBroadcast(intent);
                                LoginManager.getInstance().notifyLoginInfoChanged();
                            }
                            PlayRightsManager.getInstance().refresh();
                            LiveChannelManager.getInstance().loadPendingData();
                            // The stats channel and user id are set after fresh member info
                            // arrives here, and directly in the else branch, so both paths leave
                            // them current.
                            StatsManager.getInstance().setChannel(ChannelUtils.getChannel(MemberCenterFragment.this.context));
                            StatsManager.getInstance().setUserId(LoginManager.getInstance().getUserId());
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFailure(int vipStatus) {
                        }
                    });
                } else {
                    // Local data is already current, so only the stats identifiers are refreshed.
                    StatsManager.getInstance().setChannel(ChannelUtils.getChannel(MemberCenterFragment.this.context));
                    StatsManager.getInstance().setUserId(LoginManager.getInstance().getUserId());
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int resultCode, String msg) {
            }
        });
    }

    public final void cancelDataRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1493, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing to cancel before the first loadUserInfo, when no requester exists yet.
        if (this.dataLoader != null) {
            this.dataLoader.cancel();
        }
    }

    public void stopCarousel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1491, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the login frame runs a carousel; nothing happens when the frame was never built.
        LoginFrame frameHolder = this.frameHolder;
        if (frameHolder != null) {
            frameHolder.stopCarousel();
        }
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1488, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Refreshes whichever view matches the current login state; the login frame may be absent
        // if the page has only been seen while logged in.
        if (LoginManager.getInstance().isLoggedIn()) {
            this.loginHelper.refresh();
            return;
        }
        LoginFrame frameHolder = this.frameHolder;
        if (frameHolder != null) {
            frameHolder.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1479, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);

        if (result.isSupported) {
            return (View) result.result;
        }

        // The root view is inflated once and reused when the view is created again, so
        // initLoggedView and its panels are set up only on the first call.
        if (this.rootView == null) {
            this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_member_center, container, false);
            initLoggedView(this.rootView);
        }

        // The info panel is set inactive each time the view is handed out, and again on each show
        // or hide of the page.
        this.panelHelper.setActive(false);
        return this.rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch check.
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1483, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        super.onHiddenChanged(hidden);

        if (hidden) {
            // Hiding ends a timing session: the time since startTime is reported and startTime is
            // reset to -1, so a later pause finds it not above 0 and reports nothing again.
            if (this.loginHelper != null && this.loginHelper.isShowing() && this.startTime > 0) {
                this.loginHelper.reportStayDuration(System.currentTimeMillis() - this.startTime);
                this.startTime = -1L;
            }
        } else {
            // Timing starts here only if the panel is already visible; it is set again below after
            // refreshLoginState, which may change what is showing.
            if (this.loginHelper != null && this.loginHelper.isShowing()) {
                this.startTime = System.currentTimeMillis();
            }
        }

        // When hidden, pending requests are cancelled, both views are hidden and dismissDialog is
        // called.
        if (hidden) {
            cancelDataRequest();
            this.panelHelper.setActive(false);

            LoginFrame frameContainerWrapper = this.frameHolder;
            if (frameContainerWrapper != null) {
                frameContainerWrapper.hide();
            }

            LoggedInMemberPanel loginHelper = this.loginHelper;
            if (loginHelper != null) {
                loginHelper.hide();
            }

            dismissDialog();
        } else {
            this.panelHelper.setActive(false);
            // refreshLoginState runs before the timing check, so isShowing reflects the view it
            // just chose.
            refreshLoginState();
            if (this.loginHelper != null && this.loginHelper.isShowing()) {
                this.startTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1487, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The duration is reported before super.onPause, and startTime is reset to -1 so that a
        // following hide does not report the same session twice.
        if (this.loginHelper != null && this.loginHelper.isShowing() && this.startTime > 0) {
            this.loginHelper.reportStayDuration(System.currentTimeMillis() - this.startTime);
            this.startTime = -1L;
        }

        super.onPause();
        menuHost.onPagePaused();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1484, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onResume();
        // The login view is chosen again on every resume, because the login state may have changed
        // while the page was away.
        refreshLoginState();

        // The receiver object is created once and registered on each resume; onStop unregisters
        // it, keeping registrations paired.
        if (this.signReceiver == null) {
            this.signReceiver = new SignRefresh();
        }

        LocalBroadcastHelper.getInstance(this.context).registerReceiver(this.signReceiver, new IntentFilter("com.ralredor.base.action.SIGN_IN"));

        // Timing starts only when refreshLoginState left the logged-in panel showing.
        if (this.loginHelper != null && this.loginHelper.isShowing()) {
            this.startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1486, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onStart();
        menuHost.onPageStarted();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1485, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onStop();
        // Stopping cancels pending user-info requests and hides both views, like the hide path but
        // without dismissing dialogs or reporting a stay duration.
        cancelDataRequest();

        LoginFrame frameContainerWrapper = this.frameHolder;
        if (frameContainerWrapper != null) {
            frameContainerWrapper.hide();
        }

        LoggedInMemberPanel loginHelper = this.loginHelper;
        if (loginHelper != null) {
            loginHelper.hide();
        }

        // This guard covers a stop with no earlier resume, when no receiver was ever created.
        if (this.signReceiver != null) {
            LocalBroadcastHelper.getInstance(this.context).unregisterReceiver(this.signReceiver);
        }
    }

    public final void initLoggedView(View container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 1480, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // Views are looked up in the given container, which onCreateView passes as the newly
        // inflated root view.
        this.loggedLayout = (LinearLayout) container.findViewById(R.id.layout_member_has_logged);
        this.loginHelper = new LoggedInMemberPanel(this.loggedLayout, this.context, getFragmentManager());
        // The callback routes the panel's logout, focus and menu-title requests back to this
        // fragment.
        this.loginHelper.setCallback(new MemberPanel.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLogoutClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1496, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Shows the logout dialog under the tag MemberLogoutDialogFragment, passing this
                // fragment to it.
                MemberLogoutDialogFragment.newInstance(MemberCenterFragment.this)
                        .showDialog(MemberCenterFragment.this.getFragmentManager(), "MemberLogoutDialogFragment");
            }

            @Override
            public void onMenuFocusRequested() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1495, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                MemberCenterFragment.this.requestMenuFocus();
            }

            @Override
            public String[] getMenuTitles() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1497, new Class[0], String[].class);

                if (result.isSupported) {
                    return (String[]) result.result;
                }

                return MemberCenterFragment.this.getMenuTitles();
            }

            @Override
            public void onContentFocusRequested() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1494, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                MemberCenterFragment.this.requestContentFocus();
            }
        });

        // The info panel and the logged-in panel hold references to each other, so both links are
        // set once both objects exist.
        this.panelHelper = new MemberInfoPanel(this.context);
        this.panelHelper.setLoggedInPanel(this.loginHelper);
        this.loginHelper.setInfoPanel(this.panelHelper);
    }

    @Override
    public void onTabSelected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1489, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Selecting the tab refreshes the login view, then sets the host's focus level and moves
        // focus into the page content.
        refreshLoginState();
        menuHost.setFocusLevel(1);
        requestContentFocus();
    }

    public class SignRefresh extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SignRefresh() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 1505, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }

            // Only the sign state is refreshed; panelHelper exists once onCreateView has run, and
            // the receiver is registered only from onResume.
            MemberCenterFragment.this.panelHelper.refreshSignState();
        }
    }
}
