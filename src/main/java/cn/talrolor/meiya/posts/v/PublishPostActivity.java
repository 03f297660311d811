package cn.talrolor.meiya.posts.v;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.ImageView;

import cn.talrolor.meiya.aa.session.SessionManager;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.ui.util.StringUtils;
import cn.talrolor.meiya.ui.util.ToastUtils;
import cn.talrolor.meiya.aa.widget.dialog.ConfirmDialog;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.common.m.PublishingStatus;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.image.EmojiImageTextInputView;
import com.evvarel.meiya.ui.good.publish.PostChecker;
import com.evvarel.meiya.ui.image.selector.ImageSelector;
import com.evvarel.meiya.ui.main.discover.PostPublishManager;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

public class PublishPostActivity extends BaseActivity {

    private EmojiImageTextInputView inputView;

    EmojiconEditText contentEdit;

    EmojiconEditText titleEdit;

    ImageView clearButton;

    private SoftKeyboardListenedRelativeLayout rootLayout;

    private ConfirmDialog tipsDialog;

    PostChecker publisher = new PostChecker();

    ImageSelector imageSelector = new ImageSelector(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_post);
        initData();
    }

    @Override
    protected final void initView() {
        initTitleBar();
        findViews();

        tipsDialog = new ConfirmDialog(this);
        initListeners();
        InputViewListener inputViewListener = new InputViewListener(this);
        inputView.setInputListener(inputViewListener)
                .setRootLayout(rootLayout)
                .addEditText(titleEdit, false)
                .addEditText(contentEdit, true).init();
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
            showLoading("正在提交...");

            // Title and content are checked as one string with no separator, e.g. "Spring" +
            // "outfit ideas" is checked as "Springoutfit ideas".
            publisher.check(new int[]{0}, titleEdit.getText().toString() + contentEdit.getText().toString())
                     .a(new PublishContinuation(this), bolts.g.b_3);
        }
    }

    private void initListeners() {
        clearButton.setOnClickListener(new ClearClickListener(this));

        // setFilters replaces any filters already on the field, including a maxLength set in the
        // layout.
        contentEdit.setFilters(new InputFilter[]{new ContentInputFilter(this)});
        titleEdit.setFilters(new InputFilter[]{new TitleInputFilter(this)});

        // One watcher serves both fields.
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
        // Local id from the clock. The int cast keeps only the low 32 bits, so the id can be
        // negative and repeats about every 49.7 days.
        post.id = (int) System.currentTimeMillis();
        post.title = titleEdit.getText().toString();
        post.content = contentEdit.getText().toString();
        post.groupId = 1;
        post.userId = SessionManager.getInstance().getUserId();
        post.user = SessionManager.getInstance().getUser();

        post.mPublishingStatus = PublishingStatus.IDLE;

        List<String> imageStrings = inputView.getSelectedImages();
        ArrayList<Image> images = new ArrayList();
        // Each selected string becomes an Image with only url set.
        for (String string: imageStrings) {
            Image image = new Image();
            image.url = string;
            images.add(image);
        }    

        post.images = images;
        // images and thumbs are the same list, so changing one changes the other.
        post.thumbs = images;

        PostPublishManager.getInstance().publish(post);
        // The activity closes right after handing the post to PostPublishManager and does not wait
        // for the result.
        finish();
    }

    /**
     * Both fields are checked even when the title fails, so two toasts can be raised. Returns true
     * only when both pass.
     */
    private boolean validateInput() {
        boolean validate = false;
        boolean titleValid = false;
        int len1 = titleEdit.getText().toString().length();
        int len2 = contentEdit.getText().toString().length();

        // length() counts UTF-16 units, so a single emoji outside the basic plane counts as 2 of
        // the 4.
        if (len1 < 4) {
            ToastUtils.show("标题不能少于4个字");
        } else if (titleEdit.a()) {
            ToastUtils.show("标题不能全是表情哦");
        } else {
            titleValid = true;
        }

        if (len2 < 4) {
            ToastUtils.show("内容不能少于4个字");
        } else if(contentEdit.a()) {
            ToastUtils.show("正文不能全是表情哦");
        } else {
            // Content passed, so the result is the title's outcome.
            validate = titleValid;
        }

        return validate;
    }

    final void handleExit() {
        // With nothing typed the activity leaves without asking; otherwise the user must confirm
        // discarding.
        if (StringUtils.isEmpty(titleEdit.getText().toString()) &&
                StringUtils.isEmpty(contentEdit.getText().toString())) {
            super.onBackPressed();
        } else {
            tipsDialog.show(getString(R.string.tips_exit_publish), "取消",
                    null, "确定", new ExitConfirmListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection or another request code adds nothing.
        if (ImageSelector.isSelectRequest(requestCode) && resultCode == RESULT_OK) {
            inputView.addImages(ImageSelector.getResultImages(data));
        }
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
