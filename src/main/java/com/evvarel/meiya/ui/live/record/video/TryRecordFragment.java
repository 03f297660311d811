/*
 * Shows the signed-in user's avatar and name during a trial recording, wires the filter, camera,
 * finish and back buttons to their listener classes, and runs a countdown once a LiveStartedEvent
 * arrives. The fragment registers with EventBus2 in onCreate and unregisters in onDestroy, so
 * onEventMainThread only fires while it exists. Each countdown step shows the remaining seconds
 * and posts a CountdownRunnable one second later, and a step with zero or less asks the host
 * TryRecordActivity to stop recording.
 */
package com.evvarel.meiya.ui.live.record.video;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.live.event.LiveStartedEvent;
import com.evvarel.meiya.ui.live.record.TryRecordActivity;
import com.evvarel.meiya.view.UserAvatarWithVIconView;
import com.evvarel.meiya.view.UserNameTextView;

public class TryRecordFragment extends BaseFragment {

    /**
     * Holds the user fetched in initUserData; both header views are bound to this same instance.
     */
    private User mUser;

    @InjectView(R.id.uavAvatar)
    UserAvatarWithVIconView uavAvatar;

    @InjectView(R.id.tvLiveUserName)
    UserNameTextView tvLiveUserName;

    @InjectView(R.id.tvTimeCount)
    TextView tvTimeCount;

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
        EventBus2.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain all seven injected ids, and injection has to run here so the
        // fields are set before onViewCreated uses them.
        View v = inflater.inflate(R.layout.fragment_try_record, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // User data is bound first; the listeners below only need the injected buttons, not the
        // user.
        initUserData();
        btnCompleteRecord.setOnClickListener(new CompleteRecordClickListener(this));
        btnFilter.setImageResource(R.drawable.ic_live_filter_select);
        btnFilter.setOnClickListener(new FilterClickListener(this));
        btnSwitchCamera.setOnClickListener(new SwitchCameraClickListener(this));
        ivLiveBack.setOnClickListener(new BackClickListener(this));

    }

    /**
     * Removes any click listener from the name and avatar views after binding, so tapping them
     * does nothing on this screen.
     */
    private void initUserData() {
        mUser = UserManager.getInstance().getUser();
        tvLiveUserName.bindUser(mUser);
        tvLiveUserName.setOnClickListener(null);
        uavAvatar.bindUser(mUser);
        uavAvatar.setOnClickListener(null);
    }


    @Override
    public void onDestroy() {
        EventBus2.getInstance().unregister(this);
        // mHandler stays null until the first countdown step, so a fragment destroyed before any
        // LiveStartedEvent skips the removal.
        if (mHandler != null)
            mHandler.removeCallbacks(mRunableTime);
        super.onDestroy();
    }

    /**
     * Set by postNextCountdown; onDestroy uses them to cancel the pending step.
     */
    Handler mHandler;
    Runnable mRunableTime;

    /**
     * A new Handler is created on each call. With countdown 60 the label shows 60 with its suffix
     * and the runnable runs 1000 ms later; with 0 or less no text is set and recording is stopped.
     * The host activity must be a TryRecordActivity, or the cast throws.
     */
    public void postNextCountdown(int countdown) {
        mHandler = new Handler();

        if (countdown > 0) {
            tvTimeCount.setText(countdown + "s试播");
            mRunableTime = new CountdownRunnable(this, countdown);
            mHandler.postDelayed(mRunableTime, 1000L);
        } else {
            ((TryRecordActivity) getActivity()).stopRecord();
        }
    }

    /**
     * Starts the trial at 60 seconds when the live session reports it has started.
     */
    public void onEventMainThread(LiveStartedEvent event) {
        postNextCountdown(60);
    }

}
