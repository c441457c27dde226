/*
 * Binds each ranked entry to a row: a rank badge, an avatar loaded by Glide, a name, identity text
 * and wealth. The badge depends only on the row's position and not on any field of the entry, so
 * the list must arrive in rank order. The holder looks up a row's seven views once, when the row
 * is inflated. setObjects only swaps the reference, so callers must call notifyDataSetChanged
 * themselves, as ForbesActivity does.
 */
package com.zaldelia.cduser.module.forbes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldelia.cduser.R;
import com.zaldelia.cduser.object.ForbesObject;

import java.util.List;

public class ForbesAdapter extends RecyclerView.Adapter<ForbesAdapter.ForbesHolder> {
    private Context mContext;
    /**
     * Held by reference and read directly by getItemCount and onBindViewHolder, so it must not be
     * null.
     */
    private List<ForbesObject> mObjects;

    public ForbesAdapter(Context context, List<ForbesObject> objects) {
        mContext = context;
        mObjects = objects;
    }

    public void setObjects(List<ForbesObject> objects) {
        mObjects = objects;
    }

    @Override
    public ForbesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the item's root view are not applied, and
        // the RecyclerView gives the row default layout params.
        View view = View.inflate(parent.getContext(), R.layout.item_forbes, null);
        return new ForbesHolder(view);
    }

    @Override
    public void onBindViewHolder(ForbesHolder holder, int position) {
        ForbesObject object = mObjects.get(position);

        // Positions 0 to 2 show a medal image, positions 3 to 9 show the number in mRankView, and
        // position 10 and up show it in mRankTextView. For example, position 4 shows "5" in
        // mRankView. Every branch sets the visibility of all three views because holders are
        // recycled, and a row reused from the top three would otherwise keep its medal.
        if (position == 0) {
            holder.mRankImageView.setImageResource(R.drawable.forbes_one);
            holder.mRankImageView.setVisibility(View.VISIBLE);
            holder.mRankTextView.setVisibility(View.GONE);
            holder.mRankView.setVisibility(View.GONE);
        } else if (position == 1) {
            holder.mRankImageView.setImageResource(R.drawable.forbes_two);
            holder.mRankImageView.setVisibility(View.VISIBLE);
            holder.mRankTextView.setVisibility(View.GONE);
            holder.mRankView.setVisibility(View.GONE);
        } else if (position == 2) {
            holder.mRankImageView.setImageResource(R.drawable.forbes_three);
            holder.mRankImageView.setVisibility(View.VISIBLE);
            holder.mRankTextView.setVisibility(View.GONE);
            holder.mRankView.setVisibility(View.GONE);
        } else if (position < 10) {
            holder.mRankView.setVisibility(View.VISIBLE);
            holder.mRankImageView.setVisibility(View.GONE);
            holder.mRankTextView.setVisibility(View.GONE);
            holder.mRankView.setText(String.valueOf(position + 1));
        } else {
            holder.mRankView.setVisibility(View.GONE);
            holder.mRankImageView.setVisibility(View.GONE);
            holder.mRankTextView.setVisibility(View.VISIBLE);
            holder.mRankTextView.setText(String.valueOf(position + 1));
        }

        // The same avatar drawable shows while the image loads and when the load fails.
        // dontAnimate drops the fade-in, which would otherwise replay as recycled rows rebind.
        Glide.with(mContext)
                .load(object.img_url)
                .placeholder(R.drawable.forbes_avatar)
                .error(R.drawable.forbes_avatar)
                .centerCrop()
                .dontAnimate()
                .into(holder.mNameImageView);

        holder.mNameTextView.setText(object.nme);
        holder.mIdentityView.setText(object.getIdentityString());
        holder.mWealthView.setText(object.price);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    /**
     * Caches the row's views so a bind does not search the view tree each time.
     */
    public class ForbesHolder extends RecyclerView.ViewHolder {
        public ImageView mRankImageView;
        public TextView mRankTextView;
        public TextView mRankView;
        public ImageView mNameImageView;
        public TextView mNameTextView;
        public TextView mIdentityView;
        public TextView mWealthView;

        public ForbesHolder(View itemView) {
            super(itemView);
            mRankImageView = itemView.findViewById(R.id.rank_image_view);
            mRankTextView = itemView.findViewById(R.id.rank_text_view);
            mRankView = itemView.findViewById(R.id.rank_view);
            mNameImageView = itemView.findViewById(R.id.name_image_view);
            mNameTextView = itemView.findViewById(R.id.name_text_view);
            mIdentityView = itemView.findViewById(R.id.identity_view);
            mWealthView = itemView.findViewById(R.id.wealth_view);
        }
    }
}
