/*
 * Builds the popup at show time as a white-on-translucent-black TextView with the title above the
 * body. The popup is placed in the top right of the activity's decor view. A delayed task posted
 * on that view closes it later. dismiss can also be called earlier, and it closes only a window
 * that is showing.
 */
package app.core;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralredor.tvcore.net.json.UmengNotification;

/**
 * A push message shown over the live page in its top right corner. It closes by itself after
 * the message's stayDuration seconds, or after ten seconds when none is given.
 */
public class NotificationPopup {
    public final Activity activity;
    public final UmengNotification message;
    public PopupWindow window;

    public NotificationPopup(Activity activity, UmengNotification message) {
        this.activity = activity;
        this.message = message;
    }

    public static NotificationPopup create(Activity activity, UmengNotification message) {
        return new NotificationPopup(activity, message);
    }

    public void show() {
        // A finishing activity gets no popup, and window stays null, so a later dismiss does
        // nothing.
        if (activity.isFinishing()) {
            return;
        }
        TextView textView = new TextView(activity);
        textView.setText(message.getTitle() + "\n" + message.getText());
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xcc000000);
        // One screen-scaled value serves both as the inner padding and as the offset from the top
        // and right edges.
        int padding = ScreenAdapter.getInstance().scale(20);
        textView.setPadding(padding, padding, padding, padding);
        window = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.END, padding, padding);
        // A stayDuration of zero or less falls back to ten, so 0 gives 10 * 1000L = 10000 ms and 5
        // gives 5000 ms.
        int seconds = message.getStayDuration() > 0 ? message.getStayDuration() : 10;
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, seconds * 1000L);
    }

    public void dismiss() {
        // The isShowing check makes a second call, such as the timer after a manual dismiss, do
        // nothing.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
