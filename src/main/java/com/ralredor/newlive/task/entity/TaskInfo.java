/*
 * Holds one task record and interprets its status in two ways, chosen by replayType. When
 * replayType is 1 the task counts as daily and the completion predicates compare dayCompCount with
 * dayDoCountMax. For any other replayType they compare doneStatus with the STATE_* constants. For
 * daily tasks isCompleted and isNormal are exact opposites, while for other tasks they test two
 * separate states, and isReceive is never true for a daily task.
 */
package com.ralredor.newlive.task.entity;

/**
 * Plain public-field data holder; the is* methods derive state from the stored fields and set
 * nothing.
 */
public class TaskInfo {
    /**
     * Code value that isClockInTask matches exactly.
     */
    public static final String CODE_CLOCK_IN = "TvDailyActive";
    public static final String TV_ONLINE = "OnlineTv";

    /**
     * doneStatus values, read only for tasks that are not daily; STATE_UNKNOW makes isCompleted,
     * isNormal and isReceive all return false.
     */
    public static final int STATE_UNKNOW = 0; //未知
    public static final int STATE_RECEIVE = 1; //待领取
    public static final int STATE_COMPLETE = 2; //已完成
    public static final int STATE_NORMAL = 3; //正常,非日常任务

    /**
     * Only type value with its own predicate, isWatchTask.
     */
    public static final int TYPE_WATCH = 1; //收看时长

    public String chaTag;
    public int chaWatchTime;

    public String code;
    public int coin;
    public int dayDoCountMax;
    public int dayCompCount;
    public int doneStatus;
    public int getCoin;
    public String jumpInfo;
    public String jumpTag;
    public String jumpUrl;
    public int maxCoin;
    public String name;
    public int receiveCoin;
    public int replayType;
    public String subTitle;
    public int type;

    public String getChaTag() {
        return chaTag;
    }

    public int getChaWatchTime() {
        return chaWatchTime;
    }

    public String getCode() {
        return code;
    }

    public int getCoin() {
        return coin;
    }

    public int getDayCompCount() {
        return dayCompCount;
    }

    public int getDayDoCountMax() {
        return dayDoCountMax;
    }

    public int getDoneStatus() {
        return doneStatus;
    }

    public int getGetCoin() {
        return getCoin;
    }

    public String getJumpInfo() {
        return jumpInfo;
    }

    public String getJumpTag() {
        return jumpTag;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getMaxCoin() {
        return maxCoin;
    }

    public String getName() {
        return name;
    }

    public int getReceiveCoin() {
        return receiveCoin;
    }

    public int getReplayType() {
        return replayType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getType() {
        return type;
    }

    /**
     * Calls equals on the constant, so a null code returns false rather than throwing.
     */
    public boolean isClockInTask() {
        return CODE_CLOCK_IN.equals(code);
    }

    /**
     * Daily tasks are finished once the done count reaches the cap, e.g. 3 of 3 gives true and 2
     * of 3 gives false. A cap of 0 counts as finished at once.
     */
    public boolean isCompleted() {
        boolean retVal = false;
        if (isDayTask()) {
            retVal = (dayCompCount >= dayDoCountMax);
        } else {
            // Other tasks are finished only when doneStatus is exactly STATE_COMPLETE.
            retVal = (doneStatus == STATE_COMPLETE);
        }
        return retVal;
    }

    /**
     * Only replayType 1 marks a daily task; every other value, 0 included, sends the predicates
     * down the doneStatus path.
     */
    public boolean isDayTask() {
        return (replayType) == 1;
    }

    /**
     * For daily tasks this is the strict opposite of isCompleted, e.g. 2 of 3 is normal and 3 of 3
     * is not. For other tasks it is true only for STATE_NORMAL, so STATE_RECEIVE is neither normal
     * nor completed.
     */
    public boolean isNormal() {
        boolean retVal = false;
        if (isDayTask()) {
            retVal = (dayCompCount < dayDoCountMax);
        } else {
            retVal = (doneStatus == STATE_NORMAL);
        }
        return retVal;
    }

    /**
     * The daily check comes first, so a daily task never reports receive even if its doneStatus is
     * STATE_RECEIVE.
     */
    public boolean isReceive() {
        return !isDayTask() && doneStatus == STATE_RECEIVE;
    }

    public boolean isWatchTask() {
        return type == TYPE_WATCH;
    }

    public void setChaTag(String chaTag) {
        this.chaTag = chaTag;
    }

    public void setChaWatchTime(int chaWatchTime) {
        this.chaWatchTime = chaWatchTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDayCompCount(int dayCompCount) {
        this.dayCompCount = dayCompCount;
    }

    public void setDayDoCountMax(int dayDoCountMax) {
        this.dayDoCountMax = dayDoCountMax;
    }

    public void setDoneStatus(int doneStatus) {
        this.doneStatus = doneStatus;
    }

    public void setGetCoin(int getCoin) {
        this.getCoin = getCoin;
    }

    public void setJumpInfo(String jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    public void setJumpTag(String jumpTag) {
        this.jumpTag = jumpTag;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMaxCoin(int maxCoin) {
        this.maxCoin = maxCoin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReceiveCoin(int receiveCoin) {
        this.receiveCoin = receiveCoin;
    }

    public void setReplayType(int replayType) {
        this.replayType = replayType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setType(int type) {
        this.type = type;
    }
}
