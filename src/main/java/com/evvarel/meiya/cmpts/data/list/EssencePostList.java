/*
 * Paged essence-post list under one fixed cache tag; the page number goes straight to
 * getEssencePosts and results come back through ListLoadCallback.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Post;

import java.lang.reflect.Type;

public class EssencePostList extends MeiyaPageListWithApiService<Post> {

    public EssencePostList(Cache cache) {
        super("post_list_essence", cache);
    }

    @Override
    public void load(Integer page, HttpListLoadListener<Post> listener) {
        getApiService().getEssencePosts(page).enqueue(new ListLoadCallback<Post>(listener));
    }

    @Override
    public Type getModelType() {
        return Post.class;
    }
}
