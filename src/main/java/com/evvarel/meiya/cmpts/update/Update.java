/*
 * Gson-mapped app update record. Every instance field carries Expose and is read or written
 * through plain getters and setters, and the string form of id serves as the list key.
 */
package com.evvarel.meiya.cmpts.update;

import com.google.gson.annotations.Expose;
import com.evvarel.meiya.library.list.base.WithKey;

import java.io.Serializable;

public class Update implements WithKey, Serializable {

    /**
     * Java serialization's version id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Expose only matters when Gson is built with excludeFieldsWithoutExposeAnnotation; every
     * instance field here carries it, so all of them are mapped either way.
     */
    @Expose
    private int id;
    /**
     * 最新版本介绍
     */
    @Expose
    private String introduction;
    /**
     * 版本号
     */
    @Expose
    private String version;

    @Expose
    private long created_time;

    /**
     * 是否是强制更新版本
     */
    @Expose
    private int is_manadatory;
    /**
     * 是否是静默更新版本
     */
    @Expose
    private int is_slient;
    /**
     * 更新平台
     */
    @Expose
    private int platform;
    @Expose
    private int check_interval;
    @Expose
    private String url;
    /**
     * Popup title and button texts come as received from the server and are null when absent.
     */
    @Expose
    private String popup_left;
    @Expose
    private String popup_right;
    @Expose
    private String popup_title;
    @Expose
    private String tos_url;
    @Expose
    private String privacy_url;
    /**
     * force_update is a String kept apart from the int is_manadatory flag; neither is derived from
     * the other here.
     */
    @Expose
    private String force_update;
    @Expose
    private String update_channel;
    /**
     * Version constraints stay plain strings; this class does no parsing or comparing.
     */
    @Expose
    private String update_os_version;
    @Expose
    private String update_app_version;
    @Expose
    private float package_size; // 安装包大小, 单位MB

    /**
     * Numeric id; getKey exposes it as a String.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * These accessors keep the snake_case form created_time, unlike the camelCase accessors below.
     */
    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    /**
     * Returns the raw int flag, not a boolean; callers decide which value means mandatory.
     */
    public int getIsManadatory() {
        return is_manadatory;
    }

    public void setIsManadatory(int isManadatory) {
        is_manadatory = isManadatory;
    }

    /**
     * Raw int flag as received, like getIsManadatory.
     */
    public int getIsSlient() {
        return is_slient;
    }

    public void setIsSlient(int isSlient) {
        is_slient = isSlient;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * Interval value as stored; this class applies no unit or minimum.
     */
    public int getCheckInterval() {
        return check_interval;
    }

    public void setCheckInterval(int checkInterval) {
        check_interval = checkInterval;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPopupLeft() {
        return popup_left;
    }

    public void setPopupLeft(String popupLeft) {
        popup_left = popupLeft;
    }

    public String getPopupRight() {
        return popup_right;
    }

    public void setPopupRight(String popupRight) {
        popup_right = popupRight;
    }

    public String getPopupTitle() {
        return popup_title;
    }

    public void setPopupTitle(String popupTitle) {
        popup_title = popupTitle;
    }

    public String getTosUrl() {
        return tos_url;
    }

    public void setTosUrl(String tosUrl) {
        tos_url = tosUrl;
    }

    public String getPrivacyUrl() {
        return privacy_url;
    }

    public void setPrivacyUrl(String privacyUrl) {
        privacy_url = privacyUrl;
    }

    public String getForceUpdate() {
        return force_update;
    }

    public void setForceUpdate(String forceUpdate) {
        force_update = forceUpdate;
    }

    public String getUpdateChannel() {
        return update_channel;
    }

    public void setUpdateChannel(String updateChannel) {
        update_channel = updateChannel;
    }

    public String getUpdateOsVersion() {
        return update_os_version;
    }

    public void setUpdateOsVersion(String updateOsVersion) {
        update_os_version = updateOsVersion;
    }

    public String getUpdateAppVersion() {
        return update_app_version;
    }

    public void setUpdateAppVersion(String updateAppVersion) {
        update_app_version = updateAppVersion;
    }

    /**
     * Megabytes, per the field's note; stays 0 when the reply omits the field, because Gson leaves
     * the default.
     */
    public float getPackageSize() {
        return package_size;
    }

    public void setPackageSize(float packageSize) {
        package_size = packageSize;
    }

    /**
     * Concatenating with "" gives the id as a String key, so id 42 yields "42", unlike LiveRoom,
     * which returns a boxed Integer.
     */
    @Override
    public Object getKey() {
        return id + "";
    }

}
