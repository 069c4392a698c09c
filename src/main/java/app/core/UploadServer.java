package app.core;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The small HTTP server a phone on the same network uploads a channel file to. GET answers the
 * upload page; a POST (a multipart form with one file, or the file as the whole body) is saved
 * under the cache folder "upload" and reported to the listener. One thread accepts, each
 * connection is served on its own thread and closed after one answer.
 */
public class UploadServer {
    public static final String TAG = "UploadServer";

    public final int port;
    /** The full help page, linked from the upload page. */
    public final String pageUrl;
    /** The page that may also post here from a browser (its origin is allowed by CORS). */
    public final String originUrl;
    public final Context context;
    public UploadListener uploadListener;
    public ServerSocket serverSocket;

    public UploadServer(int port, String pageUrl, String originUrl, Context context) {
        this.port = port;
        this.pageUrl = pageUrl;
        this.originUrl = originUrl;
        this.context = context.getApplicationContext();
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * Binds the port on all interfaces, so phones on the LAN reach it; fails when it is taken.
     */
    public void start() throws IOException {
        serverSocket = new ServerSocket(port);
        Thread acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, TAG);
        acceptThread.start();
    }

    public void stop() {
        IoUtils2.closeQuietly(serverSocket);
    }

    public final void acceptLoop() {
        try {
            while (!serverSocket.isClosed()) {
                final Socket socket = serverSocket.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handle(socket);
                    }
                }, TAG).start();
            }
        } catch (IOException e) {
            // stop() closed the socket.
            Logger2.debug(TAG, "stopped: " + e.getMessage());
        }
    }

    public final void handle(Socket socket) {
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            String line;
            while (!(line = readLine(in)).isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                }
            }
            OutputStream out = socket.getOutputStream();
            if ("POST".equals(request[0])) {
                boolean ok = receive(in, headers);
                respond(out, ok ? "200 OK" : "400 Bad Request", "text/plain", ok ? "上传成功" : "上传失败");
            } else if ("OPTIONS".equals(request[0])) {
                respond(out, "204 No Content", "text/plain", "");
            } else {
                respond(out, "200 OK", "text/html", uploadPage());
            }
        } catch (Exception e) {
            Logger2.e(TAG, "request failed", e);
        } finally {
            IoUtils2.closeQuietly(socket);
        }
    }

    /**
     * Reads the body (Content-Length bytes) with progress, then saves the file it carries.
     */
    public final boolean receive(InputStream in, Map<String, String> headers) throws IOException {
        String lengthHeader = headers.get("content-length");
        long length = lengthHeader == null ? -1 : Long.parseLong(lengthHeader);
        if (length <= 0) {
            return false;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        long received = 0;
        int lastProgress = -1;
        while (received < length) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, length - received));
            if (n < 0) {
                break;
            }
            body.write(buffer, 0, n);
            received += n;
            int progress = (int) (received * 100 / length);
            if (progress != lastProgress && uploadListener != null) {
                uploadListener.onProgress(progress);
            }
            lastProgress = progress;
        }
        byte[] data = body.toByteArray();
        String name = "channel.txt";
        int start = 0;
        int end = data.length;
        String contentType = headers.get("content-type");
        Matcher boundaryMatcher = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (boundaryMatcher.find()) {
            // The first part's headers end at a blank line; its content ends before the next
            // boundary line.
            byte[] delimiter = ("\r\n--" + boundaryMatcher.group(1)).getBytes(StandardCharsets.US_ASCII);
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), 0);
            if (headerEnd < 0) {
                return false;
            }
            Matcher nameMatcher = Pattern.compile("filename=\"([^\"]*)\"")
                    .matcher(new String(data, 0, headerEnd, StandardCharsets.UTF_8));
            if (nameMatcher.find() && !nameMatcher.group(1).isEmpty()) {
                name = nameMatcher.group(1);
            }
            start = headerEnd + 4;
            end = indexOf(data, delimiter, start);
            if (end < 0) {
                return false;
            }
        }
        // Only the base name is kept, whatever path the phone sends.
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        File dir = new File(context.getCacheDir(), "upload");
        dir.mkdirs();
        File file = new File(dir, name);
        boolean complete = received == length && end > start;
        if (uploadListener != null) {
            uploadListener.onFileChanged(file, complete);
        }
        if (complete) {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(data, start, end - start);
            } finally {
                IoUtils2.closeQuietly(fos);
            }
        }
        if (uploadListener != null) {
            uploadListener.onFileReceived(file, complete);
        }
        return complete;
    }

    public final void respond(OutputStream out, String status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + "\r\n"
                + "Content-Type: " + type + "; charset=utf-8\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Access-Control-Allow-Origin: " + origin() + "\r\n"
                + "Access-Control-Allow-Methods: GET, POST, OPTIONS\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    public final String origin() {
        URI uri = URI.create(originUrl);
        return uri.getScheme() + "://" + uri.getRawAuthority();
    }

    public final String uploadPage() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>上传频道文件</title></head>"
                + "<body><h3>上传频道文件到电视</h3><p>选择 channel.txt 或 tv.txt，每行：频道名,播放地址</p>"
                + "<form method=\"post\" action=\"/\" enctype=\"multipart/form-data\">"
                + "<input type=\"file\" name=\"file\" accept=\".txt\"> <input type=\"submit\" value=\"上传\"></form>"
                + "<p><a href=\"" + pageUrl + "\">使用说明</a></p></body></html>";
    }

    /**
     * One header line without its CR LF; empty at the end of the headers or of the stream.
     */
    public static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    public static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
