// Stand-in for the phone-remote TV SDK (not served by Maven): the client that would announce the TV to
// phones on the network; here it only keeps its device name and opens no connection.
package tvsdk;

import android.content.Context;

public class TvClient {
    private static final TvClient instance = new TvClient();

    public String deviceName;
    public boolean running;

    public static TvClient getInstance() {
        return instance;
    }

    public void init(Context context) {
        running = true;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void stop() {
        running = false;
    }
}
