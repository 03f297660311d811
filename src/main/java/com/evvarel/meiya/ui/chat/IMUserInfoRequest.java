package com.evvarel.meiya.ui.chat;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the trade API for the chat identity of a user.
 */
public class IMUserInfoRequest {
    @SerializedName("user_id")
    public int userId;
}
