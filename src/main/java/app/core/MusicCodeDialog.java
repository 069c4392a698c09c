package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaojing.tv.R;

/**
 * Full-screen dialog with the bind code to say to a smart speaker. One shared instance; tapping
 * anywhere dismisses it.
 */
public class MusicCodeDialog extends BaseDialogFragment {
    public static MusicCodeDialog instance;
    public String code;
    public TextView codeView;

    public static MusicCodeDialog getInstance() {
        if (instance == null) {
            instance = new MusicCodeDialog();
        }
        return instance;
    }

    /**
     * A new code shows at once when the dialog is open, else when it next opens.
     */
    public void setCode(String code) {
        this.code = code;
        if (codeView != null) {
            codeView.setText(code);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStyle(STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_music_code, null);
        codeView = view.findViewById(R.id.tv_music_code);
        codeView.setText(code);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        return view;
    }
}
