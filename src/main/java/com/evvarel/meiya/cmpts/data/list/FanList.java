/*
 * Paged fan list for one user, cached under a tag holding that user's id. Each load tells the
 * server whether the viewer is that same user.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Follow;

import java.lang.reflect.Type;

public class FanList extends MeiyaPageListWithApiService<Follow> {

    long mStarId;

    public FanList(long starId, Cache cache) {
        super("fan_list_" + starId, cache);
        mStarId = starId;
    }

    @Override
    public void load(Integer page, HttpListLoadListener<Follow> listener) {
        int isSelf;
        // Checked on each load, so a login change takes effect; logged-in id 42 with star 42 gives
        // 1, anything else 0.
        if (getLoginUserId() == mStarId) {
            isSelf = 1;
        } else {
            isSelf = 0;
        }
        getApiService().getFans(mStarId, isSelf, page).enqueue(new ListLoadCallback<Follow>(listener));
    }

    /**
     * Returns an int that widens to long in the comparison with mStarId.
     */
    public int getLoginUserId() {
        return UserManager.getInstance().getUserId();
    }

    @Override
    public Type getModelType() {
        return Follow.class;
    }

}
