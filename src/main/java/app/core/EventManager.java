package app.core;

import android.app.Application;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Moneyball's event queue. Events wait in memory until dump() posts them as one JSON array to
 * TrackerConfig's base url; report() posts a finished session. Posts run on one background thread,
 * from the main process only, and a failed post is logged and dropped.
 */
public class EventManager {

    private static EventManager instance;

    public Application application;
    public final List<String> events = new ArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void addEvent(EventBuilder event) {
        String json = event.toJson();
        Logger.debug("Moneyball", json);
        synchronized (events) {
            events.add(json);
        }
    }

    public void dump() {
        StringBuilder body = new StringBuilder("[");
        synchronized (events) {
            if (events.isEmpty()) {
                return;
            }
            for (int i = 0; i < events.size(); i++) {
                body.append(i == 0 ? "" : ",").append(events.get(i));
            }
            events.clear();
        }
        post(body.append("]").toString());
    }

    public void report(String session) {
        Logger.debug("Moneyball", session);
        post(session);
    }

    private void post(final String body) {
        if (!TrackerConfig.isMainProcess()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(TrackerConfig.getBaseUrl()).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    try {
                        out.write(body.getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                    Logger.debug("Moneyball", "post " + connection.getResponseCode());
                } catch (Exception e) {
                    Logger.error("Moneyball", "post failed", e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
