/*
 * Search parameters for the product list query, which Gson sends as is_hot, key and brand_id.
 */
package cn.talrolor.meiya.good.cover.band;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductRequest implements Serializable{
	 
	private static final long serialVersionUID = 1L;
	@SerializedName("is_hot")
	public int      isHot ;
	public String   key ; //搜索字符串
	@SerializedName("brand_id")
	public int      brandId ;
}
