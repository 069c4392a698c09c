package com.ralredor.tvcore.net.json;

/**
 * One entry of the envelope's actions: a payload (JSON text) and its version.
 */
public class ActionJson {
    public String version;
    public String data;

    public String getVersion() {
        return version;
    }

    public String getData() {
        return data;
    }
}
