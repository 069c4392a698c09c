/*
 * Gives a host one place to drive its fragments. Each instance method reaches through host.e: it
 * either calls the method of the same name with the same arguments and returns that result, or, in
 * getSupportFragmentManager, returns host.e itself typed as DialogHost. createController rejects a
 * null callback, while the public constructor stores whatever it is given. Only restoreSaveState
 * adds a rule of its own, requiring the host to implement ViewModelStoreOwner.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

public class FragmentController {
    public final FragmentHostCallback<?> host;

    /**
     * Fails fast with the message "callbacks == null" instead of building a controller that would
     * break on its first call.
     */
    public static FragmentController createController(FragmentHostCallback<?> callbacks) {
        Checks.checkNotNull(callbacks, "callbacks == null");
        return new FragmentController(callbacks);
    }

    /**
     * No null check here; a null callback surfaces as a NullPointerException on the first
     * forwarded call.
     */
    public FragmentController(FragmentHostCallback<?> callbacks) {
        host = callbacks;
    }

    public void attachFragment(Fragment fragment) {
        // The host is passed in both of the first two argument positions, so the same callback
        // object fills both roles.
        host.e.attachHost(host, host, fragment);
    }

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return host.e.onCreateView(parent, name, context, attrs);
    }

    public DialogHost getSupportFragmentManager() {
        return host.e;
    }

    public Fragment findFragment(String who) {
        return host.e.findFragment(who);
    }

    public void noteStateNotSaved() {
        host.e.noteStateNotSaved();
    }

    public Parcelable saveAllState() {
        return host.e.saveAllState();
    }

    public void restoreSaveState(Parcelable state) {
        // The check runs before any state is restored, so a host without ViewModelStoreOwner gets
        // an IllegalStateException and nothing is changed.
        if (!(host instanceof ViewModelStoreOwner)) {
            throw new IllegalStateException("Your FragmentHostCallback must implement ViewModelStoreOwner to call restoreSaveState(). Call restoreAllState()  if you're still using retainNestedNonConfig().");
        }
        host.e.restoreSaveState(state);
    }

    public void dispatchPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        host.e.dispatchPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    public void dispatchMultiWindowModeChanged(boolean isInMultiWindowMode) {
        host.e.dispatchMultiWindowModeChanged(isInMultiWindowMode);
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        host.e.dispatchConfigurationChanged(newConfig);
    }

    public boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        return host.e.dispatchCreateOptionsMenu(menu, inflater);
    }

    public boolean dispatchPrepareOptionsMenu(Menu menu) {
        return host.e.dispatchPrepareOptionsMenu(menu);
    }

    public boolean dispatchOptionsItemSelected(MenuItem item) {
        return host.e.dispatchOptionsItemSelected(item);
    }

    public boolean dispatchContextItemSelected(MenuItem item) {
        return host.e.dispatchContextItemSelected(item);
    }

    public void dispatchOptionsMenuClosed(Menu menu) {
        host.e.dispatchOptionsMenuClosed(menu);
    }

    public void dispatchCreate() {
        host.e.dispatchCreate();
    }

    public void dispatchActivityCreated() {
        host.e.dispatchActivityCreated();
    }

    public void dispatchStart() {
        host.e.dispatchStart();
    }

    public void dispatchResume() {
        host.e.dispatchResume();
    }

    public void dispatchPause() {
        host.e.dispatchPause();
    }

    public void dispatchStop() {
        host.e.dispatchStop();
    }

    public void dispatchDestroy() {
        host.e.dispatchDestroy();
    }

    public void dispatchAttach() {
        host.e.dispatchAttach();
    }

    /**
     * The boolean is whatever host.e.execPendingActions reports, passed back unchanged.
     */
    public boolean execPendingActions() {
        return host.e.execPendingActions();
    }
}
