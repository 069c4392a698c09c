package app.core;

import android.content.Context;

/**
 * What the ad and startup requests are built from: the application context and the body that
 * asks for the bgConfig document.
 */
public class RequestParamsFactory {

    public static Context getContext() {
        return AppContextStore.context;
    }

    public static Context getParams() {
        return getContext();
    }

    public static JsonRequest createParams() {
        return JsonRequest.create(AppContextHolder.JSON_MEDIA_TYPE, "{\"document\":\"bgConfig\"}");
    }
}
