/*
 * Keeps the typed code in a StringBuilder and mirrors it into MAX_LENGTH equal-width TextView
 * boxes, one character per box. Text is added with appendCode, removed with deleteLastChar or
 * clearCode, and read with getCode. The other short-named methods only forward to these. Every
 * change calls refresh to redraw all boxes. Only appendCode can reach the listener, and only when
 * the code becomes full.
 */
package com.ralredor.tvcore.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The typed share code, one box per digit (MAX_LENGTH boxes). The listener hears when the last box
 * is filled.
 */
public class ShareCodeView extends LinearLayout {
    public static final int MAX_LENGTH = 6;

    /**
     * Told when the code reaches MAX_LENGTH digits.
     */
    public interface TextOperationListener {
        void onTextComplete();
    }

    /**
     * A TextOperationListener whose full code counts as a submit; implement either method.
     */
    public interface OnTextOperationListener extends TextOperationListener {
        @Override
        default void onTextComplete() {
            onSubmit();
        }

        default void onSubmit() {
        }
    }

    public final StringBuilder code = new StringBuilder();
    public final TextView[] cells = new TextView[MAX_LENGTH];
    public TextOperationListener listener;

    public ShareCodeView(Context context) {
        this(context, null);
    }

    public ShareCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < MAX_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(0xFFFFFFFF);
            cell.setTextSize(28);
            cell.setBackgroundColor(0x33FFFFFF);
            // Width 0 with weight 1 shares the row equally among the boxes; each box after the
            // first has an 8-pixel gap on its left.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            if (i > 0) {
                lp.leftMargin = 8;
            }
            addView(cell, lp);
            cells[i] = cell;
        }
    }

    public void setTextOperationListener(TextOperationListener listener) {
        this.listener = listener;
    }

    public String getCode() {
        return code.toString();
    }

    public String getText() {
        return getCode();
    }

    /**
     * Appends as many digits as still fit; the listener is told once, when the last box fills.
     */
    public void appendCode(String text) {
        // A full code ignores more input, so the listener fires again only after a delete or
        // clear.
        if (TextUtils.isEmpty(text) || code.length() >= MAX_LENGTH) {
            return;
        }
        // Takes only what fits: with 4 digits held, appending "789" adds "78" and fills the code.
        code.append(text, 0, Math.min(text.length(), MAX_LENGTH - code.length()));
        refresh();
        if (code.length() == MAX_LENGTH && listener != null) {
            listener.onTextComplete();
        }
    }

    public void appendText(String text) {
        appendCode(text);
    }

    public void deleteLastChar() {
        if (code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
            refresh();
        }
    }

    public void deleteLast() {
        deleteLastChar();
    }

    public void clearCode() {
        code.setLength(0);
        refresh();
    }

    public void clear() {
        clearCode();
    }

    public final void refresh() {
        for (int i = 0; i < MAX_LENGTH; i++) {
            // Boxes past the code's length are blanked, which also empties the box freed by a
            // delete.
            cells[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }
}
