package app.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * A logger under one tag that writes each message, as whole lines, to its writers.
 */
public class TagLogger {

    public final String tag;
    public final List<Writer> writers;

    public TagLogger(String tag, List<Writer> writers) {
        this.tag = tag;
        this.writers = writers;
    }

    public void log(String message) {
        for (Writer writer : writers) {
            try {
                writer.write(message + "\n");
            } catch (IOException e) {
                Logger2.error(tag, "", e);
            }
        }
    }

    /**
     * Logs a JSON object or array indented, or the text as it is when it does not parse.
     */
    public void json(String json) {
        String text = json;
        try {
            String trimmed = json.trim();
            text = trimmed.startsWith("[") ? new JSONArray(trimmed).toString(2) : new JSONObject(trimmed).toString(2);
        } catch (JSONException e) {
            Logger2.debug(tag, "not json");
        }
        log(text);
    }

    public static class Builder {
        public final String tag;
        public final List<Writer> writers = new ArrayList<>();

        public Builder(String tag) {
            this.tag = tag;
        }

        /**
         * Also sends the messages to logcat under the tag.
         */
        public Builder withDefaults() {
            writers.add(new LogcatWriter(tag));
            return this;
        }

        public Builder addWriter(LogFileWriter writer) {
            writers.add(writer);
            return this;
        }

        public TagLogger build() {
            return new TagLogger(tag, writers);
        }
    }
}
