package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.R;
import androidx.appcompat.app.AlertController;

/**
 * Dialog driven by an AppCompat AlertController. Builder collects the parameters and applies them
 * in create().
 */
public class AppAlertDialog extends BaseDialog implements DialogInterface {
    /**
     * Field initializers run after the BaseDialog constructor, so getContext and getWindow already
     * reflect the themed dialog here.
     */
    public final AlertController alertController =
            new AlertController(getContext(), this, getWindow());

    public AppAlertDialog(Context context, int themeResId) {
        super(context, resolveThemeId2(context, themeResId));
    }

    // Theme ids with a package byte are used as is; otherwise the alertDialogTheme attribute is resolved.
    public static int resolveThemeId2(Context context, int themeResId) {
        // Example: 0x7f0a0001 has a top byte of 0x7f and is kept as is. 0 has a top byte of 0 and
        // is replaced by the alertDialogTheme attribute.
        if (((themeResId >>> 24) & 0xff) >= 1) {
            return themeResId;
        } else {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
            // If the theme lacks the attribute, resourceId stays 0.
            return outValue.resourceId;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertController.b();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees the key first, and default dialog handling runs only when it returns
        // false.
        if (alertController.a(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (alertController.b(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Sets the title text for this dialog's window.
     *
     * @param title The new text to display in the title.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        alertController.b(title);
    }

    /**
     * Returns the {@link ListView} used by this dialog.
     */
    public ListView getListView() {
        return alertController.a();
    }


    /**
     * Builder class for {@link AppAlertDialog} objects.
     */
    public static class Builder {
        public final AlertController.f params;
        public final int mTheme;

        public Builder(Context context) {
            // Theme 0 resolves to the alertDialogTheme attribute.
            this(context, resolveThemeId2(context, 0));
        }

        public Builder(Context context, int themeResId) {
            params = new AlertController.f(new ContextThemeWrapper(context, resolveThemeId2(context, themeResId)));
            // mTheme keeps the id as passed, so create() resolves it again against the wrapped
            // context.
            mTheme = themeResId;
        }

        /**
         * Returns a {@link Context} with the appropriate theme for dialogs created by this Builder.
         *
         * @return A Context for built Dialogs.
         */
        public Context getContext2() {
            return params.a;
        }


        /**
         * Sets the message text.
         *
         * @param messageId The message to display.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public Builder setMessage(CharSequence messageId) {
            params.f = messageId;
            return this;
        }


        /**
         * Sets a custom view to display in the dialog body.
         *
         * @param view The view to use as the contents of the body
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public Builder setCustomView(View view) {
            params.g = view;
            return this;
        }

        /**
         * Sets the icon to display in the dialog.
         */
        public Builder setIcon(Drawable icon) {
            params.d = icon;
            return this;
        }

        /**
         * Sets the listener that is passed to the dialog as its key listener.
         *
         * @param dialogInterface The {@link DialogInterface.OnKeyListener} to set.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public Builder setOnKeyListener(DialogInterface.OnKeyListener dialogInterface) {
            params.u = dialogInterface;
            return this;
        }

        /**
         * Sets an adapter to be used to list items in the dialog.
         *
         * @param adapter The {@link ListAdapter} to be used to list items.
         * @param listener The listener to be called when an item is clicked.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public Builder setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener) {
            params.w = adapter;
            params.x = listener;
            return this;
        }

        /**
         * Sets a single-choice list supplied by the given {@link ListAdapter}.
         *
         * @param adapter The {@link ListAdapter} to be used to list items.
         * @param checkedItem Specify which item is checked.
         * @param listener Notified when an item on the list is clicked.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
                final DialogInterface.OnClickListener listener) {
            // Uses the same adapter and listener fields as setAdapter, plus the checked index and
            // a flag that setAdapter leaves unset.
            params.w = adapter;
            params.x = listener;
            params.I = checkedItem;
            params.H =true;
            return this;
        }

        /**
         * Creates a {@link AppAlertDialog} with the arguments supplied to this builder.
         * <p>
         * Calling this method does not display the dialog.
         */
        public AppAlertDialog create() {
            // Context has already been wrapped with the appropriate theme.
            final AppAlertDialog dialog = new AppAlertDialog(params.a, mTheme);
            // Parameters reach the controller before the dialog is shown.
            params.a(dialog.alertController);
            dialog.setCancelable(params.r);
            // A cancelable dialog also cancels on outside touch; a non-cancelable one leaves that
            // setting as it was.
            if (params.r) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(params.s);
            dialog.setOnDismissListener(params.t);
            // The key listener is replaced only when one was given.
            if (params.u != null) {
                dialog.setOnKeyListener(params.u);
            }
            return dialog;
        }
    }
}
