/*
 * Lists the app's remote endpoints as enum constants, each holding a release host, a key string
 * and a path. getUrl joins getBaseUrl() and the path. getBaseUrl returns the constant's own host
 * in release builds. When AppConfig.isDebugBuild() is true it returns a fixed test host instead, a
 * ws one for WEB_SOCKET and an http one for every other constant. Many constants share the path
 * /api/pay/documents and differ only by key. Some paths end in '?' or hold %s placeholders, so
 * callers append or format query text after getUrl.
 */
package app.core;

public enum ApiEndpoint {

    //couponReceive :
    API_COUPON_RECEIVE("http://act.tvbox.example",
            "couponReceive",
            "/api/coupon/receive",
            "GET", ""),
    /**
     * Hosted on api rather than act, unlike the task and coupon entries around it; debug builds
     * erase that difference.
     */
    API_ZHI_INFO("http://api.tvbox.example",
            "zhiInfo",
            "/api/zhj/u/info",
            "GET", ""),
    // 获取任务
    API_GET_TASKS("http://act.tvbox.example",
            "taskFetch",
            "/api/task/get",
            "GET", ""),
    //活动获取金币奖励:
    API_GET_COIN("http://act.tvbox.example",
            "coinGet",
            "/api/task/gainRewards",
            "GET", ""),
    /**
     * Versioned v3 path on the act host, while the other task entries use unversioned paths.
     */
    API_COMPLETE_TASK("http://act.tvbox.example",
            "taskComplte",
            "/api/v3/task/complete",
            "GET", ""),
    API_SIGN_QRCODE("http://api.tvbox.example",
            "signQrcode",
            "/api/sign/ticket?",
            "GET", ""),
    /**
     * Same pattern as API_SIGN_QRCODE: a trailing '?' left for the caller's query string, on the
     * same host.
     */
    API_SIGN_POLLING("http://api.tvbox.example",
            "signPolling",
            "/api/sign/polling?",
            "GET", ""),
    // 签到 获取签到信息
    API_SIGN_GET("http://api.tvbox.example",
            "signGet",
            "/api/v4/sign/get",
            "GET", ""),

    // 兑换商品
    API_GOODS_EXCHAGE("http://pay.tvbox.example",
            "exchangeGoods",
            "/api/v2/product/exchange",
            "GET", ""),
    API_PRODUCT("http://pay.tvbox.example",
            "product",
            "/api/v6/product/list",
            "GET", ""),
    /**
     * Differs from API_PRODUCT only by path (v2 /new/user/list); both resolve against the same
     * host.
     */
    API_USER_PRODUCT("http://pay.tvbox.example",
            "userProduct",
            "/api/v2/product/new/user/list",
            "GET", ""),

    /**
     * Points at a static JSON file on the cdn host, so the path is a file name rather than an API
     * route; debug builds still redirect it to the test host.
     */
    API_TEA_TRACK("http://cdn.tvbox.example",
            "teaTrack",
            "/assets/tvTea.json",
            "GET", ""),

    /**
     * Another static JSON file on the cdn host, under /config/channel/.
     */
    API_IFLY_MAP("http://cdn.tvbox.example",
            "iflyMap",
            "/config/channel/voice_mapping.json",
            "GET", ""),

    //获取新功能提示信息
    API_FUNCTION_TIP("http://api.tvbox.example",
            "functionTip",
            "/api/config/cashPopup",
            "GET", ""),

    // 提现
    API_CASH_INFO("http://pay.tvbox.example",
            "cashInfo",
            "/api/cash/info",
            "GET", ""),
    // 支付
    API_WX_PAY_RESULT("http://pay.tvbox.example",
            "wxPayResult",
            "/api/v2/payorder/result",
            "GET", ""),
    /**
     * Unversioned path on the pay host, next to the v2 result endpoint above it.
     */
    API_WX_PAY_EQUITY("http://pay.tvbox.example",
            "wxPayEquity",
            "/api/payorder/equity",
            "GET", ""),
    /**
     * Its path is under /api/user/, yet it resolves against the pay host, not the user host.
     */
    API_WX_PAY_SMALL_RESULT("http://pay.tvbox.example",
            "wxSmallPay",
            "/api/user/sinfo",
            "GET", ""),
    //  获取支付折扣
    API_WX_PAY_DISCOUNT("http://pay.tvbox.example",
            "wxPayDiscount",
            "/api/v2/wxpay/discountConfig",
            "GET", ""),
    //  获取支付二维码
    API_WX_PAY_QR("http://pay.tvbox.example",
            "wxPayQr",
            "/api/v6/wxpay/qrcode",
            "GET", ""),

