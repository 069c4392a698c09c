/*
 * Builds JSONObject payloads for three short-video events: collection show, collection click and
 * play start. Each is sent through TeaTracker.track. JSON errors are swallowed, so an event is
 * still sent with whatever fields were added before the failure.
 */
package app.core;

import com.ralredor.tvcore.tea.TeaTracker;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class SvideoTracker {

    public static void trackShow(String svideoCollID , String svideoCollName, String showPos){
        JSONObject object = new JSONObject();
        try {
            object.put("svideoCollID" , svideoCollID);
            object.put("svideoCollName" , svideoCollName);
            object.put("showPos" , showPos);
        }catch (JSONException ignored){}
        TeaTracker.track("svideo_collection_show" , object);
    }

    public static void trackClick(String svideoCollID, String svideoCollName, String clickFrom){
        JSONObject object = new JSONObject();
        try {
            object.put("svideoCollID" , svideoCollID);
            object.put("svideoCollName" , svideoCollName);
            object.put("clickFrom" , clickFrom);
        }catch (JSONException ignored){}
        TeaTracker.track("svideo_collection_click" , object);
    }

    public static void trackPlayStart(Map<String , Object> extra){
        JSONObject object = new JSONObject();
        try {
            // extra must be non-null. Its keys map to payload fields under different names, for
            // example changMode becomes playFromId.
            object.put("playFromId" , extra.get("changMode"));
            object.put("playFrom" , extra.get("changType"));
            object.put("svideoID" , extra.get("id"));
            object.put("svideoPID" , extra.get("pid"));
            object.put("svideoTitle" , extra.get("title"));
            object.put("svideoType" ,  extra.get("type"));
            object.put("svideoClass" ,  extra.get("categoryId"));
            // Types 1 and 2 map to their own labels, and any other type keeps this default.
            String svideoTypeName = "未知";
            try {
                // The cast only works when type holds an Integer. A null or another type throws,
                // and because the put sits inside the same try, svideoTypeName is then left out of
                // the payload.
                int type = (int)extra.get("type");
                if(type == 1){
                    svideoTypeName = "横屏";
                }else if(type == 2){
                    svideoTypeName = "竖屏";
                }
                object.put("svideoTypeName" , svideoTypeName);
            }catch (Throwable e){

            }
        }catch (JSONException ignored){}
        // The event name is sent exactly as written.
        TeaTracker.track("start_paly_svideo" , object);
    }
}
