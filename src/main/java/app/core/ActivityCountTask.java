/*
 * Report task that uploads the config's data at once, with no delay, and retries on the shared
 * intervals. execute builds a request URL from the client's base URL plus the data, then sends it
 * only when the config has a nonzero count and non-null data.
 */
package app.core;

import android.content.Context;

import org.json.JSONObject;

public final class ActivityCountTask extends ReportTask {

  public final ReportConfig config;

  public ActivityCountTask(Context context, ReportConfig config) {
    super(context);
    this.config = config;
  }

  /**
   * 即刻上传，不需要考虑到Session的上传数据的时机
   */
  @Override
  public final long getDelay() {
    return 0L;
  }

  @Override
  public final long[] getRetryIntervals() {
    return ReportConstants.RETRY_INTERVALS;
  }

  @Override
  public final boolean execute() {
    boolean send;
    // A zero count or null data returns false and leaves uploaded unchanged. Null data also
    // reports a null throwable.
    if (config.getCount() != 0) {
      JSONObject data = config.getData();
      if (data != null) {
        StringBuilder rdt = UrlBuilder.build(context, config.getData(), new StringBuilder(ReportClient.getInstance().getBaseUrl()), true);
        send = ReportClient.send(rdt, data);
      } else {
        ErrorReporter.report((Throwable) null);
        send = false;
      }
    } else {
      send = false;
    }
    if (send) {
      uploaded = true;
    }
    return send;
  }

  @Override
  public final String getName() {
    return "ac";
  }
}
