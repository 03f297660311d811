/*
 * Request body for comment queries, holding paging, ordering and which commentable item to read.
 * @SerializedName gives the Gson keys in snake case. perPage starts at DEFAULT_PER_PAGE, 30, while
 * every other instance field starts null.
 */
package cn.talrolor.meiya.posts.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostsCommentsRequest implements Serializable {

	public static final long serialVersionUID = 1L;
	public static final int DEFAULT_PER_PAGE = 30;
	public static String TYPE_TUTORIAL = "Tutorial";
	public static String TYPE_POST = "Post";
	public static String TYPE_COPY = "Copy";
	public static String TYPE_GOOD = "Good";

	public Integer offset;
	public Integer page;
	@SerializedName("per_page")
	public Integer perPage = DEFAULT_PER_PAGE;
	@SerializedName("with_upstairs")
	public Integer withUpstairs;
	public String order;
	@SerializedName("children_per_page")
	public Integer childrenPerPage;
	/**
	 * Typed as Object, so any value Gson can serialize may be set here.
	 */
	public Object flatten;
	@SerializedName("commentable_type")
	public String commentableType;
	@SerializedName("commentable_id")
	public String commentableId;
	@SerializedName("parent_id")
	public Integer parentId;
	@SerializedName("main_comment_id")
	public Integer mainCommentId;

}
