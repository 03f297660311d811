/*
 * LRU memory cache bounded by the total size of its bitmaps; put only delegates to the base class,
 * which evicts the least recently used entries once the limit is passed.
 */
package cn.talrolor.meiya.image.loader;

import android.graphics.Bitmap;

import cn.talrolor.meiya.aa.application.APP;

import com.evvarel.logger.Logger;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;

public class MyMemoryCache extends LRULimitedMemoryCache {

    public final static Logger logger = APP.loggerFactory.getLogger(MyMemoryCache.class.getSimpleName());

    public MyMemoryCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public boolean put(String key, Bitmap value) {
        return super.put(key, value);
    }
}
