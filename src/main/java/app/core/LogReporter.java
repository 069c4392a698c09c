/*
 * Uploads a report by writing the multipart body by hand over an HttpURLConnection: each part
 * opens with the boundary line, carries its Content-Disposition header, a blank line and the data,
 * then a CRLF. upload writes the two text fields, streams each usable file path in order, adds the
 * closing boundary and reads the status code. Any exception is logged and gives false, and the
 * connection is disconnected in every case.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a report to the device-info endpoint as multipart/form-data: a "title" and a "content"
 * field, then each existing file as a "file" part. Empty paths are skipped.
 */
public class LogReporter {

    private static final String BOUNDARY = "----LogReporterBoundary";

    /**
     * True when the server answers 200. Runs on the calling thread.
     */
    public static boolean upload(Context context, String title, String content, String... filePaths) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ApiConfig.getInstance().getDeviceInfoUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            writeField(out, "title", title);
            writeField(out, "content", content);
            // A null varargs array throws here and ends as false; paths that are not regular
            // files, such as missing ones or directories, are left out without notice.
            for (String path : filePaths) {
                if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                    writeFile(out, new File(path));
                }
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
            // Closing the stream finishes the body; getResponseCode then waits for the answer, up
            // to the 30 s read timeout.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Logger2.error("LogReporter", "upload failed", e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void writeField(DataOutputStream out, String name, String value) throws Exception {
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n").getBytes("UTF-8"));
        // String.valueOf turns a null value into the text "null" rather than failing.
        out.write(String.valueOf(value).getBytes("UTF-8"));
        out.write("\r\n".getBytes("UTF-8"));
    }

    private static void writeFile(DataOutputStream out, File file) throws Exception {
        // Every file part uses the field name "file" and is labelled text/plain; the content is
        // copied 8 KB at a time, so a large file is not read into memory.
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: text/plain\r\n\r\n").getBytes("UTF-8"));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            IoUtils2.closeQuietly(in);
        }
        out.write("\r\n".getBytes("UTF-8"));
    }
}
