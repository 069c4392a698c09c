/*
 * Shows a two-row TV menu overlay: an upper row of four tabs (definition, collect, aspect ratio,
 * more) and a lower row of options that is rebuilt whenever focus lands on a different tab. The
 * tab focus listener stores the focused tab index in selectedTab. The option focus listener and
 * the click listener both branch on that index, so styling and actions always match the list
 * currently shown. Option data comes from shared singletons: ChannelState streams, CollectManager,
 * stored preferences and build flags. The constructor only inflates and looks up views; both
 * adapters and all listeners exist only after initViews runs.
 */
package com.dornelio.tv.stream;

import ___.AppConfig;
import ___.BuildHelper;
import ___.ReflectUtils;
import app.core.StringUtils;
import ___.AppConfig2;
import ___.FeedbackOption;
import ___.ChannelState;
import ___.ViewUtils;
import ___.LiveMenuController;
import ___.MenuCallback;
import app.core.ServerInfo;
import ___.ColorUtils;
import ___.OnItemClickListener;
import ___.AspectRatioOption;
import ___.ErrorReporter;
import ___.EventReporter;
import ___.DnsResolver;
import ___.AspectRatioHelper;
import ___.PlayerState;
import ___.OptionsAdapter;
import ___.StreamInfo;
import ___.CollectOption;
import ___.PluginHolder;
import ___.Analytics;
import ___.BuildFlags;
import ___.ScreenScale;
import ___.CollectManager;
import ___.AspectRatioView;
import ___.TabAdapter;
import ___.OnKeyListener;
import ___.ActionCallback;
import ___.AspectRatioController;
import ___.ChannelInfo;
import ___.UserSession;
import ___.StreamOption;
import ___.DeviceChecker;
import ___.OnFocusChangeListener;
import ___.ItemViewHolderBase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Debug;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.HorizontalGridView;

