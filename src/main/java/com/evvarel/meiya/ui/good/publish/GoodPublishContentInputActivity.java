/*
 * Lets the user edit a good's text content with an emoji input panel, starting from the text the
 * caller passed in. Length is limited by InputLengthFilter, and listener classes for the blank
 * area, the text watcher and the title bar each receive this activity. Every resume and every
 * instance-state save posts the trimmed text as an InputContentEvent on the default EventBus as a
 * draft. saveInputAndFinsh returns the trimmed text under EXTRA_INPUT_CONTENT with RESULT_OK.
 */
package com.evvarel.meiya.ui.good.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.library.comment.EmojiTextInputView;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.good.publish.event.InputContentEvent;
import com.rockerhieu.emojicon.EmojiconEditText;

import de.greenrobot.event.EventBus;

/**
 * 更新商品， 内容文本编辑
 */
public class GoodPublishContentInputActivity extends BaseFragmentActivity {
    private static final String TAG = "PublishInputActivity";
    public static final String EXTRA_INPUT_CONTENT = "input_content";

    @InjectView(R.id.etPublishInput)
    EmojiconEditText etPublishInput;
    @InjectView(R.id.ivInput)
    EmojiTextInputView ivInput;
    @InjectView(R.id.rlGoodPublishInputRoot)
    SoftKeyboardListenedRelativeLayout rlGoodPublishInputRoot;
    @InjectView(R.id.viewSpace)
    View viewSpace;

    public static void startForResult(Activity activity, String content, int requestCode) {
        Intent intent = new Intent(activity, GoodPublishContentInputActivity.class);
        intent.putExtra(EXTRA_INPUT_CONTENT, content);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_meiya_good_publish_input);
        // Must follow setContentView, since injection looks the views up in the inflated layout,
        // and both init and the setText below use them.
        ButterKnife.inject(this);

        initBar();
        init();

        String content = getIntent().getStringExtra(EXTRA_INPUT_CONTENT);
        // A missing extra becomes an empty string so setText and setSelection(length) have a
        // value; the cursor then sits at the end of the text.
        if (content == null) {
            content = "";
        }
        etPublishInput.setText(content);
        etPublishInput.setSelection(content.length());
    }

    @Override
    public void setExtraInfo() {
    }

    private void init() {
        ivInput.attachEditTexts(rlGoodPublishInputRoot, etPublishInput);
        // setFilters replaces the field's filter array, so this length filter is the only filter
        // on the field.
        etPublishInput.setFilters(new InputFilter[]{new InputLengthFilter(this)});

        viewSpace.setOnClickListener(new SpaceClickListener(this));
        etPublishInput.addTextChangedListener(new ContentTextWatcher(this));

    }

    /**
     * 初始化titleBar
     */
    private void initBar() {
        getBaseTitleBar().showDivideLine();
        getBaseTitleBar().setOnClickTitleBarListener(new TitleBarClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendSaveDraftEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.debug(TAG, "onSaveInstanceState: ");
        sendSaveDraftEvent();
    }

    /**
     * 发送保存草稿事件
     */
    final void sendSaveDraftEvent() {
        // The text is trimmed first, so a field holding only spaces posts an empty draft.
        EventBus.getDefault().post(new InputContentEvent(etPublishInput.getText().toString().trim()));
    }

    /**
     * 保存输入的内容，返回上个页面
     */
    final void saveInputAndFinsh() {
        Intent intent = new Intent();
        // Trimmed the same way as the draft event, so the returned text and the last draft carry
        // identical content.
        intent.putExtra(EXTRA_INPUT_CONTENT, etPublishInput.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

}
