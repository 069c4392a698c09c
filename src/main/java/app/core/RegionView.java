package app.core;

import com.ralredor.tvcore.area.ProRegionEntity;

import java.util.List;

/**
 * The channel menu's region column as RegionPresenter fills it.
 */
public interface RegionView {
    /** Shows the provinces with the one at selectedPosition selected; -1 and null for none. */
    void showRegions(int selectedPosition, List<ProRegionEntity> regions);

    int getZoneIndex();
}
