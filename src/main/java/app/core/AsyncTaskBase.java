package app.core;

import android.os.AsyncTask;

/**
 * An AsyncTask whose work and result callback run inside try/catch: anything they throw is logged
 * instead of ending the process, and a failed background step delivers null.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @Override
    protected final Result doInBackground(Params... params) {
        try {
            return doInBackgroundSafely(params);
        } catch (Throwable e) {
            Logger2.error("AsyncTask", "doInBackground", e);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Result result) {
        try {
            onPostExecuteSafely(result);
        } catch (Throwable e) {
            Logger2.error("AsyncTask", "onPostExecute", e);
        }
    }

    public abstract Result doInBackgroundSafely(Params... params);

    public void onPostExecuteSafely(Result result) {
    }
}
