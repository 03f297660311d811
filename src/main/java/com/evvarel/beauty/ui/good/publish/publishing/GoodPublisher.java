/*
 * Runs one publish of a GoodPublishData as a chain of Bolts tasks: upload each image in order,
 * submit the request to the API, then record the outcome on the data object. The same
 * GoodPublishData is changed throughout: status, id, upload progress, image urls and sizes,
 * coordinates, goodId, failure message and removal flag. Cancellation is checked before each image
 * upload and before submission. A canceled run ends faulted but leaves the status as it was. On
 * success the item is flagged removed after a one-second delay and the new good is posted as an
 * event.
 */
package com.evvarel.beauty.ui.good.publish.publishing;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.component.FileUploadManager;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.GoodInfo;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.model.SingleIdModel;
import com.evvarel.beauty.data.model.UploadedImage;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.good.publish.data.GoodPublishData;
import com.evvarel.beauty.ui.good.publish.data.GoodsPublishRequest;
import com.evvarel.beauty.ui.good.publish.data.PublishingStatus;
import com.evvarel.commons.NetworkUtils;
import com.qiniu.android.storage.UpProgressHandler;

import java.util.ArrayList;

public class GoodPublisher {

    /**
     * Application context, used for the network check when a publish fails.
     */
    private Context appContext;
    private GoodPublishData publishData;

    public GoodPublisher(Context context, GoodPublishData data) {
        appContext = context.getApplicationContext();
        publishData = data;
    }

