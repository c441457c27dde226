/*
 * Binds case list rows from one item layout. Each CaseObject either shows as a date header, with a
 * date and a money total, or as a case row with a name and cost. Rows toggle visibility between
 * the two sections instead of using separate layouts.
 */
package com.zaldelia.cduser.module.cases;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldelia.cduser.R;

import java.util.List;

public class CaseAdapter extends BaseQuickAdapter<CaseObject, BaseViewHolder>{

    public CaseAdapter(@Nullable List<CaseObject> data) {
        super(R.layout.item_case, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CaseObject object) {

        // item type 1 is a date header row
        if (object.itemType == 1){

            holder.getView(R.id.header_layout).setEnabled(false);
            // setGone with true makes a section visible and with false hides it, so a header row
            // shows only the header and hides the content and short divider line.
            holder.setGone(R.id.header_layout, true);
            holder.setGone(R.id.content_layout, false);
            holder.setGone(R.id.short_line_view, false);

            holder.setText(R.id.time_view, object.date);
            holder.setText(R.id.money_view, object.getMoney());

        }else {

            // A case row reverses the header setup, so a recycled holder that last showed a header
            // is restored correctly.
            holder.setGone(R.id.header_layout, false);
            holder.setGone(R.id.content_layout, true);
            holder.setGone(R.id.short_line_view, true);

            holder.setText(R.id.name_view, object.nme);
            holder.setText(R.id.cost_view, object.getCost());
        }

        // Registered for every row, but only case rows show content_layout, so taps reach the
        // adapter's child-click listener only from visible case rows.
        holder.addOnClickListener(R.id.content_layout);
    }
}
