/*
 * Screen where the user writes feedback and a contact value, can add up to eight images, and
 * submits them to the server. The toolbar's right button starts checkAndSendFeedback, which checks
 * both fields and hands them to sendFeedback. That builds a Feedback with device and network
 * details, then either posts it directly through toFeedBack or first runs putImages, which uploads
 * images and rewrites their URLs in place before posting. Picking goes through ImageSelector: the
 * input view's listener opens it, and onActivityResult passes the chosen paths back to the input
 * view.
 */
package com.evvarel.beauty.ui.me.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.baselibrary.view.MyEditText;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.component.FileUploadManager;
import com.evvarel.beauty.component.image.fresco.BitmapCallback;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.ServerConfig;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Feedback;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.model.UploadedImage;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiService;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.preference.DeviceIdCache;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.pickphoto.selector.ImageSelector;
import com.evvarel.commons.NetworkUtils;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.image.EmojiImageTextInputView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class FeedbackActivity extends BaseBugTagActivity {

    private static final String TAG = "FeedbackActivity";

    /**
     * Upper limit passed to the image selector on each pick.
     */
    private static final int MAX_PHOTO_COUNT = 8;

    private ImageSelector mImageSelector;

    private ApiService mApiService;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    public FeedbackActivity() {
        // The selector is created in the constructor, before onCreate, so it exists for both the
        // pick listener and onActivityResult.
        mImageSelector = new ImageSelector(this);
    }

    @BindView(R.id.tool_bar_feedback)
    MyToolBar mToolBarFeedback;
    @BindView(R.id.edit_feed_content)
    MyEditText mEditFeedContent;
    @BindView(R.id.edit_feed_contact)
    MyEditText mEditFeedContact;
    @BindView(R.id.etv_feed_input)
    EmojiImageTextInputView mEtvFeedInput;
    @BindView(R.id.soft_rl_feedback)
    SoftKeyboardListenedRelativeLayout mSoftRlFeedback;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The API service must be set before any submit, since toFeedBack uses it.
        mApiService = ApiClient.getInstance().getApi();

        initView();

        StatsTracker.getInstance().trackFeedbackClick();
    }

    private void initView() {
        EmojiImageTextInputView.SelectionListener selectionListener = new EmojiImageTextInputView.SelectionListener() {
            @Override
            public void onImagesSelected(List<String> originSelected) {
                // The current selection is copied into a new list and handed to the selector so
                // the picker starts from it; the result arrives in onActivityResult.
                mImageSelector.select(MAX_PHOTO_COUNT, new ArrayList<>(originSelected), -1);
            }

            @Override
            public void loadImage(final ImageView imageView, String path) {
                // Thumbnails are decoded from the local file as a square of the grid cell size in
                // pixels and centre-cropped into the cell on success; on failure only an error is
                // logged and the cell keeps its previous image.
                int size = getResources().getDimensionPixelSize(R.dimen.input_image_grid_item_h_w);
                FrescoImageLoader mFrescoLoader = new FrescoImageLoader();
                mFrescoLoader.loadBitmap(getBaseContext(), Uri.parse("file://" + path), size, size, new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    @Override
                    public void onFailure() {
                        Logger.error(TAG, "getBitmap failed");
                    }
                });
            }
        };
        // Wires the selection listener, the keyboard-aware layout and both edit fields into the
        // input view, calling init last after all settings are in place.
        mEtvFeedInput.setSelectionListener(selectionListener)
                .setKeyboardLayout(mSoftRlFeedback)
                .addInput(mEditFeedContent, true).addInput(mEditFeedContact, false).init();
    }

    @Override
    protected void initTitleBar() {
        mToolBarFeedback.setTitleText(R.string.feedback_title);
        mToolBarFeedback.setRightText(R.string.submit);
        mToolBarFeedback.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                checkAndSendFeedback();
            }
        });
    }

    /*
     * 检查反馈参数
     * */
    private void checkAndSendFeedback() {
        // Content is checked before contact, so with both empty only the content prompt is shown
        // and focus moves to the content field; nothing is sent until both are non-empty.
        String content = mEditFeedContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(getString(R.string.feedback_input_content));
            mEditFeedContent.requestFocus();
        } else {
            String qq = mEditFeedContact.getText().toString();
            if (TextUtils.isEmpty(qq)) {
                ToastUtils.showToast(getString(R.string.feedback_input_qq));
                mEditFeedContact.requestFocus();
            } else {
                sendFeedback(content, qq);
            }
        }
    }

    /*
     * 发送反馈
     * */
    private void sendFeedback(String content, String contact) {
        // Without a network the user only gets a toast; no dialog is shown and no feedback is
        // built.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(getString(R.string.feedback_check_network));
            return;
        }
        // The progress dialog opened here is closed by whichever callback ends the request:
        // success or error in toFeedBack, or an upload error in putImages.
        showProgressDialog(getString(R.string.feedback_submit_ing));

        final Feedback feedback = new Feedback();
        feedback.content = content;
        feedback.contact = contact;
        feedback.username = getUserName();
        feedback.version =DeviceIdCache.getInstance(this).getDeviceId();
        feedback.os_version = "Android-" + Build.VERSION.RELEASE;
        feedback.network = NetworkUtils.getNetworkType(mActivity);
        feedback.device = Build.MANUFACTURER + "-" + Build.MODEL;

        // Each selected path becomes an Image whose url is the selected value; putImages later
        // replaces it with the uploaded address when it is not already on the static server.
        List<String> images = mEtvFeedInput.getSelectedImages();
        ArrayList<Image> imageArrayList = new ArrayList<>();
        for (String image : images) {
            Image mImage = new Image();
            mImage.url = image;
            imageArrayList.add(mImage);
        }
        feedback.images = imageArrayList;

        // With no images the feedback goes straight to the server; otherwise the upload step runs
        // first and submits when it completes.
        if (feedback.images == null || feedback.images.isEmpty()) {
            toFeedBack(feedback);
        } else {
            putImages(feedback);
        }
    }

    private void putImages(final Feedback feedback) {
        // Images whose url already starts with the static server address are skipped, and each
        // other one is uploaded. Because saveUploadUrl writes upload_url back into the same Image
        // object, feedback.images holds server addresses by the time onCompleted submits it.
        // Example: with one image already on the static server and one local file, only the local
        // file is uploaded, and both end up with server addresses.
        Observable.from(feedback.images)
                .filter(new Func1<Image, Boolean>() {
                    @Override
                    public Boolean call(Image image) {
                        return needsUpload(image);
                    }

                    public Boolean needsUpload(Image image) {
                        return !image.url.startsWith(ServerConfig.ServerUrls.staticUrl);
                    }
                })
                .flatMap(new Func1<Image, Observable<UploadedImage>>() {
                    @Override
                    public Observable<UploadedImage> call(Image image) {
                        return uploadIfNeeded(image);
                    }

                    public Observable<UploadedImage> uploadIfNeeded(final Image image) {
                        return FileUploadManager.getDefaultInstance()
                                .uploadImageDefault(image.url)
                                .flatMap(new Func1<UploadedImage, Observable<UploadedImage>>() {
                                    @Override
                                    public Observable<UploadedImage> call(UploadedImage uploadedImage) {
                                        return saveUploadUrl(uploadedImage);
                                    }

                                    public Observable<UploadedImage> saveUploadUrl(UploadedImage uploadedImage) {
                                        image.url = uploadedImage.upload_url;
                                        return Observable.just(uploadedImage);
                                    }
                                });
                    }
                })
                .compose(RxUtils.<UploadedImage>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<UploadedImage>() {
                    // Each uploaded address is already stored into its Image by saveUploadUrl, so
                    // nothing is needed per item.
                    @Override
                    public void onSuccess(UploadedImage response) {
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // In RxJava an error ends the stream, so onCompleted does not follow and
                        // the feedback is not submitted.
                        hideProgressDialog();
                        ToastUtils.showToast(getString(R.string.feedback_submit_failed) + e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        // Also reached when the filter lets no image through, so feedback whose
                        // images are all on the static server is still submitted.
                        toFeedBack(feedback);
                    }
                });
    }

    private void toFeedBack(Feedback feedback) {
        // The request runs on an IO thread and its callbacks on the main thread, where the dialog,
        // toast and finish calls below must run.
        mApiService.createFeedback(feedback)
                .compose(RxUtils.<Response<Object>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Response<Object>>() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        hideProgressDialog();
                        ToastUtils.showToast(getString(R.string.feedback_submit_success));
                        KeyboardUtils.hideKeyboardForActivity(FeedbackActivity.this);
                        finish();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        hideProgressDialog();
                        ToastUtils.showToast(getString(R.string.feedback_submit_failed) + e.getMessage());
                    }
                });
    }

    String getUserName() {
        User me = AccountManager.getInstance().getUser();
        // Returns an empty name when no user is signed in, so feedback can still be sent without
        // an account.
        return me != null ? me.userName : "";
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling closes the screen; the toolbar's
        // left button also comes through here.
        hideKeyboard();
        super.onBackPressed();
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboardForActivity(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for the selector's own request are handled, and a cancelled pick leaves the
        // current images unchanged.
        if (mImageSelector.isSelectRequest(requestCode)) {
            if (resultCode == RESULT_OK) {
                List<String> selectedImages = mImageSelector.getSelectedImages(data);
                mEtvFeedInput.setImages(selectedImages);
            }
        }
    }
}