    /**
     * v3 path under /api/pc/; compare API_PC_INFO, which uses /api/pc/v6/list on the same host.
     */
    API_PC_CUSTOM("http://api.tvbox.example",
            "pcCustom",
            "/api/pc/v3/customBlock",
            "GET", ""),
    /**
     * First of the entries on the offline host; in debug builds it moves to the shared test host
     * like the rest.
     */
    API_OFFLINE("http://offline.tvbox.example",
            "offline",
            "/api/v3/offProgram",
            "GET", ""),
    /**
     * Declared with POST on the offline host, unlike its GET neighbours; the path carries its own
     * /api/v1 version.
     */
    API_RISK_USER("http://offline.tvbox.example",
            "riskUser",
            "/api/v1/user_risk_device/getUserRiskUid",
            "POST", ""),
    // shin注入
    API_INJECT("http://offline.tvbox.example",
            "shin",
            "/api/v1/shin",
            "GET", ""),

    // 自定义分享
    API_CUSTOM_SHARED("http://offline.tvbox.example",
            "channelShared",
            "/api/v2/channelShared",
            "GET", ""),

    /**
     * Path /api/channels/3rd on the api host, while API_CHANNELS uses the prime host.
     */
    API_THIRD_CHANNELS("http://api.tvbox.example",
            "thirdChannels",
            "/api/channels/3rd",
            "GET", ""),
    // 获取频道列表
    API_CHANNELS("http://prime.tvbox.example",
            "channels",
            "/api/v6/channels",
            "GET", ""),

    // 检测盒子自升级
    API_APK_UPDATE("http://prime.tvbox.example",
            "apkUpdate",
            "/api/update/new_version",
            "GET", ""),
    // 检测插件更新
    API_PLUGIN_UPDATE("http://prime.tvbox.example",
            "pluginUpdate",
            "/api/v1/plugin?module=%s&verCode=%s",
            "GET", ""),

    //盒子得到云端的配置文件
    API_CLOUD_CONFIG("http://api.tvbox.example",
            "cloudConfig",
            "/api/v1/cloudConfig",
            "GET", ""),

    /**
     * The key 'customChecked' differs from the last path segment 'checked'; getName() returns the
     * key.
     */
    API_CUSTOM_CHECK("http://api.tvbox.example",
            "customChecked",
            "/api/custom/checked",
            "GET", ""),

    /**
     * v2 ad path; API_AD_CONFIG uses a separate unversioned /api/ad/config on the same host.
     */
    API_AD_OPERATE_CONFIG("http://api.tvbox.example",
            "adOperateConfig",
            "/api/v2/ad/operate",
            "GET", ""),

    //获取获得权益的任务进度
    API_USER_EQUITY_ACQUIRE("http://api.tvbox.example",
            "userEquityAcquire",
            "/api/user/equity/acquire",
            "GET", ""),


    //获取热门频道列表
    API_HOT_CHANNEL("http://api.tvbox.example",
            "hotChannel",
            "/api/tv/v1/hotchannels?",
            "GET", ""),

    /**
     * Fixed v1 path with no placeholders or trailing '?', so getUrl yields a finished URL.
     */
    API_PLAY_CONTROL("http://api.tvbox.example",
            "playControl",
            "/api/v1/play/control",
            "GET", ""),

    /**
     * Fixed v1 path on the api host; like API_PLAY_CONTROL it needs no formatting after getUrl.
     */
    API_LUNBO("http://api.tvbox.example",
            "lunbo",
            "/api/v1/lunbo/play",
            "GET", ""),

