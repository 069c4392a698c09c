package app.core;

/**
 * Loads the episodes of a column for the mini player.
 */
public interface EpisodeLoader {
    void loadEpisodes(String columnId);
}
