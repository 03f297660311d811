/*
 * Shows the screen that follows a trial recording: the current user's avatar and name, an optional
 * background fetched from the avatar URL, and buttons to try again, complete or go back.
 * onCreateView inflates the layout and injects the views. onViewCreated then binds the user and
 * attaches listeners, each of which receives this fragment.
 */
package com.evvarel.meiya.ui.live.record.video;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.view.UserAvatarWithVIconView;
import com.evvarel.meiya.view.UserNameTextView;

public class TryRecordCompleteFragment extends BaseFragment {

    @InjectView(R.id.ivHeaderBackground)
    ImageView ivHeaderBackground;
    @InjectView(R.id.uavAvatar)
    UserAvatarWithVIconView uavAvatar;
    @InjectView(R.id.tvLiveUserName)
    UserNameTextView tvLiveUserName;
    @InjectView(R.id.btnTryRecord)
    Button btnTryRecord;
    @InjectView(R.id.btnCompleteRecord)
    Button btnCompleteRecord;
    @InjectView(R.id.ivLiveBack)
    ImageView ivLiveBack;
    @InjectView(R.id.btnFilter)
    ImageView btnFilter;
    @InjectView(R.id.btnSwitchCamera)
    ImageView btnSwitchCamera;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        User currentUser = UserManager.getInstance().getCurrentUser();
        uavAvatar.bindUser(currentUser);
        // Listeners are cleared after binding, so tapping the avatar or the name does nothing on
        // this screen.
        uavAvatar.setOnClickListener(null);
        tvLiveUserName.bindUser(currentUser);
        tvLiveUserName.setOnClickListener(null);
        // With no user, or an empty avatar URL, no fetch is made and the background keeps its
        // layout default.
        if (currentUser != null && !StringUtils.isEmpty(currentUser.avatarUrl)) {
            showBackgroundByUrl(currentUser.avatarUrl);
        }
        btnTryRecord.setOnClickListener(new DeletePendingClickListener(this));
        btnCompleteRecord.setOnClickListener(new PublishingItemClickListener(this));
        ivLiveBack.setOnClickListener(new LiveBackClickListener(this));
        // The layout's filter and camera-switch buttons are hidden on this screen.
        btnFilter.setVisibility(View.GONE);
        btnSwitchCamera.setVisibility(View.GONE);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_try_record_complete, container, false);
        // Fills the @InjectView fields. onViewCreated runs after this and relies on them being
        // set.
        ButterKnife.inject(this, view);

        return view;
    }

    /**
     * Skipped once the fragment is detached, since no activity is then available. The image is
     * requested at full screen size, and the result goes to BackgroundLoadCallback.
     */
    private void showBackgroundByUrl(String url) {
        FragmentActivity mActivity = getActivity();
        if (mActivity != null) {
            int width = ScreenUtils.width().getValue();
            int height = ScreenUtils.height().getValue();
            FrescoImageLoader loader = new FrescoImageLoader();
            loader.fetchImage(mActivity, Uri.parse(url), width, height, new BackgroundLoadCallback(this));
        }
    }
}
