package com.evvarel.meiya.ui.trial;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Trial;
import com.evvarel.meiya.view.timer.TimerTextView;

/**
 * The trial's head: the time left until the trial ends counts down (and hides when it is over).
 */
class TrialHeadPresenter {
    private final TrialsActivity mActivity;
    private Trial mTrial;

    TrialHeadPresenter(TrialsActivity activity) {
        mActivity = activity;
    }

    void bind(Trial trial) {
        mTrial = trial;
        TimerTextView timer = (TimerTextView) mActivity.findViewById(R.id.tvTimegap);
        if (timer == null || trial == null) {
            return;
        }
        timer.stop();
        long left = trial.endTime - System.currentTimeMillis() / 1000;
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
}
