/*
 * Holds one GwRecommend fetched from the server and decides whether it applies to the device's geo
 * code. fetchRecommend queues the request only when a geo code is known and does not start with
 * "CN.". A successful result replaces the stored one, and errors keep the old value.
 * getMatchedRecommend applies the same region check, then matches the geo code against the
 * dash-separated area list according to the area type.
 */
package app.core;

import android.text.TextUtils;

import com.ralredor.tvcore.gw.entity.GwRecommend;

public class RecommendManager {
    private static RecommendManager INSTANCE = new RecommendManager();
    private GwRecommend recommend;

    private RecommendManager() {

    }

    public static RecommendManager getInstance() {
        return INSTANCE;
    }

    public GwRecommend getMatchedRecommend() {
        if (recommend == null) {
            return null;
        }

        if (!hasRegion()) {
            return null;
        }
        String geo = PluginManager.getGeo();
        if (TextUtils.isEmpty(geo) || TextUtils.isEmpty(recommend.getArea())) {
            return null;
        }
        // Example: area "US-CA" with area type "1" matches geo "US.NY" by prefix and returns the
        // recommend. With type "-1" that same geo returns null, while geo "JP.13" returns it. Any
        // other area type returns null, and empty parts from doubled dashes are skipped.
        String[] arr = recommend.getArea().split("-");
        if (arr != null && arr.length > 0) {
            boolean isOversea = "1".equals(recommend.getAreaType());
            if (isOversea) {
                for (String area : arr) {
                    if (!TextUtils.isEmpty(area) && PluginManager.getGeo().startsWith(area)) {
                        return recommend;
                    }
                }
            } else if ("-1".equals(recommend.getAreaType())) {
                for (String area : arr) {
                    if (!TextUtils.isEmpty(area) && geo.startsWith(area)) {
                        return null;
                    }
                }
                return recommend;
            }
        }
        return null;
    }

    public void fetchRecommend() {
        if (!hasRegion()) {
            return;
        }
        JsonRequest requestBuilder = JsonRequest.create(AppContextHolder.context, "{\"document\":\"gwRecommend\"}");
        HttpClient.enqueueParsed(ApiConfig.getInstance().getGwRecommendConfigRequest(requestBuilder),GwRecommend.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof GwRecommend) {
                    recommend = (GwRecommend) object;
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    private boolean hasRegion() {
        return !TextUtils.isEmpty(PluginManager.getGeo()) && !PluginManager.getGeo().startsWith("CN.");
    }
}
