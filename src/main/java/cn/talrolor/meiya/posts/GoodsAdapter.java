/*
 * Binds goods cards. Each card shows a thumbnail of the first image at a fixed square size,
 * content cut to 30 characters, the like state and count, and the comment count. The simple or
 * full layout is chosen from a mode flag. Like, unlike and comment events from the LikeButton are
 * passed on to an optional OnGoodsItemListener with the row position and item.
 */
package cn.talrolor.meiya.posts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.widget.EmojiconTextView;
import cn.talrolor.meiya.aa.widget.LikeButton;
import com.evvarel.meiya.view.SqureImageView;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.image.loader.ViewSize;

public class GoodsAdapter extends CommonAdapter<Good> {
    /**
     * Pixel size used for both the width and height of the image, applied once when a row's holder
     * is created.
     */
    int imageSize;
    /**
     * Read at bind time; setSimpleMode does not refresh any rows itself, so only rows bound
     * afterwards reflect the change.
     */
    private boolean simpleMode;
    private OnGoodsItemListener listener;

    public GoodsAdapter(Context context, int imageSize) {
        super(context);
        this.imageSize = imageSize;
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.good_item, null);
            holder = new ViewHolder(convertView, imageSize);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Good good = getItem(position);
        holder.bind(position, good);
        return convertView;
    }

    class ViewHolder {
        public SqureImageView image;
        public EmojiconTextView contentText;
        public LikeButton likeButton;
        public TextView commentCount;
        public View simpleLayout;
        public View fullLayout;

        public ViewHolder(View view, int imageSize) {
            image = (SqureImageView) view.findViewById(R.id.image);
            // Sizing happens only at creation because a recycled row keeps its size.
            ViewSize.setViewSize(image, imageSize, imageSize);
            contentText = (EmojiconTextView) view.findViewById(R.id.content);
            likeButton = (LikeButton) view.findViewById(R.id.like_button);
            commentCount = (TextView) view.findViewById(R.id.comment_count);
            simpleLayout = view.findViewById(R.id.simple_layout);
            fullLayout = view.findViewById(R.id.full_layout);
        }

        public void bind(final int position, final Good good) {
            // An empty URL is passed to the loader when the good has no images.
            String url = "";
            if (good.images != null && good.images.size() > 0) {
                url = good.images.get(0).url;
            }
            ImageLoadManager.getInstance().displayThumbnail(url, image);
            String content = good.content;
            // Text longer than 30 characters is cut to its first 30, keeping surrogate pairs whole.
            if (!TextUtils.isEmpty(content) && content.length() > 30) {
                // Example: with 40 characters and a high surrogate at index 29, the cut is at 29,
                // so the emoji at indexes 29–30 is dropped whole instead of split.
                content = content.substring(0, Character.isHighSurrogate(content.charAt(29)) ? 29 : 30);
            }
            contentText.setText(content);
            likeButton.bindLikeState(good.like_id, good.like_count);
            // The listener is replaced on every bind so that its callbacks report this row's
            // current position and good.
            likeButton.setOnClickListener(new LikeButton.LikeListener() {
                @Override
                public void onLike() {
                    // Events are ignored until a listener has been set.
                    if (listener != null) listener.onGoodsLike(position, good);
                }

                @Override
                public void onUnlike() {
                    if (listener != null) listener.onGoodsUnlike(position, good);
                }

                @Override
                public void onLoading() {
                }

                public void onComment() {
                    if (listener != null) listener.onGoodsComment(position, good);
                }
            });
            // A zero count shows the fixed label text instead of "0".
            if (good.comment_count == 0) {
                commentCount.setText("评论");
            } else {
                commentCount.setText(good.comment_count + "");
            }
            // Exactly one of the two layouts is visible for each mode.
            if (simpleMode) {
                fullLayout.setVisibility(View.GONE);
                simpleLayout.setVisibility(View.VISIBLE);
            } else {
                fullLayout.setVisibility(View.VISIBLE);
                simpleLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setOnGoodsItemListener(OnGoodsItemListener listener) {
        this.listener = listener;
    }

    public interface OnGoodsItemListener {
        void onGoodsLike(int position, Good good);

        void onGoodsUnlike(int position, Good good);

        void onGoodsComment(int position, Good good);
    }
}
