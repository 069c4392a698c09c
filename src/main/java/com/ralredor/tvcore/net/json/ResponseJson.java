package com.ralredor.tvcore.net.json;

import java.util.List;

/**
 * The reply envelope {"errcode":0,"data":...,"actions":[...]}; data holds the payload as JSON
 * text.
 */
public class ResponseJson {
    public int errcode;
    public String data;
    public List<ActionJson> actions;

    public int getErrcode() {
        return errcode;
    }

    public String getData() {
        return data;
    }

    public List<ActionJson> getActions() {
        return actions;
    }
}
