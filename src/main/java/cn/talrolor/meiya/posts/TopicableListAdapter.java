/*
 * Fills each row of a topics list with the Good held by a TopicableInfo item. getView inflates or
 * reuses a row, lets LikeManager apply its cached like state to that Good, then hands it to
 * ViewHolder.bind. bind writes the author, relative time, first-image thumbnail, text, like state
 * and comment count into the row and wires the like button to the adapter's one
 * OnTopicsItemListener. Clicks reach the caller only through that listener field, which is read
 * when each click fires, so it may be set before or after rows are bound.
 */
package cn.talrolor.meiya.posts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.aa.widget.EmojiconTextView;
import cn.talrolor.meiya.aa.widget.LikeButton;
import com.evvarel.meiya.view.SqureImageView;
import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.aa.widget.UserNameTextView;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.TopicableInfo;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.notifications.like.LikeManager;

public class TopicableListAdapter extends CommonAdapter<TopicableInfo> {


	public TopicableListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A fresh row gets its ViewHolder stored as the tag, and a recycled convertView already
		// carries one, so the findViewById lookups run once per inflated row.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_topics_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TopicableInfo info = getItem(position);

		// Runs before bind, so any change it makes to the Good is what bindLikeState reads below.
		LikeManager.getInstance().applyCachedLike(info.topicable);
		holder.bind(position, info.topicable);

		return convertView;
	}

	private OnTopicsItemListener listener;
	public void setOnTopicsItemListener(OnTopicsItemListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Each callback gets the row position and Good captured when that row was last bound.
	 */
	public static interface OnTopicsItemListener
	{
		public void onLike(final int position, final Good good);
		public void onUnlike(int position, Good good);
		public void onComment(int position, Good good);
	}


	class ViewHolder
	{
		private UserAvatarImageView avatarView;
		private UserNameTextView nameView;
		private TextView timeView;
		public SqureImageView photoView;
		public EmojiconTextView contentView;
		public LikeButton likeButton;
		public TextView commentCountView;

		public ViewHolder(View view)
		{
			view.findViewById(R.id.container_content);
			avatarView = (UserAvatarImageView) view.findViewById(R.id.item_avatar);
			nameView = (UserNameTextView) view.findViewById(R.id.item_user_name);
			timeView = (TextView) view.findViewById(R.id.item_timestamp);
			photoView = (SqureImageView) view.findViewById(R.id.item_thumbnail);
			contentView = (EmojiconTextView) view.findViewById(R.id.item_content);
			likeButton = (LikeButton) view.findViewById(R.id.btn_item_like);
			commentCountView = (TextView) view.findViewById(R.id.item_comment_count);
		}

		public void bind(final int position, final Good good)
		{
			if(good != null)
			{
				avatarView.setUser(good.user);
				nameView.bindUser(good.user);
				// createdTime() is multiplied by a long literal, so the product is a long; for
				// example 1500 becomes 1500000 before formatRelativeTime formats it.
				timeView.setText(DateTimeUtil.formatRelativeTime(good.createdTime()* 1000L));

				String imageUrl = "";
				// Only the first image is shown; with a null or empty list the empty string is
				// what goes to defaultThumbnailUrl.
				if(good.images != null && good.images.size() > 0)
				{
					imageUrl = good.images.get(0).url;
				}
				String thumbUrl = UrlUtil.defaultThumbnailUrl(imageUrl);
				ImageLoadManager.getInstance().displayThumbnail(thumbUrl, photoView);

				contentView.setText(good.content);
				likeButton.bindLikeState(good.like_id, good.like_count);
				// Set again on every bind, with this binding's position and good captured, so a
				// recycled row reports clicks for the item it now shows.
				likeButton.setOnClickListener(new LikeButton.LikeListener() {
					@Override
					public void onLike() {
						if (listener != null) {
							listener.onLike(position, good);
						}
					}

					@Override
					public void onUnlike() {
						if (listener != null) {
							listener.onUnlike(position, good);
						}
					}

					@Override
					public void onLoading() {
					}

					public void onComment() {
						if (listener != null)
							listener.onComment(position, good);
					}
				});

				// A count of zero shows the fixed label instead of a number; any other count is
				// shown as its decimal text, e.g. 12 as "12".
				if(good.comment_count == 0)
				{
					commentCountView.setText("评论");
				}
				else
				{
					commentCountView.setText(good.comment_count + "");
				}
			}
	  	}
	}

}
