/*
 * Abstract page-numbered list base that passes its tag and cache to MeiyaPageList and lets
 * subclasses reach the ApiService held by the RestClient singleton.
 */
package com.evvarel.meiya.cmpts.data;

import com.evvarel.meiya.cmpts.rest.ApiService;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.data.MeiyaPageList;
import com.evvarel.meiya.library.list.data.cache.Cache;

/**
 * 数据列表的父抽象类
 * 避免在其子类中重复生成{@link ApiService}对象{@link #getApiService()}方法
 *
 * @param <Model>  数据列表的Model类的型
 */

public abstract class MeiyaPageListWithApiService<Model extends WithKey> extends MeiyaPageList<Model> {

	public MeiyaPageListWithApiService(String tag, Cache cache) {
		super(tag, cache);
	}

	public ApiService getApiService() {
		// Looked up on every call; this class stores no reference of its own.
		return RestClient.getInstance().getApiService();
	}

}
