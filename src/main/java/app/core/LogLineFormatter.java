package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Prefixes each log line with the local time, e.g. "2024-05-01 08:30:00.125 message".
 */
public class LogLineFormatter {

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public String format(String line) {
        return format.format(new Date()) + " " + line;
    }
}
