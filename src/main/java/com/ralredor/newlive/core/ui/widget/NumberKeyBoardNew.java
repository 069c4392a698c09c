/*
 * A keypad made of focusable key views laid out as columns in a horizontal LinearLayout. From left
 * to right the columns are a single 0 key, then 1/4/7, 2/5/8 and 3/6/9, then an image key 12 above
 * a taller confirm key 11. Each key view stores its number as a tag, is added to keyViews and
 * shares keyListener. getFocusedKey and setSelection find keys by reading that tag. Clicks report
 * the key number rather than a position. D-pad presses at the outer edges and Back go to
 * KeyNavListener.
 */
package com.ralredor.newlive.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

import app.core.ScreenAdapter;

public class NumberKeyBoardNew extends LinearLayout {

    public NumberKeyBoardNew.OnKeyboardClickListener keyboardListener;

    /**
     * May be null; edge presses are still consumed then, but Back falls through unhandled.
     */
    public NumberKeyBoardNew.KeyNavListener discardListener;

    public NumberKeyBoardNew(Context context) {
        this(context, null);
    }

    public NumberKeyBoardNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setDiscardFocus(NumberKeyBoardNew.KeyNavListener discardListener) {
        this.discardListener = discardListener;
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        super.setOnKeyListener(l);
    }

    public void setOnKeyboardItemClick(NumberKeyBoardNew.OnKeyboardClickListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public NumberKeyBoardNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        // keyViews and keyListener are field initialisers, so they are set after the super
        // constructor and before this call fills them.
        buildKeyRows();
    }

    /**
     * Each list is one vertical column, despite the method names; the double-brace ArrayList
     * subclasses only fill the list inline.
     */
    public final void buildKeyRows() {
        addRow(new ArrayList<Integer>() {
            {
                add(0);
            }
        });
        addRow(new ArrayList<Integer>() {
            {
                add(1);
                add(4);
                add(7);
            }
        });
        addRow(new ArrayList<Integer>() {
            {
                add(2);
                add(5);
                add(8);
            }
        });
        addRow(new ArrayList<Integer>() {
            {
                add(3);
                add(6);
                add(9);
            }
        });
        addRow(new ArrayList<Integer>() {
            {
                add(12);
                add(11);
            }
        });
    }

    public final void addRow(List<Integer> row) {
        if (row == null || row.isEmpty()) {
            return;
        }
        // Every column is 330 high scaled by height; single-key and two-key columns are 110 wide,
        // and three-key columns are 110×2+30 = 250, all scaled by width.
        int itemH = ScreenAdapter.getInstance().scaleHeight(330);
        int itemW = ScreenAdapter.getInstance().scaleWidth(110);
        int itemWBigW = ScreenAdapter.getInstance().scaleWidth(110 * 2 + 30);
        int rowleftMargin = ScreenAdapter.getInstance().scaleHeight(13);
        // The lone 0 key is added directly, with no left margin.
        if (row.size() == 1) {
            View view = createKeyView(row.get(0));
            LayoutParams layoutParams = new LayoutParams(itemW, itemH);
            addView(view, layoutParams);
        } else {
            LinearLayout rowLl = new LinearLayout(getContext());
            rowLl.setOrientation(LinearLayout.VERTICAL);
            rowLl.setFocusable(false);
            rowLl.setFocusableInTouchMode(false);
            // Only columns of two or more keys get the left gap, so columns sit spaced apart after
            // the 0 key.
            LayoutParams rowLp = new LayoutParams(row.size() == 3 ? itemWBigW : itemW, itemH);
            rowLp.leftMargin = rowleftMargin;
            addView(rowLl, rowLp);
            for (int index = 0; index < row.size(); index++) {
                View itemView = createKeyView(row.get(index));
                // Height 0 lets the weights split the column height.
                LayoutParams itemViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                if (row.get(index) == 11) {
                    // In the last column, weights 1 for key 12 and 2.12 for key 11 give the
                    // confirm key about 2.12 / 3.12 ≈ 68% of the height left after margins.
                    itemViewLp.weight = 2.12f;
                } else {
                    itemViewLp.weight = 1.0f;
                }
                if (index != 0) {
                    // The same scaled 13 is used as the gap between stacked keys.
                    itemViewLp.topMargin = rowleftMargin;
                }
                rowLl.addView(itemView, itemViewLp);
            }
        }

    }

