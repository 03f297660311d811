/*
 * Lists posts in one shared row layout, sorting each post into one of four view types. Pinned
 * posts come first, then posts with thumbnails, then posts with content, and the rest are type 0.
 * getView shows or hides avatar, status, content and thumbnail parts by type, and then bindPost
 * fills title, counts, label icon and author. Only thumbnail and content rows also get a publish
 * status. Thumbnails come from a field that getItemViewType sets, so classification must run for a
 * position before its thumbnails are bound.
 */
package cn.talrolor.meiya.posts;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.widget.EmojiconTextView;
import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.aa.widget.UserNameTextView;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.common.m.PublishingStatus;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.image.loader.ImageManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostsListAdapter extends CommonAdapter<Post> {

	private Context context;
	DisplayImageOptions defaultAvatarOptions = ImageManager.createOptions(2130838532);
	DisplayImageOptions thumbOptions = ImageManager.createOptions(2130838531);

	// thumbs of the post last classified by getItemViewType
	List<Image> thumbs = new ArrayList<Image>();

	public PostsListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public static class ViewHolder {
		EmojiconTextView titleView;
		UserAvatarImageView avatarView;
		UserNameTextView nameView;
		TextView statusView;
		TextView viewCountView;
		TextView commentCountView;
		EmojiconTextView contentView;
		ImageView labelIcon;
		LinearLayout thumbsContainer;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int  getItemViewType(int position){
		// The order matters: a pinned post with thumbnails is still type 1. Null content is not
		// equal to "", so a post with null content becomes type 3.
		Post post = getItem(position);
		if(post != null){
			if (isTop(post)) {
				return 1;
			} else if (post.thumbs != null && post.thumbs.size() != 0) {
				thumbs = post.thumbs;
				return 2;
			} else if (!"".equals(post.content)) {
				return 3;
			} else {
				return 0;
			}
		}
		return 0;
	}
	/**
	 * Empty or null labels hide the icon; the four known labels (pinned, featured, official, hot)
	 * each pick an image, and any other label leaves the icon visible with its current image.
	 */
	public void setLabelIcon(String label, final ImageView icon) {
		if ("".equals(label) || label == null) {
			icon.setVisibility(View.GONE);
		} else {
			icon.setVisibility(View.VISIBLE);
			if (label.equals("置顶")) {
				icon.setImageResource(2130838600);
			} else if (label.equals("精华")) {
				icon.setImageResource(2130838576);
			} else if (label.equals("官方")) {
				icon.setImageResource(2130838579);
			} else if (label.equals("热门")) {
				icon.setImageResource(2130838577);
			}
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(2130903184, null);
			holder.statusView = (TextView) convertView.findViewById(R.id.time);
			holder.titleView = (EmojiconTextView) convertView.findViewById(R.id.title);
			holder.avatarView = (UserAvatarImageView) convertView.findViewById(R.id.avatar);
			holder.viewCountView = (TextView) convertView.findViewById(R.id.view_count);
			holder.commentCountView = (TextView) convertView.findViewById(R.id.comment_count);
			holder.labelIcon = (ImageView)convertView.findViewById(R.id.label_icon);
			holder.nameView = (UserNameTextView) convertView.findViewById(R.id.name);
			holder.thumbsContainer = (LinearLayout) convertView.findViewById(R.id.thumbs_container);
			holder.contentView = (EmojiconTextView) convertView.findViewById(2131493351);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Post post = getItem(position);

		if(getItemViewType(position) == 1) {
			// Pinned rows keep only the title, name, counts and label icon.
			holder.avatarView.setVisibility(View.GONE);
			holder.thumbsContainer.setVisibility(View.GONE);
			holder.contentView.setVisibility(View.GONE);
			holder.thumbsContainer.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.GONE);
			bindPost(post,(ViewHolder)convertView.getTag(),1);
		} else if(getItemViewType(position) == 2) {
			holder.contentView.setVisibility(View.GONE);
			holder.avatarView.setVisibility(View.VISIBLE);
			holder.thumbsContainer.setVisibility(View.VISIBLE);
			holder.statusView.setVisibility(View.VISIBLE);
			bindPost(post,(ViewHolder)convertView.getTag(),2);
		} else {
			holder.thumbsContainer.setVisibility(View.GONE);
			holder.contentView.setVisibility(View.VISIBLE);
			holder.avatarView.setVisibility(View.VISIBLE);
			holder.statusView.setVisibility(View.VISIBLE);
			bindPost(post,(ViewHolder)convertView.getTag(),3);
		}
		return convertView;
	}


	// three thumbs per row, with the horizontal padding around them
	private int computeImageSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels - context.getResources().getDimensionPixelSize(2131230733) * 6;
		return width / 3;
	}
	public void bindPublishStatus(Post post,TextView statusView) {
		if (post.mPublishingStatus == PublishingStatus.PENDING) {
			statusView.setText("正在发布...");
		} else if (post.mPublishingStatus == PublishingStatus.FAIL) {
			statusView.setText(Html.fromHtml("<font color='red'>发布失败</font>"));
		} else {
			// touchTime is a string of seconds that may be fractional: "12.5" becomes 12500 ms.
			statusView.setText(DateTimeUtil.formatRelativeTime((long) (Double.parseDouble(post.touchTime) * 1000)));
		}
	}
	private void bindPost(final Post post, ViewHolder holder, int type) {
		holder.titleView.setText(post.title);
		holder.viewCountView.setText(post.viewCount == null ? "0" : "" + post.viewCount);
		holder.commentCountView.setText(post.commentCount == null ? "0" : "" + post.commentCount);
		setLabelIcon(post.label, holder.labelIcon);
		// With no author, a post that is not yet published shows the logged-in user, and a
		// published one shows a null user.
		User user = null;
		if (post.user != null) {
			user = post.user;
		} else {
			if (post.mPublishingStatus != PublishingStatus.SUCCESS) {
				user = AppHelper.getUser();
			}
		}
		holder.avatarView.setUser(user);
		holder.nameView.bindUserShowingBadge(user, false);
		// Type 1 and any other type bind nothing further.
		switch(type){
		case 3:
			bindPublishStatus(post,holder.statusView);
			holder.contentView.setText(post.content);
			break;
		case 2:
			bindPublishStatus(post,holder.statusView);
			bindThumbs(holder, post);
			break;
		default:
			break;
		}
	}

	public void bindThumbs(ViewHolder holder, Post post) {
		if (holder.thumbsContainer != null) {
			// Recycled rows still hold the previous post's thumbnails.
			holder.thumbsContainer.removeAllViews();
		}
		// Reads the thumbs field, not post.thumbs; getView calls getItemViewType for this same
		// position just before binding, so the field matches this post.
		int thumbsSize = thumbs.size();
		// A single params object is shared by every thumbnail, so all of them get the same square
		// size and right margin.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, context.getResources().getDimensionPixelSize(2131230799), 0);
		for (int i = 0; i < thumbsSize; i++) {
			ImageView imageView = new ImageView(context);
			int size = computeImageSize();
			layoutParams.height = computeImageSize();
			layoutParams.width = size;
			imageView.setLayoutParams(layoutParams);

			String url = thumbs.get(i).url;
			// Paths that do not start with "http" are treated as local files and turned into file
			// URIs.
			if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
				url = Uri.fromFile(new File(thumbs.get(i).url)).toString();
			}
			// Only the first three thumbnails are added, one row of the size computed above.
			if (i < 3) {
				ImageLoadManager.getInstance().displayThumbnail(url, imageView);

				holder.thumbsContainer.addView(imageView);
			}
		}
	}

	private boolean isTop(Post post) {
		boolean isTop = false;
		// A post counts as pinned when it has a positive priority or the "置顶" (pinned) label.
		if ((post.priority != null && post.priority > 0) ||
				"置顶".equals(post.label)) {
			isTop = true;
		}
		return isTop;
	}
}
