/*
 * Shows one comment in context by reading a Comment and an entry type from the launching Intent,
 * optionally adding a header that names what was commented on, then starting both the target's
 * detail request and the comment-thread request. The commentableType string drives every branch:
 * Tutorial and Good use a flat adapter filled newest first, while other types seed a child adapter
 * with the comment and load its tree oldest first. Both static starters launch it from the
 * application context. Each callback object is handed this activity, and appendComments,
 * setComments and showError are the package-visible methods that update the list and the progress
 * state.
 */
package cn.talrolor.meiya.posts.v;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.EmojiconTextView;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.m.Notification;
import cn.talrolor.meiya.main.p.CommentsProcess;
import cn.talrolor.meiya.main.p.TutorialDetailProcess;
import cn.talrolor.meiya.posts.CommentDetailAdapter;
import cn.talrolor.meiya.posts.CommentDetailChildAdapter;
import cn.talrolor.meiya.posts.m.PostsCommentsRequest;
import cn.talrolor.meiya.posts.p.GoodProcess;
import cn.talrolor.meiya.posts.p.PostsInfoProcess;
import cn.talrolor.meiya.trial.TrialsProcess;

import com.evvarel.meiya.R;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.utils.StringUtils;

import java.util.List;

/**
 * 评论详情的页面，
 * 每进入此Activity都是重新请求数据。
 * 可以加载的数据包括：tutorial，trial，post，good
 */
public class CommentDetailActivity extends BaseActivity {

	/**
	 * Read from the COMMENTDETAIL_COMMENT extra; if it is null, setupAdapter, loadDetail and
	 * loadComments all do nothing.
	 */
	Comment comment;

	private MyListView listView;

	private CommentDetailAdapter adapter;

	EmojiconTextView titleText;

	ImageView tagImage;

	private ImageView tagSmallImage;

	/**
	 * Entry type set by the starters, TUTORIAL or NOTIFICATIONS; only NOTIFICATIONS adds the
	 * header.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_detail);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 从评论
	 */
	public static void startFromComment(Comment comment) {
		Intent intent = new Intent(APP.getInstance(), CommentDetailActivity.class);
		// Starting an activity from the application context, not an activity, requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("COMMENTDETAIL_COMMENT", comment);
		intent.putExtra("COMMENTDETAIL_TYPE", "TUTORIAL");
		APP.getInstance().startActivity(intent);
	}

