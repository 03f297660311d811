/*
 * A composite view that inflates an avatar and a small badge ("V" icon) inside a wrapper, sizes
 * them from styled attributes, and shows or hides the badge from the bound user's idol, official
 * and talent flags. bindUser stores the user, creates a FrescoImageLoader on first use, and
 * forwards to the avatar's bindUserFresco. Unless attribute 8 turned it off, bindUser then picks a
 * badge. Talent and official badge images are handed to continuations that run on the UI thread
 * after ConfigManager's config task completes. Clicks on the whole view are redirected to the
 * avatar child. Badge clicks can open RecommendsActivity on a tab chosen by the user's type.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplicationLike;
import com.evvarel.meiya.StyleableAttrs;
import com.evvarel.meiya.cmpts.config.ConfigManager;
import com.evvarel.meiya.cmpts.settings.SettingsComponent;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.ui.talents.RecommendsActivity;
import com.evvarel.meiya.utils.DisplayUtils;

public class UserAvatarWithVIconView extends RelativeLayout {

    /**
     * Fallback size in raw pixels, used when the avatar width or height attribute is absent or
     * zero.
     */
    private static final int AVATAR_DEFAULT_WIDTH = 100;
    /**
     * Fallback badge size in raw pixels, used when the badge width or height attribute is absent
     * or zero.
     */
    private static final int TALENT_DEFUALT_WIDTH = 40;

    View.OnClickListener onClickListenerCallback;
    private View.OnClickListener OnTalenVClickListenerCallback;

    FrescoImageLoader mFrescoImageLoader;
    UserAvatarImageView ivUavAvatar;
    FrescoWrapContentImageView ivUavTalent;
    View layoutUav;

    User mUser;

    /**
     * Read from attribute index 8 in setAttrs, default true; the one-argument constructor reads no
     * attributes, so there it stays true.
     */
    private boolean isShowTalentV = true;

    public UserAvatarWithVIconView(Context context) {
        super(context);
        // No AttributeSet here, so sizes stay as the inflated layout defines them and the default
        // sizes above are not applied.
        init(context);
    }

    public UserAvatarWithVIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setAttrs(context, attrs);
    }

    public UserAvatarWithVIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        setAttrs(context, attrs);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_user_avatar_with_vicon, this, true);
        layoutUav = findViewById(R.id.layoutUav);
        ivUavAvatar = (UserAvatarImageView) findViewById(R.id.ivUavAvatar);
        ivUavTalent = (FrescoWrapContentImageView) findViewById(R.id.ivUavTalent);
        // The badge starts hidden; setIvTalentV, reached through bindUser, is what makes it
        // visible for a qualifying user.
        ivUavTalent.setVisibility(GONE);
    }

    private void setAttrs(final Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.UserAvatarWithVIconView, 0, 0);
        // Attribute indexes used in this class: 0 avatar drawable, 1 avatar height, 2 avatar
        // width, 3 badge drawable, 4 badge height, 5 badge width, 6 badge margin start, 7 badge
        // clickable, 8 show badge.
        int avatarWidth = a.getDimensionPixelOffset(2, 0);
        int avatarHeight = a.getDimensionPixelOffset(1, 0);
        int talentWidth = a.getDimensionPixelOffset(5, 0);
        int talentHeight = a.getDimensionPixelOffset(4, 0);
        int talentMarginStart = a.getDimensionPixelOffset(6, 0);

        avatarWidth = avatarWidth == 0 ? AVATAR_DEFAULT_WIDTH : avatarWidth;
        avatarHeight = avatarHeight == 0 ? AVATAR_DEFAULT_WIDTH : avatarHeight;
        ViewGroup.LayoutParams avatarParams = ivUavAvatar.getLayoutParams();
        avatarParams.width = avatarWidth;
        avatarParams.height = avatarHeight;

        ivUavAvatar.setLayoutParams(avatarParams);


        talentWidth = talentWidth == 0 ? TALENT_DEFUALT_WIDTH : talentWidth;
        talentHeight = talentHeight == 0 ? TALENT_DEFUALT_WIDTH : talentHeight;
        ViewGroup.LayoutParams talentParams = ivUavTalent.getLayoutParams();
        talentParams.width = talentWidth;
        talentParams.height = talentHeight;

        ivUavTalent.setLayoutParams(talentParams);

        if (talentWidth == 0 || talentHeight == 0)
            ivUavTalent.setVisibility(GONE);

        if (talentMarginStart == 0 && ivUavTalent.getVisibility() == VISIBLE)
            talentMarginStart = DisplayUtils.dp2px(context, 1);

        // The wrapper is the avatar size plus the badge margin in each direction, e.g. a 100x100
        // avatar with a 6px margin gives a 106x106 wrapper.
        avatarWidth += talentMarginStart;
        avatarHeight += talentMarginStart;

        ViewGroup.LayoutParams uavParams = layoutUav.getLayoutParams();
        uavParams.width = avatarWidth;
        uavParams.height = avatarHeight;

        layoutUav.setLayoutParams(uavParams);

        // Drawables, clickability and the show flag are all read before recycle, because the
        // TypedArray must not be used after it.
        setDefaultImg(a);

        setTalentClickable(a);
        isShowTalentV = a.getBoolean(8, true);
        a.recycle();
    }

    private void setDefaultImg(TypedArray a) {
        Drawable headerDrawable = a.getDrawable(0);
        Drawable vDrawable = a.getDrawable(3);
        if (null != headerDrawable) {
            ivUavAvatar.setImageDrawable(headerDrawable);
        }

        if (null != vDrawable) {
            ivUavTalent.setImageDrawable(vDrawable);
        }
    }

    /**
     * Attribute 7 defaults to false, so the badge has no click handling unless the layout opts in
     * or setOnTalenVClickListener installs a listener later.
     */
    private void setTalentClickable(TypedArray a) {
        boolean isTalentClickable = a.getBoolean(7, false);

        if (isTalentClickable) {
            ivUavTalent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickTalentV();
                }
            });
        }
    }

    final void clickTalentV() {
        // Idol takes precedence over talent, so a user who is both opens the contribution tab. The
        // extra callback runs whenever it is set, even with no user bound.
        if (mUser != null && mUser.isMIdol()) {
            RecommendsActivity.start(RecommendsActivity.INDEX_CONTRIBUTION);
        } else if (mUser != null && mUser.isTalent()) {
            RecommendsActivity.start(RecommendsActivity.INDEX_TALENTS);
        }

        if (OnTalenVClickListenerCallback != null) {
            OnTalenVClickListenerCallback.onClick(ivUavTalent);
        }
    }

    public void setSelfMode() {
        // Replaces the avatar's own UserAvatarClickListener that was installed in its constructor.
        ivUavAvatar.setOnClickListener(new SelfAvatarClickListener(this));
    }

    /**
     * A no-op listener disables the avatar's own click handling while the avatar stays clickable.
     */
    public void setDefualtMode() {
        ivUavAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Listeners go to the avatar child, not to this layout, and passing null also clears the
        // badge listener. Before init has run ivUavAvatar is null and the call is dropped.
        if (ivUavAvatar != null) {
            ivUavAvatar.setOnClickListener(l);

            if (l == null && ivUavTalent != null)
                ivUavTalent.setOnClickListener(null);
        }
    }

    public ImageView getIvUavTalent() {
        return ivUavTalent;
    }

    /**
     * Replaces any listener installed from the clickable attribute, so clickTalentV and its
     * callback no longer run on badge clicks.
     */
    public void setOnTalenVClickListener(View.OnClickListener l) {
        if (ivUavTalent != null)
            ivUavTalent.setOnClickListener(l);
    }

    /**
     * The callback is kept here and also handed to the avatar view's own field.
     */
    public void setOnClickListenerCallback(View.OnClickListener onClickListener) {
        onClickListenerCallback = onClickListener;

        if (ivUavAvatar != null)
            ivUavAvatar.setOnClickListenerCallback(onClickListener);
    }

    public void setOnTalenVClickListenerCallback(View.OnClickListener l) {
        OnTalenVClickListenerCallback = l;
    }

    public UserAvatarImageView getIvAvatar() {
        return ivUavAvatar;
    }

    /**
     * user is dereferenced for the log line, so unlike bindUser this throws on null.
     */
    public void bindUserWithTest(User user) {
        SampleApplicationLike.L("UserAvatarWithVIconView : bindUser --> user.name : " + user.username + "\nuser.url : " + user.avatarUrl);
        bindUser(user);
    }

    public void bindUser(User user) {
        mUser = user;

        // Created on the first bind and reused for later binds.
        if (mFrescoImageLoader == null)
            mFrescoImageLoader = new FrescoImageLoader();

        ivUavAvatar.bindUserFresco(user, mFrescoImageLoader);

        // When the show flag is off, the badge keeps whatever visibility it had.
        if (isShowTalentV)
            setIvTalentV(ivUavTalent, user);
    }

    public void setIvTalentV(FrescoWrapContentImageView ivTalent, final User user) {
        if (user == null) {
            ivTalent.setVisibility(GONE);
            return;
        }

        // A user with none of the three flags gets no badge.
        if (!user.isMIdol() && !user.isOfficial() && !user.isTalent()) {
            ivTalent.setVisibility(GONE);
            return;
        } else {
            ivTalent.setVisibility(VISIBLE);
        }

        // Idol badges come from SettingsComponent. Otherwise talent and official are checked
        // separately, so a user with both flags has both displays requested on the same image
        // view.
        if (user.isMIdol()) {
            SettingsComponent.getInstance(getContext()).showIdolV(ivTalent);
        } else {
            if (user.isTalent()) {
                displayTalentV(ivTalent, R.drawable.ic_talen_v1_m);
            }

            if (user.isOfficial()) {
                displayOfficial(ivTalent, R.drawable.ic_talent_v_blue);
            }
        }
    }

    /**
     * The badge becomes visible at once; TalentVDisplayContinuation receives the resource id and
     * runs on the UI thread executor when the config task completes.
     */
    private void displayTalentV(final FrescoWrapContentImageView ivTalentV, final int resId) {
        if (null != ivTalentV) {
            ivTalentV.setVisibility(View.VISIBLE);
            ConfigManager.getInstance().getConfig().continueWith(new TalentVDisplayContinuation(this, ivTalentV, resId), bolts.Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * No visibility change here, because setIvTalentV has already made the badge visible.
     */
    private void displayOfficial(final FrescoWrapContentImageView ivTalentV, final int resId) {
        if (null != ivTalentV) {
            ConfigManager.getInstance().getConfig().continueWith(new OfficialVDisplayContinuation(this, ivTalentV, resId), bolts.Task.UI_THREAD_EXECUTOR);
        }
    }
}
