/*
 * Backs a vertical album list whose rows look like a timeline: each row shows an album's fname and
 * uploader name, a connector line above and below, a playing indicator and an optional latest tag.
 * The module creates AlbumSubAdapter, which inflates the rows, fixes their height and binds
 * AlbumEntity data. Both binding and applyHighlight ask LivePlayer and AlbumManager whether the
 * row's album is the one now playing. setSelectedPosition and applyHighlight are called from
 * outside to move the selection and recolour a row. AlbumViewHolder caches the row's child views
 * and inflates the playing indicator only on first use.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.RhythmView;
import com.xiaojing.tv.R;

public class AlbumListAdapter extends BaseModule {
    public final Context context;
    /**
     * Row height in screen pixels, scaled once from a 130-unit design height; createViewHolder
     * forces it onto every row.
     */
    public final int itemHeight;
    /**
     * Starts at -1 so the first call to setSelectedPosition has no earlier row to reset.
     */
    public int selectedPosition = -1;

    public AlbumListAdapter(Context context) {
        this.context = context;
        itemHeight = ScreenAdapter.getInstance().scaleHeight(130);
    }

    @Override
    public BaseAdapter2 createItemAdapter() {
        return new AlbumSubAdapter();
    }

    public class AlbumSubAdapter extends BaseAdapter2 {
        @Override
        public BaseAdapter2.ItemHolder createViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_list_item, parent, false);
            ScreenAdapter.getInstance().scaleView(itemView);
            // The inflated root may have no layout params; either way the height is replaced by
            // itemHeight while any width set in the layout is kept.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            } else {
                layoutParams.height = itemHeight;
            }
            itemView.setLayoutParams(layoutParams);
            return new AlbumViewHolder(itemView);
        }

        @Override
        public void bindViewHolder(BaseAdapter2.ItemHolder holder, Object data) {
            if (holder == null || data == null || !(holder instanceof AlbumViewHolder)) {
                return;
            }
            AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
            // The row's position comes from the data object's index, not from the holder, so
            // duplicate items would bind as the first match.
            int size = AlbumListAdapter.this.getItemCount();
            int position = AlbumListAdapter.this.indexOf(data);
            // The dot and left tip line are reset to visible on every bind because holders are
            // reused and a single-item bind hides them.
            viewHolder.cycleView.setVisibility(View.VISIBLE);
            viewHolder.leftTipLine.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.contentLinear.getLayoutParams();
            int marginStart = ScreenAdapter.getInstance().scaleWidth(14);
            int textWidth = ScreenAdapter.getInstance().scaleWidth(465);
            // Example with size 3: position 0 hides only the top line, position 1 shows both
            // lines, position 2 hides only the bottom line. With size 1 both lines, the dot and
            // the tip line are hidden, and the text block loses its 14-unit margin and widens from
            // 465 to 530 units.
            if (position == 0) {
                viewHolder.topLine.setVisibility(View.INVISIBLE);
                viewHolder.bottomLine.setVisibility(size == 1 ? View.INVISIBLE : View.VISIBLE);
                if (size == 1) {
                    viewHolder.cycleView.setVisibility(View.INVISIBLE);
                    viewHolder.leftTipLine.setVisibility(View.GONE);
                    marginStart = 0;
                    textWidth = ScreenAdapter.getInstance().scaleWidth(530);
                }
            } else if (position == size - 1) {
                viewHolder.topLine.setVisibility(View.VISIBLE);
                viewHolder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.topLine.setVisibility(View.VISIBLE);
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
            layoutParams.leftMargin = marginStart;
            layoutParams.width = textWidth;
            viewHolder.contentLinear.setLayoutParams(layoutParams);
            if (data instanceof AlbumEntity) {
                AlbumEntity entity = (AlbumEntity) data;
                viewHolder.photoDate.setText(entity.getFname());
                viewHolder.photoName.setText(entity.getUploaderName());
                ChannelGroupOuterClass.Channel currentChannel = LivePlayer.getCurrentChannel();
                AlbumEntity currentAlbum = AlbumManager.getCurrentAlbum();
                // The indicator replaces the play text only when the current channel is an album
                // channel and the current album matches this entity in both equality and type. The
                // play text is set INVISIBLE rather than GONE, so it keeps its space in the
                // layout.
                if (AlbumManager.isAlbumChannel(currentChannel)) {
                    if (currentAlbum != null && currentAlbum.equals(entity) && currentAlbum.getType() == entity.getType()) {
                        viewHolder.getPlayingView().setVisibility(View.VISIBLE);
                        viewHolder.playText.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.getPlayingView().setVisibility(View.GONE);
                        viewHolder.playText.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.getPlayingView().setVisibility(View.GONE);
                    viewHolder.playText.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams nameLayoutParams = (RelativeLayout.LayoutParams) viewHolder.photoName.getLayoutParams();
                // When the latest tag is shown, the name is shifted 33 scaled units to clear it;
                // otherwise the margin goes back to 0, since a reused holder may still carry the
                // shift.
                if (entity.getLatest() && AlbumManager.getInstance().isLatestTagEnabled()) {
                    viewHolder.photoStatus.setVisibility(View.VISIBLE);
                    nameLayoutParams.leftMargin = ScreenAdapter.getInstance().scaleWidth(33);
                } else {
                    viewHolder.photoStatus.setVisibility(View.GONE);
                    nameLayoutParams.leftMargin = ScreenAdapter.getInstance().scaleWidth(0);
                }
                viewHolder.photoName.setLayoutParams(nameLayoutParams);
            }
        }

        @Override
        public void onViewRecycled(BaseAdapter2.ItemHolder holder) {
        }
    }

    /**
     * Hides the playing indicator on the row at the old position before storing the new one. The
     * instanceof check also covers the case where no holder is found for the old position.
     */
    public void setSelectedPosition(int selectedPosition) {
        BaseAdapter2.ItemHolder preView = findViewHolder(this.selectedPosition);
        if (preView instanceof AlbumViewHolder) {
            AlbumViewHolder preItem = (AlbumViewHolder) preView;
            // getPlayingView inflates the stub if this row has never shown the indicator.
            preItem.getPlayingView().setVisibility(View.GONE);
            preItem.playText.setVisibility(View.VISIBLE);
        }
        this.selectedPosition = selectedPosition;
    }

    /**
     * Recolours a row for its selected state and recomputes the playing indicator the same way
     * binding does. It reads the album from the holder's adapter position, so the holder must
     * currently be bound.
     */
    public void applyHighlight(BaseAdapter2.ItemHolder holder, boolean hasFocus, boolean selected) {
        if (holder == null) {
            return;
        }
        AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        int defaultColor = context.getResources().getColor(R.color.white_60);
        // Selected rows get full white text and the pressed backgrounds; all other rows use the
        // 60% white colour and a transparent content background.
        if (selected) {
            defaultColor = context.getResources().getColor(R.color.white);
            viewHolder.playText.setBackgroundResource(R.drawable.shape_photo_select);
            viewHolder.contentLinear.setBackgroundResource(R.drawable.bg_btn_press);
        } else {
            viewHolder.playText.setBackgroundResource(R.drawable.shape_photo_normal);
            viewHolder.contentLinear.setBackgroundResource(R.color.white_0);
        }
        int position = getPosition(holder);
        ChannelGroupOuterClass.Channel currentChannel = LivePlayer.getCurrentChannel();
        AlbumEntity currentAlbum = AlbumManager.getCurrentAlbum();
        AlbumEntity lookAlbum = (AlbumEntity) getItem(position);
        if (AlbumManager.isAlbumChannel(currentChannel)) {
            if (currentAlbum != null && currentAlbum.equals(lookAlbum) && currentAlbum.getType() == lookAlbum.getType()) {
                viewHolder.getPlayingView().setVisibility(View.VISIBLE);
                viewHolder.playText.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.getPlayingView().setVisibility(View.GONE);
                viewHolder.playText.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.getPlayingView().setVisibility(View.GONE);
            viewHolder.playText.setVisibility(View.VISIBLE);
        }
        viewHolder.playText.setTextColor(defaultColor);
        viewHolder.photoDate.setTextColor(defaultColor);
        viewHolder.photoName.setTextColor(defaultColor);
        // Marquee scrolling of the name follows the row view's own focus, not the hasFocus
        // argument.
        ViewAnimationUtils.setMarqueeEnabled(viewHolder.photoName, viewHolder.view.hasFocus());
    }

    public static class AlbumViewHolder extends BaseAdapter2.ItemHolder {
        public View topLine;
        public View bottomLine;
        public View cycleView;
        public RelativeLayout leftTipLine;
        public RelativeLayout contentLinear;
        public TextView photoDate;
        public TextView photoName;
        public TextView photoStatus;
        public TextView playText;
        public RhythmView playingView;

        public AlbumViewHolder(View rootView) {
            super(rootView);
            leftTipLine = (RelativeLayout) rootView.findViewById(R.id.left_tip_Line);
            topLine = rootView.findViewById(R.id.top_line);
            bottomLine = rootView.findViewById(R.id.bottom_line);
            cycleView = rootView.findViewById(R.id.cycle);
            photoDate = (TextView) rootView.findViewById(R.id.photo_date);
            playText = (TextView) rootView.findViewById(R.id.play_text);
            photoName = (TextView) rootView.findViewById(R.id.photo_name);
            contentLinear = (RelativeLayout) rootView.findViewById(R.id.content_linear);
            photoStatus = (TextView) rootView.findViewById(R.id.photo_status);
        }

        // Inflates the playing indicator lazily from its stub
        public RhythmView getPlayingView() {
            // The cached field matters because a ViewStub removes itself from the hierarchy once
            // inflated, so it cannot be found and inflated a second time.
            if (playingView == null) {
                ViewStub stub = (ViewStub) view.findViewById(R.id.playing_stub);
                playingView = (RhythmView) stub.inflate();
                // The new indicator copies the row's current selected state so it matches a
                // highlight applied before it existed.
                playingView.setSelected(view.isSelected());
                playingView.setOpenAnimation(true);
            }
            return playingView;
        }
    }
}
