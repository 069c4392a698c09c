/*
 * Keeps programmes and matches as two JSON arrays, under "appoint_programs" and "sports", in the
 * "APPOINTMENT" preferences file. Each change reads a whole list, edits it and writes it back. The
 * instance lock keeps these read-modify-write passes from overlapping.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.ralredor.tvcore.epg.AppointProgram;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.sport.entity.SportData;

import java.util.ArrayList;
import java.util.List;

/**
 * The booked programme and match reminders, kept across starts so their alarms can be found
 * again. A programme is matched by its hashCode, a match by its channel and start time.
 */
public class AppointmentStore {
    public static AppointmentStore instance;
    public final SharedPreferences prefs;
    /** Kept by fields, as SportData's getters give milliseconds where its setters take seconds. */
    public static final SerializeConfig FIELDS_OUT = new SerializeConfig(true);
    /**
     * Parsing by fields matches FIELDS_OUT, so a stored start time comes back in the same unit it
     * was saved in.
     */
    public static final ParserConfig FIELDS_IN = new ParserConfig(true);

    public AppointmentStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("APPOINTMENT", Context.MODE_PRIVATE);
    }

    public static synchronized AppointmentStore getInstance(Context context) {
        if (instance == null) {
            instance = new AppointmentStore(context);
        }
        return instance;
    }

    public synchronized List<AppointProgram> getAppointPrograms() {
        return read("appoint_programs", AppointProgram.class);
    }

    public synchronized List<SportData> getSportPrograms() {
        return read("sports", SportData.class);
    }

    public synchronized void add(ProgramContent content, String channelName) {
        List<AppointProgram> programs = getAppointPrograms();
        // Removing the old entry first means booking the same programme again replaces it instead
        // of adding a second one. New bookings go to the end of the list.
        removeProgram(programs, content);
        programs.add(new AppointProgram(content, channelName));
        write("appoint_programs", programs);
    }

    public synchronized void remove(ProgramContent content) {
        List<AppointProgram> programs = getAppointPrograms();
        if (removeProgram(programs, content)) {
            write("appoint_programs", programs);
        }
    }

    public synchronized void add(SportData sport, String channelName) {
        List<SportData> sports = getSportPrograms();
        removeSport(sports, sport);
        // channelName is not stored for matches; the lookup uses the channel id that the SportData
        // carries.
        sports.add(sport);
        write("sports", sports);
    }

    public synchronized void remove(SportData sport) {
        List<SportData> sports = getSportPrograms();
        if (removeSport(sports, sport)) {
            write("sports", sports);
        }
    }

    /**
     * The booked programme that starts at startTime, or null.
     */
    public synchronized ProgramContent findByStartTime(long startTime) {
        for (AppointProgram program : getAppointPrograms()) {
            // Returns the first match in stored order and skips entries that have no programme.
            if (program.getProgramContent() != null && program.getProgramContent().getStartTime() == startTime) {
                return program.getProgramContent();
            }
        }
        return null;
    }

    public synchronized void clearAll() {
        // Clears both lists at once, since they share this preferences file.
        prefs.edit().clear().apply();
    }

    public static boolean removeProgram(List<AppointProgram> programs, ProgramContent content) {
        for (int i = 0; i < programs.size(); i++) {
            ProgramContent item = programs.get(i).getProgramContent();
            // Only the hashCode is compared, so two programmes count as the same booking whenever
            // their hashCodes agree.
            if (item != null && item.hashCode() == content.hashCode()) {
                programs.remove(i);
                return true;
            }
        }
        return false;
    }

    public static boolean removeSport(List<SportData> sports, SportData sport) {
        for (int i = 0; i < sports.size(); i++) {
            SportData item = sports.get(i);
            // Two matches are the same booking only when both start time and channel id agree;
            // TextUtils.equals lets two null ids match.
            if (item.getStartTime() == sport.getStartTime() && TextUtils.equals(item.getChannelId(), sport.getChannelId())) {
                sports.remove(i);
                return true;
            }
        }
        return false;
    }

    public final <T> List<T> read(String key, Class<T> type) {
        String json = prefs.getString(key, "");
        // A key that was never written reads as an empty list.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // Copied into a new ArrayList so add and remove can change it before writing it back.
        return new ArrayList<>(JSON.parseArray(json, type, FIELDS_IN));
    }

    public final void write(String key, List<?> items) {
        // commit blocks until the value is on disk, so a reminder booked just before the process
        // ends is still stored.
        prefs.edit().putString(key, JSON.toJSONString(items, FIELDS_OUT)).commit();
    }
}
