/*
 * Describes a flow ad slot: a delivery mode, a list of position strings, a list of FlowMaterial
 * entries, a name, an id and a show count that starts at 30. The setters keep the lists they are
 * given, and adType reports the mode as readable text. adSdk and adJump both return null.
 */
package com.ralredor.tvcore.ad.model;

import java.util.List;

import common.AdInfo;

public class FlowInfo extends BaseAd implements AdInfo {

    /**
     * MODE_DIRE and MODE_UN_DIR are the only mode values adType names; any other mode returns
     * "no".
     */
    public static final int MODE_DIRE = 1;

    public static final int MODE_UN_DIR = 2;

    public int mode;
    public List<String> position;
    public List<FlowMaterial> material;
    public String name;

    /**
     * Starts at 30 until setShowCount replaces it; getShowCount reads it.
     */
    public int mShowCount = 30;
    public String id;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<String> getPosition() {
        return position;
    }

    public void setPosition(List<String> position) {
        this.position = position;
    }

    public List<FlowMaterial> getMaterial() {
        return material;
    }

    public void setMaterial(List<FlowMaterial> material) {
        this.material = material;
    }

    public int getShowCount() {
        return mShowCount;
    }

    public void setShowCount(int showCount) {
        this.mShowCount = showCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public String adSdk() {
        // Always null, so callers reading adSdk or adJump on a flow slot must handle null.
        return null;
    }

    @Override
    public String adType() {
        if (MODE_DIRE == mode) {
            return "定向";
        } else if (MODE_UN_DIR == mode) {
            return "非定向";
        } else {
            return "no";
        }
    }

    @Override
    public String adName() {
        return name;
    }

    @Override
    public AdJump adJump() {
        return null;
    }
}
