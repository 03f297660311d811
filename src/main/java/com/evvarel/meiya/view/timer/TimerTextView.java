/*
 * Counts down days, hours, minutes and seconds on a text view that is also its own Runnable.
 * setmTimes loads the fields, and each run() tick decrements them through ComputeTime and redraws.
 * The view reposts itself every second until all fields are zero, then calls the end listener and
 * hides itself. The setters return this for chaining; run() reads the fields and texts directly,
 * so set them before the first tick.
 */
package com.evvarel.meiya.view.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evvarel.meiya.utils.DateUtils2;

import java.text.DecimalFormat;

public class TimerTextView extends TextView implements Runnable {

    protected long mDay;
    protected long mHour;
    protected long mMin;
    protected long mSecond;

    protected long[] mTimes;

    private boolean mRun = false;
    private boolean mIsEnd = false;

    protected String preText = "剩余时间： ";
    protected String dayText = "天";
    protected String hourText = "小时";
    protected String minText = "分";
    protected String secondText = "秒";

    private OnCountDownEndListener mEndListener;


    private boolean isShowTargetTime = false;
    private long mTargetTime;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs at least four elements, in day, hour, minute, second order. The array is kept by
     * reference, and mRun, mIsEnd and any pending ticks are left unchanged.
     */
    public TimerTextView setmTimes(long[] times) {
        mTimes = times;
        mDay = times[0];
        mHour = times[1];
        mMin = times[2];
        mSecond = times[3];
        return this;
    }

    public TimerTextView setCountdownText(String preText, String dayText, String hourText, String minText, String secondText) {
        this.preText = preText;
        this.dayText = dayText;
        this.hourText = hourText;
        this.minText = minText;
        this.secondText = secondText;
        return this;
    }

    public TimerTextView setEndListener(OnCountDownEndListener listener) {
        this.mEndListener = listener;
        return this;
    }

    public TimerTextView setShowTargetTime(boolean isShowTargetTime, long mTargetTime) {
        this.isShowTargetTime = isShowTargetTime;
        this.mTargetTime = mTargetTime;
        return this;
    }

    /**
     * Each call removes one second before checking for zero, unless all fields are already zero, so
     * the first text shown is already one tick down. It reposts itself every 1000 ms until all four
     * fields are zero.
     */
    public void run() {
        mRun = true;
        if (mDay != 0 || mHour != 0 || mMin != 0 || mSecond != 0) {
            ComputeTime();
        }
        if (mDay == 0 && mHour == 0 && mMin == 0 && mSecond == 0) {
            mIsEnd = true;
            if (mEndListener != null) {
                mEndListener.onEnd();
            }
            stop();
            setVisibility(GONE);
        } else {
            // While at least one full day remains and the option is on, the text shows the fixed
            // target time (mTargetTime times 1000) instead of the countdown. Once mDay reaches
            // zero it switches to the remaining time.
            if (mDay > 0 && isShowTargetTime) {
                this.setText(DateUtils2.formatTime(mTargetTime * 1000L));
            } else {
                this.setText(getTimeString());
            }
            postDelayed(this, 1000);
        }
    }


    /**
     * Days are appended unpadded and only when positive; the lower units use two digits. For 0
     * days, 1 h, 5 min and 9 s the result is preText + 01 + hourText + 05 + minText + 09 +
     * secondText.
     */
    protected String getTimeString() {
        StringBuilder sb = new StringBuilder(preText);
        if (mDay > 0) {
            sb.append(mDay);
            sb.append(dayText);
        }
        if (mHour >= 0 || mDay > 0) {
            sb.append(formatNum(mHour));
            sb.append(hourText);
        }

        if (mMin >= 0 || mHour > 0 || mDay > 0) {
            sb.append(formatNum(mMin));
            sb.append(minText);
        }

        if (mSecond >= 0 || mMin > 0 || mHour > 0 || mDay > 0) {
            sb.append(formatNum(mSecond));
            sb.append(secondText);
        }

        return sb.toString();

    }

    /**
     * The borrow chain assumes seconds and minutes in 0..59 and hours in 0..23, so 1 day 00:00:00
     * becomes 0 days 23:59:59. run() skips this call when all fields are zero, which keeps them
     * from going negative.
     */
    private void ComputeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 23;
                    mDay--;
                }
            }
        }
    }

    protected String formatNum(long time) {
        DecimalFormat df = new DecimalFormat("00");
        return df.format(time);
    }

    public boolean isRun() {
        return mRun;
    }

    public boolean isEnd() {
        return mIsEnd;
    }

    /**
     * Removes pending ticks and clears mRun. A later post of this view resumes from the current
     * fields.
     */
    public void stop() {
        removeCallbacks(this);
        mRun = false;
    }

    public interface OnCountDownEndListener {
       void onEnd();
    }
}
