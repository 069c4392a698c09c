/*
 * Contract for a widget that shows a list of columns, tracks a selected index, and can scroll or
 * reset.
 */
package app.core;

import com.ralredor.newlive.minitheater.entity.ColumnInfo;

import java.util.List;

public interface ColumnSelector {

    void setSelection(int selection);

    int getSelection();

    void setColumns(List<ColumnInfo> columns, boolean isFirstGetColumnsFromChannelEid);

    void reset();

    void scrollTo(int index);
}