    /**
     * 上传图片，创建精选单品
     *
     * @param idSequence 全局的发布id序号
     * @return 任务完成后不会返回任何值
     */
    public Task<Void> publish(int idSequence) {
        // PENDING is set before any work starts, so the manager's IDLE check rejects a repeated
        // publish of this object.
        publishData.status = PublishingStatus.PENDING;
        publishData.id = idSequence;

        Logger.debug("GoodPublisher", publishData.id + "publish: ");
        // onSuccessTask skips submission if any upload faulted and passes the error on to the
        // result handler.
        return uploadImages()
                .onSuccessTask(new Continuation<Void, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Void> task) throws Exception {
                        return checkCanceled();
                    }

                    private Task<Void> checkCanceled() throws Exception {
                        // The cancel error still reaches handlePublishResult, which then leaves
                        // the status untouched.
                        if (publishData.isCanceled) {
                            return Task.forError(new ApiException(ApiException.CODE_CANCEL_PUBLISH, "取消发布"));
                        } else {
                            return submitRequest();
                        }
                    }
                })
                // 处理发布结果
                .continueWithTask(new Continuation<Void, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Void> task) throws Exception {
                        return handlePublishResult(task);
                    }

                    private Task<Void> handlePublishResult(Task<Void> task) throws Exception {
                        Task<Void> retTask;
                        // A failure keeps its error in the returned task, so logFailure and the
                        // manager still see the task as faulted.
                        if (task.isFaulted()) {//failed
                            Logger.debug("GoodPublisher", publishData.id + "publish: Failed.");
                            /*如果没有删除动作，则失败任务会显示
                            被删除只需要保存状态信息，不需要显示错误信息
                            * */
                            if (!publishData.isCanceled) {
                                publishData.status = PublishingStatus.FAIL;
                                // With no network, the message is replaced by a fixed retry hint;
                                // otherwise the exception's message is stored.
                                if (!NetworkUtils.isNetworkAvailable(appContext)) {//网络错误
                                    publishData.failed_message = "网络错误，请重试。";
                                } else {
                                    publishData.failed_message = task.getError().getMessage();
                                }
                            }
                            //任务丢出异常
                            retTask = Task.forError(task.getError());
                        } else {
                            Logger.debug("GoodPublisher", publishData.id + "publish: FINISHED.");

                            publishData.status = PublishingStatus.SUCCESS;
                            // The publish task completes only after the delayed removal has run,
                            // about one second later.
                            retTask = deleteSuccessRequestDelayed();
                        }
                        return retTask;
                    }
                })
                .continueWithTask(new Continuation<Void, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Void> task) throws Exception {
                        return logFailure(task);
                    }

                    private Task<Void> logFailure(Task<Void> task) throws Exception {
                        // Passes the task through unchanged and only reports failures,
                        // cancellations included, to stats.
                        if (task.isFaulted()) {//failed
                            task.getError().printStackTrace();

                            StatsTracker.getInstance().trackPublishFailed(task.getError().getMessage());
                        }
                        return task;
                    }
                });
    }

    private Task<Void> uploadImages() {
        // Starts from a completed task and appends steps, so uploads run one after another and the
        // chain stops at the first fault.
        Task<Void> completionTask = Task.forResult((Void) null);
        for (int i = 0; i < publishData.request.images.size(); i++) {
            final Image image = publishData.request.images.get(i);

            // Copies of the loop values, captured by the continuations below.
            final int index = i;
            completionTask = completionTask.onSuccessTask(new Continuation<Void, Task<Void>>() {
                @Override
                public Task<Void> then(Task<Void> task) throws Exception {
                    return uploadOrCancel(task);
                }

                private Task<Void> uploadOrCancel(Task<Void> task) throws Exception {
                    if (publishData.isCanceled) {
                        return Task.forError(new ApiException(ApiException.CODE_CANCEL_PUBLISH, "取消发布"));
                    } else {
                        return uploadImage(image);
                    }
                }
            });

            // Decided when the chain is built. Images already at 100 percent get no coordinate
            // step; for the others it runs right after their upload, once the size is known.
            if (image.upload_percent != 100) {
                completionTask = completionTask.onSuccessTask(new Continuation<Void, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Void> task) throws Exception {
                        return updateCoordinatesStep(task);
                    }

                    private Task<Void> updateCoordinatesStep(Task<Void> task) throws Exception {
                        // Reads image.width and image.height at run time, after uploadImage has
                        // filled them in from the server reply.
                        updateCoordinates(publishData.request, index, image.width, image.height);
                        return Task.forResult((Void) null);
                    }
                });
            }
        }

        return completionTask;
    }

    private Task<Void> uploadImage(final Image image) {
        // Images already uploaded are not sent again, so a retried publish continues from where it
        // stopped.
        if (image.upload_percent == 100) {
            return Task.forResult((Void) null);
        }

        final Task.TaskCompletionSource completionSource = Task.create();
        Logger.debug("GoodPublisher", "uploadImage: " + image.local_path);

        FileUploadManager.getDefaultInstance().uploadImage(image.local_path, new UpProgressHandler() {
            @Override
            public void progress(String s, double v) {
                // Progress is capped at 99 so that 100 is reached only when the server reply
                // arrives. Example: v 0.5 gives 50, and v 1.0 still gives 99.
                image.upload_percent = Math.min(99, (int) (v * 100));
            }
        })
                .compose(RxUtils.<UploadedImage>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<UploadedImage>() {
                    @Override
                    public void onSuccess(UploadedImage uploadedImage) {
                        image.width = uploadedImage.width;
                        image.height = uploadedImage.height;
                        image.url = uploadedImage.upload_url;
                        image.upload_percent = 100;
                        // local_path is replaced with the path the uploader reports.
                        image.local_path = uploadedImage.filepath;
                        completionSource.setResult(null);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        completionSource.setError(e);
                    }
                });

        return completionSource.getTask();
    }

    /*
    Coordinates flagged as relative hold proportions of the image size. Once the image is uploaded
    and its size is known, they are converted to absolute values. Absolute coordinates stay as they are.
     */
    private void updateCoordinates(GoodsPublishRequest publishData, int imageIndex, int width, int height) {
        Logger.debug("GoodPublisher", "updateAllCoordinateWithAbsolute: " + width + ", " + height);

        // Only goods tagged on this image are changed. Each of the three label positions is
        // converted on its own, and null ones are skipped.
        for (GoodInfo info : publishData.good_infos) {
            if (info.image_index == imageIndex) {
                if (info.brandCoordinate != null && info.brandCoordinate.isRelative()) {
                    info.brandCoordinate = convertRelativeToAbsolute(info.brandCoordinate, width, height);
                }

                if (info.locationCoordinate != null && info.locationCoordinate.isRelative()) {
                    info.locationCoordinate = convertRelativeToAbsolute(info.locationCoordinate, width, height);
                }

                if (info.priceCoordinate != null && info.priceCoordinate.isRelative()) {
                    info.priceCoordinate = convertRelativeToAbsolute(info.priceCoordinate, width, height);
                }
            }
        }
    }

    private GoodInfo.Location convertRelativeToAbsolute(GoodInfo.Location origin, int width, int height) {
        GoodInfo.Location result = new GoodInfo.Location();
        // The casts truncate toward zero: a relative x of 0.3333 on an image 1080 wide gives 359,
        // not 360.
        result.x = (int) (origin.x * width);
        result.y = (int) (origin.y * height);
        result.x1 = (int) (origin.x1 * width);
        result.y1 = (int) (origin.y1 * height);
        result.direction = origin.direction;
        // Returns a new object flagged absolute and leaves the relative original as it was.
        result.setRelative(false);

        Logger.debug("GoodPublisher", "convertRelativeToAbsolute: " + result);
        return result;
    }

    private Task<Void> submitRequest() {
        final Task.TaskCompletionSource completionSource = Task.create();
        ApiClient.getInstance().getApi().publishGoods(publishData.request)
                .compose(ResponseTransformers.<SingleIdModel>unwrapBody())
                .compose(RxUtils.<SingleIdModel>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<SingleIdModel>() {
                    @Override
                    public void onSuccess(SingleIdModel imgList) {
                        // The created good's id is stored on the request so buildGood can put it
                        // on the posted Good.
                        publishData.request.goodId = imgList.id;
                        completionSource.setResult(null);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        completionSource.setError(e);
                    }
                });

        return completionSource.getTask();
    }


    private Task<Void> deleteSuccessRequestDelayed() {
        // Runs on the UI thread one second after success, so the success state stays visible in
        // the list until then.
        return Task.delay(1000).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                return removeRequest(task);
            }

            private Void removeRequest(Task<Void> task) throws Exception {
                //发布列表对应的item有发布成功的状态，延时一会再异步删除
                Logger.debug("GoodPublisher", "delayTimeToDeleteSuccessRequest.run: " + publishData.id);
                // saveFailedToFile skips entries flagged removed.
                publishData.isRemoved = true;

                //主动通知更新good列表
                EventPoster.postGood(buildGood(publishData.request));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private Good buildGood(GoodsPublishRequest request) {
        Good good = new Good();
        good.id = request.goodId;
        good.user = AccountManager.getInstance().getUser();
        good.content = request.content;
        // Images and infos are copied into new lists, so the posted Good does not share the
        // request's list objects; topics is shared as it is.
        good.images = new ArrayList<>(request.images);
        good.goodInfos = new ArrayList<>(request.good_infos);
        good.topics = request.topics;
        return good;
    }
}
