/*
 * Gson-serialized paging and filter fields for a posts request; perPage starts at 30, and the rest
 * start null until the caller sets them.
 */
package cn.talrolor.meiya.posts.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostsRequest implements Serializable{
	public static final long serialVersionUID = 1L;
	public Integer page;

	@SerializedName("per_page")
	public Integer perPage = 30;

	public Integer type;

	@SerializedName("group_id")
	public Integer groupId;
	
	@SerializedName("time_offset")
	public String timeOffset;
}
