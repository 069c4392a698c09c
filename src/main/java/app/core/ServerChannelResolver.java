package app.core;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the server decides about channels: the start channel its startup document names (loaded
 * into StringCache during the splash) and the API version a document request is made for.
 */
public class ServerChannelResolver {

    public static ServerChannelResolver instance = new ServerChannelResolver();

    public static final Pattern VERSION = Pattern.compile("/(v\\d+)/");

    public static ServerChannelResolver getInstance() {
        return instance;
    }

    /**
     * Null until the startup document has been loaded.
     */
    public String getServerChannelId() {
        return StringCache.getInstance().getValue();
    }

    /**
     * True while the server names a start channel.
     */
    public boolean isEnabled() {
        return !TextUtils.isEmpty(getServerChannelId());
    }

    /**
     * The "vN" path segment of url, for example "/api/v3/x" gives "v3"; "v1" when there is none.
     */
    public String resolveVersion(String url) {
        if (url != null) {
            Matcher matcher = VERSION.matcher(url);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return "v1";
    }
}
