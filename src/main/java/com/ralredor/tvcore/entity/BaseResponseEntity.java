/*
 * Generic reply envelope holding an int errCode, a text msg and a payload of type T, each with a
 * plain getter and setter; subclasses fix T, as ExitBannerResponseEntity does.
 */
package com.ralredor.tvcore.entity;

import java.io.Serializable;

public class BaseResponseEntity<T> implements Serializable {

    /**
     * Reads 0 when never set, the int default.
     */
    public int errCode;

    public String msg;

    public T data;

    public T getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