    //会员文档
    API_MEMBER_DOC_CONFIG("http://api.tvbox.example",
            "memberDocConfig",
            "/api/pay/documents",
            "POST", ""),
    //背景切换
    API_BG_CONFIG("http://api.tvbox.example",
            "bgConfig",
            "/api/pay/documents",
            "POST", ""),
    //回退白名单
    API_ROLLBACK_CONFIG("http://api.tvbox.example",
            "reverseWhitelist",
            "/api/pay/documents",
            "POST", ""),
    //云端插入频道
    API_INSERT_CATGORY_CONFIG("http://api.tvbox.example",
            "insertCategory",
            "/api/pay/documents",
            "POST", ""),
    /**
     * One of many POST entries sharing /api/pay/documents; within this enum only the key, here
     * 'switchConfigDocument', tells them apart.
     */
    API_SWITCH_CONFIG("http://api.tvbox.example",
            "switchConfigDocument",
            "/api/pay/documents",
            "POST", ""),
    /**
     * Also on /api/pay/documents, keyed 'deviceSupport'.
     */
    API_DEVICE_SUPPORT("http://api.tvbox.example",
            "deviceSupport",
            "/api/pay/documents",
            "POST", ""),
    //播放配置文档
    API_PLAY_CONFIG("http://api.tvbox.example",
            "playConfigDocument",
            "/api/pay/documents",
            "POST", ""),
    //风控配置文档
    API_RISK_CONFIG("http://api.tvbox.example",
            "riskDocument",
            "/api/pay/documents",
            "POST", ""),
    /**
     * Shares /api/pay/documents, keyed 'exitPromptDocument'.
     */
    API_EXIT_PROMPT_CONFIG("http://api.tvbox.example",
            "exitPromptDocument",
            "/api/pay/documents",
            "POST", ""),
    /**
     * Same host and path as API_EXIT_PROMPT_CONFIG; only the key 'exitNewPromptDocument' differs.
     */
    API_EXIT_NEW_PROMPT_CONFIG("http://api.tvbox.example",
            "exitNewPromptDocument",
            "/api/pay/documents",
            "POST", ""),
    /**
     * Another /api/pay/documents entry, keyed 'gwRecommond'.
     */
    API_GW_RECOMMOND_CONFIG("http://api.tvbox.example",
            "gwRecommond",
            "/api/pay/documents",
            "POST", ""),
    /**
     * Another /api/pay/documents entry, keyed 'eventConfig'.
     */
    API_EVENT_CONFIG("http://api.tvbox.example",
            "eventConfig",
            "/api/pay/documents",
            "POST", ""),
    //离线配置读取
    API_OFFLINE_CONFIG("http://api.tvbox.example",
            "offlineConfigDocument",
            "/api/pay/documents",
            "POST", ""),
    //登录配置读取
    API_LOGIN_CONFIG("http://api.tvbox.example",
            "loginConfigDocument",
            "/api/pay/documents",
            "POST", ""),

    //获取酷云热门
    API_KUYUN_HOT("http://api.tvbox.example",
            "kuyunHot",
            "/api/kuyun/list",
            "GET", ""),
    //激活码查询
    API_ACTIVATION_CHECK("http://api.tvbox.example",
            "activationCode",
            "/api/activation-code/activate?",
            "GET", ""),


    /**
     * Declared with POST on the prime host with a v2 device path; getName() returns 'devideInfo'.
     */
    API_DEVICE_INFO("http://prime.tvbox.example",
            "devideInfo",
            "/api/v2/device/info",
            "POST", ""),

    // 登陆获取二维码
    API_WX_QRCODE("http://user.tvbox.example",
            "wxQrcode",
            "/api/v4/user/wx/qrcode?",
            "GET", ""),
    /**
     * Sits among the login QR entries on the user host, but its path is under /api/danmu/ and has
     * no trailing '?'.
     */
    API_SONG_QRCODE("http://user.tvbox.example",
            "songQrcode",
            "/api/danmu/qrcode",
            "GET", ""),
    // 登陆轮询
    API_WX_LOGIN("http://user.tvbox.example",
            "wxLogin",
            "/api/v2/user/wx/login?",
            "GET", ""),

    // 频道锁获取二维码
    API_CHANNEL_LOCK_QRCODE("http://user.tvbox.example",
            "lockTicket",
            "/api/chanunlock/ticket?",
            "GET", ""),
    // 频道锁轮询
    API_CHANNEL_LOCK_POLLING("http://user.tvbox.example",
            "lockPolling",
            "/api/chanunlock/polling?",
            "GET", ""),

    // 手机扫码登录获取二维码
    API_MOBILE_QRCODE("http://user.tvbox.example",
            "mobileQrcode",
            "/api/scan/qrcode?",
            "GET", ""),
    // 手机扫码登录
    API_MOBILE_LOGIN("http://user.tvbox.example",
            "mobileLogin",
            "/api/v2/scan/monitor?",
            "GET", ""),

