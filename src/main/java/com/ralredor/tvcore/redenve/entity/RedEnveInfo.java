package com.ralredor.tvcore.redenve.entity;

/**
 * The launch red envelope's reward (/api/redpack/info): types 1 and 2 are rewards that are kept.
 */
public class RedEnveInfo {
    public int rewardsType;

    public int getRewardsType() {
        return rewardsType;
    }

    public void setRewardsType(int rewardsType) {
        this.rewardsType = rewardsType;
    }
}
