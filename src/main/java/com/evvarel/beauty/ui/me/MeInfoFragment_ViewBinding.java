/*
 * Binds views from a MeInfoFragment's layout into the fragment's fields and wires twelve of them
 * to its onViewClicked handler, then undoes all of it in unbind. The constructor looks up each
 * view by resource id under the given root and stores it on the target. For each clickable view it
 * also keeps its own reference, so the listener can be removed later. unbind must run at most
 * once, after the constructor: it nulls every target field, detaches each stored listener and
 * drops the target.
 */
package com.evvarel.beauty.ui.me;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.LeftAndRightTextView;
import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.MyUserNameTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.meiya.R;

public class MeInfoFragment_ViewBinding<T extends MeInfoFragment> implements Unbinder {
    /**
     * Set only between construction and unbind; unbind relies on it being null afterwards to
     * detect a second call.
     */
    protected T target;

    /**
     * Each of these twelve fields keeps a view that received a click listener, so unbind can still
     * reach that view to clear its listener after the matching target field has been set to null.
     */
    private View viewUserAvatar;

    private View viewPerson;

    private View viewTutorial;

    private View viewAnswer;

    private View viewFavorite;

    private View viewLike;

    private View viewMoney;

    private View viewPurchase;

    private View viewOrders;

    private View viewCoupon;

    private View viewHelp;

    private View viewGood;

