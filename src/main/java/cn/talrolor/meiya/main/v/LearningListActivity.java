/*
 * Shows the learning-effect copies of one tutorial, whose id comes from the intent, in a
 * pull-to-refresh list, and lets the user comment on copies, reply to comments, delete their own
 * comments and delete copies. Requests go out through process objects, and the results come back
 * as EventBus events that the onEventMainThread overloads dispatch by type or code. The isRefresh
 * and page fields decide whether a result replaces the list or is appended to it. position,
 * commentTarget and replyTarget are set when the input opens and are read when the add-comment
 * result arrives. pendingDeleteComment and pendingDeletePosition are set when a delete is
 * confirmed and are read when its result arrives. Opening the upload screen, commenting, replying
 * and deleting a comment each check login first and show a LoginDialog if the user is not logged
 * in.
 */
package cn.talrolor.meiya.main.v;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.DialogUtil;
import cn.talrolor.meiya.aa.widget.EmojInputLayout;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.m.Copy;
import cn.talrolor.meiya.common.m.CopyRequest;
import cn.talrolor.meiya.common.v.DeleteDialog;
import cn.talrolor.meiya.main.LearningListAdapter;
import cn.talrolor.meiya.main.p.LearningDetailProcess;
import cn.talrolor.meiya.main.p.TutorialDetailProcess;
import cn.talrolor.meiya.posts.m.AddCommentResponse;
import cn.talrolor.meiya.posts.m.AddCommentsRequest;
import cn.talrolor.meiya.posts.p.PostsInfoProcess;
import cn.talrolor.meiya.user.account.LoginDialog;

import de.greenrobot.event.EventBus;

