/*
 * Shows a list of PeopleObject entries as RecyclerView rows, each with a name label (nme) and a
 * second label (bh) inside a row layout. The layout and both labels take their selected state from
 * state_selected, so the whole row is drawn as selected or not selected. The adapter listens for
 * clicks on each row layout. A click is turned back into the list position stored on that layout
 * and handed to the registered OnItemClickListener.
 */
package com.zaldelia.cduser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldelia.cduser.R;
import com.zaldelia.cduser.listener.OnItemClickListener;
import com.zaldelia.cduser.object.PeopleObject;

import java.util.ArrayList;
import java.util.List;

public class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.PeopleHolder> implements View.OnClickListener {
    private List<PeopleObject> mObjects;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public PeopleAdapter(Context aContext, List<PeopleObject> p) {
        this.mContext = aContext;
        // A null list becomes an empty one, so an adapter built without data reports 0 items
        // instead of failing.
        this.mObjects = p == null ? new ArrayList<>() : p;
    }

    /**
     * Replaces the list without redrawing; the caller has to fire a notify call before the rows
     * change on screen.
     */
    public void setObjects(List<PeopleObject> aObjects) {
        this.mObjects = aObjects;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag key is R.id.people_layout, the same key used when binding, so the listener
            // gets the bound position, for example 0 for the first row.
            mOnItemClickListener.onClick(view, (Integer) view.getTag(R.id.people_layout));
        }
    }

    @Override
    public PeopleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_people, parent, false);
        PeopleHolder vh = new PeopleHolder(v);
        vh.mViewGroup.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(PeopleHolder holder, int position) {
        PeopleObject p = mObjects.get(position);
        // The position is tagged again on every bind because holders are reused for other rows.
        holder.mViewGroup.setTag(R.id.people_layout, position);
        // The selected state is set on the layout and on both labels, so a selector on any of them
        // follows the same flag.
        holder.mViewGroup.setSelected(p.state_selected);
        holder.mPeopleView.setText(p.nme);
        holder.mPeopleView.setSelected(p.state_selected);
        holder.mCardView.setText(p.bh);
        holder.mCardView.setSelected(p.state_selected);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public static class PeopleHolder extends RecyclerView.ViewHolder {
        ViewGroup mViewGroup;
        TextView mCardView, mPeopleView;

        public PeopleHolder(View itemView) {
            super(itemView);
            mViewGroup = itemView.findViewById(R.id.people_layout);
            mPeopleView = itemView.findViewById(R.id.name_view);
            mCardView = itemView.findViewById(R.id.card_view);
        }
    }
}
