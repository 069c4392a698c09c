/*
 * Shows a list of regions as rows with a name, a background that marks the focused row, and a
 * check image that marks one chosen row. The adapter keeps two indices, focusIndex and
 * checkedPosition. The delegate's bind step reads both, so rows drawn later come out right, while
 * setCheckedPosition and updateItemState repaint rows that are already bound. setData clears the
 * checked index, so a new list starts with nothing checked.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.area.ProRegionEntity;
import com.xiaojing.tv.R;

import java.util.Collection;

public class CityAdapter extends BaseModule {
    private Context context;
    /**
     * Changed only through setFocusIndex and starts at the first row; updateItemState compares
     * each row's position against it.
     */
    private int focusIndex = 0;
    /**
     * -1 means no row is checked.
     */
    private int checkedPosition = -1;

    public CityAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setData(Collection datas) {
        // Reset before the data is handed on, so an index from the old list never marks a row of
        // the new one.
        checkedPosition = -1;
        super.setData(datas);
    }

    @Override
    public BaseAdapter2 createDelegate() {
        return new CityDelegate();
    }

    public void setCheckedPosition(int position) {
        // Out-of-range or unchanged positions are ignored: with 5 items, -1 and 5 do nothing, and
        // checking the already checked row does not redraw.
        if (position < 0 || position >= getItemCount() || position == checkedPosition) {
            return;
        }
        // Clears the old mark first. When no holder is found for a position, including -1, only
        // the index changes, and onBindViewHolder draws the right check state when that row is
        // bound.
        CityViewHolder lastCityViewHolder = (CityViewHolder) findViewHolder(checkedPosition);
        if (lastCityViewHolder != null) {
            lastCityViewHolder.checkImage.setImageBitmap(null);
            lastCityViewHolder.checkImage.setVisibility(View.GONE);
        }

        checkedPosition = position;
        CityViewHolder cityViewHolder = (CityViewHolder) findViewHolder(checkedPosition);
        if (cityViewHolder != null) {
            cityViewHolder.checkImage.setImageResource(R.drawable.icon_check_focus);
            cityViewHolder.checkImage.setVisibility(View.VISIBLE);
        }
    }

    public void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
    }

    /**
     * The highlighted background needs both hasFocus and pos == focusIndex, but the white text
     * needs only pos == focusIndex. With focusIndex 2, row 2 keeps white text on the white_0
     * background while hasFocus is false.
     */
    public void updateItemState(CityViewHolder cityViewHolder, boolean hasFocus, int pos) {
        if (cityViewHolder == null || pos < 0) {
            return;
        }
        if (hasFocus && pos == focusIndex) {
            cityViewHolder.background.setBackgroundResource(R.drawable.bg_exit_item);
        } else {
            cityViewHolder.background.setBackgroundResource(R.drawable.white_0);
        }
        if (pos == focusIndex) {
            cityViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            cityViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.exit_channel_text));
        }
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public class CityDelegate extends BaseAdapter2 {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.city_item, parent, false);
            ScreenAdapter.getInstance().scaleView(view);
            // A row is 90 high, scaled, as RegionSelectDialog sizes the list.
            view.getLayoutParams().height = ScreenAdapter.getInstance().scaleHeight(90);
            return new CityViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, Object data) {
            if (holder == null || data == null) {
                return;
            }

            CityViewHolder cityViewHolder = (CityViewHolder) holder;
            if (data instanceof ProRegionEntity) {
                ProRegionEntity city = (ProRegionEntity) data;
                // Uses the short name and falls back to the full name when the short name is
                // empty.
                cityViewHolder.nameView.setText(StringUtils.isEmpty(city.getShortName()) ?
                        city.getName() : city.getShortName());
            }
            // Bound with hasFocus false, so a freshly bound row never gets bg_exit_item here; only
            // an updateItemState call with hasFocus true draws it.
            updateItemState(cityViewHolder, false, CityAdapter.this.getPosition(data));
            // Both branches set the image, because a holder that last showed a checked row can be
            // bound to an unchecked one.
            if (CityAdapter.this.getPosition(data) == checkedPosition) {
                cityViewHolder.checkImage.setImageResource(R.drawable.icon_check_focus);
                cityViewHolder.checkImage.setVisibility(View.VISIBLE);
            } else {
                cityViewHolder.checkImage.setImageBitmap(null);
                cityViewHolder.checkImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onViewRecycled(ItemHolder holder) {
        }
    }

    class CityViewHolder extends BaseAdapter2.ItemHolder {
        LinearLayout background;
        TextView nameView;
        ImageView checkImage;

        CityViewHolder(View view) {
            super(view);
            background = (LinearLayout) view.findViewById(R.id.city_bg);
            nameView = (TextView) view.findViewById(R.id.city_name);
            checkImage = (ImageView) view.findViewById(R.id.city_select_img);
        }
    }
}
