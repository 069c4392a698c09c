/*
 * Callback interface that receives the album a user picked and its position index.
 */
package app.core;

import com.ralredor.tvcore.discovery.entity.AlbumEntity;

public interface AlbumClickListener {

	void onAlbumSelected(AlbumEntity album, int index);

}
