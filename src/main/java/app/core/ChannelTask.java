package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows the state of a running channel import as a toast: its text, followed by the progress in
 * percent once one is known. Safe to call from any thread.
 */
public class ChannelTask {

    public Context context;
    public String text;
    public Toast toast;
    public Handler handler = new Handler(Looper.getMainLooper());

    public ChannelTask(Context context, String text) {
        this.context = context;
        updateText(text);
    }

    public void updateText(String text) {
        this.text = text;
        show(text);
    }

    public void setProgress(int progress) {
        show(text + " " + progress + "%");
    }

    public final void show(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                } else {
                    toast.setText(message);
                }
                toast.show();
            }
        });
    }
}
