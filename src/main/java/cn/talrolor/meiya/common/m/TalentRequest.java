/*
 * Holds paging and filter parameters for a talent list query. perPage defaults to 30, and the
 * boxed filters stay null until set.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TalentRequest implements Serializable {

    public int page;                            // 页码

    public String topics;                            // 分类

    @SerializedName("per_page")
    public int perPage = 30;   // 每页持有数据



    @SerializedName("order_type")
    public Integer orderType;

    public Integer status;                            // 状态

    public Integer candidate;                        // 候选

}
