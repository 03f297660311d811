package com.evvarel.meiya.share.wechat.task;

public interface TaskCallback {
    /**
     * @param fileType file format
     */
    void onPostExecute(String fileType);
}
