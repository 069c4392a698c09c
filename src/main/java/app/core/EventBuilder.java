/*
 * Holds one analytics event, stamped with its creation time in milliseconds, and serializes it to
 * a JSON string.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One Moneyball event: its name, its properties and when it happened.
 */
public class EventBuilder {

    public final String name;
    public final Map<String, Object> params;
    public final long time;

    public EventBuilder(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
        // The time is taken at construction, not in toJson, so it records when the event was
        // built.
        this.time = System.currentTimeMillis();
    }

    public static EventBuilder create(String name, Map<String, Object> params) {
        return new EventBuilder(name, params);
    }

    /**
     * {"event":name,"time":millis,"params":{...}}
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("event", name);
            json.put("time", time);
            // With null params the "params" key is left out entirely rather than written as null.
            if (params != null) {
                json.put("params", new JSONObject(params));
            }
        } catch (JSONException e) {
            Logger.error("Moneyball", e);
        }
        return json.toString();
    }
}
