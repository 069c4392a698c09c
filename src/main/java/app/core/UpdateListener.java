package app.core;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;

/**
 * The player screen as its menus reach it: an update to offer, and which menu MENU opens (true
 * for the full main menu, false for the quick menu).
 */
public interface UpdateListener {
    void onUpdateInfo(AppUpdateInfo info);

    void setMenuMode(boolean full);
}