	/**
	 * 从消息列表跳转到评论详情
	 */
	public static void startFromNotification(Notification notification) {
		// toComment can return null, which initData then reads back as a null comment.
		Comment comment = toComment(notification);
		Intent intent = new Intent(APP.getInstance(), CommentDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("COMMENTDETAIL_COMMENT", comment);
		intent.putExtra("COMMENTDETAIL_TYPE", "NOTIFICATIONS");
		APP.getInstance().startActivity(intent);
	}

	/**
	 * Returns null for a null notification, an empty Comment when there is no notificationable or
	 * contextableType, and copies the notificationable comment's fields only when isComment
	 * accepts it, using the notification's sender as the user.
	 */
	private static Comment toComment(Notification notification) {
		Comment commentNew = null;
		if (notification != null) {
			commentNew = new Comment();
			if (notification.getNotificationable() != null) {
				if (!StringUtils.isEmpty(notification.contextableType)) {
					if (notification.contextableType.equals("Comment")) {
						// The cast relies on a contextableType of "Comment" meaning getContextable
						// holds a Comment.
						commentNew.replyToComment = (Comment) notification.getContextable();
					}
					if (notification.isComment(notification.notificationable)) {
						Comment comment = (Comment)notification.getNotificationable();
						commentNew.id = comment.id;
						commentNew.commentableId = comment.commentableId;
						commentNew.commentableType = comment.commentableType;
						commentNew.user = notification.sender;
						commentNew.parentId = comment.parentId;
						commentNew.content = comment.content;
						commentNew.createdTime = comment.createdTime;
						commentNew.replyToCommentId = comment.replyToCommentId;
					}
				}
			}
		}
		return commentNew;
	}

	@Override
	protected final void initViews() {
		getTitleBar().setTitleText(R.string.title_comment_detail);
		getTitleBar().showBackButton();

		listView = (MyListView)findViewById(R.id.lvList);
		CommentRefreshHeader normalHeaderView = new CommentRefreshHeader(this);
		// The same header object is both the drawn view and a UI handler, so it follows the
		// pull-to-refresh state.
		listView.getPtrLayout().setHeaderView(normalHeaderView);
		listView.getPtrLayout().addPtrUIHandler(normalHeaderView);
	}

	@Override
	protected final void initData() {
		type = "";
		Intent i = getIntent();
		if (i != null) {
			comment = (Comment) i.getSerializableExtra("COMMENTDETAIL_COMMENT");
			type = i.getStringExtra("COMMENTDETAIL_TYPE");
		}

		// addHeader runs before setupAdapter because ListView on older Android versions accepts
		// header views only before an adapter is set.
		if (!TextUtils.isEmpty(type) && type.equals("NOTIFICATIONS")) {
			addHeader();
		}

		setupAdapter();

		loadDetail();
		loadComments();
	}

	/**
	 * 是否有commentableType
	 */
	private boolean hasCommentableType(){
		// Dereferences comment, so callers must check it for null first; any non-empty type
		// counts, known or not.
		return StringUtils.isEmpty(comment.commentableType) ? false : true;
	}

	private void setupAdapter() {

		if (comment != null) {
			// 为Tutorial, Good进入的，走Tutorial路径.
			if (hasCommentableType() && (comment.commentableType.equals("Tutorial")
					|| comment.commentableType.equals("Good"))) {
				adapter = new CommentDetailAdapter(getBaseContext());
			} else {
				adapter = new CommentDetailChildAdapter(this);
				adapter.add(comment);
				adapter.notifyDataSetChanged();
			}

			listView.setAdapter(adapter);
		}
	}

	private void addHeader() {
		View header = getLayoutInflater().inflate(R.layout.layout_comment_detail_header, null);
		tagImage = (ImageView) header.findViewById(R.id.ivTag);
		tagSmallImage = (ImageView) header.findViewById(R.id.ivTagSmall);
		titleText = (EmojiconTextView) header.findViewById(R.id.tvTitle);
		TextView detailText = (TextView) header.findViewById(R.id.tvOpenDetail);
		bindHeader(tagImage, tagSmallImage, detailText);

		// A tap anywhere on the header goes to HeaderClickListener.
		header.setOnClickListener(new HeaderClickListener(this));
		listView.getListView().addHeaderView(header);
	}

	/**
	 * Example: a Good shows the large tag with a default image, and the link reads text_look +
	 * text_good + text_detail; Post, Trial, a missing type or an unknown one all get the small
	 * post icon, and only Trial swaps in text_trial.
	 */
	private void bindHeader(ImageView tagImage, ImageView tagSmallImage, TextView detailText) {
		boolean hasType = false;
		StringBuffer sb = new StringBuffer();
		sb.append(getResources().getString(R.string.text_look));
		if (comment != null && hasCommentableType()) {
			hasType = true;
		}

		if (hasType && comment.commentableType.equals("Tutorial")) {
			showTag(false);
			tagSmallImage.setImageResource(R.drawable.ic_msg_tutorial);
			sb.append(getResources().getString(R.string.text_tutorial));
		} else if (hasType && comment.commentableType.equals("Good")) {
			showTag(true);
			tagImage.setImageResource(R.drawable.ic_default_s);
			sb.append(getResources().getString(R.string.text_good));
		} else {
			showTag(false);
			tagSmallImage.setImageResource(R.drawable.ic_msg_post);
			if (hasType && comment.commentableType.equals("Trial")) {
				sb.append(getResources().getString(R.string.text_trial));
			} else {
				sb.append(getResources().getString(R.string.text_post));
			}
		}
		sb.append(getResources().getString(R.string.text_detail));
		detailText.setText(sb.toString());
	}

	private void showTag(boolean isShowMein){
		// Afterwards exactly one of the two tag views is visible: true shows the large one, false
		// the small one.
		if (isShowMein) {
			tagImage.setVisibility(View.VISIBLE);
			tagSmallImage.setVisibility(View.GONE);
		} else {
			tagImage.setVisibility(View.GONE);
			tagSmallImage.setVisibility(View.VISIBLE);
		}
	}

	private void loadDetail() {
		// Any type other than these four, or none, loads no detail.
		if (comment != null) {
			if (hasCommentableType() && comment.commentableType.equals("Tutorial")) {
				loadTutorial();
			} else if (hasCommentableType() && comment.commentableType.equals("Post")) {
				loadPost();
			} else if (hasCommentableType() && comment.commentableType.equals("Trial")) {
				loadTrial();
			} else if (hasCommentableType() && comment.commentableType.equals("Good")) {
				loadGood();
			}
		}
	}

	// 评论列表
	private void loadComments() {
		// mainParentRequest unboxes parentId and id, so a comment missing either loads no thread.
		if (comment == null || comment.parentId == null || comment.id == null) {
			return;
		}
		// Tutorial and Good get the flattened list newest first with upstairs comments; every
		// other type gets the tree oldest first.
		if (hasCommentableType() && (comment.commentableType.equals("Tutorial")
				|| comment.commentableType.equals("Good"))) {
			loadFlattenComments();
		} else {
			loadTreeComments();
		}
	}

	private void loadFlattenComments() {
		// parentId and id go through intValue() (mainParentRequest), so both must be non-null.
		PostsCommentsRequest request = mainParentRequest("desc");
		request.flatten = 1;
		request.withUpstairs = 1;
		new CommentsProcess().loadComments(request, new FlattenCommentsCallback(this));
	}

	// 从Main parent comment开始加载评论树
	private void loadTreeComments() {
		new CommentsProcess().loadComments(mainParentRequest("asc"), new TreeCommentsCallback(this));
	}

	/**
	 * Comments of the thread that holds this comment, from its main parent on.
	 */
	private PostsCommentsRequest mainParentRequest(String order) {
		PostsCommentsRequest request = new PostsCommentsRequest();
		// The target id goes out as text; parentId and the comment's own id go out as ints, the
		// latter as mainCommentId.
		request.commentableId = String.valueOf(comment.commentableId);
		request.commentableType = comment.commentableType;
		request.parentId = comment.parentId.intValue();
		request.mainCommentId = comment.id.intValue();
		request.order = order;
		return request;
	}

	void appendComments(Object obj) {
		// The cast is unchecked; a null or empty list leaves the adapter as it is, but progress is
		// hidden either way.
		List<Comment> comments = (List<Comment>) obj;
		if (comments != null && comments.size() > 0) {
			adapter.addAll(comments);
			adapter.notifyDataSetChanged();
		}

		showProgress(false);
	}

	// 只加载最新的这个parent，和这个parent后回复的所有平面comments，并加到后面
	void setComments(Object obj) {
		List<Comment> comments = (List<Comment>) obj;
		if (comments != null && comments.size() > 0) {
			// Replaces everything shown, the comment seeded in setupAdapter included, with just
			// the first result; the other entries are dropped.
			adapter.clear();
			adapter.add(comments.get(0));
			adapter.notifyDataSetChanged();

			// 如果newest comment有children，children顺序追加一下
			if (comments.get(0).children != null) {
				appendComments(comments.get(0).children);
			}
		}
	}

	final void showError(String message) {
		// Ends the loading state before the toast so a failed request does not leave the indicator
		// showing.
		showProgress(false);
		ToastUtil.showToast(message);
	}

	private void loadTutorial() {
		// The target id is passed as a string here and in loadPost and loadTrial, but as an int in
		// loadGood.
		new TutorialDetailProcess().requestTutorialDetail(String.valueOf(comment.commentableId),
				new TutorialDetailCallback(this));
	}

	private void loadPost() {
		new PostsInfoProcess().refreshPostDetail(String.valueOf(comment.commentableId),
				new PostDetailCallback(this));
	}

	private void loadTrial() {
		new TrialsProcess().requestTrial(String.valueOf(comment.commentableId),
				new TrialDetailCallback(this));
	}

	private void loadGood() {
		// commentableId must be non-null.
		new GoodProcess().loadGood(comment.commentableId.intValue(), new GoodDetailCallback(this));
	}
}
