/*
 * Delivers a result or an error to a ResponseCallback on the main thread. postResult and postError
 * wrap the callback and payload in a Result and tag the Message with what 1 or 0. The main-looper
 * handler unpacks the Result and calls onSuccess or onError. A null callback makes delivery a
 * no-op, and posting can happen from any thread.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CallbackDispatcher {
    public Handler handler = new MainHandler();

    public void postError(Exception exc, ResponseCallback responseCallback) {
        Message message = Message.obtain();
        message.what = 0;
        message.obj = new Result(responseCallback, exc);
        this.handler.sendMessage(message);
    }

    public void postResult(Object obj, ResponseCallback responseCallback) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = new Result(responseCallback, obj);
        this.handler.sendMessage(message);
    }

    public static class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            Result result = (Result) message.obj;
            int what = message.what;
            // what 0 goes to onError and 1 goes to onSuccess; any other value is ignored.
            if (what != 0) {
                if (what == 1 && result.callback != null) {
                    result.callback.onSuccess(result.value);
                }
            } else if (result.callback != null) {
                result.callback.onError(result.error);
            }
        }
    }

    public static class Result {
        public final ResponseCallback callback;
        public Exception error;
        public Object value;

        /**
         * Java picks the constructor by static type: an Exception argument selects this one, so
         * only error is set.
         */
        public Result(ResponseCallback responseCallback, Exception exc) {
            this.callback = responseCallback;
            this.error = exc;
        }

        public Result(ResponseCallback responseCallback, Object obj) {
            this.callback = responseCallback;
            this.value = obj;
        }
    }
}
