/*
 * Holds the settings for fetching one url. The url is fixed at construction, while referer, user
 * agent, byte limit and redirect handling can be changed. Charset and timeout have getters only.
 */
package app.core;

public class RequestConfig {
    public String referer;
    public String userAgent;
    public final String url;
    /**
     * Defaults are a 15000 ms timeout, UTF-8 charset, maxBytes of -1 and redirects followed;
     * referer and user agent start null.
     */
    public int timeoutMillis = 15000;
    public String charset = "UTF-8";
    public long maxBytes = -1;
    public boolean followRedirects = true;

    public RequestConfig(String url) {
        this.url = url;
    }

    public String getCharset() {
        return charset;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public long getMaxBytes() {
        return maxBytes;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getReferer() {
        return referer;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setMaxBytes(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
