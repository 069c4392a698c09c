/*
 * Holds three addresses as strings: a login host, an API host and a spider update URL. Each is
 * read and written through plain accessors with no checks.
 */
package com.ralredor.tvcore.entity;

public class ServerInfo {
    public String loginHost;

    public String apiHost;

    public String spiderUpdateUrl;

    public String getLoginHost() {
        return loginHost;
    }

    public String getApiHost() {
        return apiHost;
    }

    public void setLoginHost(String loginHost) {
        this.loginHost = loginHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    @Override
    public String toString() {
        // Lists apiHost and loginHost only; spiderUpdateUrl does not appear in this output.
        return "ServerInfo {apiHost=" + apiHost +";loginHost" + loginHost + "}";
    }

    public String getSpiderUpdateUrl() {
        return spiderUpdateUrl;
    }

    public void setSpiderUpdateUrl(String spiderUpdateUrl) {
        this.spiderUpdateUrl = spiderUpdateUrl;
    }
}
