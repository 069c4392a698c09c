/*
 * Two raw string flags for a user: one for the area and one for the user. The class does not parse
 * them; they arrive as the data of RiskUserInfoResponse.
 */
package com.ralredor.tvcore.riskuser.entity;

/**
 * 风控用户配置信息实体类
 */
public class RiskUserInfo {

    public String riskAreaFlag;
    public String riskUserFlag;

    public String getRiskAreaFlag() {
        return riskAreaFlag;
    }

    public String getRiskUserFlag() {
        return riskUserFlag;
    }

    public void setRiskAreaFlag(String riskAreaFlag) {
        this.riskAreaFlag = riskAreaFlag;
    }

    public void setRiskUserFlag(String riskUserFlag) {
        this.riskUserFlag = riskUserFlag;
    }
}
