/*
 * Answers an HTTP request with a JSON object of four values read from AppInfo. The request itself
 * is not read, and the reply always has status OK.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoRouteHandler extends RouteHandler {

    @Override
    public HttpServer.Response buildResponse(HttpServer.Session request) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException from any put is swallowed, so the reply still goes out with whatever
        // keys were added before it.
        try {
            jsonObject.put("packageName", AppInfo.getPackageName());
            jsonObject.put("appVersionName", AppInfo.getVersionName());
            jsonObject.put("marketChannel", AppInfo.getMarketChannel());
            jsonObject.put("spiderVersionName", AppInfo.getSpiderVersionName());
        } catch (JSONException e) {
        }
        return HttpServer.newResponse(HttpServer.Response.Status.OK, "application/json", jsonObject.toString());
    }
}
