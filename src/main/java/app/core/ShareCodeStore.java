package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.config.GlobalSwitchConfig;

/**
 * Share-code state of the custom channels, kept in the "SHARE_CODE" preferences: the imported share
 * code, the saved content of the dropped channel files, the shown code texts, the source URL and
 * the flag bits of the saved streams.
 */
public class ShareCodeStore {

    public static ShareCodeStore instance;

    public Context context;
    public PrefStore store;

    public ShareCodeStore(Context context) {
        this.context = context;
        store = new PrefStore(context, "SHARE_CODE");
    }

    /**
     * Only the first call's context is kept.
     */
    public static ShareCodeStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareCodeStore.class) {
                if (instance == null) {
                    instance = new ShareCodeStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Never null: "" when nothing is stored.
     */
    public String getShareCode() {
        return store.getString("share_code", "");
    }

    public void setShareCode(String shareCode) {
        store.putString("share_code", shareCode);
    }

    /**
     * Saves the content of the channel files, so the same files are not offered again; the
     * share code stays the user's.
     */
    public void save(String content) {
        setCustomContent(content);
    }

    public String getCode() {
        return getShareCode();
    }

    public String getShareCodeText() {
        return store.getString("share_code_text", "");
    }

    public void setShareCodeText(String text) {
        store.putString("share_code_text", text);
    }

    public String getLocalCode() {
        return store.getString("local_code", "");
    }

    public void setLocalCode(String code) {
        store.putString("local_code", code);
    }

    public String getCustomContent() {
        return store.getString("custom_content", "");
    }

    public void setCustomContent(String content) {
        store.putString("custom_content", content);
    }

    public void setCustomTag(String tag) {
        store.putString("custom_tag", tag);
    }

    public void setSourceUrl(String url) {
        store.putString("source_url", url);
    }

    public void setFlags(int flags) {
        store.putInt("flags", flags);
    }

    public void setImported(boolean imported) {
        store.putBoolean("imported", imported);
    }

    /**
     * Share-only streams are usable while a share code is stored.
     */
    public boolean isShareCodeEnabled() {
        return !TextUtils.isEmpty(getShareCode());
    }

    /**
     * Import type "0" switches importing off.
     */
    public boolean isImportEnabled() {
        return !GlobalSwitchConfig.getInstance(context).matchesImportType("0");
    }

    public boolean isInjectEnabled() {
        return GlobalSwitchConfig.getInstance(context).isInjectSwitchOn();
    }

    /**
     * For show types two and three the custom group is a member feature: it needs an active
     * membership.
     */
    public boolean isEnabled() {
        return SessionInfo.getInstance(context).isActive();
    }
}
