package com.evvarel.meiya.utils;

/**
 * Callback for a request's result; progress and pause report a position and a tag.
 */
public interface HttpClientUtil$CommonViewCallback {
        void onSuccess(String result);

        void onFailed(String err);

        void onProgress(int pos, String tag);

        void onPause(int pos, String tag);

        void errorRemind(String errResp);
    }
