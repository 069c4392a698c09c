package com.ralredor.tvcore.skin;

/**
 * The icons of one main menu item in a menu skin: type1 unselected, type2 selected with focus,
 * type3 selected without focus (image URLs).
 */
public class MenuItemSkinEntity {
    public String type1;
    public String type2;
    public String type3;

    public String getType1() {
        return type1;
    }

    public String getType2() {
        return type2;
    }

    public String getType3() {
        return type3;
    }
}
