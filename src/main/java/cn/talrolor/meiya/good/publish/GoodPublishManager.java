/*
 * Publishes a post with images and product tags. Each request gets an id and is added to the
 * shared publishRequests list. Its images are then uploaded one after another, and only after that
 * is the post sent. On success the request is marked as such and dropped from the list one second
 * later. The cancel flag is checked before each upload and again before sending. When the cover
 * image is uploaded, the tag coordinates are turned from fractions into pixels using the cover's
 * width and height. A single instance holds the application context, and its handler posts to the
 * looper of the thread that created it.
 */
package cn.talrolor.meiya.good.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import bolts.Continuation;
import bolts.Task;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.SimpleResponseCallback;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.GoodInfo;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.PublishStatus;
import cn.talrolor.meiya.common.m.ShareObject;
import cn.talrolor.meiya.common.m.SingleIdModel;
import cn.talrolor.meiya.common.m.Topic;
import cn.talrolor.meiya.common.p.FileUploadProcess;
import cn.talrolor.meiya.data.DataSyncManager;
import cn.talrolor.meiya.posts.p.GoodProcess;
import cn.talrolor.meiya.share.ShareProcess;

import com.evvarel.logger.Logger;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;

public class GoodPublishManager {
    public static Logger logger = APP.loggerFactory.getLogger("GoodPublishManager");
    private static GoodPublishManager instance;
    private boolean topicMode = false;
    private Topic topic;

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    /**
     * Leaving topic mode also clears the chosen topic, so a later publish cannot pick up a stale
     * one.
     */
    public void setTopicMode(boolean isTopicMode) {
        this.topicMode = isTopicMode;
        if (!isTopicMode) {
            topic = null;
        }
    }

    public boolean isTopicMode() {
        return topicMode;
    }

    private GoodsPublishRequest publishRequest;

    public void setPublishRequest(GoodsPublishRequest r) {
        this.publishRequest = r;
    }

    /**
     * Live list of requests that are in flight or recently finished. The getter hands out this
     * same list, so callers see every change. Failed or canceled requests stay in it; only
     * successful ones are removed, by removeSuccessRequestLater.
     */
    ArrayList<GoodsPublishRequest> publishRequests = new ArrayList<>();

    public ArrayList<GoodsPublishRequest> getPublishRequests() {
        return publishRequests;
    }

    FileUploadProcess fileUploadProcess = new FileUploadProcess();
    GoodProcess goodProcess = new GoodProcess();

    protected Context context;
    private ShareProcess shareProcess;

    private GoodPublishManager(Context context) {
        this.context = context;
        shareProcess = new ShareProcess(context);
    }

    /**
     * Only the first call's context matters: its application context is kept, and contexts passed
     * later are ignored.
     */
    public static GoodPublishManager getInstance(Context context) {
        if (instance == null) {
            instance = new GoodPublishManager(context.getApplicationContext());
        }
        return instance;
    }

    private boolean busy;

    /**
     * Bound to the looper of the thread that builds the singleton, so the delayed removals run on
     * that thread.
     */
    Handler mainHandler = new Handler(Looper.myLooper());

    int requestCounter = 0;

    /**
     * Ids start at 1 and go up by one for each publish call: the first request gets 1, the next
     * gets 2.
     */
    public int nextRequestId() {
        return ++requestCounter;
    }

