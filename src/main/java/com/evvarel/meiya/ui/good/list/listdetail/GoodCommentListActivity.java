/*
 * Lists the comments of one good, taking the good's id and whether to open comment input from the
 * launching intent. onBaseCreate reads the extras first, then creates the FlatDiscussListPresenter
 * and attaches it. It configures the presenter with the id and the "Good" entity type, starts it,
 * and finally opens comment input if that was requested. The activity registers with EventBus2 on
 * create and unregisters on destroy, and showEmpty toggles a placeholder view found in initView.
 */
package com.evvarel.meiya.ui.good.list.listdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.tutorial.detail.FlatDiscussListPresenter;

public class GoodCommentListActivity extends BaseFragmentActivity {
    /**
     * The extra keys match the constants that getIntentValue reads back; FLAG_ACTIVITY_NEW_TASK is
     * required because the application context does the launch.
     */
    public static void start(long id, boolean isAddComment) {
        Intent intent = new Intent(APP.getInstance(), GoodCommentListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_GOODID, id);
        intent.putExtra(EXTRA_IsAddComment, isAddComment);
        APP.getInstance().startActivity(intent);
    }

    private long mGoodId;
    private boolean mIsAddComment;
    public static final String EXTRA_GOODID = "id";
    public static final String EXTRA_IsAddComment = "isAddComment";

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_good_comment_list);
        // Must come before setupDiscussListPresenter, which reads mGoodId.
        getIntentValue();
        mFlatDiscussListPresenter = new FlatDiscussListPresenter(this);
        addPresenterOnCreate(mFlatDiscussListPresenter, savedInstanceState);
        setupDiscussListPresenter();
        setCommentInit();
        EventBus2.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(this);
    }

    @Override
    protected void initView() {
        getBaseTitleBar().hiddenRightTextView();
        getBaseTitleBar().showDivideLine();
        getBaseTitleBar().setTitleText("评论列表");
        setPageName(getResources().getString(R.string.umeng_pages_title_good_comment_list));
        layoutEmptyView = findViewById(R.id.layoutDiscussEmpty);
        layoutEmptyView.setVisibility(View.GONE);


    }

    private void getIntentValue() {
        Intent extras = getIntent();
        if (extras != null) {
            // Falls back to -1 when the id extra is missing and to false for the comment flag.
            mGoodId = extras.getLongExtra(EXTRA_GOODID, -1);
            mIsAddComment = extras.getBooleanExtra(EXTRA_IsAddComment,false);
        }
    }

    private void setupDiscussListPresenter() {

        // The configuration calls are chained before start(), and the long id is narrowed to int
        // for setEntityId.
        mFlatDiscussListPresenter
                .setEntityId((int) mGoodId)
                .setEntityType("Good")
                .disableAutoScroll()
                .setCallback(new DiscussListCallback(this))
                .start();

    }
    private View layoutEmptyView;
    FlatDiscussListPresenter mFlatDiscussListPresenter;
    /**
     * Depends on initView having assigned layoutEmptyView; the placeholder starts hidden.
     */
    final void showEmpty(boolean isShow) {
        layoutEmptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs only after the presenter has been configured and started in setupDiscussListPresenter.
     */
    private void setCommentInit() {
        if (mIsAddComment) {
            mFlatDiscussListPresenter.showCommentInput();
        }
    }


}
