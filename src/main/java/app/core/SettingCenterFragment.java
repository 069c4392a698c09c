/*
 * Builds and runs a settings list for a TV app, with one ListView that shows either every setting
 * row (SettingAdapter) or the options of one row (OptionAdapter). loadSettings fills `settings`
 * through buildSettingItems and binds it. Selecting a row goes through selectItem, which may swap
 * the list to that row's options, flip a two-state row, or hand off to handleSettingClick. Picking
 * an option calls applyOption, which saves the choice to AppConfig2 or PluginManager, sometimes
 * after a confirmation dialog. BACK or LEFT calls refresh to restore the main rows, and lifecycle
 * callbacks save, restore and redirect the list position.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralredor.newlive.entity.Setting;
import com.ralredor.newlive.entity.SwitchSetting;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.xiaojing.tv.R;

import java.util.ArrayList;

/**
 * Which adapter the ListView holds is the mode flag used across the key, click and refresh logic:
 * SettingAdapter means the main rows, OptionAdapter means one row's options.
 */
public class SettingCenterFragment extends BaseFragment2 {

    /**
     * Can be null; the up/down switch, display ratio and decoder branches check it before use, and
     * the up/down switch starts OFF when it is null.
     */
    public FavoriteView playerController;
    public AppConfig2 config;
    /**
     * Cached from getDecoderType while building rows, on the 0–3 scale that setDecoderMode and
     * applyDecodeConfig share.
     */
    public int decoderType = 0;
    public ListView listView;
    public SettingAdapter adapter;
    public ArrayList<Setting> settings;
    /**
     * Consumes only ACTION_DOWN events; returning true stops the ListView from also handling the
     * key.
     */
    public View.OnKeyListener keyListener = (v, keyCode, event) -> {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // In the options view BACK returns to the main rows; in the main view it falls through
        // (false) so the host can handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listView.getAdapter() instanceof OptionAdapter) {
                refresh();
                return true;
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && listView.getAdapter() instanceof SettingAdapter) {
            selectItem(listView.getSelectedItemPosition());
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (listView.getAdapter() instanceof OptionAdapter) {
                refresh();
                return true;
            }
            dismissSettings();
            return true;
        }
        // UP on the first row and DOWN on the last are consumed so focus stays in the list instead
        // of moving to another view.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (listView.getSelectedItemPosition() == 0) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if ((listView.getAdapter().getCount() - 1) == listView.getSelectedItemPosition()) {
                return true;
            }
        }
        return false;
    };
    /**
     * Handles clicks in both adapter modes; `adapter` here is the local one from the parent, while
     * `this.adapter` is the SettingAdapter field.
     */
    public AdapterView.OnItemClickListener clickListener = (parent, view, position, id) -> {
        Adapter adapter = parent.getAdapter();
        if (adapter instanceof SettingAdapter) {
            selectItem(position);
            // Clicking the update row also hides its "new" marker, the same as just moving focus
            // onto it in selectedListener.
            if (position == this.checkUpdatePosition) {
                Setting setting = this.adapter.getItem(position);
                setting.setNewVisible(false);
                this.adapter.notifyDataSetChanged();
            }
        } else if (adapter instanceof OptionAdapter) {
            OptionAdapter optionAdapter = (OptionAdapter) adapter;
            Setting setting = optionAdapter.getSetting();
            // applyOption gets the picked index as an argument and runs before setOptionIndex
            // stores it on the row; notifyDataSetChanged then redraws the option list with the new
            // choice marked.
            applyOption(setting, position);
            optionAdapter.getSetting().setOptionIndex(position);
            optionAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Only moving onto the check-update row has an effect: its "new" marker is hidden and the list
     * redrawn.
     */
    public AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // checkUpdatePosition is an index into the main rows, but this listener fires in the
            // options view too, so a matching position there also clears the marker on the main
            // row.
            if (position == checkUpdatePosition) {
                Setting setting = adapter.getItem(position);
                setting.setNewVisible(false);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /**
     * Starts at 1 and goes up by one on each update-row click; the first click makes it 2 and the
     * second makes it 3, the safe-mode threshold in handleSettingClick.
     */
    public int clickCount = 1;
    /**
     * Set in buildSettingItems to the list size just before the check-update row is added. With
     * region names present it is 7 (up/down, region, display, decoder, menu mode, child mode,
     * channel manager come first); without them it is 6.
     */
    public int checkUpdatePosition;
    /**
     * Blocks overlapping update checks; set before the request and cleared in both callbacks.
     */
    public boolean checkingUpdate;

    /**
     * Arguments are an empty Bundle; all state is loaded later in onCreateView.
     */
    public static SettingCenterFragment newInstance() {
        Bundle args = new Bundle();
        SettingCenterFragment fragment = new SettingCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps the decoder list index to a saved default: 1 system, 2 DSJ hardware, 3 DSJ software,
     * and any other value (0 included) intelligent. getDecoderType is the inverse.
     */
    public final void setDecoderMode(int type) {
        if (type == 1) {
            PluginManager.saveDefaultDecoder(DecoderType.SYSTEM_DECODER);
        } else if (type == 2) {
            PluginManager.saveDefaultDecoder(DecoderType.DSJ_HARDWARE);
        } else if (type == 3) {
            PluginManager.saveDefaultDecoder(DecoderType.DSJ_SOFTWARE);
        } else {
            PluginManager.saveDefaultDecoder(DecoderType.INTELLIGENT_DECODER);
        }
    }

    /**
     * Only valid while an OptionAdapter is shown, since the cast throws otherwise; both callers in
     * keyListener check this first.
     */
    public final void refresh() {
        // indexOf is -1 if the row is no longer in `settings`, and the clamp below turns that into
        // row 0; otherwise focus goes back to the row whose options were open.
        int position = settings.indexOf(((OptionAdapter) listView.getAdapter()).getSetting());
        adapter.setSettings(settings);
        listView.setAdapter(adapter);
        listView.setSelection(position <= 0 ? 0 : position);
    }

    public final void checkUpdate() {
        if (!checkingUpdate) {
            checkingUpdate = true;
            // Both callbacks clear checkingUpdate first, so a later click can start a new check
            // whatever the result.
            UpdateChecker.check(context, new UpgradeCallback2() {
                @Override
                public void onFailure(Throwable t) {
                    checkingUpdate = false;
                    ToastUtils.showResToastDuration(context, R.string.check_update_failed, R.drawable.ic_negative);
                }

                @Override
                public void onSuccess(UpgradeResult upgradeResult) {
                    checkingUpdate = false;
                    // A result that is not AppUpdateInfo counts as a failure and shows the same
                    // toast as onFailure.
                    if (!(upgradeResult instanceof AppUpdateInfo)) {
                        ToastUtils.showResToastDuration(context, R.string.check_update_failed, R.drawable.ic_negative);
                        return;
                    }
                    AppUpdateInfo info = (AppUpdateInfo) upgradeResult;
                    // A result without a network (http/https) URL only shows its message text; a
                    // downloadable URL goes to showUpdate, which hands it to the activity.
                    if (!URLUtil.isNetworkUrl(info.getUrl())) {
                        ToastUtils.showTextToast(context, info.getMsg(),
                                R.drawable.ic_positive, 0F);
                    } else {
                        showUpdate(info);
                    }
                }
            });
        }
    }

    public final void updateNetworkState() {
        if (NetworkUtil.isConnected(context)) {
            settings.size();
        }
    }

    /**
     * Any default decoder outside the three named types, intelligent included, maps to index 0.
     */
    public final int getDecoderType() {
        DecoderType decoderType = PluginManager.getDefaultDecoder();
        if (decoderType == DecoderType.SYSTEM_DECODER) {
            return 1;
        } else if (decoderType == DecoderType.DSJ_HARDWARE) {
            return 2;
        } else if (decoderType == DecoderType.DSJ_SOFTWARE) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Runs on every onCreateView, so the row list is rebuilt from current config each time the
     * view is created.
     */
    public final void loadSettings() {
        settings = new ArrayList<>();

        new Handler(Looper.getMainLooper());
        config = AppConfig2.getInstance();
        playerController = obtainPlayerController();

        buildSettingItems();

        // The first call creates and binds the adapter; later calls reuse it with the new list and
        // redraw it.
        if (adapter == null) {
            adapter = new SettingAdapter(context, settings);
            listView.setAdapter(adapter);
        } else {
            adapter.setSettings(settings);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs once per refresh request: the flag is cleared before the path is checked, so a later
     * resume does nothing until something sets it again.
     */
    public final void scrollToChannelManager() {
        if (!refreshState.isRefreshNeeded()) {
            return;
        }
        refreshState.setRefreshNeeded(false);
        String[] pathSegments = getPathSegments();
        if (pathSegments == null || pathSegments.length <= 1) {
            return;
        }
        // Only a path whose second segment is "chaMan" asks to jump to the channel manager row;
        // for example ["x", "chaMan"] matches and ["chaMan"] alone returns early.
        if (!"chaMan".equals(pathSegments[1])) {
            return;
        }
        // Posted so the search and selection run after the current pass, once the list has its
        // rows; the row is found by id, not by a fixed index.
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Starts at -1 and is raised before the null check, so skipped null entries still
                // count and index stays the list position.
                int index = -1;
                for (Setting setting : settings) {
                    index++;
                    if (setting == null) {
                        continue;
                    }
                    if (setting.getId() == R.string.setting_channel_manager) {
                        listView.setSelection(index);
                        listView.requestFocusFromTouch();
                        listView.requestFocus();
                        // Selection is set again after the focus calls so the channel manager row
                        // is the one left selected.
                        listView.setSelection(index);
                        return;
                    }
                }
                // If no channel manager row exists, the settings panel closes instead.
                dismissSettings();
            }
        });
    }

    /**
     * Row order fixes the positions used elsewhere: up/down switch, optional region row, display,
     * decoder, menu mode, child mode, channel manager, check update, restore defaults, log out.
     */
    public final void buildSettingItems() {
        // The switch is ON only when a player controller exists and the saved up/down setting is
        // 1; every other case starts OFF.
        SwitchSetting sw = new SwitchSetting(context, playerController != null ? (config.getUpDownKeySetting() == 1 ? SwitchSetting.Switch.ON : SwitchSetting.Switch.OFF) : SwitchSetting.Switch.OFF);
        sw.setName(context, R.string.setting_up_down_key_function);
        settings.add(sw);

        RegionManager regionManager = RegionManager.getInstance();
        String[] optionName = regionManager.getRegionNames();
        // The region row is added only when region names exist, which shifts every later row down
        // by one.
        if (optionName != null && optionName.length > 0) {
            Setting setting = new Setting();
            setting.setName(context, R.string.setting_local_options);
            setting.setOptions(optionName);
            // The selected region is the saved default province code, or when that is empty, the
            // device model value from config looked up as a code.
            setting.setOptionIndex(regionManager.indexOfCode(TextUtils.isEmpty(regionManager.getDefaultProvinceCode()) ? config.getDeviceModel() : regionManager.getDefaultProvinceCode()));
            settings.add(setting);
        }

        Setting setting = new Setting();
        setting.setName(context, R.string.setting_screen_tension);
        setting.setOptions(context, R.array.setting_display);
        // The saved display mode is used directly as the option index, so it must match the order
        // of R.array.setting_display.
        setting.setOptionIndex(config.getDisplayMode());
        settings.add(setting);

        setting = new Setting();
        setting.setName(context, R.string.setting_decoding_method);
        setting.setOptions(context, R.array.setting_decoder);
        decoderType = getDecoderType();
        setting.setOptionIndex(decoderType);
        settings.add(setting);

        updateNetworkState();

        setting = new Setting();
        setting.setName(context, R.string.setting_menu_mode);
        setting.setSingleOption(context, R.string.setting_menu_open);
        setting.setIconVisible(true);
        settings.add(setting);

        setting = new Setting();
        setting.setName(context, R.string.setting_child_model);
        setting.setSingleOption(context, R.string.setting_option_child_model);
        settings.add(setting);

        setting = new Setting();
        setting.setName(context, R.string.setting_channel_manager);
        setting.setSingleOption(context, R.string.setting_option_channel_manager);
        settings.add(setting);

        setting = new Setting();
        setting.setName(context, R.string.setting_check_update);
        setting.setSingleOption(context.getString(R.string.setting_option_check_update, AppConfig.getChannelId()));
        setting.setIconVisible(false);
        setting.setNewVisible(false);
        // Set to the list size before adding, which makes it this row's index.
        checkUpdatePosition = settings.size();
        settings.add(setting);

        setting = new Setting();
        setting.setName(context, R.string.setting_restore_defaults);
        setting.setSingleOption(context, R.string.setting_option_restore_defaults);
        setting.setIconVisible(false);
        settings.add(setting);

        // Logging out needs a login; the row says so when clicked.
        setting = new Setting();
        setting.setName(context, R.string.setting_exit_login);
        setting.setSingleOption(context, R.string.setting_option_exit_login);
        setting.setIconVisible(false);
        settings.add(setting);
    }

    /**
     * Each restore is counted in UsageStatsStore before the app is restarted.
     */
    public final void restartApp() {
        int times = UsageStatsStore.getInstance().getRestoreTimes();
        UsageStatsStore.getInstance().setRestoreTimes(times + 1);
        LauncherIntents.restartApp(context, getActivity());
    }

    /**
     * Open popups are closed first so the channel manager dialog shows on its own.
     */
    public final void showChannelManager() {
        dismissPopups();
        String TAG = "ChannelManagerDialog";
        // An existing dialog with the same tag is reused, so repeated opens keep one instance.
        ChannelManagerDialog managerDialog = (ChannelManagerDialog) getFragmentManager().findFragmentByTag(TAG);
        if (managerDialog == null) {
            managerDialog = new ChannelManagerDialog();
        }
        managerDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        managerDialog.setSourceType(1);
        DialogTag tag = PlaybackRegistry.getItem("del_channel");
        // The registry entry is kept only if its dialog reference still points at this exact
        // dialog; otherwise a new DialogTask wraps it and replaces the "del_channel" entry.
        if (tag == null || tag.dialogRef == null || tag.dialogRef.get() != managerDialog) {
            tag = new DialogTask(TAG, getActivity(), managerDialog, "del_channel", 1);
            PlaybackRegistry.putItem(tag);
        }
        // The shown event is reported only when startPlayback returns true.
        if (PlaybackRegistry.startPlayback(tag)) {
            TeaEvents.reportChannelManagerShown();
        }
    }

    /**
     * Second of two confirmations; only its positive button restarts the app, and each choice is
     * reported as "1" (confirm) or "0" (cancel).
     */
    public final void showRestoreSecondConfirm() {
        CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setTexts(getString(R.string.recovery_factory_settings_confirm_content),
                getString(R.string.ok), getString(R.string.cancel));
        dialogFragment.setListeners(v -> {
            UmengEventTracker.reportEventWithValue(context, "restore_confirm_second", "1");
            dialogFragment.dismiss();
            restartApp();
        }, v -> {
            UmengEventTracker.reportEventWithValue(context, "restore_confirm_second", "0");
            dialogFragment.dismiss();
        });
        dialogFragment.setFocusPositive(false);
        dialogFragment.show(getFragmentManager(), "confirm");
    }

    /**
     * First confirmation; confirming opens the second dialog instead of restoring at once.
     */
    public final void showRestoreFirstConfirm() {
        CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setTexts(getString(R.string.recovery_factory_settings_content), getString(R.string.ok), getString(R.string.cancel));
        dialogFragment.setListeners(v -> {
            UmengEventTracker.reportEventWithValue(context, "restore_confirm_first", "1");
            dialogFragment.dismiss();
            showRestoreSecondConfirm();
        }, v -> {
            UmengEventTracker.reportEventWithValue(context, "restore_confirm_first", "0");
            dialogFragment.dismiss();
        });
        dialogFragment.setFocusPositive(false);
        dialogFragment.show(getFragmentManager(), "pre");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root view is kept across view creations, so views are bound and listeners
        // set only once while rows are reloaded every time.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_setting_center, container, false);
            bindViews(rootView);
        }
        loadSettings();
        return rootView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again may jump to the channel manager row, as in onResume.
        if (!hidden) {
            scrollToChannelManager();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scroll position is saved on pause and restored in onStart, so it survives the fragment
        // being stopped and started.
        refreshState.savePosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        scrollToChannelManager();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshState.restorePosition();
    }

    /**
     * Out-of-range positions, a null list or a null row are ignored, which keeps key-driven calls
     * with a stale selection from throwing.
     */
    public final void selectItem(int position) {
        if (settings == null) {
            return;
        }
        if (position >= settings.size() || position < 0) {
            return;
        }
        Setting setting = settings.get(position);
        if (setting == null) {
            return;
        }
        reportSettingEvent(setting);
        if (setting.getId() == R.string.setting_local_options) {
            RegionSelectDialog regionSelectDialog = RegionSelectDialog.getInstance();
            regionSelectDialog.show(getChildFragmentManager(), "SettingProvinceFragment");
            // The dialog reports the chosen index and the row position given here, so the callback
            // updates that same row and redraws the list.
            regionSelectDialog.setRegionListener(new SizeChangeListener() {
                @Override
                public void onSizeChanged(int sizeIndex, int position) {
                    adapter.getItem(position).setOptionIndex(sizeIndex);
                    adapter.notifyDataSetChanged();
                }
            }, position);
        } else if (setting.getId() == R.string.setting_menu_mode) {
            FragmentActivity activity = getActivity();
            if (activity instanceof UpdateListener) {
                ((UpdateListener) activity).setMenuMode(false);
            }
        } else if (setting.getId() == R.string.setting_child_model) {
            ChildModeDialog childDialog = ChildModeDialog.getInstance();
            childDialog.setSource("setting");
            childDialog.show(getFragmentManager(), "ChildDialogFragment");
        } else if (setting.getOptionLength() >= 2 && (setting.getId() != R.string.setting_auto_start && setting.getId() != R.string.setting_up_down_key_function && setting.getId() != R.string.setting_boot_to_collection && setting.getId() != R.string.setting_sound_tip && setting.getId() != R.string.setting_fast_modu && setting.getId() != R.string.setting_simple_model)) {
            OptionAdapter optionAdapter = new OptionAdapter(context, setting);
            listView.setAdapter(optionAdapter);
            listView.setSelection(setting.getOptionIndex());
            listView.requestFocusFromTouch();

        } else if (setting.getOptionLength() == 2) {
            setting.setOptionIndex(setting.getOptionIndex() + 1);
            applyOption(setting, setting.getOptionIndex());
            adapter.setSettings(settings);
            adapter.notifyDataSetChanged();
        } else {
            handleSettingClick(setting);
        }
    }

    /**
     * Dispatches on the row id; a null row or negative index does nothing, and ids with no branch
     * are ignored.
     */
    public final void applyOption(Setting setting, int position) {
        if (setting == null) {
            return;
        }
        if (position < 0) {
            return;
        }
        if (setting.getId() == R.string.setting_local_options) {
            RegionManager regionManager = RegionManager.getInstance();
            String code = regionManager.getCodeAt(position);
            // The province code is saved only when the region table returns one, but area channels
            // are reloaded either way.
            if (!TextUtils.isEmpty(code)) {
                config.setProvinceCode(code);
            }
            ChannelGroupManager.getInstance().loadAreaChannels();
            UmengEventTracker.reportEventWithValue(context, "setting_province", setting.getOptionStr());
        } else if (setting.getId() == R.string.setting_auto_start) {
            config.setAutoStart((((SwitchSetting) setting).getSwitch().getSwitch() == SwitchSetting.Switch.ON.getSwitch()) ? true : false);
        } else if (setting.getId() == R.string.setting_boot_to_collection) {
            config.setAutoInFavorite(((SwitchSetting) setting).getSwitch().getSwitch() == SwitchSetting.Switch.ON.getSwitch() ? 1 : 0);
        } else if (setting.getId() == R.string.setting_screen_tension) {
            // Display and decoder changes are ignored while the player panel is showing.
            if (playerController != null && playerController.isPanelShowing()) {
                return;
            }
            // When channel history is enabled the change goes through confirmDisplayChange, which
            // can also clear that history; otherwise it is saved and applied to the player at
            // once.
            if (ChannelHistoryStore.getInstance(context).isEnabled()) {
                confirmDisplayChange(position);
            } else {
                config.setDisplayMode(position);
                if (playerController != null) {
                    playerController.setVideoRatio(position);
                }
            }
        } else if (setting.getId() == R.string.setting_decoding_method) {
            if (playerController != null && playerController.isPanelShowing()) {
                return;
            }
            // When a channel decoder is in place the choice goes through confirmDecoderChange;
            // otherwise the default is saved and the player switched at once.
            if (PluginManager.haveChannelDecoder()) {
                confirmDecoderChange(position);
            } else {
                setDecoderMode(position);
                applyDecodeConfig(position);
                listView.requestFocus();
                listView.requestFocusFromTouch();
            }
        } else if (setting.getId() == R.string.setting_left_and_right_key_function) {
            if (playerController != null) {
                config.setLrSetting(position);
            }
            UmengEventTracker.reportEventWithValue(context, "setting_left_right_key", setting.getOptionStr());
        } else if (setting.getId() == R.string.setting_up_down_key_function) {
            if (playerController != null) {
                config.setUpDownKeySetting(position);
            }
        } else if (setting.getId() == R.string.setting_sound_tip) {
            boolean enabled = ((SwitchSetting) setting).getSwitch().getSwitch() == SwitchSetting.Switch.ON.getSwitch();
            if (enabled) {
                SoundHelper.getInstance(context).play(SoundHelper.tipStart, SoundHelper.tipEnd);
            }
            config.setSoundKeyEnabled(enabled);
        } else if (setting.getId() == R.string.setting_simple_model) {
            boolean enabled = ((SwitchSetting) setting).getSwitch().getSwitch() == SwitchSetting.Switch.ON.getSwitch();
            TeaEvents.reportSwitchSimpleModel(enabled);
            config.setSimpleModelKey(enabled);
        } else if (setting.getId() == R.string.setting_fast_modu) {
            boolean enabled = ((SwitchSetting) setting).getSwitch().getSwitch() == SwitchSetting.Switch.ON.getSwitch();
            config.setFastLower(enabled);
        }
    }

    /**
     * Sends an analytics event for the six listed setting ids; any other id sends nothing.
     */
    public final void reportSettingEvent(Setting setting) {
        if (setting == null) {
            return;
        }
        int id = setting.getId();
        switch (id) {
            case R.string.setting_auto_start:
                UmengEventTracker.reportEvent(context, "settingcenter_open_automatically");
                break;
            case R.string.setting_up_down_key_function:
                UmengEventTracker.reportEvent(context, "settingcenter_up_down_key");
                break;
            case R.string.setting_local_options:
                UmengEventTracker.reportEvent(context, "settingcenter_province");
                break;
            case R.string.setting_screen_tension:
                UmengEventTracker.reportEvent(context, "settingcenter_display_mode");
                break;
            case R.string.setting_decoding_method:
                UmengEventTracker.reportEvent(context, "settingcenter_decoder");
                break;
            case R.string.setting_left_and_right_key_function:
                UmengEventTracker.reportEvent(context, "settingcenter_left_right_key");
                break;
            case R.string.setting_check_update:
                UmengEventTracker.reportEvent(context, "settingcenter_check_update");
                break;
            default:
                break;
        }
    }

    public final void handleSettingClick(Setting setting) {
        if (setting.getId() == R.string.setting_channel_manager) {
            showChannelManager();
        } else if (setting.getId() == R.string.setting_restore_defaults) {
            UmengEventTracker.reportEvent(context, "click_restore_factory_settings");
            showRestoreFirstConfirm();
        } else if (setting.getId() == R.string.setting_check_update) {
            // Repeated clicks on the update item leave safe mode or turn on patcher debugging
            clickCount++;
            // Uses == so the safe-mode exit runs only on the click that reaches 3; at that point
            // it clears the "crash_config" preferences and the safe-mode flag.
            if (clickCount == 3) {
                CrashGuard guard = CrashGuard.getInstance();
                if (guard.isSafeMode()) {
                    Toast.makeText(getContext(), "退出安全模式", Toast.LENGTH_LONG).show();
                    CacheCleaner.getInstance(context).clearPreferences("crash_config");
                    CrashGuard.getInstance().clearSafeMode();
                }
            }
            // From the tenth click on (count 11 and above) every further click turns on patcher
            // debugging again; the update check below runs on every click regardless.
            if (clickCount > 10) {
                String crashStr = "check ok";
                Toast.makeText(getContext(), crashStr, Toast.LENGTH_LONG).show();
                AppConfig2.getInstance().setPatcherDebug(true);
            }
            checkUpdate();
        } else if (setting.getId() == R.string.setting_exit_login) {
            ToastUtils.showTextToast(context, "请先登录", R.drawable.ic_positive, 0F);
        } else if (setting.getId() == R.string.setting_option_cancel_manager) {
            ToastUtils.showTextToast(context, "请先登录", R.drawable.ic_positive, 0F);
        }
    }

    /**
     * Called once per inflated root view from onCreateView; all three listeners are set on the one
     * ListView shared by both adapter modes.
     */
    public final void bindViews(View popupView) {
        listView = (ListView) findView(popupView, R.id.lv_setting);
        listView.setOnItemClickListener(clickListener);
        listView.setOnKeyListener(keyListener);
        listView.setOnItemSelectedListener(selectedListener);
    }

    /**
     * The first button saves the mode, clears channel history and applies the ratio to the player;
     * the second only saves the mode, so the player is not changed at that moment.
     */
    public final void confirmDisplayChange(int selection) {
        CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setTexts(getString(R.string.setting_dialog_content),
                getString(R.string.setting_dialog_all_changes),
                getString(R.string.setting_dialog_keep_setting));
        dialogFragment.setListeners(v -> {
            dialogFragment.dismiss();
            config.setDisplayMode(selection);
            ChannelHistoryStore store = ChannelHistoryStore.getInstance(context);
            store.clear();
            if (playerController != null) {
                playerController.setVideoRatio(selection);
            }
        }, v -> {
            dialogFragment.dismiss();
            config.setDisplayMode(selection);
        });
        dialogFragment.show(getFragmentManager(), "DisplaySettingDialog");
    }

    /**
     * The first button clears per-channel decoders, then switches the player and saves the
     * default.
     */
    public final void confirmDecoderChange(int selection) {
        CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setTexts(getString(R.string.setting_dialog_content),
                getString(R.string.setting_dialog_all_changes),
                getString(R.string.setting_dialog_keep_setting));
        dialogFragment.setListeners(v -> {
            dialogFragment.dismiss();
            PluginManager.clearChannelDecode();
            applyDecodeConfig(selection);
            setDecoderMode(selection);
            listView.requestFocus();
            listView.requestFocusFromTouch();
        }, v -> {
            dialogFragment.dismiss();
            // Keeping per-channel decoders still saves the new default, but switches the running
            // player only when its current decoder equals the saved default.
            if (PluginManager.getCurrentDecoder() == PluginManager.getDefaultDecoder()) {
                applyDecodeConfig(selection);
                listView.requestFocus();
                listView.requestFocusFromTouch();
            }
            setDecoderMode(selection);
        });
        dialogFragment.show(getFragmentManager(), "DecodeSettingDialog");
    }

    /**
     * Uses the same 0–3 scale as setDecoderMode: 1 toggleHardPlayer, 2 toggleSoftPlayer, 3
     * toggleDSJSoftPlayer, anything else the intelligent player.
     */
    public final void applyDecodeConfig(int selection) {
        if (selection == 1) {
            PluginManager.toggleHardPlayer();
        } else if (selection == 2) {
            PluginManager.toggleSoftPlayer();
        } else if (selection == 3) {
            PluginManager.toggleDSJSoftPlayer();
        } else {
            PluginManager.toggleIntelligentPlayer();
        }
    }

    /**
     * Does nothing before bindViews has run; otherwise focuses the list and moves to the first
     * row.
     */
    @Override
    public void requestListFocus() {
        if (listView != null) {
            listView.requestFocusFromTouch();
            listView.setSelection(0);
        }
    }

    /**
     * Popups are closed before the update info is passed to the activity, which shows it only if
     * it implements UpdateListener.
     */
    public void showUpdate(AppUpdateInfo updateInfo) {
        dismissPopups();
        if (getActivity() instanceof UpdateListener) {
            ((UpdateListener) getActivity()).onUpdateInfo(updateInfo);
        }
    }
}
