/*
 * Keeps an answer draft as an ordered list of text and image blocks and edits that list when the
 * cursor moves, a block is deleted or a photo is picked. When the user publishes, it turns the
 * list into an Answer and posts it. Edits change the shared items list in place and hand it back
 * to the view through setDataList. insertImage relies on the values last stored by
 * onSelectionChanged, and pickPhoto sets pendingImageIndex so that onActivityResult replaces an
 * image instead of inserting one. onStop cancels a publish still in flight and drops the view.
 */
package com.evvarel.beauty.ui.answer.publish;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.ForbiddenWordChecker;
import com.evvarel.beauty.data.PermissionManager;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Detail;
import com.evvarel.beauty.data.model.ForbiddenWord;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.commons.TextWidthUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AnswerPublishPresenter implements PublishContract.PublishPresenter {
    /**
     * Text and image blocks in display order; the list object is shared, so changes made here are
     * what the view shows after setDataList.
     */
    protected List<PublishDataTemp> items;
    protected PublishContract.PublishView view;
    protected CompositeSubscription subscriptions;

    private long questionId;

    /**
     * selectionStart is read as an index into items, and selectionEnd as a character offset inside
     * that item's content.
     */
    private int selectionStart = 0;
    private int selectionEnd = 0;
    /**
     * Index of the image block to replace when the photo picker returns; -1 means the next picked
     * photo is inserted instead.
     */
    private int pendingImageIndex = -1;

    public AnswerPublishPresenter(PublishContract.PublishView view, List<PublishDataTemp> items) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
        this.items = items;
    }

    /**
     * Only this constructor registers the presenter with the view; the two-argument one leaves
     * questionId at 0.
     */
    public AnswerPublishPresenter(PublishContract.PublishView view, List<PublishDataTemp> items, long questionId) {
        this(view, items);
        this.questionId = questionId;
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        initData();
    }

    @Override
    public void onStop() {
        // Cancels a publish still running so its callbacks do not reach the view, which is cleared
        // right after.
        subscriptions.clear();
        this.view = null;
    }

    public void initData() {
        addFirstItem();
    }

    protected void addFirstItem() {
        // Seeds the draft with one empty text block flagged as selected, so the adapter gives it
        // focus.
        items.add(PublishDataTemp.newContent("", true));
        view.loadDataFirst();
    }

    @Override
    public List<PublishDataTemp> getItems() {
        return items;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        selectionStart = selStart;
        selectionEnd = selEnd;
    }

    @Override
    public void deleteItem(int pos) {
        // Out-of-range positions are ignored.
        if (pos < 0 || pos >= items.size()) return;

        // When the removed block sits between two text blocks, the next text is appended to the
        // previous block and its item is dropped; e.g. deleting the image in ["ab", img, "cd"]
        // leaves ["abcd"] with the cursor at its end.
        if (pos > 0 && pos < items.size() - 1) {
            PublishDataTemp prev = items.get(pos - 1);
            PublishDataTemp next = items.get(pos + 1);
            if (!prev.isImage && !next.isImage) {
                prev.content = new StringBuilder(prev.content).append(next.content).toString();
                prev.isSelected = true;
                items.remove(pos + 1);
            }
        }
        // Removing the last block right after an image first appends an empty selected text block;
        // e.g. deleting index 2 of ["a", img, img2] gives ["a", img, ""].
        if (pos > 0 && pos == items.size() - 1 && items.get(pos - 1).isImage) {
            items.add(PublishDataTemp.newContent("", true));
        }
        // pos still points at the block to delete, because the merge above removed only the
        // element after it.
        items.remove(pos);
        view.setDataList(items);
    }

    @Override
    public void pickPhoto(int position) {
        pendingImageIndex = position;
        view.showPickPhoto();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first path under "selected_images" is used. A cancelled or unrelated result
        // resets pendingImageIndex, so a later pick inserts.
        if (resultCode == Activity.RESULT_OK && requestCode == PublishAnswerActivity.REQUEST_PHOTO_CODE) {
            ArrayList<String> path = data.getStringArrayListExtra("selected_images");
            int height = data.getIntExtra("height", 0);
            int width = data.getIntExtra("width", 0);
            if (pendingImageIndex != -1) {
                replaceImage(path.get(0), width, height);
            } else {
                insertImage(path.get(0), width, height);
            }
        } else {
            pendingImageIndex = -1;
        }
    }

    @Override
    public void publish() {
        publishAnswer(items);
    }

    // 插入图片: 按光标位置追加或拆分文本项
    public void insertImage(String imageUrl, int width, int height) {
        // The block at selectionStart holds the cursor, and nothing is inserted when it is an
        // image. Each of the three cases below leaves a text block after the new image.
        PublishDataTemp prev = items.get(selectionStart);
        if (prev.isImage) return;
        if (selectionStart >= 0 && selectionStart <= items.size()) {
            // 光标在开头或内容为空
            if (selectionEnd == 0 || TextUtils.isEmpty(prev.content)) {
                // 第一项且内容为空
                if (selectionStart == 0 && TextUtils.isEmpty(prev.content)) {
                    // An empty first block gets the image and a fresh empty text block after it,
                    // so [""] becomes ["", img, ""].
                    items.add(selectionStart + 1, PublishDataTemp.newImage(imageUrl, width, height));
                    items.add(selectionStart + 2, PublishDataTemp.newContent("", false));
                } else {
                    // Otherwise an empty block and the image go in front of the current block,
                    // which moves to selectionStart + 2; e.g. the cursor at offset 0 of ["ab"]
                    // gives ["", img, "ab"].
                    items.add(selectionStart, PublishDataTemp.newContent("", false));
                    items.add(selectionStart + 1, PublishDataTemp.newImage(imageUrl, width, height));
                }
                // prev is the same object after the shift, so the focus flag follows it to its new
                // index.
                prev.isSelected = true;
                // 有字符输入，且光标在末尾
            } else if (selectionEnd == prev.content.length() && !TextUtils.isEmpty(prev.content)) {
                // On the last block, the image and a new selected text block are appended;
                // elsewhere the current block keeps focus and an unselected empty block follows
                // the image.
                if (selectionStart == items.size() - 1) {
                    items.add(PublishDataTemp.newImage(imageUrl, width, height));
                    items.add(PublishDataTemp.newContent("", true));
                } else {
                    items.add(selectionStart + 1, PublishDataTemp.newImage(imageUrl, width, height));
                    items.add(selectionStart + 2, PublishDataTemp.newContent("", false));
                    prev.isSelected = true;
                }
                // 光标在文字中间
            } else if (selectionEnd > 0 && selectionEnd < prev.content.length()) {
                // Splits at the cursor, so "hello" with selectionEnd 2 becomes "he", img, "llo"
                // with the tail selected. The tail goes in at selectionStart + 1 first and the
                // image then pushes it one place down.
                String text1 = prev.content.substring(0, selectionEnd);
                String text2 = prev.content.substring(selectionEnd);
                items.add(selectionStart + 1, PublishDataTemp.newContent(text2, true));
                items.add(selectionStart + 1, PublishDataTemp.newImage(imageUrl, width, height));
                prev.content = text1;
            }
            view.setDataList(items);
        }
    }

    public void replaceImage(String imageUrl, int width, int height) {
        // Acts only if the pending index still points at an image. Clearing item.image makes the
        // adapter upload the new local file on its next bind.
        PublishDataTemp image = items.get(pendingImageIndex);
        if (image.isImage) {
            image.imageLocal = Image.newImage(imageUrl, width, height);
            image.image = null;
            pendingImageIndex = -1;
            view.setDataList(items);
        }
    }

    public void publishAnswer(final List<PublishDataTemp> items) {
        // The steps run in order and an error at any step skips the rest. The permission result
        // value is not inspected; only an emission lets the chain continue.
        Subscription subscription = PermissionManager.getInstance().checkCreateAnswer()
                .flatMap((Boolean aBoolean) -> {
                    return Observable.just(items);
                })
                .flatMap((List<PublishDataTemp> data) -> {
                    return checkContent(data);
                })
                .flatMap((List<PublishDataTemp> data) -> {
                    return checkForbiddenWords(data);
                })
                .flatMap((List<PublishDataTemp> data) -> {
                    return buildDetails(data);
                })
                .flatMap((List<Detail> details) -> {
                    return buildAnswer(details);
                })
                .flatMap((Answer answer) -> {
                    return ApiClient.getInstance().getApi().createAnswer(answer)
                            .compose(ResponseTransformers.unwrapBody());
                })
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Answer>() {
                    @Override
                    public void onStart() {
                        view.showProgressDialog();
                    }

                    @Override
                    public void onSuccess(Answer answer) {
                        view.publishSuccess(answer.id);
                        EventPoster.postAnswer(answer);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.hideProgressDialog();
                        Logger.errorWithThrowable("PublishAnswerPresenter", "onFailure: " + e.getMessage(), e);
                        // CODE_INPUT_LESS, which checkContent raises for short text, gets a
                        // dedicated view message; other errors appear as a toast.
                        if (e.getCode() == ApiException.CODE_INPUT_LESS) {
                            view.showTitleLessContent(e.getMessage());
                        } else {
                            view.showToast(e.getMessage());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    public Observable<List<PublishDataTemp>> checkContent(List<PublishDataTemp> data) {
        // The joined text must measure at least 20 with TextWidthUtils, e.g. a width of 12 fails.
        // All images must also be reported as uploaded.
        String content = PublishDataTemp.getContent(data);
        if (TextUtils.isEmpty(content) || TextWidthUtils.measureWidth(content) < 20) {
            ApiException exception = new ApiException(ApiException.CODE_INPUT_LESS, "回答字数有点少哦");
            return Observable.error(exception);
        }
        if (!PublishDataTemp.isImageAllPostToServer(data)) {
            ApiException exception = new ApiException("图片尚未上传完成");
            return Observable.error(exception);
        }
        return Observable.just(data);
    }

    public Observable<List<PublishDataTemp>> checkForbiddenWords(List<PublishDataTemp> items) {
        // Text blocks are concatenated without separators so that the checker sees one string;
        // image blocks are skipped.
        StringBuilder sb = new StringBuilder();
        for (PublishDataTemp item : items) {
            if (!item.isImage) {
                sb.append(item.content);
            }
        }
        String content = sb.toString();
        ForbiddenWordChecker checker = new ForbiddenWordChecker();
        // Whatever the checker emits is swapped for the unchanged item list; an error from it
        // stops the chain.
        return checker.checkTextFlat(content)
                .flatMap((ForbiddenWord word) -> {
                    return Observable.just(items);
                });
    }

    public Observable<List<Detail>> buildDetails(List<PublishDataTemp> items) {
        // Images gather on the current Detail, and text arriving after an image opens a new
        // Detail. Images without an uploaded item.image and empty text are skipped. For example,
        // ["a", img1, img2, "b"] gives [{a, [img1, img2]}, {b}].
        List<Detail> details = new ArrayList<>();
        details.add(new Detail());
        for (PublishDataTemp item : items) {
            Detail detail = details.get(details.size() - 1);
            if (item.isImage && item.image != null) {
                if (detail.images == null) {
                    detail.images = new ArrayList<>();
                }
                detail.images.add(item.image);
            } else if (!item.isImage && !TextUtils.isEmpty(item.content)) {
                if (detail.images != null && !detail.images.isEmpty()) {
                    Detail newDetail = new Detail();
                    newDetail.content = item.content;
                    details.add(newDetail);
                } else {
                    detail.content = item.content;
                }
            }
        }
        return Observable.just(details);
    }

    public Observable<Answer> buildAnswer(List<Detail> details) {
        // questionId comes from the three-argument constructor, and userId is read from
        // AccountManager at build time.
        Answer answer = new Answer();
        answer.questionId = questionId;
        answer.userId = AccountManager.getInstance().getUserId();
        answer.details = details;
        return Observable.just(answer);
    }
}