    /**
     * Unversioned path on the user host, ending in /get.
     */
    API_EXCLUSIVE("http://user.tvbox.example",
            "exclusive",
            "/api/user/exclusive/get",
            "GET", ""),
    // 获取用户信息
    API_WX_USER_INFO("http://user.tvbox.example",
            "wxUserInfo",
            "/api/v3/user/info",
            "GET", ""),
    // 关闭账号
    API_WX_CLOSE_ACCOUNT("http://user.tvbox.example",
            "wxCloseAccount",
            "/api/user/writeOff",
            "GET", ""),
    // 退出登录
    API_WX_LOGOUT("http://user.tvbox.example",
            "wxLogout",
            "/api/v1/user/logout",
            "POST", ""),

    /**
     * Declared with POST; shares the /api/v1/user/favorite/ prefix with the sync, del and get
     * entries, of which only get is declared with GET.
     */
    API_FAVORITE_ADD("http://user.tvbox.example",
            "favoriteAdd",
            "/api/v1/user/favorite/add",
            "POST", ""),

    //喜欢 同步
    API_FAVORITE_SYNC("http://user.tvbox.example",
            "favoriteSync",
            "/api/v1/user/favorite/sync",
            "POST", ""),

    /**
     * Same prefix as API_FAVORITE_ADD, ending in /del, and also declared with POST.
     */
    API_FAVORITE_DEL("http://user.tvbox.example",
            "favoriteDel",
            "/api/v1/user/favorite/del",
            "POST", ""),

    //喜欢 获得
    API_FAVORITE_GET("http://user.tvbox.example",
            "favoriteGet",
            "/api/v1/user/favorite/get",
            "GET", ""),

    /**
     * First of three delChan entries on the user host; all three are declared with POST,
     * API_DEL_CHAN_GET included.
     */
    API_DEL_CHAN_ADD("http://user.tvbox.example",
            "delChanAdd",
            "/api/delChan/add",
            "POST", ""),

    /**
     * Path /api/delChan/cancel, on the same prefix as API_DEL_CHAN_ADD.
     */
    API_DEL_CHAN_CANCEL("http://user.tvbox.example",
            "delChanCancel",
            "/api/delChan/cancel",
            "POST", ""),

    /**
     * Declared with POST even though the path ends in /get.
     */
    API_DEL_CHAN_GET("http://user.tvbox.example",
            "delChanGet",
            "/api/delChan/get",
            "POST", ""),

    // 获取抢红包信息：
    API_RED_ENVE_INFO("http://api.tvbox.example",
            "redPackInfo",
            "/api/redpack/info",
            "GET", ""),

    // 领取红包
    API_RECEIVE_RED_ENVE("http://api.tvbox.example",
            "receiveRedPck",
            "/api/redpack/receive",
            "GET", ""),

    // 上报语音码
    API_VOICE_CODE("http://api.tvbox.example",
            "voiceCode",
            "/api/voice/code",
            "GET", ""),

    // 清空语料
    API_VOICE_DEL("http://api.tvbox.example",
            "voiceDel",
            "/api/voice/del",
            "GET", ""),
    /**
     * Versioned /api/voice/v2/ path, while the other voice entries use unversioned paths.
     */
    API_VOICE_LIST("http://api.tvbox.example",
            "voiceList",
            "/api/voice/v2/list",
            "GET", ""),
    /**
     * Unversioned path under /api/voice/ on the api host.
     */
    API_VOICE_MESSAGE("http://api.tvbox.example",
            "voiceMessage",
            "/api/voice/message",
            "GET", ""),

    //拉取短剧合集：
    API_SMALL_THEATER_COLLECTION("http://api.tvbox.example",
            "shortColumns",
            "/api/v1/shortvideo/columns",
            "GET", ""),
    //拉取短剧合集-单个合集剧集:
    API_SMALL_THEATER_EPISODES("http://api.tvbox.example",
            "shortEpisodes",
            "/api/v2/shortvideo/homepage/column/list",
            "GET", ""),
    //获取换肤配置文件
    API_TV_SKIN("http://api.tvbox.example",
            "tvSkin",
            "/api/tvSkin",
            "GET", ""),
    //PC界面推荐:
    API_PC_INFO("http://api.tvbox.example",
            "pcList",
            "/api/pc/v6/list",
            "GET", ""),
    // 获取临时积分
    API_TEMP_COIN("http://api.tvbox.example",
            "tempCoinInfo",
            "/api/coin/info",
            "GET", ""),
    // 兑换
    API_COIN_EXCHAGE("http://api.tvbox.example",
            "exchangeCoin",
            "/api/coin/temp/exchange",
            "GET", ""),
    // 观看任务提示文档
    API_WATCH_TASK_TIP("http://api.tvbox.example",
            "watchTaskDocument",
            "/api/pay/documents",
            "POST", ""),

