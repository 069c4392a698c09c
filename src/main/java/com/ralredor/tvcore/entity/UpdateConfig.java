/*
 * Chooses between two update paths with an int: updateType starts at DSJ_UPDATE (0), and
 * BUGLY_UPDATE is 1. Any other int is stored unchecked.
 */
package com.ralredor.tvcore.entity;

public class UpdateConfig {
    public static final int DSJ_UPDATE = 0;
    public static final int BUGLY_UPDATE = 1;

    public int updateType = DSJ_UPDATE;

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }
}
