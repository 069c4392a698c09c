/*
 * Fetches a custom event list over HTTP, keeps only entries whose code is one of five known
 * values, and stores the result for later reads through getEvents. fetchEvents only enqueues the
 * request. The failure or response callback runs later and ends by reporting onSuccess when the
 * stored list is non-empty, and onError otherwise. Callers should read getEvents after onSuccess,
 * because the field is written from inside the callback.
 */
package app.core;

import android.text.TextUtils;

import com.ralredor.newlive.task.entity.PcEventInfo;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class EventManager2 {
    /**
     * Null until a response parses. It is set to null again when the server reports a non-zero
     * errCode or empty data, but kept as it was on a transport failure or an empty body.
     */
    private List<PcEventInfo> events;

    public void fetchEvents(final LoadCallback callback) {
        HttpRequest request = ApiConfig.getInstance().getPcCustomRequest();

        HttpClient.enqueue(request, new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                Logger2.error("EventManager", "", e);
                // A transport failure reports null directly, so the callback gets onError while
                // any earlier list stays in the field.
                notifyResult(null);
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {

                String data = response.body().string();
                if(TextUtils.isEmpty(data)){
                    notifyResult(null);
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String eventData = jsonObject.getString("data");

                    // Both keys are required: a missing one throws into the catch below, which
                    // still reaches the finally block.
                    int errCode = jsonObject.getInt("errCode");
                    if (errCode == 0 && !TextUtils.isEmpty(eventData)) {
                        events = JsonParser2.parseList(eventData, PcEventInfo.class);

                        if(events != null && !events.isEmpty()) {
                            Iterator<PcEventInfo> iterator = events.iterator();
                            while (iterator.hasNext()) {
                                PcEventInfo eventInfo = iterator.next();
                                if (eventInfo == null) {
                                    iterator.remove();
                                    continue;
                                }
                                // Entries whose code is not one of these five are dropped, like
                                // the null entries above. Removal goes through the iterator so the
                                // list can be changed while it is walked.
                                if (!("carveUp".equals(eventInfo.getCode())
                                        || "sleep".equals(eventInfo.getCode())
                                        || "walk".equals(eventInfo.getCode())
                                        || "cashA".equals(eventInfo.getCode())
                                        || "cashB".equals(eventInfo.getCode()))) {
                                    iterator.remove();
                                }
                            }
                        }
                    } else {
                        events = null;
                    }
                } catch (Exception e) {
                    Logger2.error("EventManager", "", e);
                }finally {
                    // Reporting from finally means each parsed response ends in one callback,
                    // based on whatever the field holds at that point, even after an exception.
                    notifyResult(events);
                }
            }

            // A null callback is ignored, and an empty list counts as an error just like null.
            private void notifyResult(List<PcEventInfo> events) {
                if(events != null && !events.isEmpty()){
                    if(callback != null){
                        callback.onSuccess();
                    }
                }else{
                    if(callback != null){
                        callback.onError();
                    }
                }
            }
        });
    }

    public List<PcEventInfo> getEvents(){
        return events;
    }
}
