/*
 * Wraps a reply whose data is a list of OfflineProgram entries. It extends BaseJson, and the list
 * stays null until set.
 */
package com.ralredor.tvcore.entity;

import com.ralredor.tvcore.epg.model.BaseJson;

import java.util.List;

public class OfflineResponse extends BaseJson {

    public List<OfflineProgram> data;

    public List<OfflineProgram> getData() {
        return data;
    }

    public void setData(List<OfflineProgram> data) {
        this.data = data;
    }
}
