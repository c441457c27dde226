/*
 * Shows a searchable, single-choice list of project entries from the app API in an alert dialog,
 * reusing the people layout and PeopleObject rows with a KeeperAdapter, and hands the chosen name
 * and id to a listener on the positive button. Creating the dialog wires the list and search box
 * and fires the request. The response becomes both the full and the displayed list, search narrows
 * the displayed list, and a click flags one entry and stores its fields. sendResult turns those
 * fields into an OK Intent or a cancel.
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
import com.zaldelia.cduser.adapter.KeeperAdapter;
import com.zaldelia.cduser.http.RxHelper;
import com.zaldelia.cduser.http.RxObserver;
import com.zaldelia.cduser.http.RxRetrofit;
import com.zaldelia.cduser.listener.OnResultListener;
import com.zaldelia.cduser.object.PeopleObject;

import java.util.ArrayList;
import java.util.List;

public class ProjectDialog extends DialogFragment {
    private String mPeopleName;
    private String mPeopleId;

    private RecyclerView mRecyclerView;
    private KeeperAdapter mAdapter;

    /**
     * Displayed list, null until the response arrives; adapter positions refer to it, which after
     * a search is a filtered copy.
     */
    private List<PeopleObject> mObjects;
    /**
     * Unfiltered source list for search and for clearing the selected flag; it shares the response
     * object with mObjects until a search replaces mObjects.
     */
    private List<PeopleObject> mTempObjects = new ArrayList<>();

    private OnResultListener mOnResultListener;

    public static ProjectDialog newInstance() {
        Bundle args = new Bundle();
        ProjectDialog dialog = new ProjectDialog();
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

        mAdapter = new KeeperAdapter(getActivity(), mObjects);
        mAdapter.setOnItemClickListener((v, position) -> onItemClick(position));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        EditText etSearch = view.findViewById(R.id.search_view);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Either the layout-defined action id or the standard IME search action triggers a
            // search; other actions fall through unhandled.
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
        // Resetting over the full list, not just the visible one, keeps at most one entry flagged
        // even when the previous choice is filtered out of view.
        for (PeopleObject object : mTempObjects) {
            object.state_selected = false;
        }
        mObjects.get(position).state_selected = true;

        mAdapter.notifyDataSetChanged();

        mPeopleName = mObjects.get(position).nme;
        // The id field is stored here, where the people dialog stores the card field, and it is
        // returned under its own extra key.
        mPeopleId = mObjects.get(position).id;
    }

    private void request() {
        RxRetrofit.createAppApi()
                .project(1, 10000)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .compose(RxHelper.listTransformer())
                .subscribe(new RxObserver<List<PeopleObject>>(getActivity()) {
                    @Override
                    public void onNext(@NonNull List<PeopleObject> response) {
                        super.onNext(response);
                        mObjects = response;
                        // Keeping the response in mTempObjects lets search always filter from the
                        // complete list rather than from an earlier result.
                        mTempObjects = mObjects;

                        mAdapter.setObjects(mObjects);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void search(String name) {
        List<PeopleObject> objects = new ArrayList<>();

        for (PeopleObject object : mTempObjects) {
            // Substring test on the name is case-sensitive; searching with an empty string keeps
            // every entry.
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
            // Both fields are set together by onItemClick, so they are null together only when
            // nothing was chosen, which yields a cancel result.
            if (mPeopleName != null && mPeopleId != null) {
                Intent data = new Intent();
                data.putExtra("people_name", mPeopleName);
                data.putExtra("people_id", mPeopleId);
                mOnResultListener.onResult(Activity.RESULT_OK, data);
            } else {
                mOnResultListener.onResult(Activity.RESULT_CANCELED, null);
            }
        }
    }
}
