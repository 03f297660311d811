/*
 * Models the JSON body of a WeChat OAuth token response as public fields with plain setters, and
 * builds one from a JSONObject through parse. Each key is copied only when present, so a missing
 * key leaves the Java default: null for the strings and 0 for expires_in.
 */
package com.evvarel.meiya.share.wechat.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatToken implements Serializable {
    public static final long serialVersionUID= 1L;

    public String access_token;
    public long expires_in;
    public String openid;
    public String refresh_token;
    public String scope;
    public String unionid;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    /**
     * Null input gives null; otherwise a token is always returned. A JSONException, such as
     * expires_in holding non-numeric text, stops the copying at that key, so fields read before it
     * keep their values and later ones stay at their defaults.
     */
    public static WechatToken parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        WechatToken token = new WechatToken();
        try {
            if (jsonObject.has("access_token")) {
                token.access_token = jsonObject.getString("access_token");
            }

            if (jsonObject.has("expires_in")) {
                token.expires_in = jsonObject.getLong("expires_in");
            }

            if (jsonObject.has("openid")) {
                token.openid = jsonObject.getString("openid");
            }

            if (jsonObject.has("refresh_token")) {
                token.refresh_token = jsonObject.getString("refresh_token");
            }

            if (jsonObject.has("scope")) {
                token.scope = jsonObject.getString("scope");
            }

            if (jsonObject.has("unionid")) {
                token.unionid = jsonObject.getString("unionid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return token;
    }
}
