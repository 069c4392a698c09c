package app.core;

import android.content.Context;

import com.ralredor.tvcore.skin.MenuItemSkinEntity;
import com.ralredor.tvcore.skin.SkinEntity;

import java.util.List;

/**
 * The main menu's skin: the icons of its items while a skin is set; none is loaded in this build.
 */
public class MenuSkinManager {
    public static MenuSkinManager instance;
    public SkinEntity skin;

    public static synchronized MenuSkinManager getInstance(Context context) {
        if (instance == null) {
            instance = new MenuSkinManager();
        }
        return instance;
    }

    /** The skin's item icons, in menu order, or null; the caller checks they are count many. */
    public List<MenuItemSkinEntity> getSkins(int count) {
        return skin == null ? null : skin.getMenu_icon();
    }
}
