/*
 * Alert dialog wrapping a DatePicker whose title mirrors the chosen date, with the result handed
 * on through a positive-button listener to an OnDateSetListener. The initial date given to the
 * constructor, and any max date set early, are kept in fields until onCreate inflates the picker;
 * after that, changes go straight to the picker. The dialog registers itself as the picker's
 * change listener. Every change, restore and the initial setup pass through onDateChanged, which
 * keeps the picker and the title in step.
 */
package com.evvarel.meiya.ui.user.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.DatePicker;

import com.evvarel.meiya.R;
import com.evvarel.meiya.view.dialog.MyAlertDialog;

import java.util.Calendar;

public class MyDatePickDialog extends MyAlertDialog implements DatePicker.OnDateChangedListener {

    DatePicker dpDate;

    OnDateSetListener mOnDateSetListener;
    Calendar mCalendar;

    boolean mTitleNeedsUpdate = true;
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";

    int mInitYear;
    int mInitMonth;
    int mInitDay;

    /**
     * -1 means no limit; onCreate applies the value only when it is positive.
     */
    long mMaxDate = -1;

    public MyDatePickDialog(Context context, OnDateSetListener listener, int initYear, int initMonth, int initDay) {
        super(context);

        mOnDateSetListener = listener;
        mCalendar = Calendar.getInstance();

        mInitYear = initYear;
        mInitMonth = initMonth;
        mInitDay = initDay;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.dialog_date_pick);

        findViews();
        setListeners();

        setPositiveText("确定");
        setNegativeText("取消");

        // Needs dpDate from findViews above; this sets the initial date and, through init,
        // registers the dialog as the picker's listener.
        onDateChanged(dpDate, mInitYear, mInitMonth, mInitDay);

        if (mMaxDate > 0) {
            dpDate.setMaxDate(mMaxDate);
        }

        showTitle();
    }

    void findViews() {
        dpDate = (DatePicker) findViewById(R.id.dpDate);
    }

    void setListeners() {
        setPositiveOnClickListener(new DatePickPositiveListener(this));
    }

    /**
     * Before onCreate the picker does not exist, so the value is stored and applied in onCreate;
     * afterwards it goes straight to the picker and mMaxDate stays as it was.
     */
    public void setMaxDate(long maxDate) {
        if (dpDate != null) {
            dpDate.setMaxDate(maxDate);
        } else {
            mMaxDate = maxDate;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Calling init again with the reported date keeps the picker at that date and keeps this
        // dialog as its listener.
        dpDate.init(year, month, day, this);
        updateTitle(year, month, day);
    }

    /**
     * When the date actually changes, the picker reports it back through onDateChanged, which
     * updates the title.
     */
    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        dpDate.updateDate(year, monthOfYear, dayOfMonth);
    }

    private void updateTitle(int year, int month, int day) {
        // With the calendar view hidden, the title shows the date with year and abbreviated month.
        // With it shown, the title is cleared once, and mTitleNeedsUpdate prevents repeated clears
        // until a date title is shown again.
        if (!dpDate.getCalendarViewShown()) {
            mCalendar.set(Calendar.YEAR, year);
            // month is 0-based, as in Calendar, so 0 is January.
            mCalendar.set(Calendar.MONTH, month);
            mCalendar.set(Calendar.DAY_OF_MONTH, day);
            String title = DateUtils.formatDateTime(getContext(),
                    mCalendar.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_SHOW_YEAR
                            | DateUtils.FORMAT_ABBREV_MONTH);
            setTitle(title);
            mTitleNeedsUpdate = true;
        } else {
            if (mTitleNeedsUpdate) {
                mTitleNeedsUpdate = false;
                setTitle("");
            }
        }
    }

    @Override public Bundle onSaveInstanceState() {
        //Store the currently selected year, month, and day
        Bundle state = super.onSaveInstanceState();

        // The three values written here are the ones onRestoreInstanceState reads back under the
        // same keys.
        state.putInt(YEAR, dpDate.getYear());
        state.putInt(MONTH, dpDate.getMonth());
        state.putInt(DAY, dpDate.getDayOfMonth());

        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        int year = savedInstanceState.getInt(YEAR);
        int month = savedInstanceState.getInt(MONTH);
        int day = savedInstanceState.getInt(DAY);
        // Restores the date, re-registers the listener and refreshes the title.
        onDateChanged(dpDate, year, month, day);
    }

    public interface OnDateSetListener {

        /**
         * The callback used to indicate the user is done filling in
         * the date they picked.
         * @param view The view associated with this listener.
         * @param year The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *  with {@link java.util.Calendar}.
         * @param dayOfMonth The day of the month that was set.
         */
        void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth);
    }
}
