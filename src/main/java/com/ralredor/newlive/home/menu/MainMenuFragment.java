/*
 * Runs a menu screen made of a grid of menu entries in a slide-in container, a content fragment
 * for the selected entry, a right-hand tip strip, corner and VIP tips, and a background for each
 * entry. getData builds the entries from resource arrays and adjusts them for login, welfare,
 * risk, product and skin settings. openMenu picks the starting entry from menuArgs or openFrom
 * each time the view is created or shown again. switchMenu swaps the content fragment, keyed by
 * getMenuTag, and sets the background. A focused grid entry posts a delayed message, so the
 * content follows the highlight after 80 ms, while Enter moves focus into the content. Fields such
 * as currentContent, selectedType, keepLastSelection, visible and firstLoad are shared by these
 * paths, and two broadcast receivers rebuild the entries or the coin tip on request.
 */
package com.ralredor.newlive.home.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.VerticalGridView;

import com.bumptech.glide.load.DecodeFormat;
import com.ralredor.newlive.core.ui.widget.TvLiveClock;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.home.menu.membercenter.MemberCenterFragment;
import com.ralredor.newlive.home.menu.minitheater.MiniTheaterFragment;
import com.ralredor.newlive.home.menu.product.ProductFragment;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.entity.BgConfigEntity;
import com.ralredor.tvcore.live.LiveChannelManager;
import com.ralredor.tvcore.login.entity.LoginConfigResponse;
import com.ralredor.tvcore.skin.MenuItemSkinEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.xiaojing.tv.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import common.ActionRegistry;
import app.core.ActivityFragment;
import app.core.BaseAdapter2;
import app.core.BaseFragment2;
import common.BgConfigManager;
import common.CoinManager;
import common.ContactUsFragment;
import common.CustomChannelFragment;
import common.DateUtil;
import common.DimenUtil;
import common.DownloadFragment;
import common.ImageLoader;
import common.ImageOptions;
import common.ImageResLoader;
import common.LiveChannelFragment;
import app.core.Logger;
import common.MenuAdapter;
import common.MenuContent;
import app.core.ItemBindListener;
import app.core.OnItemClickListener;
import app.core.OnItemFocusListener;
import common.PlaybackController;
import common.ProductManager;
import common.RiskConfigManager;
import common.SettingsFragment;
import common.SkinManager;
import common.StatsReporter;
import app.core.StringUtils;
import common.TimeUtil;
import common.TipManager;
import common.TrialManager;
import common.UserManager;
import common.VipHelper;
import common.VipTipView;
import common.ViewSlider;
import common.VoiceSettingFragment;
import common.WelfareHelper;
import common.WelfareManager;
import u2c6.c7;
import u2c6.i7;
import u2c6.m8;
import u2c6.sa;

/**
 * Acts as the adapter's click, focus, key and bind listener and as the grid's child-selected
 * listener, so every grid event comes back into this fragment. In most methods, a leading
 * PatchProxy call returns its own result and skips the body when it reports isSupported.
 */
