/*
 * Serializable body for adding a comment: the target's type and id, the author, optional reply and
 * parent ids, the text and any images.
 */
package cn.talrolor.meiya.posts.m;

import cn.talrolor.meiya.common.m.Image;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AddCommentsRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Gson writes and reads these fields under the snake_case keys given; content and images keep
     * their own names.
     */
    @SerializedName("commentable_type")
    public String          commentableType;
    @SerializedName("commentable_id")
    public String          commentableId;
    @SerializedName("user_id")
    public Integer         userId;
    @SerializedName("reply_to_user_id")
    public Integer         replyToUserId;
    public String          content;
    @SerializedName("reply_to_comment_id")
    public Integer         replyToCommentId;
    @SerializedName("parent_id")
    public Integer         parentId;


    public ArrayList<Image> images;
}
