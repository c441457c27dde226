/*
 * Binds each news item to an item_notice row, loading its image into image_view with Glide and
 * setting its title; the base adapter handles holders, the load-more footer and clicks.
 */
package com.zaldelia.cduser.module.news;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldelia.cduser.R;
import com.zaldelia.cduser.object.NewsObject;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<NewsObject, BaseViewHolder> {

    public NewsAdapter(@Nullable List<NewsObject> data) {
        super(R.layout.item_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewsObject item) {
        // mContext is supplied by the base adapter.
        Glide.with(mContext).load(item.src).into((ImageView) holder.getView(R.id.image_view));
        holder.setText(R.id.title_view, item.tit);
    }
}
