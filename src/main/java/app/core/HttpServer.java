/*
 * Serves HTTP/1.1 with one request per connection. start binds the port and runs an accept loop on
 * a daemon thread, which hands each socket to its own daemon worker thread running handle. handle
 * reads the request line, skips the headers, and passes the method and the path without its query
 * to the subclass's serve. The returned Response is written with a byte-accurate Content-Length,
 * and then the socket is closed. Subclasses only implement serve and build their replies with
 * newResponse or ok.
 */
package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A small HTTP server on a ServerSocket: each request's method and path go to serve(), whose
 * Response is written back before the connection closes. Every connection has its own thread.
 */
public abstract class HttpServer {
    public final int port;
    /**
     * Set by start. The accept loop polls isClosed on it, so closing it ends the loop.
     */
    public ServerSocket serverSocket;

    public HttpServer(int port) {
        this.port = port;
    }

    /**
     * Binds the port on every interface (the console is for other devices on the network) and
     * accepts connections on a background thread until the socket is closed.
     */
    public void start() throws IOException {
        serverSocket = new ServerSocket(port);
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                // When serverSocket is closed, accept throws; the error is logged, and this check
                // then stops the loop.
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handle(socket);
                            }
                        }, "HttpServer-" + port);
                        // Daemon threads, like the acceptor, do not keep the JVM alive on their
                        // own.
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        Logger2.error("HttpServer", "accept", e);
                    }
                }
            }
        }, "HttpServer-" + port);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public abstract Response serve(Session session);

    /**
     * Reads the request line and headers; a request the handlers fail on gets a 500.
     */
    public final void handle(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            // Consumes header lines up to the blank line that ends them; a request body, if one is
            // sent, is never read.
            for (String header = reader.readLine(); header != null && !header.isEmpty(); header = reader.readLine()) {
                // Headers are not used by any route.
            }
            // For example, "GET /live?id=3 HTTP/1.1" gives method "GET" and target "/live?id=3",
            // which becomes uri "/live". A line with no space gets target "/".
            String[] parts = requestLine.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            int query = target.indexOf('?');
            Session session = new Session(parts[0], query >= 0 ? target.substring(0, query) : target);
            Response response;
            try {
                response = serve(session);
            } catch (Exception e) {
                Logger2.error("HttpServer", session.uri, e);
                // Any exception from serve, unchecked ones included, becomes a 500 whose
                // plain-text body is the exception's toString.
                response = newResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
            }
            // Content-Length counts UTF-8 bytes, not characters: "é" is one character but two
            // bytes.
            byte[] body = response.text.getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            // Content-Type always has "; charset=utf-8" appended, so mimeType must be a bare type
            // such as "text/plain".
            out.write(("HTTP/1.1 " + response.status.code + " " + response.status.reason + "\r\n"
                    + "Content-Type: " + response.mimeType + "; charset=utf-8\r\n"
                    + "Content-Length: " + body.length + "\r\n"
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(body);
            out.flush();
        } catch (IOException e) {
            Logger2.error("HttpServer", "connection", e);
        } finally {
            // Runs on every path, including the early return when the client sent nothing, so each
            // connection is closed after at most one reply.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static Response newResponse(Response.Status status, String mimeType, String text) {
        return new Response(status, mimeType, text);
    }

    public static Response ok(String text) {
        return newResponse(Response.Status.OK, "text/plain", text);
    }

    /**
     * One request: its method and its path without the query.
     */
    public static class Session {
        public final String method;
        public final String uri;

        public Session(String method, String uri) {
            this.method = method;
            this.uri = uri;
        }

        public String getUri() {
            return uri;
        }
    }

    public static class Response {
        public enum Status {
            OK(200, "OK"), NOT_FOUND(404, "Not Found"), INTERNAL_ERROR(500, "Internal Server Error");

            public final int code;
            public final String reason;

            Status(int code, String reason) {
                this.code = code;
                this.reason = reason;
            }
        }

        public final Status status;
        public final String mimeType;
        public final String text;

        public Response(Status status, String mimeType, String text) {
            this.status = status;
            this.mimeType = mimeType;
            this.text = text;
        }
    }
}
