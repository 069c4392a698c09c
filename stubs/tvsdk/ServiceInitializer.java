// Stand-in for the phone-remote TV SDK (not served by Maven): its start-up hook in SDKService.onCreate; nothing to set up here.
package tvsdk;

import android.content.Context;

public class ServiceInitializer {
    public static void initialize(Context service) {
    }
}
