/*
 * Drives a live-TV menu overlay made of several columns: a top category list, an optional
 * second-level list of provinces, cities or custom groups, a channel list, and a program guide
 * with a date bar. Each column is owned by a presenter that reports selections and focus changes
 * back to this view. loadChannels rebuilds the category list from PlaybackController's settings
 * and restores the selection from ChannelState. showChannelContent and updateChannelSelection then
 * fill the following columns, with initialSelection deciding whether stored indices or defaults
 * are used. Click handlers and the on*State callbacks switch which column and action strip is
 * visible. While attached, a broadcast receiver refreshes the lists, and two main-thread runnables
 * show or hide a corner ad or a QR code.
 */
package com.dornelio.tv.menu;

import ___.AppConfig;
import ___.DeviceFlags;
import app.core.StringUtils;
import ___.CategoryPresenter;
import ___.PresenterCallback;
import ___.SettingEntry;
import ___.ChannelState;
import ___.MenuDialogCallback;
import ___.ViewUtils;
import ___.ExitController;
import ___.CornerTask;
import ___.SecondCategoryPresenter;
import ___.EventReporter;
import ___.ChannelChecker;
import ___.ToastUtils;
import ___.ProgramEntry;
import ___.Analytics;
import ___.BuildFlags;
import ___.ScreenScale;
import ___.BroadcastHelper;
import ___.MainThreadUtils;
import ___.ProvinceSelector;
import ___.PlaybackController;
import ___.ChannelInfo;
import ___.SubCategoryAdapter;
import ___.AddPresenter;
import ___.CategoryMenuAdapter;
import ___.DateAdapter;
import ___.DatePresenter;
import ___.ProgramPresenter;
import ___.ChannelPresenter;
import ___.UserPresenter;
import ___.CornerCallBack;
import ___.CitySelector;
import ___.AdManager;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.core.entity.ad.AdConfigInfo;
import com.tv.core.entity.ad.AdResponseEntity;
import com.tv.core.main.LiveActivity;
import com.tv.core.ui.menu.IChannelMenuView;
import com.dornelio.tv.menu.ad.MenuCornerView;
import com.xiaojing.tv.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the PresenterCallback for all seven presenters built in the constructor, and as the
 * click listener for itself, the menu container and the three action strips.
 */
