package com.ralredor.newlive.sign.entity;

import java.util.List;

/**
 * The user's daily sign-in: the day of the run they are on, whether today is signed, and the
 * rewards of the days around it.
 */
public class SignInfo {
    public int currentDay;
    public boolean signed;
    public List<SignRewardInfo> recentDays;

    public List<SignRewardInfo> getRecentDays() {
        return recentDays;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public boolean isSigned() {
        return signed;
    }
}
