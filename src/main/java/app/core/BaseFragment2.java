package app.core;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralredor.newlive.home.LiveVideoActivity;

/**
 * Base of the pages shown inside the main menu and of the home tabs. Keeps the host context and
 * the page's root view, tells the page when it is shown and when it should take focus, and hands
 * focus back to the parent menu through Callback.
 */
public class BaseFragment2 extends Fragment {
    /** The host activity, set on attach. */
    public Context context;
    public Context appContext;
    public View rootView;
    /** The parent fragment when it takes focus back from this page. */
    public Callback callback;
    /** The argument string the menu opened this page with. */
    public String args = "";
    /** The item a page focuses first when it takes focus. */
    public int focusIndex;
    /** Sees the key events of this page's list items before they are handled. */
    public ViewKeyListener keyListener;
    /** Whether a pager shows this page to the user. */
    public boolean userVisible = true;
    /** The menu page that holds this page (its parent fragment), or null, as on the home screen. */
    public BaseFragment2 menuFragment;
    /** Same as menuFragment. */
    public BaseFragment2 host;
    /** Whether the page still has to act on the arguments it was opened with, and where its focus was. */
    public final RefreshState refreshState = new RefreshState();

    /**
     * A menu that holds pages; a page calls onContentBack when focus should return to the menu.
     */
    public interface Callback {
        void onContentBack();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        this.appContext = context.getApplicationContext();
        super.onAttach(context);
        if (getParentFragment() instanceof Callback) {
            callback = (Callback) getParentFragment();
        }
        if (getParentFragment() instanceof BaseFragment2) {
            menuFragment = (BaseFragment2) getParentFragment();
            host = menuFragment;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible) {
            onShow();
        }
    }

    /**
     * A pager calls this when the page becomes the current one; a resumed page is shown at once.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && isResumed()) {
            onShow();
        }
    }

    /** Called each time the page is shown; pages override this or onPageSelected. */
    public void onShow() {
        onPageSelected();
    }

    public void onPageSelected() {
    }

    public void setArgs(String args) {
        this.args = args;
        // The menu opened the page (again): its launch arguments are to be acted on once.
        refreshState.setRefreshNeeded(true);
    }

