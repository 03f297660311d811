/*
 * Uploads a user-picked image or a given file path and reports the outcome to a ResultCallback,
 * and it also opens the video selector. Each upload reports progress as a whole percent, then
 * sends either a success string or an error message. Every use of the callback is guarded for
 * null, so callers may pass null and the upload still runs.
 */
package com.evvarel.beauty.ui.web;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.component.FileUploadManager;
import com.evvarel.beauty.data.model.UploadedImage;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.ui.pickphoto.selector.ImageSelector;
import com.evvarel.beauty.ui.web.callback.ResultCallback;
import com.evvarel.beauty.ui.web.selector.VideoSelectorFragment;
import com.qiniu.android.storage.UpProgressHandler;

public class WebFragmentJsController {

    /**
     * Holds the selector from the latest handlePickedImage call that had non-null data, and each
     * such call overwrites it.
     */
    ImageSelector selector;

    /**
     * 启动视频选择器
     */
    public void openVideoSelector(Fragment fragment) {
        // The picked video comes back to the fragment's onActivityResult under
        // REQUEST_CODE_SELECT_VIDEO.
        VideoSelectorFragment.startAsActivityForResult(fragment, VideoSelectorFragment.REQUEST_CODE_SELECT_VIDEO);
    }

    /**
     * Null data reports onError(""). With a null selector it only shows a toast and never calls
     * the callback. Otherwise it resolves the image path from the intent, uploads it with
     * uploadLarge on an IO thread, and delivers results on the main thread.
     */
    public void handlePickedImage(ImageSelector selector, Intent data, final ResultCallback callback) {
        if (data == null) {
            if (callback != null) {
                callback.onError("");
            }
            return;
        }

        this.selector = selector;

        if (this.selector == null) {
            ToastUtils.showToast("选择图片异常,请重新尝试下哦~");
        } else {
            String path = this.selector.getImagePath(data);
            Logger.debug("WebFragmentJsController", "onActivityResult -- " + path);
            //上传文件
            FileUploadManager.getDefaultInstance().uploadLarge(path, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    if (callback != null) {
                        // Percent is a fraction. For example, 0.427 * 100 = 42.7, and the cast
                        // truncates that to 42.
                        int pro = (int) (percent * 100);
                        callback.onProgress(pro);
                    }
                }
            }).compose(
                    RxUtils.<UploadedImage>subscribeIoObserveMain()
            ).subscribe(new ApiSubscriber<UploadedImage>() {

                @Override
                public void onSuccess(UploadedImage data) {
                    if (callback != null) {
                        // Only the uploaded image's upload_url goes to the caller, and the extra
                        // result argument is null.
                        callback.onSuccess(data.upload_url, null);
                    }
                }

                @Override
                public void onApiError(ApiException e) {
                    if (callback != null) {
                        callback.onError("MSG_UPLOAD_ERROR");
                    }
                }
            });
        }
    }

    /**
     * A null or empty path reports onError(""). Unlike handlePickedImage, this uploads through
     * uploadNamed with plainNameStrategy and applies no scheduler transform, so the callbacks run
     * on whatever thread uploadNamed emits on.
     */
    public void uploadPath(String path, final ResultCallback callback) {
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onError("");
            }
            return;
        }
        Logger.debug("WebFragmentJsController", "onActivityResult -- " + path);
        FileUploadManager.getDefaultInstance().uploadNamed(path, FileUploadManager.plainNameStrategy, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                if (callback != null) {
                    int pro = (int) (percent * 100);
                    callback.onProgress(pro);
                }
            }
        }).subscribe(new ApiSubscriber<String>() {

            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    // The String emitted by uploadNamed is passed through unchanged.
                    callback.onSuccess(data, null);
                }
            }

            @Override
            public void onApiError(ApiException e) {
                if (callback != null) {
                    callback.onError("MSG_UPLOAD_ERROR");
                }
            }
        });
    }
}
