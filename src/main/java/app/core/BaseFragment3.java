package app.core;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the home tabs kept in a pager. Keeps the host context and tells the tab when the user
 * sees it: onDataLoaded the first time, onShow every time.
 */
public class BaseFragment3 extends Fragment {
    /** The host activity, set on attach. */
    public Context hostContext;
    /** Whether a pager shows this tab to the user. */
    public boolean userVisible = true;
    public boolean dataLoaded;

    @Override
    public void onAttach(Context context) {
        hostContext = context;
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible) {
            pageShown();
        }
    }

    /**
     * A pager calls this when the tab becomes the current one; a resumed tab is shown at once.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && isResumed()) {
            pageShown();
        }
    }

    public final void pageShown() {
        if (!dataLoaded) {
            dataLoaded = true;
            onDataLoaded();
        }
        onShow();
    }

    /** Called once, the first time the tab is shown. */
    public void onDataLoaded() {
    }

    /** Called each time the tab is shown; tabs override this or reloadChannels. */
    public void onShow() {
        reloadChannels();
    }

    public void reloadChannels() {
    }
}
