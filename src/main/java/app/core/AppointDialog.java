/*
 * Shows a two-button prompt for a scheduled sport event and, on confirmation, starts a service in
 * this app's own package to play that event's channel. The constructor gives the window an overlay
 * type, so the dialog can appear without an activity. setSportInfo should be called before the
 * dialog is created. onCreate inflates the views and then binds text only if setSportInfo has
 * already set state to 2. A later setSportInfo call does not redraw unless refreshIfReady is
 * called again, and if there is no sport data when text is bound, the dialog dismisses itself.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralredor.tvcore.sport.entity.SportData;
import com.xiaojing.tv.R;

public class AppointDialog extends Dialog implements View.OnClickListener {
    public SportData sportData;
    public String channelName;
    public int state;

    public TextView firstLineView;
    public TextView secondLineView;
    public Button pendingTitle;
    public Button pendingCancel;

    public Context context;

    public AppointDialog(Context context) {
        super(context, R.style.DialogTranslucentNoTitle);
        // Overlay window type depends on the platform version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        }else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    public void setSportInfo(String channelName, SportData sportData) {
        this.channelName = channelName;
        this.sportData = sportData;
        // State 2 is the only value refreshIfReady acts on, so until this runs the dialog keeps
        // the layout's own text.
        this.state = 2;
    }

    public final void bindText() {
        if (sportData != null) {
            // This uses the context field, which initViews assigns, so it must run after
            // initViews; the format string receives the channel name, then the competition name.
            String temp = String.format(context.getString(R.string.appoint_info_first_line_tips), channelName, sportData.getCompetitionName());
            SpannableStringBuilder style = new SpannableStringBuilder(temp);
            // Colours from the fifth character (index 4) to the end, so a 20-character line gets
            // characters 4 to 19 in the attention colour.
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.appoint_attention_text)), 4, style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            firstLineView.setText(style);
            secondLineView.setText(R.string.appoint_info_second_line_tips);

            pendingTitle.setText(R.string.appoint_watch_positive);
            pendingCancel.setText(R.string.appoint_watch_negative);
            // The positive button is tagged with the same state value 2 that enables binding.
            pendingTitle.setTag(2);
        } else {
            dismiss();
        }
    }

    public void refreshIfReady() {
        if (state == 2) {
            bindText();
        }
    }

    public void initViews() {
        context = getContext();
        setContentView(R.layout.dialog_appointment);
        firstLineView = findViewById(R.id.tv_information_first_line);
        secondLineView = findViewById(R.id.tv_information_second_line);
        pendingTitle = findViewById(R.id.btn_appoint_positive);
        pendingCancel = findViewById(R.id.btn_appoint_negative);
        pendingTitle.setOnClickListener(this);
        pendingCancel.setOnClickListener(this);
    }

    public final void submitAppoint() {
        Intent intent = new Intent();
        intent.setAction("com.ralredor.newlive.player.PlayChannelId");
        // Setting the package keeps the service request inside the app that owns this dialog.
        intent.setPackage(getContext().getPackageName());
        // The channel id of the bound event and a fixed source label travel as extras.
        intent.putExtra("channel_id", sportData.getChannelId());
        intent.putExtra("operate_from", "预约");
        context.startService(intent);
        dismiss();
    }

    public final void cancelAppoint() {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_appoint_positive:
                submitAppoint();
                break;
            case R.id.btn_appoint_negative:
                cancelAppoint();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must come first because it sets context and the four views that bindText
        // writes to.
        initViews();
        refreshIfReady();
    }

    /**
     * Generic wrapper, so callers get the view already cast to the type they assign it to.
     */
    public final <E extends View> E findView(int id) {
        return findViewById(id);
    }
}
