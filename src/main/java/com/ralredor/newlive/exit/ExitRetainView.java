/*
 * Builds one of three exit-prompt layouts, chosen by the constructor's type, and turns user
 * actions on it into ExitListener callbacks on the listener held by the base class. The
 * constructor inflates the layout, binds only the views that layout has, and wires button clicks
 * and focus. setData then fills those views from a banner and puts focus on the cancel button.
 * Type 2 adds a horizontal grid of recommended channels whose items report focus and clicks
 * through the same listener. Views not bound for the chosen type stay null, so setData relies on
 * the banner's type matching the constructor's.
 */
package com.ralredor.newlive.exit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.HorizontalGridView;

import com.ralredor.tvcore.entity.ExitBannerResponseEntity;
import com.xiaojing.tv.R;

import app.core.BaseAdapter2;
import core.ExitChannelAdapter;
import app.core.ImageLoadHelper;
import app.core.ItemBindListener;
import app.core.OnItemClickListener;
import app.core.OnItemFocusListener;
import app.core.ScreenAdapter;
import app.core.ViewUtils;

public class ExitRetainView extends IExiRetainView implements View.OnFocusChangeListener{

    /**
     * Kept for loading images in setData.
     */
    public final Context context;

    /**
     * Bound only for types other than 2, so it is null in the type 2 layout.
     */
    public ImageView adLogo;

    /**
     * Bound only in the default layout (neither 2 nor 3), so it is null for types 2 and 3.
     */
    public TextView backLiveButton;

    public TextView sureButton;

    public TextView cancelButton;

    /**
     * The title, the grid, the adapter and both right images are bound only for type 2.
     */
    public TextView titleView;

    public HorizontalGridView contentGrid;

    public ExitChannelAdapter adapter;

    public ImageView rightImageOne;

    public ImageView rightImageTwo;

    /**
     * Last banner passed to setData. The cancel click reads it to choose between live and exit,
     * and it is null until setData runs.
     */
    public ExitBannerResponseEntity.ExitBanner banner;

    public ExitRetainView(@NonNull Context context, int type) {
        super(context);
        this.context = context;
        View rootView;
        // Any type other than 2 or 3 falls to the last branch, which is the only layout with a
        // back-to-live button.
        if (type == 2) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_exit_two, this, true);
            titleView = rootView.findViewById(R.id.exit_title_view);
            contentGrid = rootView.findViewById(R.id.vg_exit_content);
            rightImageOne = rootView.findViewById(R.id.img_right_1);
            rightImageTwo = rootView.findViewById(R.id.img_right_2);
            cancelButton = rootView.findViewById(R.id.exit_cancel_btn);
            sureButton = rootView.findViewById(R.id.exit_sure_btn);

