/*
 * Requests the episode list for a column over HTTP and hands the result to a MiniPlayerControl. On
 * error the view is reset. On success it plays the episodes, passing null when the response is not
 * an EpisodesInfo. A null view makes both callbacks do nothing.
 */
package app.core;

import com.ralredor.newlive.minitheater.entity.EpisodesInfo;

@SuppressWarnings("WeakerAccess")
public class EpisodeListLoader implements EpisodeLoader {
    public final MiniPlayerControl view;

    public EpisodeListLoader(MiniPlayerControl view) {
        this.view = view;
    }

    @Override
    public void loadEpisodes(final String columnId) {
        // columnId is appended as given, so "12" produces "?columnId=12".
        String params = "?" + "columnId=" + columnId;
        HttpRequest request = ApiConfig.getInstance().getSmallTheaterEpisodesRequest(params);
        HttpClient.request(request, EpisodesInfo.class, new ResponseCallback() {
            @Override
            public void onError(Exception exception) {
                if (view != null) {
                    view.reset();
                }
            }

            @Override
            public void onSuccess(Object object) {
                if (view == null) {
                    return;
                }
                if (object instanceof EpisodesInfo) {
                    view.playEpisodes(columnId, (EpisodesInfo) object);
                } else {
                    view.playEpisodes(columnId, null);
                }
            }
        });

    }
}
