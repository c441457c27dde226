/*
 * Shows a list of PeopleObject entries as a RecyclerView of single name labels, each drawn
 * selected or not from its state_selected flag. The adapter is the click listener for every label
 * it creates. A click is turned back into the list position stored on that label and passed to the
 * registered OnItemClickListener.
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

public class KeeperAdapter extends RecyclerView.Adapter<KeeperAdapter.KeeperHolder> implements View.OnClickListener {
    private List<PeopleObject> mObjects;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public KeeperAdapter(Context aContext, List<PeopleObject> p) {
        this.mContext = aContext;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.mObjects = p == null ? new ArrayList<>() : p;
    }

    /**
     * Stores the list as given and does not redraw anything; the RecyclerView shows the new items
     * only after the caller fires one of the adapter's notify calls.
     */
    public void setObjects(List<PeopleObject> aObjects) {
        this.mObjects = aObjects;
    }

    public void setOnItemClickListener(OnItemClickListener aOnItemClickListener) {
        this.mOnItemClickListener = aOnItemClickListener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Reads the position tagged in onBindViewHolder, so the listener gets an index into
            // mObjects, for example 2 for the third row.
            mOnItemClickListener.onClick(view, (Integer) view.getTag(R.id.name_view));
        }
    }

    @Override
    public KeeperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_keeper, parent, false);
        KeeperHolder vh = new KeeperHolder(v);
        vh.mPeopleView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(KeeperHolder holder, int position) {
        PeopleObject p = mObjects.get(position);
        // The position is tagged again on every bind because holders are recycled; a reused holder
        // would otherwise report the row it showed before.
        holder.mPeopleView.setTag(R.id.name_view, position);
        holder.mPeopleView.setText(p.nme);
        holder.mPeopleView.setSelected(p.state_selected);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public static class KeeperHolder extends RecyclerView.ViewHolder {
        TextView mPeopleView;

        public KeeperHolder(View itemView) {
            super(itemView);
            mPeopleView = itemView.findViewById(R.id.name_view);
        }
    }
}
