/*
 * Holds the province list, the province names and a province-to-cities map, all parsed from a
 * region JSON string that PluginManager supplies. loadRegionsAsync parses on a background task and
 * then asks ChannelGroupManager to load area channels. Parsing only happens while provinces is
 * still null, so later loads keep the first result. Lookups by index or code read the province
 * list, and the default codes come from AppConfig2 with fixed fallbacks.
 */
package app.core;

import com.ralredor.tvcore.area.ProRegionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionManager {
    /**
     * This field is volatile and assigned last in buildRegionMap, so a thread that reads a
     * non-null value also sees the names and map written before it.
     */
    public volatile ArrayList<ProRegionEntity> provinces;
    public String[] regionNames;
    /**
     * Keys are province codes; values are raw lists of the city entries that follow each province.
     */
    public Map<String, ArrayList> regionMap;

    public static RegionManager instance;

    public static void loadFromCacheSafely(RegionManager manager) {
        manager.loadFromCache();
    }

    public static RegionManager getInstance() {
        if (instance == null) {
            synchronized (RegionManager.class) {
                if (instance == null) {
                    instance = new RegionManager();
                }
            }
        }

        return instance;
    }

    /**
     * Matches codes ignoring case, and returns null for an empty code, an unloaded list or no
     * match.
     */
    public ProRegionEntity findRegionByCode(String code) {
        if (!StringUtils.isEmpty(code)
                && null != provinces
                && !provinces.isEmpty()) {
            for (ProRegionEntity region : provinces) {
                if (code.equalsIgnoreCase(region.getCode())) {
                    return region;
                }
            }
        }

        return null;
    }

    public ArrayList<ProRegionEntity> getProvinces() {
        return provinces;
    }

    public String[] getRegionNames() {
        return regionNames;
    }

    /**
     * Empty until the regions are loaded.
     */
    public List<ProRegionEntity> getProvinceList() {
        return provinces == null ? new ArrayList<ProRegionEntity>() : provinces;
    }

    public Map<String, ArrayList> getRegionMap() {
        return regionMap;
    }


    public void loadRegionsAsync() {
        new SafeAsyncTask<Void>() {
            @Override
            public Void doInBackgroundSafely() {
                loadFromCacheSafely(RegionManager.this);
                clearCache();
                return null;
            }
        }.execute();
    }

    public final void loadFromCache() {
        String jsonStr = PluginManager.getRegions();
        // Parsing only runs while nothing is loaded, so once provinces is set, repeat calls do
        // nothing.
        if (!StringUtils.isEmpty(jsonStr) && provinces == null) {
            List<ProRegionEntity> list = JsonParser2.parseArray(jsonStr, ProRegionEntity.class);
            buildRegionMap(list);
        }
    }

    public void clearCache() {
        ChannelGroupManager.getInstance().loadAreaChannels();
    }

    public String getCodeAt(int index) {
        String code = "";
        // An out-of-range index or an unloaded list gives an empty string.
        if (index >= 0 && null != provinces && index < provinces.size()) {
            code = provinces.get(index).getCode();
        }
        return code;
    }

    public int indexOfCode(String code) {
        // Returns 0 for an empty code, an unloaded list or no match, which looks the same as a
        // match on the first province; unlike findRegionByCode, the comparison is case-sensitive.
        int index = 0;

        if (!StringUtils.isEmpty(code) && null != provinces && !provinces.isEmpty()) {
            for (int i = 0; i < provinces.size(); i++) {

                if (null != provinces.get(i)) {
                    if (code.equals(provinces.get(i).getCode())) {
                        index = i;
                        break;
                    }
                }

            }
        }

        return index;
    }


    public String getDefaultProvinceCode() {
        // Fallback chain: the stored province code, then the app sign, then the fixed "440000".
        String code = AppConfig2.getInstance().getProvinceCode();
        if (StringUtils.isEmpty(code)) {
            code = AppConfig2.getInstance().getAppSign();
        }

        if (StringUtils.isEmpty(code)) {
            code = "440000";
        }

        return code;
    }

    public String getDefaultCityCode() {
        // Same chain for the city: the stored city code, then the app channel, then "440100".
        String code = AppConfig2.getInstance().getCityCode();
        if (StringUtils.isEmpty(code)) {
            code = AppConfig2.getInstance().getAppChannel();
        }

        if (StringUtils.isEmpty(code)) {
            code = "440100";
        }

        return code;
    }

    public final void buildNames(List<ProRegionEntity> list) {
        // A null or empty list leaves regionNames as it was; names follow province order, so
        // regionNames[i] matches getCodeAt(i).
        if (null != list && !list.isEmpty()) {
            regionNames = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                regionNames[i] = list.get(i).getName();
            }
        }
    }

    // Groups entries under their province; provinces have parent code "CN"
    public final void buildRegionMap(List<ProRegionEntity> list) {
        Map<String, ArrayList> regions = new HashMap<>();
        // loadFromCache calls this only while provinces is null, so parsed normally starts null.
        ArrayList<ProRegionEntity> parsed = provinces == null ? null : new ArrayList<>(provinces);
        ArrayList cityList = null;
        String provinceCode = null;
        for (int i = 0; i < list.size(); i++) {
            ProRegionEntity region = list.get(i);

            if (region == null)
                continue;

            // Cities attach only to the province seen most recently, so the input must list each
            // province directly before its cities: [P1, C1(P1), P2, C2(P1)] maps P1 to [C1] and P2
            // to [] and drops C2.
            if ("CN".equals(region.getParentCode())) {
                // When a new province starts, the previous province's collected cities are stored
                // first.
                if (null != cityList) {
                    regions.put(provinceCode, cityList);
                }

                if (null == parsed) {
                    parsed = new ArrayList<>();
                }
                parsed.add(region);

                cityList = new ArrayList();
                provinceCode = region.getCode();
            } else if (provinceCode != null && provinceCode.equals(region.getParentCode())) {
                cityList.add(region);
            }

            if (i == list.size() - 1) {
                if (null != cityList) {
                    regions.put(provinceCode, cityList);
                }
            }


        }

        // This is needed when the last element is null, because the continue skips the store
        // inside the loop; otherwise it simply re-puts the same list.
        if (null != cityList) {
            regions.put(provinceCode, cityList);
        }

        buildNames(parsed);

        // The map and the names are set before provinces, so the volatile write publishes them
        // together.
        regionMap = regions;
        provinces = parsed;
    }
}
