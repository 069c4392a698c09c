/*
 * Holds a jump's type code and JumpValue for the right-corner and start-up ad entries; @Keep stops
 * code shrinking from removing or renaming it.
 */
package com.ralredor.tvcore.entity.ad.model;

import androidx.annotation.Keep;

import core.JumpValue;

@Keep
public class AdJumpBean {

    public int type;
    public JumpValue value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JumpValue getValue() {
        return value;
    }

    public void setValue(JumpValue value) {
        this.value = value;
    }
}
