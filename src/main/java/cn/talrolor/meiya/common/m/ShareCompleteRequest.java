/*
 * Carries a share-completion request naming the shared item by id and type, with paging fields and
 * the share source. perPage defaults to 30.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareCompleteRequest implements Serializable {

    public static final long serialVersionUID = 1L;

    public static final int SOURCE_INNER     = 0;        // 内部
    public static final int SOURCE_WEIBO     = 1;        // 微博
    public static final int SOURCE_WX        = 2;        // 微信
    public static final int SOURCE_WX_MOMENT = 3;   // 朋友圈
    public static final int SOURCE_QZONE = 4;   // QQ空间

    // 用户id
    @SerializedName("user_id")
    public Integer UserId;

    // id
    @SerializedName("shareable_id")
    public String shareableId;

    // 类型
    @SerializedName("shareable_type")
    public String shareableType;

    // 页码
    public Integer page;

    // 每页持有数据
    @SerializedName("per_page")
    public Integer perPage = 30;

    // 是否第三方分享
    public Integer isThirdParty;

    /**
     * Takes one of the SOURCE_ constants, for example SOURCE_WX_MOMENT (3) for a moments share.
     * Left unset, it stays null, and Gson omits null fields unless serializeNulls is enabled.
     */
    public Integer source;
}