            contentGrid.setHorizontalSpacing(0);
            adapter = new ExitChannelAdapter();
            adapter.setOnItemFocusListener(new OnItemFocusListener() {
                @Override
                public void onItemFocus(View view, BaseAdapter2.ItemHolder baseViewHolder, Object data, int i, boolean isFocus) {
                    // Focus on a grid item is reported through onButtonFocusChange with the item's
                    // itemView, like focus on the buttons.
                    if (listener != null) {
                        listener.onButtonFocusChange(baseViewHolder.itemView, isFocus);
                    }
                }
            });
            adapter.setItemBindListener(new ItemBindListener() {
                @Override
                public boolean onItemKey(View view, BaseAdapter2.ItemHolder baseViewHolder, int i) {
                    // When the value passed as i is 3, focus jumps to the cancel button. Every
                    // call returns true whatever i is.
                    if (i == 3) {
                        cancelButton.requestFocus();
                    }
                    return true;
                }
            });
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, BaseAdapter2.ItemHolder baseViewHolder, Object o) {
                    // Clicks on items that are not ChannelRec are ignored. Otherwise only the
                    // channel id is passed on.
                    if (listener != null && o instanceof ExitBannerResponseEntity.ChannelRec) {
                        listener.onChannelClick(((ExitBannerResponseEntity.ChannelRec) o).getChannelId());
                    }
                }
            });
            contentGrid.setAdapter(adapter);
        } else if (type == 3) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_exit_three, this, true);
            adLogo = rootView.findViewById(R.id.img_exit_ad_logo);
            cancelButton = rootView.findViewById(R.id.exit_cancel_btn);
            sureButton = rootView.findViewById(R.id.exit_sure_btn);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_exit_one, this, true);
            adLogo = rootView.findViewById(R.id.img_exit_ad_logo);
            cancelButton = rootView.findViewById(R.id.exit_cancel_btn);
            sureButton = rootView.findViewById(R.id.exit_sure_btn);
            backLiveButton = rootView.findViewById(R.id.back_live_btn);
        }
        // These handlers are set after the branch because every layout binds sureButton and
        // cancelButton.
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSureClick();
                }
            }
        });
        sureButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onButtonFocusChange(v, hasFocus);
                }
            }
        });
        cancelButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onButtonFocusChange(v, hasFocus);
                }
            }
        });
        // With no banner yet, or a banner of another type, this click always means exit.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A type-1 banner with jump type 1 leads back to live instead of exiting
                    if (banner != null && banner.getType() == 1) {
                        if (banner.getJumpType() == 1) {
                            listener.onLiveClick();
                        } else {
                            listener.onExitClick();
                        }
                    } else {
                        listener.onExitClick();
                    }
                }
            }
        });
        // Every layout must contain a view with id fl_exit_content. It is rescaled for the screen
        // once, after the views are wired.
        ScreenAdapter.getInstance().scaleView(rootView.findViewById(R.id.fl_exit_content));

    }

    /**
     * Sends a grid-focus event on any focus change, whether focus is gained or lost.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (listener != null) {
            listener.onGridFocus();
        }
    }

    @Override
    public void setData(ExitBannerResponseEntity.ExitBanner exitBanner) {
        this.banner = exitBanner;
        // Branches on the banner's own type, not the constructor's, and touches views that only
        // the matching layout bound.
        if (exitBanner.getType() == 2) {
            titleView.setText(exitBanner.getContent());
            // A null channel list counts as zero items.
            int size = exitBanner.getChannelRec() == null ? 0 : exitBanner.getChannelRec().size();
            // Up to three items makes the grid 330 scaled units per item, so 2 items give
            // scaleWidth(660), and the right-side images are hidden.
            if (size > 0 && size <= 3) {
                FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentGrid.getLayoutParams();
                contentLayoutParams.width = ScreenAdapter.getInstance().scaleWidth(330 * size);
                contentGrid.setLayoutParams(contentLayoutParams);
                ViewUtils.hideViews(new View[]{rightImageOne, rightImageTwo});
            } else if (size > 3) {
                FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentGrid.getLayoutParams();
                contentLayoutParams.width = ScreenAdapter.getInstance().scaleWidth(1250);
                contentGrid.setLayoutParams(contentLayoutParams);
                ViewUtils.showViews(rightImageOne, rightImageTwo);
            }
            // The list goes to the adapter even when it is null or empty.
            adapter.setItems(exitBanner.getChannelRec());
        } else if (exitBanner.getType() == 3) {
            ImageLoadHelper.loadImage(context, exitBanner.getPicUrl(), adLogo);
        } else {
            ImageLoadHelper.loadImage(context, exitBanner.getPicUrl(), adLogo);
            // In this layout the cancel button shows the banner's content text.
            cancelButton.setText(exitBanner.getContent());
            // Writes a hint onto the back-live button: text, then the back-key icon scaled to 68
            // by 38 design units, then more text.
            ViewUtils.appendIconText(backLiveButton, "按", "返回", "键返回直播", R.drawable.ic_key_hint_back, ScreenAdapter.getInstance().scaleWidth(68), ScreenAdapter.getInstance().scaleHeight(38));
        }
        // Cancel takes focus after every setData, which makes it the default choice.
        cancelButton.requestFocus();
    }
}
