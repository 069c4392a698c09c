/*
 * Wraps an error code and a list of actions, each holding a version and a data object that carries
 * one bg_stream_invalid string. getInvalidStream walks this nesting and returns that string from
 * the first action only.
 */
package com.ralredor.newlive.entity;

import java.util.List;

public class DocumentData {

    public Integer errcode;
    public List<ActionsBean> actions;

    public List<ActionsBean> getActions() {
        return actions;
    }

    public Integer getErrcode() {
        return errcode;
    }

    /**
     * Returns null when the list is null or empty or the first action has no data; later actions
     * are never read. Example: two actions where only the second has data gives null.
     */
    public String getInvalidStream() {
        if (actions == null || actions.isEmpty()) {
            return null;
        }

        if (actions.get(0).getData() == null) {
            return null;
        }

        return actions.get(0).getData().getBg_stream_invalid();
    }


    public void setActions(List<ActionsBean> actions) {
        this.actions = actions;
    }

    public void setErrcode(Integer errcode) {
        this.errcode = errcode;
    }

    public static class ActionsBean {

        public DataBean data;
        public String version;

        public DataBean getData() {
            return data;
        }

        public String getVersion() {
            return version;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public static class DataBean {

            public String bg_stream_invalid;

            public String getBg_stream_invalid() {
                return bg_stream_invalid;
            }

            public void setBg_stream_invalid(String bg_stream_invalid) {
                this.bg_stream_invalid = bg_stream_invalid;
            }
        }
    }
}
