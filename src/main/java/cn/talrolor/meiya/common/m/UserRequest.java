/*
 * Extends User with a token sent as token_id and a biography field, so every User field also goes
 * into the request.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserRequest extends User implements Serializable {
	private static final long serialVersionUID = 1L;
	@SerializedName("token_id")
	public String tokenId;

	public String talent_biography;
}
