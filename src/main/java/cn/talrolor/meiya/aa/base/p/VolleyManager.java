/*
 * Holds the app-wide Volley RequestQueue, built from the application context, plus an ImageLoader
 * backed by an in-memory bitmap cache. VolleyHttp queues requests through addRequest and
 * invalidates entries through getCache; cancelAll drops queued requests by tag.
 */
package cn.talrolor.meiya.aa.base.p;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import cn.talrolor.meiya.aa.application.APP;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * VolleyManager.
 * 数据请求管理器.
 */
public class VolleyManager {

    private static volatile VolleyManager instance;

    private RequestQueue requestQueue;

    private ImageLoader imageLoader;

    /**
     * 构造函数.
     */
    private VolleyManager() {
        this.initQueue();
    }

    public static VolleyManager getInstance() {
        if (instance == null) {
            synchronized (VolleyManager.class) {
                if (instance == null) {
                    instance = new VolleyManager();
                }
            }
        }

        return instance;
    }

    private void initQueue() {
        requestQueue = Volley.newRequestQueue(APP.getContext());

        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // LruCache's default sizeOf counts entries, so at most 20 bitmaps are held, whatever
            // their size.
            private final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String key) {
                return this.lruCache.get(key);
            }

            @Override
            public void putBitmap(String key, Bitmap bitmap) {
                this.lruCache.put(key, bitmap);
            }
        });

        //是否显示Volley的log
        VolleyLog.DEBUG = false;
    }

    public void addRequest(Request<?> request) {
        // The queue is normally set in the constructor; this rebuilds it only if it is null.
        if (requestQueue == null) {
            initQueue();
        }
        requestQueue.add(request);
    }

    public void cancelAll(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * Returns the queue's own cache, where VolleyHttp invalidates entries by cache key.
     */
    public Cache getCache(){
       return  requestQueue.getCache();
    }

}
