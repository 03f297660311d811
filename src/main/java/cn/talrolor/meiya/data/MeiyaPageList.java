/*
 * Page-numbered MeiyaList: the first request uses a configurable first page, 1 by default, and
 * each later request asks for the previous page plus one.
 */
package cn.talrolor.meiya.data;

import cn.talrolor.meiya.data.base.WithKey;
import cn.talrolor.meiya.data.cache.Cache;
import cn.talrolor.meiya.data.http.HttpList;
import cn.talrolor.meiya.data.http.HttpListLoadListener;

import java.lang.reflect.Type;

public abstract class MeiyaPageList<Model extends WithKey>
        extends MeiyaList<Integer, Model> {

    private Integer mFirstPage = 1;

    public MeiyaPageList(String identity, Cache storeImpl) {
        super(identity, storeImpl);
    }

    public void setFirstPage(Integer firstPage) {
        mFirstPage = firstPage;
    }

    @Override
    public abstract void load(Integer page, HttpListLoadListener<Model> listener);

    @Override
    public Integer createNextParam(Integer page, HttpList<Integer, Model> httpList) {
        Integer result;
        if (page == null) {
            result = mFirstPage;
        } else {
            // The list contents are not consulted, so after page 3 the next request is page 4 even
            // if page 3 returned nothing.
            result = page.intValue() + 1;
        }
        return result;
    }

    @Override
    public abstract Type getModelType();
}
