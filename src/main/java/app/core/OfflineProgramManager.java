/*
 * Keeps a per-channel, in-memory index of offline program schedules and answers whether a channel
 * is off air now and which app to recommend for it. fetchOfflineData issues two requests, one for
 * the schedule and one for a separate config. A schedule that parses with data is stamped and
 * written to a cache file, then indexed by updateProgramGroups; a failed fetch sets localFallback
 * and reloads that file on a background task. Lookups turn a channel into a key with getChannelKey
 * and fetch that key's group. getActiveProgram then returns the first program whose active window
 * contains the server time. The maps are always replaced whole rather than edited in place.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.entity.OfflineConfigResponse;
import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.entity.OfflineRecommend;
import com.ralredor.tvcore.entity.OfflineResponse;
import com.ralredor.tvcore.entity.OfflineTime;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineProgramManager {

    /**
     * Eagerly created shared instance; getInstance only returns this field.
     */
    public static OfflineProgramManager instance = new OfflineProgramManager();

    /**
     * Keyed by channel id. It is null until the first non-empty load and is set back to null when
     * a load has no programs.
     */
    public Map<String, ProgramGroup> programGroups;
    /**
     * Maps a channel name to its server channel id, so that custom channels can be resolved in
     * getChannelKey.
     */
    public Map<String, String> channelIdByName;
    public OfflineConfigResponse config;
    /**
     * Set to true after a failed fetch. loadFromCacheAsync does nothing unless it is true, and
     * afterwards leaves it true only if the cache gave no programs.
     */
    public boolean localFallback = false;

    public static OfflineProgramManager getInstance() {
        return instance;
    }

    /**
     * 从服务器获取离线数据
     */
    public void fetchOfflineData(final Context context) {
        HttpClient.fetch(ApiConfig.getInstance().getOfflineRequest(), new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                // Cleared before the null check, so even an empty successful response ends
                // fallback mode.
                localFallback = false;
                // Null here means the server sent no data; the existing groups and cache file are
                // left as they were.
                if (o == null) {
                    return;
                }
                List<OfflineProgram> programs = (List<OfflineProgram>) o;
                updateProgramGroups(programs, context);
            }

            @Override
            public void onFailure(Exception e) {
                localFallback = true;
                loadFromCacheAsync(context);
                Logger2.error("OfflineProgramManager", "", e);
            }
        }, new Converter<List<OfflineProgram>>() {
            @Override
            public List<OfflineProgram> parse(HttpResponse httpResponse) throws IOException {
                // A response that is missing, not successful, or has a raw code other than 200 or
                // 304 is rejected with ParseException2.
                if (httpResponse == null || !httpResponse.isSuccessful() || httpResponse.rawResponse() == null || httpResponse.rawResponse().code() != 304 && httpResponse.rawResponse().code() != 200) {
                    throw new ParseException2("response code error");
                }
                try {
                    String response = httpResponse.body().string();
                    OfflineResponse offlineResponse = parseResponse(response);
                    if (offlineResponse == null) {
                        throw new ParseException2("response is null");
                    }
                    // Empty data returns null before anything is written, so the previous cache
                    // file and timestamp survive.
                    if (offlineResponse.getData() == null || offlineResponse.getData().isEmpty()) {
                        return null;
                    }
                    // The cache time is stored before the file is written, using server time
                    // rather than device time.
                    new PrefStore(context, "OFFLINE").putLong("cache_time", AppConfig2.getInstance().getServerTime());
                    FileUtils.writeString(response, new File(getCacheFilePath(context)));
                    return offlineResponse.getData();
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    throw new ParseException2(e);
                }
            }
        });
        // The config is requested with a fixed JSON body naming the offlineConfig document.
        JsonRequest jsonRequest = JsonRequest.create(AppContextHolder.JSON_MEDIA_TYPE, "{\"document\":\"offlineConfig\"}");
        HttpClient.fetchAs(ApiConfig.getInstance().getOfflineConfigRequest(jsonRequest), OfflineConfigResponse.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o == null || !(o instanceof OfflineConfigResponse)) {
                    return;
                }
                config = (OfflineConfigResponse) o;
                // The config's close data is handed to GlobalSwitchConfig as the old id.
                GlobalSwitchConfig.getInstance(context).setOldId(config.getCloseData());
            }

            @Override
            public void onFailure(Exception e) {
                Logger2.error("OfflineProgramManager", "", e);
            }
        });
    }

    /**
     * 重新加载缓存中的离线数据
     */
    public void reloadOfflineData(Context context) {
        // This has an effect only while localFallback is true, that is, after a failed fetch.
        loadFromCacheAsync(context);
    }

    public final String getCacheFilePath(Context context) {
        // Example result: the app's files directory followed by the separator and "offline.data";
        // this is the same file that fetchOfflineData writes.
        return context.getFilesDir().toString() + File.separator + "offline.data";
    }

    public boolean hasOfflineProgram(Channel channel, Context context) {
        return getCurrentProgram(channel, context) != null;
    }

    public OfflineProgram getCurrentProgram(Channel channel, Context context) {
        return getActiveProgram(channel, context, AppConfig2.getInstance().getServerTime());
    }

    /**
     * 获取频道配置分组数据
     */
    public ProgramGroup getProgramGroup(Channel channel) {
        String channelKey = getChannelKey(channel);
        // An empty key or an empty index gives null instead of a map lookup.
        if (!TextUtils.isEmpty(channelKey) && programGroups != null && !programGroups.isEmpty()) {
            return programGroups.get(channelKey);
        }
        return null;
    }

    /**
     * 需要回退时，在后台从本地缓存文件加载离线数据
     */
    public final void loadFromCacheAsync(final Context context) {
        // Runs only in fallback mode and once AppState reports ready; otherwise the cache is not
        // read at all.
        if (!localFallback || !AppState.isReady()) {
            return;
        }
        SafeAsyncTask<List<OfflineProgram>> task = new SafeAsyncTask<List<OfflineProgram>>() {
            @Override
            public List<OfflineProgram> doInBackgroundSafely() {
                try {
                    // Any read or parse error is swallowed, and the task then returns null.
                    String response = PluginManager.getCacheOffline(getCacheFilePath(context));
                    OfflineResponse offlineResponse = parseResponse(response);
                    if (offlineResponse != null && offlineResponse.getData() != null && !offlineResponse.getData().isEmpty()) {
                        List<OfflineProgram> programs = offlineResponse.getData();
                        if (programs == null || programs.isEmpty()) {
                            return null;
                        }
                        // The index is rebuilt on the background thread, and the update broadcast
                        // is sent from there too.
                        updateProgramGroups(programs, context);
                        return programs;
                    }
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            public void onPostExecuteSafely(List<OfflineProgram> result) {
                // An empty result keeps fallback on, so a later reloadOfflineData tries the cache
                // again.
                if (result == null || result.isEmpty()) {
                    localFallback = true;
                } else {
                    localFallback = false;
                }
                super.onPostExecuteSafely(result);
            }
        };
        task.executeOnExecutor(AsyncTaskBase.THREAD_POOL_EXECUTOR);
    }

    public OfflineRecommend getRecommend(Channel channel, Context context) {
        // While ServerChannelResolver is enabled, no offline recommendation is ever returned.
        if (ServerChannelResolver.getInstance().isEnabled()) {
            return null;
        }
        OfflineProgram program = getCurrentProgram(channel, context);
        if (program == null) {
            return null;
        }
        return program.getRecommend();
    }

    public final boolean isAllowedOnDevice(Channel channel, Context context) {
        if (channel == null)
            return false;
        // Only the low two bits of the device mask count. 1 means non-mobile devices only, 2 means
        // mobile only, 3 means both, and 0 means neither. Example: mask 6 gives 6 & 3 = 2, so the
        // channel is allowed only on mobile.
        int i = channel.getDeviceMask() & 3;
        boolean containsFlag = DeviceInfo3.getInstance(context).isMobile();
        switch (i) {
            case 1:
                if (!containsFlag)
                    return true;
                break;
            case 2:
                if (containsFlag)
                    return true;
                break;
            case 3:
                return true;
        }
        return false;
    }

    public final String getChannelKey(Channel channel) {
        if (channel == null) {
            return "";
        }
        String id = channel.getId();
        String key = "custom_" + channel.getName();
        // A custom channel whose id is "custom_" plus its name is looked up by name; for example,
        // id "custom_News" with name "News" yields the server id mapped to "News", or null if
        // there is none. If the name map is null, the raw id is returned.
        if (key.equals(id) && channelIdByName != null) {
            return channelIdByName.get(channel.getName());
        }
        return id;
    }

    public final OfflineResponse parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        return JsonParser2.fromJson(response, OfflineResponse.class);
    }

    public OfflineProgram getActiveProgram(Channel channel, Context context, long time) {
        if (channel == null) {
            return null;
        }
        // The import flag feeds both the device gate and the eligibility test inside the loop.
        boolean isImport = ChannelUtils.isImport(channel);
        List<OfflineProgram> programs;

        // A channel not meant for this kind of device, or an imported one without an active
        // membership, is off air here whatever its windows say.
        if (!(isAllowedOnDevice(channel, context) && (!isImport || SessionInfo.getInstance(context).isActive()))) {

            // The empty but non-null program means hasOfflineProgram reports these channels as
            // offline, and getRecommend returns whatever that empty object holds.
            return new OfflineProgram();
        } else {
            programs = getPrograms(channel);
        }

        if (programs != null && programs.size() > 0)
            for (OfflineProgram program : programs) {
                List<OfflineTime> offlineTimes = program.getProgramActiveTime();
                if (offlineTimes != null && offlineTimes.size() > 0)
                    if ((program.getRealStrict(context) == 3 || !isImport && !ChannelUtils.isCustomChannel(channel)) && program.getType() != 0) {
                        Logger2.debug("OfflineProgramManager", "" + time);
                        for (OfflineTime offlineTime : offlineTimes) {

                            if (offlineTime != null) {
                                // Windows are half-open: with start 1000 and end 2000, time 1999
                                // matches and 2000 does not. When the real strict level is 0, the
                                // patch time plus the server time offset must also have reached
                                // the window start.
                                if ((program.getRealStrict(context) != 0 || AppConfig2.getPatchTime() + AppConfig2.getInstance().getServerTimeDiff() >= offlineTime.getStartTime()) && time >= offlineTime.getStartTime() && time < offlineTime.getEndTime())
                                    return program;
                            }
                        }
                    }
            }
        return null;
    }

    public List<OfflineProgram> getPrograms(Channel channel) {
        // An empty key or an empty index gives null. getChannelKey is evaluated again for the
        // lookup below.
        if (TextUtils.isEmpty(getChannelKey(channel)) || programGroups == null || programGroups.isEmpty())
            return null;
        ProgramGroup programGroup = programGroups.get(getChannelKey(channel));
        if (programGroup == null) {
            return null;
        }

        return programGroup.getPrograms();
    }

    /**
     * Builds new maps from the full program list and swaps them in only when done, so a reader
     * sees either the old index or the new one.
     */
    public void updateProgramGroups(List<OfflineProgram> allPrograms, Context context) {
        if (allPrograms != null && !allPrograms.isEmpty()) {
            Map<String, ProgramGroup> programGroups2 = new HashMap<String, ProgramGroup>(allPrograms.size());
            Map<String, String> channelIdMapByName = new HashMap<String, String>(allPrograms.size());
            Map<String, String> onlineConfigs = new HashMap<String, String>(allPrograms.size());
            ProgramGroup programGroup;
            for (OfflineProgram program : allPrograms) {
                if (program != null && !StringUtils.isBlank(program.getChannelId())) {
                    programGroup = programGroups2.get(program.getChannelId());
                    if (programGroup == null) {
                        programGroup = new ProgramGroup();
                        // A group stays strict only while every program added to it has strict
                        // level 3; a single other level makes it non-strict for good.
                        if (program.getStrict() == 3) {
                            programGroup.strict = true;
                        } else {
                            programGroup.strict = false;
                        }
                    } else if (program.getStrict() != 3) {
                        programGroup.strict = false;
                    }
                    List<OfflineProgram> groupPrograms = programGroup.getPrograms();
                    if (groupPrograms == null) {
                        groupPrograms = new ArrayList<OfflineProgram>();
                    }
                    groupPrograms.add(program);
                    programGroup.programs = groupPrograms;
                    // minType tracks the lowest program type, with -1 meaning unset. Example:
                    // types 2 then 1 give minType 1.
                    if (programGroup.getMinType() == -1 || program.getType() < programGroup.getMinType()) {
                        programGroup.minType = program.getType();
                    }
                    onlineConfigs.put(program.getChannelId(), program.getBgPicUrl());
                    programGroups2.put(program.getChannelId(), programGroup);
                    // When two programs share a channel name, the later one's channel id wins in
                    // the name map.
                    channelIdMapByName.put(program.getChannelName(), program.getChannelId());
                }
            }
            this.programGroups = programGroups2;
            channelIdByName = channelIdMapByName;
            // Listeners are notified only when a non-empty list was indexed, not when the index is
            // cleared.
            ChannelGroupManager.sendUpdateBroadcast(context);
        } else {
            programGroups = null;
            channelIdByName = null;
        }
    }

    /**
     * One channel's programs in input order, plus the lowest type among them and whether all of
     * them are strict.
     */
    public static class ProgramGroup {
        public int minType = -1;
        public boolean strict = false;
        public List<OfflineProgram> programs;

        public int getMinType() {
            return minType;
        }

        public boolean isStrict() {
            return strict;
        }

        public List<OfflineProgram> getPrograms() {
            return programs;
        }
    }
}
