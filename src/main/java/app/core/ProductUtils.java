/*
 * Works out a device product name once and caches it in a static field. Two vendor system
 * properties are tried and uppercased, then a fallback built from Build.MODEL is used, with all
 * spaces removed. getSystemProperty reaches android.os.SystemProperties.get through reflection and
 * caches the Method.
 */
package app.core;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProductUtils {

    /**
     * 获取设备的产品名称
     */
    public static String getProductName() {
        // A non-empty cached name is returned without reading the properties again.
        if (!TextUtils.isEmpty(productName)) {
            return productName;
        }
        //尝试乐视的产品名称
        productName = getSystemProperty("ro.letv.product.name", "").toUpperCase();
        if (TextUtils.isEmpty(productName)) {
            productName = getSystemProperty("persist.product.letv.name", "").toUpperCase();
        }
        if (TextUtils.isEmpty(productName)) {
            // The fallback is not uppercased: a model of "Box X1" yields "MP-BoxX1" after spaces
            // are removed.
            productName = "MP-" + Build.MODEL;
        }
        //去除其中所有的空格
        productName = productName.replace(" ", "");
        Logger2.i("ProductUtils", "Device product name : " + productName);
        return productName;
    }

    /**
     * 获取系统属性
     *
     * @param key          系统属性的key
     * @param defaultValue 默认返回值
     * @return 系统属性对应的值
     */
    public static String getSystemProperty(String key, String defaultValue) {
        // If the lookup fails, the Method stays null, so each later call retries the lookup and
        // returns defaultValue.
        if (systemPropertiesGet == null) {
            try {
                systemPropertiesGet = Class.forName("android.os.SystemProperties")
                        .getMethod("get", String.class, String.class);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        if (systemPropertiesGet == null)
            return defaultValue;

        Object mValue = null;
        try {
            // The receiver is null because get is static.
            mValue = systemPropertiesGet.invoke(null, key, defaultValue);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Any invocation failure or non-String result yields defaultValue.
        return ((mValue != null) && (mValue instanceof String))
                ? (String) mValue
                : defaultValue;
    }

    private static Method systemPropertiesGet;
    private static String productName = null;
}
