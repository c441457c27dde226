/*
 * Robolectric tests of the booking screens against the local backend. They cover the record list's
 * tabs, search, paging and detail launch, a race between a tab reload and a page load, and the
 * five type-specific detail screens confirming and clearing bookings. setUp gives each test
 * freshly seeded data and a signed-in session. Tests read the backend's JSON afterwards to see
 * what the app sent.
 */
package com.zaldelia.cduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.zaldelia.cduser.module.book.BRAdapter;
import com.zaldelia.cduser.module.book.BRActivity;
import com.zaldelia.cduser.module.book.BRDAActivity;
import com.zaldelia.cduser.module.book.BRDBActivity;
import com.zaldelia.cduser.module.book.BRDCActivity;
import com.zaldelia.cduser.module.book.BRDDActivity;
import com.zaldelia.cduser.module.book.BRDEActivity;
import com.zaldelia.cduser.module.book.BRObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookTest {

    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Backend.start();
        Backend.signIn("10001", "123456");
    }

    /**
     * Reads the adapter's data list directly, so checks see rows as soon as the adapter holds
     * them, before layout.
     */
    private static List<BRObject> rows(RecyclerView list) {
        return ((BRAdapter) list.getAdapter()).getData();
    }

    /** Taps a tab and waits for the list it asks for; every person row must show the state, if one is given. */
    private static void tab(BRActivity records, RecyclerView list, int tabId, int rows, String state) {
        records.findViewById(tabId).performClick();
        // Waits for the state as well as the count, because every filtered tab holds 10 rows and a
        // stale list of the same size would otherwise pass.
        Backend.waitFor(() -> rows(list).size() == rows && (state == null || rows(list).get(1).checkState().equals(state)));
        // Rows of itemType 1 are exempt; every other row must show the expected state when one is
        // given.
        for (BRObject row : rows(list)) {
            assertTrue(row.itemType == 1 || state == null || row.checkState().equals(state));
        }
    }

    @Test
    public void theRecordsFilterByTabSearchPageAndOpenTheirTypesDetail() {
        BRActivity records = Robolectric.setupActivity(BRActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // 20 rows is the first page; reaching the end later adds the remaining 10.
        Backend.waitFor(() -> rows(list).size() == 20);
        assertEquals("15", Backend.text(records, R.id.money_view));
        assertTrue(records.findViewById(R.id.type_view_0).isSelected());
        // The first load-more runs with no network and the second succeeds. Reaching 30 rows shows
        // the failure neither added rows nor stopped paging.
        Backend.scrollToEndFailingOnce(list);
        Backend.waitFor(() -> rows(list).size() == 30);
        // The tabs are looked up through the activity and are found only while their row is laid
        // out, so the list goes back to the top first.
        list.scrollToPosition(0);
        Backend.waitFor(() -> records.findViewById(R.id.type_view_1) != null);

        TextView confirmed = records.findViewById(R.id.type_view_1);
        // Colour before selection, compared with the colour after the tab is selected.
        int plain = confirmed.getCurrentTextColor();
        // Each filtered tab holds 10 rows in the seed, and the all tab's first page holds 20.
        tab(records, list, R.id.type_view_1, 10, "已接待");
        assertTrue(confirmed.isSelected() && records.findViewById(R.id.type_view_11).isSelected());
        assertFalse(records.findViewById(R.id.type_view_0).isSelected());
        assertNotEquals(plain, confirmed.getCurrentTextColor());
        assertEquals(View.VISIBLE, records.findViewById(R.id.reception_layout).getVisibility());
        tab(records, list, R.id.type_view_12, 10, "未接待");
        tab(records, list, R.id.type_view_2, 10, "未确认");
        assertEquals(View.GONE, records.findViewById(R.id.reception_layout).getVisibility());
        tab(records, list, R.id.type_view_0, 20, null);

        EditText search = records.findViewById(R.id.search_view);
        // The search is sent by the keyboard's search action, not by typing.
        search.setText("陈");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The single match arrives at data index 1, after the leading row.
        Backend.waitFor(() -> rows(list).size() == 2);
        assertEquals("陈军", rows(list).get(1).nme);
        assertEquals("体检预约", rows(list).get(1).tye_nme);

        // Adapter position 2 shows data index 1, since the list puts one view ahead of its data.
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.content_layout).performClick();
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(BRDAActivity.class.getName(), detail.getComponent().getClassName());
        // 800 is also the unconfirmed booking that the detail test opens with BRDAActivity, the
        // type-0 screen.
        assertEquals("800", detail.getStringExtra("extra_id"));
    }

    @Test
    public void aReloadAndAPageInFlightTogetherNeitherRepeatNorDropRows() {
        // Held from before the activity starts, so even the first page waits for answer.
        List<Runnable> calls = Backend.holdCalls();
        BRActivity records = Robolectric.setupActivity(BRActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // answer also idles the main looper, so the first page's rows are in place before the
        // count is checked.
        Backend.answer(calls);
        assertEquals(20, rows(list).size());
        View all = records.findViewById(R.id.type_view_0);

        // The tab tapped while page 2 is on its way, answered first: the late page 2 is dropped.
        Backend.scrollToEnd(list);
        all.performClick();
        Backend.scrollTo(list, 0);
        // calls holds the page-2 request first and the reload second, in the order they were made;
        // reversing them answers the reload first.
        Collections.reverse(calls);
        Backend.answer(calls);
        assertEquals(20, rows(list).size());

        // The list's end reached while the tab's reload is on its way: page 1 is not added again.
        all.performClick();
        Backend.scrollToEnd(list);
        Backend.answer(calls);
        assertEquals(20, rows(list).size());
    }

    /**
     * Linear search of the live bookings array. It returns null when no booking has that id, and
     * the caller's following get then fails.
     */
    private JsonObject booking(String id) {
        for (int i = 0; i < mServer.data.getAsJsonArray("bookings").size(); i++) {
            JsonObject booking = mServer.data.getAsJsonArray("bookings").get(i).getAsJsonObject();
            if (booking.get("id").getAsString().equals(id)) {
                return booking;
            }
        }
        return null;
    }

    /**
     * extra_id is the screen's only input. A non-empty state view is taken as the sign that the
     * booking's details have arrived.
     */
    private static Activity open(Class<? extends Activity> screen, String id) {
        Activity detail = Robolectric.buildActivity(screen, new Intent().putExtra("extra_id", id)).setup().get();
        Backend.waitFor(() -> !Backend.text(detail, R.id.state_view).isEmpty());
        return detail;
    }

    @Test
    public void eachTypesDetailShowsTheBookingConfirmsAndMarksItReceived() {
        // The three arrays line up by booking type: the screen, a view only that screen fills, and
        // the JSON key that view shows.
        Class<?>[] screens = {BRDAActivity.class, BRDBActivity.class, BRDCActivity.class, BRDDActivity.class, BRDEActivity.class};
        int[] fields = {R.id.level_view, R.id.gxq_view, R.id.project_type_view, R.id.xqfx_view, R.id.time_view_1};
        String[] keys = {"tye", "xm2", "xq", "xq", "dte1"};
        for (int type = 0; type < 5; type++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) screens[type];
            // Seeded ids come in threes per type: 800+3*type is unconfirmed and 802+3*type is
            // received, so type 2 gives 806 and 808.
            String unconfirmed = String.valueOf(800 + type * 3);
            Activity detail = open(screen, unconfirmed);
            assertEquals(booking(unconfirmed).get("nme").getAsString(), Backend.text(detail, R.id.name_view));
            assertEquals(booking(unconfirmed).get(keys[type]).getAsString(), Backend.text(detail, fields[type]));
            assertEquals("未确认", Backend.text(detail, R.id.state_view));
            assertEquals("确认", Backend.text(detail, R.id.save_view));
            assertEquals(View.GONE, detail.findViewById(R.id.reception_view).getVisibility());
            detail.findViewById(R.id.save_view).performClick();
            // The screen finishes only after its save request returns, so the backend data below
            // has already been updated.
            Backend.waitFor(detail::isFinishing);
            assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
            assertEquals("1", booking(unconfirmed).get("chk").getAsString());

            String received = String.valueOf(802 + type * 3);
            detail = open(screen, received);
            assertEquals("已接待", Backend.text(detail, R.id.state_view));
            assertEquals("撤销", Backend.text(detail, R.id.save_view));
            assertEquals("未接待", Backend.text(detail, R.id.reception_view));
            // On a received booking, tapping the reception view sets its ste back to 0.
            detail.findViewById(R.id.reception_view).performClick();
            Backend.waitFor(detail::isFinishing);
            assertEquals("0", booking(received).get("ste").getAsString());
        }
    }
}
