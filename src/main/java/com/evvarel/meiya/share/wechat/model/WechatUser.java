/*
 * Models a WeChat user-info JSON body and builds it through parse, which copies each of the five
 * keys only when present and returns null for null input.
 */
package com.evvarel.meiya.share.wechat.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatUser implements Serializable {
    public static final long serialVersionUID= 1L;
    public String openid;
    public String nickname;
    public int sex;
    public String headimgurl;
    public String unionid;

    public static WechatUser parse(JSONObject jsonObject){
        if(jsonObject == null){
            return null;
        }
        WechatUser user = new WechatUser();
        try {
            if(jsonObject.has("openid")){
                user.openid = jsonObject.getString("openid");
            }
            if(jsonObject.has("nickname")){
                user.nickname = jsonObject.getString("nickname");
            }
            // sex stays 0 when the key is absent; a JSONException here or at any key leaves the
            // remaining fields unset, but the user is still returned.
            if(jsonObject.has("sex")){
                user.sex = jsonObject.getInt("sex");
            }
            if(jsonObject.has("headimgurl")){
                user.headimgurl = jsonObject.getString("headimgurl");
            }
            if(jsonObject.has("unionid")){
                user.unionid = jsonObject.getString("unionid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return user;
    }
}
