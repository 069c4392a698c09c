/*
 * Holds one web socket message record: creation time, deadline, message text, message id and user
 * id, as public fields with accessors. Keep tells code shrinkers not to remove or rename the
 * class, which keeps any by-name field mapping, such as from JSON, working.
 */
package com.ralredor.newlive.websocket;

import androidx.annotation.Keep;

@Keep
public class WBMessageInfo {
    public long createTime;
    public long deadline;
    public String message;
    public String messageId;
    public String uid;

    public long getCreateTime() {
        return createTime;
    }

    public long getDeadline() {
        return deadline;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getUid() {
        return uid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
