/*
 * Fetches a ranked list from the server and shows it as a single-column list, with the current
 * month in the header. onCreate wires the back button, builds the adapter over an empty list,
 * attaches pull-to-refresh and starts the first request. Each response replaces the whole list
 * through resultData. The spinner is switched off in the observer's onDispose hook, not in onNext.
 */
package com.zaldelia.cduser.module.forbes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.TextView;

import com.zaldelia.cduser.R;
import com.zaldelia.cduser.http.RxHelper;
import com.zaldelia.cduser.http.RxObserver;
import com.zaldelia.cduser.http.RxRetrofit;
import com.zaldelia.cduser.module.BaseActivity;
import com.zaldelia.cduser.object.ForbesObject;
import com.zaldelia.cduser.util.TimeUtils;

import java.util.Collections;
import java.util.List;

/**
 * 富豪榜
 */
public class ForbesActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private ForbesAdapter mAdapter;
    /**
     * Starts as an immutable empty list so the adapter reports zero rows before the first
     * response. It is swapped for each response and never added to.
     */
    private List<ForbesObject> mObjects = Collections.emptyList();

    public static void start(Context context) {
        Intent starter = new Intent(context, ForbesActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forbes);

        findViewById(R.id.left_view).setOnClickListener(v -> onBackPressed());

        TextView monthView = findViewById(R.id.month_view);
        monthView.setText(String.format("%s月", TimeUtils.getNowMonth()));

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);

        mAdapter = new ForbesAdapter(this, mObjects);
        // A staggered grid with one span lays the rows out as a plain vertical list.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(this::requestData);

        // The spinner is set by hand because this first requestData call does not go through the
        // refresh listener.
        mRefreshLayout.setRefreshing(true);
        requestData();
    }

    private void requestData() {
        RxRetrofit.createAppApi().forbes()
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .subscribe(new RxObserver<List<ForbesObject>>(this) {
                    @Override
                    public void onNext(@NonNull List<ForbesObject> response) {
                        super.onNext(response);
                        resultData(response);
                    }

                    @Override
                    public void onDispose() {
                        super.onDispose();
                        // Stops the spinner that onCreate or a pull started.
                        mRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void resultData(List<ForbesObject> response) {
        // Replaces the reference instead of copying it. The adapter is pointed at the same list
        // and redrawn in full.
        mObjects = response;
        mAdapter.setObjects(mObjects);
        mAdapter.notifyDataSetChanged();
    }
}
