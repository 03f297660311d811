/*
 * An image view that shows a user's avatar and, from every constructor, attaches a
 * UserAvatarClickListener built with this view and its context. Two binding paths exist: bindUser
 * draws through a caller-supplied ImageLoader, while setUser goes through the shared
 * ImageLoadManager thumbnail path. Both store the user on the view, and currentShowUserId is a
 * separately set value also held here.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.image.loader.ImageLoadManager;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.image.loader.core.ImageLoader;

public class UserAvatarImageView extends ImageView {

    User user;

    /**
     * Stays 0 until setCurrentShowUserId is called.
     */
    int currentShowUserId = 0;


    public UserAvatarImageView(Context context) {
        super(context);
        initView(context);
    }

    public UserAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserAvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public UserAvatarImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        setOnClickListener(new UserAvatarClickListener(this, context));
    }

    public void setCurrentShowUserId(int currentShowUserId) {
        this.currentShowUserId = currentShowUserId;
    }

    public final void bindUser(User user, ImageLoader imageLoader) {
        this.user = user;


        if (user == null) {
            imageLoader.displayImage(R.drawable.ic_default_header, this);
        }else {
            // Unlike setUser, any non-null user's avatarUrl is passed on as is, including an empty
            // or null one.
            imageLoader.displayImage(user.avatarUrl, this);
        }
    }

    /**
     * Like bindUser, through the app's ImageLoadManager: a user without avatar (or no user) shows
     * the default header.
     */
    public final void setUser(User user) {
        this.user = user;
        if (user == null || user.avatarUrl == null || user.avatarUrl.isEmpty()) {
            ImageLoadManager.getInstance().showResource(R.drawable.ic_default_header, this);
        } else {
            ImageLoadManager.getInstance().displayThumbnail(user.avatarUrl, this);
        }
    }
}
