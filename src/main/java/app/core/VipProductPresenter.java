/*
 * Collects VIP product parameters in two string maps and, on submit, hands the vipProduct value
 * and its title to a PairListener. submitVipProduct does nothing while vipProduct is missing or
 * empty. Otherwise it calls the listener between onBeforeSubmit and onAfterSubmit, empty hooks
 * that subclasses can override.
 */
package app.core;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class VipProductPresenter {

    public Map<String, String> vipParams = new HashMap<String, String>();
    public Map<String, String> vipTitles = new HashMap<String, String>();

    public final PairListener callback;

    public VipProductPresenter(PairListener callback) {
        this.callback = callback;
        setupHandler();
    }

    /**
     * Clears both maps, so the next submit does nothing until vipProduct is set again.
     */
    public void reset() {
        vipParams.clear();
        vipTitles.clear();
    }

    @SuppressLint("HandlerLeak")
    public final void setupHandler() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    return;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Reads the vipProduct key from vipParams and the title key from vipTitles; the title may be
     * null when it was never put.
     */
    public void submitVipProduct() {
        String vip = vipParams.get("vipProduct");
        if (!StringUtils.isEmpty(vip)) {
            onBeforeSubmit();
            callback.onEntry(vip, vipTitles.get("title"));
            onAfterSubmit();
        }
    }

    public void onAfterSubmit() {

    }

    public void onBeforeSubmit() {

    }
}
