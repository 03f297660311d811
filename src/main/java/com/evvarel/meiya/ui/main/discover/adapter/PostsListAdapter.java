/*
 * Backs a ListView of posts in which each item is a Post or a Feed wrapping one, and getItemPost
 * unwraps it, falling back to an empty Post. getItemViewType sorts each post as pinned, with
 * thumbnails, with text, or none. getView shows or hides row views by that type before
 * refreshDataForPostViewHolder fills in title, counts, label and author, plus time and either
 * content or images for the last two types. getItemViewType also stores a post's thumbnails in the
 * shared imageUrl field that showImageView reads, so the type must be computed for a position
 * before its images are drawn. Rows reuse a PostViewHolder kept in the view's tag.
 */
package com.evvarel.meiya.ui.main.discover.adapter;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.model.Post;
import cn.talrolor.meiya.common.m.PublishingStatus;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.utils.DateUtils2;
import com.evvarel.meiya.view.EmojiconTextView;
import com.evvarel.meiya.view.UserAvatarImageView;
import com.evvarel.meiya.view.UserNameTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostsListAdapter extends SafeCommonAdapter<WithKey> {


    private Context mContext;
    FrescoImageLoader mFrescoImageLoader;

    public PostsListAdapter(Context context) {
        super(context);
        mContext = context;
        mFrescoImageLoader = new FrescoImageLoader();
    }

    /**
     * Written by getItemViewType whenever a post has thumbnails and read by showImageView; it
     * holds the thumbnails of the post most recently classified as having images.
     */
    List<Image> imageUrl = new ArrayList<>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostViewHolder holder;
        // A new row inflates the layout and caches its child views in a holder stored as the tag;
        // a reused row takes that holder back from the tag.
        if (convertView == null) {
            holder = new PostViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_post_image, parent, false);
            holder.time = (TextView) convertView.findViewById(R.id.txtTime);//时间
            holder.title = (EmojiconTextView) convertView.findViewById(R.id.title);//标题
            holder.avatar = (UserAvatarImageView) convertView.findViewById(R.id.avatar);//头像
            holder.readCount = (TextView) convertView.findViewById(R.id.readCount);//阅读数量
            holder.replyCount = (TextView) convertView.findViewById(R.id.replyCount);//评论数量
            holder.trialTag = (ImageView) convertView.findViewById(R.id.trialTag);//标签
            holder.userName = (UserNameTextView) convertView.findViewById(R.id.txtName);//用户名称
            holder.images = (LinearLayout) convertView.findViewById(R.id.gvimages);//图片显示视图
            holder.content = (EmojiconTextView) convertView.findViewById(R.id.txtcontent);//内容
            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder) convertView.getTag();
        }

        Post post = getItemPost(position);

        // Types are 1 pinned, 2 with thumbs, 3 with text. Type 0 (no thumbs and empty content) is
        // bound as text; only a missing post leaves the row's views as they were.
        if (getItemViewType(position) == 1) {

            // Pinned rows keep title, counts, label and user name; avatar, images, content and
            // time are hidden.
            holder.avatar.setVisibility(View.GONE);
            holder.images.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            holder.images.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
            refreshDataForPostViewHolder(post, (PostViewHolder) convertView.getTag(), 1);

        } else if (getItemViewType(position) == 2) {
            // Visibility is reset in each branch because a recycled row may last have shown
            // another type.
            holder.content.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.images.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);
            refreshDataForPostViewHolder(post, (PostViewHolder) convertView.getTag(), 2);

        } else if (post != null) {
            holder.images.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);
            refreshDataForPostViewHolder(post, (PostViewHolder) convertView.getTag(), 3);

        }

        return convertView;

    }


    @Override
    public int getViewTypeCount() {
        // Four matches the type values 0 to 3 that getItemViewType can return.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        Post post = getItemPost(position);
        int result = 0;
        if (post != null) {
            if (isTop(post)) {
                result = 1;//置顶
            } else if (post.thumbs != null && post.thumbs.size() != 0) {
                // getView calls this method for the same position just before binding, so this
                // assignment is what showImageView then draws.
                imageUrl = post.thumbs;
                result = 2;//图片
            } else if (!"".equals(post.content)) {
                result = 3;
            }
        }
        return result;
    }

    //设置，精华，官方，置顶，热门标签
    public void setLabel(String postLabel, ImageView imageView) {
        //判断是否显示标签，显示什么标签
        if (!"".equals(postLabel) && postLabel != null) {
            // Any non-empty label makes the view visible, and each of the four recognized labels
            // picks its own icon.
            imageView.setVisibility(View.VISIBLE);
            if (postLabel.equals("置顶")) {
                imageView.setImageResource(R.drawable.ic_top);
            } else if (postLabel.equals("精华")) {
                imageView.setImageResource(R.drawable.ic_post_essence);
            } else if (postLabel.equals("官方")) {
                imageView.setImageResource(R.drawable.ic_post_offical);
            } else if (postLabel.equals("热门")) {
                imageView.setImageResource(R.drawable.ic_post_hot);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    //根据屏幕宽度计算每张图片的边长
    private int calCulate() {
        // mContext must be an Activity because the display metrics are read through its window
        // manager; any other context throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        //获取窗口对象
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取图片框宽度
        int width = dm.widthPixels - mContext.getResources().getDimensionPixelSize(R.dimen.activity_margin_common_bottom) * 6;
        // The screen width less six margins is split into three equal sides, e.g. 1080 px with a
        // 16 px margin gives (1080 - 96) / 3 = 328 px.
        int width_pic = width / 3;
        return width_pic;
    }

    //设置时间，发布状态：发布中，发布失败或具体时间
    public void setTime(Post post, TextView textView) {
        // touchTime is a seconds string parsed as double and scaled to milliseconds, so "1.5"
        // becomes 1500. Null or non-numeric text makes parseDouble throw.
        if (post.mPublishingStatus == PublishingStatus.PENDING) {//发布中
            textView.setText("正在发布...");
        } else if (post.mPublishingStatus == PublishingStatus.FAIL) {//发布失败
            // Html.fromHtml renders the failure text in red.
            textView.setText(Html.fromHtml("<font color='red'>发布失败</font>"));
        } else {
            //从毫秒转到时间格式
            textView.setText(DateUtils2.formatTime((long) (Double.parseDouble(post.touchTime) * 1000)));
        }
    }

    /**
     * @param type 1:置顶 2：带图的帖子 3：带文字的帖子
     */
    private void refreshDataForPostViewHolder(Post post, PostViewHolder holder, int type) {
        holder.title.setText(post.title);
        //如果viewCount是null则设置为0
        holder.readCount.setText(post.viewCount == null ? "0" : post.viewCount + "");
        //判断评论数
        holder.replyCount.setText(post.commentCount == null || post.commentCount == 0 ? "评论" : post.commentCount + "");
        //判断是否显示标签，显示什么标签
        setLabel(post.label, holder.trialTag);

        //根据发布状态确定显示的用户信息（用不用显示成当前登陆的用户信息）
        User user = null;
        // A post with its own user shows that user; a pending or failed post without one shows the
        // logged-in user; a successful post without one passes null to both bindings.
        if (post.user != null) {
            user = post.user;
        } else if (post.mPublishingStatus != PublishingStatus.SUCCESS) {
            user = UserManager.getInstance().getCurrentUser();
        }

        holder.avatar.bindUserFresco(user, mFrescoImageLoader);
        // 显示用户名
        holder.userName.bindUser(user, false);

        // Type 1 sets nothing beyond the shared fields, matching the views getView hid for pinned
        // rows.
        switch (type) {
            case 2://带图显示
                //设置时间
                setTime(post, holder.time);
                //设置图片
                showImageView(holder, post);
                break;
            case 3://带文字显示
                //设置时间
                setTime(post, holder.time);
                holder.content.setText(post.content);
                break;
            default://置顶
                break;
        }
    }

    /**
     * The images come from the imageUrl field, not from post, so this relies on getItemViewType
     * having just run for the same position.
     */
    public void showImageView(PostViewHolder holder, Post post) {
        if (holder.images != null) {
            holder.images.removeAllViews();//防止ViewHolder复用
        }
        int len = imageUrl.size();
        //设置图片位置
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance is shared by all image views, and each loop pass sets the same
        // size on it.
        imageParams.setMargins(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.margin_medium), 0);
        //动态添加图片
        for (int j = 0; j < len; j++) {
            SimpleDraweeView img = new SimpleDraweeView(mContext);
            // Width and height both equal calCulate(), so the thumbnails are square.
            int width_pic = calCulate();
            imageParams.height = calCulate();
            imageParams.width = width_pic;
            img.setLayoutParams(imageParams);

            String imgUrl = imageUrl.get(j).url;
            // Any non-empty value not starting with "http", a prefix that also covers "https", is
            // treated as a local file path and turned into a file URI; an empty value passes
            // through unchanged.
            if (!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http")) {
                imgUrl = Uri.fromFile(new File(imageUrl.get(j).url)).toString();
            }
            // Only the first three thumbnails are loaded and added, so a post with five thumbnails
            // shows three; later entries are still converted but not added.
            if (j < 3) {
                mFrescoImageLoader.loadImage(imgUrl, img);
                holder.images.addView(img);
            }

        }
    }

    //判断数据源中是否包括置顶帖子，置前显示
    private boolean isTop(Post post) {
        // Either a positive priority or the 置顶 label marks a post as pinned; the null check on
        // priority comes first so that a null value is never unboxed.
        return (post.priority != null && post.priority > 0
                || "置顶".equals(post.label));
    }

    //获取item的帖子
    public Post getItemPost(int position) {
        // Items that are neither a Feed nor a Post yield this empty Post rather than null; a
        // Feed's model is cast to Post without a type check.
        Post post = new Post();
        Object obj = getItem(position);
        if (obj instanceof Feed) { //帖子型feed
            return (Post) ((Feed) obj).getModel();
        }
        if (obj instanceof Post) {
            return (Post) obj;
        }
        return post;
    }
}
