/*
 * Serializable holder for a Weibo user that parse builds from a users/show JSON reply, with each
 * field falling back to a related key when its own key is missing.
 */
package com.evvarel.meiya.share.weibo.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A Weibo user as users/show answers it.
 */
public class WeiboUser implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String nickname;
    public String avatarUrl;

    /**
     * Null when the text is not a user object.
     */
    public static WeiboUser parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            if (!o.has("id") && !o.has("idstr")) {
                return null;
            }
            WeiboUser user = new WeiboUser();
            // The string idstr is preferred over the numeric id. A missing key yields an empty
            // string, not null.
            user.id = o.optString("idstr", o.optString("id"));
            user.nickname = o.optString("screen_name");
            // name falls back to the screen name when the name key is absent.
            user.name = o.optString("name", user.nickname);
            user.avatarUrl = o.optString("avatar_large", o.optString("profile_image_url"));
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
