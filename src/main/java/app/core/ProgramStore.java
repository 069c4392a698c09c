/*
 * Keeps the booked programmes in memory and writes each change to the APPOINTMENT preferences as a
 * JSON array under "programs". load replaces the list with the stored one. add and remove change
 * it only when find reports no match or a match, and then write it out. save marks freshly loaded
 * programmes against it. All of these run synchronized on the one shared instance, and the list
 * stays empty until load has run.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The programmes the user has booked, kept as JSON in the "APPOINTMENT" preferences. Freshly
 * loaded programs get their booked entries marked.
 */
public class ProgramStore {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built store.
     */
    public static volatile ProgramStore instance;

    public PrefStore store;
    public List<ProgramContent> appointments = new ArrayList<>();

    public ProgramStore(Context context) {
        store = new PrefStore(context, "APPOINTMENT");
    }

    /**
     * The first caller's context builds the store, and contexts passed later are ignored.
     */
    public static ProgramStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ProgramStore.class) {
                if (instance == null) {
                    instance = new ProgramStore(context);
                }
            }
        }
        return instance;
    }

    public synchronized void load() {
        String json = store.getString("programs", "");
        // An empty stored value, or a parse that gives null, becomes an empty list.
        List<ProgramContent> list = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, ProgramContent.class);
        appointments = list == null ? new ArrayList<ProgramContent>() : list;
    }

    public synchronized void add(ProgramContent content) {
        // Entries that find already matches are not added again, so no two stored entries match
        // each other.
        if (find(content) == null) {
            appointments.add(content);
            persist();
        }
    }

    public synchronized void remove(ProgramContent content) {
        ProgramContent booked = find(content);
        if (booked != null) {
            appointments.remove(booked);
            persist();
        }
    }

    /**
     * Marks each entry of program booked or not, and the program as booked when any entry is.
     */
    public synchronized void save(String channelId, Program program) {
        boolean appoint = false;
        if (program.getContent() != null) {
            for (ProgramContent content : program.getContent()) {
                // The channel id is set first because find compares it.
                content.setChannelId(channelId);
                boolean booked = find(content) != null;
                content.setAppointment(booked);
                // The program counts as booked when at least one entry matched; a null content
                // list leaves it unbooked.
                appoint |= booked;
            }
        }
        program.setAppoint(appoint);
    }

    /**
     * Same channel, title and play time.
     */
    public final ProgramContent find(ProgramContent content) {
        for (ProgramContent booked : appointments) {
            // TextUtils.equals also treats two null channel ids as equal.
            if (TextUtils.equals(booked.getChannelId(), content.getChannelId()) && booked.equalsProgramContent(content)) {
                return booked;
            }
        }
        return null;
    }

    public final void persist() {
        // The whole list is written again on each change.
        store.putString("programs", JSON.toJSONString(appointments));
    }
}
