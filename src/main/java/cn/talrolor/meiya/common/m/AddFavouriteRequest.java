/*
 * Request body for adding a favourite; Gson maps its three fields to the JSON keys user_id,
 * favoriteable_id and favoriteable_type.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddFavouriteRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("user_id")
	public Integer UserId;
	@SerializedName("favoriteable_id")
	public long favoriteableId;
	@SerializedName("favoriteable_type")
	public String favoriteableType;
}
