/*
 * Supplies the item type that shows each recommended channel of an exit banner as a picture,
 * loaded with Glide from the channel's picture URL.
 */
package core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralredor.tvcore.entity.ExitBannerResponseEntity;
import com.xiaojing.tv.R;

import app.core.BaseAdapter2;
import app.core.BaseModule;
import app.core.ScreenAdapter;

/**
 * The recommended channels of an exit banner, one picture each.
 */
public class ExitChannelAdapter extends BaseModule {

    @Override
    public BaseAdapter2 createAdapter() {
        return new ChannelDelegate();
    }

    public static class ChannelDelegate extends BaseAdapter2 {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exit_channel, parent, false);
            ScreenAdapter.getInstance().scaleView(view);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, Object data) {
            if (data instanceof ExitBannerResponseEntity.ChannelRec) {
                // The row's root view is the image itself, so item_exit_channel must have an
                // ImageView as its root. Items that are not a ChannelRec leave the view untouched.
                ImageView icon = (ImageView) holder.view;
                Glide.with(icon.getContext()).load(((ExitBannerResponseEntity.ChannelRec) data).getPicUrl()).into(icon);
            }
        }
    }
}
