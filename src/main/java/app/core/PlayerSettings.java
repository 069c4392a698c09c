package app.core;

import android.content.Context;

/**
 * Player-wide settings of this run: whether playback was asked for by another app.
 */
public class PlayerSettings {
    public static final PlayerSettings INSTANCE = new PlayerSettings();
    public Context context;
    public boolean fromThirdParty;

    public static PlayerSettings getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setFromThirdParty(boolean fromThirdParty) {
        this.fromThirdParty = fromThirdParty;
    }
}
