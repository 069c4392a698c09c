package app.core;

/**
 * An AsyncTaskBase without parameters or progress: execute() runs doInBackgroundSafely() off the
 * main thread and hands its result to onPostExecuteSafely on it.
 */
public abstract class SafeAsyncTask<Result> extends AsyncTaskBase<Void, Void, Result> {

    @Override
    public final Result doInBackgroundSafely(Void... params) {
        return doInBackgroundSafely();
    }

    public abstract Result doInBackgroundSafely();
}
