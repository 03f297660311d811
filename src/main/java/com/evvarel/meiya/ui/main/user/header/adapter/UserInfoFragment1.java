/*
 * Serves as the first page of a user's header. It inflates the header layout, gives the view to
 * UserInfoHelper, shows an order icon when the user has orders, and shows an animated tip when the
 * logged-in user views their own header. Whether a tip shows depends on per-user dismissal flags
 * in AppPreference and on an app-wide first-scroll flag. The calls run in order: newInstance
 * stores the id, onCreate builds the helper and preferences, onCreateView injects the views, and
 * onViewCreated binds them. setUserInfo and setUserStatusInfo then pass data to the helper, and
 * setUserInfo also requests the order list.
 */
package com.evvarel.meiya.ui.main.user.header.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplicationLike;
import com.evvarel.meiya.cmpts.AppPreference;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.BaseModel;
import com.evvarel.meiya.model.PagedList;
import com.evvarel.meiya.model.Payment;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.model.UserStatus;
import com.evvarel.meiya.ui.main.user.header.UserInfoHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Instrumented
public class UserInfoFragment1 extends Fragment {
    /**
     * Read from the arguments in onCreate. Bundle.getInt returns 0 if the key is missing.
     */
    int mUserId;
    SelfUserInfoHeaderPagerAdapter.OnBackgroundImageClickListener mClickListener;
    public static final String EXTRA_USERID = "user_id";
    private UserInfoHelper mUserInfoHelper;

    @InjectView(R.id.rlMyUserHeader1)
    RelativeLayout rlMyUserHeader1;

    @InjectView(R.id.iv_user_order)
    ImageView ivOrder;


    @InjectView(R.id.ll_tips_order)
    LinearLayout llOrder;

    @InjectView(R.id.tv_tips_order)
    TextView tvOrder;
    private AnimationDrawable animationDrawable;
    AppPreference mAppPreference;

    /**
     * Keeping the id in the arguments means it is still available when the system recreates the
     * fragment.
     */
    public static UserInfoFragment1 newInstance(int userId) {
        UserInfoFragment1 userInfoFragment1 = new UserInfoFragment1();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_USERID, userId);
        userInfoFragment1.setArguments(bundle);
        return userInfoFragment1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = getArguments().getInt(EXTRA_USERID);
        mUserInfoHelper = new UserInfoHelper(this, mUserId);
        mAppPreference = new AppPreference(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_user_header_layout, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUserInfoHelper.bindView(view);
        rlMyUserHeader1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
            }
        });
        // The animated drawable is set here so that startAnim can get it back. The icon starts
        // hidden, and getOrders shows it only once orders are found.
        ivOrder.setImageResource(R.drawable.anim_user_order);
        ivOrder.setVisibility(View.GONE);

    }

    public void startAnim() {
        // The drawable set in onViewCreated must be an AnimationDrawable or this cast throws.
        // Keeping the reference lets stopAnim stop the same instance.
        animationDrawable = (AnimationDrawable) ivOrder.getDrawable();
        animationDrawable.start();
    }

    public void stopAnim() {
        // Stays null until startAnim has run, so calling stop before any start does nothing.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    public void initAnim() {
        // Tips apply only when the logged-in user is viewing their own header. mAppPreference is
        // null until onCreate has run.
        if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getUserId() == mUserId) {
            if (mAppPreference != null) {
                checkShowLookOrderOrMoreAnim();
            }
        }
    }

    /**
     * 控制tips动画显示和停止
     */
    public void checkShowLookOrderOrMoreAnim() {
        // isAdded protects getString, which needs the fragment to be attached. The order tip takes
        // priority: if both tips qualify, the look-more-order text is shown.
        if (isAdded()) {
            llOrder.setVisibility(View.GONE);
            if (isNeedShowLookOrderAnim()) {
                llOrder.setVisibility(View.VISIBLE);
                tvOrder.setText(getString(R.string.look_more_order));
                startAnim();
            } else if (isNeedShowLookMoreAnim()) {
                llOrder.setVisibility(View.VISIBLE);
                tvOrder.setText(getString(R.string.look_more));
                startAnim();
            } else {
                llOrder.setVisibility(View.GONE);
                stopAnim();
            }
        }
    }

    /**
     * 获取是否需要显示查看我的订单动画
     */
    public boolean isNeedShowLookOrderAnim() {
        //判断我的订单部分是否需要显示动画
        boolean isFromBuyWatchLiving = mAppPreference.isFromBuyWatchLiving(mUserId);
        // The order tip qualifies only when the user came from a paid live purchase and has not
        // dismissed this tip.
        boolean isUserDismissed = mAppPreference.isLookOrderTipDismissed(mUserId);
        return isFromBuyWatchLiving && !isUserDismissed;
    }

    /**
     * 获取是否需要显示查看更多动画
     */
    public boolean isNeedShowLookMoreAnim() {
         // The look-more tip qualifies only while it has not been dismissed and the app-wide
         // first-scroll flag is still set.
         boolean isUserDismissed = mAppPreference.isLookMoreTipDismissed(mUserId);
         boolean isFirstScrollToLookMore = SampleApplicationLike.getInstance().isFirstScrollLookOrderOrMore();
         return !isUserDismissed && isFirstScrollToLookMore;
    }

    /**
     * 隐藏查看动画提示(查看订单和查看更多)
     */
    public void hideLookOrderOrMoreTips() {
        // Only the tip that would currently show, using the same priority as
        // checkShowLookOrderOrMoreAnim, is marked dismissed. If the order tip is active,
        // dismissing it leaves the look-more tip able to appear on a later check.
        if (mAppPreference != null) {
            if (isNeedShowLookOrderAnim()) {
                mAppPreference.setLookOrderTipDismissed(mUserId, true);
            } else if (isNeedShowLookMoreAnim()) {
                mAppPreference.setLookMoreTipDismissed(mUserId, true);
            }
            llOrder.setVisibility(View.GONE);
            stopAnim();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setUserStatusInfo(UserStatus userStatus) {
        mUserInfoHelper.setUserStatus(userStatus);
    }

    public void setUserInfo(User user, boolean isOwner) {
                    mUserInfoHelper.setUser(user, isOwner);

        // Each call sends a new order-list request, so the icon reflects the latest reply.
        getOrders();
    }

    public void setClickListener(SelfUserInfoHeaderPagerAdapter.OnBackgroundImageClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public void getOrders(){
        RestClient.getInstance().getPaymentService().getOrderList(mUserId).enqueue(new Callback<BaseModel<PagedList<Payment>>>() {
            @Override
            public void onResponse(Call<BaseModel<PagedList<Payment>>> call, Response<BaseModel<PagedList<Payment>>> response) {
                if (response.isSuccessful()){
                    BaseModel<PagedList<Payment>> body = response.body();
                    // When the data is null the icon keeps its current visibility. Otherwise an
                    // empty list hides it and any order shows it; failed requests change nothing.
                    if (body.getData() == null){
                        return;
                    }
                    List<Payment> list = body.getData().list;
                    if (list.size() == 0){
                        ivOrder.setVisibility(View.GONE);
                    }else {
                        ivOrder.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<PagedList<Payment>>> call, Throwable t) {

            }
        });
    }

    /**
     * Each lifecycle override below calls super and then reports the event to the GrowingIO agent
     * for page tracking.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
