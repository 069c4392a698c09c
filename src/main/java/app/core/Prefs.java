package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs
{
    public SharedPreferences prefs;
    public final SharedPreferences.Editor editor;
    
    /**
     * A null context is rejected. A blank name selects the default preferences; any other name
     * opens its own file with mode 0.
     */
    public Prefs(final Context context, final String name) {
        if (context == null) {
            throw new IllegalArgumentException();
        }
        if (PluginReflector.isBlank(name)) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        else {
            this.prefs = context.getSharedPreferences(name, 0);
        }
        this.editor = this.prefs.edit();
    }
}
