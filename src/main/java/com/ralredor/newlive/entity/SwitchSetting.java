/*
 * Adds an on/off state to a setting whose options come from the switcher string array, keeping the
 * Switch value and the option index in step: index 0 means OFF and any other index means ON.
 */
package com.ralredor.newlive.entity;

import android.content.Context;

import com.xiaojing.tv.R;

public class SwitchSetting extends Setting {

    public enum Switch {
        OFF(0),
        ON(1);

        public int mSwitch;

        Switch(int aSwitch){
            mSwitch = aSwitch;
        }

        public int getSwitch() {
            return mSwitch;
        }
    }

    public Switch mSwitch;

    public SwitchSetting(Context context, Switch mSwitch) {
        this.mSwitch = mSwitch;
        setOptions(context, R.array.setting_options_switcher);
        // With a null switch the index stays 0 and getSwitch returns null until a switch or index
        // is set.
        if (this.mSwitch != null) {
            this.setOptionIndex(mSwitch.getSwitch() == Switch.OFF.getSwitch() ? 0 : 1);
        }
    }

    public void setSwitch(Switch aSwitch) {
        if(aSwitch == null){
            return;
        }
        this.mSwitch = aSwitch;
        this.setOptionIndex(mSwitch.getSwitch() == Switch.OFF.getSwitch() ? 0 : 1);
    }

    public Switch getSwitch(){
        return mSwitch;
    }

    @Override
    public void setOptionIndex(int optionIndex) {
        super.setOptionIndex(optionIndex);
        if(this.optionIndex == 0){
            mSwitch = Switch.OFF;
        }else{
            mSwitch = Switch.ON;
        }
    }
}
