/*
 * Reuses every non-transient User field and adds tokenId and talent_biography, so one object
 * carries both the profile fields and these extras.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserRequest extends User implements Serializable {
    private static final long serialVersionUID = 1l;

    /**
     * 用户更改资料时上传tokenId
     */
    @SerializedName("token_id")
    public String tokenId;

    public String talent_biography;
}
