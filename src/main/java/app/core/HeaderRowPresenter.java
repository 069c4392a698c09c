package app.core;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;

import com.xiaojing.tv.R;

/**
 * Styles a grid row on each bind: item spacing, header text colour and header padding.
 */
public class HeaderRowPresenter extends BaseRowPresenter {

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindRow(RowViewHolder vh) {
        super.onBindRow(vh);
        // Assumes every holder bound here is a BaseRowPresenter.ViewHolder; any other holder
        // throws ClassCastException.
        BaseRowPresenter.ViewHolder holder = (BaseRowPresenter.ViewHolder) vh;
        // The spacing of 48 is scaled through ScreenAdapter, while the header padding of 20 below is
        // not scaled.
        holder.getGridView().setHorizontalSpacing(ScreenAdapter.getInstance().scaleSize(48));
        TextView textView = holder.getItemHolder().view.findViewById(R.id.row_header);
        ScreenAdapter.getInstance().scaleView(textView);
        textView.setTextColor(textView.getContext().getResources().getColor(R.color.white));
        textView.setPadding(0, 20, 0, 20);
        holder.getGridView().setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ITEM);
        // Item clicks in these rows get a listener that does nothing.
        setOnItemViewClick(new MenuItemListener() {

            @Override
            public void onItemClicked(BaseAdapter2.ItemHolder baseViewHolder, Object o, ContainerRowPresenter.RowViewHolder rowViewHolder, Object o1) {

            }
        });
    }

}
