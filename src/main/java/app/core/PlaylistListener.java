/*
 * Receives either a cancel or a selected album list with start.
 */
package app.core;

import com.ralredor.tvcore.discovery.entity.AlbumEntity;

import java.util.List;

public interface PlaylistListener {
    void onCancel();

    void onSelect(List<AlbumEntity> playList, int start, String str);
}
