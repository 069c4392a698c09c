/*
 * Keeps usage counters and flags in a PrefStore named PERMANENT_DATA behind one shared instance.
 * initMarketChannel creates the store and has to run first: until then every getter returns 0,
 * false or an empty string, and every writer does nothing. Several getters fall back to another
 * key when their own key is absent, for example use time to watch duration and new launch count to
 * launch count.
 */
package app.core;

import android.content.Context;

public class UsageStatsStore {
    public static UsageStatsStore instance = new UsageStatsStore();
    public PrefStore store;

    public static UsageStatsStore getInstance() {
        return instance;
    }
    /**
     * 初始化存储并记录市场渠道
     *
     * @param context 上下文对象，用于创建PrefStore实例
     * @param channel 市场渠道信息，用于标识应用的分发渠道
     */
    public void initMarketChannel(Context context, String channel) {
        // 实例化PrefStore，用于数据存储
        if(store == null) {
            // Created only once; later calls keep the store built from the first context.
            store = new PrefStore(context, "PERMANENT_DATA");
        }
        // 检查是否已存在市场渠道信息，如果不存在则将其存储
        if(!this.store.contains("market_channel")) {
            // The first channel stored is kept; later calls to this method leave it unchanged.
            this.store.put("market_channel", channel);
        }
    }
    /**
     * 增加观看时长
     * @param use 增加的时间
     */
    public void addWatchDuration(long use) {
        // 如果存储实例未初始化，则直接返回
        if(store == null) {
            return;
        }
        // 获取当前的观看时长并增加use时间
        long time = use + getWatchDuration();
        // 如果计算后的时间小于0（可能是由于溢出），则设置为最大值
        if(time < 0) {
            // Example: a stored value of Long.MAX_VALUE - 10 plus 20 wraps to a negative number
            // and is clamped to Long.MAX_VALUE.
            time = Long.MAX_VALUE;
        }
        // 更新观看时长并存储
        this.store.put("watch_duration", time);
    }
    /**
     * 将设备标记为已确认状态
     */
    public void markDeviceConfirmed() {
        if(this.store == null) {
            return;
        }
        // 将设备确认状态设置为true，表示该设备已被确认
        this.store.put("device_confirm", true);
    }
    /**
     * 检查用户设备是否已确认
     * @return 如果用户设备已确认则返回true，否则返回false
     */
    public boolean isDeviceConfirmed() {
        // 检查存储对象是否存在，并从中获取设备确认状态
        return this.store != null && this.store.getBoolean("device_confirm", false);
    }
    /**
     * 获取新设备安装时间
     * @return 新设备的安装时间 默认为0
     */
    public long getNewInstallTime() {
        return this.store == null ?
                0L : this.store.getLong("new_install_time");
    }
    /**
     * 获取新安装的设备激活ID，为空时返回市场渠道
     */
    public String getNewCodeOrChannel() {
        if(this.store == null) {
            return "";
        }
        String code = this.store.getString("new_code_id");
        // Example: when new_code_id is empty or missing, the stored market channel is returned
        // instead.
        return StringUtils.isEmpty(code) ? this.store.getString("market_channel") : code;
    }
    /**
     * 获取新设备的启动次数
     * @return 新设备的启动次数，若未初始化则返回0
     */
    public int getNewLaunchTimes() {
        if(this.store == null) {
            return 0;
        }
        // 当缓存中包含“新设备启动次数”时，直接返回该值
        if(this.store.contains("new_launch_times")) {
            // Presence decides, not value: a stored 0 is returned rather than falling back to the
            // launch count.
            return this.store.getInt("new_launch_times");
        }
        // 否则返回标准启动次数
        return this.getLaunchTimes();
    }
    /**
     * 获取设备启动次数
     * @return 设备启动次数，若未初始化则返回0
     */
    public int getLaunchTimes() {
        // 检查并获取设备启动次数
        return this.store == null ? 0 : this.store.getInt("launch_times");
    }
    /**
     * 获取观看时长
     * @return 观看时长，若未初始化则返回0
     */
    public long getWatchDuration() {
        // 检查存储对象是否存在，若不存在则返回默认值0
        // 若存储对象存在，则从中获取观看时长返回
        return this.store == null ? 0L : this.store.getLong("watch_duration");
    }

    /**
     * 获取恢复次数
     * @return 恢复次数，若未初始化则返回0
     */
    public int getRestoreTimes() {
        return this.store == null ? 0 : this.store.getInt("restore_times");
    }
    /**
     * 获取使用时间
     * @return 使用时间，若未初始化则返回0，若无使用时间则返回观看时长
     */
    public long getUseTime() {
        if(this.store == null) {
            return 0L;
        }
        if(store.contains("use_time")) {
            // As with launch times, a stored use_time of 0 is still returned; the watch duration
            // is used only when the key is missing.
            return this.store.getLong("use_time");
        }
        return this.getWatchDuration();
    }

    /**
     * 获取安装时间
     * @return 安装时间，若未初始化则返回0
     */
    public long getInstallTime() {
        return this.store == null ?
                0L : this.store.getLong("install_time");
    }

    /**
     * 设置打开问候语的状态
     * @param type 打开问候语的类型
     */
    public void setOpenGreetings(int type) {
        if(this.store != null) {
            this.store.put("open_greetings", type);
        }
    }
    /**
     * 清除安装时间、启动次数和观看时长
     */
    public void clearInstallData() {
        if(this.store != null) {
            // Only these three keys are removed; the channel, device confirmation, restore count
            // and the other keys stay.
            store.remove("install_time");
            store.remove("launch_times");
            store.remove("watch_duration");
        }
    }
    /**
     * 低内存次数加一
     */
    public void incrementLowMemoryCount() {
        if(this.store != null) {
            // Read-modify-write with a default of 0, so the first call stores 1.
            this.store.put("low_memory", this.store.getInt("low_memory", 0) + 1);
        }
    }
    /**
     * 设置恢复次数
     * @param time 恢复次数的值，表示要设置的恢复次数
     */
    public void setRestoreTimes(int time) {
        if(this.store == null) {
            return;
        }
        this.store.put("restore_times", time);
    }
}
