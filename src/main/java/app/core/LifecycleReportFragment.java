/*
 * A headless fragment, added once per activity, that relays that activity's lifecycle to two
 * receivers. An optional LifecycleCallback gets create, start and resume. The activity's own
 * Lifecycle gets every event from create to destroy. install adds the fragment under a fixed tag
 * and runs pending transactions at once, so a later install finds the tag and adds nothing. Each
 * lifecycle override calls super first, then the callback, then dispatchEvent, so the callback
 * sees each step before the registry does.
 */
package app.core;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

public class LifecycleReportFragment extends Fragment {
    /**
     * Fixed tag that install looks up and adds under; finding it is what stops a second copy being
     * added.
     */
    private static final String REPORT_FRAGMENT_TAG = "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag";

    public static void install(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        if (manager.findFragmentByTag(REPORT_FRAGMENT_TAG) == null) {
            manager.beginTransaction().add(new LifecycleReportFragment(),
                            REPORT_FRAGMENT_TAG).commit();
            // Runs the commit now instead of on a later loop, so a repeated install in the same
            // pass already finds the tag.
            manager.executePendingTransactions();
        }
    }

    public final void dispatchCreate(LifecycleCallback listener) {
        if (listener != null) {
            listener.onCreate();
        }
    }

    public final void dispatchResume(LifecycleCallback listener) {
        if (listener != null) {
            listener.onResume();
        }
    }

    public final void dispatchStart(LifecycleCallback listener) {
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * LifecycleProvider is tried first and returns after handling. A LifecycleOwner2 gets the
     * event only if its lifecycle is a LifecycleRegistry. Any other activity gets nothing.
     */
    public final void dispatchEvent(Lifecycle.Event event) {
        Activity activity = getActivity();
        if (activity instanceof LifecycleProvider) {
            ((LifecycleProvider) activity).getLifecycle()
                    .handleLifecycleEvent(event);
            return;
        }

        if (activity instanceof LifecycleOwner2) {
            Lifecycle lifecycle = ((LifecycleOwner2) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dispatchCreate(lifecycleCallback);
        dispatchEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchStart(lifecycleCallback);
        dispatchEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchResume(lifecycleCallback);
        dispatchEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatchEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatchEvent(Lifecycle.Event.ON_DESTROY);
        // Released at destroy so the fragment no longer holds the listener.
        lifecycleCallback = null;
    }

    /**
     * Set by the owner after install and read on each create, start and resume; while it is null
     * those steps skip it.
     */
    public LifecycleCallback lifecycleCallback;

    public interface LifecycleCallback {
        void onCreate();
        void onResume();
        void onStart();
    }
}
