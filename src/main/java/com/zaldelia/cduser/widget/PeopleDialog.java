/*
 * Shows a searchable, single-choice list of people fetched from the app API inside an alert
 * dialog, and reports the chosen entry's name and card value to a listener when the positive
 * button is pressed. onCreateDialog builds the list and search box, then starts the request, whose
 * response fills both the full list and the displayed list. Searching filters the full list into
 * the displayed list. Clicks mark one entry as selected and record its fields, and sendResult
 * packs those fields into an Intent. Nothing is reported unless a listener was set before the
 * button is pressed.
 */
package com.zaldelia.cduser.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zaldelia.cduser.R;
import com.zaldelia.cduser.adapter.PeopleAdapter;
import com.zaldelia.cduser.http.RxHelper;
import com.zaldelia.cduser.http.RxObserver;
import com.zaldelia.cduser.http.RxRetrofit;
import com.zaldelia.cduser.listener.OnResultListener;
import com.zaldelia.cduser.object.PeopleObject;

import java.util.ArrayList;
import java.util.List;

public class PeopleDialog extends DialogFragment {
    private String mPeopleName;
    private String mPeopleCard;

    private RecyclerView mRecyclerView;
    private PeopleAdapter mAdapter;

    /**
     * List the adapter currently shows: null until the request returns, then either the full
     * response or a filtered subset; click positions index into this list, not the full one.
     */
    private List<PeopleObject> mObjects;
    /**
     * Full unfiltered list scanned by search and by selection clearing; after a response it is the
     * same list object as mObjects until the first search gives mObjects a new list.
     */
    private List<PeopleObject> mTempObjects = new ArrayList<>();

    private OnResultListener mOnResultListener;

    public static PeopleDialog newInstance() {
        Bundle args = new Bundle();
        PeopleDialog dialog = new PeopleDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        mOnResultListener = onResultListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_people, null);

        mRecyclerView = view.findViewById(R.id.recycler_view);

        // mObjects is still null here because request() runs further down and answers
        // asynchronously; the adapter receives real data through setObjects in onNext.
        mAdapter = new PeopleAdapter(getActivity(), mObjects);
        mAdapter.setOnItemClickListener((v, position) -> onItemClick(position));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        EditText etSearch = view.findViewById(R.id.search_view);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts either the layout's own search action id or the standard IME search action,
            // and consumes the event only in those cases.
            if (actionId == getResources().getInteger(R.integer.ime_action_id_search) || actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.getText().toString());
                return true;
            }
            return false;
        });

        request();

        return new AlertDialog.Builder(getActivity())
                .setTitle("请选择")
                .setView(view)
                .setPositiveButton("确定", (dialog, which) -> sendResult())
                .create();
    }

    private void onItemClick(int position) {
        // Clears the flag across the full list, so an entry selected before filtering is cleared
        // too; for example with full list [ab, bc] and ab selected, searching c shows [bc], and
        // clicking position 0 clears ab and selects bc.
        for (PeopleObject object : mTempObjects) {
            object.state_selected = false;
        }
        mObjects.get(position).state_selected = true;

        mAdapter.notifyDataSetChanged();

        // Values are copied out at click time, so a later search that hides this entry keeps the
        // stored selection.
        mPeopleName = mObjects.get(position).nme;
        mPeopleCard = mObjects.get(position).bh;
    }

    private void request() {
        RxRetrofit.createAppApi()
                .people(1, 10000)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .compose(RxHelper.listTransformer())
                .subscribe(new RxObserver<List<PeopleObject>>(getActivity()) {
                    @Override
                    public void onNext(@NonNull List<PeopleObject> response) {
                        super.onNext(response);
                        // Both references are set to the response so the full list survives later
                        // searches, which replace only mObjects.
                        mObjects = response;
                        mTempObjects = mObjects;

                        mAdapter.setObjects(mObjects);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void search(String name) {
        List<PeopleObject> objects = new ArrayList<>();

        for (PeopleObject object : mTempObjects) {
            // Case-sensitive substring match on the name; an empty query matches every entry and
            // so restores the full list.
            if (object.nme.contains(name)) {
                objects.add(object);
            }
        }

        mObjects = objects;
        mAdapter.setObjects(mObjects);
        mAdapter.notifyDataSetChanged();
    }

    private void sendResult() {
        if (mOnResultListener != null) {
            // If no entry was clicked since the dialog opened, both fields are null and the
            // listener gets a cancel result with null data.
            if (mPeopleName != null && mPeopleCard != null) {
                Intent data = new Intent();
                data.putExtra("people_name", mPeopleName);
                data.putExtra("people_card", mPeopleCard);
                mOnResultListener.onResult(Activity.RESULT_OK, data);
            } else {
                mOnResultListener.onResult(Activity.RESULT_CANCELED, null);
            }
        }
    }
}