public class ChannelMenuView extends IChannelMenuView
        implements PresenterCallback, View.OnClickListener {
    public static final int DEFAULT_POSITION = 0;
    public Context context;
    public FrameLayout rootLayout;
    public CategoryPresenter categoryPresenter;
    public SecondCategoryPresenter secondCategoryPresenter;
    public ChannelPresenter channelPresenter;
    public UserPresenter userPresenter;
    public FrameLayout categoryActionContainer;
    public FrameLayout programActionContainer;
    public FrameLayout programDateActionContainer;
    public RelativeLayout rightAdLayout;
    public ImageView feedbackImage;
    public View backgroundView;
    public DatePresenter datePresenter;
    public ProgramPresenter programPresenter;
    public AddPresenter addPresenter;
    public ChannelReceiver localBroadCast;
    /**
     * Set to false each time selection is pushed back to the category list through
     * refreshSelection, and to true by onSecondMenuState(2).
     */
    public boolean leftMenuVisible = true;
    public boolean secondMenuVisible = false;
    /**
     * True once the program list or date bar is opened by showDateActions or onDateBarState(2).
     * Cleared by onMenuState and by onDateBarState(0).
     */
    public boolean inProgramView = false;
    /**
     * True until the first channel fill after construction. While it is true, the restored
     * selectedCategoryIndex and selectedSubIndex are used instead of defaults, and the show
     * methods run even if the index did not change.
     */
    public boolean initialSelection = true;
    /**
     * Position of the chosen entry in channelList. Stays -1 until loadChannels sets it to a
     * restored position or 0.
     */
    public int selectedChannelIndex = -1;
    /**
     * Position inside the second-level list (provinces, cities or sub-channels), or the index last
     * passed to updateChannelSelection.
     */
    public int selectedCategoryIndex = -1;
    /**
     * Channel position to preselect on the first fill, copied from ChannelState.subIndex when the
     * restore succeeds.
     */
    public int selectedSubIndex = -1;
    /**
     * Last date index handled by onProgramSelected, so a repeated selection is skipped. Reset to
     * -1 whenever the program list is cleared so the next pick always refreshes.
     */
    public int lastProgramIndex = -1;
    /**
     * The non-hidden subset of PlaybackController's channels, in the same order. It is rebuilt by
     * loadChannels and backs the category adapter.
     */
    public List<SettingEntry> channelList = new ArrayList<SettingEntry>();
    /**
     * Recreated on every loadChannels. It is only put into rootLayout when showCornerRunnable
     * finds a right-corner ad.
     */
    public MenuCornerView cornerView;

    public ChannelMenuView(Context context) {
        this(context, null, 0);
    }

    public ChannelMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With attachToRoot true, inflate returns the root passed in, so rootLayout refers to this
        // view itself, which now holds the inflated children.
        rootLayout = (FrameLayout) LayoutInflater.from(context)
                .inflate(R.layout.layout_channel_menu, this, true);
        LinearLayout container = (LinearLayout) rootLayout.findViewById(R.id.ll_menu_container);
        categoryActionContainer = (FrameLayout) container
                .findViewById(R.id.fl_menu_category_action_container);
        FrameLayout leftCategoryContainer = (FrameLayout) container
                .findViewById(R.id.fl_menu_category_container);
        LinearLayout leftSubCategoryContainer = (LinearLayout) container
                .findViewById(R.id.ll_menu_second_category_container);
        LinearLayout rootChannelContainer = (LinearLayout) container
                .findViewById(R.id.ll_menu_channel_container);
        FrameLayout userContainer = (FrameLayout) container
                .findViewById(R.id.ll_menu_user_container);
        FrameLayout addContainer = (FrameLayout) container
                .findViewById(R.id.fl_menu_add_action_container);
        programActionContainer = (FrameLayout) container
                .findViewById(R.id.fl_menu_program_action_container);
        FrameLayout programDateContainer = (FrameLayout) container
                .findViewById(R.id.fl_menu_program_date_container);
        FrameLayout programContainer = (FrameLayout) container
                .findViewById(R.id.fl_menu_program_container);
        programDateActionContainer = (FrameLayout) container
                .findViewById(R.id.fl_menu_program_date_action_container);
        // Each presenter receives this view as its callback and owns exactly one container from
        // the layout; the fields keep them reachable for the state methods below.
        categoryPresenter = new CategoryPresenter(this.context, this, leftCategoryContainer);
        secondCategoryPresenter = new SecondCategoryPresenter(this.context, this, leftSubCategoryContainer);
        channelPresenter = new ChannelPresenter(this.context, this, rootChannelContainer);
        userPresenter = new UserPresenter(this.context, this, userContainer);
        addPresenter = new AddPresenter(this.context, this, addContainer);
        datePresenter = new DatePresenter(this.context, this, programDateContainer);
        programPresenter = new ProgramPresenter(this.context, this, programContainer) ;
        rightAdLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_menu_right_ad);
        feedbackImage = (ImageView) rootLayout.findViewById(R.id.iv_menu_feedback);
        backgroundView = rootLayout.findViewById(R.id.view_bg) ;
        // Design sizes go through ScreenScale before being applied. The ad box gets margins of 0,
        // 0, 35, 35 and a size of 295 square, its background 260, and the QR image 230 with 15 on
        // every side.
        ViewUtils.setMargins(rightAdLayout, 0, 0, ScreenScale.getInstance().scale(35), ScreenScale.getInstance().scale(35));
        ViewUtils.setSize(rightAdLayout, ScreenScale.getInstance().scale(295), ScreenScale.getInstance().scale(295));
        ViewUtils.setSize(backgroundView, ScreenScale.getInstance().scale(260), ScreenScale.getInstance().scale(260));
        ViewUtils.setSize(feedbackImage, ScreenScale.getInstance().scale(230), ScreenScale.getInstance().scale(230));
        ViewUtils.setMargins(feedbackImage, ScreenScale.getInstance().scale(15), ScreenScale.getInstance().scale(15), ScreenScale.getInstance().scale(15), ScreenScale.getInstance().scale(15));
        View clock = rootLayout.findViewById(R.id.dcv_menu_clock);
        // Clock visibility follows AppConfig once, at construction; later changes to the flag are
        // not picked up here.
        if (AppConfig.INSTANCE.isClockHidden()) {
            clock.setVisibility(View.GONE);
        } else {
            clock.setVisibility(View.VISIBLE);
        }
        // A click on the bare overlay exits the menu. The container also gets this listener but
        // has no branch in onClick, so taps inside the panels are consumed and do not reach the
        // overlay's exit handler.
        setOnClickListener(this) ;
        container.setOnClickListener(this);
        categoryActionContainer.setOnClickListener(this);
        programActionContainer.setOnClickListener(this);
        programDateActionContainer.setOnClickListener(this);
        // The ad area starts hidden; only showQrCode or the corner runnables change it.
        ViewUtils.setVisible(View.GONE, rightAdLayout);
    }

    /**
     * Shows the ad area and renders a QR bitmap of the given pixel size from the template, with
     * the launcher icon inlaid, into feedbackImage, then reports an event. It is called from
     * showCornerRunnable with a scaled 230, matching feedbackImage's size.
     */
    public static void showQrCode(ChannelMenuView view, int scale) {
        ViewUtils.setVisible(View.VISIBLE, view.rightAdLayout);
        Bitmap background = ViewUtils.createQrBitmap(ViewUtils.getQrTemplate(), scale, 0,
                view.context, R.mipmap.ic_launcher_qr_inlaid);
        ViewUtils.showImage(view.getContext(), background, view.feedbackImage);
        EventReporter.report("公众号", "公众号");
    }

    @Override
    public void onClick(View v) {
        if (v == this) {

            // menuListener is cast to MenuDialogCallback, so any listener set on this view must be
            // of that type or the click throws.
            if (menuListener != null) {
                ((MenuDialogCallback) menuListener).controller.exit();
            }
        } else if (v == categoryActionContainer) {
            // Each strip click first calls scheduleHide(false), cancelling the pending auto-exit
            // while the user navigates.
            scheduleHide(false);
            showCategoryMenu();
        } else if (v == programActionContainer) {
            scheduleHide(false);
            showDateActions();
        } else if (v == programDateActionContainer) {
            scheduleHide(false);
            // Collapses the date strip only when it is showing. It clears the date and program
            // lists, resets lastProgramIndex, and reloads the guide for the selected channel;
            // datePresenter.refresh runs in both cases.
            if (programDateActionContainer.getVisibility() == View.VISIBLE) {
                if (BuildFlags.isTv) {
                    channelPresenter.release();
                }
                datePresenter.clear();
                programPresenter.clear();
                lastProgramIndex = -1;
                programDateActionContainer.setVisibility(View.GONE);
                updateProgramDate(channelPresenter.getSelectedChannel());
            }
            datePresenter.refresh();
        }
    }

    @Override
    public void loadChannels() {

        // Reuses the list object where possible, so the category adapter built below always sees
        // the fresh contents.
        if (channelList == null) {
            channelList = new ArrayList<SettingEntry>();
        } else {
            channelList.clear();
        }

        int provinceIndex = -1;
        int cityIndex = -1;
        int customIndex = -1;

        // 遍历频道设置列表，去掉hidden = true的项
        for (SettingEntry current : PlaybackController.INSTANCE.channels) {
            if (current.hidden) {
                continue;
            }
            switch (current.type) {
                case 3:
                    // 省
                    provinceIndex = channelList.size();
                    break;
                case 4:
                    // 市
                    cityIndex = channelList.size();
                    break;
                case 5:
                    // 自定义
                    customIndex = channelList.size();
                    break;
                default:
                    break;
            }
            channelList.add(current);
        }

        // Restores the selection from the playing entry. Types 31, 41 and 51/61/71 live in a
        // second-level list, so the top index points at its parent category and
        // selectedCategoryIndex at the entry's place in that list.
        List<SettingEntry> entries = ChannelState.channelList;
        int currentIndex = ChannelState.channelIndex;
        if (currentIndex >= 0 && currentIndex <= entries.size() - 1) {
            SettingEntry entry = entries.get(currentIndex);
            int type = entry.type;
            if (type == 31 && provinceIndex != -1) {
                selectedChannelIndex = provinceIndex;
                List<SettingEntry> provinces = ProvinceSelector.INSTANCE.provinces;
                selectedCategoryIndex = provinces.indexOf(entry);
            } else if ((type == 51 || type == 61 || type == 71)
                    && customIndex != -1) {
                selectedChannelIndex = customIndex;
                List<SettingEntry> subChannels = PlaybackController.INSTANCE.subChannels;
                selectedCategoryIndex = subChannels.indexOf(entry);
            } else if (type == 41 && cityIndex != -1) {
                selectedChannelIndex = cityIndex;
                List<SettingEntry> cities = CitySelector.INSTANCE.cities;
                selectedCategoryIndex = cities.indexOf(entry);
            } else {
                // A top-level entry maps directly; a missing one gives -1 here and is caught by
                // the range check that follows.
                selectedChannelIndex = channelList.indexOf(entry);
                selectedCategoryIndex = 0;
            }
            // Out-of-range top index resets all three to 0. A valid top index with an entry not
            // found in its second-level list keeps the category but resets the inner indices.
            // Example: a type 41 entry with cityIndex 2 that is absent from cities gives 2, 0, 0.
            if (selectedChannelIndex < 0
                    || selectedChannelIndex > channelList.size() - 1) {
                selectedChannelIndex = 0;
                selectedCategoryIndex = 0;
                selectedSubIndex = 0;
            } else {
                if (selectedCategoryIndex >= 0) {
                    selectedSubIndex = ChannelState.subIndex;
                } else {
                    selectedCategoryIndex = 0;
                    selectedSubIndex = 0;
                }
            }
        } else {
            selectedChannelIndex = 0;
            selectedCategoryIndex = 0;
            selectedSubIndex = 0;
        }

        CategoryPresenter presenter = categoryPresenter;
        // A new adapter is built on every load with the selected position, and the list is
        // scrolled so that row sits at the presenter's top offset.
        presenter.adapter = new CategoryMenuAdapter(presenter.context, this.channelList, selectedChannelIndex);
        presenter.list.setAdapter(presenter.adapter);
        presenter.list.setSelectionFromTop(selectedChannelIndex, presenter.topOffset);

        // TV builds fill the next columns at once; other builds do so only when the device is
        // judged not TV-like.
        if (BuildFlags.isTv) {
            showChannelContent(categoryPresenter.adapter.getItem(selectedChannelIndex),
                    selectedChannelIndex);
        } else {
            Context context = this.context;

            // stays true on TV-like devices, where nothing is preselected
            boolean flag = true;
            try {
                UiModeManager manager = (UiModeManager) context
                        .getSystemService(Context.UI_MODE_SERVICE);
                int mode = manager.getCurrentModeType();
                // A device counts as not TV-like when it is not in TV UI mode and its diagonal is
                // under 7 inches or it has telephony. Example: 1080x1920 at 400 dpi is 2.7 by 4.8
                // inches, a diagonal of about 5.5, so flag becomes false and content is shown.
                if (mode != Configuration.UI_MODE_TYPE_TELEVISION) {
                    WindowManager windowManager = (WindowManager) context
                            .getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    // 屏幕实际尺寸
                    double mScreenSize = Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2)
                            + Math.pow(metrics.heightPixels / metrics.ydpi, 2));
                    if (mScreenSize < 7.0d || context.getPackageManager().
                            hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                        flag = false;
                    }
                }
            } catch (Throwable e) {
            }
            if (!flag) {
                showChannelContent(categoryPresenter.adapter.getItem(selectedChannelIndex),
                        selectedChannelIndex);
            }
        }
        // Detaches the previous corner view before it is replaced, so rootLayout never keeps an
        // orphan from an earlier load.
        if (cornerView != null && cornerView.getParent() != null) {
            ((ViewGroup) cornerView.getParent()).removeView(cornerView);
        }
        cornerView = new MenuCornerView(getContext()) ;
        cornerView.setCallBack(cornerCallBack);
    }

    /**
     * Returns from the guide to the category layout: the date and program columns are hidden, the
     * program strip replaces the category strip, and focus goes back to the category list.
     */
    public final void showCategoryMenu() {
        datePresenter.hide();
        programPresenter.hide();
        categoryPresenter.reset();
        categoryActionContainer.setVisibility(View.GONE);
        programDateActionContainer.setVisibility(View.GONE);
        programActionContainer.setVisibility(View.VISIBLE);
        channelPresenter.container.setBackgroundResource(R.drawable.bg_menu_second);
        categoryPresenter.refreshSelection();
    }

    /**
     * Switches from the program strip to the date strip. The date column becomes INVISIBLE so it
     * keeps its space, and the program list and lastProgramIndex are cleared before
     * updateProgramDate reloads for the selected channel. inProgramView and the program refresh
     * happen even if the strip was not showing.
     */
    public final void showDateActions() {
        if (programActionContainer.getVisibility() == View.VISIBLE) {
            if (BuildFlags.isTv) {
                channelPresenter.release();
            }
            datePresenter.container.setVisibility(View.INVISIBLE);
            programPresenter.clear();
            lastProgramIndex = -1;
            programDateActionContainer.setVisibility(View.VISIBLE);
            programActionContainer.setVisibility(View.GONE);
            updateProgramDate(channelPresenter.getSelectedChannel());
        }
        inProgramView = true;
        programPresenter.refreshItems();
    }

    /**
     * Handles a pick in the second-level list. Types 42, 52, 62 and 72 show add-prompt states 1 to
     * 4 in place of the channel list and return early. The list types fall through to fill
     * channels, with the last showChannels argument true only for 41, 51, 61 and 71.
     */
    public final void updateChannelSelection(SettingEntry entry, int index) {
        if (entry == null) {
            return;
        }
        boolean flag = true;
        int type = entry.type;
        // On the first fill, both category lists are reset before anything is drawn.
        if (initialSelection) {
            categoryPresenter.reset();
            secondCategoryPresenter.reset();
        }
        userPresenter.hide();
        // Leftover add-button content and title text are cleared before the type decides what is
        // shown.
        addPresenter.addButton.clear();
        addPresenter.titleView.setText(null);
        // Stored even for the add-prompt types, so onChannelSelected compares against this index
        // next time.
        selectedCategoryIndex = index;
        switch (type) {
            case 31:
                addPresenter.hide();
                channelPresenter.container.setBackgroundResource(R.drawable.bg_menu_third);
                channelPresenter.clearSelection();
                flag = false;
                break;
            case 41:
                addPresenter.hide();
                channelPresenter.container.setBackgroundResource(R.drawable.bg_menu_third);
                channelPresenter.clearSelection();
                break;
            case 42:
                addPresenter.showState(1);
                channelPresenter.hide();
                return;
            case 51:
                addPresenter.hide();
                channelPresenter.container.setBackgroundResource(R.drawable.bg_menu_third);
                channelPresenter.clearSelection();
                break;
            case 52:
                addPresenter.showState(2);
                channelPresenter.hide();
                return;
            case 61:
                addPresenter.hide();
                channelPresenter.container.setBackgroundResource(R.drawable.bg_menu_third);
                channelPresenter.clearSelection();
                break;
            case 62:
                addPresenter.showState(3);
                channelPresenter.hide();
                return;
            case 71:
                addPresenter.hide();
                channelPresenter.container.setBackgroundResource(R.drawable.bg_menu_third);
                channelPresenter.clearSelection();
                break;
            case 72:
                addPresenter.showState(4);
                channelPresenter.hide();
                return;
            default:
                flag = false;
                break;
        }
        List<ChannelInfo> channels = entry.channels;
        if (channels != null && !channels.isEmpty()) {
            // Every channel of the entry is passed to ChannelChecker before it is displayed.
            for (ChannelInfo channel : channels) {
                ChannelChecker.INSTANCE.check(channel);
            }
        }

        // The first fill preselects the restored selectedSubIndex. Focus then stays on the channel
        // list only if that row is the playing channel; otherwise it returns to the category list.
        if (initialSelection) {
            initialSelection = false;
            if (channels != null && !channels.isEmpty()) {
                channelPresenter.showChannels(entry.channels,
                        selectedSubIndex, false, flag);
            } else {
                channelPresenter.showEmpty();
            }
            if (ChannelState.currentChannel == channelPresenter.getSelectedChannel()) {
                channelPresenter.requestFocusAlt();
            } else {
                leftMenuVisible = false;
                categoryPresenter.refreshSelection();
            }
        } else if (channels == null || channels.isEmpty()) {
            channelPresenter.showEmpty();
        } else {
            // Later fills preselect nothing on TV (-1) and the first row (0) elsewhere.
            int sub = -1;
            if (!BuildFlags.isTv) {
                sub = 0;
            }
            channelPresenter.showChannels(entry.channels, sub, false, flag);
        }
    }

    /**
     * Handles a pick in the top category list and fills the columns to its right.
     */
    public void showChannelContent(SettingEntry entry, int index) {
        if (entry == null) {
            return;
        }
        int type = entry.type;
        boolean selectChanged = selectedChannelIndex != index;
        // On TV a changed pick releases the second list and re-selects the channel list, even
        // before the early return below.
        if (BuildFlags.isTv && selectChanged) {
            secondCategoryPresenter.release();
            channelPresenter.reselect();
        }
        boolean initial = initialSelection;
        // Nothing is redrawn when the index is unchanged, once the first fill is done.
        if (!(initial || selectChanged)) {
            return;
        }
        selectedChannelIndex = index;
        int sub = BuildFlags.isTv ? -1 : 0;
        switch (type) {
            // Categories 3, 4 and 5 open a second-level list. On the first fill, the restored
            // selectedCategoryIndex is shown and the method returns. Otherwise the list is reset,
            // shown at sub, and the method falls through to updateChannelSelection with the list's
            // current item.
            case 3:
                // Of the second-level types, only the province category keeps the program strip
                // visible; cities and custom groups hide it.
                ViewUtils.setVisible(View.VISIBLE,
                        programActionContainer);
                if (initialSelection) {
                    secondCategoryPresenter.showList(ProvinceSelector.INSTANCE.provinces,
                            selectedCategoryIndex);
                    return;
                } else {
                    secondCategoryPresenter.reset();
                    secondCategoryPresenter.showList(ProvinceSelector.INSTANCE.provinces, sub);
                    break;
                }
            case 4:
                ViewUtils.setVisible(View.GONE, programActionContainer);
                if (initialSelection) {
                    secondCategoryPresenter.showList(CitySelector.INSTANCE.cities,
                            selectedCategoryIndex, true);
                    return;
                } else {
                    secondCategoryPresenter.reset();
                    secondCategoryPresenter.showList(CitySelector.INSTANCE.cities, sub, true);
                    break;
                }
            case 5:
                ViewUtils.setVisible(View.GONE, programActionContainer);
                if (initialSelection) {
                    secondCategoryPresenter.showList(PlaybackController.INSTANCE.subChannels,
                            selectedCategoryIndex, false);
                    return;
                } else {
                    secondCategoryPresenter.reset();
                    secondCategoryPresenter.showList(PlaybackController.INSTANCE.subChannels, sub, false);
                    break;
                }
            // The user category replaces every column with the user panel. When a menu ad is
            // configured, its title is tracked as an event.
            case 6:
                ViewUtils.setVisible(View.GONE, programActionContainer);
                secondCategoryPresenter.hide();
                channelPresenter.hide();
                addPresenter.hide();
                userPresenter.show();

                AdConfigInfo menuAd = AdManager.INSTANCE.getMenuAd();
                if (menuAd != null) {
                    String title = menuAd.getTitle() ;
                    // 个人中心广告显示
                    if (!TextUtils.isEmpty("personal_ceter_show")) {
                        try {
                            JSONObject reportObj = new JSONObject();
                            reportObj.put("name", title);
                            Analytics.INSTANCE.trackEvent("personal_ceter_show", reportObj);
                        } catch (Throwable ignored) {
                        }
                    }
                }

                return;
            // Plain categories put their channels straight into the channel list with the second
            // list hidden. showChannels gets true as its third argument only for type 1.
            default:
                if (initial) {
                    categoryPresenter.reset();
                }
                secondCategoryPresenter.hide();
                userPresenter.hide();
                addPresenter.hide();
                channelPresenter.clearSelection();
                channelPresenter.container.setBackgroundResource(R.drawable.bg_menu_second);
                ViewUtils.setVisible(View.VISIBLE,
                        programActionContainer);
                List<ChannelInfo> channels = entry.channels;
                if (channels != null && !channels.isEmpty()) {
                    for (ChannelInfo channel : channels) {
                        ChannelChecker.INSTANCE.check(channel);
                    }
                }

                if (initialSelection) {
                    initialSelection = false;
                    if (channels != null && !channels.isEmpty()) {
                        boolean title = type == 1 ;
                        channelPresenter.showChannels(channels, selectedSubIndex, title, false);
                    } else {
                        channelPresenter.showEmpty();
                        // With no channels there is no guide to open, so the program strip is
                        // hidden.
                        ViewUtils.setVisible(View.GONE, programActionContainer);
                    }

                    if (ChannelState.currentChannel == channelPresenter.getSelectedChannel()) {
                        channelPresenter.requestFocusAlt();
                    } else {
                        leftMenuVisible = false;
                        categoryPresenter.refreshSelection();
                    }

                } else if (channels == null || channels.isEmpty()) {
                    channelPresenter.showEmpty();
                    ViewUtils.setVisible(View.GONE, programActionContainer);
                } else {

                    boolean title = type == 1 ;
                    channelPresenter.showChannels(channels, sub, title, false);
                }
                return;

        }

        // Reached only by non-initial picks of types 3, 4 and 5, passing the same default sub
        // index used for the list.
        updateChannelSelection(secondCategoryPresenter.getCurrent(), sub);
    }

    /**
     * Keeps the date bar and program list in step with a channel. A null channel is ignored.
     */
    public final void updateProgramDate(ChannelInfo channel) {
        if (channel == null) {
            return;
        }

        try {
            int position;
            if (datePresenter.isShown()) {
                position = datePresenter.dateList.getSelectedItemPosition();
                // For the playing channel, the day comes from now minus the time-shift offset;
                // other channels use today. Example: now is Wednesday 10:00 and the offset is 30
                // hours, so the time is Tuesday 04:00. The first day is the Thursday before, and
                // dayIndex is 5; a non-playing channel gets 6.
                boolean isCurrent = channel == ChannelState.currentChannel;
                // day index of the playing time, counted from six days before now
                AppConfig config = AppConfig.INSTANCE;
                long now = config.getCurrentTime();
                long time = isCurrent ? now - ChannelState.INSTANCE.getTimeOffset() : now;
                long firstDay = ViewUtils.startOfDay(config.getCurrentTime() - 518400000L);
                int dayIndex = (int) ((ViewUtils.startOfDay(time) - firstDay) / 86400000L);
                // When the bar is on another day, it is scrolled there and the method returns
                // without refreshFor. On TV it also calls onProgramSelected for that day, which
                // reloads programs, and recolors the row by hand if the adapter has not marked it.
                if (position != dayIndex) {
                    DatePresenter presenter = datePresenter;
                    presenter.dateList.setSelectionFromTop(dayIndex,
                            presenter.topOffset);
                    if (BuildFlags.isTv) {
                        DatePresenter presenter2 = datePresenter;
                        ProgramEntry entry = presenter2.adapter.getItem(dayIndex);
                        onProgramSelected(entry, dayIndex);
                        DatePresenter presenter3 = datePresenter;
                        DateAdapter dateAdapter = presenter3.adapter;
                        if (dateAdapter.selectedPos != dayIndex) {
                            View view = ToastUtils.getChildView(presenter3.dateList,
                                    dayIndex);
                            if (view == null) {
                                return;
                            }
                            TextView textView = (TextView) view
                                    .findViewById(R.id.tv_program_week_str);
                            TextView textView1 = (TextView) view
                                    .findViewById(R.id.tv_program_date_str);
                            if (textView == null || textView1 == null) {
                                return;
                            }
                            dateAdapter.selectedPos = dayIndex;
                            int color = dateAdapter.color;
                            textView.setTextColor(color);
                            textView1.setTextColor(color);
                        }
                    }
                    return;
                }
            } else {
                // With the date bar hidden, programs are refreshed only if the program list is
                // showing, using the bar's last selected position.
                if (!programPresenter.isShown()) {
                    return;
                }
                position = this.datePresenter.dateList.getSelectedItemPosition();
            }
            // getDayIndex turns the list position into the day value that refreshFor takes.
            programPresenter.refreshFor(channel, datePresenter.getDayIndex(position));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only redraws the current program rows; it does not reload them.
     */
    public void refreshPrograms() {
        if (programPresenter.adapter != null) {
            programPresenter.adapter.notifyDataSetChanged();
        }
    }

    /**
     * true restarts the auto-hide timer: message 1 is removed first so only one is pending, then
     * re-sent for 10 seconds. false cancels the exit outright. Nothing happens without a listener.
     */
    public void scheduleHide(boolean b) {
        if (menuListener == null) {
            return;
        }
        if (b) {
            // restart the delayed hide message
            ExitController controller = ((MenuDialogCallback) menuListener).controller;
            Handler handler = controller.handler;
            if (handler != null) {
                handler.removeMessages(1);
                controller.handler.sendEmptyMessageDelayed(1, 10000L);
            }
        } else {
            ((MenuDialogCallback) menuListener).controller.cancelExit();
        }

    }

    /**
     * Reacts only to states 0 and 2. State 0 hands focus to the category list. State 2 tries the
     * channel list and, if that fails while the add panel is visible, focuses the add button or,
     * when the hint shows, the title.
     */
    public void onSecondMenuState(int state) {
        if (state == 0) {
            leftMenuVisible = false;
            categoryPresenter.refreshSelection();
        } else if (state == 2) {
            leftMenuVisible = true;
            if (!channelPresenter.requestFocusAlt() && addPresenter.isVisible()) {
                if (addPresenter.addButton.getVisibility() == View.VISIBLE) {
                    addPresenter.addButton.requestFocus();
                    addPresenter.addButton.requestFocusFromTouch();
                } else if (addPresenter.addHint.getVisibility() == View.VISIBLE) {
                    addPresenter.titleView.requestFocus();
                    addPresenter.titleView.requestFocusFromTouch();
                }
            }
        }
    }

    /**
     * State 0 clears all three flags and returns to the category layout; state 2 opens the date
     * and program side. Other values are ignored.
     */
    public void onMenuState(int state) {
        if (state == 0) {
            leftMenuVisible = false;
            secondMenuVisible = false;
            inProgramView = false;
            showCategoryMenu();
        } else if (state == 2) {
            secondMenuVisible = true;
            inProgramView = false;
            showDateActions();
        }
    }

    /**
     * State 0 closes the date bar, shows its strip again and gives focus to the channel list.
     * State 2 hides the strip, clears the dates and lastProgramIndex, and reloads the bar.
     */
    public void onDateBarState(int state) {
        if (state == 0) {
            inProgramView = false;
            datePresenter.hide();
            ViewUtils.setVisible(View.VISIBLE, programDateActionContainer);
            channelPresenter.requestFocusAlt();
        } else if (state == 2) {
            inProgramView = true;
            ViewUtils.setVisible(View.GONE, programDateActionContainer);
            datePresenter.clear();
            lastProgramIndex = -1;
            datePresenter.refresh();
        }
    }

    /**
     * Same change rule as showChannelContent, but compared against the second-level index: on TV a
     * change re-selects the channel list, and the update runs only on the first fill or a real
     * change.
     */
    public void onChannelSelected(SettingEntry entry, int index) {
        boolean selectChanged = selectedCategoryIndex != index;
        if (BuildFlags.isTv && selectChanged) {
            channelPresenter.reselect();
        }
        if (initialSelection || selectChanged) {

            updateChannelSelection(entry, index);
        }
    }

    /**
     * Skips a null entry, a repeat of the last index, or a missing selected channel. Otherwise it
     * records the index and reloads programs using the entry's id.
     */
    public void onProgramSelected(ProgramEntry entry, int index) {
        if (entry == null || lastProgramIndex == index) {
            return;
        }
        ChannelInfo info = channelPresenter.getSelectedChannel();
        if (info == null) {
            return;
        }
        lastProgramIndex = index;
        programPresenter.refreshFor(info, entry.id);
    }

    /**
     * One shared instance, handed to each new cornerView in loadChannels. showCornerRunnable posts
     * a CornerTask only when the corner view holds a callback.
     */
    public final CornerCallBack cornerCallBack = new CornerCallBack() {
    };

    /**
     * A new receiver is registered on every attach and unregistered on detach, so each
     * registration is paired with one removal.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        localBroadCast = new ChannelReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DeviceFlags.ACTION_REFRESH);
        intentFilter.addAction(DeviceFlags.ACTION_CATEGORY_RESET);
        intentFilter.addAction(DeviceFlags.ACTION_CHANNEL_RESET);
        BroadcastHelper.of(context)
                .register(localBroadCast, intentFilter);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (localBroadCast != null) {
            BroadcastHelper.of(context)
                    .unregister(localBroadCast);
            localBroadCast = null;
        }
    }

    /**
     * Holds the view weakly so a registered receiver does not keep a detached menu alive;
     * broadcasts that arrive after the view is collected are dropped.
     */
    public static class ChannelReceiver extends BroadcastReceiver {
        public final WeakReference<ChannelMenuView> viewRef;

        public ChannelReceiver(ChannelMenuView view) {
            this.viewRef = new WeakReference<ChannelMenuView>(view);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (StringUtils.StringCheck.isBlank(action)) {
                return;
            }

            try {
                ChannelMenuView view = viewRef.get();
                if (view == null) {
                    return;
                }
                // REFRESH redraws the second list. CHANNEL_RESET also reloads channels.
                // CATEGORY_RESET jumps the second list to its first row and reloads channels.
                if (action.equals(DeviceFlags.ACTION_REFRESH)) {
                    view.secondCategoryPresenter.refreshList();
                } else if (action.equals(DeviceFlags.ACTION_CHANNEL_RESET)) {
                    view.channelPresenter.reload();
                    view.secondCategoryPresenter.refreshList();
                } else if (action.equals(DeviceFlags.ACTION_CATEGORY_RESET)) {
                    SecondCategoryPresenter presenter = view.secondCategoryPresenter;
                    if (presenter.adapter != null) {
                        presenter.list.setSelection(0);
                        presenter.adapter.notifyDataSetChanged();
                    }

                    view.channelPresenter.reload();
                    // On TV, row 0 is then selected through updateChannelSelection. If the adapter
                    // still marks another row, the list is released and row 0 is marked and bound
                    // by hand.
                    if (BuildFlags.isTv) {

                        SubCategoryAdapter adapter = presenter.adapter;
                        view.updateChannelSelection(adapter == null ? null : adapter.getItem(0), 0);
                        adapter = presenter.adapter;
                        if (adapter == null || adapter.selectedPos == 0) {
                            return;
                        }
                        presenter.release();
                        adapter = presenter.adapter;
                        View firstRow = ToastUtils.getChildView(presenter.list, 0);

                        if (firstRow == null) {
                            return;
                        }

                        View customContainer = firstRow
                                .findViewById(R.id.v_category_add_custom);
                        TextView titleView = (TextView) firstRow
                                .findViewById(R.id.tv_category_title);

                        if (customContainer == null || titleView == null) {
                            return;
                        }
                        adapter.selectedPos = 0;
                        adapter.bindCustom(customContainer, titleView, 0);
                        return;
                    }
                }
            } catch (Throwable ignored) {
            }


        }
    }

    /**
     * Skipped while the host LiveActivity blocks the menu or is loading. Otherwise a queued hide
     * is removed before the show is posted, so the two runnables do not run out of order.
     */
    @Override
    public void onAdShow() {


        {
            ChannelMenuView menuView = this;
            Activity activity = ViewUtils.asActivity(menuView.context);
            if (activity instanceof LiveActivity) {
                LiveActivity liveActivity = (LiveActivity) activity;
                if (liveActivity.isMenuBlocked() || liveActivity.isLoading()) {
                    return;
                }
            }
            MainThreadUtils.remove(hideCornerRunnable);
            MainThreadUtils.post(showCornerRunnable);
        }
    }

    /**
     * Mirrors onAdShow: the pending show is removed and the hide is posted on the main thread.
     */
    @Override
    public void onAdHide() {
        MainThreadUtils.remove(showCornerRunnable) ;
        MainThreadUtils.post(hideCornerRunnable) ;
    }

    /**
     * Without a corner view, falls back to the QR code. Otherwise it uses the first non-null
     * right-corner config, attaches the view and returns. If there is no ad data or no usable
     * config, it posts a CornerTask only when a callback is set.
     */
    public final Runnable showCornerRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtils.setVisible(View.VISIBLE, cornerView);
            if (cornerView != null) {
                ViewGroup parentLayout = rootLayout;
                AdResponseEntity.AdData adData = AdManager.INSTANCE.adData;
                List<AdConfigInfo> rightCorners = null;
                if (adData != null) {
                    rightCorners = adData.getRightCorner() ;
                }
                if (parentLayout != null && rightCorners != null && rightCorners.size() != 0) {
                    for (AdConfigInfo adConfigInfo : rightCorners) {
                        if (adConfigInfo != null) {
                            try {
                                {
                                    // The view is made fully transparent and detached from any
                                    // parent before it is added again, so it is never added twice.
                                    cornerView.setAlpha(0) ;

                                    try {
                                        ViewGroup parent = (ViewGroup)cornerView.getParent();
                                        if (parent != null) {
                                            parent.removeView(cornerView);
                                        }
                                    } catch (Throwable ignored) {
                                    }

                                    ViewGroup.LayoutParams params = cornerView.getLayoutParams();
                                    // Existing layout params are reused, as FrameLayout params,
                                    // and resized; otherwise new ones are made. The width is the
                                    // config's width scaled, and the height wraps the content.
                                    FrameLayout.LayoutParams cornerParams = params == null? new FrameLayout.LayoutParams(ScreenScale.getInstance().scale(adConfigInfo.getWidth()), ViewGroup.LayoutParams.WRAP_CONTENT)
                                            : (FrameLayout.LayoutParams)params ;
                                    if (params != null) {
                                        cornerParams.width = ScreenScale.getInstance().scale(adConfigInfo.getWidth()) ;
                                        cornerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT ;
                                    }
                                    cornerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT ;
                                    // Pinned to the bottom-right and inserted at index 0, so it is
                                    // drawn before, and under, rootLayout's other children.
                                    parentLayout.addView(cornerView, 0, cornerParams);
                                }
                            } catch (Throwable ignored) {
                            }
                            // Marks the view as showing this config before the image load starts,
                            // then tracks the show event; the return stops at the first usable
                            // config.
                            cornerView.adShowing = true;
                            cornerView.adConfigInfo = adConfigInfo;
                            ViewUtils.loadAdImage(cornerView.getContext(),
                                    adConfigInfo.getMaterialUrl(), cornerView.bgImage, cornerView) ;
                            try {
                                Analytics.INSTANCE.trackEvent("tv_menu_ad_show");
                            } catch (Throwable ignored) {
                            }
                            return;
                        }
                    }
                    if (cornerView.callBack == null) {
                        return;
                    }
                    cornerView.handler.post(new CornerTask(cornerView));

                } else if (cornerView.callBack != null) {
                    cornerView.handler.post(new CornerTask(cornerView));
                }
            } else {
                showQrCode(ChannelMenuView.this, ScreenScale.getInstance().scale(230)) ;
            }
        }
    };

    /**
     * Hides both ad forms together, the QR area and the corner view, so whichever was shown
     * disappears.
     */
    public final Runnable hideCornerRunnable = new Runnable() {
        @Override
        public void run() {
            {
                ViewUtils.setVisible(View.GONE, rightAdLayout);
                if (cornerView != null) {
                    cornerView.hide() ;
                }
                ViewUtils.setVisible(View.GONE, cornerView);
            }
        }
    } ;

}
