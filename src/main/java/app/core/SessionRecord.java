package app.core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One usage session: its start and end times and the data added while it ran.
 */
public class SessionRecord {

    public long startTime;
    public long endTime;
    public final List<String> data = new ArrayList<>();

    public void start() {
        startTime = System.currentTimeMillis();
    }

    /**
     * May run several times; the last call gives the end time.
     */
    public void end() {
        endTime = System.currentTimeMillis();
    }

    public void addData(String json) {
        data.add(json);
    }

    /**
     * {"start","end","duration","app_version","channel","tag","data":[...]}
     */
    public String toJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("start", startTime);
            json.put("end", endTime);
            json.put("duration", endTime - startTime);
            json.put("app_version", AppInfo.readAppVersion(context));
            json.put("channel", AppInfo.getChannel());
            json.put("tag", AppInfo.getTag());
            json.put("data", new JSONArray(data));
        } catch (JSONException e) {
            Logger.error("Moneyball", e);
        }
        return json.toString();
    }
}
