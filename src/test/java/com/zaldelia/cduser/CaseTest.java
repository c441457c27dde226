/*
 * Robolectric tests of the case screens. They cover the add form for two roles that fix a
 * different keeper, picker dialogs searched before their lists arrive, the month's case list with
 * date headers and paging, a month change through the date dialog, and the detail with delete.
 * Form input goes through CustomerTest's helpers, and each test signs in itself because the role
 * decides which keeper is fixed.
 */
package com.zaldelia.cduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldelia.cduser.module.cases.AddCaseActivity;
import com.zaldelia.cduser.module.cases.CaseAdapter;
import com.zaldelia.cduser.module.cases.CaseDetailActivity;
import com.zaldelia.cduser.module.cases.CaseObject;
import com.zaldelia.cduser.module.cases.QueryCaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CaseTest {

    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        // No sign-in here: each test signs in with the card whose role it needs.
        mServer = Backend.start();
    }

    /** Fills all but the keeper, checking the form's order on the way. */
    private static void fill(AddCaseActivity add) {
        // Each save before a field is filled must leave that field's message as the latest toast,
        // which fixes the order of the form's checks.
        assertEquals("请输入姓名", CustomerTest.save(add));
        CustomerTest.type(add, R.id.name_view, "测试案件");
        assertEquals("请输入编号", CustomerTest.save(add));
        CustomerTest.type(add, R.id.card_view, "B999");
        assertEquals("请选择所属会员", CustomerTest.save(add));
        CustomerTest.pick(add, R.id.member_layout, null, 0, "王伟");
        assertEquals("请选择项目", CustomerTest.save(add));
        CustomerTest.pick(add, R.id.project_layout, null, 2, "细胞抗衰");
        assertEquals("请选择消费类型", CustomerTest.save(add));
        // The consumption type comes from a plain list dialog, so choose taps its fifth entry; the
        // stored tye checked after saving is 8.
        add.findViewById(R.id.type_layout).performClick();
        CustomerTest.choose(4);
        assertEquals("其他", Backend.text(add, R.id.type_view));
        assertEquals("请输入金额", CustomerTest.save(add));
        CustomerTest.type(add, R.id.money_view, "3000");
        // Hospital and designer are filled before the next save, so any check on them has passed
        // by the time the doctor message shows.
        CustomerTest.type(add, R.id.hospital_view, "第9医院");
        CustomerTest.type(add, R.id.designer_view, "设计9");
        assertEquals("请输入医生", CustomerTest.save(add));
        CustomerTest.type(add, R.id.doctor_view, "医生9");
    }

    /**
     * The newest case is the last element of the backend's cases array; with an empty array the
     * index is -1 and get throws.
     */
    private JsonObject lastCase() {
        JsonArray cases = mServer.data.getAsJsonArray("cases");
        return cases.get(cases.size() - 1).getAsJsonObject();
    }

    @Test
    public void addingACaseAsRoleOneSendsItselfAsThePreSaleKeeper() {
        Backend.signIn("10001", "123456");
        AddCaseActivity add = Robolectric.setupActivity(AddCaseActivity.class);
        // With card 10001 the pre-sale keeper is fixed to the signed-in user: the field is
        // disabled and its arrow hidden.
        assertEquals("张三", Backend.text(add, R.id.pre_keeper_view));
        assertFalse(add.findViewById(R.id.pre_keeper_layout).isEnabled());
        assertEquals(View.GONE, add.findViewById(R.id.pre_keeper_image).getVisibility());
        fill(add);
        // This role's form then ends by asking for the after-sale keeper.
        assertEquals("请选择售后管家", CustomerTest.save(add));
        CustomerTest.pick(add, R.id.keeper_layout, null, 1, "王五");
        assertEquals("王五", Backend.text(add, R.id.keeper_view));
        CustomerTest.save(add);

        // Waits for a message dialog, an AlertDialog with no list view, which tells it apart from
        // the list dialogs choose uses.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() == null);
        JsonObject added = lastCase();
        assertEquals("测试案件", added.get("nme").getAsString());
        // The saved case holds the ids behind the picked names: member in sid, project in xmid,
        // consumption type in tye.
        assertEquals("M0001", added.get("sid").getAsString());
        assertEquals("202", added.get("xmid").getAsString());
        assertEquals("8", added.get("tye").getAsString());
        // nme1 holds the pre-sale keeper and nme3 the after-sale keeper; the other role's test
        // below shows the same fields with the fixed and picked sides swapped.
        assertEquals("1", added.get("nme1").getAsString());
        assertEquals("21", added.get("nme3").getAsString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(add::isFinishing);
    }

    @Test
    public void otherRolesPickThePreSaleKeeperFromThePreKeeperList() {
        // Card 10002 has the other role: the after-sale keeper is fixed and the pre-sale keeper is
        // picked.
        Backend.signIn("10002", "654321");
        AddCaseActivity add = Robolectric.setupActivity(AddCaseActivity.class);
        assertEquals("李四", Backend.text(add, R.id.keeper_view));
        assertFalse(add.findViewById(R.id.keeper_layout).isEnabled());
        fill(add);
        assertEquals("请选择售前管家", CustomerTest.save(add));
        // The pre-keeper list is searched first, so index 0 is the first match.
        CustomerTest.pick(add, R.id.pre_keeper_layout, "赵", 0, "赵六");
        assertEquals("赵六", Backend.text(add, R.id.pre_keeper_view));
        CustomerTest.save(add);
        // No result dialog is awaited here; the test waits for the case to reach the backend
        // instead.
        Backend.waitFor(() -> lastCase().get("nme").getAsString().equals("测试案件"));
        assertEquals("11", lastCase().get("nme1").getAsString());
        assertEquals("2", lastCase().get("nme3").getAsString());
    }

    @Test
    public void aPickerSearchedBeforeItsListArrivesShowsTheListWhenItDoes() {
        Backend.signIn("10001", "123456");
        // Holding calls from the start keeps every picker's list request waiting until answer.
        List<Runnable> calls = Backend.holdCalls();
        AddCaseActivity add = Robolectric.setupActivity(AddCaseActivity.class);
        for (int layout : new int[]{R.id.member_layout, R.id.project_layout, R.id.keeper_layout}) {
            add.findViewById(layout).performClick();
            // Lets the dialog show while its list request is still held, so the list is empty when
            // the search runs.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            EditText search = dialog.findViewById(R.id.search_view);
            search.setText("王");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Answers the list request and any search request after the search was already sent.
            Backend.answer(calls);
            // More than one item means the list shown once its call landed, despite the earlier
            // search.
            assertTrue(((RecyclerView) dialog.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 1);
            // Dismissed so the next turn's getLatestDialog returns the new picker.
            dialog.dismiss();
        }
    }

    /**
     * Takes a data index; the view holder lookups below take adapter positions instead.
     */
    private static CaseObject row(RecyclerView list, int position) {
        return ((CaseAdapter) list.getAdapter()).getData().get(position);
    }

    @Test
    public void theMonthsCasesComeGroupedUnderDatesAndPagesJoinTheirDate() {
        Backend.signIn("10001", "123456");
        QueryCaseActivity query = Robolectric.setupActivity(QueryCaseActivity.class);
        RecyclerView list = query.findViewById(R.id.recyclerView);
        // 15 rows for the current month's first page, headers included.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("136,500.00", Backend.text(query, R.id.money_view));
        // itemType 1 rows are date headers carrying the day's total, and itemType 2 rows are cases
        // under the header's date.
        assertEquals(1, row(list, 0).itemType);
        assertEquals("消费:37,500.00", row(list, 0).getMoney());
        assertEquals(2, row(list, 1).itemType);
        assertEquals(row(list, 0).date, row(list, 1).date);
        // The failed load-more leaves the list as it was, and the retry brings page 2 to reach 19
        // rows.
        Backend.scrollToEndFailingOnce(list);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 19);
        // The header count shows the join: a page-2 case on a date already listed adds no header,
        // so the total stays at 6.
        int headers = 0;
        for (CaseObject object : ((CaseAdapter) list.getAdapter()).getData()) {
            headers += object.itemType == 1 ? 1 : 0;
        }
        assertEquals(6, headers);
        Backend.scrollToEnd(list);
        // Waits until the last row, at position 18, is laid out.
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(18) != null);

        View entry = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        // Case rows show the cost signed, grouped and with two decimals.
        assertEquals("+1,500.00", ((TextView) entry.findViewById(R.id.cost_view)).getText().toString());
        entry.findViewById(R.id.content_layout).performClick();
        Intent detail = shadowOf(query).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The list passes the case id as string_id, the same extra the detail test uses.
        assertEquals("700", detail.getStringExtra("string_id"));
    }

    @Test
    public void aSearchNarrowsTheListAndTheDateDialogPicksAnotherMonth() {
        Backend.signIn("10001", "123456");
        QueryCaseActivity query = Robolectric.setupActivity(QueryCaseActivity.class);
        RecyclerView list = query.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 15);
        EditText search = query.findViewById(R.id.search_view);
        search.setText("胡");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Row 0 is a date header, so one match gives 2 rows.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("胡霞", row(list, 1).nme);
        // The empty search is sent again, so the month change below loads the whole month.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        query.findViewById(R.id.time_layout).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker month = dialog.findViewById(R.id.month);
        int old = month.getValue();
        // The listener is called directly, as a spin of the month picker would report; January
        // steps back to 12.
        shadowOf(month).getOnValueChangeListener().onValueChange(month, old, old == 1 ? 12 : old - 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected month and year are worked out the same way, one month before now; in
        // January this gives December of the previous year.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -1);
        // 4 rows and the total below are what the seed holds for the previous month.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(String.valueOf(before.get(Calendar.MONTH) + 1), Backend.text(query, R.id.month_view));
        assertEquals(String.valueOf(before.get(Calendar.YEAR)), Backend.text(query, R.id.year_view));
        assertEquals("1,776.00", Backend.text(query, R.id.money_view));
        // The first header's date is the 25th of that month, written as year-month-25.
        assertEquals(String.format(Locale.CHINA, "%tY-%<tm-25", before), row(list, 0).date);
    }

    @Test
    public void theDetailShowsTheCaseAndDeletesIt() {
        Backend.signIn("10001", "123456");
        CaseDetailActivity detail = Robolectric.buildActivity(CaseDetailActivity.class,
                new Intent().putExtra("string_id", "700")).setup().get();
        Backend.waitFor(() -> !Backend.text(detail, R.id.name_view).isEmpty());
        // The money line shows the signed, grouped figure, while cost_view shows the plain amount
        // with two decimals.
        assertEquals("+1,500.00", Backend.text(detail, R.id.money_view));
        assertEquals("张涛", Backend.text(detail, R.id.name_view));
        assertEquals("体检", Backend.text(detail, R.id.type_view));
        assertEquals("第1医院", Backend.text(detail, R.id.hospital_view));
        assertEquals("设计1", Backend.text(detail, R.id.designer_view));
        assertEquals("1500.00", Backend.text(detail, R.id.cost_view));
        assertEquals("张三", Backend.text(detail, R.id.pre_keeper_view));
        assertEquals("医生1", Backend.text(detail, R.id.doctor_view));
        assertEquals("王五", Backend.text(detail, R.id.keeper_view));
        assertEquals("未确认", Backend.text(detail, R.id.state_view));

        detail.findViewById(R.id.delete_view).performClick();
        // The toast is awaited rather than the finish, since it shows after the delete request
        // returns; by then the screen is finishing.
        Backend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
        // No case with id 700 may remain in the backend's data.
        for (JsonElement object : mServer.data.getAsJsonArray("cases")) {
            assertFalse(object.getAsJsonObject().get("id").getAsString().equals("700"));
        }
    }
}
