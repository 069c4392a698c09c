package app.core;

/**
 * Times how long a page stays shown: start() marks the page shown, stop() reports the time since
 * as a page view. A stop without a start reports nothing.
 */
public class PageDurationTracker {
    public final String pageName;
    public long startTime = -1;

    public PageDurationTracker(String pageName) {
        this.pageName = pageName;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        if (startTime >= 0) {
            TeaEvents.reportPageView(pageName, System.currentTimeMillis() - startTime);
            startTime = -1;
        }
    }
}
