/*
 * Classifies channels from three sources: comma-separated tag codes, id prefixes or fixed ids, and
 * the numeric chaType and channelFunc fields compared with the constants here. Two checks look
 * beyond the channel. isCustomChannelNew searches CustomChannelManager's visible channels.
 * isImport combines OfflineProgramManager's program group, AppFlag and CustomChannelManager. Every
 * check except isImport returns false for a null channel.
 */
package com.ralredor.tvcore.epg.model;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.Iterator;
import java.util.List;

import app.core.AppFlag;
import app.core.CustomChannelManager;
import app.core.OfflineProgramManager;
import app.core.StringUtils;

public class ChannelUtils {
    /**
     * These ids and the FUNCTION_ values are not final, so any assignment to them changes what
     * isEventChannel, isLoginChannel, isLock, isViewingHall and isDiscovery match.
     */
    public static String CHANNEL_ID_EVENT = "event_tag";
    public static String CHANNEL_ID_FLOW_UN_DIR = "flow_un_dir_tag";
    public static String CHANNEL_ID_LOGIN = "login_tag";
    /**
     * chaType values 0 to 9 count as live in isDsjLive, while 1, 21, 22 and 31 count as flow in
     * isFlow. Type 1 is therefore both live and flow.
     */
    public static final int CHANNEL_TYPE_AD_FLOW = 21;
    public static final int CHANNEL_TYPE_DSJ_LIVE = 0;
    public static final int CHANNEL_TYPE_FLOW_DSJ_LIVE = 1;
    public static final int CHANNEL_TYPE_FLOW_RECOMMEND_DSJ_LIVE = 31;
    public static final int CHANNEL_TYPE_PPTV_LUNBO = 10;
    public static final int CHANNEL_TYPE_UN_DIR_AD_FLOW = 22;
    public static int FUNCTION_DISCOVERY = 9;
    public static int FUNCTION_LOCK = 1;
    public static int FUNCTION_NORMAL = 0;
    public static int FUNCTION_VIEWING_HALL = 2;
    public static final int IMPORT_TYPE_HALF_YES = 2;
    public static final int IMPORT_TYPE_NO = 0;
    public static final int IMPORT_TYPE_OPEN = 4;
    public static final int IMPORT_TYPE_THIRD_PARTY = 3;
    public static final int IMPORT_TYPE_YES = 1;
    public static final String TAG_AD = "adChannel";
    public static final String TAG_LUNBO = "lb";

