/*
 * Holds a login result: the open id and access token from the login service, the app's own
 * meiya_token, its expiry, and the signed-in User. Gson fills it from JSON.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Token implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TOKEN = "token";

    /**
     * Starts at 0, so a Token built without JSON has id 0.
     */
    @Expose
    public int id = 0;

    @Expose
    @SerializedName("open_id")
    public String openId;

    @SerializedName("open_name")
    public String openName;

    @Expose
    @SerializedName("service_id")
    public Integer serviceId;

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("access_token")
    public String accessToken;

    @Expose
    @SerializedName("meiya_token")
    public String meiyaToken;

    /**
     * Expiry is a String, not a long like the timestamps elsewhere in this package.
     */
    @Expose
    @SerializedName("expires_time")
    public String expiresTime;

    @Expose
    public User user;

    @SerializedName("province_name")
    public String provinceName;

    @SerializedName("city_name")
    public String cityName;
}
