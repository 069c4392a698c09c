/*
 * Opens SharedPreferences for a context and keeps one editor created up front. A blank name, as
 * judged by PluginReflector.isBlank, selects the default preferences; any other name opens a
 * private named file. A null context throws IllegalArgumentException. Edits made through the
 * editor take effect only after commit or apply.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs
{
    public SharedPreferences preferences;
    public final SharedPreferences.Editor editor;
    
    public Prefs(final Context context, final String name) {
        if (context == null) {
            throw new IllegalArgumentException();
        }
        if (PluginReflector.isBlank(name)) {
            this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        else {
            this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        this.editor = this.preferences.edit();
    }
}
