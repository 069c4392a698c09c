/*
 * Builds a two-part settings panel: a horizontal row of categories that each open a dialog, and a
 * three-column grid of on/off toggles stored in shared preferences. The constructor only inflates
 * the layout and wires adapters and listeners; the grids stay empty until populateSettings fills
 * both adapters from resources and stored preferences. Two key listeners pass focus between the
 * grids. A toggle click flips the item, redraws that cell, saves it under its own key, then may
 * write a second preference, update the live player and send an analytics event, depending on the
 * key.
 */
package com.dornelio.tv.settings;

import common.AppConfig;
import common.Analytics;
import common.CollectManager;
import common.CommonSettingAdapter;
import common.EventReporter;
import common.ItemViewHolderBase;
import common.MoreSettingsAdapter;
import common.OnItemClickListener;
import common.OnItemFocusChangeListener;
import common.OnItemKeyListener;
import common.ProvinceSelector;
import common.ScreenScale;
import common.SettingsCategory;
import common.SettingsConstants;
import common.ToastUtils;
import common.ViewUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;

import com.tv.core.main.LiveActivity;
import com.tv.core.ui.settings.ISettingsView;
import com.xiaojing.tv.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Item clicks are handled by the adapter listeners set up in the constructor, not by the onClick
 * method this class implements.
 */
public class SettingsView extends ISettingsView implements View.OnClickListener {

    /**
     * Kept so the click handlers can find the hosting FragmentActivity for dialogs and for the
     * live controller.
     */
    public final Context context;
    public HorizontalGridView commonSettingGrid;
    public VerticalGridView moreSettingsGrid;
    public CommonSettingAdapter commonSettingAdapter;
    public MoreSettingsAdapter moreSettingsAdapter;

    public SettingsView(Context context) {
        this(context,null);
    }

    public SettingsView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // this view's own children.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_settings, this, true);
        commonSettingGrid = root.findViewById(R.id.hg_common_setting);
        moreSettingsGrid = root.findViewById(R.id.vg_more_settings);

