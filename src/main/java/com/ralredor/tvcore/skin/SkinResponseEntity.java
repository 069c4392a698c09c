/*
 * Adds a data field holding SkinEntity to the fields it inherits from BaseJson.
 */
package com.ralredor.tvcore.skin;

import androidx.annotation.Keep;

import com.ralredor.tvcore.epg.model.BaseJson;

@Keep
public class SkinResponseEntity extends BaseJson {
    public SkinEntity data;

    public SkinEntity getData() {
        return data;
    }

    public void setData(SkinEntity data) {
        this.data = data;
    }
}
