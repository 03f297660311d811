/*
 * Same download-then-callback flow as the token task: doInBackground fetches text through
 * HttpUtils.downloadText, and onPostExecute hands it to the callback on the main thread.
 */
package com.evvarel.meiya.share.wechat.task;

import android.os.AsyncTask;

import com.evvarel.meiya.share.core.util.HttpUtils;
import com.evvarel.meiya.share.core.util.ShareLog;

public class GetUserInfoTask extends AsyncTask<String, Integer, String> {

    ResultCallback callback;

    public GetUserInfoTask(ResultCallback cb){
        this.callback = cb;
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchUserInfo(params);
    }

    /**
     * Protected, so a subclass can swap the download step.
     */
    protected String fetchUserInfo(String... urls){
        return HttpUtils.downloadText(urls);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    protected void deliverResult(String result){
        ShareLog.logTagged("ShareWechatHelper", "GetUserInfoTask--onPostExecute : " + result);
        // A null callback means the result is dropped after logging.
        if(callback != null){
            callback.onResult(result);
        }
    }
}
