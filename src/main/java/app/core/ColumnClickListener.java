package app.core;

import com.ralredor.newlive.minitheater.entity.ColumnInfo;

/**
 * A column was chosen in the mini theater's column dialog, at its position there.
 */
public interface ColumnClickListener {
    void onColumnClick(ColumnInfo columnInfo, int position);
}
