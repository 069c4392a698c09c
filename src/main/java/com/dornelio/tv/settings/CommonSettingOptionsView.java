/*
 * Shows a titled single-column list of setting options, marks which option is selected, and saves
 * or toggles choices. The constructor inflates the layout and wires a focus listener that restyles
 * rows and a click listener that saves the option to preferences. setData fills the list and picks
 * the initial row from stored preferences or per-category sources. selectItem toggles a pending
 * block mark on an entry. It refuses entries that clash with the current channel in ChannelState,
 * and refreshes the matching rows.
 */
package com.dornelio.tv.settings;

import ___.AdapterListeners;
import ___.AppConfig;
import ___.ChannelState;
import ___.ColorUtils;
import ___.ItemViewHolderBase;
import ___.OnItemClickListener;
import ___.OnItemFocusListener;
import ___.OptionsAdapter2;
import ___.ProvinceSelector;
import ___.ScreenScale;
import ___.SettingEntry;
import ___.SettingItem;
import ___.SettingsCategory;
import ___.ToastUtils;
import ___.ViewUtils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.tv.core.ui.settings.ICommonSettingOptionsView;
import com.xiaojing.tv.R;

import java.util.List;

public class CommonSettingOptionsView extends ICommonSettingOptionsView {
    /**
     * Fallback row used by setData when no stored value or special source gives a selection,
     * except in the block category.
     */
    public static final int DEFAULT_INDEX = 0;

    public TextView titleView;
    public VerticalGridView gridView;
    public TextView confirmView;
    /**
     * Untinted check drawable, shown on a focused row; tintedCheckIcon is the same drawable tinted
     * with focusColor for selected rows that are not focused.
     */
    public Drawable checkIcon;
    public Drawable tintedCheckIcon;
    /**
     * Built lazily on the first focus gain and then shared by every focused row, so it is only
     * ever set on the row that currently has focus.
     */
    public GradientDrawable focusBackground;
    public int focusColor;
    public OptionsAdapter2 adapter;

    public CommonSettingOptionsView(Context context) {
        this(context, null);
    }

