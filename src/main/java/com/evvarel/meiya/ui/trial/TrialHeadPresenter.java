package com.evvarel.meiya.ui.trial;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Trial;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.trial.recipients.RecipientsActivity;
import com.evvarel.meiya.view.timer.TimerTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The trial's head: picture, title, what is given, how many applied, the apply button, the time
 * left until the trial ends (hidden when it is over), content and notice. Applying opens the
 * recipient screen; its result (request 10018) leads to the confirm dialog that sends the application.
 */
class TrialHeadPresenter implements View.OnClickListener {
    private final TrialsActivity mActivity;
    private final FrescoImageLoader mImageLoader = new FrescoImageLoader();
    private Trial mTrial;

    TrialHeadPresenter(TrialsActivity activity) {
        mActivity = activity;
        mActivity.findViewById(R.id.btnApply).setOnClickListener(this);
    }

    void bind(Trial trial) {
        mTrial = trial;
        TimerTextView timer = (TimerTextView) mActivity.findViewById(R.id.tvTimegap);
        if (timer == null || trial == null) {
            return;
        }
        mImageLoader.display(trial.bannerUrl, (SimpleDraweeView) mActivity.findViewById(R.id.ivBanner));
        ((TextView) mActivity.findViewById(R.id.tvTrialTitle)).setText(trial.title);
        ((TextView) mActivity.findViewById(R.id.tvTrialSecondTitle)).setText(trial.secondTitle);
        ((TextView) mActivity.findViewById(R.id.tvApplyCount)).setText(trial.applyCount + "人已申请");
        ((TextView) mActivity.findViewById(R.id.tvTrialContent)).setText(trial.content);
        ((TextView) mActivity.findViewById(R.id.tvNotice)).setText(trial.notice);
        long now = System.currentTimeMillis() / 1000;
        Button apply = (Button) mActivity.findViewById(R.id.btnApply);
        apply.setText(trial.trialApplicationId != 0 ? "已申请" : now > trial.endTime ? "试用已结束"
                : now < trial.startTime ? "活动未开始" : "申请试用");
        apply.setEnabled(trial.trialApplicationId == 0 && trial.startTime <= now && now <= trial.endTime);
        timer.stop();
        long left = trial.endTime - now;
        if (left <= 0) {
            timer.setVisibility(android.view.View.GONE);
            return;
        }
        timer.setVisibility(android.view.View.VISIBLE);
        timer.setmTimes(new long[]{left / 86400, left % 86400 / 3600, left % 3600 / 60, left % 60});
        timer.setShowTargetTime(true, trial.endTime);
        timer.run();
    }

    /** Shows the trial bound last again, e.g. after the user signed in. */
    void refresh() {
        bind(mTrial);
    }

    /** Apply: signed out, the sign-in screen opens first (the trial reloads after it). */
    @Override
    public void onClick(View v) {
        if (UserManager.getInstance().checkLogin(mActivity)) {
            RecipientsActivity.enterActivityForResult(mActivity);
        }
    }
}
