/*
 * Lets the user write a post with a title, body text and picked images, then queues it for upload.
 * Tapping publish runs checkInput, shows a progress dialog and starts an async forbidden-word
 * check on the text. That check's continuation runs on the UI thread. The publish method turns the
 * two edit texts and the images chosen in etvInput into a Post, hands it to PostPublishManager and
 * closes the screen. The input filters and the text watcher are attached to both edit texts in
 * setListeners. Picked images come back through onActivityResult into etvInput.
 */
package com.evvarel.meiya.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.comment.image.EmojiImageTextInputView;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.model.Post;
import cn.talrolor.meiya.common.m.PublishingStatus;
import com.evvarel.meiya.ui.base.BaseActivity;
import com.evvarel.meiya.ui.good.publish.ForbiddenWordsManager;
import cn.talrolor.meiya.image.selector.ImageSelector;
import com.evvarel.meiya.ui.main.discover.PostPublishManager;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

public class PublishPostActivity extends BaseActivity {
    private static final String TAG = "PublishPostActivity";
    /**
     * Title, photo and body limits. They are package-visible and are not read inside this class.
     */
    static final int MAX_TITLE_WORDS = 30;
    static final int MAX_PHOTO_COUNT = 8;
    static final int MAX_POST_WORDS = 240;
    /**
     * Group id stamped on every post built in publish.
     */
    private static final int GROUP_ID = 1;

    /**
     * Package-visible so the listener and filter objects built with this activity can reach these
     * views.
     */
    EmojiconEditText etTitle;
    EmojiconEditText etContent;
    private EmojiImageTextInputView etvInput;
    ImageView ivClear;
    private SoftKeyboardListenedRelativeLayout rlContent;

    ForbiddenWordsManager mForbiddenWordsManager = new ForbiddenWordsManager();
    ImageSelector mImageSelector = new ImageSelector(this);

    private MeiyaDialogHelper mMeiyaDialogHelper;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_meiya_publish_post);
        initData();
    }

    @Override
    protected void initView() {
        // findViews must run before setListeners and before the etvInput chain, because both
        // dereference the view fields it fills.
        setupTitle();
        findViews();
        // Built here so showBackDialog has a helper once the screen is visible.
        mMeiyaDialogHelper = new MeiyaDialogHelper(this);

        setListeners();
        PublishInputHandler handler = new PublishInputHandler(this);
        // Both edit texts are registered with the emoji/image input view, and the soft-keyboard
        // layout is passed in, before setup() is called.
        etvInput.setHandler(handler)
                .setSoftKeyboardListenedRelativeLayout(rlContent)
                .addCandidateEditText(etTitle, false)
                .addCandidateEditText(etContent, true)
                .setup();
    }

    private void setupTitle() {
        getBaseTitleBar().setTitleText("发表话题");
        getBaseTitleBar().setRightText("发表");
        // The publish action starts disabled.
        getBaseTitleBar().setRightTextViewEnable(false);
        getBaseTitleBar().showDivideLine();
        getBaseTitleBar().setOnClickTitleBarListener(new PublishTitleBarListener(this));
        setPageNameWithTitleBarText();
    }

    final void tryToPublish() {
        // Validation runs before the progress dialog, so invalid input only shows a toast and no
        // dialog is left open.
        if (checkInput()) {
            showProgressDialog("正在提交...");
            // Title and body are joined with no separator, so "abcd" and "efgh" are checked as
            // "abcdefgh".
            String textToCheck = etTitle.getText().toString() + etContent.getText().toString();
            // The continuation runs on the bolts UI-thread executor, so it may touch views and
            // dialogs.
            mForbiddenWordsManager.check(new int[]{0}, textToCheck)
                    .continueWith(new ForbiddenWordsContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
        }
    }

    private void setListeners() {
        ivClear.setOnClickListener(new ClearClickListener(this));

        etContent.setFilters(new InputFilter[]{new ContentInputFilter(this)});
        etTitle.setFilters(new InputFilter[]{new TitleInputFilter(this)});

        TextWatcher textWatcher = new PublishTextWatcher(this);
        etContent.addTextChangedListener(textWatcher);
        etTitle.addTextChangedListener(textWatcher);
    }

    private void findViews() {
        etTitle = (EmojiconEditText) findViewById(R.id.etTitle);
        etContent = (EmojiconEditText) findViewById(R.id.etContent);
        etvInput = (EmojiImageTextInputView) findViewById(R.id.etvInput);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        rlContent = (SoftKeyboardListenedRelativeLayout) findViewById(R.id.rlContent);
    }

    public void publish() {
        Post post = new Post();
        // 先给它来个本地ID
        post.id = (int) System.currentTimeMillis();
        post.title = etTitle.getText().toString();
        post.content = etContent.getText().toString();
        post.groupId = GROUP_ID;
        post.userId = UserManager.getInstance().getUserId();
        post.user = UserManager.getInstance().getUser();
        post.mPublishingStatus = PublishingStatus.IDLE;

        List<String> seletedImages = etvInput.getSelectedImages();
        ArrayList<Image> images = new ArrayList<>();
        // Each selected URL is wrapped in a new Image with only its url set. No selection gives an
        // empty list.
        for (String url : seletedImages) {
            Image image = new Image();
            image.url = url;
            images.add(image);
        }
        post.images = images;
        // thumbs and images refer to the same list object.
        post.thumbs = images; // 先把缩略图设置成多张原图片

        // The post is queued with IDLE status, and the activity finishes right after handing it
        // over.
        PostPublishManager.getInstance().addPost(post);

        finish();
    }

    public boolean checkInput() {
        String title = etTitle.getText().toString();
        // String.length counts UTF-16 units, so an emoji outside the basic plane counts as 2.
        int titleLength = title.length();

        String content = etContent.getText().toString();
        int contentLength = content.length();

        // The title is checked before the body, and only the first failure is reported. Example:
        // title "abc" has length 3 and is rejected with a toast.
        if (titleLength < 4) {
            ToastUtils.show("标题不能少于4个字");
            return false;
        } else if (etTitle.isAllEmoji()) {
            ToastUtils.show("标题不能全是表情哦");
            return false;
        }

        if (contentLength < 4) {
            ToastUtils.show("内容不能少于4个字");
            return false;
        } else if (etContent.isAllEmoji()) {
            ToastUtils.show("正文不能全是表情哦");
            return false;
        }

        return true;
    }

    /*
    返回时显示部分，当正文和标题为空时，直接finish
     */

    final void showBackDialog() {
        // With both fields empty, the base back behaviour runs directly and no dialog appears.
        // Otherwise the confirm button's listener decides what happens on exit.
        if (StringUtils.isEmpty(etTitle.getText().toString()) && StringUtils.isEmpty(etContent.getText().toString())) {
            super.onBackPressed();
        } else {
            mMeiyaDialogHelper.show(getString(R.string.tips_exit_publish), "取消", null, "确定", new ExitConfirmListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only image-selector requests with RESULT_OK reach etvInput. A cancelled pick is ignored.
        if (ImageSelector.isImageRequest(requestCode) && resultCode == RESULT_OK) {
            etvInput.notifyImageSelected(ImageSelector.getImagesFromIntent(data));
        }
    }
}
