/*
 * Lists customers that match a typed keyword, ten per page, with pull-to-refresh and load-more
 * paging. updateData restarts from page 1 and replaces the list; addData moves to the next page
 * and appends. Both go through requestData, whose observer records its Disposable in mRequest and
 * uses mIsRefreshing to decide between replacing and appending. onResume reloads page 1 whenever
 * the screen returns, so changes made in CustomerDetailActivity show up. Tapping a row opens
 * CustomerDetailActivity with that row's id.
 */
package com.zaldelia.cduser.module.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zaldelia.cduser.R;
import com.zaldelia.cduser.http.RxHelper;
import com.zaldelia.cduser.http.RxObserver;
import com.zaldelia.cduser.http.RxRetrofit;
import com.zaldelia.cduser.module.BaseActivity;
import com.zaldelia.cduser.object.CustomerObject;
import com.zaldelia.cduser.object.DataObject;
import com.zaldelia.cduser.util.SpUtil;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

public class QueryCustomerActivity extends BaseActivity {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EditText mSearchText;

    /**
     * Read once in onCreate and sent with every list request.
     */
    private String uid;
    private String tok;
    /**
     * Starts empty; each page-1 result replaces it.
     */
    private List<CustomerObject> mObjects = Collections.emptyList();

    private CustomerAdapter mAdapter;
    /**
     * True for a page-1 reload, false for a load-more; set before each request because the
     * observer callbacks read it.
     */
    private boolean mIsRefreshing;
    /**
     * The list request in flight, if any: a refresh disposes it, and no load-more starts meanwhile.
     */
    private Disposable mRequest;
    /**
     * Page 1 is the first page; the number is sent as-is, with a page size of 10.
     */
    private int mPage = 1;
    /**
     * The last response; its hasMore decides whether addData asks for another page.
     */
    private DataObject mDataObject;
    /**
     * Null until the first search, then reused by refreshes and load-more.
     */
    private String mKeyword;

    public static void start(Context context) {
        Intent starter = new Intent(context, QueryCustomerActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_query);
        findViewById(R.id.left_view).setOnClickListener(v -> onBackPressed());

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);

        uid = SpUtil.getUid();
        tok = SpUtil.getTok();

        mSearchText = findViewById(R.id.search_view);
        mSearchText.setOnEditorActionListener((v, actionId, event) -> {
            // Search is triggered by the custom IME action id or the standard search action
            if (actionId == getResources().getInteger(R.integer.ime_action_id_search) || actionId == EditorInfo.IME_ACTION_SEARCH) {
                mKeyword = v.getText().toString();
                // An empty entry starts no search, but mKeyword still holds it for the next
                // refresh.
                if (!TextUtils.isEmpty(mKeyword)) {
                    updateData();
                }
                // Returning true consumes the action, so the editor does not handle it further.
                return true;
            }
            return false;
        });

        mAdapter = new CustomerAdapter(mObjects);
        mAdapter.setEnableLoadMore(true);
        // Load-more fires as the list scrolls to its end and is routed to addData.
        mAdapter.setOnLoadMoreListener(this::addData, mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CustomerObject object = (CustomerObject) adapter.getData().get(position);
            CustomerDetailActivity.start(this, object.id);
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(this::updateData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The spinner is shown here because updateData itself only shows it on a pull.
        mRefreshLayout.setRefreshing(true);
        updateData();
    }

    private void updateData() {
        // Disposing the old request stops a late response from landing on top of the new page 1.
        if (mRequest != null) {
            mRequest.dispose();
        }
        mPage = 1;
        // Set before the request starts, so its callbacks treat the result as a replacement.
        mIsRefreshing = true;
        requestData();
    }

    private void addData() {
        // No page is appended to rows that a pending reload of page 1 will replace.
        if (mRequest != null && !mRequest.isDisposed()) {
            mAdapter.loadMoreComplete();
            return;
        }
        // Incremented before requesting; onError rolls it back. Example: mPage goes from 2 to 3,
        // the request fails, it returns to 2, and the next load-more asks for 3 again.
        mPage ++;
        mIsRefreshing = false;
        // An append is under way, so any pull spinner is stopped.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Paging continues only if the previous response said more rows exist.
        if (mDataObject.hasMore()) {
            requestData();
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    private void requestData() {
        RxRetrofit.createAppApi()
                .customerList(uid, tok, mKeyword, mPage, 10)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .subscribe(new RxObserver<DataObject<List<CustomerObject>>>(this) {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stored before super so that addData already sees this request as in
                        // flight.
                        mRequest = d;
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(@NonNull DataObject<List<CustomerObject>> response) {
                        super.onNext(response);
                        mDataObject = response;
                        // A null list empties the screen on a refresh, or ends paging on a
                        // load-more.
                        if (response.lst != null) {
                            resultData(response.lst);
                        } else {
                            if (mIsRefreshing) {
                                mRefreshLayout.setRefreshing(false);
                                mAdapter.getData().clear();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onDispose() {
                        super.onDispose();
                        // Closes whichever indicator this request opened: the pull spinner or the
                        // load-more footer.
                        if (mIsRefreshing) {
                            mRefreshLayout.setRefreshing(false);
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError() {
                        // A failed page is asked for again by the next load-more.
                        if (!mIsRefreshing) {
                            mPage--;
                        }
                        super.onError();
                    }
                });
    }

    /**
     * A refresh hands the response list to the adapter as its new data, and mObjects keeps it. A
     * load-more closes the footer and appends the rows after the existing ones.
     */
    private void resultData(List<CustomerObject> response) {
        if (mIsRefreshing) {
            mRefreshLayout.setRefreshing(false);
            mObjects = response;
            mAdapter.setNewData(mObjects);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.addData(response);
            mAdapter.notifyDataSetChanged();
        }
    }

}
