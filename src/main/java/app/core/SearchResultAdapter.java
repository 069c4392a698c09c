/*
 * Shows channel search results as rows that each hold a channel name and a rounded icon loaded
 * with Glide. createAdapter returns a SearchResultDelegate, which inflates and scales each row and
 * binds it only when the holder and item have the expected types. The icon URL comes from
 * ChannelDataLoader by channel id.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

public class SearchResultAdapter extends BaseModule {

    /**
     * Looks up the row's title and thumbnail views once, when the holder is created.
     */
    public static class SearchResultViewHolder extends BaseAdapter2.ItemHolder {
        public final TextView titleView;
        public final ImageView thumbView;

        public SearchResultViewHolder(View rootView) {
            super(rootView);
            thumbView = (ImageView) rootView.findViewById(R.id.item_search_result_iv);
            titleView = (TextView) rootView.findViewById(R.id.item_search_result_tv);
        }
    }

    @Override
    public BaseAdapter2 createAdapter() {
        return new SearchResultDelegate();
    }

    public static class SearchResultDelegate extends BaseAdapter2 {


        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchresult,
                    parent, false);
            ScreenAdapter.getInstance().scaleView(view);
            SearchResultViewHolder viewHolder = new SearchResultViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, Object data) {
            // A type check stands in for a cast, so a mismatched pair is skipped without error and
            // a reused row keeps its previous name and image.
            if (holder instanceof SearchResultViewHolder && data instanceof ChannelGroupOuterClass.Channel) {
                SearchResultViewHolder viewHolder = (SearchResultViewHolder) holder;
                viewHolder.titleView.setText(((ChannelGroupOuterClass.Channel) data).getName());
                final String id = ((ChannelGroupOuterClass.Channel) data).getId();
                final String uri = ChannelDataLoader.getInstance().getIconUrl(id);
                // RoundedCorners rounds the image by 14 pixels, and the placeholder shows until
                // the icon loads.
                Glide.with(viewHolder.thumbView.getContext())
                        .load(uri)
                        .apply(new RequestOptions()
                                .transform(new RoundedCorners(14))
                                .placeholder(R.drawable.bg_shape_default))
                        .into(viewHolder.thumbView);
            }
        }

        /**
         * Nothing is released on unbind; the next Glide load into the same view replaces the
         * earlier one.
         */
        @Override
        public void onUnbindViewHolder(ItemHolder holder) {
        }
    }


}
