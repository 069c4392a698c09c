/*
 * Carries the fields of a custom push message: an id, a message type, a picture URL, a title, a
 * task type and task content, each with a plain getter and setter and no checks.
 */
package com.ralredor.newlive.entity;

public class CustomPushEntity {

    public String msgId;
    public String msg_type;
    public String picUrl;
    public String taskContent;
    /**
     * Boxed Integer, so it is null when never set, and unboxing it into an int would then throw.
     */
    public Integer taskType;
    public String title;

    public String getMsgId() {
        return msgId;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public String getTitle() {
        return title;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
