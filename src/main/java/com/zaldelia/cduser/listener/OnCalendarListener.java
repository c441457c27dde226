package com.zaldelia.cduser.listener;

import java.util.Calendar;

/**
 * OnCalendarListener
 */

public interface OnCalendarListener {

    /**
     * Callback receiving a month number together with a Calendar.
     */
    void onCalendar(int month, Calendar calendar);
}
