package com.ralredor.newlive.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.core.ApiConfig;
import app.core.HostSelector;

/**
 * The process starts as the manifest declares it (with the host's stand-in server and setting,
 * robolectric.properties) and start-up fetches the api config and the domain check.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveApplicationTest {

    @Test
    public void startUpStoresTheEndpointHostsOfTheApiConfig() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LiveApplication);
        SharedPreferences prefs = app.getSharedPreferences("api.prefs", Context.MODE_PRIVATE);
        long end = System.currentTimeMillis() + 20000;
        while (!prefs.contains("channels") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals("http://prime.tvbox.example", prefs.getString("channels", null));
        assertEquals("http://api.tvbox.example", prefs.getString("ad_config", null));
        assertEquals(1, prefs.getInt("type_channels", 0));

        // The domain check document's backup hosts and switches are stored.
        HostSelector hosts = ApiConfig.getInstance().hostSelector;
        while (hosts.getBackupHostList() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("[prime.tvhost.example, api.tvhost.example]", Arrays.toString(hosts.getBackupHostList()));
        assertTrue(hosts.isHostSelectEnabled());
    }
}
