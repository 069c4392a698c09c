/*
 * Shows one setting as a full-screen dialog list and writes the chosen option straight to
 * AppConfig2. settingType selects which config value is read and written and which option array is
 * shown. It is fixed by the constructor argument and restored from the arguments in onCreateView.
 * onCreateView fetches the config before bindViews and loadSettings, since both the list and the
 * click handler rely on it.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralredor.newlive.entity.Setting;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

public class DecoderSettingFragment2 extends BaseDialogFragment {
    private ListView listView;
    private int selectedIndex = 0;
    /**
     * Values 0 to 5 map to the up/down key setting, auto start, show channel number, continue last
     * channel, time at top right and auto-in-favorite.
     */
    private int settingType = 0;
    private AppConfig2 config;
    private Dismissible optionDialog;

    /**
     * Option 0 means on: for types 1 to 4 it stores true, for type 0 it stores 1 while option 1
     * stores 0, and for type 5 the row position itself is stored. The Setting's option index is
     * then updated and the adapter refreshed, so the mark moves to the clicked row.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Adapter adapter = parent.getAdapter();
            if (adapter instanceof OptionAdapter) {
                if (settingType == 0) {
                    config.setUpDownKeySetting(position == 0 ? 1 : 0);
                } else if (settingType == 1) {
                    config.setAutoStart(position == 0);
                } else if (settingType == 2) {
                    config.setShowChannelNum(position == 0);
                } else if (settingType == 3) {
                    config.setContinueLastChannel(position == 0);
                } else if (settingType == 4) {
                    config.setShowTimeRightTop(position == 0);
                } else if (settingType == 5) {
                    config.setAutoInFavorite(position);
                }

                OptionAdapter optionAdapter = (OptionAdapter) adapter;
                Setting option = optionAdapter.getSetting();
                option.setOptionIndex(position);
                optionAdapter.notifyDataSetChanged();
            }
        }
    };

    /** The one the system uses when it recreates the dialog; the type comes from the arguments. */
    public DecoderSettingFragment2() {
    }

    /**
     * The type also goes into the arguments, so a fragment recreated through the empty constructor
     * gets it back in onCreateView.
     */
    public DecoderSettingFragment2(int settingType) {
        this.settingType = settingType;
        Bundle args = new Bundle();
        args.putInt("settingType", settingType);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            settingType = getArguments().getInt("settingType");
        }
        View settingView = inflater.inflate(R.layout.fragment_decoder, container, false);
        ScreenAdapter.getInstance().scaleView(settingView);
        config = AppConfig2.getInstance();
        bindViews(settingView);
        loadSettings();
        return settingView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissing this dialog also dismisses any option dialog registered through
        // setOptionDialog.
        if (optionDialog != null) {
            optionDialog.dismiss();
        }
    }

    public static DecoderSettingFragment2 newInstance(int settingType) {
        DecoderSettingFragment2 dialog = new DecoderSettingFragment2(settingType);
        dialog.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        return dialog;
    }

    public void bindViews(View instanceView) {
        listView = (ListView) findView(instanceView, R.id.lv_setting);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Mirrors the click mapping in reverse: a stored true or 1 shows option 0, false or 0 shows
     * option 1, and type 5 uses the stored value as the index. For example, getUpDownKeySetting
     * returning 0 selects row 1. Every type uses the same name string; only the options array
     * differs.
     */
    public final void loadSettings() {
        List<Setting> settingList = new ArrayList<>();
        Setting setting = new Setting();
        setting.setName(context, R.string.setting_decoding_method);
        if (settingType == 0) {
            selectedIndex = config.getUpDownKeySetting() == 0 ? 1 : 0;
            setting.setOptions(context, R.array.setting_switch);
        } else if (settingType == 1) {
            selectedIndex = !config.isAutoStart() ? 1 : 0;
            setting.setOptions(context, R.array.setting_switch);
        } else if (settingType == 2) {
            selectedIndex = !config.isShowChannelNum() ? 1 : 0;
            setting.setOptions(context, R.array.setting_nums);
        } else if (settingType == 3) {
            selectedIndex = !config.isContinueLastChannel() ? 1 : 0;
            setting.setOptions(context, R.array.setting_playhis);
        } else if (settingType == 4) {
            selectedIndex = !config.isShowTimeRightTop() ? 1 : 0;
            setting.setOptions(context, R.array.setting_nums);
        } else if (settingType == 5) {
            selectedIndex = config.getAutoInFavorite();
            setting.setOptions(context, R.array.setting_playCollection);
        }

        setting.setOptionIndex(selectedIndex);
        OptionAdapter adapter = new OptionAdapter(context, setting);
        listView.setAdapter(adapter);
        // The list moves to the current option and takes focus in touch mode.
        listView.setSelection(setting.getOptionIndex());
        listView.requestFocusFromTouch();

    }

    public void setOptionDialog(Dismissible optionDialog) {
        this.optionDialog = optionDialog;
    }
}
