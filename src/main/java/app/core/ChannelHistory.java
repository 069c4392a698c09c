/*
 * Keeps a most-recent-first list of watched channel ids, persists it as JSON in a PrefStore, and
 * shares it through one static instance. init must run first: it opens the store and loads the
 * saved ids, and until then getHistoryChannels returns null. Every change to the list writes the
 * whole id list back through saveHistory.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.ArrayList;
import java.util.List;

public class ChannelHistory {

	public Context context;

	public List<String> historyIds;

	public List<ChannelGroupOuterClass.Channel> historyChannels;

	public static ChannelHistory instance = new ChannelHistory();

	public static ChannelHistory getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		historyStore = new PrefStore(context, HISTORY);
		String historyIdsJson = historyStore.getString(HISTORY_SET_KEY_NEW);
		historyIds = JsonParser2.getInstance().toList(historyIdsJson, String.class);
		historyChannels = new ArrayList<>();
	}

	public PrefStore historyStore;

	private static final String HISTORY = "HISTORY";

	private static final String HISTORY_SET_KEY_NEW= "HISTORY_SET_KEY_NEW";
	/**
	 * Rebuilds the result from ChannelGroupManager on every call, skipping blank ids and ids it
	 * cannot resolve. It returns null rather than an empty list when init has not run, when no
	 * groups or group channels exist, or when no ids are saved.
	 */
	public synchronized List<ChannelGroupOuterClass.Channel> getHistoryChannels() {
		if (context == null || historyIds == null) {
			return null;
		}
		historyChannels = new ArrayList<>();
		List<ChannelGroupOuterClass.ChannelGroup> groups = ChannelGroupManager.getInstance().getAllGroups();
		if(!ChannelGroupManager.getInstance().hasAnyGroupChannels()||groups == null || groups.isEmpty()) {
			return null;
		}
		if (historyIds != null && historyIds.size() > 0) {
			for (String id : historyIds) {
				if (TextUtils.isEmpty(id)) {
					continue;
				}
				ChannelGroupOuterClass.Channel channel = ChannelGroupManager.getInstance().findChannelWithFallback(id);
				if (channel == null) {
					continue;
				}
				historyChannels.add(channel);
			}
		} else {
			historyChannels.clear();
			return null;
		}
		return historyChannels;
	}

	/**
	 * Persists nothing when init has not run.
	 */
	public final void saveHistory() {
		if (historyStore == null) {
			return;
		}
		String json = JsonParser2.getInstance().toJson(historyIds);
		historyStore.putString(HISTORY_SET_KEY_NEW, json);
	}

	/**
	 * An id already in the list moves to the front. Otherwise, at twelve or more entries, the last
	 * (oldest) entry is dropped before inserting. For example, with 12 ids a new one removes the
	 * 12th, and the list stays at 12.
	 */
	public void addHistory(String channelId) {
		if(historyIds == null) {
			historyIds = new ArrayList<>();
		}
		if(historyIds.contains(channelId)){
			historyIds.remove(channelId);
			historyIds.add(0, channelId);
		}else if(historyIds != null && historyIds.size() >= 12) {
			historyIds.remove(historyIds.size() - 1);
			historyIds.add( 0, channelId);
		} else {
			historyIds.add(0, channelId);
		}
		saveHistory();
	}

	/**
	 * Ignores anything that is not a Channel. historyChannels is left unchanged until
	 * getHistoryChannels next rebuilds it.
	 */
	public void removeHistory(Object obj) {
		if(obj instanceof ChannelGroupOuterClass.Channel) {
			ChannelGroupOuterClass.Channel channel = (ChannelGroupOuterClass.Channel) obj;
			String id = channel.getId();
			historyIds.remove(id);
			saveHistory();
		}
	}

	public void clearHistory() {
		if(historyChannels != null) {
			historyChannels.clear();
		}
		if (historyIds != null) {
			historyIds.clear();
		}
		saveHistory();
	}
}
