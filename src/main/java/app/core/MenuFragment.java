/*
 * Full-screen dialog menu for a live player, with two rows. The bottom row holds five tabs:
 * favorite, source, screen stretch, decoder and more. The child row is rebuilt from the player's
 * current state each time a tab gains focus. A child click runs handleMenuClick, which acts
 * through the LivePlayer callback, PluginManager or the favorites store and updates the visible
 * item views in place. A Handler message with code 3 closes the dialog after 20 seconds without
 * interaction, and focus changes, clicks and onResume push that deadline back. One static instance
 * is reused by newInstance until onDismiss clears it along with the callback.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.newlive.entity.MenuSimpleData;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends BaseDialogFragment {
    // region 变量声明

    public HorizontalGridView bottomGrid;
    public HorizontalGridView childGrid;
    /**
     * Bottom tab whose title currently carries the selected style. It is -1 until a child item
     * first gains focus, and un-styling index -1 finds no view and does nothing.
     */
    public int lastBottomIndex = -1;

    /**
     * Shared instance returned by newInstance. It is reset to null by clearReferences when the
     * dialog is dismissed.
     */
    public static MenuFragment instance;
    /**
     * Index of the child item marked as current. buildMenuItems writes it, and refreshChildMenu
     * reads it to place the child selection.
     */
    public int childSelection = 0;

    /**
     * Set while an update check is in flight, so repeated clicks start no second check. Both
     * result callbacks reset it.
     */
    public boolean checkingUpdate;
    public boolean uploading = false;
    public long lastUploadTime = -1L;

    public DelegateRecyclerAdapter childAdapter;
    /**
     * Data behind the child row. While it is null, refreshChildMenu treats the child grid as not
     * yet set up.
     */
    public MenuAdapter childDataAdapter = null;
    public Handler handler;
    public LivePlayer menuCallback;

    // endregion 变量声明


    // region 提取方法

    public final void initHandler() {
        // Only message code 3 is handled, and it closes the dialog. scheduleTimeout posts it, and
        // onDismiss removes it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 3) {
                    closeDialog();
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Maps the saved decoder to a child index: system is 1, DSJ hardware is 2, DSJ software is 3,
     * and any other value is 0. applyDecoderChoice uses the same index-to-type mapping.
     */
    public final int currentDecoderIndex() {
        DecoderType decoderTag = PluginManager.getCurrentDecoder();
        return decoderTag == DecoderType.SYSTEM_DECODER ? 1 :
                decoderTag == DecoderType.DSJ_HARDWARE ? 2 : decoderTag == DecoderType.DSJ_SOFTWARE ? 3 : 0;
    }

    @androidx.annotation.NonNull
    public final List<MenuSimpleData> buildMenuItems() {
        List<MenuSimpleData> list = new ArrayList<>();
        // Without a player callback the child row gets an empty list.
        if (menuCallback == null) {
            return list;
        }
        LivePlayer dsjBaseController = menuCallback;
        // Reset so that the favorite and more tabs, which have no current item, select their first
        // entry.
        childSelection = 0;
        int bottomIndex = bottomGrid.getSelectedPosition();
        if (bottomIndex == 0) {
            // The favorite tab has a single item whose icon and label reflect whether the playing
            // channel is already a favorite.
            ChannelGroupOuterClass.Channel channel = dsjBaseController.getPlayingChannel();
            boolean channelExisted = FavoriteChannels.getInstance().contains(channel);
            int iconRes = channelExisted ? R.drawable.ic_menu_collect_sure : R.drawable.ic_menu_collect_empty;
            MenuSimpleData dataCollect = new MenuSimpleData(true, channelExisted ? "已收藏" : "收藏");
            dataCollect.setResource(iconRes);
            list.add(dataCollect);
        } else if (bottomIndex == 1) {
            List<StreamItem> streamQualities = dsjBaseController.getPlayQualities();
            // The current stream index from PluginManager marks which quality item is selected.
            childSelection = PluginManager.getCurrentStreamIndex();
            for (int i = 0; i < streamQualities.size(); i++) {
                StreamItem quality = streamQualities.get(i);
                String name = quality.getName();
                // A non-empty suffix is appended in parentheses. For example, name "HD" with
                // suffix "2" becomes "HD(2)".
                if (!TextUtils.isEmpty(quality.getSuffix())) {
                    name = String.format("%s(%s)", quality.getName(), quality.getSuffix());
                }
                list.add(new MenuSimpleData(childSelection == i, name));
            }
        } else if (bottomIndex == 2) {
            String[] displays = getContext().getResources().getStringArray(R.array.setting_display);
            // The display-mode value is used directly as an index into the setting_display array.
            childSelection = dsjBaseController.getDisplayMode();
            for (int i = 0; i < displays.length; i++) {
                list.add(new MenuSimpleData(childSelection == i, displays[i]));
            }
        } else if (bottomIndex == 3) {
            String[] decodes = getContext().getResources().getStringArray(R.array.setting_decoder);
            childSelection = currentDecoderIndex();
            for (int i = 0; i < decodes.length; i++) {
                list.add(new MenuSimpleData(childSelection == i, decodes[i]));
            }
        } else if (bottomIndex == 4) {
            // The more tab lists three fixed actions. None is marked current, and handleMenuClick
            // dispatches on their positions 0 to 2.
            String[] moreItems = {"检查升级", "清除缓存", "全局解码"};
            for (int i = 0; i < moreItems.length; i++) {
                String content = moreItems[i];
                list.add(new MenuSimpleData(false, content));
            }
        }
        return list;
    }

    @androidx.annotation.NonNull
    public final List<String> buildBottomTitles() {
        // The insertion order defines tab indexes 0 to 4. buildMenuItems and handleMenuClick both
        // branch on these indexes.
        return new ArrayList<String>() {
            {
                add("收藏");
                add("换源");
                add("屏幕拉伸");
                add("解码方式");
                add("更多");
            }
        };
    }

    public final void setupChildGrid() {
        childGrid.setNumRows(1);
        childGrid.setGravity(Gravity.CENTER);
        childGrid.setHorizontalSpacing(ScreenAdapter.getInstance().scale(40));

        // The data adapter is created once and kept across calls. A new delegate adapter wraps it
        // on each setup.
        if (childDataAdapter == null) {
            childDataAdapter = new MenuAdapter(new MenuChildAdapter());
        }

        childAdapter = new DelegateRecyclerAdapter(childDataAdapter);
        childAdapter.setCallbacks(new DelegateRecyclerAdapter.AdapterCallbacks() {

            @Override
            public void onHolderBound(@NonNull DelegateRecyclerAdapter.ItemViewHolder itemViewHolder) {
                super.onHolderBound(itemViewHolder);
                itemViewHolder.itemView.setOnClickListener(v -> {
                    // A click first restarts the auto-close countdown and then performs the
                    // action.
                    scheduleTimeout();
                    handleMenuClick();
                });
                itemViewHolder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        // Focus moving into the child row restores the selected style on the tab
                        // that owns these items.
                        updateBottomFocus();
                        scheduleTimeout();
                    }
                });
            }
        });
        childGrid.setAdapter(childAdapter);
    }

    public final void setupBottomGrid() {
        bottomGrid.setNumRows(1);
        bottomGrid.setGravity(Gravity.CENTER);
        MenuAdapter menuAdapter = new MenuAdapter(new MenuTitleAdapter());
        // Loads the five titles from buildBottomTitles into the title adapter.
        menuAdapter.setData(0, buildBottomTitles());
        DelegateRecyclerAdapter bottomAdapter = new DelegateRecyclerAdapter(menuAdapter);
        bottomAdapter.setCallbacks(new DelegateRecyclerAdapter.AdapterCallbacks() {

            @Override
            public void onHolderBound(@NonNull DelegateRecyclerAdapter.ItemViewHolder holder) {
                super.onHolderBound(holder);
                holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Only gaining focus matters here. Losing focus leaves the title as it is.
                        if (!hasFocus) {
                            return;
                        }
                        scheduleTimeout();
                        // Rebuilds the child row for the tab that now has focus.
                        refreshChildMenu();

                        // A focused tab shows white text without its underline. updateBottomFocus
                        // restores the underline and highlight color once focus moves down to the
                        // child row.
                        View line = v.findViewById(R.id.item_menu_title_line);
                        if (line != null && line.isShown()) {
                            line.setVisibility(View.GONE);
                            ((TextView) v.findViewById(R.id.item_menu_title_tv)).setTextColor(0xffffffff);
                        }
                    }
                });
            }
        });
        bottomGrid.setAdapter(bottomAdapter);
        // Gives the tab row initial focus, so a tab's focus callback builds the first child list.
        bottomGrid.requestFocus();
    }


    public void clearReferences() {
        menuCallback = null;
        instance = null;
    }

    public final void switchSetting() {
        // Increments the restore counter before asking the launcher helper to restart the app.
        int restoreTimes = UsageStatsStore.getInstance().getRestoreTimes();
        UsageStatsStore.getInstance().setRestoreTimes(restoreTimes + 1);
        LauncherIntents.restartApp(context, getActivity());
    }

    public final void refreshChildMenu() {
        // The child grid is set up lazily on the first tab focus.
        if (childDataAdapter == null) {
            setupChildGrid();
        }
        childDataAdapter.clear();
        // buildMenuItems must run before setSelectedPosition, because it also sets childSelection.
        childDataAdapter.setData(0, buildMenuItems());
        childAdapter.notifyDataSetChanged();
        childGrid.setSelectedPosition(childSelection);
    }

    public final void scheduleTimeout() {
        // Removing before sending keeps at most one close pending. For example, a focus change at
        // 5 s moves the close from its old deadline to 25 s.
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 20 * 1000);
    }

    // endregion 提取方法


    // region 事件方法

    public final void handleMenuClick() {
        LivePlayer controller = menuCallback;
        // Clicks are ignored while the player has a panel showing or no callback is set.
        if (controller == null || controller.isPanelShowing()) {
            return;
        }
        int bottomIndex = bottomGrid.getSelectedPosition();
        int childIndex = childGrid.getSelectedPosition();
        RecyclerView.LayoutManager layoutManager = childGrid.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // The favorite and more tabs have no current item, so their previous position stays 0.
        int selectedPosition = 0;
        if (bottomIndex == 1) {
            selectedPosition = PluginManager.getCurrentStreamIndex();
        } else if (bottomIndex == 2) {
            selectedPosition = controller.getDisplayMode();
        } else if (bottomIndex == 3) {
            selectedPosition = currentDecoderIndex();
        }

        // For the source, stretch and decoder tabs, clicking the item that is already current does
        // nothing.
        if (bottomIndex > 0 && bottomIndex < 4 && selectedPosition == childIndex) {
            return;
        }

        if (bottomIndex < 4) {
            // The check image is hidden on the old item before it is shown on the new one. On the
            // favorite tab both positions are 0, so the image ends up visible.
            View olderView = layoutManager.findViewByPosition(selectedPosition);
            if (olderView != null && olderView.isShown()) {
                ((ImageView) olderView.findViewById(R.id.item_menu_child_img)).setVisibility(View.GONE);
            }
            View view = layoutManager.findViewByPosition(childIndex);
            if (view != null && view.isShown()) {
                ((ImageView) view.findViewById(R.id.item_menu_child_img)).setVisibility(View.VISIBLE);
            }
        }

        if (bottomIndex == 0) {
            ChannelGroupOuterClass.Channel channel = controller.getPlayingChannel();
            FavoriteChannels barFavoriteChannels = FavoriteChannels.getInstance();
            boolean favoriteExisted = barFavoriteChannels.contains(channel);
            // Toggles membership of the playing channel in the favorites store.
            if (favoriteExisted) {
                barFavoriteChannels.remove(channel);
            } else {
                barFavoriteChannels.add(channel);
            }
            // Chooses the icon for the new state, which is the inverse of favoriteExisted, and
            // patches the visible item without rebuilding the list.
            int iconRes = favoriteExisted ? R.drawable.ic_menu_collect_empty : R.drawable.ic_menu_collect_sure;
            View child = layoutManager.findViewByPosition(childIndex);
            if (child == null) {
                return;
            }
            ImageView imageView = (ImageView) child.findViewById(R.id.item_menu_child_img);
            if (imageView != null) {
                imageView.setImageResource(iconRes);
            }
            TextView textView = (TextView) child.findViewById(R.id.item_menu_child_content);
            if (textView != null) {
                textView.setText(favoriteExisted ? "收藏" : "已收藏");
            }
        } else if (bottomIndex == 1) {
            // Switches to the chosen stream by its index in the quality list.
            controller.scrollChannel(childIndex);
        } else if (bottomIndex == 2) {
            // For DSJ live channels, the chosen mode is saved with the channel only when it
            // differs from the configured global display mode. Otherwise the channel is saved
            // without a mode.
            if (ChannelUtils.isDsjLive(LivePlayer.getCurrentChannel())) {
                if (childIndex != AppConfig2.getInstance().getDisplayMode()) {
                    ChannelHistoryStore.getInstance(context).saveChannel(LivePlayer.getCurrentChannel(), childIndex);
                } else {
                    ChannelHistoryStore.getInstance(context).saveChannel(LivePlayer.getCurrentChannel());
                }
            }
            controller.setVideoRatio(childIndex);
            String[] displays = context.getResources().getStringArray(R.array.setting_display);
            // Bounds check before the index is used to look up the mode label that is reported.
            if (childIndex < displays.length && childIndex >= 0) {
                UmengEventTracker.reportEventWithValue(context, "setting_display_mode", displays[childIndex]);
            }
        } else if (bottomIndex == 3) {
            // Applies the decoder first, then reports the label for the same index, with the same
            // bounds check.
            applyDecoderChoice(childIndex);
            String[] decodes = context.getResources().getStringArray(R.array.setting_decoder);
            if (childIndex < decodes.length && childIndex >= 0) {
                UmengEventTracker.reportEventWithValue(context, "setting_decoder", decodes[childIndex]);
            }
        } else if (bottomIndex == 4) {
            // Positions follow the fixed more list: 0 checks for updates, 1 starts the restore
            // confirmation, and 2 opens the global decoder setting.
            if (childIndex == 0) {
                checkUpdate();
            } else if (childIndex == 1) {
                showFirstRestoreDialog();
            } else if (childIndex == 2) {
                showDecoderSetting();
            } else if (childIndex == 3) {
                if (uploading) {
                    Toast.makeText(context, "正在上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (this.lastUploadTime > 0 && SystemClock.uptimeMillis() - this.lastUploadTime < 2 * 60 * 1000) {
                    Toast.makeText(context, "日志已经上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                uploading = true;
                LogUploader.uploadDebugLogAsync(context, new LogUploader.UploadCallback() {
                    @Override
                    public void onResult(boolean success) {
                        uploading = false;
                        if (success) {
                            lastUploadTime = SystemClock.uptimeMillis();
                        }
                    }
                });
            }
        }
    }

    public final void updateBottomFocus() {
        int bottomIndex = bottomGrid.getSelectedPosition();
        // When the tab has changed, the old tab's highlight is cleared before the new one is
        // applied.
        if (bottomIndex != lastBottomIndex) {
            updateBottomTitleStyle(lastBottomIndex, false);
            lastBottomIndex = bottomIndex;
        }
        // Applied even when the tab has not changed, because focusing the tab cleared its
        // underline.
        updateBottomTitleStyle(bottomIndex, true);
    }

    public void showDecoderSetting() {
        // Opens the decoder setting dialog as a child of this fragment.
        DecoderSettingFragment.newInstance().show(getChildFragmentManager(), "decode");
    }

    public final void showSecondRestoreDialog() {
        // Second step of the restore confirmation. Only its confirm button triggers the counter
        // increment and app restart in switchSetting.
        CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(getString(R.string.recovery_factory_settings_confirm_content), getString(R.string.ok), getString(R.string.cancel));
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the choice on the second confirmation, where "1" means confirmed and "0"
                // means cancelled.
                UmengEventTracker.reportEventWithValue(context, "restore_confirm_second", "1");
                dialog.closeDialog();
                MenuFragment.this.switchSetting();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventTracker.reportEventWithValue(context, "restore_confirm_second", "0");
                dialog.closeDialog();
            }
        });
        dialog.setFocusPositive(false);
        dialog.show(getFragmentManager(), "confirm");
    }

    public final void showFirstRestoreDialog() {
        // First step of the restore confirmation. Its confirm button only opens the second dialog.
        CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(getString(R.string.recovery_factory_settings_content), getString(R.string.ok), getString(R.string.cancel));
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventTracker.reportEventWithValue(context, "restore_confirm_first", "1");
                dialog.closeDialog();
                MenuFragment.this.showSecondRestoreDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventTracker.reportEventWithValue(context, "restore_confirm_first", "0");
                dialog.closeDialog();
            }
        });
        dialog.setFocusPositive(false);
        dialog.show(getFragmentManager(), "pre");
    }

    public final void checkUpdate() {
        // Returns early while a check is running, so each click sequence starts at most one
        // request.
        if (checkingUpdate) {
            return;
        }
        checkingUpdate = true;
        UpdateChecker.check(context, new UpgradeCallback2() {
            @Override
            public void onFailure(Throwable th) {
                checkingUpdate = false;
                ToastUtils.showResToastDuration(context, R.string.check_update_failed, R.drawable.ic_negative);
            }

            @Override
            public void onSuccess(UpgradeResult t) {
                checkingUpdate = false;
                // A result that is not an AppUpdateInfo is reported like a failure.
                if (!(t instanceof AppUpdateInfo)) {
                    ToastUtils.showResToastDuration(context, R.string.check_update_failed, R.drawable.ic_negative);
                    return;
                }
                AppUpdateInfo info = (AppUpdateInfo) t;
                // Without a network URL, the returned message is shown as a toast. With one, the
                // info is handed to showUpdate.
                if (!URLUtil.isNetworkUrl(info.getUrl())) {
                    ToastUtils.showTextToast(context, info.getMsg(), R.drawable.ic_positive, 0.0f);
                } else {
                    MenuFragment.this.showUpdate(info);
                }
            }
        });
    }

    public static MenuFragment newInstance(LivePlayer callback) {
        // The instance is created and styled only once. Later calls only replace its player
        // callback.
        if (instance == null) {
            instance = new MenuFragment();
            instance.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        }
        instance.setMenuCallback(callback);
        return instance;
    }

    // endregion 事件方法


    // region setter、getter

    public void setMenuCallback(LivePlayer callback) {
        menuCallback = callback;
    }

    // endregion setter、getter


    // region view & binding

    public void bindViews(View view) {
        // The handler is created before the grids are set up, because focus callbacks and onResume
        // call scheduleTimeout.
        initHandler();

        bottomGrid = view.findViewById(R.id.menu_hg_bottom);
        childGrid = view.findViewById(R.id.menu_hg_child);

        setupBottomGrid();
    }

    public final void applyDecoderChoice(int childIndex) {
        // Index 1 saves the system decoder, 2 saves DSJ hardware and 3 saves DSJ software. Any
        // other index, including 0, saves the intelligent decoder.
        if (childIndex == 1) {
            PluginManager.toggleHardPlayer();
            PluginManager.saveChannelDecoder(DecoderType.SYSTEM_DECODER);
        } else if (childIndex == 2) {
            PluginManager.toggleSoftPlayer();
            PluginManager.saveChannelDecoder(DecoderType.DSJ_HARDWARE);
        } else if (childIndex == 3) {
            PluginManager.toggleDSJSoftPlayer();
            PluginManager.saveChannelDecoder(DecoderType.DSJ_SOFTWARE);
        } else {
            PluginManager.toggleIntelligentPlayer();
            PluginManager.saveChannelDecoder(DecoderType.INTELLIGENT_DECODER);
        }
    }

    public final void updateBottomTitleStyle(int bottomIndex, boolean isSelected) {
        // Each lookup can fail, for example for index -1 or a title scrolled off screen, and the
        // method then does nothing.
        if (bottomGrid == null) {
            return;
        }
        RecyclerView.LayoutManager manager = bottomGrid.getLayoutManager();
        if (manager == null) {
            return;
        }
        View titleView = manager.findViewByPosition(bottomIndex);
        if (titleView == null) {
            return;
        }
        TextView textView = titleView.findViewById(R.id.item_menu_title_tv);
        if (textView != null) {
            // Selected titles get opaque blue text. Unselected titles get white text at about 80
            // percent opacity.
            textView.setTextColor(isSelected ? 0xff16a2e7 : 0xccffffff);
        }
        View line = titleView.findViewById(R.id.item_menu_title_line);
        if (line != null) {
            line.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
    }

    public void showUpdate(AppUpdateInfo info) {
        // The menu is closed first. The info is passed on only when the host activity implements
        // UpdateListener.
        closeDialog();

        if (getActivity() instanceof UpdateListener) {
            ((UpdateListener) getActivity()).onUpdateInfo(info);
        }
    }

    // endregion view & binding


    // region Fragment 生命周期

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        View view = inflater.inflate(R.layout.fragment_menu, null);
        // bindViews sets up the handler and both grids before the view is scaled for the screen.
        this.bindViews(view);
        ScreenAdapter.getInstance().adaptView(view);
        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The pending close message is removed before the handler is dropped.
        if (handler != null) {
            handler.removeMessages(3);
            handler = null;
        }
        // Releases the current playback entry, then drops the player callback and the shared
        // instance so the next newInstance builds a fresh fragment.
        PlaybackRegistry.releaseCurrent();
        clearReferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new 20-second auto-close countdown.
        scheduleTimeout();
    }
    // endregion Fragment 生命周期
}
