package com.zaldelia.cduser.listener;

import java.util.Calendar;

/**
 * OnCalendarListener
 */

public interface OnCalendarListener {

    /**
     * Callback receiving a result code together with the chosen Calendar.
     */
    void onCalendar(int resultCode, Calendar calendar);
}
