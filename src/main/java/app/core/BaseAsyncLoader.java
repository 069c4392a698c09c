package app.core;

import android.os.AsyncTask;

/**
 * Sends one request and turns its response into a Result, on a background thread with execute()
 * or on the calling thread with load().
 */
public abstract class BaseAsyncLoader<Params, Result> extends AsyncTask<Params, Void, Result> {

    public abstract HttpRequest buildRequest(Params... params);

    /**
     * response is null when the request failed, with the reason in error.
     */
    public abstract Result parseResponse(HttpResponse response, Throwable error);

    public Result load(Params... params) {
        return doInBackground(params);
    }

    @Override
    public Result doInBackground(Params... params) {
        HttpResponse response = null;
        Throwable error = null;
        try {
            response = PluginManager2.getInstance().execute(buildRequest(params));
        } catch (Throwable e) {
            error = e;
        }
        try {
            return parseResponse(response, error);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
