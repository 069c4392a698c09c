/*
 * Device facts for the app. Flags for touch, keyboard, mobile, mobile ads and factory mode are
 * kept in a SYSTEM_INFO preference store. Static helpers read memory size, SIM state, Android ID
 * and device ID straight from the system. detectDeviceType combines the stored factory and touch
 * flags with live SIM, Ethernet and sensor checks, then writes one mobile-or-not verdict that
 * isMobile returns later. One instance is created lazily and reused for the process.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo3 {

    /**
     * Backing store for every flag read or written below, keyed by the constants that follow.
     */
    public final PrefStore prefs;
    private static final String PREF_NAME_SYSTEM_INFO = "SYSTEM_INFO";

    private static final String KEY_IS_SUPPORT_TOUCH = "IS_SUPPORT_TOUCH";
    private static final String KEY_IS_SUPPORT_KEYBOARD = "IS_SUPPORT_KEYBOARD";
    private static final String KEY_IS_MOBILE_AD = "IS_MOBILE_AD";
    private static final String KEY_IS_FACTORY_MODE = "IS_FACTORY_MODE";
    private static final String KEY_IS_MOBILE = "IS_MOBILE";




    public static DeviceInfo3 instance;
    public Context context;

    public DeviceInfo3(Context context) {
        this.context = context;
        prefs = new PrefStore(context, PREF_NAME_SYSTEM_INFO);
    }

    /**
     * Double-checked lazy creation. The context from the first call is kept and later contexts are
     * ignored.
     */
    public static DeviceInfo3 getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo3.class) {
                if (instance == null) {
                    instance = new DeviceInfo3(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取触屏支持类型
     *
     * @return 含有触屏功能为1，不含有为0
     */
    public int getTouchSupportedCode() {
        // Maps the stored touch flag to 1 or 0; an unset flag counts as 0.
        return prefs.getBoolean(KEY_IS_SUPPORT_TOUCH, false) ? 1 : 0;
    }

    /**
     * 是否支持移动广告
     *
     * @param isMobileAd
     */
    public void setMobileAd(boolean isMobileAd) {
        prefs.putBoolean(KEY_IS_MOBILE_AD, isMobileAd);
    }

    /**
     * 判断此设备是否支持键盘操作
     *
     * @return 如果支持键盘返回true, 否则返回false
     */
    public boolean isKeyboardSupported() {
        return prefs.getBoolean(KEY_IS_SUPPORT_KEYBOARD, false);
    }

    /**
     * 判断此设备是否设置了工厂模式标记
     *
     * @return 如果设置了工厂模式标记返回true, 否则返回false
     */
    public boolean isFactoryModeSet() {
        // Tests only whether the key exists, not its value, so a stored false still counts as set.
        return prefs.contains(KEY_IS_FACTORY_MODE);
    }

    /**
     * 是否是移动设备
     */
    public boolean isMobile() {
        return prefs.getBoolean(KEY_IS_MOBILE, false);
    }

    /**
     * 设备是否包含触屏的flag
     */
    public boolean hasTouchFlag() {
        return prefs.getBoolean(KEY_IS_SUPPORT_TOUCH, false);
    }

    public static long getTotalMemory(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }

        long memSize;
        // From API 16 the total comes from ActivityManager in bytes. Older releases fall back to
        // parsing /proc/meminfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            memSize = memoryInfo.totalMem;
        } else {
            memSize = readTotalMemory();
        }

        return memSize;
    }

    public static long readTotalMemory() {
        long total;
        String firstLine;

        try {
            // 相应配置文件对应得 key/value
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            firstLine = reader.readLine();

            Pattern p = Pattern.compile("(\\d+)");
            Matcher matcher = p.matcher(firstLine);
            String result = "";
            while (matcher.find()) {
                result = matcher.group(1);
            }

            reader.close();
            // Keeps the last run of digits on the first line, which is in kB: 2048000 becomes
            // 2,097,152,000 bytes. An IOException gives -1.
            total = Long.parseLong(result) * 1024L;
        } catch (IOException e) {
            Logger2.debug("SystemInfoUtil", "Read /proc/meminfofor total memory failed");
            total = -1;
        }
        return total;
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service is treated as no SIM card.
        if (telephonyManager == null) {
            return false;
        }
        int simState = telephonyManager.getSimState();
        // Absent or unknown SIM states count as no card. Network-locked, PIN-required,
        // PUK-required and ready states count as present, and any other state falls through to
        // false.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_UNKNOWN:
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_READY:
                return true;
        }
        return false;
    }

    public void setMobile(boolean isMobile) {
        prefs.putBoolean(KEY_IS_MOBILE, isMobile);

    }

    public boolean isFactoryMode() {
        // Reads the stored factory value, false when unset. isFactoryModeSet is what tells unset
        // apart from false.
        return prefs.getBoolean(KEY_IS_FACTORY_MODE, false);
    }

    public void setKeyboardSupported(boolean isKeyboardSupport) {
        prefs.putBoolean(KEY_IS_SUPPORT_KEYBOARD, isKeyboardSupport);
    }

    /**
     * 获取Android Id
     *
     * @param context 上下文
     * @return id
     */
    public static String getAndroidId(Context context) {
        if (context == null) {
            // A null context or any lookup failure gives an empty string.
            return "";
        }
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取手机的imei信息
     *
     * @param context 上下文
     * @return imei
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        if (tm != null) {
            try {
                // First tries the getLEUIDeviceId method by reflection. If that fails it falls
                // back to getDeviceId, and if that fails too the empty default is kept.
                // StringUtils.normalize is applied to the result in every case.
                Method method = tm.getClass().getDeclaredMethod("getLEUIDeviceId");
                imei = (String) method.invoke(tm);
            } catch (Exception e) {
                Logger2.debug("SystemInfoUtil", "getIMEI can't getLEUIDeviceId");
                try {
                    imei = tm.getDeviceId();
                } catch (Exception e1) {
                    Logger2.debug("SystemInfoUtil", "getIMEI err getDeviceId");
                }
            }
            Logger2.debug("SystemInfoUtil", "imei:" + imei);
        }
        return StringUtils.normalize(imei);
    }

    /**
     * 判断当前设备是不是移动设备，结果写入 IS_MOBILE
     * 规则如下
     * <p>
     * 1、如果设置了工厂模式标记，则使用工厂模式的值
     * 2、如果检测到了sim卡，则是移动设备
     * 3、如果有以太网 mac，则不是移动设备
     * 4、如果有触屏的flag，则是移动设备
     * 5、如果加速度、光线、磁场、距离传感器都存在，则是移动设备
     * <p>
     * 6、否则可能是电视
     *
     * @param context
     */
    public void detectDeviceType(Context context) {

        // The checks run in a fixed order and the first that decides wins. So a stored factory
        // flag overrides every live check, and a SIM card outranks an Ethernet MAC.
        if (isFactoryModeSet()) {
            setMobile(isFactoryMode());
            return;
        }

        if (hasSimCard(context)) {
            Logger2.info("SystemInfoUtil", "The device has sim card");
            setMobile(true);
            return;
        }

        // Any non-empty Ethernet MAC address marks the device as not mobile before the touch flag
        // is checked.
        if (!TextUtils.isEmpty(NetworkChecker.getEthernetMac())) {
            Logger2.info("SystemInfoUtil", "The device has eth mac");
            setMobile(false);
            return;
        }

        // The touch flag is the stored value from setTouchSupported, not a hardware probe, so it
        // counts only if it was written before detection runs.
        if (hasTouchFlag()) {
            setMobile(true);
            return;
        }

        // 通过传感器来检测是否能确认当前的设备类型
        if (hasSensors()) {
            Logger2.info("SystemInfoUtil", "The device has some sensors");
            setMobile(true);
        } else {
            Logger2.info("SystemInfoUtil", "The device may be a TV");
            setMobile(false);
        }
    }

    public void setTouchSupported(boolean isTouchSupport) {
        prefs.putBoolean(KEY_IS_SUPPORT_TOUCH, isTouchSupport);
    }

    public boolean isSkyworth() {
        return Build.MANUFACTURER.toLowerCase().contains("skyworth") || Build.BRAND.toLowerCase().contains("skyworth");
    }

    /**
     * 1 GB of RAM or less.
     */
    public boolean isLowEndDevice() {
        // Compares against 1,073,741,824 bytes. A failed /proc/meminfo read returns -1, which also
        // counts as low end.
        return getTotalMemory(context) <= 1024L * 1024 * 1024;
    }

    public final boolean hasSensors() {
        SensorManager mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//加速度传感器
        Sensor lightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);//光线传感器
        Sensor magneticFieldSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);//磁场传感器
        Sensor proximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);//距离传感器
        // All four sensors must be present; missing any one makes the result false.
        return accelerometerSensor != null && lightSensor != null && magneticFieldSensor != null && proximitySensor != null;

    }
}
