package app.core;

import android.Manifest;

/**
 * The runtime permissions the app asks for. At start-up: the phone state for the device id and
 * storage for logs and downloads.
 */
public class PermissionGroups {
    public static final String[] STARTUP = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
