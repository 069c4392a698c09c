package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The search dialog's on-screen keyboard: one key per letter or digit, laid out 6 to a row.
 */
public class SearchKeyboardAdapter extends BaseModule {

    /**
     * Lower case, because the search keys of the channel list (pinyin and initials) are lower
     * case: a-z, then 1-9 and 0, 36 keys in all.
     */
    public static List<Object> getKeyboardKeys() {
        List<Object> keys = new ArrayList<>();
        for (char c = 'a'; c <= 'z'; c++) {
            keys.add(String.valueOf(c));
        }
        for (char c = '1'; c <= '9'; c++) {
            keys.add(String.valueOf(c));
        }
        keys.add("0");
        return keys;
    }

    @Override
    public BaseAdapter2 createAdapter() {
        return new KeyDelegate();
    }

    public static class KeyDelegate extends BaseAdapter2 {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_keyboard, parent, false);
            ScreenAdapter.getInstance().scaleView(view);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, Object data) {
            ((TextView) holder.view).setText(String.valueOf(data));
        }
    }
}
