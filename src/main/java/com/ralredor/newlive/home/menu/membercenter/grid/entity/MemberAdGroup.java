package com.ralredor.newlive.home.menu.membercenter.grid.entity;

import java.util.List;

/**
 * One row of the member centre: its title and its tiles, laid out as its GridGroup settings say.
 */
public class MemberAdGroup extends GridGroup {
    public String name;
    /** Its tiles (MemberAdItem; GridItem for rows built in code). */
    public List items;

    public CharSequence getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