    // 进入提示文档
    API_ENTER_TIP("http://api.tvbox.example",
            "enterTipDocument",
            "/api/pay/documents",
            "POST", ""),
    /**
     * Shares /api/pay/documents, keyed 'newSwitchDocument', which is distinct from
     * API_SWITCH_CONFIG's 'switchConfigDocument'.
     */
    API_NEW_SWITCH("http://api.tvbox.example",
            "newSwitchDocument",
            "/api/pay/documents",
            "POST", ""),
    // 点击退出频道优先权益
    API_EXIT_CHANNEL_VIP_CONFIG("http://api.tvbox.example",
            "exitVipDocument",
            "/api/pay/documents",
            "POST", ""),
    // 注销账户
    API_CLOSE_ACCOUNT_CONFIG("http://api.tvbox.example",
            "closeAccountDocument",
            "/api/pay/documents",
            "POST", ""),
    /**
     * GET on /api/channel/trailer, not the shared documents path, despite its _CONFIG suffix.
     */
    API_TRAILER_CONFIG("http://api.tvbox.example",
            "trailer",
            "/api/channel/trailer",
            "GET", ""),

    /**
     * Declared with POST on the user host, path /api/user/record/add.
     */
    API_ADD_RECORD("http://user.tvbox.example",
            "addRecord",
            "/api/user/record/add",
            "POST", ""),

    //点歌获取弹读
    API_BARRAGE("http://api.tvbox.example",
            "danmu",
            "/api/v2/danmu/list",
            "GET", ""),
    //点歌提醒
    API_SONG_REMIND("http://api.tvbox.example",
            "songRemind",
            "/api/v2/song/remind",
            "GET", ""),
    // 点歌弹幕点击上报
    API_SONG_PLAY_GREETING_COUNT("http://api.tvbox.example",
            "playGreetingCount",
            "/api/song/playDanMuCount",
            "GET", ""),
    WEB_SOCKET("ws://im.tvbox.example",
            "im",
            "/ws/v2",
            "POST", ""),
    // 相册列表
    API_ALBUM_LIST("http://api.tvbox.example",
            "albumFile",
            "/api/pan/v3/ufile/list",
            "GET", ""),
    // 主题相册列表
    API_ALBUM_THEME_LIST("http://api.tvbox.example",
            "albumthemeFile",
            "/api/pan/v3/ufile/list", "GET", ""),

    // 相册banner
    API_ALBUM_BANNER_LIST("http://api.tvbox.example",
            "albumBanner",
            "/api/pan/v1/config/global",
            "GET", ""),

    //相册家庭账号：
    API_FAMILY_ACCOUNT("http://api.tvbox.example",
            "familyAccount",
            "/api/user/familyAccount/user/getInfo",
            "GET", ""),
    /**
     * Same /api/user/familyAccount/user/ prefix as API_FAMILY_ACCOUNT, ending in getStatus instead
     * of getInfo.
     */
    API_BASIC_FAMILY_ACCOUNT("http://api.tvbox.example",
            "basicFamilyAccount",
            "/api/user/familyAccount/user/getStatus",
            "GET", ""),
    //相册二维码上传
    API_AlBUM_QRCODE("http://api.tvbox.example",
            "albumQrcode",
            "/api/qrcode/mobile",
            "GET", ""),

    //上报网盘空间
    API_AlBUM_SPACE_REPORT("http://api.tvbox.example",
            "spaceReport",
            "/api/pan/v2/space/report",
            "GET", ""),
    /**
     * Same /api/user/equity/ prefix as API_USER_EQUITY_ACQUIRE, ending in /condition.
     */
    API_EQUITY_CONDITION("http://api.tvbox.example",
            "equityCondition",
            "/api/user/equity/condition",
            "GET", ""),

    //赛程分类
    API_SPORT_CATE("http://api.tvbox.example",
            "sportcate",
            "/api/sport/cate",
            "GET", ""),

