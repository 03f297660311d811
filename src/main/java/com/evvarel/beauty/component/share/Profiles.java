/*
 * Serializable holder for a user's Weibo name, which Gson fills from the weibo_name JSON field.
 */
package com.evvarel.beauty.component.share;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Profiles implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("weibo_name")
    public String weiboName;
}
