/*
 * JSON response type built on BaseJson whose data field holds the list of MemberAdGroup sections,
 * stored and returned exactly as given.
 */
package com.ralredor.newlive.home.menu.membercenter.grid.entity;

import com.ralredor.tvcore.epg.model.BaseJson;

import java.util.List;

public class MemberResponse extends BaseJson {
    public List<MemberAdGroup> data;


    public List<MemberAdGroup> getData() {
        return data;
    }

    public void setData(List<MemberAdGroup> data) {
        this.data = data;
    }
}
