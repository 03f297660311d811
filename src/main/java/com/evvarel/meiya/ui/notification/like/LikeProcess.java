/*
 * Fetches one page of likes a given user received and passes the asynchronous Retrofit result to
 * the caller's paged-list callback, sending the viewer's own id when logged in.
 */
package com.evvarel.meiya.ui.notification.like;

import com.evvarel.meiya.cmpts.data.callback.PagedListLoadCallback;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Like;

/**
 * Loads the likes a user received, page by page.
 */
public final class LikeProcess {

    public static void loadLikes(Integer page, long likedUserId, PagedListLoadCallback<Like> callback) {
        Integer me = UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserId() : null;
        // A null page means the first page, 1.
        RestClient.getInstance().getApiService().getUserLikes(page == null ? 1 : page, likedUserId, me).enqueue(callback);
    }
}
