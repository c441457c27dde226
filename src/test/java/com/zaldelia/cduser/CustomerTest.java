/*
 * Robolectric tests of the customer screens, plus form helpers the case tests reuse. pick drives a
 * searchable picker dialog, choose taps a plain list dialog, save taps the save view and returns
 * the latest toast, and type fills a text field. The tests cover adding a customer field by field,
 * the keeper picker per role, the list with search, paging, pull to refresh and opening a row, and
 * the detail with delete.
 */
package com.zaldelia.cduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldelia.cduser.module.customer.AddCustomerActivity;
import com.zaldelia.cduser.module.customer.CustomerDetailActivity;
import com.zaldelia.cduser.module.customer.QueryCustomerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Backend.start();
    }

    /** Opens a picker dialog, optionally searches it, taps the row at index and confirms. */
    static void pick(Activity activity, int layoutId, String search, int index, String expected) {
        activity.findViewById(layoutId).performClick();
        // The list arrives over the network after the dialog shows, so the wait requires an
        // AlertDialog whose list already has items.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        // A null search leaves the search box alone and works on the full list.
        if (search != null) {
            EditText searchView = dialog.findViewById(R.id.search_view);
            searchView.setText(search);
            searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        // index is an adapter position, and the row must be laid out before its view holder
        // exists.
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(index) != null);
        TextView name = list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.name_view);
        // Checks the name first, so a wrong index fails here rather than confirming the wrong
        // entry.
        assertEquals(expected, name.getText().toString());
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        // The tap counts only once the row's name view is selected.
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(index) != null
                && list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.name_view).isSelected());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close, so the caller's next step sees the picked value in the
        // form.
        Backend.waitFor(() -> !dialog.isShowing());
    }

    /** Taps an entry of the latest list dialog. */
    static void choose(int index) {
        // Uses whichever AlertDialog is latest, so it must follow the tap that opened the list
        // dialog.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a row view, so one is built from the adapter for that index
        // instead of being taken from the screen.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static String save(Activity activity) {
        activity.findViewById(R.id.save_view).performClick();
        // If this save showed no toast, the result is an earlier one; callers compare it with the
        // message they expect next.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sets the text directly, with no key events or focus change.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addingACustomerChecksTheFormInOrderAndShowsTheCardNumber() {
        Backend.signIn("10001", "123456");
        AddCustomerActivity add = Robolectric.setupActivity(AddCustomerActivity.class);
        // The pre-sale keeper field starts filled with the signed-in user's name.
        assertEquals("张三", Backend.text(add, R.id.sqgj_view));
        // Each save shows the message for the first empty field in form order; filling that field
        // moves the check to the next one.
        assertEquals("请输入姓名", save(add));
        type(add, R.id.name_view, "测试客户");
        assertEquals("请输入身份证号码", save(add));
        type(add, R.id.identity_view, "310101199001019999");
        assertEquals("请输入电话号码", save(add));
        type(add, R.id.phone_view, "13900001111");
        assertEquals("请选择授权人", save(add));
        // Searches the authoriser list by a name fragment and takes the first match.
        pick(add, R.id.people_layout, "李", 0, "李磊");
        assertEquals("李磊", Backend.text(add, R.id.sqr_view));
        assertEquals("请选择归属城市", save(add));
        add.findViewById(R.id.area_layout).performClick();
        // Takes the fourth city entry; the backend stores a code for it, checked below as cfjf.
        choose(3);
        assertEquals("深圳", Backend.text(add, R.id.area_view));
        assertEquals("请输入会费", save(add));
        type(add, R.id.money_view, "5000");
        assertEquals("请选择售后管家", save(add));
        pick(add, R.id.keeper_layout, null, 1, "王五");
        ((RadioButton) add.findViewById(R.id.bjsf_view)).setChecked(true);
        save(add);

        // A result dialog has a message view, unlike the picker and list dialogs.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        // The card number in the dialog is then used to find the new customer in the backend.
        assertEquals("您注册的卡号为:CD10016", ((TextView) result.findViewById(android.R.id.message)).getText().toString());
        JsonObject added = null;
        // Scans every customer, keeping the last match; if none matches, added stays null and the
        // next line fails.
        for (JsonElement customer : mServer.data.getAsJsonArray("customers")) {
            if (customer.getAsJsonObject().get("bh").getAsString().equals("CD10016")) {
                added = customer.getAsJsonObject();
            }
        }
        assertEquals("测试客户", added.get("nme").getAsString());
        assertEquals("1", added.get("tye").getAsString());
        // The form sends ids for the authoriser and both keepers, not the names shown.
        assertEquals("M0002", added.get("tjr").getAsString());
        assertEquals("SHENZHEN", added.get("cfjf").getAsString());
        assertEquals("1", added.get("gj1").getAsString());
        assertEquals("21", added.get("gj2").getAsString());
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(add::isFinishing);
    }

    @Test
    public void theKeeperPickerListsPreKeepersForOtherRoles() {
        // With card 10002 the keeper picker lists pre-sale keepers, so index 1 holds a different
        // name than for card 10001.
        Backend.signIn("10002", "654321");
        AddCustomerActivity add = Robolectric.setupActivity(AddCustomerActivity.class);
        pick(add, R.id.keeper_layout, null, 1, "赵六");
        assertEquals("赵六", Backend.text(add, R.id.keeper_view));
    }

    @Test
    public void theCustomerListSearchesRefreshesPagesAndOpensARow() throws Exception {
        Backend.signIn("10001", "123456");
        QueryCustomerActivity query = Robolectric.setupActivity(QueryCustomerActivity.class);
        RecyclerView list = query.findViewById(R.id.recyclerView);
        // The first page holds 10 rows; one failed and one successful load-more bring the
        // remaining 2.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        Backend.scrollToEndFailingOnce(list);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 12);

        EditText search = query.findViewById(R.id.search_view);
        search.setText("杨");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search stays in force through the refresh below, so afterwards the list holds both
        // matching customers.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);

        // Added straight into the backend data, so only a fresh load can show it.
        JsonObject customer = new JsonObject();
        customer.addProperty("id", "699");
        customer.addProperty("dte", "2026-12-01");
        customer.addProperty("nme", "杨新");
        customer.addProperty("tye", "1");
        customer.addProperty("gj1", "1");
        mServer.data.getAsJsonArray("customers").add(customer);
        Backend.pull(query.findViewById(R.id.refreshLayout));
        // The added customer must appear at position 0, ahead of the seeded match.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("杨新", ((TextView) first.itemView.findViewById(R.id.name_view)).getText().toString());
        // tye 1 is shown as its label, not as the code.
        assertEquals("铂金合伙人", ((TextView) first.itemView.findViewById(R.id.identity_view)).getText().toString());

        first.itemView.performClick();
        Intent detail = shadowOf(query).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Opening a row passes the customer id as string_id.
        assertEquals("699", detail.getStringExtra("string_id"));
    }

    @Test
    public void theDetailShowsTheCustomerAndDeletesIt() {
        Backend.signIn("10001", "123456");
        CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class,
                new Intent().putExtra("string_id", "600")).setup().get();
        // An empty name view means the detail request has not landed yet.
        Backend.waitFor(() -> !Backend.text(detail, R.id.name_view).isEmpty());
        assertEquals("杨明", Backend.text(detail, R.id.name_view));
        assertEquals("CD10001", Backend.text(detail, R.id.card_view));
        assertEquals("黑卡身份", Backend.text(detail, R.id.type_view));
        assertEquals("310101199001010000", Backend.text(detail, R.id.id_view));
        assertEquals("13800000000", Backend.text(detail, R.id.phone_view));
        assertEquals("王伟", Backend.text(detail, R.id.authorizer_view));
        // The fee is shown as sent, with no grouping or decimals added.
        assertEquals("1000", Backend.text(detail, R.id.money_view));
        assertEquals("张三", Backend.text(detail, R.id.sqgj_view));
        assertEquals("王五", Backend.text(detail, R.id.shgj_view));
        assertEquals("上海", Backend.text(detail, R.id.area_view));

        detail.findViewById(R.id.delete_view).performClick();
        Backend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
        // No customer with id 600 may remain in the backend's data.
        for (JsonElement customer : mServer.data.getAsJsonArray("customers")) {
            assertTrue(!customer.getAsJsonObject().get("id").getAsString().equals("600"));
        }
    }
}
