/*
 * Renders the rows flattened by BRActivity in one item layout. A row with itemType 1 shows only
 * the date header; any other row shows the record content with an avatar loaded by Glide, the
 * name, the type name and the text from checkState(). Every row registers content_layout as a
 * clickable child, which BRActivity uses to open the detail screen.
 */
package com.zaldelia.cduser.module.book;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldelia.cduser.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BRAdapter extends BaseQuickAdapter<BRObject, BaseViewHolder> {
    public BRAdapter(@Nullable List<BRObject> data) {
        super(R.layout.item_book_record, data);
    }


    @Override
    protected void convert(BaseViewHolder aHelper, BRObject aItem) {
        // In BaseViewHolder, the boolean passed to setGone means visible, so a header row shows
        // header_layout and hides the content and the short line.
        if (aItem.itemType == 1) {
            aHelper.getView(R.id.header_layout).setEnabled(false);
            aHelper.setGone(R.id.header_layout, true);
            aHelper.setGone(R.id.content_layout, false);
            aHelper.setGone(R.id.short_line_view, false);
            aHelper.setText(R.id.time_view, aItem.date);
        } else {
            aHelper.setGone(R.id.header_layout, false);
            aHelper.setGone(R.id.content_layout, true);
            aHelper.setGone(R.id.short_line_view, true);
            CircleImageView imageView = aHelper.getView(R.id.avatar_view);
            // The same avatar drawable serves as placeholder and error image, so a missing or
            // failed src still shows a default face.
            Glide.with(mContext).load(aItem.src)
                    .placeholder(R.drawable.light_avatar)
                    .error(R.drawable.light_avatar)
                    .into(imageView);
            aHelper.setText(R.id.name_view, aItem.nme);
            aHelper.setText(R.id.type_view, aItem.tye_nme);
            aHelper.setText(R.id.state_view, aItem.checkState());
        }
        // Registered for both row kinds; on header rows the view is gone and cannot be tapped.
        aHelper.addOnClickListener(R.id.content_layout);
    }
}
