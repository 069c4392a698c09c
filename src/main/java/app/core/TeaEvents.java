/*
 * Builds analytics events for TeaTracker. Most static methods pack their arguments into a new
 * JSONObject under fixed keys and pass it, with a fixed event name, to TeaTracker.track; the rest
 * call the overload that takes no payload. A JSONException while building is swallowed, so where
 * track sits outside the try the event still goes out with whatever keys were set; from
 * reportWhitelist to reportPromoVideoEnd, track is inside a try that catches any Throwable. Two
 * static fields hold shared state: bootType, set through setBootType, is read by
 * reportBootChannel, and okHttpCacheReported makes reportOkHttpCache send only once. reportLaunch
 * alone does its work on a new thread and goes through launchTrack.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.tea.TeaTracker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tea引擎事件上报处理类
 */
public class TeaEvents {

    /**
     * Launch type stamped into boot_in events by reportBootChannel. It stays empty until
     * setBootType runs, so a boot channel reported before then carries an empty type.
     */
    public static String bootType = "";

    /**
     * 童锁解锁结果。
     *
     * @param isUnlock true: 解锁成功 false: 解锁失败
     */
    public static void reportLockChildResult(final boolean isUnlock) {
        JSONObject obj = new JSONObject();
        try {
            // The outcome is carried by which key is present, unlock_success or unlock_fail, each
            // with an empty value, not by a boolean field.
            if (isUnlock) {
                obj.put("unlock_success", "");
            } else {
                obj.put("unlock_fail", "");
            }
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("lock_child_res", obj);
    }

    public static void reportChannelManagerShown() {
        TeaTracker.track("show_channel_manager");
    }

    public static void reportMealWebShown() {
        TeaTracker.track("show_new_meal_web");
    }

    public static void reportMealFocusCarouselShown() {
        TeaTracker.track("show_new_meal_focus_carousel");
    }

    public static void reportMealFocusMoreShown() {
        TeaTracker.track("show_new_meal_focus_more");
    }

    public static void reportMealCarouselPic(final String picTitle) {
        JSONObject obj = new JSONObject();
        try {
            // A null title becomes the empty string so the key is always present. JSONObject.put
            // with a null value would remove the mapping instead.
            obj.put("picTitle", picTitle == null ? "" : picTitle);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("meal_carousel_pic", obj);
    }

    public static void reportMealMoreClicked() {
        TeaTracker.track("show_new_meal_more_click");
    }

    /**
     * 汇报用户定义的频道
     *
     * @param context
     * @param channelGroups 用户定义的频道
     */
    public static void reportUserDefinedChannels(Context context, List<ChannelGroup> channelGroups) {
        JSONObject obj = new JSONObject();
        String uuid = DeviceInfo.getInstance(context).getDeviceId();
        try {
            obj.put("uuid", uuid);
            // uid is always sent empty. Only the device id from DeviceInfo identifies the device
            // here.
            obj.put("uid", "");
        } catch (JSONException e) {
            //
        }
        // A null list throws NullPointerException here because it is not checked. Null entries are
        // skipped. One object is reused, so each group overwrites chaUrl and chaName while uuid
        // and uid carry over.
        for (ChannelGroup cGroup : channelGroups) {
            if (cGroup == null) {
                continue;
            }
            try {
                // The chaUrl key is filled from the group's first item name.
                obj.put("chaUrl", cGroup.getFirstItemName());
                obj.put("chaName", cGroup.getName());
                // Tracking sits inside the try, so a failed put skips only that group's event and
                // the loop goes on to the next group.
                TeaTracker.track("user_define_cha", obj);
            } catch (JSONException e) {
                //
            }
        }
    }

    public static void reportLockChildSet(final int time) {
        JSONObject obj = new JSONObject();
        try {
            // time is sent as a decimal string, e.g. 30 becomes "30", not as a JSON number.
            obj.put("set_time", time + "");
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("lock_child_set", obj);
    }

    public static void reportLockChildEnter() {
        JSONObject obj = new JSONObject();
        try {
            // Only the presence of enter_num matters. Its value is always empty, so each call
            // stands for one entry.
            obj.put("enter_num", "");
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("lock_child_enter", obj);
    }

    public static void reportFunctionTipJump(final String functionName) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("jump", functionName);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("function_tip_jump", obj);
    }

    public static void reportAheadPlay(final String chaName, final String program, final String type, final int time) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cha_name", chaName);
            obj.put("program", program);
            obj.put("type", type);
            // time stays an int here, unlike reportLockChildSet, which turns it into a string.
            obj.put("time", time);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("ahead_play", obj);
    }

    /**
     * Same payload shape as reportAheadPlay; only the event name back_play differs.
     */
    public static void reportBackPlay(final String chaName, final String program, final String type, final int time) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cha_name", chaName);
            obj.put("program", program);
            obj.put("type", type);
            obj.put("time", time);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("back_play", obj);
    }

    public static void reportLockChildEnterResult(final boolean success) {
        JSONObject obj = new JSONObject();
        try {
            // As in reportLockChildResult, the result is shown by which key is present, each with
            // an empty value.
            if (success) {
                obj.put("enter_success_num", "");
            } else {
                obj.put("enter_fail_num", "");
            }
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("lock_child_enter_res", obj);
    }

    public static void reportGoodLookGroupEnter() {
        TeaTracker.track("enter_good_look_group");
    }

    public static void reportChannelMenuShown(final String from) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("from", from);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("show_channel_menu", obj);
    }

    public static void reportNewMealNativeShown() {
        TeaTracker.track("show_new_meal_native");
    }

    public static void reportCctvUp(final String playName) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("playName", playName);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("cctv_up", obj);
    }

