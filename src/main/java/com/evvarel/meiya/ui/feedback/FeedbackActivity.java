/*
 * Screen where a user writes feedback, adds a contact and optional images, and submits them.
 * initView wires the text fields and the image input view to the title bar and the soft keyboard
 * layout. initData fills in the saved contact, so it needs the fields that initView binds.
 * checkAndSendFeedback validates input and calls sendFeedback, which builds a FeedbackRequest and
 * uploads local images one after another. Once that upload chain finishes, the request goes to
 * SendFeedbackContinuation on the UI thread.
 */
package com.evvarel.meiya.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.AppChannelHolder;
import com.evvarel.meiya.cmpts.AppConfig;
import com.evvarel.meiya.cmpts.AppPreference;
import com.evvarel.meiya.cmpts.rest.ApiService;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.cmpts.push.device.PushDeviceManager;
import com.evvarel.meiya.cmpts.upload.UploadManager;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.comment.image.EmojiImageTextInputView;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.base.BaseActivity;
import cn.talrolor.meiya.image.selector.ImageSelector;
import com.evvarel.commons.NetworkUtils;
import com.evvarel.meiya.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import bolts.Task;

public class FeedbackActivity extends BaseActivity
{
    private static final String TAG = "FeedbackActivity";

    public static void start(Context context)
    {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    ApiService mApiService;
    private EmojiImageTextInputView etvInput;
    private SoftKeyboardListenedRelativeLayout rlFeedback;
    ImageSelector mImageSelector = new ImageSelector(this);
    @Override
    public void onBaseCreate(Bundle savedInstanceState)
    {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_meiya_feedback);
        StatsTracker.getInstance().trackFeedbackOpen();
    }

    EditText etContent;
    EditText etContact;
    @Override
    protected void initView()
    {
        etContent = (EditText) findViewById(R.id.etContent);
        etContact = (EditText) findViewById(R.id.etContact);
        etvInput=(EmojiImageTextInputView) findViewById(R.id.etvInput);

        rlFeedback = (SoftKeyboardListenedRelativeLayout) findViewById(R.id.rlFeedback);
        etContent.addTextChangedListener(new FeedbackContentWatcher(this));

        getBaseTitleBar().setTitleText("意见反馈");
        getBaseTitleBar().setRightText("提交");
        getBaseTitleBar().setRightTextViewEnable(false);
        getBaseTitleBar().setOnClickTitleBarListener(new FeedbackTitleBarListener(this));
        setPageNameWithTitleBarText();


        FeedbackInputHandler handler=new FeedbackInputHandler(this);



        etvInput.setHandler(handler)
                .setSoftKeyboardListenedRelativeLayout(rlFeedback)
                .addCandidateEditText(etContent,true)
                .addCandidateEditText(etContact,false)
                .setup();



    }
    /**
     * Checks in order. Empty content focuses the content field; otherwise empty contact focuses
     * the contact field. sendFeedback runs only when both are non-empty.
     */
    void checkAndSendFeedback()
    {

        String content = etContent.getText().toString();
        if (TextUtils.isEmpty(content))
        {
            showToast("请输入反馈内容");
            etContent.requestFocus();
        }
        else
        {
            String c=etContact.getText().toString();
            if(TextUtils.isEmpty(c))
            {
                showToast("请输入QQ");
                etContact.requestFocus();
            }
            else
            {
                sendFeedback(content, c);
            }
        }
    }
    void showToast(String msg)
    {
        ToastUtils.show(msg);
    }

    FeedbackPreference mFeedbackPreference;
    @Override
    protected void initData()
    {
        mFeedbackPreference = new FeedbackPreference(this);
        // Prefills the last saved contact; etContact must already be bound by initView.
        etContact.setText(mFeedbackPreference.getContact());
        mApiService = RestClient.getInstance().getApiService();
    }

    @Override
    public void onBackPressed()
    {
        // Hides the keyboard first so it does not stay open after leaving.
        hideKeyboard();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only image selector requests that returned RESULT_OK pass the picked images to the input
        // view; cancelled picks are ignored.
        if (ImageSelector.isSelectImageRequest(requestCode))
        {
            if (resultCode == RESULT_OK)
            {
                etvInput.notifyImageSelected(ImageSelector.parseResult(data));
            }
        }
    }
    void sendFeedback(String content,String contact)
    {
        // The contact is saved before the network check, so it is remembered even when the
        // submission stops for lack of a connection.
        mFeedbackPreference.setContact(contact);
        mFeedbackPreference.save();
        if (!NetworkUtils.isConnected(this))
        {
            showToast("提交失败，请检查网络是否已连接。");
            return;
        }

        showProgressDialog("正在提交...");
        final FeedbackRequest request=new FeedbackRequest();

        // Content that mentions a crash or a blank screen gets the stored crash info appended.
        if(content.contains("闪退")||content.contains("白屏")||content.contains("崩"))
        {
            request.content=content+new AppPreference(getApplicationContext()).getCrashInfo();
        }
        else
        {
            request.content=content;
        }

        request.contact=contact;
        request.device_token = PushDeviceManager.getInstance().getDevice().getToken();
        request.username = getUserName();
        request.version = AppChannelHolder.getInstance(this).getVersion();
        request.os_version = "Android-" + android.os.Build.VERSION.RELEASE;
        request.network = NetworkUtils.getNetworkType(this);
        request.device = Build.MANUFACTURER + "-" + Build.MODEL;
        // Each selected path is wrapped in an Image with only its url set.
        List<String> urls=etvInput.getSelectedImages();
        ArrayList<Image> images=new ArrayList<>();
        for(String u:urls)
        {
            Image i=new Image();
            i.url=u;
            images.add(i);
        }
        request.images=images;
        // continueWithTask runs SendFeedbackContinuation on the UI thread whether the upload chain
        // succeeded or failed. With no images, the chain is already complete.
        uploadImages(request.images).continueWithTask(new SendFeedbackContinuation(this, request), Task.UI_THREAD_EXECUTOR);

    }

    private Task<Void> uploadImages(List<Image> images)
    {
        // Starts from a finished task and links each upload with onSuccessTask. Images therefore
        // upload one at a time in list order, and a failure skips every later upload and ends the
        // chain failed.
        Task<Void> result = Task.forResult(null);
        for (final Image image : images)
        {
            result = result.onSuccessTask(new UploadImageContinuation(this, image));
        }
        return result;
    }

    final Task<Void> uploadImage(Image image)
    {
        // Images whose url already has the remote prefix need no upload and count as done. Others
        // go through UploadManager, and UploadResultContinuation receives the upload result.
        if (image.url.startsWith(AppConfig.REMOTE_IMAGE_PREFIX))
        {
            return Task.forResult(null);
        }
        else
        {
            return UploadManager.getInstance().upload(image.url).onSuccessTask(new UploadResultContinuation(this, image));
        }
    }

    private static final int MAX_PHOTO_COUNT=8;

    String getUserName()
    {
        User user = UserManager.getInstance().getCurrentUser();
        // Returns an empty name when no user is logged in.
        return user != null ? user.username : "";
    }
}
