/*
 * Hosts the question community list, a pull-to-refresh recycler view whose refresh and load-more
 * are wired through RefreshLoadMoreDelegate to a BaseListPresenter, which asks
 * QuestionListPresenter for each page. init builds the delegate and list helper first, then
 * creates the presenter, which attaches itself through setPresenter and starts the first load at
 * once. The activity forwards the delegate's callbacks to the presenter and applies the
 * presenter's results to the adapter and to the delegate's footer and list states.
 */
package com.evvarel.beauty.ui.question.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader2;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.question.list.item.ItemQuestionList;
import com.evvarel.meiya.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import rx.Observable;

/**
 * 问答社区
 */
public class QuestionListActivity extends BaseBugTagActivity implements RefreshLoadMoreDelegate.RefreshLoadMoreListener, QuestionContract.QuestionView {
    @BindView(R.id.myToolBar_question_list)
    MyToolBar myToolBarQuestionList;
    @BindView(R.id.myRecyclerView_question_list)
    MyPtrWithRecyclerView myRecyclerViewQuestionList;

    /**
     * Shared by every row delegate the adapter creates, so all rows load their covers through one
     * loader.
     */
    private FrescoImageLoader2 mImageLoader;
    /**
     * Assigned only in setPresenter, and null until init constructs the presenter.
     */
    private QuestionContract.QuestionPresenter mPresenter;
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    private BaseRecyclerAdapter<Question> mAdapter;
    /**
     * Kept so that init passes QuestionListPresenter the same helper the delegate was built with,
     * and both act on one object.
     */
    private BaseListPresenter<Question> mListPresenter;

    /**
     * Launches this screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, QuestionListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_question_list;
    }

    /**
     * Order matters: initRefreshDelegate assigns mListPresenter, which the presenter's constructor
     * needs, and that constructor already starts the first refresh.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        mImageLoader = new FrescoImageLoader2();
        initRefreshDelegate();
        initView();
        new QuestionListPresenter(this, mListPresenter);
    }

    private void initRefreshDelegate() {
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewQuestionList, new LinearLayoutManager(this))
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter())
                .setListener(this)
                .build();
    }

    private BaseListPresenter<Question> createPresenter() {
        mListPresenter = new BaseListPresenter<Question>() {
            // mPresenter is set before the first refresh, which onStart issues from setPresenter.
            @Override
            protected Observable<HttpResponseWithPagination<List<Question>>> requestPage(final int pageSize, final int page, final long pageOffset) {
                return mPresenter.loadPage(pageSize, page, pageOffset);
            }
        };
        return mListPresenter;
    }

    /**
     * Every row uses ItemQuestionList whatever its type key, and all of them share mImageLoader.
     */
    private RecyclerView.Adapter createRcvAdapter() {
        mAdapter = new BaseRecyclerAdapter<Question>() {
            @Override
            protected ItemViewDelegate createItemDelegate(Object type) {
                return new ItemQuestionList(mImageLoader);
            }
        };
        return mAdapter;
    }

    /**
     * The toolbar's back button closes the screen, and rows are separated by a horizontal divider
     * whose color and height come from resources.
     */
    private void initView() {
        myToolBarQuestionList.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onBackClick(View backButton) {
                finish();
            }
        });
        myToolBarQuestionList.init();

        myRecyclerViewQuestionList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divide_item_color)
                .sizeResId(R.dimen.divide_item_height)
                .build());
    }

    /**
     * mPresenter must be assigned before onStart, because the refresh that onStart begins reaches
     * loadPage through mPresenter.
     */
    @Override
    public void setPresenter(QuestionContract.QuestionPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onStart();
    }

    @Override
    protected String getUmengPageName() {
        return "问答社区";
    }

    /**
     * Stops the presenter, which cancels every request it has added.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onStop();
    }

    /**
     * Ends the pull-to-refresh indicator, then replaces all rows with the first page.
     */
    @Override
    public void resetDataList(List<Question> answers) {
        myRecyclerViewQuestionList.finishRefresh();
        mAdapter.replaceData(answers);
    }

    /**
     * Adds a later page after the rows already shown.
     */
    @Override
    public void addDataList(List<Question> answers) {
        mAdapter.appendData(answers);
    }

    @Override
    public void setFooterViewState(int state) {
        mRefreshLoadMoreDelegate.setFooterState(state);
    }

    @Override
    public void setListViewState(int status) {
        mRefreshLoadMoreDelegate.setListState(status);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * The delegate calls these three methods on this activity, its registered listener, and each
     * is passed unchanged to the presenter.
     */
    @Override
    public void refresh() {
        mPresenter.refresh();
    }

    @Override
    public boolean canLoadMore() {
        return mPresenter.canLoadMore();
    }

    @Override
    public void loadMore() {
        mPresenter.loadMore();
    }

}
