package com.ralredor.tvcore.epg.model;

/**
 * The fields every JSON reply carries: errCode (0 on success) and a message.
 */
public class BaseJson {
    public int errCode;
    public String msg;

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }
}
