/*
 * Holds the latest-version record returned by the update API, which UpdateChecker filters and
 * UpdateDialog displays; it is a Serializable bean with a getter and setter per field.
 */
package com.evvarel.beauty.component.update;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Update implements Serializable {
    /**
     * A fixed UID keeps Java-serialized instances readable after compatible field changes.
     */
    public static final long serialVersionUID = 1L;
    @Expose
    private int check_interval;
    @Expose
    private long created_time;
    /**
     * Comma-separated versions. UpdateChecker treats the update as forced when the installed
     * version appears in this string, either as a substring or through a listed prefix, as when
     * 2.4 matches 2.4.1.
     */
    @Expose
    private String force_update;
    @Expose
    private int id;
    @Expose
    private String introduction;
    @Expose
    private int is_manadatory;
    @Expose
    private int is_slient;
    /**
     * UpdateDialog shows this through string concatenation, so 12.5 appears as "12.5".
     */
    @Expose
    private float package_size;
    @Expose
    private int platform;
    /**
     * Labels the OK button, and popup_right labels the cancel button; when either is empty the
     * dialog uses its default string.
     */
    @Expose
    private String popup_left;
    @Expose
    private String popup_right;
    @Expose
    private String popup_title;
    @Expose
    private String privacy_url;
    @Expose
    private String tos_url;
    /**
     * update_app_version, update_channel and update_os_version are filters: an empty value matches
     * every install, otherwise the installed value must appear in the string.
     */
    @Expose
    private String update_app_version;
    @Expose
    private String update_channel;
    @Expose
    private String update_os_version;
    @Expose
    private String url;
    /**
     * Compared with the installed version name, and also used to name the cached file
     * meiya<version>.apk.
     */
    @Expose
    private String version;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getCreated_time() {
        return this.created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public int getIsManadatory() {
        return this.is_manadatory;
    }

    public void setIsManadatory(int is_manadatory) {
        this.is_manadatory = is_manadatory;
    }

    public int getIsSlient() {
        return this.is_slient;
    }

    public void setIsSlient(int is_slient) {
        this.is_slient = is_slient;
    }

    public int getPlatform() {
        return this.platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getCheckInterval() {
        return this.check_interval;
    }

    public void setCheckInterval(int check_interval) {
        this.check_interval = check_interval;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPopupLeft() {
        return this.popup_left;
    }

    public void setPopupLeft(String popup_left) {
        this.popup_left = popup_left;
    }

    public String getPopupRight() {
        return this.popup_right;
    }

    public void setPopupRight(String popup_right) {
        this.popup_right = popup_right;
    }

    public String getPopupTitle() {
        return this.popup_title;
    }

    public void setPopupTitle(String popup_title) {
        this.popup_title = popup_title;
    }

    public String getTosUrl() {
        return this.tos_url;
    }

    public void setTosUrl(String tos_url) {
        this.tos_url = tos_url;
    }

    public String getPrivacyUrl() {
        return this.privacy_url;
    }

    public void setPrivacyUrl(String privacy_url) {
        this.privacy_url = privacy_url;
    }

    public String getForceUpdate() {
        return this.force_update;
    }

    public void setForceUpdate(String force_update) {
        this.force_update = force_update;
    }

    public String getUpdateChannel() {
        return this.update_channel;
    }

    public void setUpdateChannel(String update_channel) {
        this.update_channel = update_channel;
    }

    public String getUpdateOsVersion() {
        return this.update_os_version;
    }

    public void setUpdateOsVersion(String update_os_version) {
        this.update_os_version = update_os_version;
    }

    public String getUpdateAppVersion() {
        return this.update_app_version;
    }

    public void setUpdateAppVersion(String update_app_version) {
        this.update_app_version = update_app_version;
    }

    public float getPackageSize() {
        return this.package_size;
    }

    public void setPackageSize(float package_size) {
        this.package_size = package_size;
    }
}
