package com.evvarel.meiya.cmpts.data.follow;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.model.FollowsRequest;

/**
 * Follows several users at once (the recommended users the user checked).
 */
public class FollowProcess {

    /**
     * starIds: the users' ids joined by commas, e.g. "3,7".
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void followUsers(String starIds, ApiCallback callback) {
        FollowsRequest request = new FollowsRequest();
        request.followableType = "User";
        request.starIds = starIds;
        RestClient.getInstance().getApiService().addFollows(request).enqueue(callback);
    }
}
