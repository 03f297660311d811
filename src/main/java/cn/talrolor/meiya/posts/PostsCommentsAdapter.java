/*
 * Feeds a list whose first row is a post header and whose other rows are that post's comments,
 * with two view types so header and comment rows are never recycled into each other. setPost must
 * be called before anything shows: until then getCount returns 0, and afterwards it returns the
 * comment count plus one, so a comment's index is its list position minus one. Comment rows are
 * filled by FullCommentViewHolder and then given click handlers that check login and hand comments
 * to the ReplyCallback. Every row, and each header image, also reports touches to the callback's
 * onDismiss without consuming them.
 */
package cn.talrolor.meiya.posts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.EmojiconTextView;
import cn.talrolor.meiya.aa.widget.LinearListView;
import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.aa.widget.UserNameTextView;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.common.m.PublishingStatus;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.common.v.ReplyCallback;
import cn.talrolor.meiya.image.loader.ImageManager;
import cn.talrolor.meiya.posts.v.CommentsMoreReplyActivity;
import cn.talrolor.meiya.posts.v.FullCommentViewHolder;
import cn.talrolor.meiya.user.account.LoginDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class PostsCommentsAdapter extends CommonAdapter<Comment> implements View.OnTouchListener {

	private Context context;
	private Post post;
	private DisplayImageOptions imageOptions;
	/**
	 * Receives reply, report and dismiss events from the rows; the handlers call it without a null
	 * check, so it has to be supplied.
	 */
	private ReplyCallback replyCallback;

	public PostsCommentsAdapter(Context context, ReplyCallback replyCallback) {
		super(context);
		this.imageOptions = ImageManager.createOptions(2130838530);
		this.context = context;
		this.replyCallback = replyCallback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FullCommentViewHolder holder = null;
		PostViewHolder viewHolder = null;
		if (convertView == null) {
			// Type 0 is only ever position 0, so a header row is inflated at most once for each
			// list view holding this adapter.
			if (getItemViewType(position) == 0) {
				viewHolder = new PostViewHolder();
				convertView = LayoutInflater.from(context).inflate(2130903188, null);
				viewHolder.avatarView = (UserAvatarImageView) convertView.findViewById(R.id.avatar);
				viewHolder.nameView = (UserNameTextView) convertView.findViewById(R.id.name);
				viewHolder.viewCountView = (TextView) convertView.findViewById(R.id.view_count);
				viewHolder.commentCountView = (TextView) convertView.findViewById(R.id.comment_count);
				viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
				viewHolder.titleView = (EmojiconTextView) convertView.findViewById(R.id.post_title);
				viewHolder.contentView = (EmojiconTextView) convertView.findViewById(R.id.post_content);
				viewHolder.imagesContainer = (LinearLayout) convertView.findViewById(R.id.post_images_container);
				viewHolder.deleteView = convertView.findViewById(R.id.delete);
				viewHolder.deletedTipView = convertView.findViewById(R.id.deleteTip);
				convertView.setTag(viewHolder);
			} else {
				if (getItemViewType(position) == 1) {
					holder = new FullCommentViewHolder(context);
					convertView = holder.createView();
					convertView.setTag(holder);
				}
			}
		} else {
			if (getItemViewType(position) == 0) {
				viewHolder = (PostViewHolder) convertView.getTag();
			} else {
				holder = (FullCommentViewHolder) convertView.getTag();
			}
		}
		
		// Set on every row, so any touch in the list triggers onDismiss before normal handling
		// continues.
		convertView.setOnTouchListener(this);

		if (getItemViewType(position) == 0) {
			bindPostHeader(viewHolder);
			// Asks for a new layout pass after the header's texts and image views have been
			// replaced.
			convertView.requestLayout();
		} else {
			// position 0 is the post header, comments start at 1
			final Comment comment = getItem(position - 1);
			// The post's author goes to the holder along with the comment.
			holder.bind(comment, post.user, imageOptions);
			bindCommentListeners(holder, comment, position);
		}
		return convertView;
	}
	
	private void bindCommentListeners(final FullCommentViewHolder holder, final Comment parentComment, final int position) {
		holder.moreReplies.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the full reply thread, passing the post id, this comment and the "Post"
				// type tag.
				CommentsMoreReplyActivity.start(context, post.id, parentComment, "Post");
			}
		});
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppHelper.isLoggedIn()) {
					replyCallback.onReply(parentComment);
				} else {
					new LoginDialog(APP.getInstance().getApplicationContext()).show();
				}
			}
		});
		holder.replyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppHelper.isLoggedIn()) {
					Comment comment = getItem(position - 1);
					InputMethodManager inputMethodMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					replyCallback.onReport(parentComment);
				} else {
					new LoginDialog(context).show();
				}
			}
		});
		// A tap on a child reply needs login; replies with no user do nothing.
		holder.childList.setOnItemClickListener(new LinearListView.OnItemClickListener() {
			@Override
			public void onItemClick(LinearListView parent, View view,	final int position, long id) {
				Comment comment = parentComment.children.get(position);
				if (AppHelper.isLoggedIn()) {
					if(comment.user != null){
						// Compares the reply's author id with the logged-in user's id parsed to
						// int: another user's reply toggles the soft keyboard and goes to
						// onReport, while the user's own reply goes to onReply.
						if(comment.userId != Integer.parseInt( AppHelper.getUserId())){
							InputMethodManager inputMethodMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputMethodMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							replyCallback.onReport(comment);
						}else{
							replyCallback.onReply(comment);
						}
						
					}
				} else {
					new LoginDialog(context).show();
				}
			}
		});
	}

	private void bindPostHeader(PostViewHolder viewHolder) {
		// With no post, the header keeps whatever it showed before.
		if (post == null) {
			return;
		}
		User user = post.user;
		// A post that is still publishing or that failed may have no author yet, so the logged-in
		// user is shown in its place.
		if (user == null && post.mPublishingStatus != PublishingStatus.SUCCESS) {
			user = AppHelper.getUser();
		}

		// Missing counts display as 0.
		int viewCount = post.viewCount == null ? 0 : post.viewCount;
		int commentCount = post.commentCount == null ? 0 : post.commentCount;
		viewHolder.viewCountView.setText("浏览 " + viewCount);
		viewHolder.commentCountView.setText("评论 " + commentCount);
		viewHolder.titleView.setText(post.title);
		viewHolder.contentView.setText(TextUtil.trimTrailingNewlines(post.content));
		// createdTime is in seconds; the string round trip parses it whatever its numeric type, so
		// 90 becomes 90000 ms.
		Long createdTime = Long.parseLong(""+post.createdTime)*1000L;
		
		// The delete view shows only when the header is the sole row (no comments), the post is
		// not deleted, and the footer flag is set.
		viewHolder.deleteView.setVisibility(getCount() == 1 && post.deletedTime == 0 && getShowFooter() ? View.VISIBLE : View.GONE);
		viewHolder.deletedTipView.setVisibility(post.deletedTime > 0 ? View.VISIBLE : View.GONE);
		// Only published posts show a relative time; pending or failed ones show "刚刚" ("just
		// now").
		if (post.mPublishingStatus == PublishingStatus.SUCCESS) {
			viewHolder.timeView.setText(DateTimeUtil.formatRelativeTime(createdTime));
		} else {
			viewHolder.timeView.setText("刚刚");
		}
		ArrayList<Image> images = post.images;
		ViewUtil.showImages(context, viewHolder.imagesContainer, images);
		int childCount = viewHolder.imagesContainer.getChildCount();
		// Each image child gets its own listener, because a child that handles the touch would
		// keep it from reaching the row's listener.
		for (int i = 0; i < childCount; i++) {
			View child = viewHolder.imagesContainer.getChildAt(i);
			child.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					replyCallback.onDismiss();
					return false;
				}
			});
		}
		
		viewHolder.avatarView.setUser(user);
		viewHolder.nameView.bindUserShowingBadge(user, false);
	}

	public void setPost(Post post) {
		this.post = post;
	}

	/**
	 * The type depends on position alone: the header is 0 and every comment is 1.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		if (post == null) {
			return 0;
		} else {
			// The extra 1 is the header row.
			return super.getCount() + 1; 
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		replyCallback.onDismiss();
		// Returning false leaves the touch unconsumed, so clicks and scrolling still work.
		return false;
	}
	
	/**
	 * Set by the caller; only the header's delete-view visibility reads it.
	 */
	boolean showFooter = false;

	public void setShowFooter(boolean show) {
		showFooter = show;
	}
	
	public boolean getShowFooter() {
		return showFooter;
	}

	private static class PostViewHolder {
		UserAvatarImageView avatarView;
		UserNameTextView nameView;
		TextView viewCountView;
		TextView commentCountView;
		TextView timeView;
		EmojiconTextView titleView;
		EmojiconTextView contentView;
		LinearLayout imagesContainer;
		View deleteView;
		View deletedTipView;
	}
}
