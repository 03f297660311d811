/*
 * Shows a countdown held as separate day, hour, minute and second fields, and drives it by posting
 * itself to its own message queue once a second. setTimes loads the fields, and then the owner
 * starts the countdown by running or posting this view. Each run lowers the time by one second,
 * redraws and reposts until every field is zero. At zero it marks itself finished, calls the
 * listener if one is set, cancels pending ticks through stopTimer and hides the view.
 */
package com.evvarel.beauty.ui.trials.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evvarel.beauty.common.util.TimeUtils;

import java.text.DecimalFormat;

public class TimerTextView extends TextView implements Runnable{

    private long totalTime;
    private boolean running = false;
    private boolean finished = false;
    private OnFinishListener finishListener;

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * 以下用于显示计时信息
     */
    protected long[] timeParts;

    protected long days;
    protected long hours;
    protected long minutes;
    protected long seconds;

    protected String labelPrefix = "剩余时间： ";
    protected String dayUnit = "天";
    protected String hourUnit = "小时";
    protected String minuteUnit = "分";
    protected String secondUnit = "秒";
    private boolean showTotal;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the first four entries as days, hours, minutes and seconds, so a shorter array throws
     * ArrayIndexOutOfBoundsException; returns this for chaining.
     */
    public TimerTextView setTimes(long[] timeParts) {
        this.timeParts = timeParts;
        days = timeParts[0];
        hours = timeParts[1];
        minutes = timeParts[2];
        seconds = timeParts[3];
        return this;
    }

    @Override
    public void run() {
        running = true;
        // The decrement happens before the zero check, so the first text shown is one second below
        // the value given. For example, {0,0,1,0} first shows "剩余时间： 00小时00分59秒". A start
        // value of 0/0/0/0 is not decremented and ends the countdown at once.
        if (days != 0 || hours != 0 || minutes != 0 || seconds != 0) {
            decrementSecond();
        }
        if (days == 0 && hours == 0 && minutes == 0 && seconds == 0) {
            finished = true;
            if (finishListener != null) {
                finishListener.onFinish();
            }
            stopTimer();
            setVisibility(GONE);
        } else {
            if(days > 0 && showTotal){
                setText(TimeUtils.formatMonthDayTime(totalTime));
            }else {
                setText(getTimeString());
            }
            this.postDelayed(this, 1000);
        }
    }

    protected String getTimeString() {
        StringBuilder timeBuilder = new StringBuilder(labelPrefix);

        // Days appear only when positive and are not padded, while the other three parts print for
        // any non-negative value. So 2/3/4/5 shows "剩余时间： 2天03小时04分05秒", and 0/3/4/5 drops the day
        // part.
        if (days > 0) {
            timeBuilder.append(days);
            timeBuilder.append(dayUnit);
        }

        if (hours >= 0 || days > 0) {
            timeBuilder.append(formatNumber(hours));
            timeBuilder.append(hourUnit);
        }

        if (minutes >= 0 || hours > 0 || days > 0) {
            timeBuilder.append(formatNumber(minutes));
            timeBuilder.append(minuteUnit);
        }
        if (seconds >= 0 || minutes > 0 || hours > 0 || days > 0) {
            timeBuilder.append(formatNumber(seconds));
            timeBuilder.append(secondUnit);
        }

        return timeBuilder.toString();
    }

    /**
     * Borrows through the units like a clock, with 60 seconds, 60 minutes and 24 hours per carry:
     * 1/0/0/0 becomes 0/23/59/59.
     */
    private void decrementSecond() {
        //seconds decrement
        seconds = seconds - 1;

        if (seconds < 0) {
            minutes--;
            seconds = 59;
            if (minutes < 0) {
                minutes = 59;
                hours--;
                if (hours < 0) {
                    hours = 23;
                    days--;
                }
            }
        }
    }

    protected String formatNumber(long number) {
        // The "00" pattern pads to at least two digits without truncating, so 7 gives "07" and 123
        // stays "123".
        DecimalFormat formatter = new DecimalFormat("00");
        return formatter.format(number);
    }

    /**
     * True from the first run until stopTimer, which also runs on its own when the countdown
     * reaches zero.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Cancels the pending tick and clears the running flag. The finished flag is left as it is.
     */
    public void stopTimer() {
        removeCallbacks(this);
        running = false;
    }
}
