/*
 * Like, favorite or agree record returned by the server, tying the acting user to a content item
 * and that item's author. type holds one of the three action codes, interactionableType names the
 * item kind, and model holds the item itself.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

//接口返回的点赞和收藏数据封装
public class LikeAndFavorite implements BaseModel {

    //交互行为类型
    public static final int TYPE_LIKE = 0;
    public static final int TYPE_FAVORITE = 1;
    public static final int TYPE_AGREE = 2;

    //交互对象类型
    public static final String INTERACTIONABLE_TYEP_TUTORIAL = "Tutorial"; //图文
    public static final String INTERACTIONABLE_TYEP_GOOD = "Good";     //好货
    public static final String INTERACTIONABLE_TYEP_ANSWER = "Answer";   //帖子

    public long id;
    public int type;                   //点赞/收藏/赞同

    @SerializedName("user_id")
    public long userId;                 //点赞/收藏人的id

    @SerializedName("interactionable_type")
    public String interactionableType;  //Tutorial|Good|Answer

    @SerializedName("interactionable_id")
    public long interactionableId;      //被点赞的内容(图文/好货/帖子)的id

    @SerializedName("interacted_user_id")
    public long interactedUserId;       //被点赞内容的作者id

    public User user;               //点赞/收藏人信息

    public FeedModel model;         //根据interactionableType来决定是哪种Model

    /**
     * Builds a comma-separated list of all three kinds with no spaces, Answer first:
     * Answer,Tutorial,Good.
     */
    public static String getInteractionableTypes() {
        StringBuilder result = new StringBuilder();
        result.append(INTERACTIONABLE_TYEP_ANSWER).append(",");
        result.append(INTERACTIONABLE_TYEP_TUTORIAL).append(",");
        result.append(INTERACTIONABLE_TYEP_GOOD);

        return result.toString();
    }

    @Override public long getId() {
        return id;
    }
}
