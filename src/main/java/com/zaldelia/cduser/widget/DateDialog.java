/*
 * Dialog fragment that lets the user pick a date and time on five number pickers and keeps the
 * choice in one Calendar. It hands that Calendar to the listener when the positive button is
 * pressed. Each picker change is applied to the Calendar as a relative add, so overflow carries
 * into the larger units. All pickers are then refreshed from the Calendar so they stay consistent.
 * The dialog opens at the current time.
 */
package com.zaldelia.cduser.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.zaldelia.cduser.R;
import com.zaldelia.cduser.listener.OnCalendarListener;

import java.util.Calendar;
import java.util.Locale;

public class DateDialog extends DialogFragment {

    private NumberPicker mYearSpinner;
    private NumberPicker mMonthSpinner;
    private NumberPicker mDaySpinner;
    private NumberPicker mHourSpinner;
    private NumberPicker mMinuteSpinner;
    /**
     * Holds the selection; the pickers only mirror it and never hold state of their own.
     */
    private Calendar mCurrentDate;
    private OnCalendarListener mOnCalendarListener;

    public DateDialog() {
    }

    public static DateDialog newInstance() {
        Bundle args = new Bundle();
        DateDialog fragment = new DateDialog();
        // The arguments bundle is empty and nothing is read back from it.
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnCalendarListener(OnCalendarListener listener) {
        mOnCalendarListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_date_custom, null);
        mYearSpinner = rootView.findViewById(R.id.year);
        mMonthSpinner = rootView.findViewById(R.id.month);
        mDaySpinner = rootView.findViewById(R.id.day);
        mHourSpinner = rootView.findViewById(R.id.hour);
        mMinuteSpinner = rootView.findViewById(R.id.minute);


        // Must run after the pickers are looked up, since it configures them.
        initDateTime();
        return new AlertDialog.Builder(getActivity())
                .setTitle("请选择")
                .setView(rootView)
                .setPositiveButton("确定", (dialog, which) -> sendResult())
                .create();
    }

    private void sendResult() {
        if (mOnCalendarListener != null) {
            // Passes the dialog's own Calendar instance, the same one the pickers edited. Only the
            // positive button leads here.
            mOnCalendarListener.onCalendar(Activity.RESULT_OK, mCurrentDate);
        }
    }

    private void initDateTime() {
        // On first creation mCurrentDate is null, so a fresh Chinese-locale Calendar is made;
        // otherwise its time is copied into a new one.
        mCurrentDate = getCalendarForLocale(mCurrentDate, Locale.CHINA);

        mYearSpinner.setMinValue(1970);
        mYearSpinner.setMaxValue(2048);
        mYearSpinner.setOnValueChangedListener(this::onValueChange);

        mMonthSpinner.setMinValue(1);
        mMonthSpinner.setMaxValue(12);
        mMonthSpinner.setOnValueChangedListener(this::onValueChange);

        // The day range depends on the month and year, so it is set in updateSpinners each time
        // rather than once here.
        mDaySpinner.setOnValueChangedListener(this::onValueChange);

        mHourSpinner.setMinValue(0);
        mHourSpinner.setMaxValue(23);
        mHourSpinner.setOnValueChangedListener(this::onValueChange);

        mMinuteSpinner.setMinValue(0);
        mMinuteSpinner.setMaxValue(59);
        mMinuteSpinner.setOnValueChangedListener(this::onValueChange);

        // update values
        mCurrentDate.setTimeInMillis(System.currentTimeMillis());
        // The Calendar has just been set to now, so the pickers always open at the current moment
        // rather than at an earlier pick.
        updateSpinners();
    }

