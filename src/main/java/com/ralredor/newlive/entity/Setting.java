/*
 * Models one settings row: a name loaded from a string resource, either a single option string or
 * an array of options with a selected index, an extra string and two visibility flags.
 * Context-taking setters resolve resources and do nothing when the context is null. getOptionStr
 * and getOptionLength fall back to singleOption when no option array exists.
 */
package com.ralredor.newlive.entity;

import android.content.Context;
import android.text.TextUtils;

public class Setting {

    public String name;

    public int nameRes;

    public String singleOption;      //单一选项

    public String[] options;

    public int optionIndex;

    public String extra;

    public boolean iconVisible = true;

    public boolean newVisible = false;

    /**
     * Keeps the resource id as well, which getId returns.
     */
    public void setName(Context context,int resInt) {
        if(context == null){
            return;
        }
        this.nameRes = resInt;
        this.name = context.getResources().getString(resInt);
    }


    public void setExtra(Context context, int extraRes) {
        if(context == null){
            return;
        }
        this.extra = context.getResources().getString(extraRes);
    }

    public String getExtra() {
        return extra;
    }

    public String getName() {
        return name;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptionIndex(int optionIndex) {
        // Options must be set and non-empty first, as the index is reduced modulo their count;
        // example: 4 with three options stores 1.
        this.optionIndex = optionIndex % options.length;
    }

    public int getOptionIndex() {
        return optionIndex;
    }

    public int getId() {
        return nameRes;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public void setSingleOption(Context context,int resInt) {
        if(context == null){
            return;
        }
        this.singleOption = context.getResources().getString(resInt);
    }

    public void setOptions(Context context,int resInt) {
        if(context == null){
            return;
        }
        options = context.getResources().getStringArray(resInt);
    }

    public String getOptionStr() {
        if(options == null || options.length == 0){
            return singleOption;
        }
        // The modulo is applied again so the stored index stays in range if the array was replaced
        // by a shorter one; example: index 2 with two options reads entry 0.
        return options[optionIndex % options.length];
    }

    public int getOptionLength() {
        if(options == null || options.length == 0){
            return TextUtils.isEmpty(singleOption) ? 0 : 1;
        }
        return options.length;
    }

    public boolean isIconVisible() {
        return iconVisible || getOptionLength() > 1;
    }

    public boolean isNewVisible() {
        return newVisible;
    }

    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
    }

    public void setNewVisible(boolean newVisible) {
        this.newVisible = newVisible;
    }

    public void setSingleOption(String singleOption) {
        this.singleOption = singleOption;
    }
}
