/*
 * Holds one version record read from JSON: download and policy links, an introduction, a check
 * interval and numeric mandatory and silent markers. Every field is a wrapper type, so a missing
 * key leaves null.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Version implements Serializable {
    @Expose public Long id;
    @Expose public Long platform;
    @Expose public String version;
    @Expose public String url;
    @Expose public String introduction;
    @SerializedName("created_time") @Expose public Long createdTime;
    /**
     * Gson matches this key string exactly as spelled, so the Java field can be renamed without
     * changing parsing.
     */
    @SerializedName("is_manadatory") @Expose public Long isManadatory;
    @SerializedName("check_interval") @Expose public Long checkInterval;
    @SerializedName("is_silent") @Expose public Long isSilent;
    @SerializedName("tos_url") @Expose public String tosUrl;
    @SerializedName("privacy_url") @Expose public String privacyUrl;
}
