/*
 * Classifies channel groups by matching their type string against fixed identifiers, and decides
 * which raw category identifiers may be deleted. Every isX check returns false for a null group
 * and compares case-insensitively with ChannelGroup.getType(). isFaOrFre simply delegates to the
 * favorite check. canDeleteCategory takes an identifier string rather than a group.
 */
package com.ralredor.tvcore.epg.model;

import android.text.TextUtils;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

public class CategoryUtils {
    /**
     * canDeleteCategory and isCctv compare against the literals "CCTV", "gqty" and "find_favorite"
     * rather than these constants. Changing a value here does not change those comparisons.
     */
    public static final String CCTV_CATEGORY_IDENTIFIER = "CCTV";
    public static final String CCTV_PROGRAM_CATEGORY_IDENTIFIER = "yangshijingxuan";
    public static final String FAVORITE_CATEGORY_IDENTIFIER = "tvlive_favorite";
    public static final String FIND_CATEGORY_IDENTIFIER = "find_favorite";

    public static final String GQ_CATEGORY_IDENTIFIER = "gqty";

    public static final String GW_CATEGORY_IDENTIFIER = "dsgw";

    public static final String HISTORY_CATEGORY_IDENTIFIER = "tvlive_history";
    public static final String HOT_CHANNEL_IDENTIFIER = "rebotuijian";
    public static final String LOCAL_CHANNEL_IDENTIFIER = "tvlive_local_channel_identifier";
    public static final String REGION_SITE = "地方频道";
    public static final String SEARCH_IDENTIFIER = "tvlive_search";
    public static final String SETTING_LOCAL_CHANNEL_IDENTIFIER = "tvlive_setting_local_channel_identifier";
    public static final String USER_DEFINED_CATEGORY_IDENTIFIER = "tvlive_userdefined_identifier";
    public static final String USER_IDENTIFIER = "tvlive_user";
    public static final String WS_CATEGORY_IDENTIFIER = "WS";

    /**
     * Only WS, CCTV, gqty, dsgw and find_favorite are protected, and only WS is matched ignoring
     * case. For example, "ws" gives false, while "Cctv" or "GQTY" give true. A null or empty
     * identifier counts as deletable.
     */
    public static boolean canDeleteCategory(String categoryIdentifier) {
        if (TextUtils.isEmpty(categoryIdentifier)) {
            return true;
        }
        if (categoryIdentifier.equalsIgnoreCase(WS_CATEGORY_IDENTIFIER) || categoryIdentifier.equals("CCTV") || categoryIdentifier.equals("gqty") || categoryIdentifier.equals(GW_CATEGORY_IDENTIFIER) || categoryIdentifier.equals("find_favorite")) {
            return false;
        }
        return true;
    }

    /**
     * Matching ignores case, so a group typed "cctv" or "Cctv" also counts.
     */
    public static boolean isCctv(ChannelGroupOuterClass.ChannelGroup category) {
        if (category == null) {
            return false;
        }
        return "CCTV".equalsIgnoreCase(category.getType());
    }

    public static boolean isCustomCategory(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        if (channelGroup == null) {
            return false;
        }
        return USER_DEFINED_CATEGORY_IDENTIFIER.equalsIgnoreCase(channelGroup.getType());
    }

    /**
     * The null check repeats the one in isFavoriteCategory, so the result is always the same as
     * calling that method directly.
     */
    public static boolean isFaOrFre(ChannelGroupOuterClass.ChannelGroup category) {
        if (category == null) {
            return false;
        }
        return isFavoriteCategory(category);
    }

    public static boolean isFavoriteCategory(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        if (channelGroup == null) {
            return false;
        }
        return FAVORITE_CATEGORY_IDENTIFIER.equalsIgnoreCase(channelGroup.getType());
    }

    public static boolean isFindCategory(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        if (channelGroup == null) {
            return false;
        }
        return FIND_CATEGORY_IDENTIFIER.equalsIgnoreCase(channelGroup.getType());
    }

    public static boolean isGq(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        if (channelGroup == null) {
            return false;
        }
        return GQ_CATEGORY_IDENTIFIER.equalsIgnoreCase(channelGroup.getType());
    }

    public static boolean isGw(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        if (channelGroup == null) {
            return false;
        }
        return GW_CATEGORY_IDENTIFIER.equalsIgnoreCase(channelGroup.getType());
    }

    /**
     * Matches SETTING_LOCAL_CHANNEL_IDENTIFIER, which is a different type from the
     * LOCAL_CHANNEL_IDENTIFIER that isRegion checks.
     */
    public static boolean isLocalSetting(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        if (channelGroup == null) {
            return false;
        }
        return SETTING_LOCAL_CHANNEL_IDENTIFIER.equalsIgnoreCase(channelGroup.getType());
    }

    public static boolean isRebo(ChannelGroupOuterClass.ChannelGroup category) {
        if (category == null) {
            return false;
        }
        return HOT_CHANNEL_IDENTIFIER.equalsIgnoreCase(category.getType());
    }

    public static boolean isRegion(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        if (channelGroup == null) {
            return false;
        }
        return LOCAL_CHANNEL_IDENTIFIER.equalsIgnoreCase(channelGroup.getType());
    }

    /**
     * USER_IDENTIFIER is distinct from USER_DEFINED_CATEGORY_IDENTIFIER, which isCustomCategory
     * checks.
     */
    public static boolean isUserCategory(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        if (channelGroup == null) {
            return false;
        }
        return USER_IDENTIFIER.equalsIgnoreCase(channelGroup.getType());
    }

    public static boolean isWs(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        if (channelGroup == null) {
            return false;
        }
        return WS_CATEGORY_IDENTIFIER.equalsIgnoreCase(channelGroup.getType());
    }
}
