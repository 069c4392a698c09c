/*
 * Header item that adds the stored cdid, read from the builder's preferences through CdidStore, to
 * a JSON header object.
 */
package app.core;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CdidProvider extends HeaderItem {

    public final HeaderBuilder config;

    public CdidProvider(HeaderBuilder config) {
        super(true, false);
        this.config = config;
    }

    @Override
    public final boolean appendTo(final JSONObject json) throws JSONException {
        final String cdid = CdidStore.getCdid(config.preferences);
        // Returns true only when a non-empty cdid was added; an empty or missing one leaves the
        // JSON unchanged and returns false.
        if (!TextUtils.isEmpty(cdid)) {
            json.put("cdid", cdid);
            return true;
        }
        return false;
    }
}
