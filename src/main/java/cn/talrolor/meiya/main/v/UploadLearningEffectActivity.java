/*
 * Lets the user attach two images and a message to a learning record and upload them. Each image
 * is picked through StorageUtil with its own request code, then read back in onActivityResult and
 * previewed. On submit the first image is uploaded, and its callback uploads the second. The
 * second image's callback sends both URLs, their sizes and the message through
 * LearningDetailProcess. The result comes back as an EventBus event, which closes the screen on
 * success and always dismisses the progress dialog.
 */
package cn.talrolor.meiya.main.v;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.EmojiconHandler;
import cn.talrolor.meiya.aa.util.StorageUtil;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.EmojiconEditText;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.UploadLearningEffectRequest;
import cn.talrolor.meiya.common.p.FileUploadProcess;
import cn.talrolor.meiya.image.loader.ImageManager;
import cn.talrolor.meiya.main.p.LearningDetailProcess;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import de.greenrobot.event.EventBus;

import in.syvatia.widget.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class UploadLearningEffectActivity extends BaseActivity
        implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and readLearningId run, and kept until onDestroy.
        EventBus.getDefault().register(this);
        readLearningId();

        setContentView(R.layout.activity_upload_learning_effect);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        setTitleText(R.string.uploadLearningEffect);
        firstImageView = (ImageView) findViewById(R.id.iv_first_image);
        secondImageView = (ImageView) findViewById(R.id.iv_second_image);
        firstHintText = (TextView) findViewById(R.id.tv_first_hint);
        secondHintText = (TextView) findViewById(R.id.tv_second_hint);
        messageEditText = (EmojiconEditText) findViewById(R.id.ev_message);
        submitButton = (Button) findViewById(R.id.tv_submit);

        firstImageView.setOnClickListener(this);
        secondImageView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        findViewById(R.id.rl_top).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        learningDetailProcess = new LearningDetailProcess();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity Context.
     */
    public static void start(Context context, String learningId) {
        Intent intent = new Intent(context, UploadLearningEffectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", learningId);
        context.startActivity(intent);
    }

    private void readLearningId() {
        learningId = getIntent().getStringExtra("id");
        // A missing id is replaced by "" and a toast is shown; the screen stays open.
        if (TextUtil.isEmptyOrNull(learningId)) {
            learningId = "";
            Toast.makeText(getApplication(), "数据异常", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_first_image:
                // Request codes 10 and 11 tie each pick to its matching branch in
                // onActivityResult.
                StorageUtil.pickImage(this, 10);
                break;
            case R.id.iv_second_image:
                StorageUtil.pickImage(this, 11);
                break;
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
        // Hides the keyboard after any click on the views wired in initViews.
        ViewUtil.hideSoftInput(messageEditText);
    }

    private void submit() {
        // Both images are required; the message may be empty.
        if (firstImageUri == null || secondImageUri == null) {
            ToastUtil.showToastNow("请添加图片");
            return;
        }
        // Proceeds when the text is not flagged emoji-only, or when it is flagged but the field is
        // empty; only a non-empty emoji-only message is rejected.
        isEmojiOnly = EmojiconHandler.isEmojiOnly();
        if (!isEmojiOnly) {
            showProgressDialog("保存中...");
            // Starts the upload chain with index 0; the callback for index 0 then uploads the
            // second image.
            uploadImage(firstImageUri, 0);
        } else if (!"".equals(messageEditText.getText().toString())) {
            ToastUtil.showToastNow("不能全是表情哦");
            return;
        } else {
            showProgressDialog("保存中...");
            uploadImage(firstImageUri, 0);
        }
    }

    private void submitRequest(String firstUrl, String secondUrl) {
        String message = messageEditText.getText().toString();
        List<Image> images = new ArrayList<>();
        final Image image1 = new Image();
        {
            // The sizes come from the upload callbacks, not from the local preview bitmaps.
            image1.height = firstImageHeight;
            image1.width = firstImageWidth;
            image1.url = firstUrl;
            // Priorities 0 and 1 keep the first and second images in order in the request.
            image1.priority = 0;
        }
        images.add(image1);

        final Image image2 = new Image();
        {
            image2.height = secondImageHeight;
            image2.width = secondImageWidth;
            image2.url = secondUrl;
            image2.priority = 1;
        }
        images.add(image2);

        UploadLearningEffectRequest request = new UploadLearningEffectRequest();
        request.message = message;
        request.images = images;
        // Sends the request; the outcome arrives as a LearningDetailProcess event handled below.
        learningDetailProcess.uploadLearningEffect(learningId, request);
    }

    ///// 上传图片 /////
    /**
     * 上传图片，第一张上传完成后接着上传第二张，然后提交
     */
    private void uploadImage(final Uri imageUri, final int imageIndex) {
        FileUploadProcess process = new FileUploadProcess();
        String path = StorageUtil.getRealPathFromUri(APP.getInstance(), imageUri);
        // The upload key is derived from the file path, and the callback receives that key plus
        // the image's width and height.
        process.uploadImage(path, FileUploadProcess.buildImageKey(path),
                new FileUploadProcess.ImageFileUploadCallback() {
                    @Override
                    public void onUploaded(String key, int width, int height) {
                        switch (imageIndex) {
                            case 0:
                                firstImageWidth = width;
                                firstImageHeight = height;
                                // The public URL is the configured upload host, a path separator
                                // and the returned key.
                                firstImageUrl = Global.Url.qiniuHost + File.separator + key;
                                // The second upload starts only after the first succeeds, so
                                // submitRequest is reached only once both URLs are set.
                                uploadImage(secondImageUri, 1);
                                break;
                            case 1:
                                secondImageWidth = width;
                                secondImageHeight = height;
                                secondImageUrl = Global.Url.qiniuHost + File.separator + key;
                                submitRequest(firstImageUrl, secondImageUrl);
                                break;
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Either failed upload stops the chain here: nothing is submitted, and the
                        // user can submit again.
                        ToastUtil.showToast(R.string.error_upload_image);
                        hideProgressDialog();
                    }
                }
        );
    }
    ///// 上传图片 /////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier choice in place.
        if (resultCode == RESULT_OK) {
            DisplayImageOptions options = ImageManager.createOptions(R.drawable.ic_detail_picture_show_tipicon);
            if (requestCode == 10) {
                firstImageUri = data.getData();
                // Decodes the picked image synchronously, scaled to the preview view's current
                // size.
                ImageSize targetSize = new ImageSize(firstImageView.getWidth(), firstImageView.getHeight());
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(firstImageUri.toString(), targetSize, options);
                firstImageView.setImageBitmap(bitmap);
                secondHintText.setVisibility(View.GONE);
            }
            if (requestCode == 11) {
                secondImageUri = data.getData();
                ImageSize targetSize = new ImageSize(secondImageView.getWidth(), secondImageView.getHeight());
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(secondImageUri.toString(), targetSize, options);
                secondImageView.setImageBitmap(bitmap);
                firstHintText.setVisibility(View.GONE);

                // Toggles the soft keyboard half a second after the second image is picked.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.toggleSoftInput();
                    }
                }, 500);
            }
        }
    }

    /**
     * 总熊errorEvent中获取错误信息
     */
    public void onEventMainThread(LearningDetailProcess.FailEvent event) {
        // Type 2 is the upload request, and only that type shows a toast. The progress dialog is
        // dismissed for every failure type.
        switch (event.type) {
            case 2:
                ToastUtil.showToastNow("获取参照画列表失败");
                break;
            default:
                break;
        }
        hideProgressDialog();
    }

    /**
     * 总熊sucessEvent中获取成功的消息
     */
    public void onEventMainThread(LearningDetailProcess.SuccessEvent event) {
        try {
            // Only type 2, the upload request, closes the screen. If handling throws, the event
            // message is toasted, and the dialog is dismissed in every case.
            switch (event.type) {
                case 2:
                    onUploadSuccess();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ToastUtil.showToastNow(event.message);
        } finally {
            hideProgressDialog();
        }
    }
    private void onUploadSuccess() {
        firstImageUrl = null;
        secondImageUrl = null;
        ToastUtil.showToastNow("上传成功");
        finish();
        // Posted so that other EventBus subscribers can react to the completed upload.
        EventBus.getDefault().post(new UploadSuccessEvent());
    }
    /**
     * Carries no data; its type alone signals a completed upload.
     */
    public class UploadSuccessEvent {
    }

    @Override
    public void finish() {
        // Hides the keyboard on every finish, including the one after a successful upload.
        ViewUtil.hideSoftInput(messageEditText);
        super.finish();
    }
    private LearningDetailProcess learningDetailProcess;
    private String learningId;

    // 表示输入的是否全部是表情
    private boolean isEmojiOnly;

    private ImageView firstImageView;
    private ImageView secondImageView;
    private TextView firstHintText;
    private TextView secondHintText;
    private EmojiconEditText messageEditText;
    private Button submitButton;

    private Uri firstImageUri;
    private Uri secondImageUri;

    /**
     * Sizes reported by the upload callbacks and sent with the URLs; they stay 0 until an upload
     * completes.
     */
    int secondImageWidth = 0;
    int secondImageHeight = 0;
    int firstImageWidth = 0;
    int firstImageHeight = 0;
    protected String firstImageUrl;
    protected String secondImageUrl;
}
