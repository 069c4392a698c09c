package app.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * The product page's menu texts and report names, from the menu config that start-up fetches
 * (/api/v2/banner/menu/config): the title and subtitle shown on the product menu item, the name
 * reported when the page shows, and the content id sent with page views. Empty until fetched.
 */
public class PageTracker {
    public static final PageTracker INSTANCE = new PageTracker();
    public String title = "";
    public String subtitle = "";
    public String reportName = "";
    public long content;

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public void start() {
        HttpClient.enqueue(ApiConfig.getInstance().getProductBgRequest(), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                try {
                    String body = response.body().string();
                    JSONObject json = TextUtils.isEmpty(body) ? null : JSON.parseObject(body);
                    JSONObject data = json == null ? null : json.getJSONObject("data");
                    if (data == null || json.getIntValue("errcode") != 0) {
                        return;
                    }
                    title = text(data, "title");
                    subtitle = text(data, "subtitle");
                    reportName = text(data, "name");
                    content = data.getLongValue("id");
                } catch (Exception e) {
                    Logger2.error("PageTracker", "", e);
                }
            }
        });
    }

    public static String text(JSONObject data, String key) {
        String value = data.getString(key);
        return value == null ? "" : value;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getReportName() {
        return reportName;
    }

    public long getContent() {
        return content;
    }
}
