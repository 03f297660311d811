/*
 * One manager, built on the application context, keeps the publish jobs and drives each one as a
 * chain of Bolts tasks. publish() links one upload per image with onSuccessTask, so a failed or
 * cancelled step skips the rest and the post. A final continueWith on the UI thread then settles
 * the status. The GoodPublishData object is the shared state: continuations write its status,
 * failed_message and images, and read isCanceled.
 */
package com.evvarel.meiya.ui.good.publish;

import android.content.Context;
import android.text.TextUtils;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.RestCallback;
import com.evvarel.meiya.cmpts.upload.UploadManager;
import com.evvarel.meiya.cmpts.upload.UploadedImage;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.Image;
import cn.talrolor.meiya.common.m.SingleIdModel;
import com.evvarel.meiya.ui.good.publish.event.PublishDoneEvent;
import com.evvarel.meiya.ui.share.ShareHelper;
import com.evvarel.meiya.ui.share.object.GoodShareObject;

import java.util.ArrayList;
import java.util.List;

import bolts.Continuation;
import bolts.Task;
import cn.talrolor.meiya.common.m.PublishingStatus;
import de.greenrobot.event.EventBus;

/**
 * Publishes goods in the background: uploads each image of the request one after the other
 * (images that already have a url are kept), then posts the good. The data's status and the
 * images' upload_percent show the progress (PublishingItemView polls them); the publishing list
 * holds every publish until its row is removed. On success PublishDoneEvent carries the new good's
 * id and the good is shared where the user asked; a failure keeps the server's message.
 */
public class GoodPublishManager {
    private static GoodPublishManager sInstance;

    private final Context mContext;
    private final List<GoodPublishData> mPublishingList = new ArrayList<>();
    /**
     * Hands out ids to data that has none: the first publish gets 1, the next 2.
     */
    private int mRequestCounter;

    private GoodPublishManager(Context context) {
        mContext = context;
    }

    public static synchronized GoodPublishManager getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context rather than the caller's, so the singleton holds no
            // activity.
            sInstance = new GoodPublishManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Returns the live list, not a copy, so callers see and change the same jobs.
     */
    public List<GoodPublishData> getPublishingList() {
        return mPublishingList;
    }

    /**
     * Starts publishing the data; false (nothing started) when it has no request or is already
     * being published.
     */
    public boolean publish(final GoodPublishData data) {
        // PENDING means a chain already runs for this data, so a second call can't start a
        // parallel one, while FAIL or CANCELED data may be published again.
        if (data == null || data.request == null || data.status == PublishingStatus.PENDING) {
            return false;
        }
        if (data.id == 0) {
            data.id = ++mRequestCounter;
        }
        data.status = PublishingStatus.PENDING;
        // Clears a previous failure's message so a retry doesn't show it.
        data.failed_message = "";
        // Stops a retried data from getting a second entry.
        if (!mPublishingList.contains(data)) {
            mPublishingList.add(data);
        }

        // A completed task to chain from. With no images, the post runs at once.
        Task<Void> uploads = Task.forResult(null);
        for (final Image image : data.request.images) {
            // Each upload waits for the previous one to succeed. With three images and the second
            // failing, the third is never uploaded and the post is skipped, so the fault reaches
            // the final step.
            uploads = uploads.onSuccessTask(new Continuation<Void, Task<Void>>() {
                @Override
                public Task<Void> then(Task<Void> task) throws Exception {
                    return upload(data, image);
                }
            });
        }
        uploads.onSuccessTask(new Continuation<Void, Task<SingleIdModel>>() {
            @Override
            public Task<SingleIdModel> then(Task<Void> task) throws Exception {
                RestCallback<SingleIdModel> callback = new RestCallback<>();
                RestClient.getInstance().getApiService().publishGood(data.request).enqueue(callback);
                return callback.getTask();
            }
        }).continueWith(new Continuation<SingleIdModel, Void>() {
            @Override
            public Void then(Task<SingleIdModel> task) throws Exception {
                // A cancel wins over any result: even a post that went through is marked CANCELED
                // and not shared.
                if (data.isCanceled) {
                    data.status = PublishingStatus.CANCELED;
                } else if (task.isFaulted()) {
                    data.status = PublishingStatus.FAIL;
                    data.failed_message = task.getError().getMessage();
                } else {
                    data.status = PublishingStatus.SUCCESS;
                    // A null body still counts as success, with good id 0 in the share and the
                    // event.
                    long goodId = task.getResult() == null ? 0 : task.getResult().id;
                    share(data, goodId);
                    EventBus.getDefault().post(new PublishDoneEvent(goodId));
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
        return true;
    }

    private Task<Void> upload(final GoodPublishData data, final Image image) {
        // Checked before each image, so a cancel stops the chain at the next image, not
        // mid-upload.
        if (data.isCanceled) {
            return Task.cancelled();
        }
        // An image that already has a url, or has no local file, counts as 100% done with nothing
        // sent.
        if (!TextUtils.isEmpty(image.url) || TextUtils.isEmpty(image.local_path)) {
            image.upload_percent = 100;
            return Task.forResult(null);
        }
        return UploadManager.getInstance().upload(image.local_path).onSuccess(new Continuation<UploadedImage, Void>() {
            @Override
            public Void then(Task<UploadedImage> task) throws Exception {
                UploadedImage uploaded = task.getResult();
                // This url is what publishGood later sends in the request.
                image.url = uploaded.upload_url;
                // Only a positive size from the upload replaces the image's own width and height.
                if (uploaded.width > 0 && uploaded.height > 0) {
                    image.width = uploaded.width;
                    image.height = uploaded.height;
                }
                image.upload_percent = 100;
                return null;
            }
        });
    }

    private void share(GoodPublishData data, long goodId) {
        // Nothing is built unless at least one platform was asked for.
        if (!data.shareWechat && !data.shareWeibo) {
            return;
        }
        // A Good carrying just the new id, the text and a copy of the images is what the share
        // object is built from.
        Good good = new Good();
        good.id = goodId;
        good.content = data.request.content;
        good.images = new ArrayList<>(data.request.images);
        GoodShareObject shareObject = new GoodShareObject(good);
        ShareHelper shareHelper = new ShareHelper(mContext);
        // Weibo is shared first, then WeChat Moments, each as its own call on the same object.
        if (data.shareWeibo) {
            shareHelper.share(shareObject, ShareHelper.PLATFORM_WEIBO);
        }
        if (data.shareWechat) {
            shareHelper.share(shareObject, "WechatMoments");
        }
    }
}
