/*
 * Declares what an episode panel exposes: its title, play index, container and context, showing,
 * hiding or closing it, and playing or updating an episode.
 */
package app.core;

import android.content.Context;
import android.view.ViewGroup;

import com.ralredor.newlive.minitheater.entity.EpisodesInfo;

public interface EpisodePanel {
    String getTitle2();
    int getPlayIndex();
    void closePage();
    void showPanel();
    void hidePanel();
    ViewGroup getContainer();
    Context getContext();
    void playEpisode(EpisodesInfo info);
    void playEpisodeAt(EpisodesInfo info, int index);
    void updateEpisode(EpisodesInfo episodesInfo,int index);
}
