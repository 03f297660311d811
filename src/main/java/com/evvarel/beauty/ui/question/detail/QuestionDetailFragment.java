/*
 * Renders a question's header, its paged answer list and an answer button, and forwards user
 * actions to the presenter. During init, a list presenter is created whose page requests go to the
 * detail presenter's loadAnswers. A recycler adapter shares that list presenter's item list, and a
 * refresh/load-more delegate joins both to the pull-to-refresh list. The presenter pushes question
 * data back through the view methods, which fill the header, the empty view and the answer button.
 * The fragment needs mPresenter set through setPresenter before init runs.
 */
package com.evvarel.beauty.ui.question.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.DrawableCenterTextView;
import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ReadMoreTextView;
import com.evvarel.baselibrary.view.dialog.DialogFactory;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.MyRecyclerView;
import com.evvarel.baselibrary.view.recycleview.LoadMoreScrollListener;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.common.follow.FollowPresenter;
import com.evvarel.beauty.common.util.NumberUtils;
import com.evvarel.beauty.component.analytics.UmengTracker;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.component.share.ShareDialog;
import com.evvarel.beauty.component.share.model.QuestionShare;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Detail;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.Base.widget.FollowView;
import com.evvarel.beauty.ui.Base.widget.HorizonListCircleImageView;
import com.evvarel.beauty.ui.answer.detail.AnswerDetailActivity;
import com.evvarel.beauty.ui.answer.detail.DetailItemModel;
import com.evvarel.beauty.ui.answer.detail.adapter.DetailAdapter;
import com.evvarel.beauty.ui.answer.edit.EditAnswerActivity;
import com.evvarel.beauty.ui.answer.publish.PublishAnswerActivity;
import com.evvarel.beauty.ui.question.detail.item.AnswerItem;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.meiya.R;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class QuestionDetailFragment extends BaseFragment implements RefreshLoadMoreDelegate.RefreshLoadMoreListener,
    QuestionDetailContract.QuestionDetailView {

  /**
   * Page name reported to the analytics tracker in onResume and onPause.
   */
  private static final String UMENG_PAGE_NAME_QUESTION_DETAIL = "问题详情页";

  @BindView(R.id.myToolBar_question_detail) MyToolBar myToolBarQuestionDetail;
  @BindView(R.id.myRecyclerView_questionDetail) MyPtrWithRecyclerView myRecyclerViewQuestionDetail;
  @BindView(R.id.tv_questionHeader_answer) DrawableCenterTextView tvQuestionHeaderAnswer;

  private FrescoImageLoader mImageLoader;
  private DialogFactory mMyDialogHelper;

  /**
   * These header and empty-view fields have no binding annotation; initHeaderView and
   * initEmptyView assign them from views inflated in code.
   */
  MyTextView tvQuestionHeaderTitle;
  RelativeLayout rlQuestionHeaderContent;
  ReadMoreTextView tvQuestionHeaderContent;
  MyRecyclerView myRecyclerViewQuestionHeader;
  HorizonListCircleImageView flAvatarCount;
  MyTextView tvQuestionHeaderUserCount;
  FollowView followViewQuestionHeader;
  MyTextView tvQuestionHeaderAnswerCount;
  MyTextView tvQuestionEmptyTip;
  MyImageView ivQuestionEmpty;

  /**
   * Wraps the list presenter's own item list, so items the list presenter adds appear here without
   * copying.
   */
  private BaseRecyclerAdapter mAdapter;
  private DetailAdapter mQuestionDetailAdapter;
  private FollowPresenter mFollowPresenter;

  private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
  private BaseListPresenter<Answer> mListPresenter;

  private QuestionDetailContract.QuestionDetailPresenter mPresenter;

  /**
   * Public so the hosting activity can dismiss it. It stays null until the share dialog is first
   * shown.
   */
  public ShareDialog mNewShareDialog;
  private QuestionShare mQuestionParam;


  @Override protected int setContentLayout() {
    return R.layout.fragment_question_detail;
  }

  /**
   * The refresh delegate must come first, because it creates mListPresenter, which the presenter
   * is then given before onStart.
   */
  @Override protected void init(Bundle savedInstanceState) {
    initRefreshDelegate();
    initHeaderView();
    initEmptyView();
    initView();

    mImageLoader = new FrescoImageLoader();
    mMyDialogHelper = new DialogFactory(getActivity());

    mPresenter.setListPresenter(mListPresenter);
    mPresenter.onStart();

    mQuestionParam = new QuestionShare();
  }

  private void initRefreshDelegate() {
    // Java evaluates the chain left to right, so createPresenter assigns mListPresenter before
    // createRcvAdapter reads its items.
    mRefreshLoadMoreDelegate =
        new RefreshLoadMoreDelegate().setViews(myRecyclerViewQuestionDetail, getLayoutManager()).setListPresenter(createPresenter())
            .setAdapter(createRcvAdapter(mListPresenter.getItems())).setListener(this).build();
  }

  private void initHeaderView() {
    // Inflated without a parent and handed to the list as its header, so it scrolls with the
    // answers.
    View  headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_question_detail, null, false);
    myRecyclerViewQuestionDetail.setHeaderView(headerView);

    tvQuestionHeaderTitle = (MyTextView) headerView.findViewById(R.id.tv_questionHeader_title);
    rlQuestionHeaderContent = (RelativeLayout) headerView.findViewById(R.id.rl_questionHeader_content);
    tvQuestionHeaderContent = (ReadMoreTextView) headerView.findViewById(R.id.tv_questionHeader_content);
    myRecyclerViewQuestionHeader = (MyRecyclerView) headerView.findViewById(R.id.myRecyclerView_questionHeader);
    flAvatarCount = (HorizonListCircleImageView) headerView.findViewById(R.id.fl_avatar_count);
    tvQuestionHeaderUserCount = (MyTextView) headerView.findViewById(R.id.tv_questionHeader_userCount);
    followViewQuestionHeader = (FollowView) headerView.findViewById(R.id.followView_questionHeader);
    tvQuestionHeaderAnswerCount = (MyTextView) headerView.findViewById(R.id.tv_questionHeader_answerCount);

    // Any follow toggle on the header view is passed on to the detail presenter.
    mFollowPresenter = new FollowPresenter(followViewQuestionHeader) {
      @Override protected void onFollowChanged(long isFollow) {
        mPresenter.followUser(isFollow);
      }
    };
    // Holds the full question details; it stays hidden until the collapsed text is tapped.
    mQuestionDetailAdapter = new DetailAdapter();
    myRecyclerViewQuestionHeader.setHasFixedSize(true);
    myRecyclerViewQuestionHeader.setAdapter(mQuestionDetailAdapter);

    // Tapping the trim link swaps the collapsed text for the full detail list.
    tvQuestionHeaderContent.setOnTrimClick(new ReadMoreTextView.OnTrimClickListener() {
      @Override public void onTrimClick() {
        myRecyclerViewQuestionHeader.setVisibility(View.VISIBLE);
        tvQuestionHeaderContent.setVisibility(View.GONE);
      }
    });
  }

  private void initEmptyView() {
    View  emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_question_detail_list, null, false);
    myRecyclerViewQuestionDetail.setEmptyView(emptyView);

    tvQuestionEmptyTip = (MyTextView) emptyView.findViewById(R.id.tv_questionEmpty_tip);
    ivQuestionEmpty = (MyImageView) emptyView.findViewById(R.id.iv_questionEmpty);
  }

  private void initView() {
    myToolBarQuestionDetail.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
      @Override protected void onLeftClick(View view) {
        getActivity().finish();
      }

      @Override protected void onRightClick(View view) {
        mPresenter.share();
      }
    });

    // The divider is hidden at position 0 and at the position equal to the answer count. With
    // three answers, positions 0 and 3 have no divider.
    myRecyclerViewQuestionDetail.addItemDecoration(
        new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.colorGrayLineLighter).visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
          @Override public boolean shouldHideDivider(int position, RecyclerView parent) {
            return position == 0 || position == mAdapter.getData().size();
          }
        }).sizeResId(R.dimen.divide_question_answer_item_height).build());

    myRecyclerViewQuestionDetail.addScrollListener(new LoadMoreScrollListener() {
      @Override protected void onTotalScrolled(int dy, int totalDy) {
        if (tvQuestionHeaderTitle == null) return;

        // The title shows once scrolling passes the header title's bottom and hides at or above
        // its top; in between, the state is kept. With top 40 and bottom 100, a scroll of 120
        // shows it, 70 leaves it as is, and 30 hides it.
        if (totalDy >= tvQuestionHeaderTitle.getBottom()) {
          setToolBarTitleVisible(View.VISIBLE);
        } else if (totalDy <= tvQuestionHeaderTitle.getTop()) {
          setToolBarTitleVisible(View.INVISIBLE);
        }
      }
    });

    // Only the first click in each two-second window gets through, which blocks repeated answer
    // requests.
    RxView.clicks(tvQuestionHeaderAnswer).throttleFirst(2, TimeUnit.SECONDS).subscribe(
        new Action1<Void>() {
          @Override public void call(Void aVoid) {
            answer();
          }
        });
  }

  private void answer() {
    // Signed-out users go to login; otherwise the presenter decides whether to publish, edit or
    // refuse.
    if (!AccountManager.getInstance().isLoggedIn()) {
      toActivity(LoginActivity.class);
    } else {
      mPresenter.answer();
    }
  }

  private RecyclerView.LayoutManager getLayoutManager() {
    return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
  }

  private BaseRecyclerAdapter createRcvAdapter(List<Answer> answers) {
    mAdapter = new BaseRecyclerAdapter<Answer>(answers) {
      @Override protected ItemViewDelegate createItemDelegate(Object o) {
        // Every row, whatever its data, is drawn by an AnswerItem delegate.
        return new AnswerItem();
      }
    };
    return mAdapter;
  }

  private BaseListPresenter<Answer> createPresenter() {
    mListPresenter = new BaseListPresenter<Answer>() {
      @Override protected Observable<HttpResponseWithPagination<List<Answer>>> requestPage(int pageSize, int page,
          long pageOffset) {
        // Paging runs through the detail presenter, which knows the question id.
        return mPresenter.loadAnswers(pageSize, page, pageOffset);
      }
    };
    return mListPresenter;
  }

  private void setToolBarTitleVisible(int visible) {
    myToolBarQuestionDetail.getTitleTextView().setVisibility(visible);
  }

  @Override public void showNoAuthorityDialog() {
    mMyDialogHelper.showCenterDialog(getString(R.string.you_want_to_commit_content),
        getString(R.string.only_less_user_had_authority), getString(R.string.how_to_answer_question),
        new View.OnClickListener() {
          @Override @Instrumented public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // answer that explains how to answer questions
            AnswerDetailActivity.start(getActivity(), 11L);
          }
        }, getString(R.string.know), null);
  }

  @Override public void showQuestionFollowDialog() {
    mMyDialogHelper.showCenterDialog(getString(R.string.follow_question_tip_title),
        getString(R.string.new_answer_notify), null, null, getString(R.string.know), null);
  }

  @Override public void showPublishAnswer(long questionId, String questionTitle) {
    PublishAnswerActivity.start(getActivity(), questionId, questionTitle);
  }

  @Override public void showEditAnswer(long answerId) {
    EditAnswerActivity.start(getActivity(), answerId);
  }

  @Override public void showShareDialog(Question question) {
    setShareData(question);
    // One dialog is created lazily and reused on every later share.
    if (mNewShareDialog == null) {
      mNewShareDialog = new ShareDialog(mActivity);
    }
    mNewShareDialog.showQuestion(mQuestionParam);
  }

  @Override public void finish() {
    getActivity().finish();
  }

  @Override public void setPresenter(QuestionDetailContract.QuestionDetailPresenter  presenter) {
    mPresenter = presenter;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Stops the presenter with the view, since the presenter outlives neither.
    mPresenter.onStop();
  }

  @Override public void onResume() {
    super.onResume();
    // Paired with onPageEnd in onPause, so each visible period is tracked once.
    UmengTracker.getInstance().onPageStart(UMENG_PAGE_NAME_QUESTION_DETAIL);
  }

  @Override public void onPause() {
    super.onPause();
    UmengTracker.getInstance().onPageEnd(UMENG_PAGE_NAME_QUESTION_DETAIL);
  }

  /* 管理者回调 */
  @Override public void refresh() {
    // Refresh, load-more and can-load-more requests from the delegate are forwarded to the
    // presenter unchanged.
    mPresenter.refresh();
  }

  @Override public void loadMore() {
    mPresenter.loadMore();
  }

  @Override public boolean canLoadMore() {
    return mPresenter.canLoadMore();
  }

  /* 问题详情回调 */
  @Override public void autoRefresh() {
    myRecyclerViewQuestionDetail.abortRefresh();
  }

  @Override public void setFooterViewState(int state) {
    mRefreshLoadMoreDelegate.setFooterState(state);
  }

  @Override public void setListViewState(int state) {
    mRefreshLoadMoreDelegate.setListState(state);
  }

  @Override public void completeRefresh() {
    mRefreshLoadMoreDelegate.finishLoading();
  }

  @Override public void setQuestionDetail(Question question) {
    tvQuestionHeaderTitle.setText(question.title);
    myToolBarQuestionDetail.setTitleText(question.title);
    // The toolbar gets the title now but keeps it hidden until the scroll listener reveals it.
    setToolBarTitleVisible(View.INVISIBLE);

    List<Detail>  contentList = question.details;
    if (contentList != null && !contentList.isEmpty()) {
      // If any detail has images, the collapsed text always shows its expand link, so the images
      // can be reached through the full list.
      for (Detail detail : contentList) {
        if (detail.images != null && !detail.images.isEmpty()) {
          tvQuestionHeaderContent.setAlwaysShowCollapsedText(true);
          break;
        }
      }

      tvQuestionHeaderContent.setText(Detail.getDetailListContent(contentList));
      tvQuestionHeaderContent.setVisibility(View.VISIBLE);
      rlQuestionHeaderContent.setVisibility(View.VISIBLE);
    } else {
      tvQuestionHeaderContent.setVisibility(View.GONE);
      rlQuestionHeaderContent.setVisibility(View.GONE);
    }
    // Each bind starts collapsed, even after the full list was opened.
    myRecyclerViewQuestionHeader.setVisibility(View.GONE);

    List<DetailItemModel>  dataList = DetailItemModel.transformToDetailItemModel(question.details);
    mQuestionDetailAdapter.setItems(dataList);
    setFollowUserData(question);

    mFollowPresenter.followQuestion(question.followId, question.id);
    // A positive count shows the formatted number; zero or less shows the no-answer text.
    tvQuestionHeaderAnswerCount.setText(question.answerCount > 0 ? getString(R.string.answer_count,
        NumberUtils.formatCount(question.answerCount)) : getString(R.string.no_answer));

    showAnswerPublishState(question);

    // The empty view's text and image depend on status: a normal question invites answers, and any
    // other status shows the closed notice.
    if (question.status == Question.STATUS_QUESTION_NORMAL) {
      tvQuestionEmptyTip.setText(getString(R.string.no_answer_tip));
      ivQuestionEmpty.setImageResource(R.mipmap.bg_no_answer);
    } else {
      tvQuestionEmptyTip.setText(getString(R.string.question_close_tip));
      ivQuestionEmpty.setImageResource(R.mipmap.bg_question_close);
    }
  }

  @Override public void showAnswerPublishState(Question question) {
    if (question.status == Question.STATUS_QUESTION_NORMAL) {
      Drawable  leftDrawable = AppCompatResources.getDrawable(getActivity(), R.mipmap.ic_answer);
      // setCompoundDrawables draws nothing without bounds, so they are set to the icon's own size.
      leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
      tvQuestionHeaderAnswer.setCompoundDrawables(leftDrawable, null, null, null);
      // A positive answerId means the user has already answered, so the button offers editing
      // instead of answering.
      tvQuestionHeaderAnswer.setText(
          question.answerId > 0 ? getString(R.string.edit_answer) : getString(R.string.i_want_answer));
      tvQuestionHeaderAnswer.setEnabled(true);

      tvQuestionHeaderAnswer.setVisibility(View.VISIBLE);
    } else {
      // A question that is not normal keeps the button visible but disabled and without an icon.
      tvQuestionHeaderAnswer.setCompoundDrawables(null, null, null, null);
      tvQuestionHeaderAnswer.setText(getString(R.string.question_close));
      tvQuestionHeaderAnswer.setEnabled(false);
      tvQuestionHeaderAnswer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 设置分享文本
   */
  private void setShareData(Question question) {
    mQuestionParam.setQuestion(question);
  }

  @Override public void showToast(String msg) {
    ToastUtils.showToast(msg);
  }

  @Override public void setFollowUserData(Question question) {
    // A null or empty avatar list hides the whole avatar row, including the follower count.
    if (question.interactionAvatarUrls == null || question.interactionAvatarUrls.isEmpty()) {
      flAvatarCount.setVisibility(View.GONE);
    } else {
      flAvatarCount.setVisibility(View.VISIBLE);
      flAvatarCount.setImages(question.interactionAvatarUrls, mImageLoader);

      // The count appears only above five followers: 6 shows it, 5 hides it.
      if (question.followCount > 5) {
        tvQuestionHeaderUserCount.setVisibility(View.VISIBLE);
        tvQuestionHeaderUserCount.setText(
            getString(R.string.question_follow_count, NumberUtils.formatCount(question.followCount)));
      } else {
        tvQuestionHeaderUserCount.setVisibility(View.GONE);
      }
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 101 returning RESULT_OK triggers a reload; other results are ignored here.
    if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
      mPresenter.refresh();
    }
  }
}
