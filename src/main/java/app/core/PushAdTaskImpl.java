/*
 * Adapts a PushView to a DialogTag slot. start attaches the view to the PushManager's container
 * and fails when there is no container. stop dismisses the view, and showing records which of the
 * two ran last.
 */
package app.core;

import com.ralredor.newlive.push.PushView;

/**
 * Shows the push picture view in the PushManager's container while it holds the registry slot.
 */
public class PushAdTaskImpl extends DialogTag {
    public final PushManager manager;
    public final PushView pushView;
    public boolean showing;

    public PushAdTaskImpl(PushManager manager, PushView pushView, String key, int priority) {
        super(key, priority);
        this.manager = manager;
        this.pushView = pushView;
        // dialogRef refers to the view only weakly.
        this.dialogRef = new java.lang.ref.WeakReference<Object>(pushView);
    }

    @Override
    public boolean start() {
        if (manager.container == null) {
            return false;
        }
        pushView.addPushView(manager.container);
        showing = true;
        return true;
    }

    @Override
    public boolean stop() {
        pushView.dismiss();
        showing = false;
        return true;
    }

    @Override
    public boolean isPlaying() {
        return showing;
    }
}
