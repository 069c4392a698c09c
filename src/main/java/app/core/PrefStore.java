/*
 * Wraps one SharedPreferences with typed getters that fall back to fixed defaults (0, 0L, false,
 * "") unless one is given, and setters that each open, fill and apply their own editor, so two
 * puts in a row are two separate writes, not one transaction. The put overloads only forward to
 * the matching typed putX.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * One SharedPreferences file. Without a name it is the app's default preferences file, as in
 * Prefs. Writes are applied asynchronously, except commitBoolean.
 */
public class PrefStore {

    /**
     * Chosen once in the constructor and never replaced, so every method reads and writes the same
     * file.
     */
    public final SharedPreferences prefs;

    public PrefStore(Context context) {
        this(context, null);
    }

    public PrefStore(Context context, String name) {
        this(context, name, Context.MODE_PRIVATE);
    }

    public PrefStore(Context context, String name, int mode) {
        // Null and "" both pick the default preferences file, and mode is then ignored.
        if (TextUtils.isEmpty(name)) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            prefs = context.getSharedPreferences(name, mode);
        }
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * "" when the key is missing.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getStringOrNull(String key) {
        return prefs.getString(key, null);
    }

    /**
     * The stored value as text whatever type it was put with, or null when the key is missing.
     */
    public String getRawString(String key) {
        // Reading through getAll avoids the ClassCastException a typed getter throws when the key
        // holds another type: a stored int 5 comes back as "5", a boolean true as "true".
        Object value = prefs.getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        // Like the other typed getters, this throws ClassCastException if the key was stored with
        // a different type.
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * A modifiable copy; empty when the key is missing.
     */
    public Set<String> getStringSet(String key) {
        // The copy matters because the set SharedPreferences returns must not be modified; callers
        // may change this one freely.
        return new HashSet<>(prefs.getStringSet(key, new HashSet<String>()));
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, long value) {
        putLong(key, value);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a read right
        // after sees the new value, but a crash before the write can lose it.
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Written synchronously.
     */
    public boolean commitBoolean(String key, boolean value) {
        // Blocks the caller until the write finishes and returns whether it reached storage.
        return prefs.edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putStringSet(String key, Set<String> values) {
        prefs.edit().putStringSet(key, values).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
