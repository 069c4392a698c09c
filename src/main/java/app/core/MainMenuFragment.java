/*
 * Builds a side menu in a leanback vertical grid and shows a child fragment in a content container
 * for the item that gains focus or is clicked. Items are built once from resource arrays, runtime
 * switches and skin data, cached in menuItems, and rebuilt by refreshMenuSkin when a local
 * broadcast asks for it. Focus on a row posts a delayed handler message that calls switchMenu,
 * which hides the previous child, shows or creates the one tagged for the new id, sets a
 * background and reports page-view time. showMenu picks the starting item from menuArgs, openType
 * or the channel item each time the view is created or unhidden. onCreateView must run first,
 * since it fills the views, handler and child manager that the other methods use.
 */
package app.core;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.VerticalGridView;

import com.bumptech.glide.load.DecodeFormat;
import com.ralredor.newlive.core.ui.widget.TvLiveClock;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.home.menu.minitheater.MiniTheaterFragment;
import com.ralredor.newlive.home.menu.product.ProductFragment;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.entity.BgConfigEntity;
import com.ralredor.tvcore.skin.MenuItemSkinEntity;
import com.xiaojing.tv.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;


public class MainMenuFragment extends BaseFragment2 implements
        BaseFragment2.Callback,
        OnChildSelectedListener, OnItemClickListener, OnItemFocusListener, ItemBindListener {
    /**
     * Menu ids as read from the main_menu_list_id resource array; each id selects the child
     * fragment, page title, background and report label for its row.
     */
    public static final int MENU_TYPE_CHANNEL = 0;
    public static final int MENU_TYPE_MEMBER = 1;
    public static final int MENU_TYPE_DOWNLOAD = 2;
    public static final int MENU_TYPE_CUSTOM = 3;
    public static final int MENU_TYPE_SETTING = 4;
    public static final int MENU_TYPE_CONTACT = 5;
    public static final int MENU_TYPE_VOICE = 6;
    public static final int MENU_TYPE_PRODUCT = 7;
    public static final int MENU_TYPE_MINI_PLAY = 8;
    /**
     * The activity item can come from the resource array and is also inserted separately by
     * loadMenuItems when its switch is open.
     */
    private static final int MENU_TYPE_ACTIVITY = 9;
    /**
     * Second menu argument that makes showMenu set pendingFlag without asking the grid to take
     * focus.
     */
    private static final String PENDING_CHANNEL = "chaMan";
    public FragmentManager childFragmentManager;
    public BaseFragment2 currentFragment;
    public Handler messageHandler;
    /**
     * Held weakly, so ensureBgImageView builds a new view once the old one has been collected.
     */
    public WeakReference<ImageView> bgImageRef;
    public FrameLayout bgImageContainer;
    public View centerBgView;
    public VerticalGridView menuGridView;
    public FrameLayout menuContainer;
    public MainMenuAdapter menuAdapter;
    public List<MenuItem> menuItems;
    public RelativeLayout tipRightLayout;
    public LinearLayout discoveryTipLayout;
    public TextView rightTopTipView;
    public ImageView tipRightImage;
    public TextView rightBottomTipView;
    public TvLiveClock clockView;
    public View rootView;
    /**
     * Scaled width set in initMenu; restoreMenuWidth, showMenuList and showMenu size the container
     * back to it, while collapseMenu shrinks it to 0.
     */
    public int menuWidth;
    /**
     * Chooses the starting item and report label in showMenu: 1 opens the custom channel item, 6
     * lets updateFocusFlag use adapter focus, and 3, 6 and 7 report "其他" instead of "OK键".
     */
    public int openType;
    public String pageName;
    /**
     * The first element is parsed as a menu id and the optional second one is a flag; focus and
     * click handlers clear the array after a switch that changes the page.
     */
    public String[] menuArgs;
    public boolean pendingFlag;
    public CoinTipReceiver coinTipReceiver;
    public SkinRefreshReceiver skinRefreshReceiver;
    /**
     * Set when a child page is shown; the next switchMenu reports the elapsed milliseconds under
     * pageName, which is null before the first setTitleByType, so the first switch reports
     * nothing.
     */
    public long pageStartTime;
    /**
     * Grid position of the custom channel item, or -1 when the list has none; loadMenuItems shifts
     * it when the activity item is inserted at or before it.
     */
    public int customChannelIndex = -1;
    /**
     * Runs the delayed tip animations and the deferred background loads on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last id passed to switchMenu; onResumeShow acts only while it is still -1 or the channel id.
     */
    public int currentMenuId = -1;
    /**
     * Stays true until the first hide change or stop; it gates onChannelMenuSelected and
     * onResumeShow.
     */
    public boolean firstShow = true;
    public boolean isShowing = false;
    /**
     * Re-applies the highlight and alpha on every bind so a recycled row shows the state of its
     * new position, not the one it was created for.
     */
    public final DelegateRecyclerAdapter.AdapterCallbacks adapterListener = new DelegateRecyclerAdapter.AdapterCallbacks() {
        @Override
        public void onHolderBound(DelegateRecyclerAdapter.ItemViewHolder viewHolder) {
            super.onHolderBound(viewHolder);
            int position = viewHolder.getPosition();
            // The highlight flag comes from comparing the bound position with the grid's selection.
            menuAdapter.updateItemView((MainMenuAdapter.MenuViewHolder) viewHolder.getItemHolder(),
                    (MenuItem) menuAdapter.getItem(position), position == menuGridView.getSelectedPosition());
            menuAdapter.applyAlpha(menuGridView.getSelectedPosition(), position, viewHolder.getItemHolder());
        }

        @Override
        public void onHolderRecycled(DelegateRecyclerAdapter.ItemViewHolder viewHolder) {
            super.onHolderRecycled(viewHolder);
        }
    };
    /**
     * Set once the scheduled tip animation has run, after which scheduleTipAnimation posts nothing
     * more for this fragment.
     */
    public boolean tipAnimated = false;
    /**
     * Posted by restartTipAnimation and removed by cancelTipAnimation.
     */
    public Runnable tipAnimRunnable = new Runnable() {
        @Override
        public void run() {
            prepareTipAnimation();
        }
    };
    /**
     * When true, showMenu and onContentBack select the adapter's findFocusedIndex instead of the
     * channel item; any focus gain, click, hide, view destroy or stop clears it.
     */
    public boolean useAdapterFocus = false;
    /**
     * When set, onResumeShow does nothing.
     */
    public boolean resumeRefreshDisabled = false;

    /**
     * Marks the menu hidden, runs the leave hook, tells a product page it is hidden and informs a
     * LiveVideoActivity host before the base class handles the key.
     */
    @Override
    public boolean onBackPressed() {
        isShowing = false;
        onMenuLeave();
        notifyProductHidden();
        if (getActivity() != null && (getActivity() instanceof LiveVideoActivity)) {
            ((LiveVideoActivity) getActivity()).onMenuClosed();
        }

        rootView.clearFocus();
        return super.onBackPressed();
    }

    /**
     * Creates a full-size FIT_XY image view when none is held or the old one was collected; the
     * view is not attached here, showBgImage adds it when it has no parent.
     */
    public final void ensureBgImageView() {
        WeakReference<ImageView> reference = bgImageRef;
        if (reference == null || reference.get() == null) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            bgImageRef = new WeakReference<>(imageView);
        }
    }

    /**
     * Decides whether the focused position should be taken from the adapter
     * instead of the channel item when the menu opens.
     */
    public final void updateFocusFlag() {
        String[] args = this.menuArgs;
        // Worked example: no args, openType 6 and a last play time of -1 give true; openType 6
        // with a time that TimeChecker accepts gives false, as does any other openType.
        useAdapterFocus = (args == null || args.length <= 0) && openType == 6
                && (PlayRecordStore.getInstance(context).getLastTime() < 0L
                || !TimeChecker.isValid(PlayRecordStore.getInstance(context).getLastTime()));
    }

    public void onMenuLeave() {
        updatePlayState();
    }

    /**
     * Built once on the main looper; message 1 carries a menu id in arg1, and menuArgs is cleared
     * only when switchMenu reports that the page changed.
     */
    public final void initMessageHandler() {
        if (messageHandler == null) {
            messageHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1 && switchMenu(msg.arg1)) {
                        setMenuArgs(null);
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * Moves focus from the grid into the child page and widens the menu again; a download page
     * that refuses focus and the member center page return early and leave focus on the grid.
     */
    public void focusContent() {
        BaseFragment2 current = currentFragment;
        if (current != null) {
            if (current instanceof DrainageDialogFragment && !((DrainageDialogFragment) current).canFocus()) {
                return;
            }
            if (currentFragment instanceof MemberCenterFragment) {
                return;
            }
            menuGridView.clearFocus();
            restoreMenuWidth();
            BaseFragment2 fragment = currentFragment;
            if (fragment instanceof ChannelMenuFragment) {
                // A channel page always starts content focus at index 0.
                fragment.setFocusIndex(0);
            }
            currentFragment.requestContentFocus();
        }
    }

    /**
     * Builds the list only while menuItems is null; later calls return the cached list, and
     * refreshMenuSkin nulls it to force a rebuild.
     */
    public final List<MenuItem> loadMenuItems() {
        String pageTitle;
        String pageSubtitle;
        Log.i("MainMenuFragment", "getData");
        if (this.menuItems == null) {
            Resources resources = this.getResources();
            int[] menuIds = resources.getIntArray(R.array.main_menu_list_id);
            String[] menuTexts = resources.getStringArray(R.array.main_menu_list_text);
            TypedArray normalIcons = resources.obtainTypedArray(R.array.main_menu_list_ic_normal);
            TypedArray selectedIcons = resources.obtainTypedArray(R.array.main_menu_list_ic_selected);
            // The text and icon arrays are read at the same index as the id array, so each needs
            // at least as many entries as there are ids.
            int count = menuIds.length;
            this.menuItems = new ArrayList<MenuItem>();
            for (int i = 0; i < count; i++) {
                MenuItem menuItem = new MenuItem();
                menuItem.menuId = menuIds[i];
                menuItem.title = menuTexts[i];
                // getResourceId returns 0 for an entry that holds no resource.
                menuItem.normalIconRes = normalIcons.getResourceId(i, 0);
                menuItem.selectedIconRes = selectedIcons.getResourceId(i, 0);
                // This stores the list position the item is added at, which showMenu later uses
                // as the grid position.
                if (menuItem.menuId == MENU_TYPE_CUSTOM) {
                    this.customChannelIndex = this.menuItems.size();
                } else if (menuItem.menuId == MENU_TYPE_MEMBER) {
                    // When either configured member icon string is empty the row falls back to a
                    // login title and no-login icons; otherwise the new-config strings go into the
                    // subtitle fields.
                    if (TextUtils.isEmpty(GlobalSwitchConfig.getInstance(this.context).getMenuMemberCenterNormal())
                            || TextUtils.isEmpty(GlobalSwitchConfig.getInstance(this.context).getMenuMemberCenterSelected())) {
                        menuItem.title = "登录";
                        menuItem.normalIconRes = R.drawable.icon_menbercenter_nologin_normal;
                        menuItem.selectedIconRes = R.drawable.icon_menbercenter_nologin_focus;
                    } else {
                        menuItem.subtitle = GlobalSwitchConfig.getInstance(this.context).getNewMenuMemberCenterNormal();
                        menuItem.subtitle2 = GlobalSwitchConfig.getInstance(this.context).getNewMenuMemberCenterSelected();
                    }

                    // The coin tip starts empty and is set later by CoinTipReceiver.
                    menuItem.tipText = null;
                } else if (menuItem.menuId == MENU_TYPE_ACTIVITY) {
                    // The resource entry for the activity id is dropped when the switch is closed
                    // or native mode is on; otherwise it keeps its resource icons and takes the
                    // configured name when one is set.
                    if (!InsertCategoryHolder.getInstance().isSwitchOpen() || NativeModeChecker.isNativeMode(this.context)) {
                        continue;
                    }

                    final String name = InsertCategoryHolder.getInstance().getName();
                    if (!TextUtils.isEmpty(name)) {
                        menuItem.title = name;
                    }
                } else if (menuItem.menuId == MENU_TYPE_MINI_PLAY) {
                    // Dropped unless the mini theater switch is on; it sets normalIcon and
                    // selectedIcon, which are separate from the resource icon fields.
                    if (!GlobalSwitchConfig.getInstance(this.context).isMiniTheaterEnabled()) {
                        continue;
                    }
                    menuItem.normalIcon = R.drawable.ic_mini_normal;
                    menuItem.selectedIcon = R.drawable.ic_mini_selected;
                } else if (menuItem.menuId == MENU_TYPE_PRODUCT) {
                    // The product row is dropped for logged-in or VIP sessions, and it takes both
                    // tracker strings as subtitles only when neither is empty.
                    if (SessionInfo.getInstance(this.context).isLoggedIn() || SessionInfo.getInstance(this.context).isVip()) {
                        continue;
                    }
                    pageTitle = PageTracker.getInstance().getTitle();
                    pageSubtitle = PageTracker.getInstance().getSubtitle();
                    if (!StringUtils.isEmpty(pageTitle) && !StringUtils.isEmpty(pageSubtitle)) {
                        menuItem.subtitle = pageTitle;
                        menuItem.subtitle2 = pageSubtitle;
                    }
                }

                this.menuItems.add(menuItem);
            }
            // The typed arrays are recycled only after the loop, since every iteration reads from
            // them, including those that end in continue.
            normalIcons.recycle();
            selectedIcons.recycle();
            // Placement of the inserted activity item: an index beyond the size appends it, a
            // negative index puts it at 2, anything else inserts at that index. Example: with six
            // items, index 9 appends at 6 and index -1 inserts at 2; inserting at 2 needs at least
            // two items already in the list.
            if (InsertCategoryHolder.getInstance().isSwitchOpen() && !NativeModeChecker.isNativeMode(this.context)) {
                MenuItem activityItem = new MenuItem();
                activityItem.menuId = MENU_TYPE_ACTIVITY;
                activityItem.title = InsertCategoryHolder.getInstance().getName();
                activityItem.normalIconRes = R.drawable.ic_menu_fl_normal;
                activityItem.selectedIconRes = R.drawable.ic_menu_fl_select;
                final String name = InsertCategoryHolder.getInstance().getName();
                if (!TextUtils.isEmpty(name)) {
                    activityItem.title = name;
                } else {
                    activityItem.title = "福利";
                }
                final int position = InsertCategoryHolder.getInstance().getIndex();
                if (position > this.menuItems.size()) {
                    this.menuItems.add(activityItem);
                } else if (position < 0) {
                    this.menuItems.add(2, activityItem);
                } else {
                    this.menuItems.add(position, activityItem);
                }
                // The new item pushes every later row down by one. Example: custom at 3 and
                // activity inserted at 2 give indexOf 2, so custom becomes 4; equality also counts
                // because inserting at custom's own index moves custom down. A -1 index is never
                // bumped.
                if (this.customChannelIndex >= this.menuItems.indexOf(activityItem)) {
                    this.customChannelIndex++;
                }

            }

            final int size = this.menuItems.size();
            // Skins are matched to items by position and applied only when the returned list has
            // exactly one entry per item; otherwise the skin fields keep their values, which are
            // null on freshly built items.
            final List<MenuItemSkinEntity> skins = MenuSkinManager.getInstance(this.context).getSkins(size);
            if (skins != null && skins.size() == size) {
                for (int j = 0; j < size; ++j) {
                    final MenuItem menuItem = this.menuItems.get(j);
                    final MenuItemSkinEntity menuItemSkinEntity = skins.get(j);
                    menuItem.skinType1 = menuItemSkinEntity.getType1();
                    menuItem.skinType2 = menuItemSkinEntity.getType2();
                    menuItem.skinType3 = menuItemSkinEntity.getType3();
                }
            }
        }
        return this.menuItems;
    }

    public String[] getMenuArgs() {
        return menuArgs;
    }

    /**
     * Animates the container to zero width; postCollapseMenu instead sets zero width without
     * animation once the container's queued work runs.
     */
    public void collapseMenu() {
        ViewAnimationUtils.animateWidthTo(menuContainer, 0);
    }

    public void postCollapseMenu() {
        menuContainer.post(new Runnable() {
            @Override
            public void run() {
                ViewAnimationUtils.setWidth(menuContainer, 0);
            }
        });
    }

    /**
     * Re-expands the container to menuWidth and, on the channel page, shows the back-play and
     * appointment tip.
     */
    public void restoreMenuWidth() {
        ViewAnimationUtils.animateWidthTo(menuContainer, menuWidth);
        if (currentFragment instanceof ChannelMenuFragment) {
            showRightTip(getString(R.string.back_play), getString(R.string.appointment));
        }
    }

    public final void notifyProductHidden() {
        BaseFragment2 current = currentFragment;
        if (current instanceof ProductFragment) {
            ((ProductFragment) current).onPageHidden();
        }
    }

    public void refreshPlayState() {
        updatePlayState();
    }

    public void hideTip() {
        tipRightLayout.clearAnimation();
        ViewAnimationUtils.fadeOut(tipRightLayout);
    }

    /**
     * The adapter and its listeners are created once, but data, background, width and receiver
     * registration run on every call; onCreateView calls this each time and onDestroyView
     * unregisters both receivers.
     */
    public final void initMenu() {
        // With no item animator, data resets redraw rows at once instead of animating them.
        menuGridView.setItemAnimator(null);
        if (menuAdapter == null) {
            menuAdapter = new MainMenuAdapter(getContext());
            menuAdapter.setAdapterListener(adapterListener);
            menuGridView.setOnChildSelectedListener(this);
            menuAdapter.setOnItemFocusListener((OnItemFocusListener) this);
            menuAdapter.setOnItemClickListener((OnItemClickListener) this);
            menuAdapter.setItemBindListener((ItemBindListener) this);
            menuGridView.setAdapter(menuAdapter);
        }
        menuAdapter.setData(loadMenuItems());
        menuContainer.setBackgroundResource(R.color.black_80);
        // The p_260 dimension scaled by ScreenAdapter becomes the open width of the menu.
        menuWidth = ScreenAdapter.getInstance().scaleWidth((int) getResources().getDimension(R.dimen.p_260));
        if (coinTipReceiver == null) {
            coinTipReceiver = new CoinTipReceiver();
        }
        LocalBroadcastHelper.getInstance(context).registerReceiver(coinTipReceiver, new IntentFilter("action_refresh_coin_tip"));
        if (skinRefreshReceiver == null) {
            skinRefreshReceiver = new SkinRefreshReceiver();
        }
        IntentFilter filter = new IntentFilter("com.ralredor.base.REFRESH_MENU_SKIN");
        // The skin receiver also listens for the login-info action, so a login change rebuilds the
        // menu.
        filter.addAction("com.ralredor.base.actoin.REFRESH_LOGIN_INFO");
        LocalBroadcastHelper.getInstance(context).registerReceiver(skinRefreshReceiver, filter);
    }

    /**
     * Returns switchMenu's result: false when the chosen page is already current or cannot be
     * created, true when a page was shown or added.
     */
    public boolean showMenu() {
        // Rebuilding first keeps the positions found below in step with the current item list.
        refreshMenuSkin();
        BaseFragment2 current = currentFragment;
        if (current != null) {
            current.setArgs("");
        }
        updateFocusFlag();
        String[] args = this.menuArgs;
        if (args != null && args.length > 0) {
            int cur = -1;

            try {
                // A missing or non-numeric first argument leaves cur at -1, which matches no menu
                // id, so the search below fails.
                cur = Integer.parseInt(args[0]);
            } catch (Throwable ignore) {
            }

            // index ends at the matched row. Example: args {"4"} with the setting item at position
            // 4 gives index 4; on no match index ends at the last row but success stays false, so
            // it is not used.
            int index = -1;
            boolean success = false;
            for (MenuItem itemData : menuItems) {
                index++;
                if (cur == itemData.menuId) {
                    success = true;
                    break;
                }
            }

            if (success) {
                ViewGroup.LayoutParams lp = this.menuContainer.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(this.menuWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    lp.width = this.menuWidth;
                }
                this.menuContainer.setLayoutParams(lp);
                this.menuGridView.setVisibility(View.VISIBLE);
                TeaEvents.reportFunctionTipJump(selfBuildLabel(this.menuArgs));
                // "currentPlay" resets openType to 0 and skips selecting the target, so control
                // falls through to the default channel path below.
                if (this.menuArgs.length > 1 && "currentPlay".equals(this.menuArgs[1])) {
                    this.openType = 0;
                } else {
                    // The pending-channel flag sets pendingFlag and leaves focus alone; otherwise
                    // grid focus is requested after the next layout pass, and the mini-play id
                    // also sets pendingFlag.
                    if (this.menuArgs.length > 1 && PENDING_CHANNEL.equals(this.menuArgs[1])) {
                        setPendingFlag(true);
                    } else {
                        if (cur == MENU_TYPE_MINI_PLAY) {
                            setPendingFlag(true);
                        }
                        this.menuGridView.post(new Runnable() {
                            @Override
                            public void run() {
                                menuGridView.requestFocus();
                            }
                        });
                    }

                    this.menuGridView.setSelectedPosition(index);
                    TeaEvents.reportChannelMenuShown("其他");
                    return switchMenu(cur);
                }
            }
        }

        // Default path, reached with no usable args: openType 1 opens the custom channel row,
        // anything else the channel row.
        setPendingFlag(true);
        if (this.openType == 1) {
            ViewGroup.LayoutParams lp = this.menuContainer.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(this.menuWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                lp.width = this.menuWidth;
            }
            this.menuContainer.setLayoutParams(lp);
            this.menuGridView.setVisibility(View.VISIBLE);
            boolean result = switchMenu(MENU_TYPE_CUSTOM);
            this.menuGridView.setSelectedPosition(this.customChannelIndex);
            TeaEvents.reportChannelMenuShown("其他");
            return result;
        }

        // The tip animation is scheduled only on the channel path.
        scheduleTipAnimation();
        // index0 ends at the channel row, or at the last row when the list has no channel item.
        int index0 = -1;
        for (MenuItem itemData : this.menuItems) {
            index0++;
            if (itemData.menuId == MENU_TYPE_CHANNEL) {
                break;
            }
        }

        if (this.useAdapterFocus) {
            MainMenuAdapter adapter = this.menuAdapter;
            if (adapter != null) {
                index0 = adapter.findFocusedIndex();
            }
        }

        this.menuGridView.setSelectedPosition(index0);
        ViewGroup.LayoutParams lp = this.menuContainer.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(this.menuWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp.width = this.menuWidth;
        }
        this.menuContainer.setLayoutParams(lp);
        this.menuGridView.setVisibility(View.VISIBLE);
        // The grid takes focus itself only when ChannelGroupManager has no groups.
        if (!ChannelGroupManager.getInstance().hasGroups()) {
            this.menuGridView.requestFocus();
        }

        boolean result = switchMenu(MENU_TYPE_CHANNEL);
        // Only openType 3, 6 and 7 report "其他"; every other value, including 0 after
        // "currentPlay", reports "OK键".
        int type = this.openType;
        if (type == 7) {
            TeaEvents.reportChannelMenuShown("其他");
        } else if (type == 6) {
            TeaEvents.reportChannelMenuShown("其他");
        } else if (type == 3) {
            TeaEvents.reportChannelMenuShown("其他");
        } else {
            TeaEvents.reportChannelMenuShown("OK键");
        }
        return result;
    }

    /**
     * Binds the views from rootView and seeds the tip texts; a tip click collapses the menu and
     * forwards the click to the current child, which must be set by then.
     */
    public final void initUI() {
        this.menuGridView = (VerticalGridView) findView(this.rootView, R.id.vgv_main_menu);
        this.menuContainer = (FrameLayout) findView(this.rootView, R.id.frame_main_menu_container);
        this.tipRightImage = (ImageView) findView(this.rootView, R.id.iv_tip_right);
        this.tipRightLayout = (RelativeLayout) findView(this.rootView, R.id.relative_tip_right);
        this.discoveryTipLayout = (LinearLayout) findView(this.rootView, R.id.tv_discovery_tip);
        this.rightTopTipView = (TextView) findView(this.rootView, R.id.tv_right_top_tip);
        this.rightBottomTipView = (TextView) findView(this.rootView, R.id.tv_right_bottom_tip);
        this.clockView = (TvLiveClock) findView(this.rootView, R.id.textview_time);
        this.rightTopTipView.setText(getString(R.string.back_play));
        this.rightBottomTipView.setText(getString(R.string.appointment));
        this.tipRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapseMenu();
                currentFragment.onTipClick(view);
            }
        });
    }

    public boolean isPendingFlag() {
        return pendingFlag;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public final void prepareTipAnimation() {
        Animation animation = new TranslateAnimation(0.0f, -10.0f, 0.0f, 0.0f);
        animation.setDuration(300L);
        animation.setRepeatCount(4);
        animation.setRepeatMode(Animation.REVERSE);
    }

    /**
     * Hides both background layers and detaches the image view, so the next showBgImage attaches
     * it again.
     */
    public void hideBackground() {
        bgImageContainer.setVisibility(View.GONE);
        bgImageContainer.removeAllViews();
        centerBgView.setVisibility(View.GONE);
    }

    /**
     * Reloads the menu items and keeps the selection on the previously selected
     * item; the member item is matched by id since its icon depends on login.
     */
    public void refreshMenuSkin() {
        try {
            // The old selection is captured before menuItems is cleared. After the reload, the
            // loop picks the first item that is either the member item, when the member item was
            // selected, or a non-member item with the same normal icon. Position stays 0 when
            // nothing matches. Any throw, such as an out-of-range selection, is swallowed.
            MenuItem selectedItem = menuItems.get(menuGridView.getSelectedPosition());
            menuItems = null;
            menuAdapter.setData(loadMenuItems());
            int position = 0;
            for (int i = 0; i < menuItems.size(); i++) {
                if (menuItems.get(i).menuId != MENU_TYPE_MEMBER && selectedItem.normalIconRes == menuItems.get(i).normalIconRes
                        || menuItems.get(i).menuId == MENU_TYPE_MEMBER && selectedItem.menuId == MENU_TYPE_MEMBER) {
                    position = i;
                    break;
                }
            }
            // Moves the selection to the matched row, then redraws every row so onHolderBound
            // re-applies the highlight for the new selection.
            menuGridView.setSelectedPosition(position);
            menuAdapter.notifyDataSetChanged();
        } catch (Throwable ignore) {
        }
    }

    /**
     * Removes only tipAnimRunnable; the one-shot runnable posted by scheduleTipAnimation is a
     * separate object and stays queued.
     */
    public void cancelTipAnimation() {
        mainHandler.removeCallbacks(tipAnimRunnable);
    }

    /**
     * Moves the tip image 10 pixels right and back, 300 ms per leg; a repeat count of 4 in reverse
     * mode gives five legs, about 1500 ms in all.
     */
    public final void startTipAnimation() {
        final Animation animation = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
        animation.setDuration(300L);
        animation.setRepeatCount(4);
        animation.setRepeatMode(Animation.REVERSE);
        tipRightImage.startAnimation(animation);
    }

    /**
     * Swaps the back-play texts and arrow for the discovery hint and fades the tip panel in.
     */
    public void showDiscoveryTip() {
        rightTopTipView.setVisibility(View.INVISIBLE);
        rightBottomTipView.setVisibility(View.INVISIBLE);
        tipRightImage.setVisibility(View.INVISIBLE);
        discoveryTipLayout.setVisibility(View.VISIBLE);
        ViewAnimationUtils.fadeIn(tipRightLayout);
    }

    /**
     * Shows the grid, widens the container and shows the arrow tip with both text lines hidden,
     * since both texts are empty.
     */
    public final void showMenuList() {
        menuGridView.setVisibility(View.VISIBLE);
        ViewAnimationUtils.animateWidthTo(menuContainer, menuWidth);
        showRightTip("", "");
    }

    /**
     * Skipped until the fragment has been hidden or stopped once.
     */
    public void onChannelMenuSelected() {
        if (firstShow) {
            return;
        }
        updatePlayState();
    }

    /**
     * Acts only while attached and showing; the back-play tip appears only when the channel page
     * is current and focus sits in the content rather than in the grid.
     */
    public void updateRightTip() {
        if (isAdded() && isShowing()) {
            if (currentFragment instanceof ChannelMenuFragment && !menuGridView.hasFocus()) {
                showRightTip(getString(R.string.back_play), getString(R.string.appointment));
            } else {
                showRightTip("", "");
            }
        }
    }

    /**
     * Waits one second, then animates the tip and sets tipAnimated.
     */
    public final void scheduleTipAnimation() {
        if (!tipAnimated) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    prepareTipAnimation();
                    startTipAnimation();
                    tipAnimated = true;
                }
            }, 1000L);
        }
    }

    /**
     * Runs only while the menu has shown nothing or the channel page.
     */
    public void onResumeShow() {
        if (resumeRefreshDisabled) {
            return;
        }
        int menuId = this.currentMenuId;
        if (menuId != -1 && menuId != 0) {
            return;
        }
        updatePlayState();
    }

    public final void clearFocusFlag() {
        useAdapterFocus = false;
    }

    /**
     * rootView is inflated and scaled once and kept when the view is recreated; reporting, handler
     * setup, initMenu and showMenu run on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_menu_fragment, null);
            ScreenAdapter.getInstance().scaleView(rootView);
            FrameLayout adLayout = (FrameLayout) findView(rootView, R.id.frame_ad);
            bgImageContainer = (FrameLayout) findView(rootView, R.id.frame_iv_bg);
            centerBgView = findView(rootView, R.id.v_center_bg);
            childFragmentManager = getChildFragmentManager();
            initUI();
        }
        PageReporter.getInstance(context).report(PageReporter.EVENT_TYPE, PageReporter.EVENT_NAME);
        initMessageHandler();
        initMenu();
        showMenu();
        return rootView;
    }

    /**
     * Undoes the receiver registration made in initMenu.
     */
    @Override
    public void onDestroyView() {
        MenuTipManager.getInstance().dismiss();
        clearFocusFlag();
        super.onDestroyView();
        if (coinTipReceiver != null) {
            LocalBroadcastHelper.getInstance(context).unregisterReceiver(coinTipReceiver);
        }
        if (skinRefreshReceiver != null) {
            LocalBroadcastHelper.getInstance(context).unregisterReceiver(skinRefreshReceiver);
        }
    }

    /**
     * Any hide change clears firstShow. On unhide showMenu runs again, and when it returns false
     * no show transaction happened, so the current child is told it is visible directly.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        this.firstShow = false;
        if (hidden) {
            isShowing = false;
            MenuTipManager.getInstance().dismiss();
            clearFocusFlag();
            BaseFragment2 current = currentFragment;
            if (current != null) {
                current.onHiddenChanged(true);
            }
        } else {
            PageReporter.getInstance(context).report(PageReporter.EVENT_TYPE, PageReporter.EVENT_NAME);
            isShowing = true;
            clockView.refreshTime();
            if (!showMenu()) {
                BaseFragment2 current = currentFragment;
                if (current != null) {
                    current.onHiddenChanged(false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        if (!isHidden()) {
            isShowing = true;
        }
        // Only the first resume refreshes the play state; later shows go through onHiddenChanged.
        if (firstShow) {
            onResumeShow();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        firstShow = false;
        isShowing = false;
        clearFocusFlag();
        super.onStop();
    }

    /**
     * Example: id 3 gives "tvlive:menu:3"; switchMenu looks children up by this tag, so it adds at
     * most one child per menu id.
     */
    public static String menuTag(int menuId) {
        return "tvlive:menu:" + menuId;
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    /**
     * Sets the name used in page-view reports; an unknown type leaves pageName unchanged.
     */
    public void setTitleByType(int type) {
        switch (type) {
            case MENU_TYPE_CHANNEL:
                this.pageName = "频道";
                return;
            case MENU_TYPE_DOWNLOAD:
                this.pageName = "手机下载";
                return;
            case MENU_TYPE_SETTING:
                this.pageName = "设置";
                return;
            case MENU_TYPE_MEMBER:
                this.pageName = "个人中心";
                return;
            case MENU_TYPE_CUSTOM:
                this.pageName = "自建频道";
                return;
            case MENU_TYPE_VOICE:
                this.pageName = "语音";
                return;
            case MENU_TYPE_CONTACT:
                this.pageName = "联系我们";
                return;
            case MENU_TYPE_MINI_PLAY:
                this.pageName = "小剧场";
                return;
            case MENU_TYPE_PRODUCT:
                this.pageName = "产品页";
                return;
            case MENU_TYPE_ACTIVITY:
                this.pageName = "活动页";
                return;
        }
    }

    /**
     * Only the member and product ids get an image. With config loaded the URL is shown at once;
     * otherwise it loads first, and success or failure posts the image, with a null URL and only
     * the placeholder after a failure.
     */
    public void loadMenuBackground(final int menuId) {
        BgConfigManager manager = BgConfigManager.getInstance();
        if (manager.isLoaded()) {
            if (menuId == MENU_TYPE_MEMBER) {
                showBgImage(manager.getMemberBgUrl(), 0, true);
            } else if (menuId == MENU_TYPE_PRODUCT) {
                showBgImage(manager.getProductBgUrl(), R.drawable.bg_product, true);
            }
        } else {
            manager.load(new BgConfigManager.Callback() {
                @Override
                public void onFailed() {
                    if (menuId == MENU_TYPE_MEMBER) {
                        showBgImage(null, 0, false);
                    } else if (menuId == MENU_TYPE_PRODUCT) {
                        showBgImage(null, R.drawable.bg_product, false);
                    }
                }

                @Override
                public void onLoaded(BgConfigEntity entity) {
                    if (menuId == MENU_TYPE_MEMBER) {
                        showBgImage(entity.getMember_center_bg_3(), 0, false);
                    } else if (menuId == MENU_TYPE_PRODUCT) {
                        showBgImage(entity.getProduct_bg_3_1(), R.drawable.bg_product, false);
                    }
                }
            });
        }
    }

    /**
     * Hides the image layer and shows a fixed drawable on the center view instead.
     */
    public void showCenterBackground(int resId) {
        bgImageContainer.setVisibility(View.GONE);
        bgImageContainer.removeAllViews();
        centerBgView.setBackgroundResource(resId);
        centerBgView.setVisibility(View.VISIBLE);
    }

    public final boolean switchMenu(int menuId) {
        return switchMenu(menuId, "");
    }

    /**
     * The posted runnable runs after the current event, reselects the adapter's focused row when
     * that flag is set and returns focus to the grid; showMenuList reopens the width at once.
     */
    @Override
    public void onContentBack() {
        menuGridView.post(new Runnable() {
            @Override
            public void run() {
                if (useAdapterFocus) {
                    menuGridView.setSelectedPosition(menuAdapter.findFocusedIndex());
                }
                menuGridView.requestFocus();
            }
        });
        showMenuList();
    }

    /**
     * Removing before posting keeps at most one pending run, so repeated calls push the animation
     * one second past the last call.
     */
    public void restartTipAnimation() {
        mainHandler.removeCallbacks(tipAnimRunnable);
        mainHandler.postDelayed(tipAnimRunnable, 1000L);
    }

    /**
     * Sets pageName and returns a new child for the id, or null for an unknown id, which makes
     * switchMenu return false.
     */
    public final Fragment createFragmentForType(int type) {
        setTitleByType(type);
        switch (type) {
            case MENU_TYPE_CHANNEL:
                return ChannelMenuFragment.newInstance();
            case MENU_TYPE_MEMBER:
                return MemberCenterFragment.newInstance();
            case MENU_TYPE_DOWNLOAD:
                return DrainageDialogFragment.newInstance();
            case MENU_TYPE_CUSTOM:
                return CustomChannelFragment.newInstance();
            case MENU_TYPE_SETTING:
                return SettingCenterFragment.newInstance();
            case MENU_TYPE_CONTACT:
                return ContactUsFragment.newInstance();
            case MENU_TYPE_VOICE:
                return VoiceDialogFragment.newInstance();
            case MENU_TYPE_PRODUCT:
                return ProductFragment.newInstance();
            case MENU_TYPE_MINI_PLAY:
                return MiniTheaterFragment.newInstance();
            case MENU_TYPE_ACTIVITY:
                return ActivityFragment.newInstance();
            default:
        }
        return null;
    }

    public void setMenuArgs(String[] menuArgs) {
        this.menuArgs = menuArgs;
    }

    /**
     * Only visibility changes here, not the text: both strings empty hides both lines, any other
     * pair shows the texts set in initUI. Neither argument may be null, since equals is called on
     * each.
     */
    public void showRightTip(String topTip, String bottomTip) {
        ImageLoader.loadImage(context, R.drawable.main_menu_right_tip, tipRightImage);
        discoveryTipLayout.setVisibility(View.GONE);
        tipRightImage.setVisibility(View.VISIBLE);
        if (topTip.equals("") && bottomTip.equals("")) {
            rightTopTipView.setVisibility(View.INVISIBLE);
            rightBottomTipView.setVisibility(View.INVISIBLE);
        } else {
            rightTopTipView.setVisibility(View.VISIBLE);
            rightBottomTipView.setVisibility(View.VISIBLE);
        }
        ViewAnimationUtils.fadeIn(tipRightLayout);
    }

    /**
     * Removing message 1 drops any pending focus switch so the click switches at once; a member
     * center page is told of the click even when the page did not change.
     */
    @Override
    public void onItemClick(View view, int position, BaseAdapter2.ItemHolder holder, Object item) {
        if (item == null) {
            return;
        }
        clearFocusFlag();
        MenuItem menuItem = (MenuItem) item;
        messageHandler.removeMessages(1);
        if (switchMenu(menuItem.menuId)) {
            setMenuArgs(null);
        }
        BaseFragment2 current = currentFragment;
        if (current != null && current instanceof MemberCenterFragment) {
            ((MemberCenterFragment) current).onMenuClick();
        }
    }

    /**
     * Example: {"7"} gives "免广告"; an unparsable id, or an id with no case such as 8, gives "未知".
     */
    public static String selfBuildLabel(String[] args) {
        if (args != null && args.length > 0) {
            int menuId = -1;
            try {
                menuId = Integer.parseInt(args[0]);
            } catch (Throwable ignore) {
            }
            switch (menuId) {
                case MENU_TYPE_CHANNEL:
                    return "电视";
                case MENU_TYPE_MEMBER:
                    return "金币";
                case MENU_TYPE_DOWNLOAD:
                    return "手机版下载";
                case MENU_TYPE_CUSTOM:
                    return "自建";
                case MENU_TYPE_SETTING:
                    return "设置中心";
                case MENU_TYPE_CONTACT:
                    return "联系我们";
                case MENU_TYPE_VOICE:
                    return "语音";
                case MENU_TYPE_PRODUCT:
                    return "免广告";
                case MENU_TYPE_ACTIVITY:
                    return "活动";
                default:
                    break;
            }
        }
        return "未知";
    }

    /**
     * Each focus gain cancels the pending switch and posts a new one 80 ms later, so while
     * scrolling quickly only the row where focus rests switches the page. On focus loss a row
     * keeps its highlight if it is still the selected one.
     */
    @Override
    public void onItemFocus(View view, BaseAdapter2.ItemHolder holder, Object item, int position, boolean hasFocus) {
        if (holder != null && item != null) {
            if (hasFocus) {
                messageHandler.removeMessages(1);
                clearFocusFlag();
                // switch the content page shortly after the focus settles
                Message message = messageHandler.obtainMessage();
                message.what = 1;
                message.arg1 = ((MenuItem) item).menuId;
                messageHandler.sendMessageDelayed(message, 80L);
                MainMenuAdapter.MenuViewHolder viewHolder = (MainMenuAdapter.MenuViewHolder) holder;
                viewHolder.itemView.setBackgroundResource(R.drawable.bg_btn_press);
                MainMenuAdapter adapter = menuAdapter;
                adapter.updateItemView(viewHolder, (MenuItem) adapter.getItem(position), true);
            } else {
                MainMenuAdapter.MenuViewHolder viewHolder = (MainMenuAdapter.MenuViewHolder) holder;
                viewHolder.itemView.setBackgroundResource(R.color.white_0);
                MainMenuAdapter adapter = menuAdapter;
                adapter.updateItemView(viewHolder, (MenuItem) adapter.getItem(position), position == menuGridView.getSelectedPosition());
            }
        }
    }

    @Override
    public boolean onItemKey(View view, BaseAdapter2.ItemHolder holder, int direction) {
        // Direction 2 moves focus into the content and consumes the key; other directions are left
        // to the default handling.
        if (direction == 2) {
            focusContent();
            return true;
        }
        return false;
    }

    @Override
    public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        menuAdapter.notifyItemsChanged(position);
    }

    /**
     * Steps in order: report time on the previous page, record the id, run the channel or leave
     * hook, then either update args on the current page and return false, or hide it, set the
     * background, and show or create the tagged child.
     */
    public final boolean switchMenu(int menuId, String args) {
        if (pageStartTime >= 0L && !TextUtils.isEmpty(pageName)) {
            TeaEvents.reportPageView(pageName, System.currentTimeMillis() - pageStartTime);
        }
        // currentMenuId is recorded even when the page does not change.
        this.currentMenuId = menuId;
        if (menuId == MENU_TYPE_CHANNEL) {
            onChannelMenuSelected();
        } else {
            onMenuLeave();
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        String tag = menuTag(menuId);
        Fragment fragment = childFragmentManager.findFragmentByTag(tag);
        BaseFragment2 current = currentFragment;
        if (current != null) {
            if (current == fragment) {
                current.setArgs(args);
                return false;
            }
            notifyProductHidden();
            transaction.hide(currentFragment);
            // The hide is committed in its own transaction, and a fresh one is started for showing
            // or adding the next child.
            transaction.commitAllowingStateLoss();
            transaction = childFragmentManager.beginTransaction();
            setTitleByType(menuId);
        }
        if (menuId == MENU_TYPE_MINI_PLAY) {
            showCenterBackground(R.drawable.bg_mini_menu);
        } else if (menuId == MENU_TYPE_MEMBER) {
            loadMenuBackground(menuId);
        } else if (menuId == MENU_TYPE_PRODUCT) {
            TeaEvents.reportVipMenuShow(PageTracker.getInstance().getReportName(), "");
            loadMenuBackground(menuId);
        } else if (menuId == MENU_TYPE_VOICE) {
            showCenterBackground(R.drawable.bg_member);
        } else {
            hideBackground();
        }
        if (fragment instanceof BaseFragment2) {
            ((BaseFragment2) fragment).setArgs(args);
            transaction.show(fragment);
        } else {
            fragment = createFragmentForType(menuId);
            setTitleByType(menuId);
            if (!(fragment instanceof BaseFragment2)) {
                return false;
            }
            ((BaseFragment2) fragment).setArgs(args);
            transaction.add(R.id.frame_menu_content_container, fragment, tag);
        }
        // commitAllowingStateLoss lets the switch go through even after the host has saved its
        // state.
        transaction.commitAllowingStateLoss();
        currentFragment = (BaseFragment2) fragment;
        // Restarts the timer that the next switch reports.
        pageStartTime = System.currentTimeMillis();
        return true;
    }

    /**
     * With immediately the image is shown in the current call; otherwise the same steps are posted
     * to the main thread. The image view is added only when unattached, so repeat calls reuse it,
     * and any throw is logged.
     */
    public final void showBgImage(final String url, final int placeholderRes, boolean immediately) {
        try {
            if (immediately) {
                centerBgView.setVisibility(View.GONE);
                bgImageContainer.setVisibility(View.VISIBLE);
                ensureBgImageView();
                if (bgImageRef.get().getParent() == null) {
                    bgImageContainer.addView(bgImageRef.get());
                }
                loadBgImage(url, placeholderRes, bgImageRef.get());
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        centerBgView.setVisibility(View.GONE);
                        bgImageContainer.setVisibility(View.VISIBLE);
                        ensureBgImageView();
                        if (((ImageView) bgImageRef.get()).getParent() == null) {
                            bgImageContainer.addView((View) bgImageRef.get());
                        }
                        loadBgImage(url, placeholderRes, (ImageView) bgImageRef.get());
                    }
                });
            }
        } catch (Throwable e) {
            Logger.error("MainMenuFragment", "", e);
        }
    }

    public final void loadBgImage(String url, int placeholderRes, ImageView view) {
        Context context = getContext();
        ImageLoadConfig options = ImageLoadConfig.create();
        options.setPlaceholder(Integer.valueOf(placeholderRes));
        // RGB_565 uses 2 bytes per pixel instead of 4; a 1920x1080 image takes about 4.1 MB
        // instead of 8.3 MB.
        options.decodeFormat = DecodeFormat.PREFER_RGB_565;
        GlideImageLoader.load(context, url, view, options);
    }

    public void updatePlayState() {
    }

    /**
     * The skin action rebuilds the menu at once; any other action it receives, such as the
     * login-info one, rebuilds it 500 ms later on the main looper.
     */
    public class SkinRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            String action = intent.getAction();
            if ("com.ralredor.base.REFRESH_MENU_SKIN".equals(action)) {
                refreshMenuSkin();
                return;
            }

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMenuSkin();
                }
            }, 500L);
        }
    }

    /**
     * Sets a coin tip on the member row when the intent reports coins and the row has none, using
     * the configured text or the fallback string, and clears it when coins are gone. Only that row
     * is redrawn, and the loop ends at the first member row.
     */
    public class CoinTipReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            boolean hasTempCoin = intent.getBooleanExtra("param_has_temp_coin", false);
            if (menuItems != null && menuAdapter != null) {
                for (MenuItem menuItem : menuItems) {
                    if (menuItem.menuId == MENU_TYPE_MEMBER) {
                        String oldTip = menuItem.tipText;
                        if (hasTempCoin && StringUtils.isEmpty(oldTip)) {
                            String tip = GlobalSwitchConfig.getInstance(MainMenuFragment.this.context).getCoinTipConfig();
                            menuItem.tipText = StringUtils.isEmpty(tip) ? getResources().getString(R.string.coin_right_tip) : tip;
                            menuAdapter.notifyItemChanged(menuItems.indexOf(menuItem));
                        } else if (!hasTempCoin && !StringUtils.isEmpty(oldTip)) {
                            menuItem.tipText = null;
                            menuAdapter.notifyItemChanged(menuItems.indexOf(menuItem));
                        }

                        return;
                    }
                }
            }
        }
    }

    /**
     * Row data for one menu entry; normalIcon and selectedIcon start at -1 and are set only for
     * the mini-play row, apart from the resource icon fields.
     */
    public static class MenuItem {
        public int menuId;
        public int normalIconRes;
        public int selectedIconRes;
        public String skinType1;
        public String skinType2;
        public String skinType3;
        public String subtitle;
        public String subtitle2;
        public String tipText;
        public String title;
        public int normalIcon;
        public int selectedIcon;

        public MenuItem() {
            this.normalIcon = -1;
            this.selectedIcon = -1;
        }
    }
}