    private void updateSpinners() {
        // DAY_OF_MONTH
        mDaySpinner.setMinValue(mCurrentDate.getActualMinimum(Calendar.DAY_OF_MONTH));
        // The range is set before the values so the day stays in bounds. For example, moving to a
        // 30-day month lowers the maximum before the day is shown.
        mDaySpinner.setMaxValue(mCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Wrapping lets the day wheel pass from the last day to 1, which onValueChange reads as a
        // step forward.
        mDaySpinner.setWrapSelectorWheel(true);

        // date
        mYearSpinner.setValue(mCurrentDate.get(Calendar.YEAR));
        mMonthSpinner.setValue(mCurrentDate.get(Calendar.MONTH) + 1); // 0-based
        mDaySpinner.setValue(mCurrentDate.get(Calendar.DAY_OF_MONTH));
        mHourSpinner.setValue(mCurrentDate.get(Calendar.HOUR_OF_DAY));
        mMinuteSpinner.setValue(mCurrentDate.get(Calendar.MINUTE));
    }

    private Calendar getCalendarForLocale(Calendar oldCalendar, Locale locale) {
        Calendar newCalendar;
        if (oldCalendar == null) {
            newCalendar = Calendar.getInstance(locale);
        } else {
            newCalendar = Calendar.getInstance(locale);
            newCalendar.setTimeInMillis(oldCalendar.getTimeInMillis());
        }
        return newCalendar;
    }

    /**
     * Turns one picker step into a Calendar add so overflow carries. A wrap from the top value to
     * the bottom counts as +1, the reverse as -1, and any other move adds the difference. For
     * example, at 23:59 scrolling minutes from 59 to 0 adds one minute and gives 00:00 of the next
     * day. updateSpinners then shows the new day and hour.
     */
    private void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == mYearSpinner) {
            // The year is set rather than added, since its picker has fixed bounds and no wrap
            // handling.
            mCurrentDate.set(Calendar.YEAR, newVal);
        } else if (picker == mMonthSpinner) {

            // A move from 12 to 1 means the wheel wrapped forward, so December becomes January of
            // the next year.
            if (oldVal == 12 && newVal == 1) {
                mCurrentDate.add(Calendar.MONTH, 1);

            } else if (oldVal == 1 && newVal == 12) {
                mCurrentDate.add(Calendar.MONTH, -1);

            } else {
                mCurrentDate.add(Calendar.MONTH, newVal - oldVal);
            }

        } else if (picker == mDaySpinner) {
            // Read before the change, so the wrap test uses the length of the month being
            // scrolled. In a 30-day month, 30 to 1 adds a day and moves into the next month.
            int maxDayOfMonth = mCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH);

            if (oldVal == maxDayOfMonth && newVal == 1) {
                mCurrentDate.add(Calendar.DAY_OF_MONTH, 1);

            } else if (oldVal == 1 && newVal == maxDayOfMonth) {
                mCurrentDate.add(Calendar.DAY_OF_MONTH, -1);

            } else {
                mCurrentDate.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
            }

        } else if (picker == mHourSpinner) {

            // A move from 23 to 0 is a forward wrap, so the day advances along with the hour.
            if (oldVal == 23 && newVal == 0) {
                mCurrentDate.add(Calendar.HOUR_OF_DAY, 1);

            } else if (oldVal == 0 && newVal == 23) {
                mCurrentDate.add(Calendar.HOUR_OF_DAY, -1);

            } else {
                mCurrentDate.add(Calendar.HOUR_OF_DAY, newVal - oldVal);
            }

        } else if (picker == mMinuteSpinner) {

            if (oldVal == 59 && newVal == 0) {
                mCurrentDate.add(Calendar.MINUTE, 1);

            } else if (oldVal == 0 && newVal == 59) {
                mCurrentDate.add(Calendar.MINUTE, -1);

            } else {
                mCurrentDate.add(Calendar.MINUTE, newVal - oldVal);
            }

        } else {
            // Only the five pickers register this listener, so any other source is rejected.
            throw new IllegalArgumentException();
        }

        // Refreshes every picker, including the day range, because the add may have changed the
        // month, year or hour.
        updateSpinners();
    }
}
