/*
 * Picks the selected province from the list held by RegionManager and gives the list and selected
 * index to the RegionView listener. It also tells the PlaybackController whether any regions
 * exist. setListener must run before selectRegion, because every path there calls the listener.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.area.ProRegionEntity;

import java.util.List;

public class RegionPresenter {
    public PlaybackController view;
    public ProRegionEntity selectedRegion;
    public RegionView listener;

    public RegionPresenter(Context context, PlaybackController view) {
        this.view = view;
    }

    /**
     * Matches by code, and entries with an empty code never match. A null region or an unknown
     * code selects index 0 and the list's first element, while a code found at position 2 gives
     * index 2. An empty or missing list reports index -1 with a null list.
     */
    public void selectRegion(ProRegionEntity region) {
        this.selectedRegion = region;
        List<ProRegionEntity> regionList = RegionManager.getInstance().getProvinceList();
        if (regionList != null && regionList.size() > 0) {
            view.onRegionsAvailable();
            int selectIndex = -1;
            if (region != null) {
                int i = 0;
                for (ProRegionEntity r : regionList) {
                    if (r != null && !TextUtils.isEmpty(r.getCode()) && r.getCode().equals(region.getCode())) {
                        selectIndex = i;
                        break;
                    }
                    i++;
                }
            }
            if (selectIndex < 0) {
                selectedRegion = regionList.get(0);
                selectIndex = 0;
            }
            listener.showRegions(selectIndex, regionList);
        } else {
            view.onRegionsEmpty();
            listener.showRegions(-1, null);
        }
    }

    public void reselectRegion() {
        selectRegion(selectedRegion);
    }

    public void rebindItem(Object item, int position) {
        bindItem(item, position);
    }

    public void updateItem(Object item, int position) {
        view.onEvent(item, position, 4);
    }

    public void setListener(RegionView listener) {
        this.listener = listener;
    }

    public void bindItem(Object item, int position) {
        view.onEvent(item, position, 4);
    }

    public boolean isItemSelected(int position) {
        return view.handleKey(position, 4);
    }

    public boolean isShowing() {
        return view.isShowing();
    }
}
