package core;

import android.content.Context;
import android.content.Intent;

import com.ralredor.newlive.home.menu.minitheater.MiniTheaterDetailActivity;

import app.core.SvideoTracker;

/**
 * Opens a column of the mini theater on its player page, telling the page how it was chosen (its
 * play mode) and how many pages of columns are loaded, and tracks the click.
 */
public class ColumnReporter {
    public static void report(Context context, int mode, String modeName, String columnId, String columnName, int pageCount) {
        SvideoTracker.trackClick(columnId, columnName, modeName);
        Intent intent = new Intent(context, MiniTheaterDetailActivity.class);
        intent.putExtra("episodesId", columnId);
        intent.putExtra("inMode", mode);
        intent.putExtra("inType", modeName);
        intent.putExtra("inPage", pageCount);
        context.startActivity(intent);
    }
}