        //常用设置
        commonSettingAdapter = new CommonSettingAdapter();
        // Shows the focused icon while an item has focus and the normal icon otherwise; the type
        // checks make it ignore any other holder or item type.
        commonSettingAdapter.listeners.focusListener = new OnItemFocusChangeListener(){
            @Override
            public void onFocusChanged(View view, ItemViewHolderBase.LeanbackViewHolder vh, Object obj, int position, boolean hasFocus) {
                if (vh instanceof CommonSettingAdapter.CommonSettingHolder && obj instanceof SettingsCategory) {
                    CommonSettingAdapter.CommonSettingHolder holder = (CommonSettingAdapter.CommonSettingHolder) vh;
                    SettingsCategory category = (SettingsCategory) obj;
                    ViewUtils.setDrawable(holder.iconView, hasFocus ? category.focusedIcon : category.icon, 0, 0);
                }
            }
        };
        // Key code 3 moves focus from the category row down to the toggle grid. Both branches
        // return true, so every key code reaching this listener is reported as handled.
        commonSettingAdapter.listeners.keyListener = new OnItemKeyListener() {
            @Override
            public boolean onKey(View view, ItemViewHolderBase.LeanbackViewHolder vh, int keyCode) {
                if (keyCode == 3) {
                    moreSettingsGrid.requestFocus();
                    return true;
                }
                return true;
            }
        };
        // Opens a SettingsConstants dialog for the clicked category. It does nothing if no
        // FragmentActivity can be found from the context.
        commonSettingAdapter.listeners.clickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, ItemViewHolderBase.LeanbackViewHolder vh, Object obj) {
                if (obj instanceof SettingsCategory) {
                    SettingsCategory category = (SettingsCategory) obj;
                    FragmentActivity activity = ViewUtils.findFragmentActivity(context);
                    if (activity != null) {
                        SettingsConstants fragment = new SettingsConstants();
                        // The no-title, transparent style has to be set before show, because the
                        // dialog is created from it.
                        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, com.tv.core.R.style.TransparentDialogTheme); //设置Style
                        if (category != null) {
                            Bundle bundle = new Bundle();
                            // The dialog gets the whole category object, serialized into its
                            // arguments under this key.
                            bundle.putSerializable("key_common_setting_data", category);
                            fragment.setArguments(bundle);
                        }
                        fragment.show(activity.getSupportFragmentManager(), SettingsConstants.TAG);
                    }
                }
            }
        };
        commonSettingGrid.setHorizontalSpacing(0);
        commonSettingGrid.setAdapter(commonSettingAdapter);

        //更多设置
        moreSettingsAdapter = new MoreSettingsAdapter();
        // Key code 1 moves focus from the toggle grid back up to the category row; every other key
        // is also reported as handled.
        moreSettingsAdapter.listeners.keyListener = new OnItemKeyListener() {
            @Override
            public boolean onKey(View view, ItemViewHolderBase.LeanbackViewHolder vh, int keyCode) {
                if (keyCode == 1) {
                    commonSettingGrid.requestFocus();
                    return true;
                }
                return true;
            }
        };
        moreSettingsAdapter.listeners.clickListener = new OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(View v, int position, ItemViewHolderBase.LeanbackViewHolder vh, Object obj) {
                if (obj instanceof SettingsCategory) {
                    SettingsCategory category = (SettingsCategory) obj;
                    // The item is changed in place and only its own position is notified, so the
                    // adapter rebinds just that one cell.
                    category.checked = !category.checked;
                    moreSettingsAdapter.observable.notifyItemRangeChanged(position, 1);

                    //状态保存
                    AppConfig appConfig = AppConfig.instance;
                    boolean isSelected = category.checked;
                    String settingKey = category.key;
                    // Every toggle is first saved under its own item key with apply, which writes
                    // asynchronously. The branches below may then write a second key.
                    appConfig.prefs.editor.putBoolean(settingKey,isSelected).apply();
                    if (TextUtils.equals("key_settings_toggle_autorun", category.key)) {
                        // Autorun is also saved under "key_auto_boot" with commit, which writes
                        // synchronously. populateSettings falls back to this key when the toggle
                        // key has never been saved.
                        appConfig.prefs.editor.putBoolean("key_auto_boot",isSelected).commit();
                        if (!TextUtils.isEmpty("tv_auto_start")) {
                            try {
                                JSONObject json = new JSONObject();
                                // The payload holds one of two strings, chosen by the new state.
                                // Any exception is swallowed, so a failed report leaves the saved
                                // toggle as it is.
                                json.put("is_open", isSelected ? "是" : "否");
                                Analytics.INSTANCE.onEvent("tv_auto_start",json);
                            } catch (Throwable ignore) {};
                        }
                    } else if (TextUtils.equals("key_settings_toggle_collect", category.key)) {
                        // By this point the flipped state is already saved and redrawn, so
                        // returning early only skips the success report and shows the unsupported
                        // toast.
                        if (CollectManager.settings.favoriteUnsupported) {
                            ToastUtils.show(appConfig.context, R.string.settings_boot_favorite_not_support);
                            EventReporter.reportCollectToggle(category.checked, false);
                            return;
                        }
                        EventReporter.reportCollectToggle(category.checked, true);
                    } else if (TextUtils.equals("key_settings_toggle_screen_time", category.key)) {
                        // Also saved under "key_show_time". When the host activity is a
                        // LiveActivity, its controller is told at once, so the clock changes
                        // without a restart.
                        appConfig.prefs.editor.putBoolean("key_show_time", isSelected).apply();
                        FragmentActivity activity = ViewUtils.findFragmentActivity(context);
                        if (activity instanceof LiveActivity) {
                            ((LiveActivity) activity).controller.setShowTime(isSelected);
                        }
                        if (!TextUtils.isEmpty("tv_display_time")) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("is_open", isSelected ? "是" : "否");
                                Analytics.INSTANCE.onEvent("tv_display_time",json);
                            } catch (Throwable ignore) {};
                        }
                    } else if (TextUtils.equals("key_settings_toggle_switch_channel_reversal", category.key)) {
                        // The reversed channel-switch direction is also saved under
                        // "key_up_down_reverse".
                        appConfig.prefs.editor.putBoolean("key_up_down_reverse", isSelected).apply();
                        if (!TextUtils.isEmpty("tv_changechannel_reverse")) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("is_open", isSelected ? "是" : "否");
                                Analytics.INSTANCE.onEvent("tv_changechannel_reverse",json);
                            } catch (Throwable ignore) {};
                        }
                    } else if (TextUtils.equals("key_settings_toggle_channel_no", category.key)) {
                        // Channel-number display is also saved under "key_show_channel_num".
                        appConfig.prefs.editor.putBoolean("key_show_channel_num", isSelected).apply();
                        if (!TextUtils.isEmpty("tv_channel_num")) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("is_open", isSelected ? "是" : "否");
                                Analytics.INSTANCE.onEvent("tv_channel_num",json);
                            } catch (Throwable ignore) {};
                        }
                    } else if (TextUtils.equals("key_settings_toggle_show_all_streams", category.key)) {
                        // This key is the same as the item key, so it repeats the write done just
                        // above.
                        appConfig.prefs.editor.putBoolean("key_settings_toggle_show_all_streams", isSelected).apply();
                        if (!TextUtils.isEmpty("tv_allsource_show")) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("is_open", isSelected ? "是" : "否");
                                Analytics.INSTANCE.onEvent("tv_allsource_show",json);
                            } catch (Throwable ignore) {};
                        }
                    }
                }
            }
        };
        moreSettingsGrid.setHorizontalSpacing(0);
        moreSettingsGrid.setVerticalSpacing(0);
        // The toggle grid lays its items out in three columns, so the six toggles fill two rows.
        moreSettingsGrid.setNumColumns(3);
        moreSettingsGrid.setAdapter(moreSettingsAdapter);
        // Scales the layout subtree under rl_setting_root to the current screen once, at
        // construction.
        ScreenScale.getInstance().scaleView(root.findViewById(R.id.rl_setting_root));
    }

    @Override
    public void populateSettings() {
        AppConfig appConfig = AppConfig.instance;
        Resources res = appConfig.context.getResources();
        //常用设置
        List<Serializable> commonSettingsList = new ArrayList<>();
        //解码方式
        SettingsCategory playerCategory = new SettingsCategory();
        playerCategory.title = "解码方式";
        playerCategory.key = "key_settings_player_decode";
        // The decoding choices come from a string array resource.
        playerCategory.options = Arrays.asList(res.getStringArray(R.array.settings_player)); //列表
        playerCategory.focusedIcon = R.drawable.ic_setting_decode_focused; //对应图标
        playerCategory.icon = R.drawable.ic_setting_decode; //对应图标
        commonSettingsList.add(playerCategory);
        //省份
        SettingsCategory provinceCategory = new SettingsCategory();
        provinceCategory.title = "省份设置";
        provinceCategory.key = "key_settings_province";
        // Province choices come from the list held by ProvinceSelector.
        provinceCategory.options = ProvinceSelector.INSTANCE.provinces;
        provinceCategory.focusedIcon = R.drawable.ic_setting_province_focused; //对应图标
        provinceCategory.icon = R.drawable.ic_setting_province; //对应图标
        commonSettingsList.add(provinceCategory);
        //升级
        SettingsCategory updateCategory = new SettingsCategory();
        updateCategory.title = "升级设置";
        updateCategory.key = "key_settings_app_update";
        updateCategory.options = Arrays.asList(res.getStringArray(R.array.settings_update_frequency));
        updateCategory.focusedIcon = R.drawable.ic_setting_update_focused; //对应图标
        updateCategory.icon = R.drawable.ic_setting_update; //对应图标
        commonSettingsList.add(updateCategory);
        //分类屏蔽
        SettingsCategory categoryDisable = new SettingsCategory();
        categoryDisable.title = "分类屏蔽";
        categoryDisable.key = "key_settings_category_block";
        categoryDisable.focusedIcon = R.drawable.ic_setting_category_disable_focused; //对应图标
        categoryDisable.icon = R.drawable.ic_setting_category_disable; //对应图标
        commonSettingsList.add(categoryDisable);
        //刷新常用设置
        commonSettingAdapter.setItems(commonSettingsList);

        //更多设置
        List<Serializable> moreSettingsList = new ArrayList<>();
        //开机自启
        SettingsCategory toggleAutoRun = new SettingsCategory();
        toggleAutoRun.title = "开机自启";
        toggleAutoRun.subtitle = "部分设备支持";
        toggleAutoRun.key = "key_settings_toggle_autorun"; //设置key
        // The state is read in a chain: the toggle's own key first, then "key_auto_boot", then
        // false. For example, with only "key_auto_boot" = true stored, the toggle shows as on.
        boolean autoStart = appConfig.prefs.preferences.getBoolean("key_auto_boot", false);
        toggleAutoRun.checked = appConfig.prefs.preferences.getBoolean("key_settings_toggle_autorun", autoStart); //开关状态
        moreSettingsList.add(toggleAutoRun);
        //启动进入收藏开关
        SettingsCategory toggleCollect = new SettingsCategory();
        toggleCollect.title = "启动进入收藏";
        toggleCollect.key = "key_settings_toggle_collect"; //设置key
        // This toggle has no fallback key, so it shows as off until it has been saved once.
        boolean toggleCollectValue = appConfig.prefs.preferences.getBoolean("key_settings_toggle_collect", false);
        toggleCollect.checked = toggleCollectValue; //开关状态
        moreSettingsList.add(toggleCollect);
        //切台反转
        SettingsCategory switchChannelReversal = new SettingsCategory();
        switchChannelReversal.title = "换台反转";
        switchChannelReversal.key = "key_settings_toggle_switch_channel_reversal"; //设置key
        // If the toggle key has never been saved, its state comes from isUpDownReverse(false).
        boolean reversal = appConfig.isUpDownReverse(false);
        switchChannelReversal.checked = appConfig.prefs.preferences.getBoolean("key_settings_toggle_switch_channel_reversal", reversal); //开关状态
        moreSettingsList.add(switchChannelReversal);

        //屏显时间
        SettingsCategory screenTime = new SettingsCategory();
        screenTime.title = "屏显时间";
        screenTime.key = "key_settings_toggle_screen_time"; //设置key
        // If the toggle key has never been saved, its state comes from isShowTime.
        boolean screenTimeValue = appConfig.isShowTime();
        screenTime.checked = appConfig.prefs.preferences.getBoolean("key_settings_toggle_screen_time", screenTimeValue); //开关状态
        moreSettingsList.add(screenTime);
        //全部直播源显示开关
        SettingsCategory allChannelSwitch = new SettingsCategory();
        allChannelSwitch.title = "全部直播源显示";
        allChannelSwitch.key = "key_settings_toggle_show_all_streams"; //设置key
        // This reads the same key that the click handler writes twice.
        allChannelSwitch.checked = appConfig.prefs.preferences.getBoolean("key_settings_toggle_show_all_streams", false); //开关状态
        moreSettingsList.add(allChannelSwitch);
        //显示台号开关
        SettingsCategory channelNo = new SettingsCategory();
        channelNo.title = "显示台号";
        channelNo.key = "key_settings_toggle_channel_no"; //设置key
        // If the toggle key has never been saved, its state comes from isShowChannelNum.
        boolean channelShowStatus = appConfig.isShowChannelNum();
        channelNo.checked = appConfig.prefs.preferences.getBoolean("key_settings_toggle_channel_no", channelShowStatus);
        moreSettingsList.add(channelNo);
        //刷新开关设置
        moreSettingsAdapter.setItems(moreSettingsList);
    }

    @Override
    public void onClick(View v) {}
}
