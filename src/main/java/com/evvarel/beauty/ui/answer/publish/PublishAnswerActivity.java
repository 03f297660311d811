/*
 * Hosts the answer-writing screen: it reads the question id and title from the intent, wires the
 * toolbar, keyboard and button listeners, then creates a presenter that registers itself through
 * setPresenter, which starts it. When the presenter calls loadDataFirst, a list adapter is built
 * over the presenter's items and sends selection, replace and delete events back to it.
 * Publishing, photo results and teardown go to the presenter, while the activity shows toasts and
 * the progress dialog and closes on success. Subclasses change the behaviour by overriding
 * initPresenter.
 */
package com.evvarel.beauty.ui.answer.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.dialog.DialogFactory;
import com.evvarel.baselibrary.view.recycleview.MyRecyclerView;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.pickphoto.selector.ImageSelectorFragment;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListener;
import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答界面。
 */
public class PublishAnswerActivity extends BaseBugTagActivity implements PublishContract.PublishView {
    /**
     * The bound fields are filled by the generated binding class; the toolbar is protected so
     * subclasses can reach it.
     */
    @BindView(R.id.myToolBar_publish)
    protected MyToolBar myToolBarPublish;
    @BindView(R.id.softRl_publish)
    SoftKeyboardListenedRelativeLayout softRlPublish;
    @BindView(R.id.myRcv_publish)
    MyRecyclerView myRcvPublish;
    /**
     * Null until loadDataFirst runs; setDataList depends on it.
     */
    protected PublishItemAdapter mItemAdapter;
    protected long mQuestionId;
    protected String mQuestionTitle;
    @BindView(R.id.tv_publish_addImage)
    MyTextView tvPublishAddImage;
    @BindView(R.id.iv_publish_hideSoft)
    MyImageView ivPublishHideSoft;
    @BindView(R.id.fl_publish_bottom)
    FrameLayout flPublishBottom;

    /**
     * Set only through setPresenter.
     */
    private PublishContract.PublishPresenter mPresenter;

    private DialogFactory myDialogHelper;

    public static final String EXTRA_QUESTION_ID = "questionId";
    public static final String EXTRA_QUESTION_TITLE = "questionTitle";

    /**
     * 回答问题
     */
    public static void start(Context context, long questionId, String questionTitle) {
        Intent intent = new Intent(context, PublishAnswerActivity.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        intent.putExtra(EXTRA_QUESTION_TITLE, questionTitle);

        context.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_answer_publish;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // -1 when the extra is missing.
        mQuestionId = getIntent().getLongExtra(EXTRA_QUESTION_ID, -1);
        mQuestionTitle = getIntent().getStringExtra(EXTRA_QUESTION_TITLE);

        // initPresenter runs last because the presenter starts as soon as it registers, and its
        // callbacks may need the listeners and the dialog helper already in place.
        setListener();

        //设置标题
        myToolBarPublish.setTitleText(mQuestionTitle);

        myDialogHelper = new DialogFactory(this);

        initPresenter();
    }

    protected void initPresenter() {
        // The presenter registers itself through setPresenter, so the instance is not kept here.
        new AnswerPublishPresenter(this, new ArrayList<PublishDataTemp>(), mQuestionId);
    }

    @Override
    public void setPresenter(PublishContract.PublishPresenter presenter) {
        // onStart runs here, once, when the presenter registers itself, not in a lifecycle
        // callback.
        mPresenter = presenter;
        // This runs synchronously inside the presenter's constructor, before initPresenter
        // returns.
        mPresenter.onStart();

    }

    /**
     * 加载首次的数据
     */
    @Override
    public void loadDataFirst() {
        initRecyclerViewAdapter();
    }

    private void initRecyclerViewAdapter() {

        // The adapter works on the presenter's own item list, and each user action is sent back to
        // the presenter.
        mItemAdapter = new PublishItemAdapter(mPresenter.getItems(), new PublishItemAdapter.ItemListener() {

            @Override
            public void onSelectionChanged(int start, int end) {
                mPresenter.onSelectionChanged(start, end);
            }

            // 替换图片
            @Override
            public void onReplaceImage(int position) {
                mPresenter.pickPhoto(position);
            }

            /**
             * 删除图片
             */
            @Override
            public void onDeleteImage(final int position) {
                // Deletion happens only from the confirm button's listener; no listener is passed
                // for cancel.
                myDialogHelper.showAlertDialog(getResources().getString(R.string.confirm_delete_image)
                        , getResources().getString(R.string.cancel), null, getResources().getString(R.string.confirm),
                        new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                mPresenter.deleteItem(position);
                            }
                        });

            }
        });

        myRcvPublish.setAdapter(mItemAdapter);

    }


    private void setListener() {
        myToolBarPublish.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onLeftClick(View v) {
                // The keyboard is hidden before the screen finishes.
                hideSoftInput();
                finish();
            }

            @Override
            protected void onRightClick(View v) {
                //这里为数据处理和网络请求
                mPresenter.publish();
            }
        });


        softRlPublish.addListener(new SoftKeyboardListener() {
            @Override
            public void onSoftKeyboardShow() {
                // The bottom bar, holding add-image and hide-keyboard, is visible only while the
                // keyboard is shown.
                flPublishBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSoftKeyboardHide() {
                flPublishBottom.setVisibility(View.GONE);

            }
        });
        //隐藏键盘
        ivPublishHideSoft.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideSoftInput();
            }
        });
        tvPublishAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showPickPhoto();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending presenter work is stopped when the screen is destroyed.
        mPresenter.onStop();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from the photo picker are passed to the presenter, which matches the request
        // code.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setDataList(List<PublishDataTemp> items) {
        // Needs mItemAdapter, so loadDataFirst must have run first.
        mItemAdapter.setItems(items);

    }

    @Override
    public void showPickPhoto() {
        // The picked image comes back through onActivityResult under REQUEST_PHOTO_CODE.
        ImageSelectorFragment.startAsActivityForResult(this,
                1, null, -1, REQUEST_PHOTO_CODE, ImageSelectorFragment.MODE_SQUARE, true);
    }



    /**
     * Request code passed to the picker and seen again in onActivityResult.
     */
    public static final int REQUEST_PHOTO_CODE = 0x0;
    /**
     * 列表滚动到指定位置
     */
    public void scrollPosition(int position) {

        myRcvPublish.smoothScrollToPosition(position);
    }


    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showTitleLessContent(String msg) {
        // The validation message replaces the question title, shown in pink.
        myToolBarPublish.setTitleTextColor(getResources().getColor(R.color.colorPink));
        myToolBarPublish.setTitleText(msg);
    }

    @Override
    public void showProgressDialog() {
        // The first call creates the dialog through the helper; later calls show the existing one
        // again, and Dialog instances go through the instrumentation hook.
        if (mProgressDialog == null) {
            mProgressDialog = mMyDialogHelper.showLoadingDialog("",false);
        } else if (mProgressDialog instanceof Dialog) {
            VdsAgent.showDialog(mProgressDialog);
        } else {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {

        super.hideProgressDialog();
    }

    @Override
    public void publishSuccess(long addId) {
        // Hides the dialog, confirms with a toast, closes the keyboard, then finishes the screen.
        hideProgressDialog();
        showToast(getString(R.string.question_publish_success));
        hideSoftInput();
        finish();
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        KeyboardUtils.hideKeyboardForActivity(this);
    }
}
