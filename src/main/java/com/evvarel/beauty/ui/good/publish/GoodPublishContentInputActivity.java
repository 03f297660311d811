/*
 * Full-screen editor for the publish text. It opens with the text passed in and the cursor at the
 * end. It posts the trimmed text as a draft through EventPoster on every edit, on resume and when
 * state is saved. The toolbar's right button or a tap on the spare space returns the trimmed text
 * under EXTRA_INPUT_CONTENT with RESULT_OK and closes.
 */
package com.evvarel.beauty.ui.good.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.commons.ByteLengthFilter;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiTextInputView;
import com.rockerhieu.emojicon.EmojiconEditText;

public class GoodPublishContentInputActivity extends BaseBugTagActivity {
    public static final String EXTRA_INPUT_CONTENT = "input_content";
    /**
     * Package-private because the generated binding class assigns these fields directly.
     */
    @BindView(R.id.myToolBar_good_input)
    MyToolBar myToolBarGoodInput;
    @BindView(R.id.etPublishInput)
    EmojiconEditText etPublishInput;
    @BindView(R.id.viewSpace)
    View viewSpace;
    @BindView(R.id.ivInput)
    EmojiTextInputView ivInput;
    @BindView(R.id.rlGoodPublishInputRoot)
    SoftKeyboardListenedRelativeLayout rlGoodPublishInputRoot;
    private static final String TAG = "PublishInputActivity";

    public static void startForResult(Activity activity, String content, int requestCode) {
        Intent intent = new Intent(activity, GoodPublishContentInputActivity.class);
        intent.putExtra(EXTRA_INPUT_CONTENT, content);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_good_publish_input;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initBar();
        init();

        String inputContent = getIntent().getStringExtra(EXTRA_INPUT_CONTENT);
        // A missing extra becomes empty text, so the length given to setSelection is valid.
        if (inputContent == null) {
            inputContent = "";
        }

        etPublishInput.setText(inputContent);
        etPublishInput.setSelection(inputContent.length());
    }

    private void initBar() {
        myToolBarGoodInput.setDefaultStyle();

        myToolBarGoodInput.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onRightClick(View view) {
                saveInputAndFinsh();
            }
        });
    }

    private void init() {
        // Links the emoji input view to this root layout and text field.
        ivInput.attachEditTexts(rlGoodPublishInputRoot, etPublishInput);

        // Caps input at 2000 bytes and shows a toast whenever typed or pasted text is cut.
        etPublishInput.setFilters(new InputFilter[]{new ByteLengthFilter(2000) {
            @Override
            protected void onTruncated() {
                ToastUtils.showToast("超过最大1000字啦。");
            }
        }});

        viewSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO analytics SDK before handling it.
                VdsAgent.onClick(this, v);
                saveInputAndFinsh();
            }
        });

        etPublishInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change posts a fresh draft, so the draft tracks every keystroke.
                sendSaveDraftEvent();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        sendSaveDraftEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Logger.debug(TAG, "onSaveInstanceState: ");

        // Posts the draft again when the system saves state before the activity may be destroyed.
        sendSaveDraftEvent();
    }

    private void sendSaveDraftEvent() {
        // Leading and trailing whitespace is trimmed, so it never reaches the draft.
        EventPoster.postText(etPublishInput.getText().toString().trim());
    }

    private void saveInputAndFinsh() {
        Intent intent = new Intent();
        // The result is trimmed the same way as the draft.
        intent.putExtra(EXTRA_INPUT_CONTENT, etPublishInput.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }
}
