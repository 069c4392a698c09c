/*
 * Shows a full-screen dialog whose content area is driven by a CustomChannelController, kept as
 * one shared instance returned by getInstance. When the view is created, onCreateView inflates the
 * layout and hands the content FrameLayout to bindView. bindView builds and shows the controller
 * and tells a parent MainMenuFragment that the dialog is up, and then onCreateView registers a
 * local broadcast receiver. While that receiver is registered, a local broadcast with action
 * INTENT_FILTER_CLOSE_CUSTOM_DIALOG dismisses the dialog, and onDestroy unregisters the receiver.
 * Each method first offers its call to PatchProxy and returns the patched result instead when one
 * is supported.
 */
package com.ralredor.newlive.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralredor.newlive.home.menu.MainMenuFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.xiaojing.tv.R;

import app.core.BaseDialogFragment;
import common.CustomChannelController;
import app.core.LocalBroadcastHelper;

public class CustomDialogFragment extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance, created lazily and then kept, so every later getInstance call returns the
     * same fragment with its style already set.
     */
    public static CustomDialogFragment instance;
    public CustomChannelController dialogHelper;
    public CloseCustomDialogFragment closeReceiver;
    public IntentFilter closeFilter;

    public static CustomDialogFragment getInstance() {
        // If a patch handles this call, its result is returned and the body below is skipped; the
        // same check opens every method in this file.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1171, new Class[0], CustomDialogFragment.class);
        if (proxy.isSupported) {
            return (CustomDialogFragment) proxy.result;
        }
        if (instance == null) {
            instance = new CustomDialogFragment();
            // The style is set only when the instance is first created, so it is applied once to
            // the shared fragment.
            instance.setDialogStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        }
        return instance;
    }

    public final void registerCloseReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1173, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Receiver and filter are built once and reused on later registrations, so the receiver
        // that onDestroy unregisters is the same object that was registered.
        if (this.closeReceiver == null || this.closeFilter == null) {
            this.closeReceiver = new CloseCustomDialogFragment();
            this.closeFilter = new IntentFilter("INTENT_FILTER_CLOSE_CUSTOM_DIALOG");
        }
        // Without an attached activity nothing is registered, and the close broadcast then has no
        // effect on this dialog.
        if (getActivity() != null) {
            LocalBroadcastHelper.getInstance(getActivity()).registerReceiver(this.closeReceiver, this.closeFilter);
        }
    }

    public void bindView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1175, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        this.dialogHelper = new CustomChannelController(view, this.context, null);
        this.dialogHelper.show();
        // A parent fragment, when present, must be a MainMenuFragment, because the cast throws
        // otherwise.
        if (getParentFragment() != null) {
            ((MainMenuFragment) getParentFragment()).onDialogShown();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1172, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Inflated without a parent, so the root's own layout parameters from the XML are not
        // applied.
        View rootView = inflater.inflate(R.layout.dialog_fragment_custom, null);
        FrameLayout frameLayout = (FrameLayout) findView(rootView, R.id.frame_custom_channel_content);
        frameLayout.setVisibility(View.VISIBLE);
        // The content area shows no background of its own.
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        // The controller is built and shown before the close receiver is registered, so a close
        // broadcast cannot arrive before the content exists.
        bindView(frameLayout);
        registerCloseReceiver();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1174, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Unregisters the receiver created in registerCloseReceiver; this is skipped when the
        // activity is already gone.
        if (getActivity() != null) {
            LocalBroadcastHelper.getInstance(getActivity()).unregisterReceiver(this.closeReceiver);
        }
    }

    public class CloseCustomDialogFragment extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CloseCustomDialogFragment() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 1176, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // Dismisses the enclosing fragment through the inner class's implicit reference to it.
            CustomDialogFragment.this.dismissDialog();
        }
    }
}
