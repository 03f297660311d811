/*
 * Hours-minutes-seconds variant of the countdown view. It loads a three-element array and builds
 * text with no day part, while ticking, visibility and end handling stay in TimerTextView.run().
 */
package com.evvarel.meiya.view.timer;

import android.content.Context;
import android.util.AttributeSet;

public class HourTimerTextView extends TimerTextView {

    public HourTimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HourTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public HourTimerTextView(Context context) {
        super(context);
    }

    @Override
    public TimerTextView setmTimes(long[] times) {
        // Expects at least three elements, hours first. mDay is not touched, so it keeps its
        // default of zero unless it is set elsewhere.
        mTimes = times;
        mHour = times[0];
        mMin = times[1];
        mSecond = times[2];
        return this;
    }


    @Override
    public String getTimeString() {
        StringBuilder sb = new StringBuilder(preText);
        if (mHour >= 0) {
            sb.append(formatNum(mHour));
            sb.append(hourText);
        }

        if (mMin >= 0 || mHour > 0) {
            sb.append(formatNum(mMin));
            sb.append(minText);
        }

        if (mSecond >= 0 || mMin > 0 || mHour > 0) {
            sb.append(formatNum(mSecond));
            sb.append(secondText);
        }

        return sb.toString();
    }

}
