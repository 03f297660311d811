/*
 * Paged list of contributing users: each page number goes straight to getContributions, and the
 * reply reaches the list's listener through ListLoadCallback.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.User;

import java.lang.reflect.Type;

/**
 * 用户贡献列表
 */

public class ContributionList extends MeiyaPageListWithApiService<User> {

    public ContributionList(Cache cache) {
        super("contribution_list", cache);
    }

    @Override
    public void load(Integer page, HttpListLoadListener<User> listener) {
        getApiService().getContributions(page).enqueue(new ListLoadCallback<User>(listener));
    }

    @Override
    public Type getModelType() {
        // The element type given to the list base for this list's users.
        return User.class;
    }
}
