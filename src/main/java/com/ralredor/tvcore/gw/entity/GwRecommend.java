/*
 * Holds one recommended app entry whose fields are all public Strings, and adapts it to
 * AppUpdateInfo2. The interface getters map onto raw fields: package, MD5, download URL, icon,
 * full background and uninstall button. Numeric values are parsed only when asked for, and any
 * parse failure returns 0. The label is built from the MD5, the package and the parsed size, so
 * those three fields together decide it.
 */
package com.ralredor.tvcore.gw.entity;

import app.core.AppUpdateInfo2;
import app.core.LabelUtils;

public class GwRecommend implements AppUpdateInfo2 {

    public static final String TYPE_POSITIVE = "1";
    public static final String TYPE_RESERVE = "-1";

    public String apkPackage;
    public String fileSize;
    public String fileMD5;
    public String areaType;
    public String area;
    public String channelName;
    public String fullBgUrl;
    public String menuBgUrl;
    public String iconUrl;
    public String uninstallBtn;
    public String installBtn;
    public String verCode;
    public String updateVerCode;
    public String fileUrl;

    public String getApkPackage() {
        return apkPackage;
    }

    public void setApkPackage(String apkPackage) {
        this.apkPackage = apkPackage;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getFullBgUrl() {
        return fullBgUrl;
    }

    public void setFullBgUrl(String fullBgUrl) {
        this.fullBgUrl = fullBgUrl;
    }

    @Override
    public String getMenuBgUrl() {
        return menuBgUrl;
    }

    public void setMenuBgUrl(String menuBgUrl) {
        this.menuBgUrl = menuBgUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUninstallBtn() {
        return uninstallBtn;
    }

    public void setUninstallBtn(String uninstallBtn) {
        this.uninstallBtn = uninstallBtn;
    }

    @Override
    public String getInstallBtn() {
        return installBtn;
    }

    public void setInstallBtn(String installBtn) {
        this.installBtn = installBtn;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public String getUpdateVerCode() {
        return updateVerCode;
    }

    public void setUpdateVerCode(String updateVerCode) {
        this.updateVerCode = updateVerCode;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Parses verCode on each call. A null, empty or non-numeric value such as "12a" gives 0, so 0
     * cannot be told apart from a missing value.
     */
    public int getVersionCode() {
        try {
            return Integer.parseInt(verCode);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getMd5() {
        return fileMD5;
    }

    @Override
    public String getLabel() {
        // The size passed in comes from getApkSize, so an unparseable fileSize puts 0 into the
        // label rather than failing.
        return LabelUtils.buildLabel(getMd5(), getPackageName(), getApkSize());
    }

    @Override
    public String getPackageName() {
        return apkPackage;
    }

    /**
     * Same fallback as getVersionCode but reads updateVerCode. A value outside int range, such as
     * "3000000000", also returns 0.
     */
    @Override
    public int getUpVerCode() {
        try {
            return Integer.parseInt(updateVerCode);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long getApkSize() {
        try {
            // Uses long, so sizes above 2 GiB still parse: "10485760" gives 10485760L, while null
            // or "10MB" gives 0.
            return Long.parseLong(fileSize);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getApk() {
        return fileUrl;
    }

    @Override
    public String getIcon() {
        return iconUrl;
    }

    @Override
    public String getBgUrl() {
        // The interface background is the full background, while menuBgUrl is exposed only through
        // its own getter.
        return fullBgUrl;
    }

    @Override
    public String getBtn() {
        // The interface button text is the uninstall label, while installBtn is reached only
        // through getInstallBtn.
        return uninstallBtn;
    }

    @Override
    public String getInfo() {
        // Both info getters return an empty string, never null, so callers can use the result
        // without a null check.
        return "";
    }

    @Override
    public String getInstallInfo() {
        return "";
    }
}
