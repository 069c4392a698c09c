/*
 * Base adapter that builds header, placeholder and item rows from subclass layouts with the
 * view-holder pattern, scaling each newly inflated view through ScreenAdapter. A holder is created
 * once per inflated view and kept in its tag, so recycled views skip inflation and holder creation
 * and are only rebound. The inflater field must be set before any view is requested.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewHolderAdapter extends BaseDataAdapter {
    
    public LayoutInflater inflater;
    
    // 使用与头部相同的布局生成透明的占位视图
    @Override
    public View getPlaceholderView(View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(getLayoutId(), parent, false);
            ScreenAdapter.getInstance().scaleView(convertView);
        }
        // Alpha is reset on every call, so a recycled view also comes back invisible; no holder is
        // created or bound here.
        convertView.setAlpha(0.f);
        return convertView;
    }

    public abstract int getLayoutId();
    public abstract ViewHolder createHolder(View view);
    public abstract void bindHolder(View view, ViewHolder holder);
    public abstract int getItemLayoutId();
    public abstract ViewHolder buildHolder(View view);
    public abstract void bindItem(View view, ViewHolder holder, int position);

    @Override
    public View getHeaderView(View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(getLayoutId(), parent, false);
            ScreenAdapter.getInstance().scaleView(convertView);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindHolder(convertView, holder);
        return convertView;
    }

    @Override
    public View getItemView(int row, View convertView, ViewGroup parent) {
        // Rows outside 0 to getItemCount() - 1 return null instead of a view.
        if(row < 0 || row >= getItemCount()) {
            return null;
        }
        ViewHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(getItemLayoutId(), parent, false);
            ScreenAdapter.getInstance().scaleView(convertView);
            holder = buildHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(convertView, holder, row);
        return convertView;
    }
    public interface ViewHolder{}
}
