/*
 * Handles taps on rows of the reply list. The user must be logged in. The list position is shifted
 * past any header rows, and taps outside the adapter range or on items with no user are dropped.
 * Tapping one's own reply opens the delete dialog. Tapping anyone else's starts a reply to that
 * reply.
 */
package com.evvarel.meiya.ui.post.more;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Comment;

/**
 *  我的评论的ListView的Item点击
 */
class MoreReplyItemClickListener implements AdapterView.OnItemClickListener {
	final MoreReplyPresenter presenter;
	
	MoreReplyItemClickListener(MoreReplyPresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
		// The analytics hook is called first, before any early return.
		VdsAgent.onItemClick(this, adapterView, itemView, position, id);
		if (!UserManager.getInstance().checkLogin(presenter.activity)) {
			return;
		}
		// The raw list position, headers included, is kept for scrolling.
		int pos = position;
		int headerViewsCount = presenter.lvComments.getListView().getHeaderViewsCount();
		// Converts to an adapter index. Example: with 1 header row, list position 1 becomes
		// adapter index 0.
		position -= headerViewsCount;

		// Rejects header taps (negative index) and footer taps (index at or past the adapter's
		// count).
		if (position < 0 || position > presenter.commentAdapter.getCount() - 1) {
			return;
		}
		Comment data = presenter.commentAdapter.getItem(position);
		if (data == null || data.user == null) { // Item的数据或用户为空时不处理
			return;
		}
		/*
		再点击其它评论的时候，会自动进入到回复状态，显示出输入框
		 */
		presenter.showCommentBox();
		// 如果点击的是自己的评论
		if (data.userId == UserManager.getInstance().getUserId()) {
			// The box was just shown by showCommentBox, so for an own comment it ends up hidden
			// again.
			presenter.showDeleteDialog(data);
			// 如果正在回复其它人，则点击自己的评论要先隐藏底部回复框
			presenter.hideCommentBox();
		} else {
			// Gets the raw list position, not the adapter index.
			presenter.replyToComment(itemView, pos, data);
		}
	}
}
