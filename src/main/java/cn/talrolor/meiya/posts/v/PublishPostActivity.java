/*
 * Lets the user write a post with a title, a body, emoji and picked images, then hands the post on
 * for publishing. initViews looks up the views and wires the filters, the text watcher, the clear
 * button and the shared emoji and image input view over both fields; each listener class receives
 * this activity. Submitting validates both fields locally, runs the combined text through
 * PostChecker with a UI-thread continuation, and publishPost builds a Post, posts it on the
 * EventBus and closes the screen.
 */
package cn.talrolor.meiya.posts.v;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.widget.EditText;
import android.widget.ImageView;

import cn.talrolor.meiya.aa.session.SessionManager;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.util.EmojiconHandler;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.dialog.MeiyaDialogHelper;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.common.m.PublishingStatus;
import cn.talrolor.meiya.image.selector.ImageSelector;
import cn.talrolor.meiya.posts.p.PostsFragmentProcess;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.image.EmojiImageTextInputView;
import com.evvarel.meiya.ui.good.publish.PostChecker;
import com.evvarel.meiya.utils.StringUtils;
import com.rockerhieu.emojicon.EmojiconEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PublishPostActivity extends BaseActivity {

    private EmojiImageTextInputView inputView;

    EmojiconEditText contentEdit;

    EmojiconEditText titleEdit;

    ImageView clearButton;

    private SoftKeyboardListenedRelativeLayout rootLayout;

    private MeiyaDialogHelper tipsDialog;

    /**
     * Checks the combined title and body before anything is published; see submit.
     */
    PostChecker publisher = new PostChecker();

    /**
     * onActivityResult hands selection results back to it through isSelectRequest and
     * getSelectedImages.
     */
    ImageSelector imageSelector = new ImageSelector(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_post);
        initData();
    }

    @Override
    protected final void initViews() {
        initTitleBar();
        // findViews must run first: the listeners and the input view setup below use the views it
        // fills.
        findViews();

        tipsDialog = new MeiyaDialogHelper(this);
        initListeners();
        InputViewListener inputViewListener = new InputViewListener(this);
        inputView.setSelectionListener(inputViewListener)
                .setKeyboardLayout(rootLayout)
                .addInput(titleEdit, false)
                .addInput(contentEdit, true).init();
    }

    private void initTitleBar() {
        getTitleBar().setTitleText("发表话题");
        getTitleBar().setRightText("发表");
        getTitleBar().setRightTextViewEnable(false);
        getTitleBar().showBackButton();
        getTitleBar().setOnClickTitleBarListener(new TitleBarClickListener(this));
    }

    final void submit() {
        if (validateInput()) {
            // Nothing is sent when validation fails; validateInput has already shown the reasons.
            showProgressDialog("正在提交...");

            // Title and body are checked as one concatenated string, and the continuation runs on
            // the UI thread so it can touch views.
            publisher.check(new int[]{0}, titleEdit.getText().toString() + contentEdit.getText().toString())
                     .continueWith(new PublishContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
        }
    }

    private void initListeners() {
        clearButton.setOnClickListener(new ClearClickListener(this));

        contentEdit.setFilters(new InputFilter[]{new ContentInputFilter(this)});
        titleEdit.setFilters(new InputFilter[]{new TitleInputFilter(this)});

        InputTextWatcher textWatcher = new InputTextWatcher(this);
        contentEdit.addTextChangedListener(textWatcher);
        titleEdit.addTextChangedListener(textWatcher);
    }

    private void findViews() {
        titleEdit = (EmojiconEditText) findViewById(R.id.etTitle);
        contentEdit = (EmojiconEditText) findViewById(R.id.etContent);
        inputView = (EmojiImageTextInputView) findViewById(R.id.etvInput);
        clearButton = (ImageView) findViewById(R.id.ivClear);
        rootLayout = (SoftKeyboardListenedRelativeLayout) findViewById(R.id.rlContent);
    }

    public final void publishPost() {
        Post post = new Post();
        // The cast keeps only the low 32 bits of the millisecond clock, giving a local id that may
        // be negative.
        post.id = (int) System.currentTimeMillis();
        post.title = titleEdit.getText().toString();
        post.content = contentEdit.getText().toString();
        post.groupId = 1;
        post.userId = SessionManager.getInstance().getUserId();
        post.user = SessionManager.getInstance().getUser();

        post.mPublishingStatus = PublishingStatus.IDLE;

        // Each selected path becomes an Image that holds only its url.
        List<String> imageStrings = inputView.getSelectedImages();
        ArrayList<Image> images = new ArrayList();
        for (String string: imageStrings) {
            Image image = new Image();
            image.url = string;
            images.add(image);
        }    

        post.images = images;
        // images and thumbs share one list object, so a change to one shows in the other.
        post.thumbs = images;

        // The posts list shows the new post on top and publishes it (event type 4).
        PostsFragmentProcess.SuccessEvent<Post> event = new PostsFragmentProcess.SuccessEvent<Post>(4);
        event.data = post;
        EventBus.getDefault().post(event);
        // The activity closes right after handing the post on and does not wait for the result.
        finish();
    }

    /**
     * Both fields are checked every time, so a bad title and a bad body each show their own toast,
     * and it returns true only when both pass. Example: title "abc" (length 3) with a valid body
     * shows the title toast and returns false. Length counts UTF-16 units, so one emoji outside
     * the BMP counts as 2.
     */
    private boolean validateInput() {
        boolean validate = false;
        boolean titleValid = false;
        int len1 = titleEdit.getText().toString().length();
        int len2 = contentEdit.getText().toString().length();

        if (len1 < 4) {
            ToastUtil.showToast("标题不能少于4个字");
        } else if (isEmojiOnly(titleEdit)) {
            ToastUtil.showToast("标题不能全是表情哦");
        } else {
            titleValid = true;
        }

        if (len2 < 4) {
            ToastUtil.showToast("内容不能少于4个字");
        } else if(isEmojiOnly(contentEdit)) {
            ToastUtil.showToast("正文不能全是表情哦");
        } else {
            // The body passed, so the result is whatever the title check decided.
            validate = titleValid;
        }

        return validate;
    }

    /**
     * With both fields empty it leaves at once through super.onBackPressed; otherwise the dialog's
     * cancel button has no listener, and only confirm acts.
     */
    final void handleExit() {
        if (StringUtils.isEmpty(titleEdit.getText().toString()) &&
                StringUtils.isEmpty(contentEdit.getText().toString())) {
            super.onBackPressed();
        } else {
            tipsDialog.showDialog(getString(R.string.tips_exit_publish), "取消",
                    null, "确定", new ExitConfirmListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks leave the images unchanged.
        if (imageSelector.isSelectRequest(requestCode) && resultCode == RESULT_OK) {
            // The selector returns the whole selection, the images already chosen included.
            inputView.setImages(imageSelector.getSelectedImages(data));
        }
    }

    /**
     * Passes a new SpannableString built from the text, not the Editable itself; isEmojiOnly reads
     * state left by addEmojis, so the two calls must stay together and in this order.
     */
    private static boolean isEmojiOnly(EditText edit) {
        EmojiconHandler.addEmojis(edit.getContext(), new SpannableString(edit.getText()), 0, true);
        return EmojiconHandler.isEmojiOnly();
    }

    /**
     * Posted by the album preview when the user confirms the picked photos; code tells what was
     * added and data may carry it.
     */
    public static class AddPhotoEvent<T> {
        public int code;
        public T data;

        public AddPhotoEvent(int code) {
            this.code = code;
        }
    }
}