import com.ralredor.player.ijkwidget.IjkVideoView;
import com.tv.core.main.LiveActivity;
import com.tv.core.ui.stream.IStreamMenuView;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class StreamMenuView extends IStreamMenuView implements View.OnClickListener {
    /**
     * Shared by every instance; -1 means the environment code has not been worked out yet. The
     * first focus on the feedback option computes it, and later instances reuse the stored value.
     */
    public static int deviceType = -1;
    public HorizontalGridView tabGrid;
    public HorizontalGridView optionGrid;
    public TabAdapter tabAdapter;
    public OptionsAdapter optionAdapter;
    /**
     * Starts at -1 so that the first focus on any tab, including position 0, differs from it and
     * triggers a build of the option list. Values 0 to 3 follow the order of the tab titles added
     * in initViews.
     */
    public int selectedTab = -1;
    /**
     * The tab label that was last given the focused colour. It is kept so it can be reset to
     * normal when another tab gains focus, and so that this tab keeps its highlight when focus
     * moves down to the options.
     */
    public TextView focusedTextView;
    /**
     * The four option lists are kept between tab visits. The first three are cleared and refilled
     * on each visit; the feedback list is built only once.
     */
    public List<StreamOption> streamOptions;
    public List<CollectOption> collectOptions;
    public List<AspectRatioOption> aspectRatioOptions;
    public List<FeedbackOption> feedbackOptions;
    public RelativeLayout feedbackQrLayout;
    public ImageView qrBgImage;
    public ImageView qrImage;
    public TextView versionInfoText;
    public TextView serverInfoText;
    /**
     * Pixel edge length of the generated feedback QR bitmap: the p_350 dimension passed through
     * ScreenScale.
     */
    public int qrSize;

    /**
     * Copy of the show-all-streams preference, read again every time the definition tab is built.
     */
    public boolean showAllStreams;

    public StreamMenuView(Context context) {
        this(context, null);
    }

    public StreamMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates layout_stream_menu into this view and caches its child views. Adapters are not
     * created here, so the grids have no content until initViews is called.
     */
    public StreamMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_stream_menu, this);
        tabGrid = findViewById(R.id.hg_stream_menu);
        optionGrid = findViewById(R.id.hg_menu_options);
        feedbackQrLayout = findViewById(R.id.rl_feedback_qr);
        qrBgImage = findViewById(R.id.img_user_feedback_qr_bg);
        qrImage = findViewById(R.id.img_user_feedback_qr);
        versionInfoText = findViewById(R.id.tv_user_center_version_info);
        serverInfoText = findViewById(R.id.tv_user_center_server_info);
        // Resolved through the application context held by AppConfig rather than the constructor's
        // context, then scaled for the current screen.
        qrSize = ScreenScale.getInstance().scalePx((int) AppConfig.instance.context.getResources().getDimension(R.dimen.p_350));
    }

    @Override
    public void initViews() {
        tabAdapter = new TabAdapter();
        // Called for both focus gain and focus loss on each tab. It recolours the labels and, only
        // when the focused position changes, rebuilds the option row for that tab.
        tabAdapter.listeners.focusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, ItemViewHolderBase.LeanbackViewHolder ItemViewHolder, Object data, int position, boolean hasFocus) {
                // Every focus change counts as menu activity. The callback is expected to be a
                // MenuCallback here and in the other listeners.
                if (callback != null) {
                    ((MenuCallback) callback).onMenuInteraction();
                }
                if (ItemViewHolder instanceof TabAdapter.TabViewHolder) {
                    TabAdapter.TabViewHolder tabViewHolder = (TabAdapter.TabViewHolder) ItemViewHolder;
                    if (hasFocus) {
                        // Only one tab label carries the focused colour at a time. The previously
                        // remembered label is reset before the new one is coloured and remembered.
                        if (focusedTextView != null) {
                            focusedTextView.setTextColor(ColorUtils.getColor(getContext(), R.color.colorStreamMenuTextNormal));
                        }
                        tabViewHolder.textView.setTextColor(ColorUtils.getColor(getContext(), R.color.colorStreamMenuTextFocused));
                        focusedTextView = tabViewHolder.textView;
                    } else {
                        // On focus loss, the remembered label keeps the focused colour. This is
                        // why the active tab stays highlighted while the user is in the option
                        // row; any other label goes back to normal.
                        tabViewHolder.textView.setTextColor(
                                focusedTextView == tabViewHolder.textView ?
                                        ColorUtils.getColor(getContext(), R.color.colorStreamMenuTextFocused) :
                                        ColorUtils.getColor(getContext(), R.color.colorStreamMenuTextNormal));
                    }
                }
                // Focusing the same tab again leaves the current options untouched. selectedTab is
                // updated before the build, so an early return or a caught error still leaves it
                // at the new position.
                if (selectedTab != position) {
                    selectedTab = position;
                    try {
                        if (selectedTab == 0) {
                            //清晰度选择列表
                            int streamCount = 0;

                            // A null stream list is treated the same as an empty one. In both
                            // cases the adapter's empty state is shown and the options list is not
                            // rebuilt.
                            List<StreamInfo> streams = ChannelState.instance.getStreams();
                            if (streams != null) {
                                streamCount = streams.size();
                            }
                            if (streamCount == 0) {
                                optionAdapter.emptyState.show();
                                return;
                            }
                            if (streamOptions == null) {
                                streamOptions = new ArrayList<>();
                            } else {
                                streamOptions.clear();
                            }
                            // Read fresh on every visit, so a settings change takes effect the
                            // next time the tab is entered.
                            showAllStreams = AppConfig.instance.settings.preferences.getBoolean("key_settings_toggle_show_all_streams", false);
                            // Show-all mode produces one option per stream, in stream order.
                            // Option index therefore equals stream index, and the option whose
                            // index equals ChannelState's selected index is marked.
                            if (showAllStreams) {
                                int currentIndex = ChannelState.instance.getSelectedStreamIndex();
                                for (int i = 0; i < streamCount; i++) {
                                    StreamInfo streamInfo = streams.get(i);
                                    String streamName = streamInfo.name;
                                    String urlName = streamInfo.label;
                                    // A stream with no name gets a fallback label chosen by its
                                    // definition code: one label for "1", another for "2", and a
                                    // third for any other value, including null.
                                    if (TextUtils.isEmpty(streamName)) {
                                        String definition = streamInfo.definition;
                                        if (TextUtils.equals("1", definition)) {
                                            streamName = "超清";
                                        } else if (TextUtils.equals("2", definition)) {
                                            streamName = "高清";
                                        } else {
                                            streamName = "标清";
                                        }
                                    }
                                    // The title is the stream label followed by the name in
                                    // parentheses. For example, label "A" with an empty name and
                                    // definition "2" gives "A(高清)". The option id is the
                                    // definition code.
                                    StreamOption option = new StreamOption(streamInfo.definition, urlName + "(" + streamName + ")", streamInfo.url);
                                    option.selected = i == currentIndex;
                                    streamOptions.add(option);
                                }
                            } else {
                                // Grouped mode gives one option per distinct definition code, and
                                // count tracks how many streams share it. For example, definitions
                                // "1", "2", "1" produce two options: "1" with count 2 and "2" with
                                // count 1.
                                for (StreamInfo streamInfo : streams) {
                                    StreamOption streamOption = null;
                                    // The list was cleared above, so this search only finds
                                    // options added earlier in this same loop.
                                    if (streamOptions != null && !streamOptions.isEmpty() && streamInfo != null) {
                                        for (StreamOption option : streamOptions) {
                                            if (TextUtils.equals(option.id, streamInfo.definition)) {
                                                streamOption = option;
                                                break;
                                            }
                                        }
                                    }
                                    if (streamOption == null) {
                                        String streamName = streamInfo.name;
                                        String resolution = "";
                                        String definition = streamInfo.definition;
                                        // The resolution suffix is appended directly to the stream
                                        // name with no separator. For example, name "HD" with
                                        // definition "1" gives the title "HD1080P".
                                        if (TextUtils.equals("1", definition)) {
                                            resolution = "1080P";
                                        } else if (TextUtils.equals("2", definition)) {
                                            resolution = "720P";
                                        } else {
                                            resolution = "480P";
                                        }

                                        StreamOption newStreamOption = new StreamOption(streamInfo.definition, String.format("%s%s", streamName, resolution), streamInfo.url);
                                        newStreamOption.count = 1;
                                        streamOptions.add(newStreamOption);
                                    } else {
                                        streamOption.count += 1;
                                    }
                                }
                                // The selected stream index defaults to 0. If a plugin class is
                                // loaded, its static getCurrentStreamIndex is called by
                                // reflection; any failure is logged and the index stays 0.
                                int selectedStreamIndex = 0;
                                if (PluginHolder.plugin != null) {
                                    Class<?> pluginClass = PluginHolder.plugin.pluginClass;
                                    if (pluginClass != null) {
                                        try {
                                            selectedStreamIndex = (Integer) ReflectUtils.invoke(null, pluginClass, "getCurrentStreamIndex", new Object[0]);
                                        } catch (Throwable e) {
                                            Log.e("Plugin", "", e);
                                        }
                                    }
                                }
                                // Selection is by definition code, not by position. If the
                                // selected stream at index 2 has definition "1", the grouped
                                // option with id "1" is marked, and every other option is
                                // unmarked.
                                String selectedStreamName = streams.get(selectedStreamIndex).definition;
                                for (StreamOption option : streamOptions) {
                                    option.selected = TextUtils.equals(option.id, selectedStreamName);
                                }
                            }
                            optionAdapter.setItems(streamOptions);

                        } else if (selectedTab == 1) {
                            //收藏列表
                            ChannelInfo currentChannel = ChannelState.currentChannel;
                            // With no current channel, the empty state is shown and the collect
                            // list is left as it was.
                            if (currentChannel == null) {
                                optionAdapter.emptyState.show();
                                return;
                            }
                            if (collectOptions == null) {
                                collectOptions = new ArrayList<>();
                            } else {
                                collectOptions.clear();
                            }
                            // The tab always holds exactly one option. Its title and collected
                            // flag reflect whether CollectManager already holds the current
                            // channel.
                            boolean collected = CollectManager.instance.isCollected(currentChannel);
                            CollectOption collectOption = new CollectOption(collected ? getResources().getString(R.string.stream_menu_option_collected) : getResources().getString(R.string.stream_menu_option_no_collect), collected);
                            collectOptions.add(collectOption);
                            optionAdapter.setItems(collectOptions);
                        } else if (selectedTab == 2) {
                            //画面比例列表
                            if (aspectRatioOptions == null) {
                                aspectRatioOptions = new ArrayList<>();
                            } else {
                                aspectRatioOptions.clear();
                            }
                            // Choices come from the settings_aspect_ratio string array. The stored
                            // key_aspect_ratio value is an index into that array and defaults to
                            // 0.
                            List<String> aspectRatios = Arrays.asList(getResources().getStringArray(R.array.settings_aspect_ratio));
                            int aspectRatioMode = AppConfig.instance.settings.preferences.getInt("key_aspect_ratio", 0);

                            // A stored value of -1, or one past the end of the array, gives null.
                            // Since null equals no title, no option is marked in that case.
                            String currentAspectRatio = aspectRatioMode == -1 || aspectRatioMode >= aspectRatios.size() ? null : aspectRatios.get(aspectRatioMode);
                            // The list object is reused, but its options are rebuilt on each
                            // visit, so the selected flags follow the current preference.
                            for (String aspectRatio : aspectRatios) {
                                AspectRatioOption aspectRatioOption = new AspectRatioOption(aspectRatio, TextUtils.equals(currentAspectRatio, aspectRatio));
                                aspectRatioOptions.add(aspectRatioOption);
                            }
                            optionAdapter.setItems(aspectRatioOptions);
                        } else {
                            // Built once and reused. Position 0 is the feedback entry, whose focus
                            // shows the QR panel; position 1 is the upgrade entry, whose click
                            // runs the upgrade action.
                            if (feedbackOptions == null) {
                                feedbackOptions = new ArrayList<>();
                                feedbackOptions.add(new FeedbackOption(getResources().getString(R.string.stream_menu_option_more_feedback), false));
                                feedbackOptions.add(new FeedbackOption(getResources().getString(R.string.stream_menu_option_more_upgrade), false));
                            }

                            optionAdapter.setItems(feedbackOptions);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ErrorReporter.report(Log.getStackTraceString(e));
                    }
                }
            }
        };
        // Direction 1 moves focus from the tab row to the option row. The listener returns true
        // for every direction.
        tabAdapter.listeners.keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(View view, ItemViewHolderBase.LeanbackViewHolder holder, int direction) {
                if (direction == 1) {
                    optionGrid.requestFocus();
                }
                return true;
            }
        };
        // Single horizontal row of tabs, with spacing of 80 scaled to the screen.
        tabGrid.setHorizontalSpacing(ScreenScale.getInstance().scaleSpacing(80));
        tabGrid.setNumRows(1);
        tabGrid.setAdapter(tabAdapter);

        // The order of these four titles fixes the meaning of selectedTab values 0 to 3 used by
        // all the listeners.
        List<String> tabs = new ArrayList<>();
        tabs.add(getResources().getString(R.string.stream_menu_definition));
        tabs.add(getResources().getString(R.string.stream_menu_collect));
        tabs.add(getResources().getString(R.string.stream_menu_frame_ratio));
        tabs.add(getResources().getString(R.string.stream_menu_more));

        tabAdapter.setItems(tabs);

        optionAdapter = new OptionsAdapter();
        optionAdapter.listeners.keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(View view, ItemViewHolderBase.LeanbackViewHolder holder, int direction) {
                // Direction 3 sends focus from the option row back to the tab row. As with the
                // tabs, true is returned for every direction.
                if (direction == 3) {
                    tabGrid.requestFocus();
                }
                return true;
            }
        };
        // Styles each option as it gains or loses focus, using the rules of the tab that is
        // currently selected. Focus events on the feedback entry also show or hide the QR panel.
        optionAdapter.listeners.focusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, ItemViewHolderBase.LeanbackViewHolder ItemViewHolder, Object data, int position, boolean hasFocus) {
                if (callback != null) {
                    ((MenuCallback) callback).onMenuInteraction();
                }
                // On the more tab, only position 0, the feedback entry, reacts to focus. Focus on
                // position 1 changes nothing here.
                if (selectedTab == 3) {
                    //更多
                    if (position == 0) {
                        if (hasFocus) {
                            // The QR panel is shown, its background is loaded, and a fresh QR
                            // bitmap of qrSize pixels is generated from ViewUtils.getQrContent on
                            // every focus gain.
                            ViewUtils.setVisibility(View.VISIBLE, feedbackQrLayout);
                            ViewUtils.loadDrawable(getContext(), R.drawable.bg_user_center_qr_code, qrBgImage);
                            Bitmap bitmap = ViewUtils.createQrBitmap(ViewUtils.getQrContent(), qrSize, 0);
                            ViewUtils.showBitmap(getContext(), bitmap, qrImage);
                            // Environment code shown in the version line, computed once
                            if (deviceType == -1) {
                                // Checks run in a fixed order and the first match wins: TV device
                                // gives 2, emulator gives 3, launcher present gives 4. Otherwise
                                // the result is 1 or 0 when the next condition holds, and 5 when
                                // it does not.
                                if (DeviceChecker.isTvDevice(getContext())) {
                                    deviceType = 2;
                                } else if (ViewUtils.isEmulator()) {
                                    deviceType = 3;
                                } else if (ViewUtils.hasLauncher(getContext().getPackageManager())) {
                                    deviceType = 4;
                                } else if (BuildFlags.isDebugBuild || !Debug.isDebuggerConnected()
                                        && (getContext().getApplicationInfo().flags & 2) == 0
                                        && !DnsResolver.isFlagOn(23946)) {
                                    // Because && binds tighter than ||, this branch is taken
                                    // either for a debug build, or when no debugger is attached,
                                    // the debuggable bit (value 2) of the application flags is
                                    // clear, and the DnsResolver flag check is false. It then
                                    // yields 1 on a mobile device and 0 otherwise.
                                    deviceType = DeviceChecker.isMobileDevice() ? 1 : 0;
                                } else {
                                    deviceType = 5;
                                }
                            }
                            // The version line is filled with "R", the app version name, the
                            // plugin and tvcore module versions, the build channel and the
                            // environment code.
                            versionInfoText.setText(getContext().getString(R.string.exit_version_info, "r".toUpperCase(), BuildFlags.versionName, BuildHelper.instance.getModuleVersion(getContext(), "plugin"), BuildHelper.instance.getModuleVersion(getContext(), "tvcore"), BuildFlags.getBuildChannel(), deviceType));

                            String serverInfo = ServerInfo.getServerInfo();
                            // A blank server info string hides the server line completely;
                            // otherwise the line shows the info together with the version code.
                            if (StringUtils.StringCheck.isBlank(serverInfo)) {
                                ViewUtils.setVisibility(View.GONE, serverInfoText);
                            } else {
                                ViewUtils.setVisibility(View.VISIBLE, serverInfoText);
                                serverInfoText.setText(getContext().getString(R.string.exit_server_info, serverInfo, AppConfig2.versionCode));
                            }
                        } else {
                            // Losing focus on the feedback entry hides the whole QR panel again.
                            ViewUtils.setVisibility(View.GONE, feedbackQrLayout);
                        }
                    }
                } else if (selectedTab == 2) {
                    // Guards against holders or items of another tab that may still be bound while
                    // the list is being swapped.
                    if (!(ItemViewHolder instanceof OptionsAdapter.OptionViewHolder) || !(data instanceof AspectRatioOption)) {
                        return;
                    }
                    OptionsAdapter.OptionViewHolder optionViewHolder = (OptionsAdapter.OptionViewHolder) ItemViewHolder;
                    AspectRatioOption option = (AspectRatioOption) data;
                    // On this tab the arrow is always hidden. The check icon is shown only on the
                    // option that is currently selected, and INVISIBLE keeps its space so titles
                    // do not shift.
                    ViewUtils.setVisibility(View.GONE, optionViewHolder.arrowIcon);
                    if (hasFocus) {
                        // A selected option uses the focused check drawable while focused. When it
                        // loses focus it switches to the checked drawable and the accent text
                        // colour; unselected options fall back to 80% white text.
                        if (option.selected) {
                            ViewUtils.setVisibility(View.VISIBLE, optionViewHolder.checkIcon);
                            ViewUtils.setDrawableResource(optionViewHolder.checkIcon, R.drawable.ic_stream_menu_option_focused, 0, 0);
                        } else {
                            ViewUtils.setVisibility(View.INVISIBLE, optionViewHolder.checkIcon);
                        }
                        optionViewHolder.titleView.setTextColor(ColorUtils.getColor(AppConfig.instance.context, R.color.colorWhite_100));
                    } else {
                        if (option.selected) {
                            ViewUtils.setVisibility(View.VISIBLE, optionViewHolder.checkIcon);
                            ViewUtils.setDrawableResource(optionViewHolder.checkIcon, R.drawable.ic_stream_menu_option_checked, 0, 0);
                            optionViewHolder.titleView.setTextColor(ColorUtils.getColor(AppConfig.instance.context, R.color.colorStreamMenuTextFocused));
                        } else {
                            ViewUtils.setVisibility(View.INVISIBLE, optionViewHolder.checkIcon);
                            optionViewHolder.titleView.setTextColor(ColorUtils.getColor(AppConfig.instance.context, R.color.colorWhite_80));
                        }
                    }
                } else if (selectedTab == 1) {
                    // The single collect option always shows its icon and hides the arrow. The
                    // drawable and text colour depend on both focus and the option's collected
                    // flag.
                    if (!(ItemViewHolder instanceof OptionsAdapter.OptionViewHolder) || !(data instanceof CollectOption)) {
                        return;
                    }
                    OptionsAdapter.OptionViewHolder optionViewHolder = (OptionsAdapter.OptionViewHolder) ItemViewHolder;
                    CollectOption option = (CollectOption) data;
                    ViewUtils.setVisibility(View.VISIBLE, optionViewHolder.checkIcon);
                    ViewUtils.setVisibility(View.GONE, optionViewHolder.arrowIcon);
                    if (hasFocus) {
                        if (option.collected) {
                            ViewUtils.setDrawableResource(optionViewHolder.checkIcon, R.drawable.ic_stream_menu_collected_focused, 0, 0);
                        } else {
                            ViewUtils.setDrawableResource(optionViewHolder.checkIcon, R.drawable.ic_stream_menu_no_collect_focused, 0, 0);
                        }
                        optionViewHolder.titleView.setTextColor(ColorUtils.getColor(AppConfig.instance.context, R.color.colorWhite_100));
                    } else {
                        if (option.collected) {
                            ViewUtils.setDrawableResource(optionViewHolder.checkIcon, R.drawable.ic_stream_menu_collected_checked, 0, 0);
                            optionViewHolder.titleView.setTextColor(ColorUtils.getColor(AppConfig.instance.context, R.color.colorStreamMenuTextFocused));
                        } else {
                            ViewUtils.setDrawableResource(optionViewHolder.checkIcon, R.drawable.ic_stream_menu_no_collect_focused, 0, 0);
                            optionViewHolder.titleView.setTextColor(ColorUtils.getColor(AppConfig.instance.context, R.color.colorWhite_80));
                        }
                    }
                } else {
                    // Also returns when selectedTab is still -1 or when the item is not a
                    // StreamOption.
                    if (selectedTab != 0 || !(ItemViewHolder instanceof OptionsAdapter.OptionViewHolder) || !(data instanceof StreamOption)) {
                        return;
                    }
                    OptionsAdapter.OptionViewHolder optionViewHolder = (OptionsAdapter.OptionViewHolder) ItemViewHolder;
                    StreamOption option = (StreamOption) data;
                    // A focused VIP option gets the VIP background and VIP text colour. Its check
                    // icon appears only if the option is the selected one.
                    if (hasFocus) {
                        if (option.vip) {
                            if (option.selected) {
                                ViewUtils.setVisibility(View.VISIBLE, optionViewHolder.checkIcon);
                                ViewUtils.setDrawableResource(optionViewHolder.checkIcon, R.drawable.ic_stream_vip_focused, 0, 0);
                            } else {
                                ViewUtils.setVisibility(View.INVISIBLE, optionViewHolder.checkIcon);
                            }
                            optionViewHolder.root.setBackgroundResource(R.drawable.bg_stream_menu_options_vip);
                            optionViewHolder.titleView.setTextColor(ColorUtils.getColor(AppConfig.instance.context, R.color.colorVipBaseText));
                        } else {
                            if (option.selected) {
                                ViewUtils.setVisibility(View.VISIBLE, optionViewHolder.checkIcon);
                                ViewUtils.setDrawableResource(optionViewHolder.checkIcon, R.drawable.ic_stream_menu_option_focused, 0, 0);
                            } else {
                                ViewUtils.setVisibility(View.INVISIBLE, optionViewHolder.checkIcon);
                            }
                            optionViewHolder.titleView.setTextColor(ColorUtils.getColor(AppConfig.instance.context, R.color.colorWhite_100));
                        }
                    } else {
                        if (option.selected) {
                            if (option.vip) {
                                ViewUtils.setVisibility(View.VISIBLE, optionViewHolder.checkIcon);
                                ViewUtils.setDrawableResource(optionViewHolder.checkIcon, R.drawable.ic_stream_vip_checked, 0, 0);
                                optionViewHolder.titleView.setTextColor(ColorUtils.getColor(AppConfig.instance.context, R.color.colorVipTagNormalEnd));
                            } else {
                                ViewUtils.setVisibility(View.VISIBLE, optionViewHolder.checkIcon);
                                ViewUtils.setDrawableResource(optionViewHolder.checkIcon, R.drawable.ic_stream_menu_option_checked, 0, 0);
                                optionViewHolder.titleView.setTextColor(ColorUtils.getColor(AppConfig.instance.context, R.color.colorStreamMenuTextFocused));
                            }
                        } else {
                            ViewUtils.setVisibility(View.INVISIBLE, optionViewHolder.checkIcon);
                            optionViewHolder.titleView.setTextColor(ColorUtils.getColor(AppConfig.instance.context, R.color.colorWhite_80));
                        }
                        // Every option that loses focus gets the normal selector background back,
                        // so a VIP background never stays on an option after focus leaves it.
                        optionViewHolder.root.setBackgroundResource(R.drawable.selector_stream_menu_options_bg);
                    }
                }
            }
        };
        // All click handling is wrapped in a catch that reports any Throwable.
        optionAdapter.listeners.clickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ItemViewHolderBase.LeanbackViewHolder itemViewHolder, Object item) {
                // Menu activity is signalled before the try block, so it still happens even if the
                // click handling below throws.
                if (callback != null) {
                    ((MenuCallback) callback).onMenuInteraction();
                }
                try {
                    if (selectedTab == 3) {
                        // Only position 1, the upgrade entry, acts on click. The action is run
                        // with the controller's host context and its application context; without
                        // a callback or host context, nothing happens.
                        if (position == 1) {
                            if (callback != null) {
                                LiveMenuController controller = ((MenuCallback) callback).controller;
                                Context context = controller.getHostContext();
                                if (context != null) {
                                    Context applicationContext = context.getApplicationContext();
                                    ViewUtils.runAction(context, new ActionCallback(controller, applicationContext));
                                }
                            }
                        }
                    } else if (selectedTab == 2) {
                        // The clicked position is stored under key_aspect_ratio. This is the same
                        // index read when tab 2 is built, so the next visit marks this option.
                        // Positions of 4 or more are stored but not applied to the player.
                        AppConfig.instance.settings.editor.putInt("key_aspect_ratio", position).apply();
                        AspectRatioController aspectRatioController = ChannelState.instance.aspectRatioController;
                        // Positions 1 to 3 are passed through unchanged as the mode; for example,
                        // position 2 gives mode 2. The mode is then converted by toRenderRatio.
                        if (position < 4) {
                            // Position 0 maps to mode 4
                            int mode = position != 0 ? position : 4;
                            AspectRatioHelper aspectRatioHelper = aspectRatioController.aspectRatioHelper;
                            IjkVideoView videoView = aspectRatioHelper.videoView;
                            int renderRatio = aspectRatioHelper.toRenderRatio(mode);
                            // The computed ratio is written to the video view, and to its render
                            // view when that is not null, only when it differs from the value
                            // already held. Picking the current ratio again therefore leaves the
                            // player untouched.
                            if (renderRatio != videoView.ޙ) {
                                videoView.ޙ = renderRatio;
                                AspectRatioView renderView = videoView.ޒ;
                                if (renderView != null) {
                                    renderView.setAspectRatio(renderRatio);
                                }
                            }
                        }
                        // The option choice is reported with tab index 2, and then an analytics
                        // event is sent with the option's title.
                        optionAdapter.reportOption(2, position);
                        reportAspectRatio(StreamMenuView.this, item);
                    } else if (selectedTab == 1) {
                        // Clicking toggles the current channel in CollectManager. With no current
                        // channel, the click does nothing beyond the interaction signal.
                        ChannelInfo currentChannel = ChannelState.currentChannel;
                        if (currentChannel == null) {
                            return;
                        }
                        boolean collected = CollectManager.instance.isCollected(currentChannel);
                        if (!collected) {
                            CollectManager.instance.collect(currentChannel);
                        } else {
                            CollectManager.instance.uncollect(currentChannel);
                        }
                        if (item instanceof CollectOption) {
                            CollectOption collectOption = (CollectOption) item;
                            // The option object is updated in place to the new state. The next
                            // focus event then styles it by the flipped collected flag and shows
                            // the matching title.
                            collectOption.collected = !collected;
                            collectOption.title = collectOption.collected ? getResources().getString(R.string.stream_menu_option_collected) : getResources().getString(R.string.stream_menu_option_no_collect);
                        }
                        optionAdapter.reportOption(1, position);
                    } else if (selectedTab == 0) {
                        // Every click on this tab is reported first, whatever branch follows.
                        optionAdapter.reportOption(0, position);
                        if (item instanceof StreamOption) {
                            StreamOption streamOption = (StreamOption) item;
                            // A VIP option, while the player is not locked, leads away from the
                            // menu instead of a plain selection. A logged-in user is sent to the
                            // VIP page and the menu is closed; a user who is not logged in has the
                            // menu closed and is shown the login page with source "7".
                            if (streamOption.vip && !PlayerState.instance.isLocked()) {
                                if (UserSession.instance.getUser() != null) {
                                    Activity activity = ViewUtils.getActivity(getContext());
                                    if (activity instanceof LiveActivity) {
                                        ((LiveActivity) activity).showVipPage(true);
                                    }
                                    if (callback != null) {
                                        ((MenuCallback) callback).controller.closeMenu();
                                    }
                                } else {
                                    if (callback != null) {
                                        MenuCallback menuCallback = (MenuCallback) callback;
                                        menuCallback.controller.closeMenu();
                                        FragmentActivity fragmentActivity = menuCallback.controller.getFragmentActivity();
                                        if (fragmentActivity instanceof LiveActivity) {
                                            ((LiveActivity) fragmentActivity).showLogin("7");
                                        }
                                    }
                                }
                            } else {
                                // Otherwise this branch only reports the choice. The first
                                // argument is true when the stream status at the clicked position
                                // is 0, and the second is the option title.
                                EventReporter.reportStreamSelect(ChannelState.instance.getStreamStatus(position) == 0, streamOption.title);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ErrorReporter.report(Log.getStackTraceString(e));
                }
            }
        };
        // The option row is a single horizontal row, with spacing of 10 scaled to the screen.
        optionGrid.setHorizontalSpacing(ScreenScale.getInstance().scaleSpacing(10));
        optionGrid.setNumRows(1);
        optionGrid.setAdapter(optionAdapter);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Sends a "tv_switch_scal" analytics event for an aspect ratio option. The event has
     * is_success set to "是" and type set to the option title. Items of any other type are ignored.
     */
    public static void reportAspectRatio(StreamMenuView streamMenuView, Object item) {
        if (item instanceof AspectRatioOption) {
            String name = ((AspectRatioOption) item).title;
            String eventType = "tv_switch_scal";
            if (TextUtils.isEmpty(eventType)) return;
            // Any failure while building or sending the event, including a JSONException from put,
            // is swallowed, so reporting can never interrupt the click.
            try {
                JSONObject eventProperties = new JSONObject();
                eventProperties.put("is_success", "是");
                eventProperties.put("type", name);
                Analytics.instance.track(eventType, eventProperties);
            } catch (Throwable ignore) {
            }
        }
    }
}
