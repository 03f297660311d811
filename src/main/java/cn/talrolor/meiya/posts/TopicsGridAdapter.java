/*
 * Shows the same TopicableInfo items as a grid: each cell gets a thumbnail, text, like button and
 * comment count, with no author or time. getView reuses cells through a ViewHolder tag, skips null
 * items, applies LikeManager's cached like state and binds the inner Good. The compact flag
 * chooses, at bind time, which of two containers in the item layout is visible. Like button clicks
 * go out through the single OnGoodsItemListener.
 */
package cn.talrolor.meiya.posts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.aa.widget.EmojiconTextView;
import cn.talrolor.meiya.aa.widget.LikeButton;
import com.evvarel.meiya.view.SqureImageView;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.TopicableInfo;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.notifications.like.LikeManager;

public class TopicsGridAdapter extends CommonAdapter<TopicableInfo> {

	/**
	 * Read only in bind, so a change shows in cells bound afterwards; views already on screen keep
	 * their layout until they are rebound.
	 */
	private boolean compact;

	public TopicsGridAdapter(Context context) {
		super(context);
	}

	public void setCompact(boolean compact)
	{
		this.compact = compact;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	  	final ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_topics_grid, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
		  	holder = (ViewHolder) convertView.getTag();
		}

	  	TopicableInfo topicable = getItem(position);

		// A null item skips both the like cache and binding.
		if(topicable != null)
		{
			// Applied before bind so bindLikeState sees any change LikeManager makes to the Good.
			LikeManager.getInstance().applyCachedLike(topicable.topicable);
		  	holder.bind(position, topicable.topicable);
		}



		return convertView;
	}

	private OnGoodsItemListener listener;
	public void setOnGoodsItemListener(OnGoodsItemListener listener)
	{
		this.listener = listener;
	}

	public static interface OnGoodsItemListener
	{
		public void onLike(final int position, final Good good);
		public void onUnlike(int position, Good good);
		public void onComment(int position, Good good);
	}


	class ViewHolder
	{
		public SqureImageView photoView;
		public EmojiconTextView contentView;
		public LikeButton likeButton;
		public TextView commentCountView;
		public View gridView,listView;

		public ViewHolder(View view)
		{
			photoView = (SqureImageView) view.findViewById(R.id.item_thumbnail);
			contentView = (EmojiconTextView) view.findViewById(R.id.item_content);
			likeButton = (LikeButton) view.findViewById(R.id.btn_item_like);
			commentCountView = (TextView) view.findViewById(R.id.item_comment_count);
			gridView = view.findViewById(R.id.container_topics_grid);
			listView = view.findViewById(R.id.container_topics_list);
		}

		public void bind(final int position, final Good good)
		{
			if(good != null)
			{
				String imageUrl = "";
				if(good.images != null && good.images.size() > 0)
				{
					imageUrl = good.images.get(0).url;
				}
				String thumbUrl = UrlUtil.defaultThumbnailUrl(imageUrl);
				ImageLoadManager.getInstance().displayThumbnail(thumbUrl, photoView);

				contentView.setText(good.content);
				likeButton.bindLikeState(good.like_id, good.like_count);
				// Set on every bind with this binding's position and good captured; while no
				// listener is set, clicks are dropped.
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

				// Zero shows the fixed label; other counts show as plain numbers, e.g. 12 as "12".
				if(good.comment_count == 0)
				{
					commentCountView.setText("评论");
				}
				else
				{
					commentCountView.setText(good.comment_count + "");
				}

				// Exactly one container is visible: compact shows container_topics_grid and hides
				// container_topics_list, otherwise the reverse.
				if(compact)
				{
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
				}
				else
				{
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				}
			}
	  	}
	}

}
