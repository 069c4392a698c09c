/*
 * Skin settings made of menu icons and a screen image set, each with a begin time and an end time.
 * Times stay raw strings, and nothing here checks whether the present moment falls inside a
 * window. The snake_case names are kept through shrinking by Keep, which matters where fields are
 * bound by name.
 */
package com.ralredor.tvcore.skin;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SkinEntity {

    /**
     * The menu_ time pair sits beside menu_icon and the screen_ pair beside screen; the two are
     * linked by name only, not by code.
     */
    public String menu_begin_time;
    public String menu_end_time;
    public ScreenSkinEntity screen;
    public String screen_begin_time;
    public String screen_end_time;
    public List<MenuItemSkinEntity> menu_icon;

    public String getMenu_begin_time() {
        return menu_begin_time;
    }

    public String getMenu_end_time() {
        return menu_end_time;
    }

    public List<MenuItemSkinEntity> getMenu_icon() {
        return menu_icon;
    }

    public ScreenSkinEntity getScreen() {
        return screen;
    }

    public String getScreen_begin_time() {
        return screen_begin_time;
    }

    public String getScreen_end_time() {
        return screen_end_time;
    }

    public void setMenu_begin_time(String menu_begin_time) {
        this.menu_begin_time = menu_begin_time;
    }

    public void setMenu_end_time(String menu_end_time) {
        this.menu_end_time = menu_end_time;
    }

    public void setMenu_icon(List<MenuItemSkinEntity> menu_icon) {
        this.menu_icon = menu_icon;
    }

    public void setScreen(ScreenSkinEntity screen) {
        this.screen = screen;
    }

    public void setScreen_begin_time(String screen_begin_time) {
        this.screen_begin_time = screen_begin_time;
    }

    public void setScreen_end_time(String screen_end_time) {
        this.screen_end_time = screen_end_time;
    }
}
