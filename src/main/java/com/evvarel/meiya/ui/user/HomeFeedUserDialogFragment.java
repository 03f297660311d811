/*
 * User dialog variant for a live room shown from the home feed. It keeps the base dialog's
 * lifecycle but reads the user through getByBolts and swaps the profile views for live status and
 * start time. It re-renders that section whenever a fetched follow status arrives through
 * updateUIStatus.
 */
package com.evvarel.meiya.ui.user;

import android.os.Bundle;
import android.view.View;

import com.evvarel.meiya.cmpts.rest.models.LiveRoom;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.UserStatus;
import com.evvarel.meiya.utils.DateUtils2;

public class HomeFeedUserDialogFragment extends UserDialogFragment {
    public static HomeFeedUserDialogFragment newInstance(int user_id, LiveRoom liveRoom) {
        HomeFeedUserDialogFragment fragment = new HomeFeedUserDialogFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_USER_ID, user_id);
        args.putSerializable(EXTRA_LIVE_ROOM, liveRoom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void resetUserAvatarClick() {
        // Replaces the base behaviour, which clears the avatar click, with handlers for the avatar
        // and its V icon.
        ivUserAvatar.setOnClickListenerCallback(new AvatarClickListener(this));
        ivUserAvatar.setOnTalenVClickListenerCallback(new TalentVClickListener(this));
    }

    @Override
    protected void getUserDetail() {
        // An id of 0 or less, including the 0 read when the argument is missing, closes the
        // dialog.
        if (mUserId <= 0) {
            dismiss();
        } else {
            setFollow(mUserId);
            mUserCacheMap.getByBolts(mUserId).onSuccess(new UserDetailCallback(this), bolts.Task.UI_THREAD_EXECUTOR);
            setHomeFeedLiveRoomDialog();
            getUserStatus();
        }
    }

    private void setHomeFeedLiveRoomDialog() {
        tvLiveStatusInfo.setVisibility(View.VISIBLE);
        tvLiveStartTime.setVisibility(View.VISIBLE);
        llUserStarAndFansCount.setVisibility(View.GONE);
        tvUserInfo.setVisibility(View.GONE);
        tvWaring.setVisibility(View.GONE);
        btnFollow.setFollowClickable(false);
        if (mLiveRoom != null && mLiveRoom.user() != null) {
            if (!mLiveRoom.user().isFollowed()) {
                tvLiveStatusInfo.setText("关注主播,开播会提醒您哦");
            } else {
                tvLiveStatusInfo.setText("已关注,开播将提醒您哦");
            }
            tvLiveStartTime.setText("直播时间: " + DateUtils2.formatDate(mLiveRoom.start_time));
            // The follow button is hidden when the room belongs to the signed-in user, compared by
            // user id.
            if (mLiveRoom.user_id == UserManager.getInstance().getUserId()) {
                btnFollow.setVisibility(View.GONE);
            } else {
                btnFollow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateUIStatus(UserStatus userStatus) {
        if (mLiveRoom != null && mLiveRoom.user() != null && userStatus != null) {
            // Copies the fetched follow flag into the room's user so the status text chosen below
            // matches it.
            mLiveRoom.user().followed = userStatus.followed;
            setHomeFeedLiveRoomDialog();
        }
    }
}
