/*
 * Shows either a dim hint line or an entered code with widened character gaps, above a number
 * board. The constructor computes scaled padding and text sizes once, starts in hint mode, and
 * gives the board a BoardListener bound to this view. The static helpers act on a given instance:
 * setSpacedText puts non-breaking spaces between characters and stretches them, getDisplayedText
 * removes them again, and loadContent either answers from stored codes or starts a background load
 * guarded by an atomic flag. hintShowing records which of the two modes is shown.
 */
package com.dornelio.tv.shared;

import common.AppConfig;
import common.BoardListener;
import common.ContentCallback;
import common.ContentLoader;
import common.LoadTask;
import common.PlayerState;
import common.ScreenScale;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tv.core.ui.custom.NumberBoardView;
import com.tv.core.ui.shared.ISharedView;
import com.xiaojing.tv.R;

public class SharedView extends ISharedView {

    public static final int DEFAULT_STATE = 0;
    public final Context context;
    public final int hintPaddingLeft;
    public final float hintTextSize;
    public final float spacedTextSize;
    public final TextView contentView;
    public final NumberBoardView boardView;
    /**
     * True while the hint is shown and false after setSpacedText, and showHint sets it back.
     */
    public boolean hintShowing = true;
    public ObjectAnimator animator;

    public SharedView(Context context) {
        this(context,null);
    }

    public SharedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        Resources res = getResources();

        ScreenScale ss = ScreenScale.getInstance();
        // These sizes are scaled once here, so each switch between hint and code mode reuses the
        // same values.
        hintPaddingLeft = ss.scaleSize((int) res.getDimension(R.dimen.p_32));
        hintTextSize = ss.scaleTextSize(res.getDimension(R.dimen.p_36));
        spacedTextSize = ss.scaleTextSize(res.getDimension(R.dimen.p_80));

        View root = LayoutInflater.from(context).inflate(R.layout.view_shared, this, true);
        contentView = root.findViewById(R.id.tv_shared_content);
        boardView = root.findViewById(R.id.nbv_shared_board);

        // The hint is shown before the board is wired up, so the view always starts in hint mode.
        showHint();
        NumberBoardView.NumberBoardAdapter adapter = new NumberBoardView.NumberBoardAdapter(context);
        boardView.listener = new BoardListener(this);
        boardView.setAdapter(adapter);
        boardView.setSelection(4);
    }

    @Override
    public void setPaddingTop(int paddingTop) {
        // Only the top padding is set; the left, right and bottom padding are reset to zero.
        setPadding(0, paddingTop, 0, 0);
    }

    /**
     * Resets every property that setSpacedText changes: padding, gravity, text, color and size.
     */
    public void showHint() {
        hintShowing = true;
        contentView.setPadding(hintPaddingLeft, 0, 0, 0);
        contentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        contentView.setText(R.string.shared_text_hint);
        contentView.setTextColor(getResources().getColor(R.color.colorWhite_20));
        contentView.setTextSize(hintTextSize);
    }

    public static void setSpacedText(SharedView view, String text) {
        view.hintShowing = false;
        view.contentView.setPadding(0, 0, 0, 0);
        view.contentView.setGravity(Gravity.CENTER);
        TextView textView = view.contentView;
        int length = text.length();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(text.charAt(i));
            if (i + 1 < length) {
                builder.append("\u00A0");
            }
        }
        String spacedText = builder.toString();
        int spacedLength = builder.toString().length();
        SpannableString spannable = new SpannableString(spacedText);
        if (spacedLength > 1) {
            // Each character except the last is followed by exactly one space, so the spaces sit
            // at the odd indices.
            for (int i = 1; i < spacedLength; i += 2) {
                ScaleXSpan span = new ScaleXSpan(2f);
                spannable.setSpan(span, i, i + 1, 33);
            }
        }
        textView.setText(spannable);
        view.contentView.setTextColor(view.getResources().getColor(R.color.colorOrangeFF_90));
        view.contentView.setTextSize(view.spacedTextSize);
    }

    public static String getDisplayedText(SharedView view) {
        CharSequence text = view.contentView.getText();
        if (text == null) {
            return null;
        }
        // Removes every non-breaking space, including any that were already in the text passed in.
        // The hint text comes back unchanged unless it contains one.
        return text.toString().replaceAll("\u00A0", "");
    }

    public static void loadContent(SharedView view, String sid) {
        ContentLoader loader = ContentLoader.INSTANCE;
        ContentCallback callback = new ContentCallback(view);
        // Outside mode 2, a code already present in the stored value is answered without loading
        if (PlayerState.INSTANCE.getMode() != 2) {
            String cached = AppConfig.instance.prefs.getString(AppConfig.KEY_SHARED_CODES, null);
            // This is a substring check, so a sid found anywhere inside the stored value counts as
            // already present.
            if (cached != null && cached.contains(sid)) {
                callback.onLoaded();
                return;
            }
        }
        // Only the call that switches the flag from false to true starts a LoadTask. A call made
        // while the flag is set is dropped, and its callback never runs.
        if (loader.loading.compareAndSet(false, true)) {
            AppConfig.instance.executor.execute(new LoadTask(loader, sid, callback));
        }
    }
}
