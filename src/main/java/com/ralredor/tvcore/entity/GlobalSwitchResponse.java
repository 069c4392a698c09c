/*
 * Carries a large set of named switches and settings, almost all as Strings, with a getter and
 * setter for each instance field. Nothing parses, validates or defaults the values except
 * demand_set and demand_play_record, which start as "-1"; every other field starts as null until
 * its setter runs. Readers therefore must turn the text into numbers or flags themselves and cope
 * with null. playerRefresh is the one list-valued field.
 */
package com.ralredor.tvcore.entity;

import java.util.List;

public class GlobalSwitchResponse {

    /**
     * Static tag built from the class's simple name, so it reads GlobalSwitchResponse and follows
     * the class name as seen at runtime.
     */
    public final static String TAG = GlobalSwitchResponse.class.getSimpleName();
    /**
     * Switch fields like this one are plain text, not booleans; the class does not define which
     * strings mean on or off, so readers must compare the text themselves.
     */
    public String channelChannelTipSwitch;
    public String h5ChannelSwitch;
    public String miniTheater;
    public String timeShift;
    public String litiga_config;
    public String newCustomChannelShowType;
    public String findSwitch;
    public String injectSwitch;
    public String wbSwitch;
    public String songSwitch;
    public String albumSwitch;
    public String albumBottomSwitch;
    public String publicAlbumSwitch;
    public String dsjHeartbeatSwitch;
    public String newSportSwitch;
    /**
     * Stored as text; any numeric use needs parsing by the reader, which must also handle null and
     * text that is not a number.
     */
    public String heatDSJReportPeriod;
    /**
     * URL fields are stored as raw strings; nothing here checks that they are well formed or
     * non-empty.
     */
    public String searchShareCodeUrl;
    public String voiceTipUrl;
    public String meberCenterFocusUrl;
    public String memberCenterNormalUrl;
    public String yy;
    public String menuConfig;
    /**
     * The menu fields below come in Normal and Selected pairs for several variants (plain, vip,
     * two, vipExpire, unLogin, member center); each half is an independent string, so if a pair
     * should stay matched the caller must set both halves.
     */
    public String menuProductNormal;
    public String menuProductSelected;
    public String vipMenuProductNormal;
    public String vipMenuProductSelected;
    public String twoMenuProductNormal;
    public String twoMenuProductSelected;
    public String twoVipMenuProductNormal;
    public String twoVipMenuProductSelected;
    public String vipExpireMenuProNormal;
    public String vipExpireMenuProSelected;
    public String twoVipExpireMenuProNormal;
    public String twoVipExpireMenuProSelected;
    public String unLoginMenuProNormal;
    public String unLoginMenuProSelected;
    public String menuMemberCenterNormal;
    public String menuMemberCenterSelected;
    public String contractUsContent;
    public String publicAlbumName;
    public String publicAlbumDes;
    public String importType;
    /**
     * changeDay, changeType, changeData and changeArea are four separate strings; nothing ties
     * them together here, so a reader that needs them as a set must read each one.
     */
    public String changeDay;
    public String changeType;
    public String changeData;
    public String changeArea;
    public String playFirst;
    public String songId;
    public String areaType;
    public String coinTipConfig;
    /**
     * Starts as String.valueOf(DEMAND_RECORD_MAX_DEFAULT), that is "-1", rather than null; the
     * instance initializer may refer to the constant declared further down because that constant
     * is static.
     */
    public String demand_set = String.valueOf(DEMAND_RECORD_MAX_DEFAULT);
    /**
     * Same "-1" start as demand_set; the two are separate strings, so changing one leaves the
     * other at its own value.
     */
    public String demand_play_record = String.valueOf(DEMAND_RECORD_MAX_DEFAULT);
    public String cleanSwitch;
    public String firstTitle;
    public String secondTitle;
    public String lowerDeviceWebOpen;

