/*
 * Holds one sign-in as Gson reads it from the API; the SerializedName annotations map the
 * snake_case JSON keys onto these fields.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A sign-in: the session token the API takes, the account it belongs to and the signed-in user.
 */
public class Token implements Serializable {
    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
     * compatible field changes still read older streams.
     */
    private static final long serialVersionUID = 1L;

    public int id;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("open_id")
    public String openId;
    @SerializedName("union_id")
    public String unionid;
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("expires_time")
    public String expiresTime;
    @SerializedName("meiya_token")
    public String meiyaToken;
    @SerializedName("service_id")
    public Integer serviceId;
    public User user;

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
