/*
 * Builds and shows toasts in three styles. The icon-and-text style goes through showToastInternal,
 * which builds a view with createToastView and shows a new Toast at the right edge. The
 * resource-id variants first turn the id into text and skip ids of zero or less. The bottom and
 * center styles each reuse one cached Toast and only swap in a newly inflated mini view, while
 * showMiniToast builds a new centred Toast every time. animateView is a separate helper that
 * nudges a view in the direction of a D-pad key.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaojing.tv.R;

/**
 * Show toast
 */
public class ToastUtils {

    /**
     * Each is created on first use with that caller's context. Duration and gravity are set only
     * then, and later calls replace just the view.
     */
    public static Toast bottomToast;
    public static Toast centerToast;

    public static void showResToast(Context context, int strResId) {
        showResToastQuiet(context, strResId, false);
    }

    /**
     * An iconResId of 0 hides the icon, and textSize is in pixels.
     */
    public static void showTextToast(Context context, String text, int iconResId, float textSize) {
        showToastInternal(context, text, iconResId, textSize, false, Toast.LENGTH_SHORT);
    }

    public static void showBottomToast(Context context, String text) {
        if (context == null) {
            return;
        }
        if (bottomToast == null) {
            bottomToast = new Toast(context);
            bottomToast.setDuration(Toast.LENGTH_SHORT);
            // Lifted 80 dp above the bottom edge, converted to pixels by ScreenAdapter.
            bottomToast.setGravity(Gravity.BOTTOM, 0, ScreenAdapter.getInstance().dpToPx(80));
        }
        View toastView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.mini_toast, null);
        TextView txt = (TextView) toastView.findViewById(R.id.tv_toast_txt);
        txt.setText(text);
        bottomToast.setView(toastView);
        bottomToast.show();
    }

    public static void showResToastQuiet(Context context, int strResId, boolean quiet) {
        // An id of zero or less shows nothing.
        if (strResId <= 0)
            return;
        String text = context.getString(strResId);
        showToastInternal(context, text, 0, 0, quiet, Toast.LENGTH_SHORT);
    }

    public static void showCenterToast(Context context, String text) {
        if (context == null) {
            return;
        }
        if (centerToast == null) {
            centerToast = new Toast(context);
            centerToast.setDuration(Toast.LENGTH_SHORT);
            centerToast.setGravity(Gravity.CENTER, 0, 0);
        }
        View toastView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.mini_toast, null);
        TextView txt = (TextView) toastView.findViewById(R.id.tv_toast_txt);
        txt.setText(text);
        centerToast.setView(toastView);
        centerToast.show();
    }

    public static void showResToastDuration(Context context, int strResId, int iconResId) {
        showResToastDurationOpt(context, strResId, iconResId, false);
    }

    public static void showResToastDurationOpt(Context context, int strResId, int iconResId, boolean quiet) {
        if (strResId <= 0)
            return;
        String text = context.getString(strResId);
        showToastInternal(context, text, iconResId, 0, quiet, Toast.LENGTH_SHORT);
    }

    /**
     * Returns null for a null context or empty text. A textSize of 0 or less falls back to dimen
     * p_40, scaled to the screen. Text width is capped at p_482, scaled.
     */
    public static View createToastView(Context context, String text, int iconResId, float textSize) {
        if (context == null || TextUtils.isEmpty(text)) {
            return null;
        }
        View toastView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_common, null);
        TextView toastTxt = (TextView) toastView.findViewById(R.id.tv_toast_txt);
        if (textSize > 0) {
            toastTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            toastTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getInstance().scaleText(context.getResources().getDimension(R.dimen.p_40)));
        }
        toastTxt.setText(text);
        ImageView icon = (ImageView) toastView.findViewById(R.id.iv_toast_icon);
        if (iconResId == 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(iconResId);
        }
        toastTxt.setMaxWidth(ScreenAdapter.getInstance().scaleWidth((int) context.getResources().getDimension(R.dimen.p_482)));
        return toastView;
    }
    public static void showToastInternal(Context context, String text, int iconResId, float textSize, boolean quiet, int duration) {
        // With quiet set, nothing is shown while NetworkUtils2 reports no connection. Without it
        // the network is not checked.
        if (quiet && !NetworkUtils2.isConnected(context)) {
            return;
        }
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The checks above match createToastView's own, so the view here is never null.
        View toastView = createToastView(context, text, iconResId, textSize);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        // Right-aligned with no offset. Duration comes from the caller, and each method in this
        // class that calls it passes LENGTH_SHORT.
        toast.setGravity(Gravity.RIGHT, 0, 0);
        toast.setView(toastView);
        toast.show();
    }

    public static void animateView(Context context, View view, int code) {
        if (view == null)
            return;

        if (view instanceof ListView) {
            // For a ListView the selected row moves, not the list. With no selected row the view
            // becomes null and nothing animates.
            view = ((ListView) view).getSelectedView();
        }
        TranslateAnimation animation = null;
        // Left and right shift by p_30 along x, and up and down shift by p_10 along y. Any other
        // key code leaves animation null.
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                animation = new TranslateAnimation(0, -context.getResources().getDimension(R.dimen.p_30), 0, 0);
            }
            break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                animation = new TranslateAnimation(0, context.getResources().getDimension(R.dimen.p_30), 0, 0);
            }
            break;
            case KeyEvent.KEYCODE_DPAD_UP: {
                animation = new TranslateAnimation(0, 0, 0, -context.getResources().getDimension(R.dimen.p_10));
            }
            break;
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                animation = new TranslateAnimation(0, 0, 0, context.getResources().getDimension(R.dimen.p_10));
            }
            break;
        }
        if (animation != null && view != null) {
            // Runs for 30 ms. Fill-after is not set, so the view returns to its place when the
            // animation ends.
            animation.setDuration(30);
            view.startAnimation(animation);
        }
    }

    public static void showMiniToast(Context context, String text) {
        if (context == null) {
            return;
        }
        // Unlike showCenterToast, this makes a new Toast on every call.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View v = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.mini_toast, null);
        TextView txt = (TextView) v.findViewById(R.id.tv_toast_txt);
        txt.setText(text);
        toast.setView(v);
        toast.show();
    }
}