    /**
     * Kept as text; nothing in this class reads it, so its effect depends wholly on the code that
     * calls the getter.
     */
    public String glideMemoryCache;

    /**
     * The one list field; it is null until setPlayerRefresh runs, not an empty list, so callers
     * must check before iterating.
     */
    public List<String> playerRefresh;

    public String customChannelStreamCount;

    /**
     * Held as one string; any structure inside it is decoded by callers, not here.
     */
    public String httpCacheConfig;

    public String webInterceptKeyBackSwitch;

    public String intervalQr;

    /**
     * playSafeConfig and launchSafeConfig are also single strings, so any content inside them is
     * parsed by callers.
     */
    public String playSafeConfig;

    public String launchSafeConfig;

    /**
     * Used only by the demand_set and demand_play_record initializers, which turn it into the text
     * "-1"; as a compile-time constant, it is copied into classes that read it when those classes
     * are compiled.
     */
    public final static int DEMAND_RECORD_MAX_DEFAULT = -1;

    /**
     * Getters return the field as stored, null included, with no fallback; only demand_set and
     * demand_play_record have a non-null starting value.
     */
    public String getAlbumBottomSwitch() {
        return albumBottomSwitch;
    }

    public String getAlbumSwitch() {
        return albumSwitch;
    }

    public String getAreaType() {
        return areaType;
    }

    public String getChangeArea() {
        return changeArea;
    }

    public String getChangeData() {
        return changeData;
    }

    public String getChangeDay() {
        return changeDay;
    }

    public String getChangeType() {
        return changeType;
    }

    public String getChannelChannelTipSwitch() {
        return channelChannelTipSwitch;
    }

    /**
     * Switch text should be compared with equals rather than ==, since two equal strings need not
     * be the same object.
     */
    public String getCleanSwitch() {
        return cleanSwitch;
    }

    public String getCoinTipConfig() {
        return coinTipConfig;
    }

    public String getContractUsContent() {
        return contractUsContent;
    }

    public String getCustomChannelStreamCount() {
        return customChannelStreamCount;
    }

    /**
     * Returns "-1" until setDemand_play_record replaces it; a setter call with null leaves it
     * null, not back at the default.
     */
    public String getDemand_play_record() {
        return demand_play_record;
    }

    /**
     * Reads "-1" on a fresh object; parse it before comparing it as a number, since the field is
     * text.
     */
    public String getDemand_set() {
        return demand_set;
    }

    public String getDsjHeartbeatSwitch() {
        return dsjHeartbeatSwitch;
    }

