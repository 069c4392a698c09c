/*
 * Shows a full-screen dialog with one list setting for the video decoder. The row the user picks
 * becomes both a saved default decoder and a live decoder switch through PluginManager.
 * onCreateView finds the list and wires its listeners, then populateSettings reads the saved
 * decoder, maps it to a row and builds the adapter. A click either applies the choice at once or,
 * when a channel-specific decoder exists, asks first through a confirmation dialog. Rows 0 to 3
 * are the shared key between getCurrentDecoderIndex, setDecoderPreference and applyDecoder.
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
import com.ralredor.newlive.home.LiveVideoActivity;
import com.xiaojing.tv.R;

import java.util.ArrayList;

public class DecoderSettingFragment extends BaseDialogFragment {
    public ListView listView;
    /**
     * Row that matches the saved default decoder, refreshed by each populateSettings call.
     */
    public int selectedIndex = 0;
    /**
     * Told when this dialog closes, through onDismiss; may stay null.
     */
    public Dismissible dismissListener;
    /**
     * 点击监听器
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Adapter adapter = parent.getAdapter();
            if (adapter instanceof OptionAdapter) {
                OptionAdapter optionAdapter = (OptionAdapter) adapter;

                optionAdapter.getSetting();
                // No change is made while the favorite panel from playerPresenter is showing; the
                // click is dropped before the checked row moves.
                if (getPlayerPresenter() != null && getPlayerPresenter().isPanelShowing()) {
                    return;
                }

                // When a channel-specific decoder exists, the change waits for the user's answer
                // in confirmDecoderChange; otherwise the default is saved first, then applied, and
                // focus returns to the list.
                if (PluginManager.haveChannelDecoder()) {
                    confirmDecoderChange(position);
                } else {
                    setDecoderPreference(position);
                    applyDecoder(position);
                    listView.requestFocus();
                    listView.requestFocusFromTouch();
                }
                // UI更新
                optionAdapter.getSetting().setOptionIndex(position);
                // This runs on both branches, so in the dialog branch the checked row moves before
                // the user answers.
                optionAdapter.notifyDataSetChanged();
            }
        }
    };

    public AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Favorite view from the hosting LiveVideoActivity, set in populateSettings; while it is null
     * every click goes through.
     */
    public FavoriteView playerPresenter;

    private FavoriteView getPlayerPresenter() {
        return this.playerPresenter;
    }

    public static DecoderSettingFragment newInstance() {
        final DecoderSettingFragment result = new DecoderSettingFragment();
        result.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        return result;
    }

    /**
     * Maps the saved default decoder to a list row: SYSTEM_DECODER gives 1, DSJ_HARDWARE 2,
     * DSJ_SOFTWARE 3, and any other value, INTELLIGENT_DECODER included, gives 0. The mapping must
     * stay in step with setDecoderPreference, which turns the row back into the same type.
     */
    public final int getCurrentDecoderIndex() {
        DecoderType decoderType = PluginManager.getDefaultDecoder();
        if (decoderType == DecoderType.SYSTEM_DECODER) {
            return 1;
        }

        if (decoderType == DecoderType.DSJ_HARDWARE) { // 硬解
            return 2;
        }

        if (decoderType == DecoderType.DSJ_SOFTWARE) { // 软解
            return 3;
        }

        return 0;
    }

    /**
     * 填充设置项目
     */
    public final void populateSettings() {
        new ArrayList<>();
        // Read from the host on each call; any other host leaves the field as it was.
        if (getActivity() instanceof LiveVideoActivity) {
            playerPresenter = ((LiveVideoActivity) getActivity()).getFavoriteView();
        }

        Setting setting = new Setting();
        setting.setName(context, R.string.setting_decoding_method);
        setting.setOptions(context, R.array.setting_decoder);
        // The row is kept in selectedIndex and also stored in the Setting that the adapter reads.
        selectedIndex = getCurrentDecoderIndex();
        setting.setOptionIndex(selectedIndex);



        OptionAdapter optionAdapter = new OptionAdapter(context, setting);
        listView.setAdapter(optionAdapter);
        listView.setSelection(setting.getOptionIndex());
        listView.requestFocusFromTouch();
    }

    /**
     * Switches the running player by row: 1 calls toggleHardPlayer, 2 toggleSoftPlayer, 3
     * toggleDSJSoftPlayer, and anything else toggleIntelligentPlayer. Unlike setDecoderPreference,
     * it saves nothing.
     */
    public final void applyDecoder(int position) {
        if (position == 1) {
            PluginManager.toggleHardPlayer();
        } else if (position == 2) {
            PluginManager.toggleSoftPlayer();
        } else if (position == 3) {
            PluginManager.toggleDSJSoftPlayer();
        } else {
            PluginManager.toggleIntelligentPlayer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_decoder, container, false);
        ScreenAdapter.getInstance().scaleView(view);
        // initListView must run before populateSettings, because populateSettings uses listView
        // and would throw NullPointerException without it.
        initListView(view);
        populateSettings();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Forwards the close to dismissListener after the base class has handled it.
        super.onDismiss(dialog);
        if (null != dismissListener) {
            dismissListener.dismiss();
        }
    }

    /**
     * Asks whether the new decoder should override per-channel choices. The first listener clears
     * channel decoders, applies the row and saves it as default. The second keeps channel decoders
     * and always saves the row, but applies it only when the player is running the old default.
     */
    public final void confirmDecoderChange(final int position) {
        CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setTexts(getString(R.string.setting_dialog_content), getString(R.string.setting_dialog_all_changes), getString(R.string.setting_dialog_keep_setting));
        dialogFragment.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment.dismissDialog();
                PluginManager.clearChannelDecode();
                // 应用当前切换的解码器：
                applyDecoder(position);
                // 保存当前设置为default
                setDecoderPreference(position);
                listView.requestFocus();
                listView.requestFocusFromTouch();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment.dismissDialog();
                // The comparison uses the default from before this click, so setDecoderPreference
                // must stay after it; saving first would compare against the new choice.
                if (PluginManager.getCurrentDecoder() == PluginManager.getDefaultDecoder()) {
                    // 只有当前正在使用默认解码器时，才需要切换
                    applyDecoder(position);
                    listView.requestFocus();
                    listView.requestFocusFromTouch();
                }
                setDecoderPreference(position);
            }
        });
        dialogFragment.showDialog(getFragmentManager(), "DecodeSettingDialog");
    }


    /**
     * 初始化listview
     */
    public void initListView(View view) {
        // findView comes from the base class; the list id must exist in fragment_decoder.
        listView = (ListView) findView(view, R.id.lv_setting);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemSelectedListener(itemSelectedListener);
    }

    /**
     * 保存设置
     * 当用户需要采用自动解码时，则忽略position, 采用智能解码
     */
    public final void setDecoderPreference(int position) {
        // Row 0 and any row outside 1 to 3 fall through to INTELLIGENT_DECODER, so a row of 5, for
        // example, is saved as intelligent decoding.
        if (position == 1) {
            PluginManager.saveDefaultDecoder(DecoderType.SYSTEM_DECODER);
        } else if (position == 2) {
            PluginManager.saveDefaultDecoder(DecoderType.DSJ_HARDWARE);
        } else if (position == 3) {
            PluginManager.saveDefaultDecoder(DecoderType.DSJ_SOFTWARE);
        } else {
            PluginManager.saveDefaultDecoder(DecoderType.INTELLIGENT_DECODER);
        }
    }

    public void setDismissListener(Dismissible listener) {
        this.dismissListener = listener;
    }

}
