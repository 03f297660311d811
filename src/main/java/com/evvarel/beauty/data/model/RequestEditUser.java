package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of a profile edit: only the fields that were set are sent.
 */
public class RequestEditUser implements Serializable {
    private String username;
    @SerializedName("avatar_url")
    private String avatarUrl;
    private String biography;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }
}
