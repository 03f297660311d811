/*
 * Serializable holder for a brand keyword and an int hot flag; Gson writes isHot under the name
 * is_hot.
 */
package cn.talrolor.meiya.good.cover.band;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrandsRequest implements Serializable{
    private static final long serialVersionUID = 1L;
    //品牌关键词
    public String key;
    //是否热门品牌标志
    @SerializedName("is_hot")
    public int isHot;


}
