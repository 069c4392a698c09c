/*
 * Holds a recommended app for the offline full screen: background and icon URLs, texts and buttons
 * for the prompt and installed states, and an AdJump describing the app. It implements
 * AppUpdateInfo2 by adapting: display getters map onto its own fields. Package name, version
 * codes, APK URL, MD5 and size are read from jump through ApkJumpUtils on every call, so replacing
 * jump changes them at once. getLabel combines MD5, package name and size via LabelUtils, and
 * getMenuBgUrl always returns null.
 */
package com.ralredor.tvcore.entity;

import com.ralredor.tvcore.entity.ad.ApkJumpUtils;
import com.ralredor.tvcore.entity.ad.model.AdJump;

import app.core.LabelUtils;
import app.core.AppUpdateInfo2;

public class OfflineRecommend implements AppUpdateInfo2 {

    public String fullScreenBgPicUrl;
    public String iconUrl;
    /**
     * jump is the single source for every APK detail reported below; nothing about the app is
     * stored in separate fields.
     */
    public AdJump jump;
    public String promptText;
    public String promptButton;
    public String installedText;
    public String installedButton;

    public String getFullScreenBgPicUrl() {
        return fullScreenBgPicUrl;
    }

    public void setFullScreenBgPicUrl(String fullScreenBgPicUrl) {
        this.fullScreenBgPicUrl = fullScreenBgPicUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public AdJump getJump() {
        return jump;
    }

    public void setJump(AdJump jump) {
        this.jump = jump;
    }

    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    public String getPromptButton() {
        return promptButton;
    }

    public void setPromptButton(String promptButton) {
        this.promptButton = promptButton;
    }

    public String getInstalledText() {
        return installedText;
    }

    public void setInstalledText(String installedText) {
        this.installedText = installedText;
    }

    public String getInstalledButton() {
        return installedButton;
    }

    public void setInstalledButton(String installedButton) {
        this.installedButton = installedButton;
    }

    @Override
    public String getIcon() {
        return getIconUrl();
    }

    @Override
    public String getBgUrl() {
        return getFullScreenBgPicUrl();
    }

    @Override
    public String getPackageName() {
        return ApkJumpUtils.getJumpApkName(jump);
    }

    /**
     * getVersionCode and getUpVerCode read two separate codes from jump: the APK code and the up
     * code.
     */
    public int getVersionCode() {
        return ApkJumpUtils.getJumpApkCode(jump);
    }

    @Override
    public String getApk() {
        return ApkJumpUtils.getJumpApkUrl(jump);
    }

    @Override
    public String getMd5() {
        return ApkJumpUtils.getJumpApkMd5(jump);
    }

    @Override
    public long getApkSize() {
        return ApkJumpUtils.getJumpApkSize(jump);
    }

    @Override
    public int getUpVerCode() {
        return ApkJumpUtils.getJumpApkUpCode(jump);
    }

    @Override
    public String getInfo() {
        return getPromptText();
    }

    @Override
    public String getBtn() {
        return getPromptButton();
    }

    @Override
    public String getInstallInfo() {
        return getInstalledText();
    }

    @Override
    public String getInstallBtn() {
        return getInstalledButton();
    }

    @Override
    public String getLabel() {
        // Each of the three inputs goes back through ApkJumpUtils, so the label is rebuilt from
        // the current jump on each call and nothing is cached.
        return LabelUtils.buildLabel(getMd5(), getPackageName(), getApkSize());
    }

    @Override
    public String getMenuBgUrl() {
        // No menu background applies to this entry, so AppUpdateInfo2 callers always get null here
        // and must handle it.
        return null;
    }
}
