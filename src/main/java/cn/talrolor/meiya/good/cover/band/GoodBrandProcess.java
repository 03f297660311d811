/*
 * Sends the two GET requests behind the brand screen. Each one builds an HttpRequest for a URL
 * from Global.Url with the request object as body, turns caching off and hands the callback to
 * sendGet from BaseProcess. The Gson TypeToken keeps the generic response type, which erasure
 * would otherwise lose, so the reply can be parsed as an HttpResponse of a list.
 */
package cn.talrolor.meiya.good.cover.band;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.common.m.Brand;
import cn.talrolor.meiya.common.m.Product;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GoodBrandProcess extends BaseProcess {
	
	public void requestBrands(BrandsRequest bodyRequest, BaseProcess.ResponseCallBack<List<Brand>> callBack) {
		Type responseType = new TypeToken<HttpResponse<List<Brand>>>() {
		}.getType();
		HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.brandsUrl);
		builder.setBody(bodyRequest); 
		builder.setResponseType(responseType); 
		// The two requests carry different extra values: the activity class here and a plain
		// string for products.
		builder.setExtra(GoodBrandInputActivity.class);
		builder.setCacheEnabled(false);
		sendGet(builder.build(), callBack);
	}
	
	public void requestProducts(ProductRequest request, BaseProcess.ResponseCallBack<List<Product>> callBack) {
		Type responseType = new TypeToken<HttpResponse<List<Product>>>() {
		}.getType();
		HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.productsUrl);
		builder.setBody(request);
		builder.setResponseType(responseType); 
		builder.setExtra("getProducts");
		builder.setCacheEnabled(false);
		sendGet(builder.build(), callBack);
	}
}
