/*
 * Builds a dialog that floats above other screens, either as the reminder for a booked programme
 * or as the question whether to replace a clashing booking. The caller fills it with setData or
 * setReplaceData before it is shown, because onCreate reads firstLine, secondLine and
 * programReplaced once to fill the texts and label the positive button. On a positive click the
 * dialog starts either a channel play request or a booking swap in AppointmentService, and either
 * button then closes it.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralredor.newlive.subscribe.AppointmentService;
import com.ralredor.tvcore.epg.ProgramContent;
import com.xiaojing.tv.R;

/**
 * The reminder shown over any screen when a booked programme starts (watch it now or not), or,
 * when a new booking clashes with one at the same time, the question whether to replace it.
 */
public class ProgramAppointDialog extends Dialog implements View.OnClickListener {
    public String channelName;
    public ProgramContent program;
    public ProgramContent programReplaced;
    public CharSequence firstLine;
    public CharSequence secondLine;

    public ProgramAppointDialog(Context context) {
        super(context, R.style.DialogTranslucentNoTitle);
        // The window type depends on the API level so that the dialog can sit above whatever
        // screen is in front: TYPE_TOAST from KitKat on, TYPE_SYSTEM_ALERT below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    public void setData(String channelName, ProgramContent program) {
        this.channelName = channelName;
        this.program = program;
        // Clearing programReplaced makes a reused dialog fall back to the plain reminder in both
        // onCreate and onClick.
        this.programReplaced = null;
        firstLine = getContext().getString(R.string.appoint_info_first_line_tips, channelName, program.getTitle());
        secondLine = getContext().getString(R.string.appoint_info_second_line_tips);
    }

    public void setReplaceData(String channelName, ProgramContent program, String replacedChannelName, ProgramContent programReplaced) {
        this.channelName = channelName;
        this.program = program;
        this.programReplaced = programReplaced;
        // The first line names the booking that would be replaced, and the second line names the
        // new one.
        firstLine = getContext().getString(R.string.appoint_replace_first_line_tips, replacedChannelName, programReplaced.getTitle());
        secondLine = getContext().getString(R.string.appoint_replace_second_line_tips, channelName, program.getTitle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_appointment);
        ((TextView) findViewById(R.id.tv_information_first_line)).setText(firstLine);
        ((TextView) findViewById(R.id.tv_information_second_line)).setText(secondLine);
        Button positive = findViewById(R.id.btn_appoint_positive);
        Button negative = findViewById(R.id.btn_appoint_negative);
        // A null programReplaced means the reminder case, so the button reads watch; otherwise it
        // reads replace.
        positive.setText(programReplaced == null ? R.string.appoint_watch_positive : R.string.appoint_replace_positive);
        positive.setOnClickListener(this);
        negative.setOnClickListener(this);
        // Focus starts on the positive button, so the remote's confirm key accepts at once.
        positive.requestFocus();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_appoint_positive) {
            Intent intent = new Intent();
            if (programReplaced == null) {
                // Plays the programme's channel through the channel command service.
                intent.setAction("com.ralredor.newlive.player.PlayChannelId");
                // Limiting the implicit action to this app's package keeps the play request inside
                // the app.
                intent.setPackage(getContext().getPackageName());
                intent.putExtra("channel_id", program.getChannelId());
                // This marks the play request as coming from a booking reminder.
                intent.putExtra("operate_from", "预约");
            } else {
                // Both programmes go to the service, which carries out the swap itself.
                intent.setClass(getContext(), AppointmentService.class);
                intent.setAction(AppointmentService.ACTION_REPLACE_APPOINT);
                intent.putExtra(AppointmentService.PARAM_PROGRAM, program);
                intent.putExtra(AppointmentService.PARAM_PROGRAM_REPLACED, programReplaced);
            }
            getContext().startService(intent);
        }
        // Both buttons close the dialog; the positive one first sends its intent.
        dismiss();
    }
}
