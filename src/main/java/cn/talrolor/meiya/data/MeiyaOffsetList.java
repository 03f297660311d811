/*
 * Offset-paged MeiyaList: the next request's offset is the key of the last item now in the list.
 * It falls back to a configurable first offset, 0 by default, when there is no previous offset or
 * the list is empty.
 */
package cn.talrolor.meiya.data;

import cn.talrolor.meiya.data.base.WithKey;
import cn.talrolor.meiya.data.cache.Cache;
import cn.talrolor.meiya.data.http.HttpList;
import cn.talrolor.meiya.data.http.HttpListLoadListener;

import java.lang.reflect.Type;

public abstract class MeiyaOffsetList<Model extends WithKey>
        extends MeiyaList<Long, Model> {

    private Long mFirstOffset = 0L;

    public MeiyaOffsetList(String identity, Cache storeImpl) {
        super(identity, storeImpl);
    }

    public void setFirstOffset(Long firstOffset) {
        mFirstOffset = firstOffset;
    }

    @Override
    public abstract void load(Long offset, HttpListLoadListener<Model> listener);

    @Override
    public Long createNextParam(Long offset, HttpList<Long, Model> httpList) {
        Long result;
        if (offset == null) {
            result = mFirstOffset;
        } else {
            if (httpList == null || httpList.size() <= 0) {
                result = mFirstOffset;
            } else {
                Model model = httpList.get(httpList.size() - 1);
                // Model keys must be Long here or the cast throws ClassCastException; for example,
                // a last item with key 57 makes the next offset 57.
                result = (Long) model.getKey();
            }
        }
        return result;
    }

    @Override
    public abstract Type getModelType();
}
