/*
 * Shows one recommended user as a pager page: name, avatar, talent badge, up to four thumbnails
 * taken from the user's goods, and a follow button. newInstance stores the User in the arguments
 * bundle, onCreate reads it back and gets an image loader, and onCreateView binds every view from
 * mCustomUser, so the user argument must be present before the view is built. getImageList picks
 * the first image of each of the first four goods, and showImageView lays them out as square tiles
 * sized by calCulate from the screen width. setFollowStatus sets the button's visibility and
 * state, and clicks go through one FollowClickHandler that is given the button, the user id and
 * the extra listener.
 */
package com.evvarel.meiya.ui.main.discover;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrolor.meiya.aa.session.SessionManager;
import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.widget.FollowClickHandler;
import cn.talrolor.meiya.aa.widget.OnFollowButtonClickExtListener;
import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.User;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.follow.SimpleImageFollowButton;
import com.evvarel.meiya.ui.image.loader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 推荐 - 每个达人界面
 *
 */
public class RecommendItemFragment extends BaseFragment {

    /**
     * Filled from the arguments in onCreate; it stays null when there are no arguments, and
     * onCreateView dereferences it without a check.
     */
    public  User                        mCustomUser;
    public  static  String              ARG_USER = "recommend_user";

    private ImageLoader                 mImageLoader;
    /**
     * One handler per fragment; each onCreateView points it at the newly inflated button and the
     * current user.
     */
    private FollowClickHandler          mOnClickFollowListener = new FollowClickHandler();
    /**
     * Kept only as a field, not in the arguments bundle, so it holds whatever was set on this
     * instance before onCreateView runs.
     */
    private OnFollowButtonClickExtListener      mOnFollowButtonClickExtListener;

