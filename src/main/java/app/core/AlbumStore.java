/*
 * Keeps the list as a single JSON array under the "albums" key of its own preferences file. Each
 * change reads the whole array, edits that copy and writes it back, all under the instance lock so
 * that concurrent edits don't overwrite each other.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The family albums played on the "find" channel, newest first, kept across starts. add moves an
 * album to the front; remove takes one out when it is left or fails; delete drops one that no
 * longer exists. Albums are matched by key.
 */
public class AlbumStore {
    /**
     * add trims from the tail, so once more than 50 albums are kept the oldest ones are dropped.
     */
    public static final int MAX_SIZE = 50;
    public static AlbumStore instance;
    public final SharedPreferences prefs;

    public AlbumStore(Context context, String name) {
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized AlbumStore getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumStore(context, "ALBUM_HISTORY");
        }
        return instance;
    }

    public synchronized List<AlbumEntity> getAlbums() {
        String json = prefs.getString("albums", "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // Copied into a new ArrayList that the caller owns and may change.
        return new ArrayList<>(JSON.parseArray(json, AlbumEntity.class));
    }

    public synchronized void add(AlbumEntity album) {
        List<AlbumEntity> albums = getAlbums();
        // Removing the same key first leaves at most one entry per key; for example, adding B to
        // [A, B, C] gives [B, A, C].
        removeByKey(albums, album);
        albums.add(0, album);
        while (albums.size() > MAX_SIZE) {
            albums.remove(albums.size() - 1);
        }
        save(albums);
    }

    public synchronized void remove(AlbumEntity album) {
        List<AlbumEntity> albums = getAlbums();
        if (removeByKey(albums, album)) {
            save(albums);
        }
    }

    public void delete(AlbumEntity album) {
        remove(album);
    }

    /**
     * Removes only the first match. TextUtils.equals compares the keys, so two null keys also
     * match.
     */
    public static boolean removeByKey(List<AlbumEntity> albums, AlbumEntity album) {
        for (int i = 0; i < albums.size(); i++) {
            if (TextUtils.equals(albums.get(i).getKey(), album.getKey())) {
                albums.remove(i);
                return true;
            }
        }
        return false;
    }

    public final void save(List<AlbumEntity> albums) {
        // apply writes to disk in the background, and the in-memory preferences show the new list
        // at once.
        prefs.edit().putString("albums", JSON.toJSONString(albums)).apply();
    }
}
