package app.core;

import android.content.Context;

import com.ralredor.tvcore.sport.entity.SportData;

import java.util.ArrayList;
import java.util.List;

/**
 * The matches booked in this run, for the sport schedule to mark; AppointmentStore keeps them
 * across starts.
 */
public class SportProgramStore {
    public static SportProgramStore instance;
    public final List<SportData> sports = new ArrayList<>();

    public static synchronized SportProgramStore getInstance(Context context) {
        if (instance == null) {
            instance = new SportProgramStore();
        }
        return instance;
    }

    public synchronized void add(SportData sport) {
        remove(sport);
        sports.add(sport);
    }

    public synchronized void remove(SportData sport) {
        AppointmentStore.removeSport(sports, sport);
    }
}
