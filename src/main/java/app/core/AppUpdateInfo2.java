/*
 * Getter-only contract, extending Md5Labeled, that exposes an APK string and its size, a package
 * name, an int code and several display strings.
 */
package app.core;

public interface AppUpdateInfo2 extends Md5Labeled {
    String getApk();
    long getApkSize();
    String getBgUrl();
    String getBtn();
    String getIcon();
    String getInfo();
    String getInstallBtn();
    String getInstallInfo();
    String getMenuBgUrl();
    String getPackageName();
    int getUpVerCode();
}
