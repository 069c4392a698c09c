package app.core;

import android.content.Context;
import android.net.Uri;

import java.util.Locale;

/**
 * API 动态 URL 构建器
 *
 * 功能：
 * - 用缓存的 IP 替换 URL 中的域名
 * - 自动追加 productId 参数
 */
public class ApiUrlBuilder {
    public static PrefStore apiCompatManager;

    public static String buildApiUrl(Context context, String originUrl) {
        if (apiCompatManager == null) {
            apiCompatManager = new PrefStore(context, "api_compat_mgr");
        }
        String string = apiCompatManager.getString("xj_ip_cache_key", "203.0.113.10");
        Uri parse = Uri.parse(originUrl);
        // Only the authority part of the URL is replaced, and
        // productId is then joined with ? or & depending on an existing query.
        String replace = parse.buildUpon().encodedAuthority(string).build().toString();
        if (replace.contains("?")) {
            return replace + "&" + String.format(Locale.CHINA, "productId=%s", "2");
        }
        return replace + "?" + String.format(Locale.CHINA, "productId=%s", "2");
    }
}
