/*
 * Caches parsed programs per channel and day under the key "channelId-date", and merges concurrent
 * requests for one key into a single load. requestProgram answers from memory when it can;
 * otherwise it joins or starts a ProgramLoader. On success the loader parses the JSON, stamps the
 * channel id on each content entry, then caches and saves the program. Either way
 * dispatchCallbacks runs on the main looper, drops the loader and notifies every waiting callback,
 * with null on failure.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgramCache {
    /**
     * Created on the first successful load; it maps buildKey keys to parsed programs and has no
     * removal path here.
     */
    public Map<String, Program> programs;
    /**
     * Holds at most one loader per key, from the start of a load until dispatchCallbacks removes
     * it.
     */
    public Map<String, ProgramLoader> loaders;
    /**
     * Bound to the main looper, so every callback runs on the main thread whatever thread
     * delivered the response.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public static ProgramCache instance = new ProgramCache();

    static {
        // Allocates a map that is never kept
        new HashMap<>();
    }

    public class ProgramLoader {
        /**
         * Callbacks added before the response arrives are all notified together.
         */
        public List<ProgramCallback> callbacks;
        public ResponseListener request;

        /**
         * Adds the first callback, then asks the repository for the JSON; both outcomes end in
         * dispatchCallbacks with the same key.
         */
        public void load(final Context context, final String channelId, final String date, ProgramCallback programCallback) {
            addCallback(programCallback);
            this.request = new ResponseListener() {
                @Override
                public void onSuccess(String json) {
                    Program program;
                    // Empty or unparsable JSON yields null, which waiting callbacks receive just
                    // as on failure; only a parsed program is cached and saved.
                    if (TextUtils.isEmpty(json)) {
                        program = null;
                    } else {
                        try {
                            program = JsonParser2.parse(json, Program.class);
                        } catch (Exception e) {
                            program = null;
                        }
                        if (program != null) {
                            if (program.getContent() != null && program.getContent().size() > 0) {
                                for (ProgramContent programContent : program.getContent()) {
                                    // Each content entry gets the requested channel id before the
                                    // program is cached and saved.
                                    programContent.setChannelId(channelId);
                                }
                            }
                            if (ProgramCache.this.programs == null) {
                                ProgramCache.this.programs = new HashMap<>();
                            }
                            ProgramCache.this.programs.put(ProgramCache.buildKey(channelId, date), program);
                            ProgramStore.getInstance(context).save(channelId, program);
                        }
                    }
                    ProgramCache.this.dispatchCallbacks(ProgramCache.buildKey(channelId, date), program, ProgramLoader.this.callbacks);
                }

                @Override
                public void onFailure() {
                    ProgramCache.this.dispatchCallbacks(ProgramCache.buildKey(channelId, date), null, ProgramLoader.this.callbacks);
                }
            };
            ProgramRepository.getInstance().requestJson(channelId, date, this.request);
        }

        public void addCallback(ProgramCallback programCallback) {
            if (this.callbacks == null) {
                this.callbacks = new ArrayList<>();
            }
            // A null callback still creates the list but is not added, so a load can run with
            // nobody waiting.
            if (programCallback != null) {
                this.callbacks.add(programCallback);
            }
        }
    }

    public interface ProgramCallback {
        void onProgramLoaded(Program program);
    }

    /**
     * A new formatter per call gives year, month and day digits with no separator; this form is
     * the date part of every key.
     */
    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(timeMillis));
    }

    public static ProgramCache getInstance() {
        return instance;
    }

    public Program getProgram(String channelId) {
        // Picks today from the server time rather than the device clock, and returns only what is
        // already in memory.
        return findProgram(channelId, formatDate(AppConfig2.getInstance().getServerTime()));
    }

    /**
     * Falls back to the repository's cached JSON; a program parsed from there is returned but not
     * put into programs, so later findProgram calls still miss.
     */
    public Program getProgramOrStored(String channelId, String date) {
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(date)) {
            return null;
        }
        Program program = findProgram(channelId, date);
        if (program != null) {
            return program;
        }
        String cachedJson = ProgramRepository.getInstance().getCachedJson(channelId, date);
        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                return JsonParser2.parse(cachedJson, Program.class);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public List<Program> getProgramsForChannel(String channelId) {
        List<Program> list = null;
        // Returns null, not an empty list, when nothing matches.
        if (TextUtils.isEmpty(channelId) || programs == null || programs.size() < 0) {
            return null;
        }
        for (String key : programs.keySet()) {
            if (!TextUtils.isEmpty(key) || programs.get(key) == null) {
                // The first part of the key is compared with channelId, so "7-D" matches channel
                // "7" for any day D.
                String[] split = key.split("-");
                if (split != null && split.length > 1 && channelId.equals(split[0])) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(programs.get(key));
                }
            }
        }
        return list;
    }

    public Program findProgram(String channelId, String date) {
        if (programs == null) {
            return null;
        }
        return programs.get(buildKey(channelId, date));
    }

    /**
     * Example: channel "7" and day string D give "7-D"; both programs and loaders use this form.
     */
    public static String buildKey(String channelId, String date) {
        return channelId + '-' + date;
    }

    /**
     * Even a cache hit is delivered later through the main looper, never inside the caller's
     * stack; a null callback is ignored.
     */
    public final void notifyCallback(final Program program, final ProgramCallback programCallback) {
        if (programCallback != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    programCallback.onProgramLoaded(program);
                }
            });
        }
    }

    /**
     * Runs on the main looper; the loader is removed before the callbacks run, so requests for
     * the key, a callback's own included, start a fresh load.
     */
    public final void dispatchCallbacks(final String key, final Program program, final List<ProgramCallback> list) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                ProgramCache.this.removeLoader(key);
                if (list != null && list.size() > 0) {
                    for (ProgramCallback programCallback : list) {
                        programCallback.onProgramLoaded(program);
                    }
                }
            }
        });
    }

    /**
     * An empty channel or date returns without ever calling the callback.
     */
    public final void requestProgram(Context context, String channelId, String date, ProgramCallback programCallback) {
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(date)) {
            return;
        }
        Program program = findProgram(channelId, date);
        if (program != null) {
            notifyCallback(program, programCallback);
            return;
        }
        if (this.loaders == null) {
            this.loaders = new HashMap<>();
        }
        String key = buildKey(channelId, date);
        // A key mapped to null falls through and gets a new loader.
        if (this.loaders.containsKey(key)) {
            ProgramLoader programLoader = this.loaders.get(key);
            if (programLoader != null) {
                programLoader.addCallback(programCallback);
                return;
            }
        }
        // The loader is registered before load starts, so a request arriving during the load joins
        // it instead of starting another.
        ProgramLoader loader = new ProgramLoader();
        this.loaders.put(key, loader);
        loader.load(context, channelId, date, programCallback);
    }

    public void fetchProgram(Context context, String channelId, String date, ProgramCallback programCallback) {
        requestProgram(context, channelId, date, programCallback);
    }

    public void requestCurrentProgram(Context context, String channelId, ProgramCallback programCallback) {
        requestProgram(context, channelId, formatDate(AppConfig2.getInstance().getServerTime()), programCallback);
    }

    public synchronized void removeLoader(String key) {
        this.loaders.remove(key);
    }
}
