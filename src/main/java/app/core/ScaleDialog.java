/*
 * Shows the screen stretch options as a full-screen list and stores each pick at once.
 * onCreateView builds a Setting from the setting_display array, preselects AppConfig2's display
 * mode and gives the Setting to an OptionAdapter. A click writes the position back to AppConfig2
 * and redraws the list. onDismiss tells the optional listener when the dialog closes.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralredor.newlive.entity.Setting;
import com.xiaojing.tv.R;

/**
 * Screen stretch choice (setting_display: fit screen, original, 4:3, 16:9). The option index is
 * stored as AppConfig2's display mode, which the player applies to the picture.
 */
public class ScaleDialog extends BaseDialogFragment {
    public ListView listView;
    public Dismissible dismissListener;

    public static ScaleDialog newInstance() {
        ScaleDialog dialog = new ScaleDialog();
        // The style must be set here, before the dialog is shown, for the full-screen theme to
        // apply.
        dialog.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_decoder, container, false);
        ScreenAdapter.getInstance().scaleView(view);
        listView = findView(view, R.id.lv_setting);
        Setting setting = new Setting();
        setting.setName(context, R.string.setting_screen_tension);
        setting.setOptions(context, R.array.setting_display);
        // The stored display mode is used directly as a position in the setting_display array.
        setting.setOptionIndex(AppConfig2.getInstance().getDisplayMode());
        listView.setAdapter(new OptionAdapter(context, setting));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The mode is saved on each click, not on closing, so the dialog stays open and
                // the adapter's setting is updated to move the check mark.
                AppConfig2.getInstance().setDisplayMode(position);
                OptionAdapter adapter = (OptionAdapter) parent.getAdapter();
                adapter.getSetting().setOptionIndex(position);
                adapter.notifyDataSetChanged();
            }
        });
        // Scrolls to the current option and takes focus in touch mode, so D-pad input starts on
        // that option.
        listView.setSelection(setting.getOptionIndex());
        listView.requestFocusFromTouch();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A listener is optional; without one, dismissing does nothing more.
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    public void setDismissListener(Dismissible listener) {
        this.dismissListener = listener;
    }
}
