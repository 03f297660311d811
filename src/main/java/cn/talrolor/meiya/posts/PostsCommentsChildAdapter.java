/*
 * Renders a parent comment's child replies as one line of HTML each: the author name, an optional
 * replied-to name, the content and a relative time. Each name and the content are HTML-escaped and
 * colored. The clickable flag chooses between two layouts, and it only takes effect for rows
 * inflated after it is set. Clickable rows forward touches to the ReplyCallback's onDismiss.
 */
package cn.talrolor.meiya.posts;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.widget.EmojiconTextView;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.v.ReplyCallback;

public class PostsCommentsChildAdapter extends CommonAdapter<Comment> implements View.OnTouchListener {

	private Context context;
	public Comment parentComment;
	private boolean clickable = false;
	/**
	 * Only the two-argument constructor sets this; onTouch uses it, and rows forward touches only
	 * when clickable is true.
	 */
	ReplyCallback replyCallback;

	public PostsCommentsChildAdapter(Context context) {
		super(context);
		this.context = context;
	}
	
	public PostsCommentsChildAdapter(Context context, ReplyCallback replyCallback) {
		super(context);
		this.context = context;
		this.replyCallback = replyCallback;
	}
	
	public void setParentComment(Comment parentComment) {
		this.parentComment = parentComment;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// The layout is chosen only when a row is inflated; a recycled view keeps its earlier
		// layout even if clickable has since changed.
		if (view == null) {
			if(!clickable) {
				view = LayoutInflater.from(context).inflate(2130903149, parent, false);
			} else {
				view = LayoutInflater.from(context).inflate(2130903150, parent, false);
			}
		}
		EmojiconTextView contentView = (EmojiconTextView) view.findViewById(2131493105);
		StringBuilder contentBuilder = new StringBuilder();
		Comment comment = getItem(position);
		if (comment != null) {
			// createdTime is in seconds, so it is multiplied by 1000 for the formatter.
			String time = "<font color='#999999'>" + DateTimeUtil.formatRelativeTime(comment.createdTime * 1000L) + "</font>";
			if(comment.user != null){
				contentBuilder.append("<font color='#999999'>" + escapeHtml(comment.user.username));
			}else{
				// A missing user shows "账号已删除" ("account deleted") in place of the name.
				contentBuilder.append("账号已删除");
			}
			
			// name the replied-to user only when the reply is not to the parent comment
			if (comment.replyToUser != null) {
				// Both ids are compared as strings, which works whatever their numeric types are;
				// a reply to the parent itself just gets ": ".
				if (parentComment != null && !("" + comment.replyToCommentId).equals("" + parentComment.id)) {
					contentBuilder.append(" 回复 " + escapeHtml(comment.replyToUser.username) + ": ");
				} else {
					contentBuilder.append(": ");
				}
			} else {
				contentBuilder.append(": ");
			}
			contentBuilder.append("</font>");
			contentBuilder.append("<font color='#666666'>" + escapeHtml(comment.content) + "</font>");
			contentBuilder.append("  " + time);
			contentView.setText(Html.fromHtml(contentBuilder.toString()));
		}
		if(clickable) {
			view.setOnTouchListener(this);
		}
		return view;
	}
	
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	private static String escapeHtml(String text) {
		// String.valueOf turns null into the text "null" before encoding, so a missing name or
		// content prints instead of throwing.
		return TextUtils.htmlEncode(String.valueOf(text));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		replyCallback.onDismiss();
		// Returning false lets the row's own click handling continue.
		return false;
	}
}
