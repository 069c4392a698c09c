/*
 * Holds one category's channel lists (deleted, server, valid and valid-menu) and id-to-index
 * lookup maps for the deleted and valid lists. The maps are not updated by the setters: after
 * replacing mValidChannels, or assigning the public mDelChannels field, the matching reset method
 * must be called or the map keeps indexes into the old list. Both reset methods are synchronized
 * on the instance, but the getters and setters are not.
 */
package com.ralredor.tvcore.epg;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;

import androidx.collection.ArrayMap;

public class CategoryChasInfo {
    public List<ChannelGroupOuterClass.Channel> mDelChannels;
    public ArrayMap<String, Integer> mDelIdIndexMap;
    public List<ChannelGroupOuterClass.Channel> mServerChannels;
    public List<ChannelGroupOuterClass.Channel> mValidChannels;
    public ArrayMap<String, Integer> mValidIdIndexMap;
    public List<ChannelGroupOuterClass.Channel> mValidMenuChannels;

    public List<ChannelGroupOuterClass.Channel> getDelChannels() {
        return mDelChannels;
    }

    public ArrayMap<String, Integer> getDelIdIndexMap() {
        return mDelIdIndexMap;
    }

    public List<ChannelGroupOuterClass.Channel> getServerChannels() {
        return mServerChannels;
    }

    public List<ChannelGroupOuterClass.Channel> getValidChannels() {
        return mValidChannels;
    }

    public ArrayMap<String, Integer> getValidIdIndexMap() {
        return mValidIdIndexMap;
    }

    public List<ChannelGroupOuterClass.Channel> getValidMenuChannels() {
        return mValidMenuChannels;
    }

    /**
     * Rebuilds the map from the current list, keyed by channel id. Null entries are skipped, and
     * for a repeated id the first index wins, so ids [a, b, a] give {a:0, b:1}. A null or empty
     * list sets the map to null rather than to an empty map, so callers must check for null.
     */
    public synchronized void resetDelIdIndexMap() {
        if (mDelChannels != null && !mDelChannels.isEmpty()) {
            ArrayMap<String, Integer> indexMap = new ArrayMap<>();

            for(int i = 0; i < this.mDelChannels.size(); ++i) {
                if (this.mDelChannels.get(i) != null && !indexMap.containsKey(this.mDelChannels.get(i).getId())) {
                    indexMap.put(this.mDelChannels.get(i).getId(), i);
                }
            }

            this.mDelIdIndexMap = indexMap;
            return;
        }

        this.mDelIdIndexMap = null;
    }

    /**
     * Same rules as resetDelIdIndexMap, applied to mValidChannels: null entries skipped, first
     * index kept for duplicate ids, and null instead of an empty map.
     */
    public synchronized void resetValidIdIndexMap() {
        if (this.mValidChannels != null && !this.mValidChannels.isEmpty()) {
            ArrayMap<String, Integer> indexMap = new ArrayMap<>();

            for(int i = 0; i < this.mValidChannels.size(); ++i) {
                if (this.mValidChannels.get(i) != null && !indexMap.containsKey(this.mValidChannels.get(i).getId())) {
                    indexMap.put(this.mValidChannels.get(i).getId(), i);
                }
            }

            this.mValidIdIndexMap = indexMap;
            return;
        }

        this.mValidIdIndexMap = null;
    }

    public void setServerChannels(List<ChannelGroupOuterClass.Channel> serverChannels) {
        this.mServerChannels = serverChannels;
    }

    /**
     * Only replaces the list; call resetValidIdIndexMap afterwards so mValidIdIndexMap indexes
     * into the new list.
     */
    public void setValidChannels(List<ChannelGroupOuterClass.Channel> validChannels) {
        this.mValidChannels = validChannels;
    }

    public void setValidMenuChannels(List<ChannelGroupOuterClass.Channel> validMenuChannels) {
        this.mValidMenuChannels = validMenuChannels;
    }
}