    /**
     * The User goes into the bundle with putSerializable, so User must be Serializable to be
     * stored and restored.
     */
    public static RecommendItemFragment newInstance(User item, OnFollowButtonClickExtListener onFollowButtonClickExtListener) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_USER, item);
        return newInstance(args, onFollowButtonClickExtListener);
    }

    public static RecommendItemFragment newInstance(Bundle args, OnFollowButtonClickExtListener onFollowButtonClickExtListener) {
        RecommendItemFragment fragment = new RecommendItemFragment();
        fragment.setArguments(args);
        fragment.setOnFollowButtonClickExtListener(onFollowButtonClickExtListener);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageLoader = APP.getInstance().getImageLoader(this);
        Bundle args = getArguments();
        // Without arguments mCustomUser keeps its previous value, which is null on a new instance.
        if (args != null)
            mCustomUser = (User) args.getSerializable(ARG_USER);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.item_recommend_discover, container, false);

        TextView tvName = (TextView) rootView.findViewById(R.id.tvCustomUserName);
        UserAvatarImageView ivAvatar = (UserAvatarImageView) rootView.findViewById(R.id.ivAvatar);
        LinearLayout gvImages = (LinearLayout) rootView.findViewById(R.id.gvimages);
        ImageView ivIdentifier = (ImageView) rootView.findViewById(R.id.ivTalentV);

        SimpleImageFollowButton fbFollow = (SimpleImageFollowButton) rootView.findViewById(R.id.fbFollow);

        // Needs a non-null mCustomUser; no user argument means a NullPointerException here.
        tvName.setText(mCustomUser.username);

        ivAvatar.bindUser(mCustomUser, mImageLoader);
        // 图片显示
        showImageView(gvImages, getImageList());

        // 身份验证是否显示
        if (mCustomUser.isTalent()) {
            ivIdentifier.setVisibility(View.VISIBLE);
        } else {
            ivIdentifier.setVisibility(View.GONE);
        }

        // The whole page is clickable, not only the avatar or name.
        rootView.setOnClickListener(new ItemClickListener(this));

        // Sets visibility and followed state before the click handler is wired, so the first draw
        // already shows the right state.
        setFollowStatus(fbFollow, mCustomUser);

        // 设置关注按钮
        fbFollow.setCallback(mOnClickFollowListener);
        mOnClickFollowListener.setFollowButton(fbFollow);
        mOnClickFollowListener.setUserId(mCustomUser.id);
        mOnClickFollowListener.setOnFollowButtonClickExtListener(mOnFollowButtonClickExtListener);

        return rootView;
    }

    /**
     * Tile side for four columns with five equal gaps (one at each edge, three between). Example:
     * 1080 px screen and a 12 px margin give (1080 - 12 * 5) / 4 = 1020 / 4 = 255 px. Needs an
     * attached activity.
     */
    private int calCulate() {

        DisplayMetrics dm = new DisplayMetrics();
        int screenWidth;

        int linearSpace;

        int space;
        int mNumColumns = 4;

        linearSpace = mNumColumns + 1;

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        space = getActivity().getResources().getDimensionPixelSize(R.dimen.image_margin_discover);

        return (screenWidth - space * linearSpace ) / mNumColumns;
    }


    /**
     * Clears old tiles first so a rebuilt view does not stack images. A null list gives zero
     * tiles; a null layout skips only the clearing step.
     */
    public void showImageView(LinearLayout linearLayout, List<Image> images) {

        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }

        int size = images == null ? 0 : images.size();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by all tiles; each tile gets the same right margin, and its
        // width and height are set to the same value on every pass.
        params.setMargins(0, 0, getActivity().getResources().getDimensionPixelSize(R.dimen.image_margin_discover), 0);

        for (int i=0; i<size; i++) {
            ImageView imageView = new ImageView(getActivity());

            final int mWidth = calCulate();
            final int mHeight = mWidth;

            params.width = mWidth;
            params.height = mHeight;

            imageView.setLayoutParams(params);

            String url = images.get(i).url;
            // At most the first four images become tiles; getImageList already returns no more
            // than four.
            if (i < 4) {
                mImageLoader.displayImage(url, imageView);
                linearLayout.addView(imageView);
            }

        }
    }

    /**
     * Returns null when the user or their goods list is null, otherwise the first image of each of
     * the first four goods. Goods with no images are skipped, so there can be fewer than four.
     * Example: six goods where the second has no images give three images.
     */
    private List<Image> getImageList() {

        List<Image> list = new ArrayList<Image>();

        // 获取最近4张
        if (mCustomUser != null && mCustomUser.goods != null)
        {
            List<Good> list1 = mCustomUser.goods;

            // Both branches look at no more than four goods; the first covers lists of up to four,
            // the second takes indices 0 to 3.
            if (list1.size() <= 4) {
                for (Good good: list1) {
                    if (good.images != null && !good.images.isEmpty())
                    list.add(good.images.get(0)); // 设置第0张
                }
            } else if (list1.size() > 4) {
                for (int i=0; i<4; i++) {
                    Good good = list1.get(i);
                    if(good.images != null && !good.images.isEmpty())
                        list.add(good.images.get(0));
                }
            }
        } else {
            list = null;
        }

        return list;
    }

    /**
     * A null user hides the button but keeps its space. The current user's own page removes the
     * button and marks it followed; anyone else gets a visible button matching isFollowed. The
     * visibility test reads mCustomUser, which is the same object as user when called from
     * onCreateView.
     */
    private void setFollowStatus(SimpleImageFollowButton fbFollow, User user) {
        if (user == null) {
            fbFollow.setVisibility(View.INVISIBLE);
        } else {
            if(mCustomUser.id == SessionManager.getInstance().getCurrentUserId()) {
                fbFollow.setVisibility(View.GONE);
            } else {
                fbFollow.setVisibility(View.VISIBLE);
            }
            if (user.isFollowed() || user.id == SessionManager.getInstance().getCurrentUserId()) {
                fbFollow.setFollowedState();
            } else {
                fbFollow.setUnfollowedState();

            }
        }
    }

    /**
     * Must be called before onCreateView to reach the follow handler, because the listener is
     * copied into it there.
     */
    public void setOnFollowButtonClickExtListener(OnFollowButtonClickExtListener onFollowButtonClickExtListener) {
        this.mOnFollowButtonClickExtListener = onFollowButtonClickExtListener;
    }
}
