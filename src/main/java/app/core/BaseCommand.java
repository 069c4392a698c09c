package app.core;

/**
 * A console route that runs a command and answers with its result.
 */
public abstract class BaseCommand extends RouteHandler {

    @Override
    public HttpServer.Response buildResponse(HttpServer.Session session) {
        return handleRequest(session);
    }

    public abstract HttpServer.Response handleRequest(HttpServer.Session request);
}
