/*
 * Bound service that exposes a remote-control interface to other apps. Each method builds an
 * explicit intent for IntentService, sets the matching action and extras and starts that service.
 * It returns 0 at once without waiting for the switch to happen.
 */
package com.ralredor.newlive.console;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import app.core.IRemoteControl;

public class RemoteControlService extends Service {
    public final IRemoteControl.RemoteControlStub binder = new IRemoteControl.RemoteControlStub() {

        // The caller's package name is looked up from Binder.getCallingUid, which names the remote
        // caller only while the incoming call is running; getNameForUid can return null for an
        // unknown uid. IntentService treats any name other than its own package as a third party.
        public final Intent createIntent() {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), IntentService.class);
            intent.putExtra("from", getPackageManager().getNameForUid(Binder.getCallingUid()));
            return intent;
        }

        @Override
        public int playChannelId(String dataSource, String channelId) {
            Intent intent = createIntent();
            intent.setAction("com.ralredor.newlive.player.PlayChannelId");
            intent.putExtra("channel_id", channelId);
            intent.putExtra("data_source", dataSource);
            // Always returns 0, because the actual work runs later inside IntentService.
            startService(intent);
            return 0;
        }

        @Override
        public int changeChannel(int channelNum) {
            Intent intent = createIntent();
            intent.setAction("com.ralredor.newlive.player.ChangeChannel");
            // The number is sent as a string, so 12 becomes "12", and the receiving command has to
            // parse it.
            intent.putExtra("channel_num", String.valueOf(channelNum));
            startService(intent);
            return 0;
        }

        @Override
        public int nextChannel() {
            Intent intent = createIntent();
            intent.setAction("com.ralredor.newlive.player.NextChannel");
            startService(intent);
            return 0;
        }

        @Override
        public int preChannel() {
            Intent intent = createIntent();
            intent.setAction("com.ralredor.newlive.player.PreChannel");
            startService(intent);
            return 0;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("RemoteControlService", "Remote control service is started.");
        // Start requests are only logged; control arrives solely through the binder returned by
        // onBind.
        return super.onStartCommand(intent, flags, startId);
    }
}
