/*
 * Gathers Weibo SDK settings: the app key, the redirect URL, and the permission scopes joined into
 * one comma-separated string.
 */
package com.evvarel.meiya.share.weibo.sdk;

public interface Constants {
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://app-api.example/v1/posts/1";
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write";
}
