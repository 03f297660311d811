/*
 * Fetches the author's profile for a share object and, on success, writes the profile's Weibo name
 * into that object, so the Weibo text built from it later can carry the name.
 */
package com.evvarel.meiya.ui.share.object;

import cn.talrolor.meiya.common.m.Profiles;

import com.evvarel.meiya.library.list.base.HttpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The author's profile arrived: its Weibo name goes into the share text.
 */
class ProfileCallback implements Callback<HttpResponse<Profiles>> {
    private final ShareObjectBase mShareObject;

    ProfileCallback(ShareObjectBase shareObject) {
        mShareObject = shareObject;
    }

    @Override
    public void onResponse(Call<HttpResponse<Profiles>> call, Response<HttpResponse<Profiles>> response) {
        HttpResponse<Profiles> body = response.body();
        // Each link is checked because any can be missing; only a non-null name replaces the one
        // already set, and a failed request leaves it unchanged.
        if (body != null && body.isSuccess() && body.data != null && body.data.weiboName != null) {
            mShareObject.setWeiboName(body.data.weiboName);
        }
    }

    @Override
    public void onFailure(Call<HttpResponse<Profiles>> call, Throwable t) {
    }
}