public class MainMenuFragment extends BaseFragment2 implements BaseFragment2.Callback, OnChildSelectedListener, OnItemFocusListener, OnItemClickListener, ItemBindListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned from getChildFragmentManager in onCreateView. switchMenu reads content fragments
     * from it by their getMenuTag tag.
     */
    public c7 fragmentManager;
    /**
     * The content fragment shown next to the grid. It is set only by switchMenu after a successful
     * switch and is null until the first one.
     */
    public MenuContent currentContent;
    /**
     * Carries the delayed what == 1 messages that switch the content to the focused entry. It is
     * created lazily by initDelayHandler.
     */
    public Handler delayHandler;
    /**
     * Weak so the background ImageView can be collected while detached. ensureBgImageView rebuilds
     * it when needed.
     */
    public WeakReference<ImageView> bgImageRef;
    public VipTipView vipTipView;
    public FrameLayout bgImageContainer;
    public View centerBg;
    public VerticalGridView menuGridView;
    public FrameLayout menuContainer;
    public MenuAdapter menuAdapter;
    public List<MenuItem> menuItems;
    public RelativeLayout rightTipLayout;
    public LinearLayout discoveryTip;
    public TextView rightTopTip;
    public ImageView rightTipIcon;
    public TextView rightBottomTip;
    public TvLiveClock clock;
    public View rootView;
    public FrameLayout adContainer;
    /**
     * Scaled pixel width of the menu container, computed in initAdapter. It is both the slide
     * target and the layout width.
     */
    public int menuWidth;
    /**
     * Decides the path openMenu takes when menuArgs names no entry: 1 selects the custom channel
     * entry, and 6 (with other checks) turns on keepLastSelection. Any other value gives the
     * default channel path. openMenu sets it to 0 for a "currentPlay" request.
     */
    public int openFrom;
    public String menuTitle;
    /**
     * First element is a menu id as a decimal string; an optional second element is a mode word
     * read by openMenu. Set to null once a switch succeeds from a click or a delayed focus
     * message, so later openings use the default path.
     */
    public String[] menuArgs;
    public boolean menuReady;
    public TempCoinReceiver tempCoinReceiver;
    public RefreshMenuReceiver refreshMenuReceiver;
    /**
     * Start time in ms of the current content. switchMenu reports the elapsed time before each
     * switch and restarts this value after a switch.
     */
    public long menuShowTime;
    /**
     * Index of the menuId 3 entry. getData sets it from the resource array, and the openFrom == 1
     * path of openMenu sets it from the built list.
     */
    public int customChannelIndex = -1;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Menu id last passed to switchMenu, or -1 before any switch. showVipTip only proceeds while
     * this is -1 or 0.
     */
    public int selectedType = -1;
    /**
     * True until the fragment is first hidden or stopped. While true, showCornerTip does nothing
     * and onResume tries the VIP tip.
     */
    public boolean firstLoad = true;
    /**
     * Set true on resume when not hidden and when shown again. Set false on back, hide and stop.
     * updateRightTip reads it through isMenuVisible.
     */
    public boolean visible = false;
    /**
     * Selection listener handed to the adapter in initAdapter. On b it rebinds the holder at its
     * position, marked selected only when that position is the grid's selected one, and then
     * passes both positions to updateSelection.
     */
    public final m8.b adapterListener = new m8.b() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void b(m8.d viewHolder) {
            if (PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, 1336, new Class[]{m8.d.class}, Void.TYPE).isSupported) {
                return;
            }
            super.b(viewHolder);
            int position = viewHolder.getPosition();
            MainMenuFragment.this.menuAdapter.bindItem((MenuAdapter.Holder) viewHolder.b(), (MenuItem) MainMenuFragment.this.menuAdapter.getItem(position), position == MainMenuFragment.this.menuGridView.getSelectedPosition());
            MainMenuFragment.this.menuAdapter.updateSelection(MainMenuFragment.this.menuGridView.getSelectedPosition(), position, viewHolder.b());
        }

        @Override
        public void e(m8.d viewHolder) {
            if (PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, 1337, new Class[]{m8.d.class}, Void.TYPE).isSupported) {
                return;
            }
            super.e(viewHolder);
        }
    };
    /**
     * Set only inside the delayed runnable of startTipAnimationOnce, so the tip shake plays once
     * per fragment instance.
     */
    public boolean tipAnimated = false;
    /**
     * One shared instance, so scheduleShake and cancelShake can remove it from mainHandler before
     * it runs.
     */
    public Runnable shakeRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1335, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            MainMenuFragment.this.prepareLeftShake();
        }
    };
    // Keeps the adapter's last selected position instead of jumping to the channel item
    public boolean keepLastSelection = false;
    /**
     * Once true, showVipTip returns at once, so the VIP tip shows at most once per instance.
     */
    public boolean vipTipShown = false;

    /**
     * Closing the menu: clears visibility and tips, refreshes product content, tells a
     * LiveVideoActivity host it closed, and drops focus before the base class decides the result.
     */
    @Override
    public boolean onBackPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1281, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        this.visible = false;
        dismissTips();
        refreshProductFragment();
        if (getActivity() != null && getActivity() instanceof LiveVideoActivity) {
            ((LiveVideoActivity) getActivity()).onMenuClosed();
        }
        this.rootView.clearFocus();
        return super.onBackPressed();
    }

    /**
     * Creates a full-size ImageView with FIT_XY, which stretches the image to the container
     * whatever its aspect ratio. Callers read bgImageRef.get() right after this call.
     */
    public final void ensureBgImageView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1318, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        WeakReference<ImageView> reference = this.bgImageRef;
        // The view is held weakly and recreated when it was never made or has been collected.
        if (reference == null || reference.get() == null) {
            ImageView imageView = new ImageView(this.context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.bgImageRef = new WeakReference<>(imageView);
        }
    }

    /**
     * Example: menuArgs null, openFrom 6 and a remaining trial time of -5 gives true. The same
     * case with a remaining time of 300 that TimeUtil.isValid accepts gives false. Any non-empty
     * menuArgs always gives false.
     */
    public final void updateKeepLastSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1329, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String[] args = this.menuArgs;
        this.keepLastSelection = (args == null || args.length <= 0) && this.openFrom == 6
                && (TrialManager.getInstance(this.context).getRemainingTime() < 0L
                || !TimeUtil.isValid(TrialManager.getInstance(this.context).getRemainingTime()));
    }

    /**
     * Clears the VIP tip and the current TipManager tip. dismissAllTips calls dismissAll instead.
     */
    public void dismissTips() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1293, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dismissVipTip();
        TipManager.getInstance().dismiss();
    }

    /**
     * Created once on the main looper, so delayed switches run on the UI thread. onCreateView
     * calls this before any focus event can post a message.
     */
    public final void initDelayHandler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1289, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.delayHandler == null) {
            this.delayHandler = new Handler(Looper.getMainLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1334, new Class[]{Message.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only a successful switch clears menuArgs. Refocusing the entry that is
                    // already shown makes selectMenu return false and leaves menuArgs as it is.
                    if (msg.what == 1 && MainMenuFragment.this.selectMenu(msg.arg1)) {
                        MainMenuFragment.this.setMenuArgs(null);
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * Moves focus from the grid into the content. It does nothing while the download content is
     * not ready, or while the member center is shown to a logged-out user.
     */
    public void onEnterKey() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1308, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MenuContent content = this.currentContent;
        if (content != null) {
            if (content instanceof DownloadFragment && !((DownloadFragment) content).isDownloadReady()) {
                return;
            }
            if (this.currentContent instanceof MemberCenterFragment && !UserManager.getInstance().isLogin()) {
                return;
            }
            // Focus leaves the grid before hideMenuContainer, so the grid's unfocus callbacks run
            // first. A channel list then starts at index 0 before it takes root focus.
            this.menuGridView.clearFocus();
            hideMenuContainer();
            MenuContent current = this.currentContent;
            if (current instanceof LiveChannelFragment) {
                current.selectIndex(0);
            }
            this.currentContent.onRootFocused();
        }
    }

    /**
     * Built once and reused until reloadMenuItems sets menuItems to null. Order follows the four
     * parallel resource arrays indexed by i, which must be at least as long as the id array.
     * Entries can be dropped with continue or changed by id, a welfare entry can be inserted, and
     * skins are applied last.
     */
    public final List<MenuItem> getData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1298, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        Log.i("MainMenuFragment", "getData");
        if (this.menuItems == null) {
            Resources resources = getResources();
            int[] intArray = resources.getIntArray(R.array.main_menu_list_id);
            String[] stringArray = resources.getStringArray(R.array.main_menu_list_text);
            TypedArray obtainTypedArray = resources.obtainTypedArray(R.array.main_menu_list_ic_normal);
            TypedArray obtainTypedArray2 = resources.obtainTypedArray(R.array.main_menu_list_ic_selected);
            int length = intArray.length;
            this.menuItems = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                MenuItem menuItem = new MenuItem();
                menuItem.menuId = intArray[i];
                menuItem.title = stringArray[i];
                // Missing icon resources read as 0, the default passed to getResourceId.
                menuItem.normalIcon = obtainTypedArray.getResourceId(i, 0);
                menuItem.selectedIcon = obtainTypedArray2.getResourceId(i, 0);
                int menuId = menuItem.menuId;
                // Stores index i of the resource arrays. openMenu replaces it with the grid
                // position of the custom channel entry.
                if (menuId == 3) {
                    this.customChannelIndex = i;
                } else if (menuId == 1) {
                    // Logged-out member entry: with both hint strings present it shows the hint
                    // pair under its array title. Otherwise it gets the fixed login title and
                    // not-logged-in icons.
                    if (!UserManager.getInstance().isLogin()) {
                        if (!TextUtils.isEmpty(GlobalSwitchConfig.getInstance(this.context).hasHintMain())
                                && !TextUtils.isEmpty(GlobalSwitchConfig.getInstance(this.context).hasHintSub())) {
                            menuItem.hintText = GlobalSwitchConfig.getInstance(this.context).getHintMain();
                            menuItem.hintSubText = GlobalSwitchConfig.getInstance(this.context).getHintSub();
                        } else {
                            menuItem.title = "登录";
                            menuItem.normalIcon = R.drawable.icon_menbercenter_nologin_normal;
                            menuItem.selectedIcon = R.drawable.icon_menbercenter_nologin_focus;
                        }
                    }
                    // The coin tip is shown only to logged-in users with coins enabled, falling
                    // back to coin_right_tip when the config string is empty. Otherwise tipText is
                    // cleared.
                    if (CoinManager.getInstance().isEnabled() && UserManager.getInstance().isLogin()) {
                        String coinTip = GlobalSwitchConfig.getInstance(this.context).getCoinTip();
                        if (StringUtils.isEmpty(coinTip)) {
                            coinTip = resources.getString(R.string.coin_right_tip);
                        }
                        menuItem.tipText = coinTip;
                    } else {
                        menuItem.tipText = null;
                    }
                } else if (menuId == 9) {
                    // The continue skips add, so this entry is left out of the list.
                    if (!WelfareManager.getInstance().isEnabled() || WelfareHelper.isHidden(this.context)) {
                        continue;
                    }
                    String title = WelfareManager.getInstance().getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        menuItem.title = title;
                    }
                    if (UserManager.getInstance().isLogin()) {
                        String hintText = WelfareManager.getInstance().getHintText();
                        String hintSubText = WelfareManager.getInstance().getHintSubText();
                        if (!StringUtils.isEmpty(hintText) && !StringUtils.isEmpty(hintSubText)) {
                            menuItem.hintText = hintText;
                            menuItem.hintSubText = hintSubText;
                        }
                    }
                } else if (menuId == 8) {
                    // With the mini theater switched off this entry is dropped. When kept, it uses
                    // background drawables instead of only icons.
                    if (!GlobalSwitchConfig.getInstance(this.context).isMiniTheaterEnabled()) {
                        continue;
                    }
                    menuItem.normalBg = R.drawable.ic_mini_normal;
                    menuItem.selectedBg = R.drawable.ic_mini_selected;
                } else if (menuId == 7) {
                    // Blocked or risk users get no product entry.
                    if (RiskConfigManager.getInstance(this.context).isBlockedUser() || RiskConfigManager.getInstance(this.context).isRiskUser()) {
                        continue;
                    }
                    UserManager instance = UserManager.getInstance();
                    String title2 = ProductManager.getInstance().getTitle();
                    String subTitle = ProductManager.getInstance().getSubTitle();
                    // VIP users get product backgrounds. The hint pair wins when both product
                    // strings are set; otherwise a soon-to-expire date adds a tip. Non-VIP users
                    // get only the hint pair.
                    if (instance.isVipUser()) {
                        menuItem.normalBg = R.drawable.bg_product_normal;
                        menuItem.selectedBg = R.drawable.bg_product_selected;
                        if (!StringUtils.isEmpty(title2) && !StringUtils.isEmpty(subTitle)) {
                            menuItem.hintText = title2;
                            menuItem.hintSubText = subTitle;
                        } else if (DateUtil.isExpiringSoon(instance.getExpireDate())) {
                            menuItem.tipText = "即将过期";
                        }
                    } else if (!StringUtils.isEmpty(title2) && !StringUtils.isEmpty(subTitle)) {
                        menuItem.hintText = title2;
                        menuItem.hintSubText = subTitle;
                    }
                }
                this.menuItems.add(menuItem);
            }
            // TypedArray instances must be recycled after use, and only the resource ids have been
            // read from them.
            obtainTypedArray.recycle();
            obtainTypedArray2.recycle();
            // A second welfare entry is built here, titled from WelfareManager or, when empty,
            // from a fixed default.
            if (WelfareManager.getInstance().isEnabled() && !WelfareHelper.isHidden(this.context)) {
                MenuItem menuItem2 = new MenuItem();
                menuItem2.menuId = 9;
                menuItem2.title = WelfareManager.getInstance().getTitle();
                menuItem2.normalIcon = R.drawable.ic_menu_fl_normal;
                menuItem2.selectedIcon = R.drawable.ic_menu_fl_select;
                String title3 = WelfareManager.getInstance().getTitle();
                if (!TextUtils.isEmpty(title3)) {
                    menuItem2.title = title3;
                } else {
                    menuItem2.title = "福利";
                }
                if (UserManager.getInstance().isLogin()) {
                    String hintText2 = WelfareManager.getInstance().getHintText();
                    String hintSubText2 = WelfareManager.getInstance().getHintSubText();
                    if (!StringUtils.isEmpty(hintText2) && !StringUtils.isEmpty(hintSubText2)) {
                        menuItem2.hintText = hintText2;
                        menuItem2.hintSubText = hintSubText2;
                    }
                }
                // Example with 6 entries: position 9 appends at index 6, position -1 inserts at
                // index 2, and position 4 inserts at index 4. A position equal to the size also
                // appends.
                int position = WelfareManager.getInstance().getPosition();
                if (position > this.menuItems.size()) {
                    this.menuItems.add(menuItem2);
                } else if (position < 0) {
                    this.menuItems.add(2, menuItem2);
                } else {
                    this.menuItems.add(position, menuItem2);
                }
            }
            // Skins are applied only when SkinManager returns exactly one per entry. For example,
            // 7 entries and 6 skins leave every entry unskinned.
            int size = this.menuItems.size();
            List<MenuItemSkinEntity> skins = SkinManager.getInstance(this.context).getSkins(size);
            if (skins != null && skins.size() == size) {
                for (int i = 0; i < size; i++) {
                    MenuItem menuItem3 = this.menuItems.get(i);
                    MenuItemSkinEntity menuItemSkinEntity = skins.get(i);
                    menuItem3.skinType1 = menuItemSkinEntity.getType1();
                    menuItem3.skinType2 = menuItemSkinEntity.getType2();
                    menuItem3.skinType3 = menuItemSkinEntity.getType3();
                }
            }
        }
        return this.menuItems;
    }

    public String[] getMenuArgs() {
        return this.menuArgs;
    }

    /**
     * Calls ViewSlider.slideTo with offset 0. The right tip click handler calls this before
     * passing the click on to the content.
     */
    public void resetMenuContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1311, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewSlider.slideTo(this.menuContainer, 0);
    }

    /**
     * Posted to the container, so the instant slide to 0 runs after the current message, once
     * pending layout is done.
     */
    public void hideMenuContainerDelayed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1312, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.menuContainer.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1341, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ViewSlider.slideToInstant(MainMenuFragment.this.menuContainer, 0);
            }
        });
    }

    /**
     * Calls ViewSlider.slideTo with offset menuWidth. For channel content it also brings back the
     * right tip texts.
     */
    public void hideMenuContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1310, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewSlider.slideTo(this.menuContainer, this.menuWidth);
        if (this.currentContent instanceof LiveChannelFragment) {
            setRightTipText(getString(R.string.back_play), getString(R.string.appointment));
        }
    }

    /**
     * Asks the product content to refresh whenever that content is left, by back or by a switch.
     */
    public final void refreshProductFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1315, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MenuContent content = this.currentContent;
        if (content instanceof ProductFragment) {
            ((ProductFragment) content).refreshData();
        }
    }

    public void dismissAllTips() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dismissVipTip();
        TipManager.getInstance().dismissAll();
    }

    /**
     * Stops any running shake before the layout slides out.
     */
    public void hideRightTipLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1285, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.rightTipLayout.clearAnimation();
        ViewSlider.slideOut(this.rightTipLayout);
    }

    /**
     * Nulling the view makes showVipTip build a fresh one next time.
     */
    public void dismissVipTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1333, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        VipTipView tipView = this.vipTipView;
        if (tipView != null) {
            tipView.dismiss(this.adContainer);
            this.vipTipView = null;
        }
    }

    /**
     * The adapter and its listeners are set once. Later calls refresh only the data, the
     * background and the width. Setting the item animator to null turns off RecyclerView change
     * animations, so notifyItemChanged rebinds without animating.
     */
    public final void initAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1295, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.menuGridView.setItemAnimator(null);
        if (this.menuAdapter == null) {
            this.menuAdapter = new MenuAdapter(getContext());
            this.menuAdapter.setSelectionListener(this.adapterListener);
            this.menuGridView.setOnChildSelectedListener(this);
            this.menuAdapter.setOnItemClickListener(this);
            this.menuAdapter.setOnItemFocusListener(this);
            this.menuAdapter.setOnItemKeyListener(this);
            this.menuGridView.setAdapter(this.menuAdapter);
        }
        this.menuAdapter.setData(getData());
        this.menuContainer.setBackgroundResource(R.color.black_80);
        // Scaled from the p_260 dimension through DimenUtil.
        this.menuWidth = DimenUtil.getInstance().scale((int) getResources().getDimension(R.dimen.p_260));
        if (this.tempCoinReceiver == null) {
            this.tempCoinReceiver = new TempCoinReceiver();
        }
        // The coin receiver takes the coin tip action. The menu receiver below takes both the skin
        // refresh action and the login info action.
        sa.a(this.context).a(this.tempCoinReceiver, new IntentFilter("action_refresh_coin_tip"));
        if (this.refreshMenuReceiver == null) {
            this.refreshMenuReceiver = new RefreshMenuReceiver();
        }
        IntentFilter intentFilter = new IntentFilter("com.ralredor.base.REFRESH_MENU_SKIN");
        intentFilter.addAction("com.ralredor.base.actoin.REFRESH_LOGIN_INFO");
        sa.a(this.context).a(this.refreshMenuReceiver, intentFilter);
    }

    /**
     * Rebuilds the entries and chooses the start entry. A menu id in menuArgs wins, then openFrom
     * == 1 picks the custom channel, and the default picks the menuId 0 entry. Returns true only
     * when a new content fragment was switched in.
     */
    public boolean openMenu() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1297, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        reloadMenuItems();
        MenuContent content = this.currentContent;
        if (content != null) {
            // Clears the args of the content left over from the last opening.
            content.setArgs("");
        }
        updateKeepLastSelection();
        String[] args = this.menuArgs;
        if (args != null && args.length > 0) {
            int menuId = -1;
            // An unparsable id leaves menuId at -1, which matches no entry and ends on the default
            // path.
            try {
                menuId = Integer.parseInt(args[0]);
            } catch (Throwable th) {
            }
            int position = -1;
            boolean found = false;
            // When found, position is the list index of the match. Example: ids [0, 1, 3] and
            // menuId 3 give position 2.
            for (MenuItem item : this.menuItems) {
                position++;
                if (menuId == item.menuId) {
                    found = true;
                    break;
                }
            }
            if (found) {
                // The container gets width menuWidth and height MATCH_PARENT when it has no layout
                // params yet.
                ViewGroup.LayoutParams layoutParams = this.menuContainer.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(this.menuWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    layoutParams.width = this.menuWidth;
                }
                this.menuContainer.setLayoutParams(layoutParams);
                this.menuGridView.setVisibility(View.VISIBLE);
                StatsReporter.reportPage(getMenuTitle(this.menuArgs));
                // "currentPlay" only resets openFrom to 0 and then falls through to the default
                // path below, without selecting the requested entry.
                if (this.menuArgs.length > 1 && "currentPlay".equals(this.menuArgs[1])) {
                    this.openFrom = 0;
                } else {
                    // "chaMan" marks the menu ready without posting a focus request to the grid.
                    // Other requests post the request so it runs after layout, and menuId 8 also
                    // marks the menu ready.
                    if (this.menuArgs.length > 1 && "chaMan".equals(this.menuArgs[1])) {
                        setMenuReady(true);
                    } else {
                        if (menuId == 8) {
                            setMenuReady(true);
                        }
                        this.menuGridView.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1339, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                MainMenuFragment.this.menuGridView.requestFocus();
                            }
                        });
                    }
                    this.menuGridView.setSelectedPosition(position);
                    StatsReporter.reportSource("其他");
                    // The request has been handled here. Callers that get true clear or rely on
                    // menuArgs no longer being needed.
                    return selectMenu(menuId);
                }
            }
        }
        setMenuReady(true);
        // Selects the content before it finds the grid position. It then finds the real position
        // of the menuId 3 entry in the built list, which can differ from the array index when
        // entries were dropped or inserted.
        if (this.openFrom == 1) {
            ViewGroup.LayoutParams layoutParams2 = this.menuContainer.getLayoutParams();
            if (layoutParams2 == null) {
                layoutParams2 = new ViewGroup.LayoutParams(this.menuWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                layoutParams2.width = this.menuWidth;
            }
            this.menuContainer.setLayoutParams(layoutParams2);
            this.menuGridView.setVisibility(View.VISIBLE);
            boolean switched = selectMenu(3);
            for (int i = 0; i < this.menuItems.size(); i++) {
                if (this.menuItems.get(i).menuId == 3) {
                    this.customChannelIndex = i;
                    break;
                }
            }
            this.menuGridView.setSelectedPosition(this.customChannelIndex);
            StatsReporter.reportSource("其他");
            return switched;
        }
        // Schedules the tip shake once per instance, 1 s after this call.
        startTipAnimationOnce();
        int position = -1;
        // Stops at the first menuId 0 entry. If none exists, position ends at the last index.
        // Example: ids [2, 0, 1] give 1.
        for (MenuItem item : this.menuItems) {
            position++;
            if (item.menuId == 0) {
                break;
            }
        }
        // keepLastSelection, which updateKeepLastSelection set above, overrides the channel
        // position with the adapter's last selection.
        if (this.keepLastSelection) {
            MenuAdapter adapter = this.menuAdapter;
            if (adapter != null) {
                position = adapter.getLastSelectedPosition();
            }
        }
        this.menuGridView.setSelectedPosition(position);
        ViewGroup.LayoutParams layoutParams3 = this.menuContainer.getLayoutParams();
        if (layoutParams3 == null) {
            layoutParams3 = new ViewGroup.LayoutParams(this.menuWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams3.width = this.menuWidth;
        }
        this.menuContainer.setLayoutParams(layoutParams3);
        this.menuGridView.setVisibility(View.VISIBLE);
        // With channel groups present, focus is not forced onto the grid here.
        if (!LiveChannelManager.getInstance().hasGroups()) {
            this.menuGridView.requestFocus();
        }
        boolean switched = selectMenu(0);
        // openFrom 7, 6 and 3 report the same source. Any other value reports the OK key source.
        int from = this.openFrom;
        if (from == 7) {
            StatsReporter.reportSource("其他");
        } else if (from == 6) {
            StatsReporter.reportSource("其他");
        } else if (from == 3) {
            StatsReporter.reportSource("其他");
        } else {
            StatsReporter.reportSource("OK键");
        }
        return switched;
    }

    /**
     * Finds the tip views and starts them with the back_play and appointment texts.
     * setRightTipText later only toggles their visibility and never changes these texts.
     */
    public final void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1291, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.menuGridView = (VerticalGridView) findView(this.rootView, R.id.vgv_main_menu);
        this.menuContainer = (FrameLayout) findView(this.rootView, R.id.frame_main_menu_container);
        this.rightTipIcon = (ImageView) findView(this.rootView, R.id.iv_tip_right);
        this.rightTipLayout = (RelativeLayout) findView(this.rootView, R.id.relative_tip_right);
        this.discoveryTip = (LinearLayout) findView(this.rootView, R.id.tv_discovery_tip);
        this.rightTopTip = (TextView) findView(this.rootView, R.id.tv_right_top_tip);
        this.rightBottomTip = (TextView) findView(this.rootView, R.id.tv_right_bottom_tip);
        this.clock = (TvLiveClock) findView(this.rootView, R.id.textview_time);
        this.rightTopTip.setText(getString(R.string.back_play));
        this.rightBottomTip.setText(getString(R.string.appointment));
        this.rightTipLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1338, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The container is reset before currentContent handles the click. The handler
                // needs at least one switch to have happened, or currentContent is null.
                MainMenuFragment.this.resetMenuContainer();
                MainMenuFragment.this.currentContent.handleClick(view);
            }
        });
    }

    public boolean isMenuReady() {
        return this.menuReady;
    }

    public boolean isMenuVisible() {
        return this.visible;
    }

    public final void prepareLeftShake() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1327, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Animation translateAnimation = new TranslateAnimation(0.0f, -10.0f, 0.0f, 0.0f);
        translateAnimation.setDuration(300L);
        translateAnimation.setRepeatCount(4);
        translateAnimation.setRepeatMode(Animation.REVERSE);
    }

    /**
     * Removes the image view from the container, so the next showBgImage adds it again.
     */
    public void hideBgImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1321, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.bgImageContainer.setVisibility(View.GONE);
        this.bgImageContainer.removeAllViews();
        this.centerBg.setVisibility(View.GONE);
    }

    /**
     * Rebinds the last selected entry, marked selected only if it is still the grid's selection.
     * Any exception, such as an out-of-range position, is swallowed.
     */
    public void refreshLastSelectedItem() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1283, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            int position = this.menuAdapter.getLastSelectedPosition();
            this.menuAdapter.bindItem((MenuAdapter.Holder) this.menuAdapter.findHolder(position), (MenuItem) this.menuAdapter.getItem(position), position == this.menuGridView.getSelectedPosition());
        } catch (Throwable th) {
        }
    }

    /**
     * Rebuilds the entries from current settings and keeps the selection on a matching entry. Any
     * exception, such as a selected position of -1 before the first build, abandons the reload
     * silently.
     */
    public void reloadMenuItems() {
        int position = 0;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The old entry is read before menuItems is cleared, because the clear forces getData
            // to build a new list.
            MenuItem menuItem = this.menuItems.get(this.menuGridView.getSelectedPosition());
            this.menuItems = null;
            this.menuAdapter.setData(getData());
            for (int i = 0; i < this.menuItems.size(); i++) {
                // The selection moves to the first rebuilt item that either has menuId 1 like the
                // old selection or shares the old selection's normalIcon. If no item matches, it
                // goes to position 0.
                if (this.menuItems.get(i).menuId != 1 && menuItem.normalIcon == this.menuItems.get(i).normalIcon || this.menuItems.get(i).menuId == 1 && menuItem.menuId == 1) {
                    position = i;
                    break;
                }
            }
            this.menuGridView.setSelectedPosition(position);
            // The full notify is needed because entries may have been added, removed or reordered.
            this.menuAdapter.notifyDataSetChanged();
        } catch (Throwable th) {
        }
    }

    /**
     * Only removes a pending shake. An animation that has already started keeps running.
     */
    public void cancelShake() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1325, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.mainHandler.removeCallbacks(this.shakeRunnable);
    }

    public final void shakeRightTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1328, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Moves 10 px right over 300 ms, with 4 repeats in REVERSE mode. That is 5 legs
        // alternating out and back, 1.5 s in total.
        Animation translateAnimation = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
        translateAnimation.setDuration(300L);
        translateAnimation.setRepeatCount(4);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        this.rightTipIcon.startAnimation(translateAnimation);
    }

    /**
     * Swaps the tip texts and icon for the discovery tip. setRightTipText undoes this.
     */
    public void showDiscoveryTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1288, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.rightTopTip.setVisibility(View.INVISIBLE);
        this.rightBottomTip.setVisibility(View.INVISIBLE);
        this.rightTipIcon.setVisibility(View.INVISIBLE);
        this.discoveryTip.setVisibility(View.VISIBLE);
        ViewSlider.slideIn(this.rightTipLayout);
    }

    /**
     * Shows the grid, slides the container to menuWidth and hides the tip texts.
     */
    public final void showMenuList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1309, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.menuGridView.setVisibility(View.VISIBLE);
        ViewSlider.slideTo(this.menuContainer, this.menuWidth);
        setRightTipText("", "");
    }

    /**
     * Shows the corner tip only after the first load, only for non-VIP users, and only when the
     * risk config is absent or has cornerShow equal to "1". Each skip is logged through
     * TipManager.logSkip.
     */
    public void showCornerTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1292, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.firstLoad) {
            TipManager.getInstance().logSkip("第一次加载频道不展示");
            return;
        }
        dismissVipTip();
        if (VipHelper.isVip(this.context)) {
            TipManager.getInstance().dismiss();
            TipManager.getInstance().logSkip("vip用户不展示");
            return;
        }
        if (RiskConfigManager.getInstance(this.context).getConfig() != null && !"1".equals(RiskConfigManager.getInstance(this.context).getConfig().getCornerShow())) {
            TipManager.getInstance().dismiss();
            TipManager.getInstance().logSkip("风险用户不展示");
        } else {
            TipManager.getInstance().show(getContext(), this.adContainer, R.drawable.ic_launcher);
        }
    }

    /**
     * Does nothing unless the fragment is added and visible. Channel content with focus outside
     * the grid shows the tip texts, and every other case hides them.
     */
    public void updateRightTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1286, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isAdded() && isMenuVisible()) {
            if (this.currentContent instanceof LiveChannelFragment && !this.menuGridView.hasFocus()) {
                setRightTipText(getString(R.string.back_play), getString(R.string.appointment));
            } else {
                setRightTipText("", "");
            }
        }
    }

    /**
     * tipAnimated turns true only when the runnable runs, so calls made within that 1 s can queue
     * extra runs. Each run shakes the tip icon through shakeRightTip.
     */
    public final void startTipAnimationOnce() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1324, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!this.tipAnimated) {
            this.mainHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1345, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    MainMenuFragment.this.prepareLeftShake();
                    MainMenuFragment.this.shakeRightTip();
                    MainMenuFragment.this.tipAnimated = true;
                }
            }, 1000L);
        }
    }

    /**
     * Shows the VIP tip at most once. It needs no menu switched yet or the channel menu, a
     * logged-in user, a login config whose showMenuVipTip parses to a value above 0, and either
     * VIP status or a trial. Any failed check returns without marking the tip shown.
     */
    public void showVipTip() {
        int showMenuVipTip = 0;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1331, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.vipTipShown) {
            return;
        }
        int type = this.selectedType;
        if (type != -1 && type != 0) {
            return;
        }
        dismissVipTip();
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        LoginConfigResponse config = UserManager.getInstance().getLoginConfig();
        if (config == null) {
            return;
        }
        try {
            // An unparsable or missing value leaves 0, which is treated as turned off.
            showMenuVipTip = Integer.parseInt(config.getShowMenuVipTip());
        } catch (Throwable th) {
        }
        if (showMenuVipTip <= 0) {
            return;
        }
        boolean isVipUser = UserManager.getInstance().isVipUser();
        boolean hasTrial = UserManager.getInstance().hasTrial();
        if (!isVipUser && !hasTrial) {
            return;
        }
        if (this.vipTipView == null) {
            this.vipTipView = new VipTipView(this.context);
        }
        this.vipTipView.show(this.adContainer);
        this.vipTipShown = true;
    }

    public final void clearKeepLastSelection() {
        this.keepLastSelection = false;
    }

    /**
     * The root view is inflated once, without a parent, and reused when the view is created again.
     * Action registration, handler and adapter setup, and openMenu run on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1290, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.main_menu_fragment, null);
            this.adContainer = (FrameLayout) findView(this.rootView, R.id.frame_ad);
            this.bgImageContainer = (FrameLayout) findView(this.rootView, R.id.frame_iv_bg);
            this.centerBg = findView(this.rootView, R.id.v_center_bg);
            this.fragmentManager = getChildFragmentManager();
            initViews();
        }
        // The menu actions are registered again here and each time the fragment is shown.
        ActionRegistry.getInstance(this.context).register(ActionRegistry.MENU_SCENE, ActionRegistry.MENU_ACTIONS);
        initDelayHandler();
        initAdapter();
        openMenu();
        return this.rootView;
    }

    /**
     * Stops playback and clears keepLastSelection before the base teardown. The same receiver
     * instances given to sa.a(context).a in initAdapter are then passed to its single-argument
     * form.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1302, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PlaybackController.getInstance().stop();
        clearKeepLastSelection();
        super.onDestroyView();
        if (this.tempCoinReceiver != null) {
            sa.a(this.context).a(this.tempCoinReceiver);
        }
        if (this.refreshMenuReceiver != null) {
            sa.a(this.context).a(this.refreshMenuReceiver);
        }
    }

    /**
     * Any hide or show ends firstLoad. Hiding pauses tips, stops playback and passes the hide on
     * to the content. Showing runs openMenu again, and only when it reports no switch is the
     * existing content told it is visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1300, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.firstLoad = false;
        if (hidden) {
            TipManager.getInstance().pause();
            this.visible = false;
            PlaybackController.getInstance().stop();
            clearKeepLastSelection();
            BaseFragment2 content = this.currentContent;
            if (content != null) {
                content.onHiddenChanged(true);
            }
        } else {
            ActionRegistry.getInstance(this.context).register(ActionRegistry.MENU_SCENE, ActionRegistry.MENU_ACTIONS);
            this.visible = true;
            this.clock.updateTime();
            if (!openMenu()) {
                BaseFragment2 content = this.currentContent;
                if (content != null) {
                    content.onHiddenChanged(false);
                }
            }
        }
    }

    /**
     * Visible only when not hidden. The VIP tip is tried only while firstLoad is still true.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isHidden()) {
            this.visible = true;
        }
        if (this.firstLoad) {
            showVipTip();
        }
        super.onResume();
    }

    /**
     * Ends firstLoad, so a later showCornerTip call can show the tip.
     */
    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1301, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.firstLoad = false;
        this.visible = false;
        clearKeepLastSelection();
        super.onStop();
    }

    /**
     * Example: type 3 gives "tvlive:menu:3". switchMenu uses the same tag for the lookup and for
     * the add, so each type has at most one content fragment.
     */
    public static String getMenuTag(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 1322, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "tvlive:menu:" + type;
    }

    public void setMenuReady(boolean menuReady) {
        this.menuReady = menuReady;
    }

    /**
     * Names used for duration stats. Ids outside 0 to 9 leave the previous title in place.
     */
    public void setMenuTitle(int menuId) {
        switch (menuId) {
            case 0:
                this.menuTitle = "频道";
                break;
            case 1:
                this.menuTitle = "个人中心";
                break;
            case 2:
                this.menuTitle = "手机下载";
                break;
            case 3:
                this.menuTitle = "自建频道";
                break;
            case 4:
                this.menuTitle = "设置";
                break;
            case 5:
                this.menuTitle = "联系我们";
                break;
            case 6:
                this.menuTitle = "语音";
                break;
            case 7:
                this.menuTitle = "产品页";
                break;
            case 8:
                this.menuTitle = "小剧场";
                break;
            case 9:
                this.menuTitle = "活动页";
                break;
            default:
                break;
        }
    }

    /**
     * With the config already loaded, the image is shown at once. Otherwise the result arrives by
     * callback and the image is posted to the main handler. A failed load shows only the
     * placeholder. Only ids 1 and 7 have backgrounds; other ids do nothing.
     */
    public void loadMenuBg(final int menuId) {
        if (PatchProxy.proxy(new Object[]{new Integer(menuId)}, this, changeQuickRedirect, false, 1317, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        BgConfigManager instance = BgConfigManager.getInstance();
        if (instance.isLoaded()) {
            if (menuId == 1) {
                showBgImage(instance.getMemberBg(), R.drawable.bg_member_center, true);
            } else if (menuId == 7) {
                showBgImage(instance.getProductBg(), R.drawable.bg_product, true);
            }
        } else {
            instance.requestLoad(new BgConfigManager.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadFailed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1342, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (menuId == 1) {
                        MainMenuFragment.this.showBgImage(null, R.drawable.bg_member_center, false);
                    } else if (menuId == 7) {
                        MainMenuFragment.this.showBgImage(null, R.drawable.bg_product, false);
                    }
                }

                @Override
                public void onLoadSuccess(BgConfigEntity entity) {
                    if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 1343, new Class[]{BgConfigEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (menuId == 1) {
                        MainMenuFragment.this.showBgImage(entity.getMember_center_bg_3(), R.drawable.bg_member_center, false);
                    } else if (menuId == 7) {
                        MainMenuFragment.this.showBgImage(entity.getProduct_bg_3_1(), R.drawable.bg_product, false);
                    }
                }
            });
        }
    }

    /**
     * Uses the flat centerBg with a drawable instead of the image container, and empties that
     * container.
     */
    public void setBgResource(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 1316, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.bgImageContainer.setVisibility(View.GONE);
        this.bgImageContainer.removeAllViews();
        this.centerBg.setBackgroundResource(resId);
        this.centerBg.setVisibility(View.VISIBLE);
    }

    /**
     * Switches with empty args. Returns true only when a different content fragment became
     * current.
     */
    public final boolean selectMenu(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 1313, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return switchMenu(type, "");
    }

    /**
     * The focus request is posted, so it runs after showMenuList, which runs at once. With
     * keepLastSelection it first restores the adapter's last selected position.
     */
    @Override
    public void onRootFocused() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1307, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.menuGridView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1340, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (MainMenuFragment.this.keepLastSelection) {
                    MainMenuFragment.this.menuGridView.setSelectedPosition(MainMenuFragment.this.menuAdapter.getLastSelectedPosition());
                }
                MainMenuFragment.this.menuGridView.requestFocus();
            }
        });
        showMenuList();
    }

    /**
     * Removing first keeps at most one shake pending, and each call restarts the 1 s wait.
     */
    public void scheduleShake() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1326, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.mainHandler.removeCallbacks(this.shakeRunnable);
        this.mainHandler.postDelayed(this.shakeRunnable, 1000L);
    }

    /**
     * Creates the content for ids 0 to 9 and sets menuTitle. Any other id returns null, which
     * switchMenu treats as a failed switch.
     */
    public final Fragment createFragment(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 1323, new Class[]{Integer.TYPE}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        switch (type) {
            case 0:
                this.menuTitle = "频道";
                return LiveChannelFragment.newInstance();
            case 1:
                this.menuTitle = "个人中心";
                return MemberCenterFragment.newInstance();
            case 2:
                this.menuTitle = "手机下载";
                return DownloadFragment.newInstance();
            case 3:
                this.menuTitle = "自建频道";
                return CustomChannelFragment.newInstance();
            case 4:
                this.menuTitle = "设置";
                return SettingsFragment.newInstance();
            case 5:
                this.menuTitle = "联系我们";
                return ContactUsFragment.newInstance();
            case 6:
                this.menuTitle = "语音";
                return VoiceSettingFragment.newInstance();
            case 7:
                this.menuTitle = "产品页";
                return ProductFragment.newInstance();
            case 8:
                this.menuTitle = "小剧场";
                return MiniTheaterFragment.newInstance();
            case 9:
                this.menuTitle = "活动页";
                return ActivityFragment.newInstance();
            default:
                return null;
        }
    }

    public void setMenuArgs(String[] menuArgs) {
        this.menuArgs = menuArgs;
    }

    /**
     * Both arguments must be non-null because equals is called on them. An empty pair makes both
     * text views INVISIBLE, which keeps their layout space. The texts themselves are not
     * applied; the views keep the text set in initViews. The icon is always shown and the
     * discovery tip is removed.
     */
    public void setRightTipText(String topText, String bottomText) {
        if (PatchProxy.proxy(new Object[]{topText, bottomText}, this, changeQuickRedirect, false, 1287, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageResLoader.load(this.context, R.drawable.main_menu_right_tip, this.rightTipIcon);
        this.discoveryTip.setVisibility(View.GONE);
        this.rightTipIcon.setVisibility(View.VISIBLE);
        if (topText.equals("") && bottomText.equals("")) {
            this.rightTopTip.setVisibility(View.INVISIBLE);
            this.rightBottomTip.setVisibility(View.INVISIBLE);
        } else {
            this.rightTopTip.setVisibility(View.VISIBLE);
            this.rightBottomTip.setVisibility(View.VISIBLE);
        }
        ViewSlider.slideIn(this.rightTipLayout);
    }

    /**
     * A click switches at once and removes any pending delayed switch, so the 80 ms message cannot
     * fire afterwards. The member center shown to a logged-out user gets its carousel stopped.
     */
    @Override
    public void onItemClick(View view, int position, BaseAdapter2.ItemHolder holder, Object item) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position), holder, item}, this, changeQuickRedirect, false, 1303, new Class[]{View.class, Integer.TYPE, BaseAdapter2.ItemHolder.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (item == null) {
            return;
        }
        clearKeepLastSelection();
        MenuItem menuItem = (MenuItem) item;
        this.delayHandler.removeMessages(1);
        if (selectMenu(menuItem.menuId)) {
            setMenuArgs(null);
        }
        MenuContent content = this.currentContent;
        if (content != null && content instanceof MemberCenterFragment && !UserManager.getInstance().isLogin()) {
            ((MemberCenterFragment) this.currentContent).stopCarousel();
        }
    }

    /**
     * Page names for stats, keyed by the parsed first arg. Id 8, unparsable text, null or empty
     * input all give the default name.
     */
    public static String getMenuTitle(String[] menuArgs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{menuArgs}, null, changeQuickRedirect, true, 1330, new Class[]{String[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (menuArgs != null && menuArgs.length > 0) {
            int i = -1;
            try {
                i = Integer.parseInt(menuArgs[0]);
            } catch (Throwable th) {
            }
            switch (i) {
                case 0:
                    return "电视";
                case 1:
                    return "金币";
                case 2:
                    return "手机版下载";
                case 3:
                    return "自建";
                case 4:
                    return "设置中心";
                case 5:
                    return "联系我们";
                case 6:
                    return "语音";
                case 7:
                    return "免广告";
                case 9:
                    return "活动";
                default:
                    break;
            }
        }
        return "未知";
    }

    /**
     * Focus gain starts an 80 ms debounce, so rapid moves switch only to the entry where focus
     * rests. Example: passing three entries 50 ms apart removes the first two messages, and only
     * the third switches. Each holder's background is set on focus change, and the holder is
     * rebound as selected on focus or if it is the grid selection.
     */
    @Override
    public void onItemFocus(View view, BaseAdapter2.ItemHolder holder, Object item, int position, boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{view, holder, item, new Integer(position), new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1304, new Class[]{View.class, BaseAdapter2.ItemHolder.class, Object.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (holder != null && item != null) {
            if (hasFocus) {
                this.delayHandler.removeMessages(1);
                clearKeepLastSelection();
                Message obtainMessage = this.delayHandler.obtainMessage();
                obtainMessage.what = 1;
                obtainMessage.arg1 = ((MenuItem) item).menuId;
                this.delayHandler.sendMessageDelayed(obtainMessage, 80L);
                MenuAdapter.Holder holder2 = (MenuAdapter.Holder) holder;
                holder2.a.setBackgroundResource(R.drawable.bg_btn_press);
                MenuAdapter adapter = this.menuAdapter;
                adapter.bindItem(holder2, (MenuItem) adapter.getItem(position), true);
            } else {
                MenuAdapter.Holder holder2 = (MenuAdapter.Holder) holder;
                holder2.a.setBackgroundResource(R.color.white_0);
                MenuAdapter adapter = this.menuAdapter;
                adapter.bindItem(holder2, (MenuItem) adapter.getItem(position), position == this.menuGridView.getSelectedPosition());
            }
        }
    }

    /**
     * Only keyCode 2 is consumed. It runs onEnterKey and returns true; all other keys return false
     * to the adapter.
     */
    @Override
    public boolean onItemKey(View view, BaseAdapter2.ItemHolder holder, int keyCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, holder, new Integer(keyCode)}, this, changeQuickRedirect, false, 1305, new Class[]{View.class, BaseAdapter2.ItemHolder.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (keyCode == 2) {
            onEnterKey();
            return true;
        }
        return false;
    }

    /**
     * Keeps the adapter's focused position in step with the grid's selection.
     */
    @Override
    public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1306, new Class[]{ViewGroup.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.menuAdapter.setFocusedPosition(position);
    }

    /**
     * Reports the time spent in the previous content, updates tips and the background, then reuses
     * or creates the fragment for the tag. Returns false when the tagged fragment is already
     * current or when createFragment gives no MenuContent; otherwise it makes the new fragment
     * current and returns true.
     */
    public final boolean switchMenu(int type, String args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type), args}, this, changeQuickRedirect, false, 1314, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // On the first call menuTitle is still empty, so nothing is reported. Later, the elapsed
        // time is reported under the previous title before the title changes.
        if (this.menuShowTime >= 0L && !TextUtils.isEmpty(this.menuTitle)) {
            StatsReporter.reportDuration(this.menuTitle, System.currentTimeMillis() - this.menuShowTime);
        }
        // Recorded before any early return, so showVipTip sees the requested type even when no
        // switch happens.
        this.selectedType = type;
        if (type == 0) {
            showCornerTip();
        } else {
            dismissTips();
        }
        i7 transaction = this.fragmentManager.a();
        String tag = getMenuTag(type);
        Fragment fragment = this.fragmentManager.a(tag);
        MenuContent content = this.currentContent;
        if (content != null) {
            // The same fragment only gets the new args. No background, title or timer change
            // follows.
            if (content == fragment) {
                content.setArgs(args);
                return false;
            }
            // The outgoing content is passed to transaction.b, and d is called on that transaction
            // before the incoming fragment is handled.
            refreshProductFragment();
            transaction.b(this.currentContent);
            transaction.d();
            setMenuTitle(type);
        }
        // Background per type: mini theater and voice use fixed drawables, the member center uses
        // a fixed drawable only when logged in, the product page and a logged-out member center
        // load configured images, and every other type hides the background.
        if (type == 8) {
            setBgResource(R.drawable.bg_mini_menu);
        } else if (type == 1) {
            if (UserManager.getInstance().isLogin()) {
                setBgResource(R.drawable.bg_member);
            } else {
                loadMenuBg(type);
            }
        } else if (type == 7) {
            StatsReporter.reportProduct(ProductManager.getInstance().getProductId(), UserManager.getInstance().getUserId());
            loadMenuBg(type);
        } else if (type == 6) {
            setBgResource(R.drawable.bg_member);
        } else {
            hideBgImage();
        }
        // A fragment already held under the tag is reused with new args. Otherwise a new one is
        // created and passed with the container id and the tag.
        if (fragment instanceof MenuContent) {
            ((MenuContent) fragment).setArgs(args);
            transaction.a(fragment);
        } else {
            fragment = createFragment(type);
            setMenuTitle(type);
            // When creation fails, currentContent keeps its old value even though the outgoing
            // content was already passed to transaction.b.
            if (!(fragment instanceof MenuContent)) {
                return false;
            }
            ((MenuContent) fragment).setArgs(args);
            transaction.a(R.id.frame_menu_content_container, fragment, tag);
        }
        transaction.d();
        this.currentContent = (MenuContent) fragment;
        this.menuShowTime = System.currentTimeMillis();
        return true;
    }

    /**
     * With immediate set, the view is attached and loaded now. Otherwise the same steps are posted
     * to mainHandler and run on the main thread. The view is added only when it has no parent, so
     * repeated calls do not attach it twice. Exceptions thrown inside the posted runnable are not
     * caught here.
     */
    public final void showBgImage(final String url, final int placeholder, boolean immediate) {
        if (PatchProxy.proxy(new Object[]{url, new Integer(placeholder), new Byte(immediate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1319, new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (immediate) {
                this.centerBg.setVisibility(View.GONE);
                this.bgImageContainer.setVisibility(View.VISIBLE);
                ensureBgImageView();
                if (this.bgImageRef.get().getParent() == null) {
                    this.bgImageContainer.addView(this.bgImageRef.get());
                }
                loadImage(url, placeholder, this.bgImageRef.get());
            } else {
                this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1344, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        MainMenuFragment.this.centerBg.setVisibility(View.GONE);
                        MainMenuFragment.this.bgImageContainer.setVisibility(View.VISIBLE);
                        MainMenuFragment.this.ensureBgImageView();
                        if (MainMenuFragment.this.bgImageRef.get().getParent() == null) {
                            MainMenuFragment.this.bgImageContainer.addView(MainMenuFragment.this.bgImageRef.get());
                        }
                        MainMenuFragment.this.loadImage(url, placeholder, MainMenuFragment.this.bgImageRef.get());
                    }
                });
            }
        } catch (Throwable th) {
            Logger.e("MainMenuFragment", "", th);
        }
    }

    /**
     * Glide's PREFER_RGB_565 uses 2 bytes per pixel instead of 4 where possible. A 1920x1080
     * background then needs about 4.1 MB instead of about 8.3 MB.
     */
    public final void loadImage(String url, int placeholder, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{url, new Integer(placeholder), imageView}, this, changeQuickRedirect, false, 1320, new Class[]{String.class, Integer.TYPE, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        Context context = getContext();
        ImageOptions options = ImageOptions.create();
        options.placeholder(Integer.valueOf(placeholder));
        options.format(DecodeFormat.PREFER_RGB_565);
        ImageLoader.load(context, url, imageView, options);
    }

    /**
     * The skin refresh action rebuilds the entries at once. The other action, login info, rebuilds
     * them 500 ms later on the main looper. A null context or intent is ignored.
     */
    public class RefreshMenuReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public RefreshMenuReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 1346, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            if (context != null && intent != null) {
                if ("com.ralredor.base.REFRESH_MENU_SKIN".equals(intent.getAction())) {
                    MainMenuFragment.this.reloadMenuItems();
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1347, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            MainMenuFragment.this.reloadMenuItems();
                        }
                    }, 500L);
                }
            }
        }
    }

    /**
     * Turns the member entry's coin tip on or off from the param_has_temp_coin extra, which is
     * false when absent. Only the first menuId 1 entry is checked, and only a changed entry is
     * rebound. Example: extra true with an empty tip sets the config tip, or coin_right_tip as
     * fallback. Extra false with a tip set clears it. Matching states change nothing.
     */
    public class TempCoinReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TempCoinReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 1348, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            if (context != null && intent != null) {
                boolean booleanExtra = intent.getBooleanExtra("param_has_temp_coin", false);
                if (MainMenuFragment.this.menuItems != null && MainMenuFragment.this.menuAdapter != null) {
                    for (MenuItem menuItem : MainMenuFragment.this.menuItems) {
                        if (menuItem.menuId != 1) {
                            continue;
                        }
                        String str = menuItem.tipText;
                        if (booleanExtra && StringUtils.isEmpty(str)) {
                            String coinTip = GlobalSwitchConfig.getInstance(MainMenuFragment.this.context).getCoinTip();
                            menuItem.tipText = StringUtils.isEmpty(coinTip) ? MainMenuFragment.this.getResources().getString(R.string.coin_right_tip) : coinTip;
                            MainMenuFragment.this.menuAdapter.notifyItemChanged(MainMenuFragment.this.menuItems.indexOf(menuItem));
                            return;
                        }
                        if (!booleanExtra && !StringUtils.isEmpty(str)) {
                            menuItem.tipText = null;
                            MainMenuFragment.this.menuAdapter.notifyItemChanged(MainMenuFragment.this.menuItems.indexOf(menuItem));
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * One grid entry. normalBg and selectedBg stay -1 unless getData gives the entry a background.
     * hintText and hintSubText are set only as a pair. tipText holds the coin tip or the expiry
     * tip.
     */
    public static class MenuItem {
        public int menuId;
        public int normalIcon;
        public int selectedIcon;
        public String skinType1;
        public String skinType2;
        public String skinType3;
        public String hintText;
        public String hintSubText;
        public String tipText;
        public String title;
        public int normalBg = -1;
        public int selectedBg = -1;
    }
}
