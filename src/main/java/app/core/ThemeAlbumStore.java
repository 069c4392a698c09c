package app.core;

import android.content.Context;

/**
 * The themed public albums played on the "find" channel, kept apart from the family albums.
 */
public class ThemeAlbumStore extends AlbumStore {
    public static ThemeAlbumStore themeInstance;

    public ThemeAlbumStore(Context context) {
        super(context, "THEME_ALBUM_HISTORY");
    }

    public static synchronized ThemeAlbumStore getInstance(Context context) {
        if (themeInstance == null) {
            themeInstance = new ThemeAlbumStore(context);
        }
        return themeInstance;
    }
}
