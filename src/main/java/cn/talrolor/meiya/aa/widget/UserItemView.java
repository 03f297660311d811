/*
 * A fixed-height list row showing one user's avatar, name, fan count and follow state. The
 * constructor inflates the row layout, injects the annotated views, then wires a row click
 * listener and a follow callback, both built with this view. bindUser later fills the children and
 * stores the user and the follow listener on the view.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.image.loader.ImageLoadManager;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.follow.SimpleImageFollowButton;

public class UserItemView extends RelativeLayout {

    User user;
    OnFollowButtonClickExtListener itemPresenter;
    @InjectView(R.id.ivAvatar)
    ImageView ivAvatar;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.tvFans)
    TextView tvFans;
    @InjectView(R.id.fbFollow)
    SimpleImageFollowButton fbFollow;

    int itemHeight;

    public UserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_user_item, this, true);
        // Must come after inflation: the injector looks the four ids up among the children just
        // added, and fbFollow is used a few lines below.
        ButterKnife.inject(this);

        itemHeight = getResources().getDimensionPixelSize(R.dimen.height_item_view_talent);

        setBackgroundResource(R.drawable.selector_item);

        setOnClickListener(new UserItemClickListener(this, context));

        fbFollow.setCallback(new UserItemFollowCallback(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always itemHeight, whatever height spec the parent passes.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }


    /** Shows the user (avatar, name, fans, follow state); follow taps go to the listener. */
    public void bindUser(User user, OnFollowButtonClickExtListener listener) {
        this.user = user;
        this.itemPresenter = listener;
        // user must be non-null; this line and every one below dereference it.
        ImageLoadManager.getInstance().displayThumbnail(user.avatarUrl, ivAvatar);
        tvTitle.setText(user.username);
        tvFans.setText(String.valueOf(user.fanCount));
        fbFollow.setFollowState(user.followed);
    }
}
