/*
 * Holds the views of one post row in a list and fills them from a Feed whose model is a Post. The
 * constructor injects the views and sizes the three thumbnail slots as squares of imageSize. bind
 * then sets the user, title, counts, up to three thumbnails and a label icon. The holder keeps the
 * last bound feed and is reused for other rows, so bind sets each view again rather than relying
 * on defaults.
 */
package cn.talrolor.meiya.user.info;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.aa.widget.UserNameTextView;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.image.loader.ImageLoadManager;

import java.util.List;

public class PostFeedViewHolder {
    UserAvatarImageView avatar;
    UserNameTextView userName;
    TextView title;
    TextView readCount;
    TextView replyCount;
    LinearLayout imageContainer;
    ImageView firstImage;
    ImageView secondImage;
    ImageView thirdImage;
    ImageView tagIcon;

    Feed feed;
    int imageSize;

    /**
     * Injection must come first, because the image fields stay null until ButterKnife.inject fills
     * them and applyImageSize would then throw.
     */
    public PostFeedViewHolder(View itemView, int imageSize){
        ButterKnife.inject(this, itemView);
        this.imageSize = imageSize;
        applyImageSize(firstImage);
        applyImageSize(secondImage);
        applyImageSize(thirdImage);
    }

    public void setUserId(int userId) {
        avatar.setCurrentShowUserId(userId);
        userName.setCurrentShowUserId(userId);
    }

    /**
     * The cast means the view's parent must be a LinearLayout. The square size is written into the
     * view's existing params object.
     */
    void applyImageSize(ImageView view){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
    }

    /**
     * The model is cast to Post, so only post feeds may be passed. The adapter sends only feeds
     * whose isPost() is true.
     */
    public void bind(Feed feed) {
        this.feed = feed;
        Post post = (Post) feed.getModel();
        bindUser(post.user);
        title.setText(post.title);
        readCount.setText(post.viewCount());
        replyCount.setText(post.commentCount());
        bindImages(post);
        setLabel(post.label);
    }

    /**
     * A null or empty label, or one outside the four known values, sets the icon width to 0 so it
     * takes no space. A known label restores WRAP_CONTENT and picks that label's icon.
     */
    private void setLabel(String label) {
        if(TextUtils.isEmpty(label)){
            tagIcon.getLayoutParams().width = 0;
        }else{
            tagIcon.getLayoutParams().width = WindowManager.LayoutParams.WRAP_CONTENT;
            if(label.equals("置顶"))
                tagIcon.setImageResource(2130838600);
            else if(label.equals("精华"))
                tagIcon.setImageResource(2130838576);
            else if(label.equals("官方"))
                tagIcon.setImageResource(2130838579);
            else if(label.equals("热门"))
                tagIcon.setImageResource(2130838577);
            else
                tagIcon.getLayoutParams().width = 0;
        }
    }

    /**
     * Thumbnails win when present and non-empty; otherwise full images are used. With two images,
     * slots one and two load them and slot three turns INVISIBLE, keeping its space in the row.
     * With five images, only the first three show.
     */
    private void bindImages(Post post) {
        List<Image> images;
        if(post.thumbs != null && !post.thumbs.isEmpty()){
            images = post.thumbs;
        }else{
            images = post.images;
        }

        // The cast requires the container's parent to be a RelativeLayout. The row height becomes
        // imageSize whenever at least one image exists.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        if(images != null && !images.isEmpty()){
            layoutParams.height = imageSize;
            int n = images.size();
            int i = 0;
            ImageView[] views = {firstImage, secondImage, thirdImage};
            ImageLoadManager manager = ImageLoadManager.getInstance();
            while(i < n && i < 3){
                views[i].setVisibility(View.VISIBLE);
                manager.displayThumbnail(images.get(i).url, views[i]);
                i++;
            }
            for(; i < 3; i++){
                views[i].setVisibility(View.INVISIBLE);
            }
        }else{
            // collapse the image row when the post has no images
            layoutParams.height = 1;
        }
    }
    private void bindUser(User user) {
        avatar.setUser(user);
        userName.bindUser(user);
    }
}
