/*
 * Forwards page-shown events to UmengEventTracker through one shared instance.
 */
package app.core;

import android.content.Context;

/**
 * Reports that a page was shown.
 */
public class PageReporter {
    public static final String EVENT_TYPE = "page_show";
    public static final String EVENT_NAME = "main_menu";
    public static PageReporter instance;
    public final Context context;

    public PageReporter(Context context) {
        // Only the application context is kept, so the shared instance holds no activity that was
        // passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized PageReporter getInstance(Context context) {
        // The first caller's context builds the instance; contexts given later are ignored.
        if (instance == null) {
            instance = new PageReporter(context);
        }
        return instance;
    }

    public void report(String type, String name) {
        UmengEventTracker.reportEventWithValue(context, type, name);
    }
}
