/*
 * Publishes a comment as one Rx chain: CommentBuilder assembles it, ForbiddenWordChecker checks
 * the text, an attached image is uploaded, and the API creates the comment. The server's ID, floor
 * and creation time are copied onto the locally built comment, which is what subscribers receive.
 * Each stage runs inside the previous stage's flatMap, so an error at any stage ends the chain
 * before the later stages run. checkAccountThenRequest is a separate call that checks the account
 * before sending a delete request.
 */
package com.evvarel.beauty.common.comment;

import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.FileUploadManager;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.ForbiddenWordChecker;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.ForbiddenWord;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.model.UploadedImage;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.meiya.R;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 发布评论
 */
public class CommentPublisher {

    /**
     * 发布评论，校验过滤词，上传图片，提交服务器
     *
     * @param commentableType 评论所属资源的类型
     * @param commentableId   评论所属资源的ID
     * @param replyTo         回复某条评论时的回复对象信息
     * @param content         评论内容
     * @param upload          所要上传的图片
     */
    public Observable<Comment> publish(String commentableType, long commentableId, Comment replyTo, String content, Image upload) {
        // The signed-in user and the reply target are copied in here, before any network work.
        final Comment comment = new CommentBuilder().setCommentableId(commentableId).setCommentableType(commentableType)
                .setUser(AccountManager.getInstance().getUser())
                .setContent(content).setReplyTo(replyTo).addImage(upload).build();

        // 校验过滤词
        return new ForbiddenWordChecker().checkTextFlat(content).flatMap(new Func1<ForbiddenWord, Observable<Comment>>() {

            @Override
            public Observable<Comment> call(ForbiddenWord forbiddenWord) {
                return onCheckPassed(forbiddenWord);
            }

            private Observable<Comment> onCheckPassed(ForbiddenWord forbiddenWord) {
                // Every item the checker emits starts one upload-and-submit; a checker that
                // completes without emitting submits nothing.
                return uploadImagesThenSubmit(comment);
            }
        });
    }

    /**
     * 提交评论之前，需要上传图片
     */
    private Observable<Comment> uploadImagesThenSubmit(final Comment comment) {
        // Because addImage always creates the list, this emptiness test is what sends image-free
        // comments straight to submission.
        if (comment.images != null && !comment.images.isEmpty()) {
            // Once the upload result arrives, the submit step runs on the IO scheduler.
            return uploadImages(comment.images).observeOn(Schedulers.io()).flatMap(new Func1<List<Image>, Observable<Comment>>() {
                @Override
                public Observable<Comment> call(List<Image> images) {
                    return onImagesUploaded(images);
                }

                private Observable<Comment> onImagesUploaded(List<Image> images) {
                    return submitComment(comment);
                }
            });
        } else {
            return submitComment(comment);
        }
    }

    /**
     * 提交评论
     */
    private Observable<Comment> submitComment(final Comment comment) {
        return ApiClient.getInstance().getApi().createComment(comment).compose(ResponseTransformers.<Comment>unwrapBody()).flatMap(new Func1<Comment, Observable<Comment>>() {
            @Override
            public Observable<Comment> call(Comment pushReple) {
                return onSubmitted(pushReple);
            }

            private Observable<Comment> onSubmitted(Comment pushReple) {
                // 回执完善信息
                comment.id = pushReple.id;
                comment.floor = pushReple.floor;
                comment.createdTime = pushReple.createdTime;
                return Observable.just(comment);
            }
        });
    }

    /**
     * 先上传图片
     */
    private Observable<List<Image>> uploadImages(final List<Image> uploadImages) {
        if (uploadImages != null && !uploadImages.isEmpty()) {
            // Uploads the first image's local url, then overwrites that same Image with the
            // returned width, height and upload URL, so the comment that already holds it sends
            // the uploaded address; the emitted list is the one passed in.
            final Image first = uploadImages.get(0);
            return FileUploadManager.getDefaultInstance().uploadImageDefault(first.url).flatMap(new Func1<UploadedImage, Observable<List<Image>>>() {
                @Override
                public Observable<List<Image>> call(UploadedImage response) {
                    return onImageUploaded(response);
                }

                private Observable<List<Image>> onImageUploaded(UploadedImage response) {
                    first.width = response.width;
                    first.height = response.height;
                    first.url = response.upload_url;
                    return Observable.just(uploadImages);
                }
            });
        } else {
            // An empty or null list completes without emitting any list.
            return Observable.empty();
        }
    }

    /**
     * 检查账号信息，然后发起请求
     */
    public Observable<Object> checkAccountThenRequest(long targetId) {
        // A user status of 1 fails at once with the forbidden-account error and sends nothing; a
        // null status or any other value goes ahead with the delete request for targetId.
        if (AccountManager.getInstance().getUserStatus() != null && AccountManager.getInstance().getUserStatus().userStatus == 1) {
            // 账号需要恢复正常
            return Observable.error(new ApiException(ApiException.CODE_USER_FORBID,
                    MyApplication.getInstance().getString(R.string.account_forbidden)));
        } else {
            // 实际的网络请求执行
            return ApiClient.getInstance().getApi().deleteComment(targetId).compose(ResponseTransformers.<Object>unwrapBody());
        }
    }
}
