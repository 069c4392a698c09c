/*
 * Lists a Setting's option strings. It reads them from the setting on each call, so the count, the
 * items and the rows follow its current options array. Each row is inflated from listitem_option,
 * scaled, and cached in an OptionHolder. Binding sets the option's name and shows the check mark
 * only where the position equals getOptionIndex.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.newlive.entity.Setting;
import com.xiaojing.tv.R;

/**
 * The options of one Setting as a list; the option at the setting's optionIndex is checked.
 */
public class OptionAdapter extends ViewHolderAdapter2 {
    public Setting setting;

    public OptionAdapter(Context context, Setting setting) {
        super(context);
        this.setting = setting;
    }

    public Setting getSetting() {
        return setting;
    }

    @Override
    public int getCount() {
        return setting.getOptions().length;
    }

    @Override
    public Object getItem(int position) {
        return setting.getOptions()[position];
    }

    @Override
    public void bindViewHolder(View view, ViewHolder holder, int position) {
        OptionHolder optionHolder = (OptionHolder) holder;
        optionHolder.nameView.setText(setting.getOptions()[position]);
        // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned; an optionIndex
        // outside the array leaves every row unchecked.
        optionHolder.checkView.setVisibility(position == setting.getOptionIndex() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        // The row is scaled before its views are looked up and cached, once per created holder.
        ScreenAdapter.getInstance().scaleView(view);
        OptionHolder holder = new OptionHolder();
        holder.nameView = view.findViewById(R.id.tv_option_name);
        holder.checkView = view.findViewById(R.id.iv_option_checked);
        return holder;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.listitem_option;
    }

    public static class OptionHolder implements ViewHolder {
        public TextView nameView;
        public ImageView checkView;
    }
}
