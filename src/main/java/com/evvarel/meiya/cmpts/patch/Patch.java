package com.evvarel.meiya.cmpts.patch;

import java.io.Serializable;

public class Patch implements Serializable {
    /**
     * Patch version used for download and apply.
     */
    public String version;
    /**
     * Patch Url for download
     */
    public String url;
    /**
     * md5 of the patch for download verifying
     */
    public String md5;
    /**
     * Whether or not load the patch immediately, default is true.
     */
    public boolean load_immediate = true;
    /**
     * Min sdk level supported, default is -1.
     */
    public int min_sdk = -1;
    /**
     * Max sdk level supported, default is 500.
     */
    public int max_sdk = 500;
    public String app_version;
    public int weight = 0;
}