    public void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
    }

    public ViewKeyListener getPresenterSelector() {
        return keyListener;
    }

    /**
     * Moves focus into the page. Pages override this or one of the names it leads to; otherwise
     * the first focusable view of the page takes focus, or the menu when there is none.
     */
    public void requestContentFocus() {
        requestDefaultFocus();
    }

    public void requestDefaultFocus() {
        requestInitialFocus();
    }

    public void requestInitialFocus() {
        requestListFocus();
    }

    public void requestListFocus() {
        onHide();
    }

    public void onHide() {
        if (rootView == null || !rootView.requestFocus()) {
            focusParent();
        }
    }

    /** Same as requestDefaultFocus. */
    public void resetFocus() {
        requestDefaultFocus();
    }

    /** Gives focus back to the parent menu. */
    public void focusParent() {
        if (callback != null) {
            callback.onContentBack();
        }
    }

    public void returnFocus() {
        focusParent();
    }

    public void goBack() {
        focusParent();
    }

    /** Whether the page has anything that can take focus. */
    public boolean canFocus() {
        return rootView != null && rootView.hasFocusable();
    }

    /** Returns whether the page used the back key. */
    public boolean onBackPressed() {
        return false;
    }

    /** The menu's right-hand tip was clicked while this page is shown. */
    public void onTipClick(View view) {
    }

    /** Focus moved to the given view inside the page. */
    public void onFocusChanged(View view) {
    }

    public <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }

    // State of the channel menu page; other pages keep these answers.
    public void onMenuOpened() {
    }

    public boolean isChildFocused() {
        return false;
    }

    public boolean isProgramShown() {
        return false;
    }

    public boolean isDiscoveryShown() {
        return false;
    }

    public boolean isEventShown() {
        return false;
    }

    public boolean isRegionShown() {
        return false;
    }

    public boolean isChannelShown() {
        return false;
    }

    public boolean isLockShown() {
        return false;
    }

    public boolean isLoginShown() {
        return false;
    }

    public boolean isChannelListScrolling() {
        return false;
    }

    public boolean isPlayingOrCategoryShown() {
        return false;
    }

    public void showDiscovery() {
    }

    public void refreshPlayerSwitch() {
    }

    public void refreshProgramPanel() {
    }

    public BaseFragment2 getMenuFragment() {
        return menuFragment;
    }

    /** The arguments a menu was opened with (menu id first, then a marker), or null; the main menu overrides this. */
    public String[] getMenuArgs() {
        return null;
    }

    /** The arguments the menu holding this page was opened with, or null. */
    public String[] getLaunchArgs() {
        return menuFragment != null ? menuFragment.getMenuArgs() : null;
    }

    /** Same as getLaunchArgs. */
    public String[] getPathSegments() {
        return getLaunchArgs();
    }

    /** The player screen's lists and playing channel, as the menu pages read and set them, or null. */
    public FavoriteView getChannelData() {
        if (getActivity() instanceof LiveVideoActivity) {
            return ((LiveVideoActivity) getActivity()).getFavoriteView();
        }
        return null;
    }

    /** Same as getChannelData. */
    public FavoriteView obtainPlayerController() {
        return getChannelData();
    }

    /** The player screen's controls while this page is shown over the player, else null. */
    public MenuCallback getPlayerHost() {
        if (getActivity() instanceof LiveVideoActivity) {
            return ((LiveVideoActivity) getActivity()).getPlayController();
        }
        return null;
    }

    /** Before the page opens a dialog over the menu: the menu hides its right-hand tip. */
    public void prepareForDialog() {
        if (menuFragment != null) {
            menuFragment.hideTipRight();
        }
    }

    /** Same as prepareForDialog. */
    public void hideOtherPanels() {
        prepareForDialog();
    }

    /** Same as prepareForDialog. */
    public void dismissPopups() {
        prepareForDialog();
    }

    /** The page closes: focus goes back to the menu that holds it. */
    public void dismissSettings() {
        focusParent();
    }

    /** Focus left the page's content for the menu, which shows its tip again. */
    public void onLeaveContent() {
        if (menuFragment != null) {
            menuFragment.refreshRightTip();
        }
    }

    // The menu's side, called by the page it holds; a menu overrides these.
    public void hideTipRight() {
    }

    /** The held page was shown, or hidden; a page may also tell itself. */
    public void onPageShown() {
    }

    public void onPageHidden() {
    }

    public void refreshRightTip() {
    }

    /** Whether the menu put its own background back; if not, the page asks it to clear it. */
    public boolean resetContent() {
        return false;
    }

    public void clearBackground() {
    }

    /** The held page took focus. */
    public void onContentFocused() {
    }

    /** Whether the held page should take focus when it is shown. */
    public boolean isFocusRequested() {
        return false;
    }

    public void setFocusRequested(boolean requested) {
    }

    /** The menu takes focus back from the page it holds. */
    public void focusMenu() {
        if (this instanceof Callback) {
            ((Callback) this).onContentBack();
        }
    }

    /**
     * Set when the menu opens the page; the page clears it when it has acted on its launch
     * arguments. The focused view is kept while the page is paused and focused again on start.
     */
    public class RefreshState {
        public boolean refreshNeeded;
        public View focusedView;

        public boolean isRefreshNeeded() {
            return refreshNeeded;
        }

        public void setRefreshNeeded(boolean refreshNeeded) {
            this.refreshNeeded = refreshNeeded;
        }

        public void savePosition() {
            focusedView = rootView != null ? rootView.findFocus() : null;
        }

        public void restorePosition() {
            if (focusedView != null && focusedView.isAttachedToWindow()) {
                focusedView.requestFocus();
            }
            focusedView = null;
        }
    }
}
