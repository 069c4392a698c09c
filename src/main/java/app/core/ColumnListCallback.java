/*
 * Receives loaded column entries along with an append flag.
 */
package app.core;

import com.ralredor.newlive.minitheater.entity.ColumnInfo;

import java.util.List;

public interface ColumnListCallback {

    void onColumnsLoaded(List<ColumnInfo> columns, boolean append);
}
