/*
 * Posts a fixed JSON request for the risk document through HttpClient and reports the parsed
 * RiskConfigResponse to a callback. A success whose data is null or of another type counts as a
 * failure, as does a transport error. A null callback is skipped on every path.
 */
package app.core;

import com.ralredor.tvcore.riskuser.entity.RiskConfigResponse;

public class RiskConfigLoader {

    public void loadRiskConfig(RiskConfigCallback callback) {
        JsonRequest body = JsonRequest.create(AppContextHolder.context, "{\"document\":\"risk\"}");
        HttpClient.enqueue(ApiConfig.getInstance().getRiskConfigRequest(body), RiskConfigResponse.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && data instanceof RiskConfigResponse) {
                    RiskConfigResponse config = (RiskConfigResponse) data;
                    if (callback != null) {
                        callback.onLoaded(config);
                    }
                } else {
                    if (callback != null) {
                        callback.onLoadFailed();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }
        });
    }

    /**
     * onLoaded always receives a non-null response; onLoadFailed carries no error detail.
     */
    public interface RiskConfigCallback {
        void onLoaded(RiskConfigResponse data);

        void onLoadFailed();
    }
}