    /**
     * app启动成功
     */
    public static void reportBootSuccess(final String launchMethod) {
        JSONObject obj = new JSONObject();
        try {
            // The launch method goes under the from key. A null value would remove the key from
            // the object.
            obj.put("from", launchMethod);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("boot_success", obj);
    }

    /**
     * 启动进入的频道
     *
     * @param channel
     */
    public static void reportBootChannel(final ChannelGroupOuterClass.Channel channel) {
        // A null channel sends no event at all, unlike most methods here, which track even with
        // missing values.
        if (channel == null) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("channel_name", channel.getName());
            obj.put("channel_id", channel.getId());
            // bootType is read at call time, so setBootType must run before this for the type to
            // be filled.
            obj.put("type", bootType);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("boot_in", obj);
    }

    public static void reportCloseSimpleModel() {
        TeaTracker.track("close_simple_model");
    }

    public static void reportOkHttpError(final Throwable t) {
        JSONObject obj = new JSONObject();
        try {
            // Only the cause of t is recorded, not t itself. A null t gives "unknown"; a t with no
            // cause puts null, and JSONObject then drops the throwable key.
            obj.put("throwable", t == null ? "unknown" : t.getCause());
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("okhttperror", obj);
    }

    /**
     * 启动时的消费属性，现金与金币信息都就绪时才上报
     */
    public static void reportStartAttribute(Context context) {
        String no = "否";
        // Nothing is sent unless CashAccount is ready and CoinManager is loaded. A call made
        // before both hold is dropped, and nothing here retries it.
        if (CashAccount.getInstance().isReady() && CoinManager.getInstance().isLoaded()) {
            JSONObject obj = new JSONObject();
            try {
                // logon_status is always the 否 literal, while free_ad_user switches between 是 and
                // 否 on NetworkUtil.isVip.
                obj.put("logon_status", "否");
                obj.put("free_ad_user", NetworkUtil.isVip(context) ? "是" : no);
                obj.put("free_ad_time", NetworkUtil.getFreeAdTime(context));
                obj.put("free_shopping_time", NetworkUtil.getFreeShoppingTime(context));
                obj.put("exclusive_time", "");
                // A null cash info object is sent as -1, which keeps it apart from a real zero
                // balance.
                obj.put("cash_extent", CashAccount.getInstance().getInfo() == null ? -1 : CashAccount.getInstance().getInfo().getAmount());
                // The same -1 rule applies when the coin info is null.
                obj.put("coinhold_extent", CoinManager.getInstance().getCoinInfo() != null ? CoinManager.getInstance().getCoinInfo().getCoin() : -1);
            } catch (JSONException e) {
                //
            }
            TeaTracker.track("startattribute_consumption", obj);
        }
    }

    /**
     * Later reportBootChannel calls pick up the value stored here.
     */
    public static void setBootType(String bootType) {
        TeaEvents.bootType = bootType;
    }

    /**
     * Latch for reportOkHttpCache. Once true, that method returns at once.
     */
    public static boolean okHttpCacheReported;

    /**
     * Synchronized on the class, so two threads cannot both pass the check and send the event
     * twice.
     */
    public synchronized static void reportOkHttpCache() {
        if (okHttpCacheReported) {
            return;
        }
        // The latch is set before the event is built, so okhttpcache goes out at most once, even
        // if building or tracking fails.
        okHttpCacheReported = true;
        JSONObject obj = new JSONObject();
        try {
            // The short keys b, m and a carry the brand, model and SDK level from Build.
            obj.put("b", Build.BRAND);
            obj.put("m", Build.MODEL);
            obj.put("a", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("okhttpcache", obj);
    }

    public static void reportGoodLookUsed(final String switchCategroy) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("switchCategroy", switchCategroy);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("use_good_look", obj);
    }

    public static void reportSwitchSimpleModel(final Boolean isOn) {
        JSONObject obj = new JSONObject();
        try {
            // isOn is a boxed Boolean. If it is null, put drops the open key and the event is sent
            // without it.
            obj.put("open", isOn);
        } catch (JSONException e) {
        }
        TeaTracker.track("switch_simple_model", obj);
    }

    public static void reportSplashTimeout() {
        TeaTracker.track("splash_timeout");
    }

    /**
     * APP启动第三方信息汇报
     *
     * @param apkName
     * @param from
     */
    public static void reportApkLaunch(String apkName, String from) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("apkName", apkName);
            obj.put("from", from);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("apk_launch", obj);
    }

    public static void reportBootReceive(String action) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("action", action);
            // $inactive is sent as false on every boot_receive event.
            obj.put("$inactive", false);
            // The auto value is read from AppConfig2 at call time.
            obj.put("auto", AppConfig2.getInstance().isAutoStart());
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("boot_receive", obj);
    }

    public static void reportThemePhotoEnter(Context context, int type, String videoTitle, String from) {
        String no = "否";
        JSONObject obj = new JSONObject();
        try {
            // A null title becomes an empty string. loginStatus is always the 否 literal, and
            // vipStatus follows NetworkUtil.isVip.
            obj.put("videoTitle", videoTitle == null ? "" : videoTitle);
            obj.put("loginStatus", "否");
            obj.put("vipStatus", NetworkUtil.isVip(context) ? "是" : no);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("enter_theme_photo", obj);
    }

    public static void reportThemePhotoLeave(Context context, int type, String videoTitle, long playDuration, long playCount) {
        String no = "否";
        JSONObject obj = new JSONObject();
        try {
            obj.put("videoTitle", videoTitle == null ? "" : videoTitle);
            obj.put("loginStatus", "否");
            obj.put("vipStatus", NetworkUtil.isVip(context) ? "是" : no);
            // playDuration is divided by 1000 with integer truncation, e.g. 2500 gives 2, while
            // playCount is sent as given.
            obj.put("playDur", playDuration / 1000L);
            obj.put("playCount", playCount);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("leave_theme_photo", obj);
    }

    public static void reportTvPhotoEnter(Context context, int type, String videoTitle, String from) {
        String no = "否";
        JSONObject obj = new JSONObject();
        try {
            // Only type 1 maps to the 宣传片 label. Every other value, including 0 or negatives, is
            // labelled 电视相册.
            obj.put("videoType", type == 1 ? "宣传片" : "电视相册");
            obj.put("videoTitle", videoTitle == null ? "" : videoTitle);
            obj.put("loginStatus", "否");
            obj.put("vipStatus", NetworkUtil.isVip(context) ? "是" : no);
            obj.put("from", from);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("enter_tv_photo", obj);
    }

    public static void reportTvPhotoLeave(Context context, int type, String videoTitle, long playDuration, long playCount) {
        String no = "否";
        JSONObject obj = new JSONObject();
        try {
            obj.put("videoType", type == 1 ? "宣传片" : "电视相册");
            obj.put("videoTitle", videoTitle == null ? "" : videoTitle);
            obj.put("loginStatus", "否");
            obj.put("vipStatus", NetworkUtil.isVip(context) ? "是" : no);
            // Same truncation as the theme photo leave event, e.g. 999 gives 0.
            obj.put("playDur", playDuration / 1000L);
            obj.put("playCount", playCount);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("leave_tv_photo", obj);
    }

    public static void reportDeviceInfoResult(String oldDeviceId, String newDeviceId, String status) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("old_device_id", oldDeviceId);
            obj.put("new_device_id", newDeviceId);
            obj.put("status", status);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("device_info_result", obj);
    }

    public static void reportAppUpdateCheck(long timeDuration, boolean initialize) {
        JSONObject obj = new JSONObject();
        try {
            // timeDuration goes out as a raw long, not scaled down like the photo durations.
            obj.put("timeDuration", timeDuration);
            obj.put("init", initialize);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("checkAppUpdate", obj);
    }

    /**
     * 用户删除或恢复频道
     *
     * @param group   所属组
     * @param channel 频道
     * @param del     删除还是恢复
     */
    public static void reportDeleteOrRecoverChannel(ChannelGroupOuterClass.ChannelGroup group,
                                                    ChannelGroupOuterClass.Channel channel, boolean del) {
        JSONObject obj = new JSONObject();
        String type;
        // no is the default name and id, used when only a group is affected.
        String chaName = "no", chaId = "no";
        try {
            // A null channel marks the operation as a category (分类) one; otherwise it is a channel
            // (频道) one.
            type = channel == null ? "分类" : "频道";
            obj.put("type", type);
            if (channel != null) {
                chaName = channel.getName();
                chaId = channel.getId();
            }
            obj.put("operate", del ? "删除" : "恢复");
            obj.put("type", type);
            obj.put("cha_name", chaName);
            obj.put("cha_id", chaId);
            // A null group gives an empty group_name rather than a missing key.
            obj.put("group_name", group == null ? "" : group.getName());
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("del_recovery_group_channel", obj);
    }

    /**
     * 白名单埋点，上报设备品牌
     */
    public static void reportWhitelist() {
        try {
            JSONObject obj = new JSONObject();
            // The brand key takes CrashGuard's device-info value. Any Throwable from that lookup
            // or from tracking is swallowed, so the event is simply skipped.
            obj.put("brand", CrashGuard.getInstance().getDeviceInfo());
            TeaTracker.track("whitelist", obj);
        } catch (Throwable t) {
            //
        }
    }

    /**
     * 播放上报
     *
     * @param playStatus
     * @param url
     * @param errorMsg
     * @param errType
     */
    public static void reportAlbumPlay(String playStatus, String url, String errorMsg, int errType) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("playstatus", playStatus);
            obj.put("url", url);
            // errType is sent as a string, e.g. 404 becomes "404".
            obj.put("errortype", errType + "");
            obj.put("errorMsg", errorMsg);
            TeaTracker.track("album_play", obj);
        } catch (Throwable t) {
            //
        }
    }

    /**
     * 页面浏览埋点
     *
     * @param pageName
     * @param stayTime
     */
    public static void reportPageView(String pageName, long stayTime) {
        try {
            JSONObject obj = new JSONObject();
            // content is read from PageTracker when this runs, not when the page was opened.
            obj.put("content", PageTracker.getInstance().getContent());
            obj.put("pageName", pageName);
            // stayTime is divided by 1000 and turned into a string, e.g. 4500 gives "4".
            obj.put("stayTime", (stayTime / 1000) + "");
            TeaTracker.track("page_view", obj);

        } catch (Throwable t) {
            //
        }
    }

    /**
     * 消息点击埋点
     *
     * @param title
     */
    public static void reportMessageClick(String title) {
        try {
            JSONObject obj = new JSONObject();
            // A null title drops the key, but the event is still tracked.
            obj.put("title", title);
            TeaTracker.track("message_click", obj);

        } catch (Throwable t) {
            //
        }
    }

    /**
     * 消息接收埋点
     *
     * @param title
     */
    public static void reportMessageReceiving(String title) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("title", title);
            // Same payload as reportMessageClick, under the message_receiving event name.
            TeaTracker.track("message_receiving", obj);
        } catch (Throwable t) {
            //
        }
    }

    /**
     * 预约埋点
     *
     * @param channelClassification
     * @param channelClassID
     * @param channelName
     * @param channelID
     * @param programName
     */
    public static void reportAppointment(String channelClassification, String channelClassID,
                                         String channelName, String channelID, String programName) {
        try {
            JSONObject obj = new JSONObject();
            // Keys are sent exactly as spelled, with mixed casing such as channel_classID and
            // channelID.
            obj.put("channel_classification", channelClassification);
            obj.put("channel_classID", channelClassID);
            obj.put("channel_name", channelName);
            obj.put("channelID", channelID);
            obj.put("program_name", programName);
            TeaTracker.track("make_an_appointment", obj);

        } catch (Throwable t) {
            //
        }
    }

    /**
     * 相册视频播放结束
     *
     * @param from
     * @param videoTitle
     * @param playTime   是否播放完成
     * @param endWay
     */
    public static void reportGalleryVideoEnd(String from, String videoTitle, String playTime, String endWay) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("from", from);
            obj.put("videoTitle", videoTitle);
            // The playTime argument goes under playIsCom, which the parameter doc says marks
            // whether playback completed, not a duration.
            obj.put("playIsCom", playTime);
            obj.put("endWay", endWay);
            TeaTracker.track("end_play_gallery_video", obj);
        } catch (Throwable t) {
            //
        }
    }

