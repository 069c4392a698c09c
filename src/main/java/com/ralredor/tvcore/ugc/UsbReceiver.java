package com.ralredor.tvcore.ugc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.ChannelFileHelper;
import app.core.IoUtils2;
import app.core.Logger2;

/**
 * Hears a storage volume (USB stick, SD card) being mounted. A channel.txt or tv.txt in its root is
 * copied into the app's channel folder, and ChannelFileHelper then offers to import it.
 */
public class UsbReceiver extends BroadcastReceiver {
    public static final String TAG = "UsbReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            return;
        }
        Uri data = intent.getData();
        if (data == null || data.getPath() == null) {
            return;
        }
        final File volume = new File(data.getPath());
        final Context appContext = context.getApplicationContext();
        // Copying touches the volume, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (copyChannelFiles(volume, ChannelFileHelper.getChannelDir(appContext))) {
                    ChannelFileHelper.promptCustomAdd(appContext);
                }
            }
        }, TAG).start();
    }

    /**
     * Copies the volume's channel.txt and tv.txt (any case) over those in dir; true when one was
     * copied.
     */
    public static boolean copyChannelFiles(File volume, File dir) {
        File[] files = volume.listFiles();
        if (files == null) {
            return false;
        }
        boolean copied = false;
        for (File file : files) {
            String name = file.getName();
            if (!file.isFile() || !("channel.txt".equalsIgnoreCase(name) || "tv.txt".equalsIgnoreCase(name))) {
                continue;
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                // ChannelFileHelper matches "channel.txt" exactly, so the copy takes the lower-case
                // name.
                in = new FileInputStream(file);
                out = new FileOutputStream(new File(dir, name.toLowerCase()));
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                copied = true;
            } catch (IOException e) {
                Logger2.e(TAG, "copy " + file, e);
            } finally {
                IoUtils2.closeQuietly(in);
                IoUtils2.closeQuietly(out);
            }
        }
        return copied;
    }
}
