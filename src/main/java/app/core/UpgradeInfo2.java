package app.core;

/**
 * A plugin check answer (/api/v1/plugin): the newest version of the module, where to download it
 * (gzip when compressType is "gz"), its MD5, and for the patch module the app version it targets.
 */
public class UpgradeInfo2 {
    public int versionCode;
    public int targetVersionCode;
    public String downloadUrl;
    public String md5;
    public String compressType;

    public int getVersionCode() {
        return versionCode;
    }

    public int getTargetVersionCode() {
        return targetVersionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getCompressType() {
        return compressType;
    }
}
