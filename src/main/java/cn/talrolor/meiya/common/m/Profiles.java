/*
 * Holds a user's linked profile details; only the weibo_name key is mapped.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Profiles implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("weibo_name")
    public String weiboName;
}
