/*
 * Styles a leanback channel row and decides what a click on one of its items does. On each bind it
 * sets grid spacing, item-based focus scrolling and the header's look, sizing them through
 * ScreenAdapter. It then installs a click listener: the injected itemClickListener if one is set,
 * otherwise a default that opens LiveVideoActivity for a Channel item. buildExtras builds the
 * Bundle handed to that activity from the hosting BasePushActivity's intent extras, the channel id
 * and an optional AdJump.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.tvcore.entity.ad.model.AdJump;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

public class ChannelRowPresenter extends BaseRowPresenter {

    /**
     * Read on every onBindRow, so setting it only affects rows bound afterwards; while it is null
     * the default channel-opening listener is used.
     */
    public MenuItemListener itemClickListener = null;

    public void setItemClickListener(MenuItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, Object item) {
        super.onBindViewHolder(holder, item);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindRow(RowViewHolder holder) {
        super.onBindRow(holder);
        ViewHolder vh = (ViewHolder) holder;
        vh.getGridView().setHorizontalSpacing(ScreenAdapter.getInstance().px(48));
        vh.getGridView().setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ITEM);
        BaseAdapter2.ItemHolder itemHolder = vh.getItemHolder();
        TextView header = itemHolder.view.findViewById(R.id.row_header);
        // Text size is given in raw pixels after ScreenAdapter scaling, while the bottom padding
        // of 20 on the next line is not scaled.
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getInstance().pxFloat(46.0F));
        header.setPadding(0, 0, 0, 20);
        header.setAlpha(1.0F);
        header.setTextColor(header.getContext().getResources().getColor(R.color.white));
        ScreenAdapter.getInstance().adjust(itemHolder.view);
        // Chosen again on every bind, so a row rebound after setItemClickListener picks up the new
        // listener.
        setOnItemViewClick(this.itemClickListener == null ? new MenuItemListener() {
            @Override
            public void onItemClicked(BaseAdapter2.ItemHolder itemHolder, Object data, RowViewHolder rowHolder, Object row) {
                // Items that are not Channel objects are ignored by the default listener.
                if (data instanceof ChannelGroupOuterClass.Channel) {
                    ChannelGroupOuterClass.Channel channel = (ChannelGroupOuterClass.Channel) data;
                    // The AdJump is null here, so the extras carry the activity's own extras plus
                    // ad_channel_id only.
                    Bundle extras = ChannelRowPresenter.this.buildExtras(header.getContext(), channel.getId(), (AdJump) null);
                    Intent intent = new Intent(header.getContext(), LiveVideoActivity.class);
                    if (extras != null) {
                        intent.putExtras(extras);
                    }

                    header.getContext().startActivity(intent);
                }
            }
        } : this.itemClickListener);
    }

    /**
     * Returns null when nothing is added: a context that is not a BasePushActivity (or whose
     * intent has no extras), an empty channelId and a null adJump. Example: a plain Context,
     * channelId "5" and adJump null give a new Bundle holding only ad_channel_id = "5".
     */
    public final Bundle buildExtras(Context context, String channelId, AdJump adJump) {
        Bundle extras = null;

        // Any exception while reading the activity's intent is printed, and the method goes on
        // with whatever extras it has so far.
        try {
            if (context instanceof BasePushActivity) {
                Intent intent = ((BasePushActivity) context).getIntent();
                if (intent != null) {
                    extras = intent.getExtras();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // TextUtils.isEmpty treats both null and "" as empty, so neither adds a channel id.
        if (!TextUtils.isEmpty(channelId)) {
            if (extras == null) {
                extras = new Bundle();
            }

            extras.putString("ad_channel_id", channelId);
        }

        if (adJump != null) {
            if (extras == null) {
                extras = new Bundle();
            }

            extras.putSerializable("adjump", adJump);
        }

        return extras;
    }
}