import in.syvatia.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LearningListActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, EmojInputLayout.OnInputChangeListener,
		LearningListAdapter.OnClickCommentListener,
		PullToRefreshBase.OnPullEventListener<ListView>,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/** 列表刷新控件, 学习效果列表 */
	private MyPullToRefreshListView refreshList;
	/**
	 * Backs refreshList; its item index is the position passed to the comment callbacks and later
	 * used to find the copy to update.
	 */
	private LearningListAdapter adapter;
	/** 当前教程id */
	private String tutorialId;
	/** 学习效果列表 */
	private List<Copy> copies;
	/** 获取网络数据帮助类 */
	private TutorialDetailProcess tutorialProcess;

	/** 评论栏 */
	private ViewGroup commentBar;
	/** 输入框 */
	private EmojInputLayout inputLayout;
	/** 评论列表 专用评论--回复指定用户*/
	private Comment replyTarget;
	/** 评论列表 修改评论目标--回复指定的学习效果*/
	private Copy commentTarget;
	/** 评论列表 更新评论时保存用 */
	private int position;

	/** 是否是刷新(而不是分页加载更多) */
	private boolean isRefresh = true;
	/** 当前页 */
	private int page = 1;
	
	/**
	 * Holds the most recent copy-delete dialog; its click listener reads this field to dismiss it.
	 */
	private Dialog deleteDialog;
	/**
	 * Copies passed in with the intent; only ever cleared after a successful copy delete.
	 */
	private List<Copy> initialCopies;
	/**
	 * Text of the comment being submitted, kept so the success handler can build the local
	 * Comment; reset to empty after a successful add.
	 */
	private String pendingComment = "";
	private EventBus eventBus;
	/**
	 * The comment confirmed for deletion; the delete success handler removes it from its copy with
	 * List.remove, which matches by equals.
	 */
	private Comment pendingDeleteComment;
	/**
	 * Adapter index of the copy owning pendingDeleteComment, captured when the delete is
	 * confirmed.
	 */
	private int pendingDeletePosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registration comes first so the onEventMainThread handlers receive process results;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		eventBus = EventBus.getDefault();
		readIntentId();
		setContentView(R.layout.activity_talrolor_learning_list);
		initialCopies = (List<Copy>) getIntent().getSerializableExtra(
				"extra_tutorial_copy");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		commentBar = (ViewGroup) findViewById(R.id.comment_input_holder);
		inputLayout = (EmojInputLayout) findViewById(R.id.comment_input);
		refreshList = (MyPullToRefreshListView) findViewById(R.id.learning_effect_list);
		commentBar.setOnClickListener(this);
		inputLayout.setInputChangeListener(this);
		inputLayout.setTakePhotoVisible(false);
		refreshList.setOnRefreshListener(this);
		refreshList.setOnPullEventListener(this);
		refreshList.getLoadingLayoutProxy().setPullLabel("");
		refreshList.getLoadingLayoutProxy().setRefreshingLabel("");
		refreshList.getLoadingLayoutProxy().setReleaseLabel("");
		refreshList.clearLabels();
		refreshList.addOnScrollListener(this);
	}

	@Override
	protected void initData() {
		setTitleText(R.string.title_tutorial_detail);

		adapter = new LearningListAdapter(getBaseContext());
		adapter.setCommentListener(this);
		refreshList.setAdapter(adapter);

		tutorialProcess = new TutorialDetailProcess();

		requestTutorialDetail();
	}

	/**
	 * Type 3 carries the copy list; onRefreshComplete runs for every type, so the pull indicator
	 * stops even on events meant for other screens.
	 */
	public void onEventMainThread(final TutorialDetailProcess.SuccessEvent<?> event) {
		switch (event.type) {
		case 3:
			copies = (List<Copy>) event.data;
			showCopies();
			break;
		default:
			break;
		}
		refreshList.onRefreshComplete();
	}

	/**
	 * A type 3 failure shows the list's load error; other types only end the refresh state.
	 */
	public void onEventMainThread(final TutorialDetailProcess.FailEvent event) {
		switch (event.type) {
		case 3:
			refreshList.showLoadError();
			break;
		default:
			break;
		}
		refreshList.onRefreshComplete();
	}

	// -------get data-----------------------------------------------

	private void readIntentId() {
		tutorialId = getIntent().getStringExtra("extra_tutorial_id");
		if (TextUtil.isEmptyOrNull(tutorialId)) {
		}
	}

	/**
	 * The first load reads the cache; isRefresh starts true, so the result replaces the adapter
	 * items.
	 */
	private void requestTutorialDetail() {
		CopyRequest request = new CopyRequest();
		request.id = tutorialId;
		tutorialProcess.loadCopiesFromCache(request);
	}

	/**
	 * A null result becomes an empty list. A refresh replaces the items, while a next-page load
	 * appends them, and an empty next page also shows the no-more-data footer.
	 */
	private void showCopies() {
		if (copies == null) {
			copies = new ArrayList<Copy>();
		}
		if (isRefresh) {
			adapter.setItems(copies);
		} else {
			if (copies.isEmpty()) {
				refreshList.showNoMoreData();
			}
			adapter.addAll(copies);
		}
		refreshList.onRefreshComplete();
		adapter.notifyDataSetChanged();
	}

	// -------refresh---------------------------------------------

	private void refreshFirstPage() {
		isRefresh = true;
		page = 1;

		CopyRequest request = new CopyRequest();
		request.id = tutorialId;
		tutorialProcess.refreshCopies(request);
	}

	/**
	 * The page is incremented before the request and is never rolled back. The skip count is
	 * perPage * (page - 1), so with perPage 10 the second call sends skip 10.
	 */
	private void loadNextPage() {
		isRefresh = false;
		page++;

		CopyRequest request = new CopyRequest();
		request.id = tutorialId;
		request.skip = request.perPage * (page - 1);
		tutorialProcess.getCopies(request);
	}

	// ------- PullToRefreshListView -----------------------------------
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                            PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		setPullLabels(refreshView, direction);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadNextPage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_input_holder:
			openUploadActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onInputChanged(String contet) {
		if (AppHelper.isLoggedIn()) {
			pendingComment = contet;
			sendComment(contet);
		} else {
			new LoginDialog(this).show();
		}
	}

	/**
	 * The progress dialog appears only when a request was built, so without a comment target
	 * nothing is sent and nothing is shown.
	 */
	private void sendComment(String content) {
		AddCommentsRequest request = buildCommentRequest(content);
		if (request != null) {
			new PostsInfoProcess().addComment(request);
			showProgressDialog("正在提交");
		}
	}

	/**
	 * Returns null when no copy is targeted. A plain comment sends zero for parentId,
	 * replyToUserId and replyToCommentId; a reply copies them from replyTarget. For example, a
	 * copy with id 42 gives commentableId "42" and commentableType "Copy".
	 */
	private AddCommentsRequest buildCommentRequest(String content) {
		AddCommentsRequest request = new AddCommentsRequest();
		if (commentTarget == null) {
			request = null;
		} else {
			request.commentableId = commentTarget.id + "";
			request.commentableType = "Copy";
			request.content = content;
			if (replyTarget == null) {
				request.parentId = 0;
				request.replyToUserId = 0;
				request.replyToCommentId = 0;
			} else {
				request.parentId = replyTarget.parentId;
				request.replyToUserId = replyTarget.userId;
				request.replyToCommentId = replyTarget.id;
			}
		}
		return request;
	}

	private void openUploadActivity() {
		if (AppHelper.isLoggedIn()) {

			UploadLearningEffectActivity.start(this, tutorialId);

		} else {
			new LoginDialog(this).show();
		}
	}

	@Override
	public void onCommentClick(final int position, final View cv, final Copy copy, final Comment comment) {
		if (!AppHelper.isLoggedIn()) {
			new LoginDialog(this).show();
		} else {
			// false hides the comment bar, shows the input and raises the keyboard after a delay.
			setInputVisible(false);
			this.position = position;
			commentTarget = copy;
			replyTarget = comment;
			if (comment == null || comment.user == null) {
				inputLayout.setInputHint("");
			} else {
				inputLayout.setInputHint("回复 " + comment.user.username);
			}
			inputLayout.requestFocus();
		}
	}

	@Override
	public void onSelfCommentClick(int position, View v, final Copy copy, final Comment comment) {
		if (!AppHelper.isLoggedIn()) {
			new LoginDialog(this).show();
		} else {
			this.position = position;
			commentTarget = copy;
			replyTarget = comment;

			final String commentId = comment.id + "";
			final int deletePosition = position;
            final DeleteDialog dialog = new DeleteDialog(this);
			Button delete = (Button) dialog.findViewById(R.id.delete_comment);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					pendingDeleteComment = comment;
					pendingDeletePosition = deletePosition;
					deleteComment(commentId);
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onCommentButtonClick(int position, Copy copy) {
		if (!AppHelper.isLoggedIn()) {
			new LoginDialog(this).show();
		} else {
			setInputVisible(false);
			this.position = position;
			commentTarget = copy;
			replyTarget = null;
			if (commentTarget == null || commentTarget.user == null) {
				inputLayout.setInputHint("");
			} else {
				inputLayout.setInputHint("回复 " + commentTarget.user.username);
			}
			inputLayout.requestFocus();
		}
	}

	private void deleteComment(String commentId) {
		showProgressDialog("正在删除");
		new PostsInfoProcess().deleteComment(commentId);
	}

	/**
	 * Code 5 is the add-comment result, since the success branch reads an AddCommentResponse, and
	 * code 6 is the delete result; the progress dialog closes for any code.
	 */
	public void onEventMainThread(final PostsInfoProcess.FailEvent event) {
		switch (event.code) {
		case 5:
			ToastUtil.showToastNow(event.message);
			break;
		case 6:
			ToastUtil.showToastNow("删除评论失败");
			break;
		default:
			break;
		}
		hideProgressDialog();
	}

	@SuppressWarnings("unchecked")
	public void onEventMainThread(final PostsInfoProcess.SuccessEvent<?> event) {
		switch (event.code) {
		case 5:
			AddCommentResponse response = (AddCommentResponse) event.data;
			// A zero or missing id counts as failure. On success the comment is added locally
			// instead of reloading the list, so position must still point at the copy that was
			// commented on.
			if (response != null && response.id != 0) {
				Comment comment = new Comment();
				comment.id = response.id;
				comment.user = AppHelper.getUser();
				comment.content = pendingComment;
				// Falls back to the content echoed in the response's request when the stored text
				// is empty.
				if (TextUtils.isEmpty(comment.content)
						&& response.request != null) {
					comment.content = response.request.content;
				}
				comment.createdTime = System.currentTimeMillis();

				Copy copyHasNewCmt = adapter.getItem(position);
				copyHasNewCmt.comments.add(comment);

				adapter.notifyDataSetChanged();
				pendingComment = "";

				// Clearing the target means later input builds no request until a copy is chosen
				// again.
				commentTarget = null;

				inputLayout.setInputText("");
				inputLayout.hideKeyboard();

				ToastUtil.showToastNow("评论成功");
			} else {
				ToastUtil.showToastNow("评论失败");
			}
			break;
		case 6:
			// Any exception, such as a stale index, is only printed, and the success toast still
			// shows.
			try {
				Copy copyHasDeletedCmt = adapter.getItem(pendingDeletePosition);
				copyHasDeletedCmt.comments.remove(pendingDeleteComment);
				adapter.notifyDataSetChanged();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			ToastUtil.showToastNow("删除成功");
			break;
		default:
			break;
		}

		hideProgressDialog();
	}

	/**
	 * true shows the comment bar and hides the input and keyboard; false shows the input and
	 * raises the keyboard 300 ms later, posted through a Handler on the calling thread.
	 */
	private void setInputVisible(boolean visible) {
		commentBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		inputLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
		if (visible) {
			hideSoftInput();
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showSoftInput();
				}
			}, 300);
		}
	}

	public void hideSoftInput() {
		if (getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(inputLayout.getWindowToken(), 0);
		}
	}

	/**
	 * Uses the application's InputMethodManager. It returns without acting when no view has focus,
	 * the focused window has no token, or the manager is null or inactive.
	 */
	public void showSoftInput() {
		if (getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager) APP.getInstance()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder token = getCurrentFocus().getWindowToken();
			if (token == null || manager == null || !manager.isActive())
				return;
			manager.toggleSoftInputFromWindow(token,
					InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		setInputVisible(true);
		replyTarget = null;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * A successful upload reloads page 1 so the new copy appears.
	 */
	public void onEventMainThread(UploadLearningEffectActivity.UploadSuccessEvent event) {
		refreshFirstPage();
	}

	public void onEventMainThread(LearningListAdapter.ClickDeleteBtnEvent<Copy> e) {
		pendingDelete = e.data;
		showDeleteDialog(pendingDelete);
	}

	/**
	 * Copy awaiting deletion from the delete dialog; cleared once a delete succeeds.
	 */
	private Copy pendingDelete;
	private void showDeleteDialog(final Copy copy) {
		deleteDialog = new DialogUtil().createSimpleDialog(this,
				2131296285, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							// There is no break here, so confirming falls through and also
							// dismisses the dialog.
							case R.id.tv_tv_update:
								new LearningDetailProcess().removeCopy(copy.tutorialId,copy.id);
							case R.id.tv_cancel:
								deleteDialog.dismiss();
						}
					}
				});
		deleteDialog.show();
	}
	
	public void onEventMainThread(LearningDetailProcess.SuccessEvent event){
		// Type 3 carries a Boolean status. The list reloads from page 1 whether the delete
		// succeeded or not.
		if(event.type == 3){
			boolean status = (Boolean)event.data;
			if(status){
				ToastUtil.showToastNow("删除成功.");
				if(pendingDelete != null) {
				}
				pendingDelete = null;
				if (initialCopies != null) initialCopies.clear();
			}else{
				ToastUtil.showToastNow("删除失败,请重试.");
			}
			refreshFirstPage();
		}
	}
	
	public void onEventMainThread(LearningDetailProcess.FailEvent event){
		// A failure only shows a toast; pendingDelete stays set and the list is not reloaded.
		if(event.type == 3){
			ToastUtil.showToastNow("删除失败,请重试.");
		}
	}
}
