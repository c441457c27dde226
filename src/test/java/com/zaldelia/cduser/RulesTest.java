/*
 * Checks two rules that need no network: when paging objects report more pages, and how the date
 * dialog's pickers carry over into neighbouring units. The paging helpers fill DataObject and
 * ListObject through their string fields. The date test drives the pickers through their
 * value-change listener instead of by touch, so it can feed the exact from and to values that a
 * wrap produces.
 */
package com.zaldelia.cduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.NumberPicker;

import com.zaldelia.cduser.module.LoginActivity;
import com.zaldelia.cduser.object.DataObject;
import com.zaldelia.cduser.object.ListObject;
import com.zaldelia.cduser.widget.DateDialog;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static DataObject<Object> data(String pages, String page, String count) {
        DataObject<Object> data = new DataObject<>();
        data.pge_all = pages;
        data.pge_now = page;
        data.cnt_now = count;
        // cnt_all is fixed at "0" in both helpers; the cases vary only the page count, the current
        // page and the current count.
        data.cnt_all = "0";
        return data;
    }

    private static ListObject<Object> list(String pages, String page, String count) {
        ListObject<Object> list = new ListObject<>();
        list.pge_all = pages;
        list.pge_now = page;
        list.cnt_now = count;
        list.cnt_all = "0";
        return list;
    }

    @Test
    public void moreNeedsAPageAfterThisOneAndAFullPage() {
        assertTrue(data("2", "1", "10").hasMore());
        assertFalse(data("2", "2", "10").hasMore());
        assertFalse(data("2", "1", "9").hasMore());
        assertEquals(2, data("2", "1", "10").getNextPage());
        assertTrue(list("3", "2", "10").hasMore());
        assertFalse(list("3", "3", "10").hasMore());
        assertFalse(list("3", "1", "7").hasMore());
    }

    private static void turn(AlertDialog dialog, int id, int from, int to) {
        NumberPicker picker = dialog.findViewById(id);
        // Only the listener runs here, so whatever the picker shows afterwards was set by the
        // dialog's own handler. jump and value depend on that.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, from, to);
    }

    /** Scrolls a picker from where it stands to a value, one step first where a jump would read as a wrap. */
    private static void jump(AlertDialog dialog, int id, int to) {
        NumberPicker picker = dialog.findViewById(id);
        // For example, a month picker from 1 to 12 standing at 1 and asked for 12 would differ by
        // 11, which equals max minus min and reads as a wrap back that changes the year. Stepping
        // to 2 first makes the jump from 2 to 12, a difference of 10.
        if (picker.getValue() != to && Math.abs(to - picker.getValue()) == picker.getMaxValue() - picker.getMinValue()) {
            turn(dialog, id, picker.getValue(), picker.getValue() + Integer.signum(to - picker.getValue()));
        }
        turn(dialog, id, picker.getValue(), to);
    }

    private static int value(AlertDialog dialog, int id) {
        return ((NumberPicker) dialog.findViewById(id)).getValue();
    }

    @Test
    public void theDatePickersWrapIntoTheNextOrPreviousUnit() {
        LoginActivity host = Robolectric.setupActivity(LoginActivity.class);
        Calendar[] result = new Calendar[1];
        DateDialog dateDialog = DateDialog.newInstance();
        dateDialog.setOnCalendarListener((code, calendar) -> result[0] = calendar);
        dateDialog.show(host.getSupportFragmentManager(), "DateTag");
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        jump(dialog, R.id.year, 2030);
        jump(dialog, R.id.month, 12);
        jump(dialog, R.id.day, 31);
        // 31 to 1 on December reads as a wrap forward and carries into month and year, so
        // 2030-12-31 becomes 2031-01-01.
        turn(dialog, R.id.day, 31, 1);
        assertEquals(2031, value(dialog, R.id.year));
        assertEquals(1, value(dialog, R.id.month));
        assertEquals(1, value(dialog, R.id.day));
        // 1 to 12 on the month wraps backward and takes the year from 2031 back to 2030. The next
        // turn returns it to January 2031.
        turn(dialog, R.id.month, 1, 12);
        assertEquals(2030, value(dialog, R.id.year));
        assertEquals(12, value(dialog, R.id.month));
        turn(dialog, R.id.month, 12, 1);
        jump(dialog, R.id.hour, 23);
        jump(dialog, R.id.minute, 59);
        // Minute 59 to 0 carries into the hour, and hour 23 to 0 carries into the day, so
        // 2031-01-01 23:59 becomes 2031-01-02 00:00. The hour turn after this undoes both carries.
        turn(dialog, R.id.minute, 59, 0);
        assertEquals(2, value(dialog, R.id.day));
        assertEquals(0, value(dialog, R.id.hour));
        turn(dialog, R.id.hour, 0, 23);
        assertEquals(1, value(dialog, R.id.day));
        turn(dialog, R.id.month, 1, 2);
        // February 2031 is not a leap-year February, so the day picker's maximum shrinks to 28.
        assertEquals(28, ((NumberPicker) dialog.findViewById(R.id.day)).getMaxValue());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> result[0] != null);
        assertEquals(2031, result[0].get(Calendar.YEAR));
        // The month picker shows 1 to 12, but Calendar.MONTH is zero-based, so picker value 2 must
        // come out as Calendar.FEBRUARY.
        assertEquals(Calendar.FEBRUARY, result[0].get(Calendar.MONTH));
        assertEquals(1, result[0].get(Calendar.DAY_OF_MONTH));
        assertEquals(23, result[0].get(Calendar.HOUR_OF_DAY));
        assertEquals(0, result[0].get(Calendar.MINUTE));
    }
}