    /**
     * source is the root that is searched. Each required lookup throws IllegalStateException if
     * the id is absent, and castView throws if the found view is not of the requested class. A
     * layout change that drops or retypes one of these views therefore fails here, at bind time,
     * rather than later inside the fragment.
     */
    public MeInfoFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for every view that both fills a field and gets a click listener; it is
        // reassigned before each such use.
        View view;
        // The quoted text appears only in the exception message, to name the field that failed to
        // bind.
        target.tvMeMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_me_msgCount, "field 'tvMeMsgCount'", MyTextView.class);
        target.tvMeMsg = Utils.findRequiredViewAsType(source, R.id.tv_me_msg, "field 'tvMeMsg'", MyImageView.class);
        target.ivMeSetting = Utils.findRequiredViewAsType(source, R.id.iv_me_setting, "field 'ivMeSetting'", MyImageView.class);
        // Found as a plain View first because the same reference is needed both for the typed cast
        // into the field and for attaching the listener.
        view = Utils.findRequiredView(source, R.id.iv_me_userAvatar, "field 'ivMeUserAvatar' and method 'onViewClicked'");
        target.ivMeUserAvatar = Utils.castView(view, R.id.iv_me_userAvatar, "field 'ivMeUserAvatar'", UserAvatarCircleImageView.class);
        // Stored separately from target.ivMeUserAvatar because unbind nulls the target fields
        // before it detaches listeners.
        viewUserAvatar = view;
        // The debouncing listener ignores clicks that arrive before its posted re-enable has run
        // on the main thread, so a quick double tap calls onViewClicked once. The anonymous class
        // holds target, which is why unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view routes to this one method and passes itself as the
                // argument, so the fragment has to tell the cases apart from that view, for
                // example by its id.
                target.onViewClicked(v);
            }
        });
        target.tvMeUserName = Utils.findRequiredViewAsType(source, R.id.tv_me_UserName, "field 'tvMeUserName'", MyUserNameTextView.class);
        target.tvMeFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_me_followCount, "field 'tvMeFollowCount'", LeftAndRightTextView.class);
        target.tvMeFansCount = Utils.findRequiredViewAsType(source, R.id.tv_me_fansCount, "field 'tvMeFansCount'", LeftAndRightTextView.class);
        target.tvMeLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_me_likeCount, "field 'tvMeLikeCount'", LeftAndRightTextView.class);
        target.tvMeIntro = Utils.findRequiredViewAsType(source, R.id.tv_me_intro, "field 'tvMeIntro'", MyTextView.class);
        // Same pattern as the avatar: bind the field, keep the view, attach a debounced listener.
        // The tutorial, answer, favorite, like, money, purchase, orders, coupon, help and good
        // entries below repeat it.
        view = Utils.findRequiredView(source, R.id.tv_me_person, "field 'mTvMePerson' and method 'onViewClicked'");
        target.mTvMePerson = Utils.castView(view, R.id.tv_me_person, "field 'mTvMePerson'", MyTextView.class);
        viewPerson = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound without a listener, like each RelativeLayout field here, so clicks on it do not
        // pass through this binder.
        target.tvMeFollow = Utils.findRequiredViewAsType(source, R.id.rl_me_follow, "field 'tvMeFollow'", RelativeLayout.class);
        // Kept as a plain View because no type is requested, so no cast check is made.
        target.viewFollowBadger = Utils.findRequiredView(source, R.id.view_follow_badger, "field 'viewFollowBadger'");
        view = Utils.findRequiredView(source, R.id.tv_me_tutorial, "field 'mTvMeTutorial' and method 'onViewClicked'");
        target.mTvMeTutorial = Utils.castView(view, R.id.tv_me_tutorial, "field 'mTvMeTutorial'", MyTextView.class);
        viewTutorial = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRlMeTutorial = Utils.findRequiredViewAsType(source, R.id.rl_me_tutorial, "field 'mRlMeTutorial'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_me_answer, "field 'mTvMeAnswer' and method 'onViewClicked'");
        target.mTvMeAnswer = Utils.castView(view, R.id.tv_me_answer, "field 'mTvMeAnswer'", MyTextView.class);
        viewAnswer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRlMeAnswer = Utils.findRequiredViewAsType(source, R.id.rl_me_answer, "field 'mRlMeAnswer'", RelativeLayout.class);
        // mTvMeFavorite has no companion RelativeLayout bound, and neither do money and help; the
        // other clickable rows each have one.
        view = Utils.findRequiredView(source, R.id.tv_me_favorite, "field 'mTvMeFavorite' and method 'onViewClicked'");
        target.mTvMeFavorite = Utils.castView(view, R.id.tv_me_favorite, "field 'mTvMeFavorite'", MyTextView.class);
        viewFavorite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_me_like, "field 'mTvMeLike' and method 'onViewClicked'");
        target.mTvMeLike = Utils.castView(view, R.id.tv_me_like, "field 'mTvMeLike'", MyTextView.class);
        viewLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRlMeLike = Utils.findRequiredViewAsType(source, R.id.rl_me_like, "field 'mRlMeLike'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_me_money, "field 'mTvMeMoney' and method 'onViewClicked'");
        target.mTvMeMoney = Utils.castView(view, R.id.tv_me_money, "field 'mTvMeMoney'", MyTextView.class);
        viewMoney = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_me_purchase, "field 'mTvMePurchase' and method 'onViewClicked'");
        target.mTvMePurchase = Utils.castView(view, R.id.tv_me_purchase, "field 'mTvMePurchase'", MyTextView.class);
        viewPurchase = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRlMePurchase = Utils.findRequiredViewAsType(source, R.id.rl_me_purchase, "field 'mRlMePurchase'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_me_orders, "field 'mTvMeOrders' and method 'onViewClicked'");
        target.mTvMeOrders = Utils.castView(view, R.id.tv_me_orders, "field 'mTvMeOrders'", MyTextView.class);
        viewOrders = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRlMeOrders = Utils.findRequiredViewAsType(source, R.id.rl_me_orders, "field 'mRlMeOrders'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_me_coupon, "field 'mTvMeCoupon' and method 'onViewClicked'");
        target.mTvMeCoupon = Utils.castView(view, R.id.tv_me_coupon, "field 'mTvMeCoupon'", MyTextView.class);
        viewCoupon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRlMeCoupon = Utils.findRequiredViewAsType(source, R.id.rl_me_coupon, "field 'mRlMeCoupon'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_me_help, "field 'mTvMeHelp' and method 'onViewClicked'");
        target.mTvMeHelp = Utils.castView(view, R.id.tv_me_help, "field 'mTvMeHelp'", MyTextView.class);
        viewHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_me_good, "field 'mTvMeGood' and method 'onViewClicked'");
        target.mTvMeGood = Utils.castView(view, R.id.tv_me_good, "field 'mTvMeGood'", MyTextView.class);
        viewGood = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRlMeGood = Utils.findRequiredViewAsType(source, R.id.rl_me_good, "field 'mRlMeGood'", RelativeLayout.class);
        // The last lookup; it is only bound here and cleared in unbind, and it gets no listener.
        target.rlMeTrial = Utils.findRequiredViewAsType(source, R.id.rl_me_trial, "field 'rlMeTrial'", RelativeLayout.class);
    }

    /**
     * Releases every view reference so the fragment does not keep a destroyed view hierarchy
     * reachable through these fields or listeners.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor is cleared here. A field added to the binding must
        // also be added here, or it will keep its view.
        target.tvMeMsgCount = null;
        target.tvMeMsg = null;
        target.ivMeSetting = null;
        target.ivMeUserAvatar = null;
        target.tvMeUserName = null;
        target.tvMeFollowCount = null;
        target.tvMeFansCount = null;
        target.tvMeLikeCount = null;
        target.tvMeIntro = null;
        target.mTvMePerson = null;
        target.tvMeFollow = null;
        target.viewFollowBadger = null;
        target.mTvMeTutorial = null;
        target.mRlMeTutorial = null;
        target.mTvMeAnswer = null;
        target.mRlMeAnswer = null;
        target.mTvMeFavorite = null;
        target.mTvMeLike = null;
        target.mRlMeLike = null;
        target.mTvMeMoney = null;
        target.mTvMePurchase = null;
        target.mRlMePurchase = null;
        target.mTvMeOrders = null;
        target.mRlMeOrders = null;
        target.mTvMeCoupon = null;
        target.mRlMeCoupon = null;
        target.mTvMeHelp = null;
        target.mTvMeGood = null;
        target.mRlMeGood = null;
        target.rlMeTrial = null;

        // Removing the listener drops the view's reference to the anonymous listener and, through
        // it, to target. Each view field is then nulled so this binder holds no views either.
        viewUserAvatar.setOnClickListener(null);
        viewUserAvatar = null;
        viewPerson.setOnClickListener(null);
        viewPerson = null;
        viewTutorial.setOnClickListener(null);
        viewTutorial = null;
        viewAnswer.setOnClickListener(null);
        viewAnswer = null;
        viewFavorite.setOnClickListener(null);
        viewFavorite = null;
        viewLike.setOnClickListener(null);
        viewLike = null;
        viewMoney.setOnClickListener(null);
        viewMoney = null;
        viewPurchase.setOnClickListener(null);
        viewPurchase = null;
        viewOrders.setOnClickListener(null);
        viewOrders = null;
        viewCoupon.setOnClickListener(null);
        viewCoupon = null;
        viewHelp.setOnClickListener(null);
        viewHelp = null;
        viewGood.setOnClickListener(null);
        viewGood = null;

        // Cleared last. A second unbind then fails at the null check above, instead of calling
        // setOnClickListener on view fields that are already null and throwing
        // NullPointerException.
        this.target = null;
    }
}
