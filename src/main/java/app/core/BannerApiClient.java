package app.core;

import com.ralredor.newlive.main.LiveApplication;
import com.ralredor.tvcore.entity.ExitBannerResponseEntity;

import java.io.IOException;

/**
 * Asks the exit-retain endpoint (API_EXIT_RETAIN) for the exit banner. The call blocks, so it runs
 * on a worker thread (LoadBannerTask).
 */
public class BannerApiClient {

    /**
     * query is appended to the endpoint URL. A network failure or an HTTP error status throws; the
     * envelope is returned as parsed, so a non-zero errCode shows as null data.
     */
    public ExitBannerResponseEntity request(String query) throws IOException {
        HttpRequest request = ApiConfig.getInstance().getExitRetainRequest(LiveApplication.getAppContextInstance(), query);
        try (HttpResponse response = new HttpResponse(HttpClient.client.newCall(request.request).execute())) {
            if (!response.isSuccessful()) {
                throw new IOException("exit banner: HTTP " + response.rawResponse().code());
            }
            return JsonParser2.fromJson(response.body().string(), ExitBannerResponseEntity.class);
        }
    }
}
