/*
 * IMUser holds a user's instant messaging account: its id, username and password, the linked app
 * user id, and creation and update times kept as strings.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IMUser implements Serializable {

    @SerializedName("im_user_id")
    public String imUserId;

    public int id;

    @SerializedName("im_password")
    public String imPassword;

    @SerializedName("user_id")
    public int userId;

    @SerializedName("im_username")
    public String imUsername;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

}
