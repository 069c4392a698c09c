package com.ralredor.tvcore.family.model;

import androidx.annotation.Keep;

/**
 * One member of a family account: the user's id, nickname and portrait.
 */
@Keep
public class FamilyMemInfo {
    public String userId;
    public String nickName;
    public String headImgUrl;
}
