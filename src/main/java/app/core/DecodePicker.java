package app.core;

import android.content.Context;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.ralredor.newlive.upgrade.UpgradeFragment;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.xiaojing.tv.R;

/**
 * The "version update" row of the home settings page: checks for a newer app version and offers
 * it in UpgradeFragment, or shows the server's answer. One check runs at a time.
 */
public class DecodePicker {
    public static DecodePicker instance;

    public boolean checking;
    public Context context;
    public FragmentManager fragmentManager;

    public static DecodePicker getInstance() {
        if (instance == null) {
            instance = new DecodePicker();
        }
        return instance;
    }

    public void show(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        if (checking) {
            return;
        }
        checking = true;
        UpdateChecker.check(context.getApplicationContext(), new UpgradeCallback2() {
            @Override
            public void onFailure(Throwable t) {
                checking = false;
                if (DecodePicker.this.context != null) {
                    Toast.makeText(DecodePicker.this.context, R.string.check_update_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(UpgradeResult result) {
                checking = false;
                // Released while the check ran: the page that asked is gone.
                if (DecodePicker.this.context == null) {
                    return;
                }
                if (!(result instanceof AppUpdateInfo)) {
                    Toast.makeText(DecodePicker.this.context, R.string.check_update_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                AppUpdateInfo info = (AppUpdateInfo) result;
                // Without a download address there is nothing to offer; the message says why
                // (for example that this is the newest version).
                if (!URLUtil.isNetworkUrl(info.getUrl())) {
                    Toast.makeText(DecodePicker.this.context, info.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (DecodePicker.this.fragmentManager.isStateSaved()) {
                    return;
                }
                UpgradeFragment upgradeFragment = UpgradeFragment.newInstance();
                upgradeFragment.setUpdateInfo(info);
                upgradeFragment.show(DecodePicker.this.fragmentManager, "UpgradeFragment");
            }
        });
    }

    /**
     * Forgets the page that asked, so an answer arriving after it closed shows nothing.
     */
    public void release() {
        context = null;
        fragmentManager = null;
    }
}
