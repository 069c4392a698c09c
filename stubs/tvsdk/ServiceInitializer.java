// Stand-in for the phone-remote TV SDK (not served by Maven): its start-up hook. The app's start
// starts the SDK's service; the service's own call in its onCreate has nothing more to set up.
package tvsdk;

import android.content.Context;
import android.content.Intent;

import com.torvizo.sdk.impl.SDKService;

public class ServiceInitializer {
    public static void initialize(Context context) {
        if (!(context instanceof SDKService)) {
            context.startService(new Intent(context, SDKService.class));
        }
    }
}
