/*
 * Maps exact request paths to handlers for the console's HTTP server. The map is filled once in
 * the constructor, and getHandler falls back to a 404 handler, so a lookup never yields null.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The console's routes by path: the page at /console, the commands it links to and the app's
 * info. Any other path gets 404.
 */
public class RouteRegistry {
    public static final String CONSOLE_PAGE = "<html><head><meta charset=\"utf-8\"><title>控制台</title></head><body>"
            + "<h3>控制台</h3>"
            + "<p><a href=\"/updateChannel\">更新频道列表</a></p>"
            + "<p><a href=\"/updateSpider\">更新播放插件</a></p>"
            + "<p><a href=\"/checkNet\">检测网络</a></p>"
            + "<p><a href=\"/appInfo\">应用信息</a></p>"
            + "</body></html>";

    public final Map<String, RouteHandler> handlers = new HashMap<>();

    public final RouteHandler notFound = new RouteHandler() {
        @Override
        public HttpServer.Response buildResponse(HttpServer.Session session) {
            return HttpServer.newResponse(HttpServer.Response.Status.NOT_FOUND, "text/plain", "not found");
        }
    };

    public RouteRegistry() {
        handlers.put("/console", new RouteHandler() {
            @Override
            public HttpServer.Response buildResponse(HttpServer.Session session) {
                return HttpServer.newResponse(HttpServer.Response.Status.OK, "text/html", CONSOLE_PAGE);
            }
        });
        // One command object answers three paths, so any difference between them depends on the
        // session it receives.
        NetworkCheckCommand command = new NetworkCheckCommand();
        handlers.put("/updateChannel", command);
        handlers.put("/updateSpider", command);
        handlers.put("/checkNet", command);
        handlers.put("/appInfo", new AppInfoRouteHandler());
    }

    public RouteHandler getHandler(String uri) {
        // The lookup uses the exact URI, so a trailing slash or any other path that is not a key
        // gets the 404 handler.
        RouteHandler handler = handlers.get(uri);
        return handler != null ? handler : notFound;
    }
}