    public CommonSettingOptionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSettingOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_setting_options_view, this, true);

        titleView = view.findViewById(R.id.title_setting_options);
        gridView = view.findViewById(R.id.vg_setting_options);
        confirmView = view.findViewById(R.id.sure_btn);

        gridView.setNumColumns(1);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);

        AppConfig appConfig = AppConfig.instance;
        focusColor = ColorUtils.getColor(appConfig.context, R.color.colorModuleFocused);
        checkIcon = ColorUtils.getDrawable(appConfig.context, R.drawable.ic_checked);
        tintedCheckIcon = ToastUtils.tint(checkIcon, focusColor);
        adapter = new OptionsAdapter2();
        // Restyles a row on each focus change. Focused rows get the rounded background, white text
        // and the plain check. Unfocused rows drop the background and show their selected state:
        // block items use strike-through text and no check, other items use the tinted check.
        OnItemFocusListener focusListener = new OnItemFocusListener() {
            @Override
            public void onItemFocusChanged(View itemView, ItemViewHolderBase.LeanbackViewHolder holder, Object item, int position, boolean has) {
                // Runs on every focus change, gained or lost, before any restyling.
                if (listener != null) listener.exit();

                if (holder instanceof OptionsAdapter2.OptionsViewHolder && item instanceof SettingItem) {
                    SettingItem settingItem = (SettingItem) item;
                    OptionsAdapter2.OptionsViewHolder optionsViewHolder = (OptionsAdapter2.OptionsViewHolder) holder;
                    if (has) {
                        if (focusBackground == null) {
                            focusBackground = new GradientDrawable();
                            focusBackground.setShape(GradientDrawable.RECTANGLE);
                            // Corner radius goes through ScreenScale so it follows the same screen
                            // scaling as the rest of the layout.
                            focusBackground.setCornerRadius(ScreenScale.getInstance().scale(12));
                            focusBackground.setColor(ColorUtils.getColor(AppConfig.instance.context, R.color.colorOrangeFF));
                        }

                        optionsViewHolder.container.setBackground(focusBackground);
                        optionsViewHolder.titleText.setTextColor(ColorUtils.getColor(AppConfig.instance.context, R.color.colorWhite_100));
                        optionsViewHolder.checkView.setBackground(checkIcon);
                    } else {
                        optionsViewHolder.container.setBackground(null);
                        // Block items mark selection with strike-through text instead of a check
                        // icon, so the check view stays hidden for them.
                        if (TextUtils.equals(settingItem.key, "key_settings_category_block")) {
                            ViewUtils.setVisibility(GONE, optionsViewHolder.checkView);
                            if (settingItem.selected) {
                                optionsViewHolder.titleText.setTextColor(getContext().getResources().getColor(R.color.colorSettingTextFocused));
                                // Sets the paint flags outright rather than adding to them, so
                                // ANTI_ALIAS_FLAG must be included or text smoothing is lost; the
                                // else branch resets to anti-alias only.
                                optionsViewHolder.titleText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            } else {
                                optionsViewHolder.titleText.setTextColor(getContext().getResources().getColor(R.color.colorWhite_80));
                                optionsViewHolder.titleText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                            }
                        } else {
                            if (settingItem.selected) {
                                optionsViewHolder.titleText.setTextColor(getContext().getResources().getColor(R.color.colorSettingTextFocused));
                                optionsViewHolder.checkView.setBackground(tintedCheckIcon);
                                ViewUtils.setVisibility(VISIBLE, optionsViewHolder.checkView);
                            } else {
                                optionsViewHolder.checkView.setBackground(null);
                                ViewUtils.setVisibility(GONE, optionsViewHolder.checkView);
                                optionsViewHolder.titleText.setTextColor(getContext().getResources().getColor(R.color.colorWhite_80));
                            }
                        }
                    }
                }
            }
        };
        AdapterListeners listeners = adapter.listeners;
        listeners.focusListener = focusListener;
        // On click, non-block items are saved to preferences, and then the outer listener is told
        // the key and position.
        listeners.clickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, ItemViewHolderBase.LeanbackViewHolder holder, Object item) {
                if (item instanceof SettingItem) {
                    SettingItem settingItem = (SettingItem) item;
                    // Block items are not written to preferences; their state is tracked through
                    // selectItem's pending flag instead.
                    if (!TextUtils.equals("key_settings_category_block", settingItem.key)) {
                        AppConfig config = AppConfig.instance;
                        String prefKey = settingItem.key;
                        String prefValue = settingItem.value;
                        // Writes only when both key and value are non-empty. setData later reads
                        // the value back under category.key, so the item keys must equal the
                        // category key for the choice to be restored.
                        if (!TextUtils.isEmpty(prefValue) && !TextUtils.isEmpty(prefKey)) {
                            config.preferenceStore.editor.putString(prefKey, prefValue).apply();
                        }
                    }
                    // Any Throwable from the outer listener is swallowed so that a failing
                    // callback cannot break key handling in the grid.
                    try {
                        if (listener != null) {
                            listener.onSelected(settingItem.key, position);
                        }
                    } catch (Throwable ignore) {
                    }

                }
            }
        };
        gridView.setAdapter(adapter);
    }

    /**
     * Fills the list and moves the grid to the initial row. For example, with item values a, b, c
     * and stored value b, selectIndex is 1. A stored value z matches nothing, so the index falls
     * back to DEFAULT_INDEX 0.
     */
    @Override
    public void setData(SettingsCategory category, List<SettingItem> items) {
        titleView.setText(category.title);
        adapter.setItems(items);
        // A null item list counts as empty: no selection is made, but the title and the key hint
        // are still set.
        int size = items == null ? 0 : items.size();
        if (size > 0) {
            int selectIndex = -1;
            String key = "";
            if (!TextUtils.isEmpty(category.key)) {
                // An empty string stands for no stored value, and the special cases in the loop
                // run only then.
                key = AppConfig.instance.preferenceStore.preferences.getString(category.key, "");
            }
            // When a stored value exists, the loop scans for it. Otherwise it stops at the first
            // pass: province and app-update take their index from outside sources, and the block
            // category keeps -1.
            for (int i = 0; i < size; i++) {
                SettingItem settingItem = items.get(i);
                if (!TextUtils.isEmpty(key)) {
                    if (TextUtils.equals(settingItem.value, key)) {
                        selectIndex = i;
                        break;
                    }
                } else if (TextUtils.equals("key_settings_province", category.key)) {
                    selectIndex = ProvinceSelector.instance.getSelectedIndex();
                    break;
                } else if (TextUtils.equals("key_settings_app_update", category.key)) {
                    selectIndex = AppConfig.instance.getAppUpdateIndex();
                    break;
                } else if (TextUtils.equals("key_settings_category_block", category.key)) {
                    break;
                }
            }

            // The block category is the only one that may end with no selection; every other
            // category falls back to the first row.
            if (selectIndex == -1 && !TextUtils.equals("key_settings_category_block", category.key))
                selectIndex = DEFAULT_INDEX;

            // The index is passed to the grid only when it is zero or more, so the block category
            // without a stored match leaves the grid where it is.
            if (gridView != null && selectIndex >= 0) {
                gridView.ၦ(selectIndex);
            }
        }
        // The key hint text, icon and sizes are set on every call, whether or not items were
        // given.
        ViewUtils.setKeyHint(confirmView,
                "按", "确认", "键确认",
                R.drawable.ic_key_hint_ok,
                ScreenScale.getInstance().scale(68),
                ScreenScale.getInstance().scaleHeight(38));
    }

    /**
     * Returns false when the position is out of range, when the current channel index in
     * ChannelState is invalid, or when the entry is refused; otherwise it toggles the entry's
     * pending mark and returns true.
     */
    @Override
    public boolean selectItem(List<SettingEntry> items, int position) {
        if (items != null && position >= 0 && position <= items.size() - 1) {
            SettingEntry entry = items.get(position);
            // A pending entry is unmarked. Its row is deselected and flagged updated, and the
            // method returns at that row. Rows before it that were flagged updated are cleared and
            // refreshed; rows after it are not visited.
            if (entry.pending) {
                entry.pending = false;
                if (adapter != null) {
                    for (int i = 0; i < adapter.getDataCount(); i++) {
                        Object object = adapter.getItem(i);
                        if (object instanceof SettingItem) {
                            SettingItem settingItem = (SettingItem) object;
                            if (TextUtils.equals(entry.value, settingItem.value)) {
                                settingItem.selected = false;
                                settingItem.updated = true;
                                adapter.refreshItem(i);
                                return true;
                            } else if (settingItem.updated) {
                                settingItem.updated = false;
                                adapter.refreshItem(i);
                            }
                        }
                    }
                }
                // Also reached when no row matches the entry's value; pending has already been
                // cleared.
                return true;
            }

            List<SettingEntry> entries = ChannelState.entries;
            int channelIndex = ChannelState.selectedIndex;
            if (entries != null && channelIndex >= 0 && channelIndex <= entries.size() - 1) {
                SettingEntry channelItem = entries.get(channelIndex);
                // some entry types cannot be blocked while a channel of the matching group is current
                boolean block = false;
                // Maps the current channel's type to the entry type it forbids. For example,
                // current type 42 with entry type 4 sets block, shows the toast and returns false.
                switch (channelItem.type) {
                    case 31:
                        block = entry.type == 3;
                        break;
                    case 41:
                    case 42:
                        block = entry.type == 4;
                        break;
                    case 51:
                    case 52:
                    case 61:
                    case 62:
                    case 71:
                    case 72:
                        block = entry.type == 5;
                        break;
                    default:
                        // For channel types not listed, only the current channel entry itself is
                        // refused.
                        block = entry == channelItem;
                        break;
                }

                if (block) {
                    ToastUtils.showToast(AppConfig.instance.context, R.string.settings_block_not_support);
                    return false;
                } else if (entry.type == 6) {
                    ToastUtils.showToast(AppConfig.instance.context, R.string.settings_block_user_info_not_support);
                    return false;
                }

                // Marks the entry and selects every row whose value matches. Rows that were
                // flagged updated by an earlier call, but do not match, are cleared so that only
                // the latest change stays flagged.
                entry.pending = true;
                if (adapter != null) {
                    for (int i = 0; i < adapter.getDataCount(); i++) {
                        Object object = adapter.getItem(i);
                        if (object instanceof SettingItem) {
                            SettingItem settingItem = (SettingItem) object;
                            if (TextUtils.equals(entry.value, settingItem.value)) {
                                settingItem.selected = true;
                                settingItem.updated = true;
                                adapter.refreshItem(i);
                            } else if (settingItem.updated) {
                                settingItem.updated = false;
                                adapter.refreshItem(i);
                            }
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }
}