    /**
     * The chain is: all image uploads, then a cancel check, then the network request, then status
     * handling. Any failure skips the later success-only steps and lands in the status handler.
     */
    public void publish(final GoodsPublishRequest request) {
        request.id = nextRequestId();
        logger.debug(request.id + "publish: ");

        publishRequests.add(request);

        chainImageUploads(request).onSuccessTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> task1) throws Exception {
                Task<Void> gotoSendRequestTask;
                // Uploads may finish after the user cancels, so the flag is checked again here and
                // the request is not sent.
                if (request.isCanceled) {
                    HttpException e = new HttpException();
                    e.message = "Canceled";
                    e.code = Global.Code.canceled;
                    gotoSendRequestTask = Task.forError(e);
                } else {
                    gotoSendRequestTask = sendPublishRequest(request);
                }
                return gotoSendRequestTask;
            }
        }).continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> task) throws Exception {
                if (task.isFaulted()) {
                    logger.debug(request.id + "publish: Failed.");
                    // A canceled request is not marked as failed; its status stays as it was.
                    if (!request.isCanceled) {
                        request.publishStatus = PublishStatus.PublishStatusFail;
                    }
                    return Task.forError(task.getError());
                } else {
                    logger.debug(request.id + "publish: FINISHED.");
                    request.publishStatus = PublishStatus.PublishStatusSuccess;
                    DataSyncManager.getInstance(context).syncWhenNewPost();
                    // On success the returned task completes only after the delayed removal, so
                    // the whole chain ends once the request has left the list.
                    return removeSuccessRequestLater(request);
                }
            }
        }).continueWith(new Continuation<Void, Object>() {
            @Override
            public Object then(Task<Void> task) throws Exception {
                // The last step absorbs any error by printing it and returning it as a normal
                // result, so this task never faults.
                if (task.isFaulted()) {
                    task.getError().printStackTrace();
                }
                return task.getError();
            }
        });
    }


    /**
     * Waits 1000 ms before removing, so a successful request stays listed for about a second.
     * isRemoved is set first, which is what makes isProcessing turn false.
     */
    Task<Void> removeSuccessRequestLater(final GoodsPublishRequest request) {
        final Task.TaskCompletionSource tcl = Task.create();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logger.debug("delayTimeToDeleteSuccessRequest.run: " + request.id);
                request.isRemoved = true;
                GoodPublishManager.this.publishRequests.remove(request);
                tcl.setResult(null);
            }
        }, 1000);
        return tcl.getTask();
    }

    /**
     * Turns the callback-style publishGood call into a task that succeeds or fails with the
     * response.
     */
    Task<Void> sendPublishRequest(final GoodsPublishRequest request) {
        final Task.TaskCompletionSource tcl = Task.create();
        logger.debug(request.id + "sendPublishRequest: .");

        goodProcess.publishGood(request, new SimpleResponseCallback<SingleIdModel>() {
            @Override
            public void onResponse(HttpResponse<SingleIdModel> response) {
                logger.debug(request.id + "sendPublishRequest: Success ");

                //晒单成功
                tcl.setResult(null);
                // The task already holds its result at this point, so the share step below does
                // not change the publish outcome.
                Good good = new Good();
                good.id = response.data.id;
                good.content = request.content;
                // These casts work only because the request's lists are ArrayLists, as created by
                // default in GoodsPublishRequest.
                good.images = (ArrayList<Image>) request.images;
                good.good_infos = (ArrayList<GoodInfo>) request.goodInfo;
                // If the user id cannot be parsed as a long, user_id keeps its default value and
                // sharing goes on.
                try {
                    long uid = Long.parseLong(AppHelper.getUserId());
                    good.user_id = uid;
                } catch (Exception ex) {
                }
                // Rebuilt on every successful publish, so the field always holds the most recent
                // post's share object.
                shareObject = shareProcess.createShareObject(good);
                if (request.shareWeibo) {
                    shareProcess.shareViaSinaWeiboSdk(shareObject);
                }
                if (request.shareWechat) {
                    // The content is set after the Weibo share, so Weibo gets the object as
                    // created and only WeChat gets the text.
                    shareObject.setContent(request.content);
                    // If WeChat is not installed, the WeChat share is skipped without any message.
                    if (shareProcess.isWechatInstalled()) {
                        shareProcess.shareToWechatMoments(shareObject);
                    }
                }
            }

            @Override
            public void onException(HttpException e) {
                // Shows the server message to the user and fails the task, so publish marks the
                // request as failed.
                logger.errorWithThrowable(request.id + "sendPublishRequest: Exception " + e.code + ", " + e.message, e);

                //晒单失败
                ToastUtil.showToastNow(e.message);
                tcl.setError(e);
            }
        });

        return tcl.getTask();
    }

    private ShareObject shareObject;

    /**
     * Chains the uploads so each image starts only after the one before it succeeds. Because
     * onSuccessTask passes an error along, the first failure or cancel skips every later image.
     * With an empty image list the returned task is already complete.
     */
    private Task<Void> chainImageUploads(final GoodsPublishRequest gp) {
        Task<Void> barrier = Task.forResult((Void) null);
        for (final Image i : gp.images) {
            Task<Void> uploadChain = barrier.onSuccessTask(new Continuation<Void, Task<Void>>() {
                @Override
                public Task<Void> then(Task<Void> task) throws Exception {
                    Task<Void> uploadTaskOrCancelTask;
                    if (gp.isCanceled) {
                        HttpException e = new HttpException();
                        e.message = "Canceled";
                        e.code = Global.Code.canceled;
                        uploadTaskOrCancelTask = Task.forError(e);
                    } else {
                        uploadTaskOrCancelTask = uploadImage(i);
                    }
                    return uploadTaskOrCancelTask;
                }
            });

            // Decided while the chain is built: a cover that was already fully uploaded gets no
            // conversion. Its coordinates are converted only when the cover is uploaded in this
            // call. width and height are read when the step runs, after onUploaded has set them.
            if ("cover".equals(i.tag) && i.upload_percent != 100) {
                barrier = uploadChain.onSuccessTask(new Continuation<Void, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Void> task) throws Exception {
                        convertCoordinatesToAbsolute(gp, i.width, i.height);
                        return Task.forResult((Void) null);
                    }
                });
            } else {
                barrier = uploadChain;
            }
        }
        return barrier;
    }

    /**
     * Replaces, in place, each GoodInfo's brand, location and price coordinates with pixel values;
     * null coordinates are left alone.
     */
    void convertCoordinatesToAbsolute(GoodsPublishRequest gp, int width, int height) {
        logger.debug("updateAllCoordinateWithAbsolute: " + width + ", " + height);
        for (GoodInfo info : gp.goodInfo) {
            if (info.brandCoordinate != null) {
                info.brandCoordinate = convertLocationToAbsolute(info.brandCoordinate, width, height);
            }
            if (info.locationCoordinate != null) {
                info.locationCoordinate = convertLocationToAbsolute(info.locationCoordinate, width, height);
            }
            if (info.priceCoordinate != null) {
                info.priceCoordinate = convertLocationToAbsolute(info.priceCoordinate, width, height);
            }
        }
    }

    /**
     * Returns a new Location and leaves the input unchanged. Each value is scaled and cut to an
     * int: x = 0.25 with width 800 gives 200. The direction is copied as it is.
     */
    GoodInfo.Location convertLocationToAbsolute(GoodInfo.Location relative, int width, int height) {
        GoodInfo.Location absolute = new GoodInfo.Location();
        absolute.x = (int) (relative.x * width);
        absolute.y = (int) (relative.y * height);
        absolute.x1 = (int) (relative.x1 * width);
        absolute.y1 = (int) (relative.y1 * height);
        absolute.direction = relative.direction;
        logger.debug("convertRelativeToAbsolute: " + absolute);
        return absolute;
    }

    /**
     * Images already at 100 percent count as done without uploading again, so a retried request
     * skips them.
     */
    private Task<Void> uploadImage(final Image image) {
        Task<Void> task;
        if (image.upload_percent == 100) {
            task = Task.forResult((Void) null);
        } else {
            final Task.TaskCompletionSource tcl = Task.create();
            logger.debug("uploadImage: " + image.local_path);

            String localPath = image.local_path;
            String key = FileUploadProcess.buildImageKey(localPath);

            UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    // Progress is capped at 99, so 100 means only that onUploaded has run. A
                    // reported fraction of 1.0 becomes 99 here.
                    image.upload_percent = Math.min(99, (int) (100 * percent));
                }
            }, null);

            fileUploadProcess.uploadImage(localPath, key, new FileUploadProcess.ImageFileUploadCallback() {
                @Override
                public void onUploaded(String key, int w, int h) {
                    logger.debug("onFileUploadSuccess: " + image.local_path);
                    image.width = w;
                    image.height = h;
                    // The public URL is the upload host joined to the storage key by the file
                    // separator.
                    image.url = Global.Url.qiniuHost + File.separator + key;
                    image.upload_percent = 100;
                    tcl.setResult(null);
                }

                @Override
                public void onError(String code, String description) {
                    logger.debug("onFileUploadFailed: " + image.local_path);
                    // The upload error code and description are folded into a plain Exception
                    // message.
                    tcl.setError(new Exception("Code " + code + "," + description));
                }
            }, uploadOptions);

            task = tcl.getTask();
        }
        return task;
    }

}
