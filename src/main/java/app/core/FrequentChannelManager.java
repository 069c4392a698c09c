/*
 * Ranks channels by how long and how recently they were watched and keeps a list of the top ones
 * for display. UpdateTask drains the shared watch records in the background, merges them into
 * per-channel ChannelStat totals, picks the top scorers and resolves their ids to Channel objects;
 * RefreshHandler then copies that list into mFrequentChannels on the main thread and sends a local
 * broadcast. Each update schedules the next through the handler, so the cycle repeats every 30
 * minutes, or every 5 in debug builds. init must run before startUpdateTask, buildChannelList or
 * scheduleUpdate, since they use mHandler.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralredor.tvcore.epg.IDataSource;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrequentChannelManager {

    public List<String> mChannelIds;
    public Context mContext;
    public List<ChannelGroupOuterClass.Channel> mDisplayChannels = null;
    /**
     * Main-thread copy of the ranked channels; reused and cleared on each refresh rather than
     * replaced.
     */
    public List<ChannelGroupOuterClass.Channel> mFrequentChannels;
    public RefreshHandler mHandler;
    public ChannelListener mListener;
    public static FrequentChannelManager sInstance = new FrequentChannelManager();
    /**
     * Running totals per channel, kept across updates so each batch of records adds to earlier
     * ones.
     */
    public volatile List<ChannelStat> mChannelStats;
    /**
     * Watch records keyed by channel id; calculateChannelStats empties it after copying, so each
     * record is counted once.
     */
    public volatile Map<String, List<WatchRecord>> mWatchRecords;

    /**
     * Per-channel totals: totalMillis is raw watch time, score is the age-weighted sum of
     * durations, and hours is totalMillis rounded to one decimal.
     */
    public class ChannelStat {
        public String channelId;
        public double hours;
        public double score;
        public long totalMillis;

        public ChannelStat() {
        }

        public String getChannelId() {
            return this.channelId;
        }

        public double getScore() {
            return this.score;
        }

        public double getHours() {
            return this.hours;
        }

        public long getTotalMillis() {
            return this.totalMillis;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setHours(double hours) {
            this.hours = hours;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setTotalMillis(long totalMillis) {
            this.totalMillis = totalMillis;
        }
    }

    public class RefreshHandler extends Handler {
        public RefreshHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            // Message 0 starts a background update; message 1 publishes mDisplayChannels, and
            // other codes are ignored.
            int what = message.what;
            if (what == 0) {
                startUpdateTask();
            } else if (what == 1) {
                Logger2.logInfo("FrequentChannelManager", "PRE:" + mFrequentChannels);
                if (FrequentChannelManager.this.mFrequentChannels == null) {
                    FrequentChannelManager.this.mFrequentChannels = new ArrayList<>();
                } else {
                    FrequentChannelManager.this.mFrequentChannels.clear();
                }
                if (FrequentChannelManager.this.mDisplayChannels != null && FrequentChannelManager.this.mDisplayChannels.size() > 0) {
                    FrequentChannelManager.this.mFrequentChannels.addAll(FrequentChannelManager.this.mDisplayChannels);
                }
                Logger2.logInfo("FrequentChannelManager", "cur:" + FrequentChannelManager.this.mFrequentChannels);
                LocalBroadcastHelper.getInstance(FrequentChannelManager.this.mContext).sendBroadcast(new Intent("com.ralredor.base.action.REFRESH_FREQUENT_CHANNEL"));
            }
        }
    }

    public class UpdateTask extends SafeAsyncTask<Void> {
        @Override
        public Void doInBackgroundSafely() {
            Logger2.logInfo("FrequentChannelManager", "update start");
            // Dropping any pending update message first leaves only the delay set at the end of
            // this run pending.
            FrequentChannelManager.this.mHandler.removeMessages(0);
            // With no watch records map the stats are left as they are, but the next update is
            // still scheduled.
            if (FrequentChannelManager.this.mWatchRecords != null) {
                Logger2.logInfo("FrequentChannelManager", "start calcalate");
                FrequentChannelManager.this.calculateChannelStats();
                FrequentChannelManager.this.rebuildFrequentChannels();
            }
            FrequentChannelManager.this.scheduleUpdate();
            return null;
        }
    }

    public static FrequentChannelManager getInstance() {
        return sInstance;
    }

    public FrequentChannelManager() {
        new IDataSource.DataObserver() {

            @Override
            public void onChange(int i) {
            }
        };
    }

    public final void startUpdateTask() {
        Logger2.logInfo("FrequentChannelManager", "updateFrequentChannel");
        new UpdateTask().execute(new Void[0]);
    }

    public final List<ChannelStat> calculateChannelStats() {
        Map<String, List<WatchRecord>> map;
        ChannelStat channelStat;
        synchronized (this) {
            // The drain runs under the instance lock, which rebuildFrequentChannels also holds, so
            // ranking never sees a half-merged set of stats.
            if (this.mWatchRecords != null) {
                if (this.mWatchRecords.size() > 0) {
                    Logger2.logInfo("FrequentChannelManager", "watch info size:" + this.mWatchRecords.size());
                    // The copy is processed while the shared map is cleared, so the same records
                    // are not merged twice.
                    map = new HashMap<>();
                    map.putAll(this.mWatchRecords);
                    this.mWatchRecords.clear();
                    if (this.mChannelStats == null) {
                        this.mChannelStats = new ArrayList<>(map.size());
                    }
                    for (String channelId : map.keySet()) {
                        List<WatchRecord> list = map.get(channelId);
                        if (list != null && list.size() > 0) {
                            long totalMillis = 0;
                            double score = 0.0d;
                            // The clock is read once per channel, so all of a channel's records
                            // are aged against the same instant.
                            long currentTimeMillis = System.currentTimeMillis();
                            for (WatchRecord watchRecord : list) {
                                long duration = watchRecord.getEndTime() - watchRecord.getStartTime();
                                // Score weights each duration by the record's age since it ended;
                                // e.g. 1,800,000 ms watched and ended an hour ago has weight near
                                // 1 and adds about 1,800,000.
                                double weight = calculateWeight(currentTimeMillis - watchRecord.getEndTime());
                                double durationValue = (double) duration;
                                Double.isNaN(durationValue);
                                score += weight * durationValue;
                                totalMillis += duration;
                            }
                            ChannelStat existingStat = findChannelStat(channelId);
                            // An existing stat accumulates time and score, and hours is recomputed
                            // from the new total rather than summed, so rounding does not build
                            // up.
                            if (existingStat != null) {
                                Logger2.logInfo("FrequentChannelManager", "pre total time:" + totalMillis);
                                long newTotalMillis = totalMillis + existingStat.getTotalMillis();
                                Logger2.logInfo("FrequentChannelManager", "cur total time:" + newTotalMillis);
                                existingStat.setTotalMillis(newTotalMillis);
                                existingStat.setScore(existingStat.getScore() + score);
                                existingStat.setHours(millisToHours(newTotalMillis));
                            } else {
                                channelStat = new ChannelStat();
                                channelStat.setChannelId(channelId);
                                channelStat.setScore(score);
                                channelStat.setHours(millisToHours(totalMillis));
                                channelStat.setTotalMillis(totalMillis);
                                this.mChannelStats.add(channelStat);
                            }
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Listener callbacks are forwarded only when a listener is set; with none, these calls do
     * nothing.
     */
    public void dispatchChannelStart() {
        if (this.mListener != null) {
            this.mListener.onStart();
        }
    }

    public void dispatchChannelStop() {
        if (this.mListener != null) {
            this.mListener.onStop();
        }
    }

    public void dispatchChannelPause() {
        if (this.mListener != null) {
            this.mListener.onPause();
        }
    }

    public void dispatchChannelResume() {
        if (this.mListener != null) {
            this.mListener.onResume();
        }
    }

    public void buildChannelList() {
        // Removing a pending refresh first means only the latest list is published; if the guard
        // below fails, nothing is posted at all.
        this.mHandler.removeMessages(1);
        // Requires ids and a channel source reporting valid channels; ids that are empty or not
        // found by findChannelWithFallback are skipped.
        if (this.mChannelIds != null && this.mChannelIds.size() > 0 && ChannelGroupManager.getInstance().hasValidChannels()) {
            if (this.mDisplayChannels == null) {
                this.mDisplayChannels = new ArrayList<>();
            } else {
                this.mDisplayChannels.clear();
            }
            for (String channelId : this.mChannelIds) {
                if (!TextUtils.isEmpty(channelId)) {
                    ChannelGroupOuterClass.Channel channel = ChannelGroupManager.getInstance().findChannelWithFallback(channelId);
                    if (channel != null) {
                        if (this.mDisplayChannels == null) {
                            this.mDisplayChannels = new ArrayList<>();
                        }
                        this.mDisplayChannels.add(channel);
                    }
                }
            }
            this.mHandler.sendEmptyMessage(1);
        }
    }

    public void notifyChannelSelected(ChannelGroupOuterClass.Channel channel) {
        if (this.mListener != null) {
            this.mListener.onChannelSelected(channel);
        }
    }

    public void init(Context context) {
        this.mContext = context;
        this.mHandler = new RefreshHandler();
    }

    public final ChannelStat findChannelStat(String channelId) {
        // Linear scan by exact id match; returns null for an empty id, no stats, or no match.
        if (!(this.mChannelStats == null || this.mChannelStats.size() <= 0 || TextUtils.isEmpty(channelId))) {
            Logger2.logInfo("FrequentChannelManager", "size:" + this.mChannelStats.size());
            for (ChannelStat channelStat : this.mChannelStats) {
                Logger2.logInfo("FrequentChannelManager", "hashcode:" + channelStat.getChannelId());
                if (channelId.equals(channelStat.getChannelId())) {
                    return channelStat;
                }
            }
        }
        return null;
    }

    public final synchronized void rebuildFrequentChannels() {
        if (this.mChannelStats != null) {
            if (this.mChannelStats.size() > 0) {
                Logger2.logInfo("FrequentChannelManager", "result size:" + this.mChannelStats.size());
                Map<String, String> frequentMap = new HashMap<>();
                List<String> channelIds = new ArrayList<>();
                ArrayList<ChannelStat> candidates = null;
                for (ChannelStat channelStat : this.mChannelStats) {
                    // Channels under 0.1 rounded hours are left out; since millisToHours rounds
                    // half up, 180,000 ms (0.05 h) becomes 0.1 and stays, while 170,000 ms (about
                    // 0.047 h) becomes 0.0 and is dropped.
                    if (!(channelStat.getHours() < 0.1d)) {
                        if (candidates == null) {
                            candidates = new ArrayList<>();
                        }
                        candidates.add(channelStat);
                    }
                }
                Logger2.logInfo("FrequentChannelManager", "channel size:" + (candidates == null ? 0 : candidates.size()));
                // Picks up to 25 channels, highest score first.
                for (int round = 0; round < 25 && candidates != null && candidates.size() > 0; round++) {
                    try {
                        // Each round finds the highest score by a linear scan, keeping the
                        // earliest on ties, and removes it, so ids come out in descending score
                        // order.
                        double maxScore = candidates.get(0).getScore();
                        int maxIndex = 0;
                        for (int index = 1; index < candidates.size(); index++) {
                            if (candidates.get(index).getScore() > maxScore) {
                                maxScore = candidates.get(index).getScore();
                                maxIndex = index;
                            }
                        }
                        ChannelStat best = candidates.remove(maxIndex);
                        // A non-numeric id throws here after removal, so that channel is skipped
                        // yet still uses up one of the rounds; the map key is the parsed integer
                        // form, so "007" becomes "7".
                        int parseInt = Integer.parseInt(best.getChannelId());
                        channelIds.add(best.getChannelId());
                        frequentMap.put(String.valueOf(parseInt), String.valueOf(best.getHours()));
                    } catch (Exception e) {
                        Logger2.logError("FrequentChannelManager", "", e);
                    }
                }
                // The ranked ids replace mChannelIds and buildChannelList resolves them, which
                // ends by posting the refresh to the main thread.
                reportFrequentMap(frequentMap);
                setChannelIds(channelIds);
                buildChannelList();
            }
        }
    }

    public final double millisToHours(long millis) {
        double value = (double) millis;
        Double.isNaN(value);
        // Divides by 3,600,000 ms per hour and rounds to one decimal with BigDecimal rounding mode
        // 4 (half up); e.g. 5,400,000 ms gives 1.5.
        return new BigDecimal(String.valueOf(value / 3600000.0d)).setScale(1, 4).doubleValue();
    }

    // Weight of a watch record by its age, on an arctangent curve centred at five days.
    public final double calculateWeight(long age) {
        // Records ending now or in the future get weight 0. Otherwise the result is 2 at exactly
        // five days, and since age in ms is scaled only by 0.5 the change is steep: an hour short
        // of five days gives about 1.0000002, an hour past gives about 5,650,000.
        if (age <= 0) {
            return 0.0d;
        }
        double offset = (double) (age - 432000000L);
        Double.isNaN(offset);
        return 1.0d / ((Math.atan(-(offset * 0.5d)) + 1.5707963267948966d) / 3.141592653589793d);
    }

    public void setChannelIds(List<String> channelIds) {
        this.mChannelIds = channelIds;
    }

    public void reportFrequentMap(Map<String, String> map) {
    }

    public final void scheduleUpdate() {
        // Re-arms message 0 so RefreshHandler starts the next update on the main thread after
        // 300,000 ms in debug builds or 1,800,000 ms otherwise.
        long delay = AppConfig.isDebugBuild() ? 300000L : 1800000L;
        this.mHandler.sendEmptyMessageDelayed(0, delay);
    }
}
