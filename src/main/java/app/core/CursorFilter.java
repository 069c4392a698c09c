/*
 * Adapts Filter to a cursor-backed provider. performFiltering runs the provider's query on the
 * filter's worker thread and wraps the cursor together with its row count. publishResults then
 * hands the new cursor to the provider only when it is a different object from the current one.
 */
package app.core;

import android.database.Cursor;
import android.widget.Filter;

public class CursorFilter extends Filter {

    public interface CursorProvider {

        void changeCursor(Cursor cursor);

        CharSequence convertToString(Cursor cursor);

        Cursor runQuery(CharSequence charSequence);

        Cursor getCurrentCursor();
    }

    public CursorProvider provider;

    /**
     * Creates a new filter that uses the specified client to filter results.
     *
     * @param client the filtering client
     */
    public CursorFilter(CursorProvider client) {
        provider = client;
    }

    /**
     * @see android.widget.Filter#convertResultToString(Object)
     */
    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return provider.convertToString((Cursor) resultValue);
    }

    /**
     * @see android.widget.Filter#performFiltering(CharSequence)
     */
    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = provider.runQuery(constraint);

        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            // A null cursor gives count 0 and null values, which publishResults ignores, so the
            // current cursor stays in place.
            results.count = 0;
            results.values = null;
        }
        return results;

    }

    /**
     * @see android.widget.Filter#publishResults(CharSequence,
     * android.widget.Filter.FilterResults)
     */
    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = provider.getCurrentCursor();

        // Identity comparison keeps the provider from being handed the cursor it already holds.
        if (results.values != null && results.values != oldCursor) {
            provider.changeCursor((Cursor) results.values);
        }
    }
}
