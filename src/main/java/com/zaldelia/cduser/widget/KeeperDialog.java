/*
 * Dialog fragment that loads a list of people, lets the user filter it by name and tap one entry.
 * When the positive button is pressed it returns that person's name and id to a listener. The
 * stored rid decides which list is loaded. Two list fields are kept: mTempObjects holds the full
 * loaded list and mObjects the list currently shown, so filtering never drops entries from the
 * full set.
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
import com.zaldelia.cduser.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class KeeperDialog extends DialogFragment {

    private RecyclerView mRecyclerView;
    private KeeperAdapter mAdapter;
    /**
     * Rows currently shown; adapter positions index into this list.
     */
    private List<PeopleObject> mObjects;
    /**
     * Full list that searches filter from. It starts empty, so a search made before loading finds
     * nothing.
     */
    private List<PeopleObject> mTempObjects = new ArrayList<>();
    /**
     * Both stay null until a row is tapped and keep their values through later searches.
     */
    private String mPeopleName;         // 保持人
    private String mPeopleId;           // 保持人ID
    private OnResultListener mOnResultListener;

    public KeeperDialog() {
    }

    public static KeeperDialog newInstance() {
        Bundle args = new Bundle();
        KeeperDialog fragment = new KeeperDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnResultListener(OnResultListener listener) {
        mOnResultListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_people, null);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);

        // mObjects is still null at this point; the adapter receives the list once a request
        // completes.
        mAdapter = new KeeperAdapter(getActivity(), mObjects);
        mAdapter.setOnItemClickListener((view, position) -> onItemClick(position));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        EditText searchText = rootView.findViewById(R.id.search_view);
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // Accepts both the layout's custom search action id and the standard IME search
            // action.
            if (actionId == getResources().getInteger(R.integer.ime_action_id_search) || actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.getText().toString());
                handled = true;
            }
            return handled;
        });

        // getRid returns "1" when nothing is stored, so that case also calls keeper.
        if(SpUtil.getRid().equals("1")){
            request();
        }else{
            requestPreKeeper();
        }


        return new AlertDialog.Builder(getActivity())
                .setTitle("请选择")
                .setView(rootView)
                .setPositiveButton("确定", (dialog, which) -> sendResult())
                .create();
    }

    /**
     * Clears the flag across the full list, then marks the tapped row, so only one person stays
     * selected whatever filter was used.
     */
    private void onItemClick(int position) {
        for (PeopleObject object : mTempObjects) {
            object.state_selected = false;
        }
        // position refers to the shown list, whose rows are objects from the full list, so the
        // flag is visible there too.
        mObjects.get(position).state_selected = true;
        mAdapter.notifyDataSetChanged();

        mPeopleName = mObjects.get(position).nme;
        mPeopleId = mObjects.get(position).id;
    }

    /**
     * On success both list fields point to the same response list, which stays the full list
     * because search always builds a new one.
     */
    private void request() {
        RxRetrofit.createAppApi()
                .keeper(1, 10_000)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .compose(RxHelper.listTransformer())
                .subscribe(new RxObserver<List<PeopleObject>>(getActivity()) {
                    @Override
                    public void onNext(@NonNull List<PeopleObject> response) {
                        super.onNext(response);
                        mObjects = response;
                        mTempObjects = mObjects;
                        mAdapter.setObjects(mObjects);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
    /**
     * Handles the reply the same way as request, but fetches it with preKeeper.
     */
    private void requestPreKeeper() {
        RxRetrofit.createAppApi()
                .preKeeper(1, 10_000)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .compose(RxHelper.listTransformer())
                .subscribe(new RxObserver<List<PeopleObject>>(getActivity()) {
                    @Override
                    public void onNext(@NonNull List<PeopleObject> response) {
                        super.onNext(response);
                        mObjects = response;
                        mTempObjects = mObjects;
                        mAdapter.setObjects(mObjects);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
    /**
     * Keeps entries whose name contains keyword as a case-sensitive substring; an empty keyword
     * matches every row. Each name must be non-null here.
     */
    private void search(String keyword) {
        List<PeopleObject> temp = new ArrayList<>();    // 使用临时数组 !
        for (PeopleObject object : mTempObjects) {
            if (object.nme.contains(keyword)) {
                temp.add(object);
            }
        }
        // Filtering into a new list leaves mTempObjects whole. After a load both fields share one
        // list, so filtering in place would also shrink the full list.
        mObjects = temp;
        mAdapter.setObjects(mObjects);
        mAdapter.notifyDataSetChanged();
    }

    private void sendResult() {
        if (mOnResultListener != null) {
            // If no row has been tapped, the listener gets RESULT_CANCELED with a null intent.
            if (mPeopleName == null || mPeopleId == null) {

                mOnResultListener.onResult(Activity.RESULT_CANCELED, null);
            } else {
                // The listener reads the choice from the people_name and people_id extras.
                Intent intent = new Intent();
                intent.putExtra("people_name", mPeopleName);
                intent.putExtra("people_id", mPeopleId);
                mOnResultListener.onResult(Activity.RESULT_OK, intent);
            }
        }
    }
}
