package com.ralredor.tvcore.websorcket;

import androidx.annotation.Keep;

/**
 * The message inside a websocket type 4 frame: type 1 is a voice command, type 3 an album
 * refresh; data is the JSON of its content.
 */
@Keep
public class WBMessage {
    public int type;
    public String data;

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }
}
