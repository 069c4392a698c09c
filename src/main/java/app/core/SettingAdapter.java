/*
 * Feeds a list of Setting items into list rows, each showing a name, an optional extra label, an
 * option text, an optional right icon, a "new" marker and a divider. createViewHolder scales the
 * row and caches its child views; bindViewHolder fills them from getItem. The list reference is
 * shared with the caller and can be swapped with setSettings.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.newlive.entity.Setting;
import com.xiaojing.tv.R;

import java.util.ArrayList;

/**
 * Setting Adapter
 *
 */

public class SettingAdapter extends ViewHolderAdapter2 {
    public ArrayList<Setting> settings;



    public SettingAdapter(Context context, ArrayList<Setting> settings) {
        super(context);
        this.settings = settings;

    }

    @Override
    public void bindViewHolder(View convertView, ViewHolderAdapter2.ViewHolder holder, int position) {
        // getItem returns null for a position past the end, and such rows are left as they were.
        Setting setting = getItem(position);
        if (setting == null) {
            return;
        }
        SettingHolder vh = (SettingHolder) holder;
        // Concatenating with "" turns a null name into the text "null" instead of passing null.
        vh.nameView.setText("" + setting.getName());
        if(!TextUtils.isEmpty(setting.getExtra())){
            vh.extraView.setText(setting.getExtra());
            vh.extraView.setVisibility(View.VISIBLE);
        }else{
            vh.extraView.setVisibility(View.GONE);
        }
        vh.optionView.setText("" + setting.getOptionStr());
        if(!setting.isIconVisible()){
            vh.rightIconView.setVisibility(View.GONE);
        }else{
            vh.rightIconView.setVisibility(View.VISIBLE);
        }
        if(!setting.isNewVisible()){
            vh.newTipView.setVisibility(View.GONE);
        }else{
            vh.newTipView.setVisibility(View.VISIBLE);
        }
        // The last row's divider is INVISIBLE rather than GONE, so it keeps its space and row
        // heights stay equal.
        if(position == settings.size()-1){
            vh.dividerView.setVisibility(View.INVISIBLE);
        }else{
            vh.dividerView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getCount() {
        return settings == null ? 0 : settings.size();
    }

    @Override
    public Setting getItem(int position) {
        // Checks the upper bound against the list size and returns null instead of throwing when
        // the list is null or too short.
        return settings != null && settings.size() - 1 >= position ? settings.get(position) : null;
    }

    @Override
    public ViewHolderAdapter2.ViewHolder createViewHolder(View convertView) {
        // Scaling happens once per new row view, before the child views are looked up.
        ScreenAdapter.getInstance().scaleView(convertView);
        SettingHolder vh = new SettingHolder();
        vh.nameView = (TextView) convertView.findViewById(R.id.tv_setting_name);
        vh.extraView = (TextView) convertView.findViewById(R.id.tv_setting_name_extra);
        vh.optionView = (TextView) convertView.findViewById(R.id.tv_setting_option);
        vh.rightIconView = (ImageView) convertView.findViewById(R.id.iv_setting_right_icon);
        vh.dividerView = convertView.findViewById(R.id.view_setting_line);
        vh.newTipView = (ImageView) convertView.findViewById(R.id.iv_item_new_tip);
        return vh;
    }

    /**
     * Only replaces the reference; rows change when the list is next bound.
     */
    public void setSettings(ArrayList<Setting> settings) {
        this.settings = settings;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.listitem_setting;
    }


    public class SettingHolder implements ViewHolderAdapter2.ViewHolder {
        public TextView nameView;
        public TextView extraView;
        public TextView optionView;
        public ImageView rightIconView;
        public View dividerView;
        public ImageView newTipView;
    }

}
