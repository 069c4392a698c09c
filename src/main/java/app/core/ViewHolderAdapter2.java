/*
 * Base list adapter that inflates getLayoutRes only for rows without a recycled view, keeps the
 * subclass's holder in the view tag and calls bindViewHolder for every position.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewHolderAdapter2 extends BaseListAdapter {
    /**
     * Only the application context is kept, not the Context passed to the constructor.
     */
    public Context context;
    public LayoutInflater inflater;

    public interface ViewHolder {
    }

    public abstract void bindViewHolder(View view, ViewHolder viewHolder, int i);

    public abstract ViewHolder createViewHolder(View view);

    public abstract int getLayoutRes();

    @Override
    public Object getItem(int i) {
        // getItem exposes no items, and item ids are simply the positions.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public ViewHolderAdapter2(Context context) {
        this.context = context.getApplicationContext();
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new view has its holder created and tagged once, while a recycled view reuses its tag,
        // so subclasses must leave the root view's tag to the holder.
        if (view == null) {
            view = this.inflater.inflate(getLayoutRes(), null);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindViewHolder(view, holder, i);
        return view;
    }
}
