/*
 * A 12-cell numeric keypad grid for remote-control input. NumberAdapter supplies the cells:
 * positions 0–8 show 1–9, 9 shows a back image, 10 shows "0" and 11 shows a confirm string. Both
 * touch/OK clicks and remote digit keys reach OnNumberClickListener.onItemSelected as a grid
 * position, not a digit. D-pad presses that would leave the grid's outer edge go to
 * KeyEdgeListener and are consumed; edge checks treat positions as three per row in four rows.
 */
package com.ralredor.newlive.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.uicompat.scale.ScaleGridView;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

import app.core.ScreenAdapter;
import app.core.ViewHolderAdapter2;

public class NumberKeyBoard extends ScaleGridView {

    /**
     * Receives grid positions (0–11), not key values; may be null, in which case clicks do
     * nothing.
     */
    public OnNumberClickListener keyboardListener;

    /**
     * Set through setDiscardFocus; when null, edge presses are still consumed, so focus stays on
     * the keypad.
     */
    public KeyEdgeListener discardListener;

    public NumberKeyBoard(Context context) {
        this(context, null);
    }

    public NumberKeyBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setDiscardFocus(KeyEdgeListener discardListener) {
        this.discardListener = discardListener;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener l) {
        super.setOnKeyListener(l);
    }

    public void setOnKeyboardItemClick(OnNumberClickListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public NumberKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both gaps use the p_1 dimension scaled by width through ScreenAdapter.
        setHorizontalSpacing(ScreenAdapter.getInstance().scaleWidth(((int) (getResources().getDimension(R.dimen.p_1)))));
        setVerticalSpacing(ScreenAdapter.getInstance().scaleWidth(((int) (getResources().getDimension(R.dimen.p_1)))));
        NumberAdapter numberAdapter = new NumberAdapter(context);
        setAdapter(numberAdapter);
        // The listener fields are initialised after the super constructor returns and before this
        // body runs, so they are not null here.
        setOnItemClickListener(itemClickListener);
        setOnKeyListener(keyListener);
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (keyboardListener != null) {
                keyboardListener.onItemSelected(position);
            }
        }
    };

    /**
     * Lets hardware keys produce the same callback as a click on the cell.
     */
    public final void dispatchItemClick(int position) {
        if (keyboardListener != null) {
            keyboardListener.onItemSelected(position);
        }
    }

    public OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Only key-down events are handled; key-up returns false and passes on.
            if (!(event.getAction() == KeyEvent.ACTION_DOWN)) {
                return false;
            }

            // Remote number keys map to keyboard positions
            if (keyCode == KeyEvent.KEYCODE_0) {

                // Digit 0 sits at position 10, below the back key.
                dispatchItemClick(10);
                return true;

            } else if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_9) {

                // KEYCODE_0 to KEYCODE_9 are consecutive, so KEYCODE_5 gives 5 − 0 − 1 = 4, the
                // cell that shows 5.
                dispatchItemClick(keyCode - KeyEvent.KEYCODE_0 - 1);
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                // 删除键
                dispatchItemClick(9);
                return true;
            } else {

                // With nothing selected this is −1. In Java −1 / 3 is 0, so Up reports the top
                // edge, while −1 % 3 is −1, so Left and Right do not match.
                int selection = getSelectedItemPosition();

                // Row is position / 3 and column is position % 3: position 2 is row 0, so Up
                // leaves the top; position 10 is row 3, so Down leaves the bottom.
                if (selection / 3 == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                    if (discardListener != null) {
                        discardListener.onTopEdge();
                    }
                    return true;

                } else if (selection % 3 == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                    if (discardListener != null) {
                        discardListener.onLeftEdge();
                    }
                    return true;

                } else if (selection % 3 == 2 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    if (discardListener != null) {
                        discardListener.onRightEdge();
                    }
                    return true;

                } else if (selection / 3 == 3 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                    if (discardListener != null) {
                        discardListener.onBottomEdge();
                    }
                    return true;

                }
            }

            // Moves inside the grid return false so the grid view handles them itself.
            return false;
        }
    };

    public class NumberAdapter extends ViewHolderAdapter2 {

        public List<Integer> numbers;

        public NumberAdapter(Context context) {
            super(context);
            // Only positions 0–8 read their label from this list; the branches for 9–11 ignore the
            // values 10–12, and the list's size alone sets the count of 12.
            numbers = new ArrayList<Integer>();
            numbers.add(1);
            numbers.add(2);
            numbers.add(3);
            numbers.add(4);
            numbers.add(5);
            numbers.add(6);
            numbers.add(7);
            numbers.add(8);
            numbers.add(9);
            numbers.add(10);
            numbers.add(11);
            numbers.add(12);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_number_key_board;
        }

        @Override
        public ViewHolderAdapter2.ViewHolder createViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.keyText = ((TextView) convertView.findViewById(R.id.tv_key_text));
            return holder;
        }

        @Override
        public int getCount() {
            return numbers == null ? 0 : numbers.size();
        }

        @Override
        public void bindViewHolder(View convertView, ViewHolderAdapter2.ViewHolder baseHolder, int position) {
            ViewHolder holder = (ViewHolder) baseHolder;

            // The back cell blanks its text and shows the back selector image in the same item
            // layout.
            if (position == 9) {
                holder.keyText.setText("");
                holder.keyText.setBackgroundResource(R.color.white_0);
                ImageView iv_key_board = ((ImageView) convertView.findViewById(R.id.iv_key_board));
                if (iv_key_board != null) {
                    iv_key_board.setImageResource(R.drawable.selector_bg_key_board_back);
                    iv_key_board.setVisibility(VISIBLE);
                }
            } else if (position == 11) {
                // The confirm cell uses the smaller p_36 text size; digit cells use p_55, scaled
                // by width.
                holder.keyText.setText(R.string.playbill_ok);
                float size = NumberKeyBoard.this.getResources().getDimension(R.dimen.p_36);
                int size1 = (int) (size);
                holder.keyText.setTextSize(ScreenAdapter.getInstance().scaleWidth(size1));
            } else if (position == 10) {
                holder.keyText.setText("0");
                float size = NumberKeyBoard.this.getResources().getDimension(R.dimen.p_55);
                int size1 = (int) (size);
                holder.keyText.setTextSize(ScreenAdapter.getInstance().scaleWidth(size1));
            } else {
                holder.keyText.setText(String.valueOf(numbers.get(position)));
                float size = NumberKeyBoard.this.getResources().getDimension(R.dimen.p_55);
                int size1 = (int) (size);
                holder.keyText.setTextSize(ScreenAdapter.getInstance().scaleWidth(size1));
            }

        }

        public class ViewHolder implements ViewHolderAdapter2.ViewHolder {

            public TextView keyText;

        }

    }

    public interface OnNumberClickListener {

        /**
         * 选项监听回调
         */
        void onItemSelected(int position);

    }

    public interface KeyEdgeListener {

        void onTopEdge();

        void onBottomEdge();

        void onLeftEdge();

        void onRightEdge();
    }
}
