package com.evvarel.meiya.ui.good;

import com.evvarel.meiya.cmpts.data.callback.OffsetListLoadCallback;
import com.evvarel.meiya.cmpts.data.callback.PagedListLoadCallback;
import com.evvarel.meiya.cmpts.rest.ApiService;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.Good;

/**
 * Loads the pages of the good lists from the API.
 */
public final class GoodProcess {

    private static ApiService api() {
        return RestClient.getInstance().getApiService();
    }

    private static Integer myId() {
        return UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserId() : null;
    }

    public static void loadGoods(int page, PagedListLoadCallback<Good> callback) {
        api().getGoods(page, myId()).enqueue(callback);
    }

    public static void loadHotGoods(Integer page, PagedListLoadCallback<Good> callback) {
        api().getHotGoods(page == null ? 1 : page, myId(), null, null).enqueue(callback);
    }

    /**
     * Newest first, from the offset (0: the first page).
     */
    public static void loadNewGoods(long offset, OffsetListLoadCallback<Good> callback) {
        api().getHotGoodsByConditions(offset, myId(), null, null).enqueue(callback);
    }

    /**
     * One good's detail (with its recommended topics and related features when asked for, 1),
     * seen by the logged-in user; the tutorial or product it is opened from may be 0.
     */
    /** The same as requestGoodDetail. */
    public static void getGoodDetail(long goodId, int tutorialId, int productId, int showRecommendTopics,
                                     int showRelateFeature, ResponseCallBack<Good> callback) {
        requestGoodDetail(goodId, tutorialId, productId, showRecommendTopics, showRelateFeature, callback);
    }

    public static void requestGoodDetail(long goodId, int tutorialId, int productId, int showRecommendTopics,
                                         int showRelateFeature, ResponseCallBack<Good> callback) {
        api().getGoodDetail(goodId, myId(), tutorialId, productId, showRecommendTopics, showRelateFeature)
                .enqueue(new ApiCallback<Good>(callback));
    }
}
