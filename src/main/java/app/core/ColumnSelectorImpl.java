package app.core;

import com.ralredor.newlive.minitheater.entity.ColumnInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the mini theater's columns page by page (PAGE_SIZE a page) for a grid, the menu page or the
 * column dialog: reset loads the first page, a selection near the end loads the next one, and each
 * page goes to the grid. The selection is the number of pages loaded.
 */
public class ColumnSelectorImpl implements ColumnSelector {
    public static final int PAGE_SIZE = 20;
    public final ColumnListCallback callback;
    /** The first page is the one a grid shows first, loaded here or handed over with the grid's columns. */
    public int pageCount = 1;
    public boolean loading;
    /** False once a page came back short: there is nothing after it. A failed page is asked for again. */
    public boolean hasMore = true;

    public ColumnSelectorImpl(ColumnListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setSelection(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public int getSelection() {
        return pageCount;
    }

    @Override
    public void reset() {
        hasMore = true;
        load(1);
    }

    /**
     * The grid's selection came near its end: the next page is asked for, unless one is on its way
     * or the last one was short.
     */
    @Override
    public void scrollTo(int index) {
        if (!loading && hasMore) {
            load(pageCount + 1);
        }
    }

    public final void load(final int page) {
        loading = true;
        HttpRequest request = ApiConfig.getInstance().getSmallTheaterCollectionRequest("?page=" + page + "&size=" + PAGE_SIZE);
        HttpClient.request(request, ColumnInfo[].class, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                List<ColumnInfo> columns = null;
                if (object instanceof ColumnInfo[]) {
                    columns = new ArrayList<>(Arrays.asList((ColumnInfo[]) object));
                    pageCount = page;
                }
                setColumns(columns, page == 1);
            }

            @Override
            public void onError(Exception exception) {
                setColumns(null, page == 1);
            }
        });
    }

    /**
     * A page arrived, null when it could not be loaded; the grid appends it unless it is the first.
     */
    @Override
    public void setColumns(List<ColumnInfo> columns, boolean firstPage) {
        loading = false;
        hasMore = columns == null || columns.size() >= PAGE_SIZE;
        callback.onColumnsLoaded(columns, !firstPage);
    }
}
