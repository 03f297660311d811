/*
 * Abstract list base whose paging parameter is a String. Subclasses turn the current offset and
 * the list into the next offset, load one page for an offset into a listener, and report the model
 * type, while the first offset can be set from outside.
 */
package com.evvarel.meiya.cmpts.data;

import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.data.MeiyaListImpl;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpList;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;

import java.lang.reflect.Type;

/**
 *  以字符串作为分页参数的列表
 */

public abstract class MeiyaStringOffsetList<Model extends WithKey> extends MeiyaListImpl<String,Model>{

	private String mFirstOffset = "";

	public MeiyaStringOffsetList(String tag, Cache cache) {
		super(tag, cache);
	}

	@Override
	public abstract String createNextParam(String offset, HttpList<String, Model> list);

	@Override
	public abstract void load(String offset, HttpListLoadListener<Model> listener);

	public abstract Type getModelType() ;

	public void setFirstOffset(String offset) {
		mFirstOffset = offset;
	}
}
