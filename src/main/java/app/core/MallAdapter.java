/*
 * Adapter over member ad items that shows each item's picture in the mall layout. onBindViewHolder
 * delegates to bindMallItem, which passes the picture URL to the inherited bindImage.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdItem;
import com.xiaojing.tv.R;

public class MallAdapter extends MemberAdAdapter
{
    public MallAdapter(final Context context) {
        super(context);
    }

    /**
     * Does nothing for a null holder or item. The cast requires holders created by this adapter's
     * onCreateViewHolder.
     */
    public void bindMallItem(final RecyclerView.ViewHolder holder, final int position) {
        final MemberAdItem item = this.getItem(position);
        if (holder == null || item == null) {
            return;
        }
        this.bindImage((MallAdapter.MallViewHolder)holder, item.getPicUrl());
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        this.bindMallItem(holder, position);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflating with a null parent means the root layout parameters in item_mall_view are not
        // applied by a parent.
        return new MallAdapter.MallViewHolder(View.inflate(this.context, R.layout.item_mall_view, null));
    }
    
    public class MallViewHolder extends ViewHolder
    {
        public MallViewHolder(final View itemView) {
            super(itemView);
            // Fills the inherited image field with the iv_bg_mall view.
            this.image = (ImageView)itemView.findViewById(R.id.iv_bg_mall);
        }
    }
}