    //赛程列表
    API_SPORT_LIST("http://api.tvbox.example",
            "sportlist",
            "/api/v2/sport/list",
            "GET", ""),
    /**
     * Unversioned sport path, whereas API_SPORT_LIST uses /api/v2/.
     */
    API_SPORT_KBS("http://api.tvbox.example",
            "sportkbs",
            "/api/sport/kbs",
            "GET", ""),
    //拉取点歌单曲推荐以及判断点歌权益
    API_SONG_RECOMMEND("http://api.tvbox.example",
            "songsinglerecommend",
            "/api/song/get",
            "GET", ""),
    //全部点歌推荐以及歌单推荐
    API_SONG_SINGLE_RECOMMEND("http://api.tvbox.example",
            "songrecommend",
            "/api/song/manualRecommendList",
            "GET", ""),
    //完成点歌提示
    API_SONG_COMPLETE_FRAME("http://api.tvbox.example",
            "songcompleteframe",
            "/api/song/complete/frame",
            "GET", ""),
    //上报点歌
    API_SONG_ADD("http://api.tvbox.example",
            "songadd",
            "/api/song/add",
            "POST", ""),
    //拉取当前用户状态
    API_SONG_USER_STATUS("http://api.tvbox.example",
            "songuserstatus",
            "/api/song/beforeRecommended",
            "GET", ""),
    //同步当前相册
    API_ALBUM_UPDATE("http://api.tvbox.example",
            "albumupdate",
            "/api/pan/v1/ufile/update",
            "POST", ""),
    //新相册banner
    API_NEW_ALBUM_BANNER("http://api.tvbox.example",
            "newbanner",
            "/api/pan/v1/config/promotional",
            "POST", ""),
    //新背景图接口
    API_PRODUCT_BG("http://api.tvbox.example",
            "newproductbg",
            "/api/v2/banner/menu/config",
            "GET", ""),
    //播放线路无效
    API_STREAM_INVAILD("http://api.tvbox.example",
            "streaminvaild",
            "/api/v4/user/wx/channel",
            "GET", ""),

    //频道海报
      API_CHANNEL_COVER("http://api.tvbox.example",
            "chanlecover",
            "/api/channel/images",
            "GET", ""),

    //推送
    API_PUSH_TOKEN("http://api.tvbox.example",
            "push_token",
            "/api/push/token",
            "GET", ""),

    /**
     * Declared with POST on /api/pay/documents, keyed 'domain_check'; its key uses an underscore,
     * unlike most camelCase keys here.
     */
    API_DOMAIN_CHECK("http://api.tvbox.example",
            "domain_check",
            "/api/pay/documents",
            "POST", ""),
    //开机广告
    API_BOOT_CHANNEL("http://api.tvbox.example",
            "startup",
            "/api/v1/ad/marsStartupChannel",
            "GET", ""),
    /**
     * Unversioned ad path on the api host; see API_AD_OPERATE_CONFIG for the v2 one.
     */
    API_AD_CONFIG("http://api.tvbox.example",
            "ad_config",
            "/api/ad/config",
            "GET", ""),
    //手机退出挽留
    API_EXIT_RETAIN("http://api.tvbox.example",
            "exit_retain",
            "/api/exit/v1/list",
            "GET", "");

    /**
     * Release host only; getBaseUrl ignores it whenever AppConfig.isDebugBuild() is true.
     */
    public String baseUrl;
    /**
     * Per-constant key returned by getName(), not the enum's built-in name():
     * API_CHANNELS.getName() is 'channels', while API_CHANNELS.name() is 'API_CHANNELS'.
     */
    public String name;
    /**
     * Appended to the host by getUrl with no separator added, so each path begins with '/'; some
     * end in '?' or contain %s for the caller to fill.
     */
    public String path;


    /**
     * Runs once per constant during class initialisation, assigning host, key and path.
     */
    private ApiEndpoint(String baseUrl, String name, String path, String httpMethod, String paramETypes) {
        this.baseUrl = baseUrl;
        this.name = name;
        this.path = path;
    }

    public String getUrl() {
        return getBaseUrl() + path;
    }

    /**
     * Picks the host when called rather than at construction, so the result follows
     * AppConfig.isDebugBuild() at that moment.
     */
    public String getBaseUrl() {
        if (AppConfig.isDebugBuild()) {
            // The socket endpoint keeps a ws scheme, making it the one exception to the single
            // http test host.
            if (this == WEB_SOCKET) {
                return "ws://test.tvbox.example";
            }
            return "http://test.boxhome.example";
        } else {
            return baseUrl;
        }
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
