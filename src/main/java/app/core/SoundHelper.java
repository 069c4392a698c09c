package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Plays the short tip sounds, each named by a key: the raw resource of that name, loaded into a
 * SoundPool on first use (a key without a resource plays nothing). It counts, per key, how many
 * times a sound was asked for; getInt reads that count.
 */
public class SoundHelper {
    public static final String tipStart = "sound_tip_start";
    public static final String tipEnd = "sound_tip_end";
    public static SoundHelper instance;
    public final Context context;
    public final SharedPreferences prefs;
    public final SoundPool soundPool;
    private final Map<String, Integer> soundIds = new HashMap<>();
    private final Set<Integer> loadedIds = Collections.synchronizedSet(new HashSet<>());

    public SoundHelper(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("SOUND", Context.MODE_PRIVATE);
        soundPool = new SoundPool.Builder().setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
                .build();
        // A sound plays as soon as it has loaded.
        soundPool.setOnLoadCompleteListener((pool, soundId, status) -> {
            if (status == 0) {
                loadedIds.add(soundId);
                pool.play(soundId, 1f, 1f, 1, 0, 1f);
            }
        });
    }

    public static synchronized SoundHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SoundHelper(context);
        }
        return instance;
    }

    /**
     * Plays the named sounds one after another.
     */
    public synchronized void play(String... keys) {
        for (String key : keys) {
            prefs.edit().putInt(key, getInt(key) + 1).apply();
            int res = context.getResources().getIdentifier(key, "raw", context.getPackageName());
            if (res != 0) {
                Integer soundId = soundIds.get(key);
                if (soundId == null) {
                    soundIds.put(key, soundPool.load(context, res, 1));
                } else if (loadedIds.contains(soundId)) {
                    soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
                }
            }
        }
    }

    /** How many times the named sound was asked for. */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }
}