    // Key 12 shows the image, key 11 is the confirm key
    public final View createKeyView(int key) {
        // One layout serves all keys, with a text view and an image view; visibility picks which
        // shows.
        View view = View.inflate(getContext(), R.layout.item_sharedcode_keyboard, null);
        TextView keyText = (TextView) view.findViewById(R.id.item_sharedcode_tv);
        View keyIv = view.findViewById(R.id.item_sharedcode_iv);
        if (key == 12) {
            keyText.setVisibility(GONE);
            keyIv.setVisibility(VISIBLE);
        } else {
            keyIv.setVisibility(GONE);
            keyText.setVisibility(VISIBLE);
        }
        if (key == 11) {
            // The confirm label contains a line break so it stacks in the tall narrow key.
            keyText.setText("确\n定");
        } else {
            keyText.setText(String.valueOf(key));
        }

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardListener != null) {
                    // Reports the key value itself, for example 11 for confirm, not its index in
                    // keyViews.
                    keyboardListener.onItemSelected(key);
                }
            }
        });
        // The tag holds the key number that setSelection and getFocusedKey parse back.
        view.setTag(R.id.tag_accessibility_actions, key);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // The listener sits on each key rather than the layout, because the keys are the views
        // that take focus.
        view.setOnKeyListener(keyListener);
        keyViews.add(view);
        return view;
    }

    public List<View> keyViews = new ArrayList<>();

    public OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (!(event.getAction() == KeyEvent.ACTION_DOWN)) {
                return false;
            }
            // When no listener is set, Back falls through; it matches none of the D-pad checks and
            // returns false.
            if (keyCode == KeyEvent.KEYCODE_BACK && discardListener != null) {
                return discardListener.onBackPressed();
            }
            // This is −1 if no key has focus, and −1 ≤ 3, so Up then reports the up edge.
            int selection = getFocusedKey();
            // Up leaves from the top key of every column: 0, 1, 2, 3 and 12.
            if ((selection <= 3 || selection == 12) && keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                if (discardListener != null) {
                    discardListener.onUpEdge(v);
                }
                return true;

            } else if (selection == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                if (discardListener != null) {
                    discardListener.onLeftEdge(v);
                }
                return true;

            } else if ((selection == 12 || (selection == 11)) && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                if (discardListener != null) {
                    discardListener.onRightEdge(v);
                }
                return true;

            } else if ((selection == 0 || selection == 7 || selection == 8 || selection == 9 || selection == 11) && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                if (discardListener != null) {
                    discardListener.onDownEdge(v);
                }
                return true;

            }
            // Other moves return false so the framework's focus search moves between keys.
            return false;
        }
    };

    /**
     * Focuses the key whose tag equals the value and clears focus from the others; a value that
     * matches no key leaves every key cleared, and a tag that fails to parse counts as no match.
     */
    public void setSelection(int selection) {
        if (keyViews.isEmpty()) {
            return;
        }
        for (View v : keyViews) {
            boolean hasFocus = false;
            try {
                hasFocus = Integer.parseInt(v.getTag(R.id.tag_accessibility_actions).toString()) == selection;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (hasFocus) {
                v.requestFocus();
            } else {
                v.clearFocus();
            }
        }
    }

    /**
     * Returns the first key whose view, or a child of it, has focus, or −1 when none does or the
     * list is empty.
     */
    public int getFocusedKey() {
        if (keyViews.isEmpty()) {
            return -1;
        }
        for (View v : keyViews) {
            if (v.hasFocus()) {
                try {
                    return Integer.parseInt(v.getTag(R.id.tag_accessibility_actions).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    public interface OnKeyboardClickListener {

        /**
         * 选项监听回调
         */
        void onItemSelected(int position);

    }

    public interface KeyNavListener {

        void onUpEdge(View v);

        void onDownEdge(View v);

        void onLeftEdge(View v);

        void onRightEdge(View v);

        boolean onBackPressed();
    }
}
