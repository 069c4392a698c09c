package com.ralredor.newlive.sign.entity;

import java.util.List;

/**
 * The rewards of one day of the daily sign-in.
 */
public class SignRewardInfo {
    public int day;
    public List<SignReward> rewards;

    public int getDay() {
        return day;
    }

    public List<SignReward> getRewards() {
        return rewards;
    }
}
