/*
 * Runs one shared local HTTP server and hands each request to the handler a RouteRegistry returns
 * for its URI. The first start or startOnPort call creates the instance, beginning at 8200 or at a
 * given positive port and stepping up while something answers on 127.0.0.1. Later calls reuse that
 * instance and its port and ignore the port argument. getPort and getContext fall back to 8200 and
 * null before an instance exists.
 */
package app.core;

import android.content.Context;

import java.io.IOException;
import java.net.Socket;

public class ProxyServer extends HttpServer {

    public RouteRegistry registry;
    public static boolean started = false;
    public static ProxyServer instance = null;
    public Context context;
    public int port;

    /**
     * started becomes true only when startOnPort returns without throwing; calling startOnPort
     * directly never sets it.
     */
    public static void start(Context appContext) throws IOException {
        startOnPort(appContext, -1);
        started = true;
    }

    public ProxyServer(Context context, int port) {
        super(port);
        this.port = port;
        this.context = context;
        registry = new RouteRegistry();
    }

    @Override
    public HttpServer.Response serve(HttpServer.Session session) {
        return registry.getHandler(session.getUri()).handle(session);
    }

    // A successful connection means something is already listening on the port.
    public static boolean isPortFree(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return false;
        } catch (Throwable e) {
        }
        return true;
    }

    public static void startOnPort(Context context, int port) throws IOException {
        if (instance == null) {
            synchronized (ProxyServer.class) {
                if (instance == null) {
                    if (port <= 0) {
                        port = 8200;
                    }
                    // Example: with 8200 and 8201 in use, probing stops at 8202.
                    while (!isPortFree(port)) {
                        port++;
                    }
                    instance = new ProxyServer(context, port);
                }
             }
        }
        // Runs on every call, including when the instance already existed.
        instance.start();
    }

    public static boolean isStarted() {
        return started;
    }

    public static int getPort() {
        return instance != null ? instance.port : 8200;
    }

    public static Context getContext() {
        return instance != null ? instance.context : null;
    }
}
