/*
 * Retrofit callback for one segment's comments. On success it stores them in the fragment's temp
 * map under mKey; on failure it logs and sets mKey to true in the request map.
 */
package com.evvarel.meiya.ui.live.replay.comment;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.LiveComment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One segment's comments arrived and are kept for display; after a failure the segment may be
 * asked for again.
 */
class LiveMessagesCallback implements Callback<HttpResponse<List<LiveComment>>> {
    private final ReplayLiveCommentFragment mFragment;
    private final int mKey;

    LiveMessagesCallback(ReplayLiveCommentFragment fragment, int key) {
        mFragment = fragment;
        mKey = key;
    }

    @Override
    public void onResponse(Call<HttpResponse<List<LiveComment>>> call, Response<HttpResponse<List<LiveComment>>> response) {
        HttpResponse<List<LiveComment>> body = response.body();
        // Once the fragment's temp map is null, replies are dropped without touching either map.
        if (mFragment.mCommentsTempMap == null) {
            return;
        }
        if (response.isSuccessful() && body != null && body.isSuccess()) {
            // A success with no data still stores an empty list, so the key counts as loaded.
            mFragment.mCommentsTempMap.put(mKey, body.data != null ? body.data : new ArrayList<LiveComment>());
        } else {
            // HTTP errors and unsuccessful bodies go down the same failure path, with the status
            // code in the message.
            onFailure(call, new Exception("live messages: " + response.code()));
        }
    }

    @Override
    public void onFailure(Call<HttpResponse<List<LiveComment>>> call, Throwable t) {
        Logger2.warn("ReplayLiveCommentFragment", "" + t.getMessage());
        if (mFragment.mCommentRequestsMap != null) {
            mFragment.mCommentRequestsMap.put(mKey, true);
        }
    }
}
