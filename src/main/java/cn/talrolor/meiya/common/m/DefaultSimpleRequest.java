/*
 * Minimal request body carrying only the user id, sent under the JSON key user_id.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DefaultSimpleRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("user_id")
    public Integer UserId;

}
