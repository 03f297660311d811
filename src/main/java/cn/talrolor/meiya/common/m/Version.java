/*
 * Gson model of an app version record: version string, notes, flags for mandatory and silent
 * updates, platform, download and policy links, a check interval and a creation time.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Version implements Serializable {

    @Expose
    public Long id;

    @Expose
    public String version;

    @Expose
    public String introduction;

    /**
     * The JSON key is spelled is_manadatory here; it must match the server exactly or the flag
     * stays null.
     */
    @Expose
    @SerializedName("is_manadatory")
    public Long isManadatory;

    @Expose
    @SerializedName("is_silent")
    public Long isSilent;

    @Expose
    public Long platform;

    @Expose
    public String url;

    @Expose
    @SerializedName("privacy_url")
    public String privacyUrl;

    @Expose
    @SerializedName("tos_url")
    public String tosUrl;

    /**
     * Boxed Long, so it stays null when the server omits the key and callers must check before
     * unboxing.
     */
    @Expose
    @SerializedName("check_interval")
    public Long checkInterval;

    @Expose
    @SerializedName("created_time")
    public Long createdTime;
}
