/*
 * Carries where a shared channel file can be downloaded and how to check it: the code it was
 * fetched with, the file's URL, its size and its MD5.
 */
package com.ralredor.tvcore.ugc.entity;

/**
 * Where the channel file of a share code lies, as the channelShared answer gives it.
 */
public class ShareCodeFileInfo {
    public String code;
    public String fileUrl;
    public long fileSize;
    /**
     * MD5 of the file as text, to compare against a digest of the downloaded bytes.
     */
    public String fileMd5;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}
