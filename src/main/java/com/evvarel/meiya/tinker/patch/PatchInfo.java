package com.evvarel.meiya.tinker.patch;

import com.google.gson.annotations.SerializedName;

/**
 * A hot-fix patch the server offers for this app version: where to download it and its digest.
 */
public class PatchInfo {
    public int id;
    public String url;
    public String md5;
    @SerializedName("app_version")
    public String appVersion;
}