    public String getFindSwitch() {
        return findSwitch;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public String getGlideMemoryCache() {
        return glideMemoryCache;
    }

    public String getH5ChannelSwitch() {
        return h5ChannelSwitch;
    }

    public String getHeatDSJReportPeriod() {
        return heatDSJReportPeriod;
    }

    public String getHttpCacheConfig() {
        return httpCacheConfig;
    }

    public String getImportType() {
        return importType;
    }

    public String getInjectSwitch() {
        return injectSwitch;
    }

    public String getIntervalQr() {
        return intervalQr;
    }

    public String getLaunchSafeConfig() {
        return launchSafeConfig;
    }

    public String getLitiga_config() {
        return litiga_config;
    }

    public String getLowerDeviceWebOpen() {
        return lowerDeviceWebOpen;
    }

    /**
     * Returns the same lowerDeviceWebOpen field as getLowerDeviceWebOpen, so both getters always
     * agree; there is no matching setter, and setLowerDeviceWebOpen serves both.
     */
    public String getLowerDeviceWebOpenSwitch() {
        return lowerDeviceWebOpen;
    }

    public String getMeberCenterFocusUrl() {
        return meberCenterFocusUrl;
    }

    public String getMemberCenterNormalUrl() {
        return memberCenterNormalUrl;
    }

    public String getMenuConfig() {
        return menuConfig;
    }

    /**
     * Member center menu getters read menuMemberCenterNormal and menuMemberCenterSelected, which
     * are separate from memberCenterNormalUrl and meberCenterFocusUrl above.
     */
    public String getMenuMemberCenterNormal() {
        return menuMemberCenterNormal;
    }

    public String getMenuMemberCenterSelected() {
        return menuMemberCenterSelected;
    }

    public String getMenuProductNormal() {
        return menuProductNormal;
    }

    public String getMenuProductSelected() {
        return menuProductSelected;
    }

    public String getMiniTheater() {
        return miniTheater;
    }

    public String getNewCustomChannelShowType() {
        return newCustomChannelShowType;
    }

    public String getNewSportSwitch() {
        return newSportSwitch;
    }

    public String getPlayFirst() {
        return playFirst;
    }

    public String getPlaySafeConfig() {
        return playSafeConfig;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public List<String> getPlayerRefresh() {
        return playerRefresh;
    }

    public String getPublicAlbumDes() {
        return publicAlbumDes;
    }

    public String getPublicAlbumName() {
        return publicAlbumName;
    }

    public String getPublicAlbumSwitch() {
        return publicAlbumSwitch;
    }

    public String getSearchShareCodeUrl() {
        return searchShareCodeUrl;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getSongId() {
        return songId;
    }

    public String getSongSwitch() {
        return songSwitch;
    }

    public String getTimeShift() {
        return timeShift;
    }

    /**
     * The two-variant getters read their own fields, not the single-variant ones, so each variant
     * must be set on its own.
     */
    public String getTwoMenuProductNormal() {
        return twoMenuProductNormal;
    }

    public String getTwoMenuProductSelected() {
        return twoMenuProductSelected;
    }

    public String getTwoVipExpireMenuProNormal() {
        return twoVipExpireMenuProNormal;
    }

    public String getTwoVipExpireMenuProSelected() {
        return twoVipExpireMenuProSelected;
    }

    public String getTwoVipMenuProductNormal() {
        return twoVipMenuProductNormal;
    }

    public String getTwoVipMenuProductSelected() {
        return twoVipMenuProductSelected;
    }

    /**
     * Returns null until setUnLoginMenuProNormal runs; there is no fallback to menuProductNormal
     * or any other menu field.
     */
    public String getUnLoginMenuProNormal() {
        return unLoginMenuProNormal;
    }

    public String getUnLoginMenuProSelected() {
        return unLoginMenuProSelected;
    }

    public String getVipExpireMenuProNormal() {
        return vipExpireMenuProNormal;
    }

    public String getVipExpireMenuProSelected() {
        return vipExpireMenuProSelected;
    }

    public String getVipMenuProductNormal() {
        return vipMenuProductNormal;
    }

    public String getVipMenuProductSelected() {
        return vipMenuProductSelected;
    }

    public String getVoiceTipUrl() {
        return voiceTipUrl;
    }

    public String getWbSwitch() {
        return wbSwitch;
    }

    public String getWebInterceptKeyBackSwitch() {
        return webInterceptKeyBackSwitch;
    }

    public String getYy() {
        return yy;
    }

    /**
     * Setters store the argument as given, null included, with no trimming, parsing or range
     * check.
     */
    public void setAlbumBottomSwitch(String albumBottomSwitch) {
        this.albumBottomSwitch = albumBottomSwitch;
    }

    public void setAlbumSwitch(String albumSwitch) {
        this.albumSwitch = albumSwitch;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public void setChangeArea(String changeArea) {
        this.changeArea = changeArea;
    }

    public void setChangeData(String changeData) {
        this.changeData = changeData;
    }

    public void setChangeDay(String changeDay) {
        this.changeDay = changeDay;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public void setChannelChannelTipSwitch(String channelChannelTipSwitch) {
        this.channelChannelTipSwitch = channelChannelTipSwitch;
    }

    public void setCleanSwitch(String cleanSwitch) {
        this.cleanSwitch = cleanSwitch;
    }

    public void setCoinTipConfig(String coinTipConfig) {
        this.coinTipConfig = coinTipConfig;
    }

    public void setContractUsContent(String contractUsContent) {
        this.contractUsContent = contractUsContent;
    }

    public void setCustomChannelStreamCount(String customChannelStreamCount) {
        this.customChannelStreamCount = customChannelStreamCount;
    }

    /**
     * Overwrites the "-1" start value; passing null leaves the field null, and nothing restores
     * DEMAND_RECORD_MAX_DEFAULT afterward.
     */
    public void setDemand_play_record(String demand_play_record) {
        this.demand_play_record = demand_play_record;
    }

    /**
     * Works like setDemand_play_record but for demand_set; each call changes only its own field.
     */
    public void setDemand_set(String demand_set) {
        this.demand_set = demand_set;
    }

    public void setDsjHeartbeatSwitch(String dsjHeartbeatSwitch) {
        this.dsjHeartbeatSwitch = dsjHeartbeatSwitch;
    }

    public void setFindSwitch(String findSwitch) {
        this.findSwitch = findSwitch;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public void setGlideMemoryCache(String glideMemoryCache) {
        this.glideMemoryCache = glideMemoryCache;
    }

    public void setH5ChannelSwitch(String h5ChannelSwitch) {
        this.h5ChannelSwitch = h5ChannelSwitch;
    }

    public void setHeatDSJReportPeriod(String heatDSJReportPeriod) {
        this.heatDSJReportPeriod = heatDSJReportPeriod;
    }

    public void setHttpCacheConfig(String httpCacheConfig) {
        this.httpCacheConfig = httpCacheConfig;
    }

    public void setImportType(String importType) {
        this.importType = importType;
    }

    public void setInjectSwitch(String injectSwitch) {
        this.injectSwitch = injectSwitch;
    }

    public void setIntervalQr(String intervalQr) {
        this.intervalQr = intervalQr;
    }

    public void setLaunchSafeConfig(String launchSafeConfig) {
        this.launchSafeConfig = launchSafeConfig;
    }

    public void setLitiga_config(String litiga_config) {
        this.litiga_config = litiga_config;
    }

    /**
     * Sets the one field read by both getLowerDeviceWebOpen and getLowerDeviceWebOpenSwitch.
     */
    public void setLowerDeviceWebOpen(String lowerDeviceWebOpen) {
        this.lowerDeviceWebOpen = lowerDeviceWebOpen;
    }

    public void setMeberCenterFocusUrl(String meberCenterFocusUrl) {
        this.meberCenterFocusUrl = meberCenterFocusUrl;
    }

    public void setMemberCenterNormalUrl(String memberCenterNormalUrl) {
        this.memberCenterNormalUrl = memberCenterNormalUrl;
    }

    public void setMenuConfig(String menuConfig) {
        this.menuConfig = menuConfig;
    }

    public void setMenuMemberCenterNormal(String menuMemberCenterNormal) {
        this.menuMemberCenterNormal = menuMemberCenterNormal;
    }

    public void setMenuMemberCenterSelected(String menuMemberCenterSelected) {
        this.menuMemberCenterSelected = menuMemberCenterSelected;
    }

    public void setMenuProductNormal(String menuProductNormal) {
        this.menuProductNormal = menuProductNormal;
    }

    public void setMenuProductSelected(String menuProductSelected) {
        this.menuProductSelected = menuProductSelected;
    }

    public void setMiniTheater(String miniTheater) {
        this.miniTheater = miniTheater;
    }

    public void setNewCustomChannelShowType(String newCustomChannelShowType) {
        this.newCustomChannelShowType = newCustomChannelShowType;
    }

    public void setNewSportSwitch(String newSportSwitch) {
        this.newSportSwitch = newSportSwitch;
    }

    public void setPlayFirst(String playFirst) {
        this.playFirst = playFirst;
    }

    public void setPlaySafeConfig(String playSafeConfig) {
        this.playSafeConfig = playSafeConfig;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list by the caller show through
     * getPlayerRefresh.
     */
    public void setPlayerRefresh(List<String> playerRefresh) {
        this.playerRefresh = playerRefresh;
    }

    public void setPublicAlbumDes(String publicAlbumDes) {
        this.publicAlbumDes = publicAlbumDes;
    }

    public void setPublicAlbumName(String publicAlbumName) {
        this.publicAlbumName = publicAlbumName;
    }

    public void setPublicAlbumSwitch(String publicAlbumSwitch) {
        this.publicAlbumSwitch = publicAlbumSwitch;
    }

    public void setSearchShareCodeUrl(String searchShareCodeUrl) {
        this.searchShareCodeUrl = searchShareCodeUrl;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setSongSwitch(String songSwitch) {
        this.songSwitch = songSwitch;
    }

    /**
     * Takes any string; nothing here limits which values a switch may hold.
     */
    public void setTimeShift(String timeShift) {
        this.timeShift = timeShift;
    }

    public void setTwoMenuProductNormal(String twoMenuProductNormal) {
        this.twoMenuProductNormal = twoMenuProductNormal;
    }

    public void setTwoMenuProductSelected(String twoMenuProductSelected) {
        this.twoMenuProductSelected = twoMenuProductSelected;
    }

    public void setTwoVipExpireMenuProNormal(String twoVipExpireMenuProNormal) {
        this.twoVipExpireMenuProNormal = twoVipExpireMenuProNormal;
    }

    public void setTwoVipExpireMenuProSelected(String twoVipExpireMenuProSelected) {
        this.twoVipExpireMenuProSelected = twoVipExpireMenuProSelected;
    }

    public void setTwoVipMenuProductNormal(String twoVipMenuProductNormal) {
        this.twoVipMenuProductNormal = twoVipMenuProductNormal;
    }

    public void setTwoVipMenuProductSelected(String twoVipMenuProductSelected) {
        this.twoVipMenuProductSelected = twoVipMenuProductSelected;
    }

    public void setUnLoginMenuProNormal(String unLoginMenuProNormal) {
        this.unLoginMenuProNormal = unLoginMenuProNormal;
    }

    /**
     * Setting only one half of the unLogin pair leaves the other at its previous value, possibly
     * null.
     */
    public void setUnLoginMenuProSelected(String unLoginMenuProSelected) {
        this.unLoginMenuProSelected = unLoginMenuProSelected;
    }

    public void setVipExpireMenuProNormal(String vipExpireMenuProNormal) {
        this.vipExpireMenuProNormal = vipExpireMenuProNormal;
    }

    public void setVipExpireMenuProSelected(String vipExpireMenuProSelected) {
        this.vipExpireMenuProSelected = vipExpireMenuProSelected;
    }

    public void setVipMenuProductNormal(String vipMenuProductNormal) {
        this.vipMenuProductNormal = vipMenuProductNormal;
    }

    public void setVipMenuProductSelected(String vipMenuProductSelected) {
        this.vipMenuProductSelected = vipMenuProductSelected;
    }

    public void setVoiceTipUrl(String voiceTipUrl) {
        this.voiceTipUrl = voiceTipUrl;
    }

    public void setWbSwitch(String wbSwitch) {
        this.wbSwitch = wbSwitch;
    }

    /**
     * Stores the text for webInterceptKeyBackSwitch unchanged; nothing inside this class acts on
     * it.
     */
    public void setWebInterceptKeyBackSwitch(String webInterceptKeyBackSwitch) {
        this.webInterceptKeyBackSwitch = webInterceptKeyBackSwitch;
    }

    public void setYy(String yy) {
        this.yy = yy;
    }
}
