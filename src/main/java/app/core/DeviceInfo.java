package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * The ids this device reports, kept in the "DEVICE_INFO" preferences: a random uuid made on first
 * use, and a device id hashed from the IMEI and Android id.
 */
public class DeviceInfo {

    private static DeviceInfo instance;

    public final Context context;
    public final PrefStore store;

    public DeviceInfo(Context context) {
        this.context = context;
        this.store = new PrefStore(context, "DEVICE_INFO");
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Recomputes the device id, now that the phone permission may have been granted, then calls
     * back on the caller's thread.
     */
    public void load(Callback callback) {
        String deviceId = buildDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            store.putString("device_id", deviceId);
        }
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * "" when neither the IMEI nor the Android id can be read.
     */
    public String getDeviceId() {
        String deviceId = store.getString("device_id");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = buildDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                store.putString("device_id", deviceId);
            }
        }
        return deviceId;
    }

    public String getUuid() {
        String uuid = store.getString("uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            store.putString("uuid", uuid);
        }
        return uuid;
    }

    /**
     * The device id, or the uuid where the device has none.
     */
    public String getId() {
        String deviceId = getDeviceId();
        return TextUtils.isEmpty(deviceId) ? getUuid() : deviceId;
    }

    /**
     * MD5 (32 hex digits) of IMEI + Android id.
     */
    public final String buildDeviceId() {
        String source = DeviceInfo3.getImei(context) + StringUtils.normalize(DeviceInfo3.getAndroidId(context));
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    public interface Callback {
        void onFinish();
    }

    /**
     * The same callback under the name the other splash uses.
     */
    public interface OnLoadListener extends Callback {
    }
}
