package com.ralredor.tvcore.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's started services. They are not bound, so onBind gives null unless a
 * subclass overrides it.
 */
public class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