    /**
     * Splits code on commas and requires an exact, case-sensitive piece. Pieces are not trimmed,
     * so code "ad, lb" splits into "ad" and " lb" and does not match tag "lb". With a non-empty
     * code, a null tag throws NullPointerException.
     */
    public static boolean tag(String code, String tag) {
        if (StringUtils.isEmpty(code)) {
            return false;
        }

        String[] tagCodes;
        tagCodes = code.split(",");
        if (tagCodes.length > 0) {
            for (String tagCode : tagCodes) {
                if (tag.equals(tagCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean tagChannel(ChannelGroupOuterClass.Channel channel, String tag) {
        if (channel == null) {
            return false;
        }
        return tag(channel.getTagCode(), tag);
    }

    public static boolean isAdChannel(ChannelGroupOuterClass.Channel channel) {
        return tagChannel(channel, TAG_AD);
    }

    /**
     * True only when the channel is non-null, the global switch config reports an ahead time, and
     * the channel itself is flagged advance. Short-circuiting means the config is not read for a
     * null channel.
     */
    public static boolean isAdvance(Context context, ChannelGroupOuterClass.Channel channel) {
        if (channel != null && GlobalSwitchConfig.getInstance(context).hasAheadTime() && channel.getIsAdvance()) {
            return true;
        }
        return false;
    }

    /**
     * The prefix "album-" also covers "album-public…", so every channel that passes isPublicAlbum
     * also passes isAlbum.
     */
    public static boolean isAlbum(ChannelGroupOuterClass.Channel channel) {
        if (!(channel == null || StringUtils.isEmpty(channel.getId()))) {
            return channel.getId().startsWith("album-");
        }
        return false;
    }

    public static boolean isCommonFlow(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return channel.getChaType() == CHANNEL_TYPE_AD_FLOW;
    }

    /**
     * A channel is custom when its id equals "custom_" plus its name. For example, name "News"
     * with id "custom_News" matches. A null name formats as "custom_null".
     */
    public static boolean isCustomChannel(ChannelGroupOuterClass.Channel channel) {
        return channel != null && !StringUtils.isEmpty(channel.getId()) && channel.getId().equals(String.format("custom_%s", channel.getName()));
    }

    /**
     * First tries the id pattern of isCustomChannel. Only if that fails does it search the visible
     * custom channels for the same name, using a case-sensitive TextUtils.equals. An empty name, a
     * null context, or a null or empty visible list gives false.
     */
    public static boolean isCustomChannelNew(ChannelGroupOuterClass.Channel channel, Context context) {
        if (channel == null || TextUtils.isEmpty(channel.getName()) || context == null) {
            return false;
        }
        boolean imported = isCustomChannel(channel);
        if (!imported) {
            List<ChannelGroupOuterClass.Channel> customChannels = CustomChannelManager.getInstance(context).getVisibleChannels();
            if (customChannels == null || customChannels.isEmpty()) {
                return false;
            }
            String channelName = channel.getName();
            Iterator<ChannelGroupOuterClass.Channel> it = customChannels.iterator();
            while (it.hasNext()) {
                if (TextUtils.equals(it.next().getName(), channelName)) {
                    return true;
                }
            }
        }
        return imported;
    }

    public static boolean isDiscovery(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return channel.getChannelFunc() == FUNCTION_DISCOVERY;
    }

    public static boolean isDsjLive(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        // The range 0 to 9 includes DSJ_LIVE (0) and FLOW_DSJ_LIVE (1) but excludes PPTV_LUNBO
        // (10) and every flow type above 9.
        return channel.getChaType() >= 0 && channel.getChaType() < 10;
    }

    public static boolean isEventChannel(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return CHANNEL_ID_EVENT.equals(channel.getId());
    }

    public static boolean isFlow(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        // The literal 1 is CHANNEL_TYPE_FLOW_DSJ_LIVE.
        return channel.getChaType() == CHANNEL_TYPE_AD_FLOW || channel.getChaType() == 1 || channel.getChaType() == CHANNEL_TYPE_FLOW_RECOMMEND_DSJ_LIVE || channel.getChaType() == CHANNEL_TYPE_UN_DIR_AD_FLOW;
    }

    /**
     * Ids with "dgt-mini-" also start with "dgt-", so every channel that passes this check also
     * passes isSongSation.
     */
    public static boolean isH5Channel(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        String id = channel.getId();
        return id != null && id.startsWith("dgt-mini-");
    }

    /**
     * Decisions run in this order: a missing or strict group gives false; AppFlag enabled gives
     * true; a group min type of 0 gives true. Otherwise the result is true if CustomChannelManager
     * contains the channel's name, or the channel name of the group's first program. Any exception
     * in that last lookup, such as an empty program list, gives false. The channel is passed to
     * getProgramGroup without a null check.
     */
    public static boolean isImport(ChannelGroupOuterClass.Channel channel) {
        OfflineProgramManager.ProgramGroup group = OfflineProgramManager.getInstance().getProgramGroup(channel);
        if (group == null || group.isStrict()) {
            return false;
        }
        if (AppFlag.isEnabled()) {
            return true;
        }
        if (group.getMinType() == 0) {
            return true;
        }
        String channelName = channel.getName();
        if (CustomChannelManager.getInstance((Context) null).containsChannel(channelName)) {
            return true;
        }
        try {
            return CustomChannelManager.getInstance((Context) null).containsChannel(((OfflineProgram) group.getPrograms().get(0)).getChannelName());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Works like tag() but accepts either "cctv" or "wstv", case-sensitively. A null channel or a
     * null or empty tag code gives false.
     */
    public static boolean isImportantChannel(ChannelGroupOuterClass.Channel channel) {
        String tagCode = "";
        if (channel != null) {
            tagCode = channel.getTagCode();
        }
        if (TextUtils.isEmpty(tagCode)) {
            return false;
        }
        String[] split = tagCode.split(",");
        if (split.length > 0) {
            for (String tagCode2 : split) {
                if ("cctv".equals(tagCode2) || "wstv".equals(tagCode2)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isLock(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return channel.getChannelFunc() == FUNCTION_LOCK;
    }

    public static boolean isLoginChannel(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return CHANNEL_ID_LOGIN.equals(channel.getId());
    }

    public static boolean isLunboChannel(ChannelGroupOuterClass.Channel channel) {
        return tagChannel(channel, TAG_LUNBO);
    }

    public static boolean isPublicAlbum(ChannelGroupOuterClass.Channel channel) {
        if (!(channel == null || StringUtils.isEmpty(channel.getId()))) {
            return channel.getId().startsWith("album-public");
        }
        return false;
    }

    public static boolean isRecommendFlow(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return channel.getChaType() == CHANNEL_TYPE_FLOW_RECOMMEND_DSJ_LIVE;
    }

    /**
     * Matches any id starting with "dgt-", including the "dgt-mini-" ids that isH5Channel accepts.
     */
    public static boolean isSongSation(ChannelGroupOuterClass.Channel channel) {
        if (!(channel == null || StringUtils.isEmpty(channel.getId()))) {
            return channel.getId().startsWith("dgt-");
        }
        return false;
    }

    public static boolean isSport(ChannelGroupOuterClass.Channel channel) {
        if (channel == null || StringUtils.isEmpty(channel.getId())) {
            return false;
        }
        return channel.getId().startsWith("sport-");
    }

    public static boolean isUndirFlow(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return channel.getChaType() == CHANNEL_TYPE_UN_DIR_AD_FLOW;
    }

    public static boolean isViewingHall(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return channel.getChannelFunc() == FUNCTION_VIEWING_HALL;
    }
}