    //相册视频开始播放
    public static void reportGalleryVideoStart(String from, String videoTitle) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("from", from);
            obj.put("videoTitle", videoTitle);
            TeaTracker.track("start_play_gallery_video", obj);
        } catch (Throwable t) {
            //
        }
    }

    public static void reportVipShow() {
        try {
            // Sends an empty object rather than using the track overload that takes no payload.
            TeaTracker.track("vip_show", new JSONObject());
        } catch (Throwable t) {
            //
        }
    }

    /**
     * 询问是否要去创建
     *
     * @param isShowBitmap 状态 false：未出现二维码 true出现二维码
     */
    public static void reportAskCreateFamilyTv(boolean isShowBitmap) {
        try {
            JSONObject obj = new JSONObject();
            // The QR-code flag is turned into one of two fixed labels, not a boolean.
            obj.put("twoDimensionalCodeAppear", isShowBitmap ? "出二维码" : "未出现二维码");
            TeaTracker.track("ask_create_family_TV", obj);
        } catch (Throwable t) {
            //
        }
    }

    /**
     * 管理家人按钮事件的埋点事件
     *
     * @param isShowBitmap 状态 false：未出现二维码 true出现二维码
     */
    public static void reportManageFamily(boolean isShowBitmap) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("twoDimensionalCodeAppear", isShowBitmap ? "出二维码" : "未出现二维码");
            TeaTracker.track("manage_family", obj);
        } catch (Throwable t) {
            //
        }
    }

    public static void reportVipMenuShow(String content, String tag) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("content", content);
            obj.put("tag", tag);
            TeaTracker.track("vip_menu_show", obj);
        } catch (Throwable t) {
            //
        }
    }

    /**
     * 家人账户页曝光
     *
     * @param isBindMember 是否已加入家庭
     * @param isMember     是否已开通
     * @param time         滞留时长
     * @param times        翻页次数
     */
    public static void reportFamilyAccountVisit(boolean isBindMember, boolean isMember, long time, int times) {
        try {
            JSONObject obj = new JSONObject();
            // userState has three outcomes: not bound gives 未开通 whatever isMember is, bound and
            // member gives 已开通, and bound only gives 已加入.
            obj.put("userState", isBindMember ? (isMember ? "已开通" : "已加入") : "未开通");
            // pageStayTime is sent unscaled, unlike the division by 1000 in reportPageView.
            obj.put("pageStayTime", time);
            obj.put("pageTurn", times);
            TeaTracker.track("visit_family_Account", obj);
        } catch (Throwable t) {
            //
        }
    }

    /**
     * 进入家庭账户
     *
     * @param isShowBitmap 状态 false：未出现二维码 true出现二维码
     */
    public static void reportFamilyEnter(boolean isShowBitmap) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("twoDimensionalCodeAppear", isShowBitmap ? "出二维码" : "未出现二维码");
            TeaTracker.track("enter_family", obj);
        } catch (Throwable t) {
            //
        }
    }

    public static void reportSourceFailure(String channelName, String channelId, String channelGroupName,
                                           String channelGroupId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("channelName", channelName);
            obj.put("channelId", channelId);
            obj.put("channelGroupName", channelGroupName);
            obj.put("channelGroupId", channelGroupId);
            TeaTracker.track("source_failure", obj);
        } catch (Throwable t) {
            //
        }
    }

    /**
     * 宣传视频播放结束
     *
     * @param from
     * @param videoTitle
     * @param playTime   是否播放完成
     * @param endWay
     */
    public static void reportPromoVideoEnd(String from, String videoTitle, String playTime, String endWay) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("from", from);
            // Same keys as reportGalleryVideoEnd, sent under the end_paly_promo_video event name.
            obj.put("playIsCom", playTime);
            obj.put("videoTitle", videoTitle);
            obj.put("endWay", endWay);
            TeaTracker.track("end_paly_promo_video", obj);
        } catch (Throwable t) {
            //
        }
    }

    /**
     * 发现精彩播放埋点
     *
     * @param channel
     * @param channelGroup
     */
    public static void reportGoodPlayChannel(ChannelGroupOuterClass.Channel channel,
                                             ChannelGroupOuterClass.Channel channelGroup) {
        // channelGroup is typed as a Channel, so the group name and id come from Channel getters.
        // Either argument may be null and then gives empty strings.
        JSONObject obj = new JSONObject();
        try {
            obj.put("channelName", channel == null ? "" : channel.getName());
            obj.put("channelId", channel == null ? "" : channel.getId());
            obj.put("channelGroupName", channelGroup == null ? "" : channelGroup.getName());
            obj.put("channelGroupId", channelGroup == null ? "" : channelGroup.getId());
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("play_good_play", obj);
    }

    public static void reportProductWebShown(boolean state, String errorMessage) {
        JSONObject obj = new JSONObject();
        try {
            // state maps to the 成功 or 失败 label. A null errorMessage drops error_message.
            obj.put("show_state", state ? "成功" : "失败");
            obj.put("error_message", errorMessage);
        } catch (JSONException e) {
            //
        }
        TeaTracker.track("show_new_product_web", obj);
    }

    public static void reportLaunch(final Intent intent, final Context context) {
        // Each call starts a new thread, so the singleton lookups and the SharedPreferences read
        // run off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // All values are read inside the thread, so they reflect state when it runs, not
                // when reportLaunch was called.
                final String apiServer = ApiConfig.getInstance().getTeaTrackUrl();
                final String uuid = DeviceInfo.getInstance(context).getDeviceId();
                final int memberState = UserInfo.getInstance(context).getState();
                final boolean isLogined = SessionInfo.getInstance(context).isLoggedIn();
                // Missing geo and desc default to empty strings.
                SharedPreferences preferences = context.getSharedPreferences("spider_prefs", Context.MODE_PRIVATE);
                final String geo = preferences.getString("geo", "");
                final String desc = preferences.getString("desc", "");
                String from = "";
                // A third-party launch uses the intent's from extra when it is present and
                // non-empty, and otherwise the 未知三方调起 label. Any other launch gets the 正常开机进入
                // label.
                if (AppFlag.isThirdPartyLaunch()) {
                    if (intent == null || TextUtils.isEmpty(intent.getStringExtra("from"))) {
                        from = "未知三方调起";
                    } else {
                        from = intent.getStringExtra("from");
                    }
                } else {
                    from = "正常开机进入";
                }
                // Goes through launchTrack rather than track, passing the server URL and user
                // state along with the launch source.
                TeaTracker.launchTrack(context,
                        apiServer, from,
                        uuid, "", memberState,
                        isLogined, geo, desc);

            }
        }).start();
    }
}
