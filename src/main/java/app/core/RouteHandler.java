package app.core;

/**
 * Answers the console requests of one route (RouteRegistry).
 */
public abstract class RouteHandler {

    public HttpServer.Response handle(HttpServer.Session session) {
        return buildResponse(session);
    }

    public abstract HttpServer.Response buildResponse(HttpServer.Session session);
}
