/*
 * Wraps a reply about an invalid stream: a boxed error code plus a DataBean carrying a code, a
 * ticket, a URL, a polling time and a scan type. Unlike MenuProductEntity, it does not extend
 * BaseJson, and its error field is spelled errCode rather than errcode.
 */
package com.ralredor.tvcore.entity;

public class StreamInvalidEntity {

    public DataBean data;
    public Integer errCode;

    public DataBean getData() {
        return data;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    public static class DataBean {

        public String code;
        public String ticket;
        public String url;
        /**
         * pollingTime is a boxed Integer with no unit given here. It is null when never set, so
         * unboxing it without a check throws NullPointerException.
         */
        public Integer pollingTime;
        public String scanType;

        public String getCode() {
            return code;
        }

        public String getTicket() {
            return ticket;
        }

        public String getUrl() {
            return url;
        }

        public Integer getPollingTime() {
            return pollingTime;
        }

        public String getScanType() {
            return scanType;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setPollingTime(Integer pollingTime) {
            this.pollingTime = pollingTime;
        }

        public void setScanType(String scanType) {
            this.scanType = scanType;
        }
    }
}
