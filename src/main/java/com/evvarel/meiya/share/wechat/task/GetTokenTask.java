/*
 * Downloads text from the given URLs off the main thread through HttpUtils.downloadText. Then, in
 * onPostExecute, which AsyncTask runs on the main thread, it logs whether anything arrived and
 * passes the text to the callback.
 */
package com.evvarel.meiya.share.wechat.task;

import android.os.AsyncTask;

import com.evvarel.meiya.share.core.util.HttpUtils;
import com.evvarel.meiya.share.core.util.ShareLog;

public class GetTokenTask extends AsyncTask<String, Integer, String> {

    ResultCallback callback;

    public GetTokenTask(ResultCallback cb){
        this.callback = cb;
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchToken(params);
    }

    protected String fetchToken(String... urls){
        return HttpUtils.downloadText(urls);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    protected void deliverResult(String result){
        // the response carries the access token, so only its presence is logged
        ShareLog.logTagged("ShareWechatHelper", "GetTokenTask--onPostExecute : " + (result == null ? "null" : "received"));
        // With no callback the result is only logged.
        if(callback != null){
            callback.onResult(result);
        }
    }
}
