/*
 * Declares a channel-group source with a load() entry point and queries that return groups or
 * channels as lists, covering all of them, only the valid ones, or a group's menu channels. Three
 * kinds of observer are registered and unregistered separately. Fail and data observers can also
 * be dropped all at once, while finish observers can only be removed one at a time.
 */
package com.ralredor.tvcore.epg;

import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;

import java.util.List;

/**
 * A source of channel groups. Observers hear of data changes (type 1 and 2), load failures and the
 * end of every load.
 */
public interface IDataSource {

    void load();

    List<Channel> getGroupAllChannelList(ChannelGroup group);

    List<Channel> getGroupValidChannelList(ChannelGroup group);

    List<Channel> getValidAllChannelList();

    List<Channel> getGroupMenuChannelList(ChannelGroup group);

    List<ChannelGroup> getValidGroupList();

    List<ChannelGroup> getAllGroupList();

    void registerFinishObserver(FinishObserver finishObserver);

    void unregisterFinishObserver(FinishObserver finishObserver);

    void registerFailObserver(FailObserver failObserver);

    void unregisterFailObserver(FailObserver failObserver);

    void removeAllFailObserver();

    void registerDataObserver(DataObserver dataObserver);

    void unregisterDataObserver(DataObserver dataObserver);

    void removeAllDataObserver();

    /**
     * The int passed to onChange tells which kind of change happened, as the interface comment
     * lists.
     */
    interface DataObserver {
        void onChange(int type);
    }

    interface FailObserver {
        void onLoadFail(int type);
    }

    interface FinishObserver {
        void onFinish();
    }
}
