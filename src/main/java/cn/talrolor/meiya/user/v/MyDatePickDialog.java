/*
 * Alert dialog around a DatePicker that, on the positive button, passes the chosen year,
 * zero-based month and day to an OnDateSetListener. The initial date and an optional maximum date
 * are kept in fields until onCreate has a picker, and then applied. Every date change goes through
 * onDateChanged, which re-initialises the picker with this dialog as its listener and refreshes
 * the title. The picked date is saved to and restored from the instance-state bundle.
 */
package cn.talrolor.meiya.user.v;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.DatePicker;

import cn.talrolor.meiya.aa.widget.dialog.MyAlertDialog;

import in.syvatia.widget.R;

import java.util.Calendar;

public class MyDatePickDialog extends MyAlertDialog implements DatePicker.OnDateChangedListener {
    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    final static String YEAR = "year";
    final static String MONTH = "month";
    final static String DAY = "day";

    OnDateSetListener dateSetListener;
    DatePicker datePicker;
    Calendar calendar;
    /**
     * True while the title may still hold a date text, so showing the calendar view clears the
     * title once rather than on every change.
     */
    boolean wasCalendarShown = true;

    int initialYear, initialMonth, initialDay;
    /**
     * -1 means no limit was set; any positive value is applied to the picker in onCreate.
     */
    long maxDate = -1;

    public MyDatePickDialog(Context context, final OnDateSetListener dateSetListener, int initialYear, int initialMonth, int initialDay) {
        super(context);
        this.dateSetListener = dateSetListener;
        calendar = Calendar.getInstance();
        this.initialYear = initialYear;
        this.initialMonth = initialMonth;
        this.initialDay = initialDay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(2130903106);
        findViews();
        bindListeners();

        setPositiveText("确定");
        setNegativeText("取消");

        // Passing the initial date through onDateChanged both sets the picker and registers this
        // dialog as its change listener.
        onDateChanged(datePicker, initialYear, initialMonth, initialDay);
        if (maxDate > 0) datePicker.setMaxDate(maxDate);

        showTitle();
    }

    void findViews() {
        datePicker = (DatePicker) findViewById(R.id.date_picker);
    }

    void bindListeners() {
        setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read from the picker when the button is clicked, not taken from
                // the last onDateChanged call.
                if (dateSetListener != null)
                    dateSetListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
        });
    }

    /**
     * Before onCreate the picker does not exist yet, so the limit is stored and applied there;
     * after onCreate it goes straight to the picker.
     */
    public void setMaxDate(long date) {
        if (datePicker != null) datePicker.setMaxDate(date);
        else this.maxDate = date;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        datePicker.init(year, monthOfYear, dayOfMonth, this);
        updateDateText(year, monthOfYear, dayOfMonth);
    }

    private void updateDateText(int year, int monthOfYear, int dayOfMonth) {
        // The title shows the date only while the calendar view is hidden. Month index 0 is
        // January, because DatePicker and Calendar both count months from zero, so the value
        // passes through unchanged.
        if (!datePicker.getCalendarViewShown()) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setTitleText(DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
            wasCalendarShown = true;
        } else if (wasCalendarShown) {
            wasCalendarShown = false;
            setTitleText("");
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        // The month is stored zero-based, as the picker reports it, and fed back unchanged on
        // restore.
        bundle.putInt(YEAR, datePicker.getYear());
        bundle.putInt(MONTH, datePicker.getMonth());
        bundle.putInt(DAY, datePicker.getDayOfMonth());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int year = savedInstanceState.getInt(YEAR);
        int month = savedInstanceState.getInt(MONTH);
        int day = savedInstanceState.getInt(DAY);
        // Re-initialising restores the date, keeps this as the listener and refreshes the
        // title text.
        onDateChanged(datePicker, year, month, day);
    }
}
