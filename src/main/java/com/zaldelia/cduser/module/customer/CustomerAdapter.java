/*
 * Fills each customer row from a CustomerObject: Glide loads the avatar from src, and the name,
 * dte and getIdentityString() fill three TextViews.
 */
package com.zaldelia.cduser.module.customer;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldelia.cduser.R;
import com.zaldelia.cduser.object.CustomerObject;

import java.util.List;

/**
 * 客户
 */

public class CustomerAdapter extends BaseQuickAdapter<CustomerObject, BaseViewHolder> {

    public CustomerAdapter(@Nullable List<CustomerObject> data) {
        super(R.layout.item_customer, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CustomerObject object) {
        // light_avatar shows while the image loads and when src fails to load, and dontAnimate
        // turns off Glide's transition so the image appears directly.
        Glide.with(mContext)
                .load(object.src)
                .placeholder(R.drawable.light_avatar)
                .error(R.drawable.light_avatar)
                .centerCrop()
                .dontAnimate()
                .into((ImageView) holder.getView(R.id.avatar_view));

        holder.setText(R.id.name_view, object.nme);
        holder.setText(R.id.time_view, object.dte);
        holder.setText(R.id.identity_view, object.getIdentityString());
    }

}
