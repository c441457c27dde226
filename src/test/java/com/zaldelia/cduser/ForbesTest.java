/*
 * Checks the ranking screen against the test backend. It waits for the eleven rows served at
 * start, then checks that the first three rows show an image where later rows show their rank as
 * text. It then adds a record to the server's shared JSON data and pulls to refresh. The last wait
 * needs the new record at position 0, so the refresh must rebuild the list from the server with
 * that record ranked first, not add it after row 11.
 */
package com.zaldelia.cduser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.zaldelia.cduser.module.forbes.ForbesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForbesTest {

    /**
     * The cast throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theRankingShowsMedalsThenNumbersAndReloadsOnAPull() throws Exception {
        BackendServer server = Backend.start();
        ForbesActivity forbes = Robolectric.setupActivity(ForbesActivity.class);
        RecyclerView list = forbes.findViewById(R.id.recyclerView);
        // Both conditions are needed because the count can reach 11 before layout has bound row 0,
        // and findViewHolderForAdapterPosition returns null for a row that is not bound.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 11 && list.findViewHolderForAdapterPosition(0) != null);

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.rank_image_view).getVisibility());
        // getCreatedFromResId on the drawable's shadow names the resource that was loaded, so this
        // checks which image the first place uses, not only that there is one.
        assertEquals(R.drawable.forbes_one, shadowOf(((ImageView) first.findViewById(R.id.rank_image_view)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, first.findViewById(R.id.rank_view).getVisibility());
        assertEquals("黄娜", text(first, R.id.name_text_view));
        assertEquals("铂金合伙人", text(first, R.id.identity_view));
        assertEquals("110000", text(first, R.id.wealth_view));
        assertEquals("黑卡身份", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.identity_view));
        View third = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(R.drawable.forbes_three, shadowOf(((ImageView) third.findViewById(R.id.rank_image_view)).getDrawable()).getCreatedFromResId());
        View fourth = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(View.GONE, fourth.findViewById(R.id.rank_image_view).getVisibility());
        assertEquals("4", text(fourth, R.id.rank_view));
        // Row 10 lies below the first screenful, so the list is scrolled before its holder is
        // looked up; without that the lookup returns null.
        Backend.scrollToEnd(list);
        View eleventh = list.findViewHolderForAdapterPosition(10).itemView;
        // Row 11 shows its rank in rank_text_view, a different view from the rank_view that row 4
        // uses.
        assertEquals(View.VISIBLE, eleventh.findViewById(R.id.rank_text_view).getVisibility());
        assertEquals("11", text(eleventh, R.id.rank_text_view));

        JsonObject richest = new JsonObject();
        richest.addProperty("id", "599");
        richest.addProperty("nme", "新首富");
        richest.addProperty("price", "990000");
        richest.addProperty("tye", "0");
        // The record goes straight into the server's data, so only requests made after this point
        // see it, which moves the count from 11 to 12.
        server.data.getAsJsonArray("forbes").add(richest);
        // The list goes back to the top before the pull, and row 0 has to be bound again before
        // the final name check can read it.
        list.scrollToPosition(0);
        Backend.pull(forbes.findViewById(R.id.refreshLayout));
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 12 && list.findViewHolderForAdapterPosition(0) != null
                && "新首富".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.name_text_view)));
    }
}
