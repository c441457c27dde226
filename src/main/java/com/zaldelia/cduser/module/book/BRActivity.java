/*
 * Lists one month of booking records with filters, search and paging. The filter state lives in
 * the header views' selected flags and in the date range and keyword fields; request() reads them
 * into a fresh query map each time, and requestData sends it. updateData restarts at page 1 and
 * replaces the rows, while addData (load-more) advances the page and appends. The shared flag
 * mIsRefreshing tells the response callbacks which of the two to do and which spinner to stop.
 * resultData flattens each response into date header rows followed by their records, which
 * BRAdapter renders.
 */
package com.zaldelia.cduser.module.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldelia.cduser.R;
import com.zaldelia.cduser.http.RxHelper;
import com.zaldelia.cduser.http.RxObserver;
import com.zaldelia.cduser.http.RxRetrofit;
import com.zaldelia.cduser.listener.OnCalendarListener;
import com.zaldelia.cduser.module.BaseActivity;
import com.zaldelia.cduser.object.ListObject;
import com.zaldelia.cduser.util.SpUtil;
import com.zaldelia.cduser.util.TimeUtils;
import com.zaldelia.cduser.widget.DateDialog;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 预约记录. Lists booking records for one month, grouped by date, with filter tabs, keyword search,
 * pull-to-refresh and paging.
 */
public class BRActivity extends BaseActivity {
    /**
     * Read once in onCreate and sent with every list request.
     */
    private String uid;
    private String tok;
    /**
     * The range defaults to the current month and is replaced by the month picked in
     * showDateDialog.
     */
    private String mStartDate = TimeUtils.getNowMonthFirstDay();
    private String mEndDate = TimeUtils.getNowMonthEndDay();
    /**
     * Set on each search action, even to empty text; request() adds it as nme only when it is
     * non-empty.
     */
    private String mKeyword;
    /**
     * True for a page-1 reload and false for a load-more; it picks between replacing and appending
     * rows and between the two loading indicators.
     */
    private boolean mIsRefreshing;
    /**
     * The list request in flight, if any: a refresh disposes it, and no load-more starts meanwhile.
     */
    private Disposable mRequest;

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private TextView mYearView;
    private TextView mMonthView;
    private TextView mMoneyView;

    private TextView mTypeView0;
    private TextView mTypeView1;
    private TextView mTypeView2;
    private ViewGroup mReceptionLayout;
    private TextView mTypeView11;
    private TextView mTypeView12;
    private EditText mSearchText;

    private BRAdapter mAdapter;
    /**
     * Starts empty; rows arrive later through setNewData or addData on the adapter.
     */
    private List<BRObject> mObjects = Collections.emptyList();
    /**
     * The most recent response; addData checks it to decide whether another page can exist.
     */
    private ListObject<List<BRObject>> mListObject;
    /**
     * One-based page number, sent as pge with 10 rows per page.
     */
    private int mPage = 1;

    public static void start(@NonNull Context aContext) {
        Intent starter = new Intent(aContext, BRActivity.class);
        aContext.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_record);
        ButterKnife.bind(this);

        findViewById(R.id.left_view).setOnClickListener(v -> onBackPressed());
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);

        uid = SpUtil.getUid();
        tok = SpUtil.getTok();

        mAdapter = new BRAdapter(mObjects);
        mAdapter.setEnableLoadMore(true);
        // The adapter calls addData when the list is scrolled to its end.
        mAdapter.setOnLoadMoreListener(this::addData, mRecyclerView);
        // Only content_layout is registered as a clickable child in BRAdapter, and header rows
        // hide it, so taps come from record rows, whose tye picks the detail screen.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BRObject object = (BRObject) adapter.getData().get(position);
                showDetailActivity(object.id, object.tye, object.chk);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this::updateData);

        // Inflated with the RecyclerView for layout params but not attached, then added as the
        // adapter header so the filters scroll with the list.
        View rootView = LayoutInflater.from(this).inflate(R.layout.layout_header_book_record, mRecyclerView, false);
        initHeaderView(rootView);
        mAdapter.addHeaderView(rootView);
    }

    private void initHeaderView(View aRootView) {
        aRootView.findViewById(R.id.time_layout).setOnClickListener(v -> showDateDialog());
        mYearView = aRootView.findViewById(R.id.year_view);
        mMonthView = aRootView.findViewById(R.id.month_view);
        mMoneyView = aRootView.findViewById(R.id.money_view);
        mYearView.setText(TimeUtils.getNowYear());
        mMonthView.setText(TimeUtils.getNowMonth());

        mTypeView0 = aRootView.findViewById(R.id.type_view_0);
        mTypeView1 = aRootView.findViewById(R.id.type_view_1);
        mTypeView2 = aRootView.findViewById(R.id.type_view_2);
        // The all-records tab starts selected; with neither tab 1 nor tab 2 selected, request()
        // sends no chk filter.
        mTypeView0.setSelected(true);
        // The all-records tab clears both sub-tabs and hides them, so no ste value is sent.
        mTypeView0.setOnClickListener(v -> {
            mTypeView0.setSelected(true);
            mTypeView1.setSelected(false);
            mTypeView2.setSelected(false);
            mReceptionLayout.setVisibility(View.GONE);
            mTypeView11.setSelected(false);
            mTypeView12.setSelected(false);
            mRefreshLayout.setRefreshing(true);
            updateData();
        });
        // Tab 1 reveals the reception sub-tabs and defaults to the first one, so its request sends
        // chk 1 and ste "1".
        mTypeView1.setOnClickListener(v -> {
            mTypeView1.setSelected(true);
            mTypeView0.setSelected(false);
            mTypeView2.setSelected(false);
            mReceptionLayout.setVisibility(View.VISIBLE);
            mTypeView11.setSelected(true);
            mTypeView12.setSelected(false);
            mRefreshLayout.setRefreshing(true);
            updateData();
        });
        mTypeView2.setOnClickListener(v -> {
            mTypeView2.setSelected(true);
            mTypeView0.setSelected(false);
            mTypeView1.setSelected(false);
            mReceptionLayout.setVisibility(View.GONE);
            mTypeView11.setSelected(false);
            mTypeView12.setSelected(false);
            mRefreshLayout.setRefreshing(true);
            updateData();
        });

        mReceptionLayout = aRootView.findViewById(R.id.reception_layout);
        mTypeView11 = aRootView.findViewById(R.id.type_view_11);
        mTypeView12 = aRootView.findViewById(R.id.type_view_12);
        // The sub-tabs also reselect tab 1, because request() only reads the sub-tabs while tab 1
        // is selected.
        mTypeView11.setOnClickListener(v -> {
            mTypeView0.setSelected(false);
            mTypeView1.setSelected(true);
            mTypeView2.setSelected(false);
            mTypeView11.setSelected(true);
            mTypeView12.setSelected(false);
            mRefreshLayout.setRefreshing(true);
            updateData();
        });
        mTypeView12.setOnClickListener(v -> {
            mTypeView0.setSelected(false);
            mTypeView1.setSelected(true);
            mTypeView2.setSelected(false);
            mTypeView11.setSelected(false);
            mTypeView12.setSelected(true);
            mRefreshLayout.setRefreshing(true);
            updateData();
        });

        mSearchText = aRootView.findViewById(R.id.search_view);
        mSearchText.setOnEditorActionListener((v, i, keyEvent) -> {
            boolean retDefault = false;
            // Accepts either the custom action id defined in resources or the standard search
            // action, since keyboards may report either.
            if (i == getResources().getInteger(R.integer.ime_action_id_search) || i == EditorInfo.IME_ACTION_SEARCH) {
                mKeyword = v.getText().toString();
                // Empty text triggers no reload, but it is stored, so the next reload drops the
                // name filter.
                if (!TextUtils.isEmpty(mKeyword)) {
                    updateData();
                }
                // Returning true consumes the action so the keyboard does not handle it further.
                retDefault = true;
            }
            return retDefault;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads page 1; this also makes the first load, since onCreate sends no
        // request, and shows changed states after returning from a detail screen.
        mRefreshLayout.setRefreshing(true);
        updateData();
    }

    /**
     * Types "1" to "5" each open their own detail screen; any other value opens nothing.
     */
    private void showDetailActivity(String aId, String aType, String aState) {
        if (TextUtils.equals(aType, "1")) {
            BRDAActivity.start(this, aId, aState);
        } else if (TextUtils.equals(aType, "2")) {
            BRDBActivity.start(this, aId, aState);
        } else if (TextUtils.equals(aType, "3")) {
            BRDCActivity.start(this, aId, aState);
        } else if (TextUtils.equals(aType, "4")) {
            BRDDActivity.start(this, aId, aState);
        } else if (TextUtils.equals(aType, "5")) {
            BRDEActivity.start(this, aId, aState);
        }
    }

    private void showDateDialog() {
        DateDialog dialog = DateDialog.newInstance();
        dialog.setOnCalendarListener(new OnCalendarListener() {
            @Override
            public void onCalendar(int aResultCode, Calendar aCalendar) {
                mYearView.setText(String.valueOf(aCalendar.get(Calendar.YEAR)));
                // Calendar.MONTH counts from zero, so one is added for display.
                mMonthView.setText(String.valueOf(aCalendar.get(Calendar.MONTH) + 1));
                // The picked calendar is moved to the first and then the last day of its month, so
                // a 30-day month gives a range from day 01 to day 30.
                aCalendar.set(Calendar.DATE, aCalendar.getActualMinimum(Calendar.DATE));
                mStartDate = formatDate(aCalendar);
                aCalendar.set(Calendar.DATE, aCalendar.getActualMaximum(Calendar.DATE));
                mEndDate = formatDate(aCalendar);
                mRefreshLayout.setRefreshing(true);
                updateData();
            }
        });
        dialog.show(getSupportFragmentManager(), "DateTag");
    }

    private String formatDate(Calendar aCalendar) {
        // The pattern zero-pads month and day, giving yyyy-MM-dd strings for dte1 and dte2.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(aCalendar.getTime());
    }

    private void updateData() {
        // Dropping the pending request keeps an older response from landing after this reload has
        // reset the page.
        if (mRequest != null) {
            mRequest.dispose();
        }
        mPage = 1;
        mIsRefreshing = true;
        request();
    }

    private void addData() {
        // No page is appended to rows that a pending reload of page 1 will replace.
        if (mRequest != null && !mRequest.isDisposed()) {
            mAdapter.loadMoreComplete();
            return;
        }
        // The page is advanced before the request; onError steps it back if this page fails.
        mPage++;
        mIsRefreshing = false;
        // Load-more responses only end the load-more state, so a pull spinner still showing is
        // stopped here.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // When the previous response had no rows, no further page is requested and the list is
        // marked as finished.
        if (!mListObject.isNull() && mListObject.lst.size() != 0) {
            request();
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    private void request() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("tok", tok);
        // Tab 1 sends chk 1 with ste "1" for the first sub-tab or "0" for the second; tab 2 sends
        // chk 0; the all-records tab sends neither key.
        if (mTypeView1.isSelected()) {
            map.put("chk", 1);
            if (mTypeView11.isSelected()) {
                map.put("ste", "1");
            } else {
                map.put("ste", "0");
            }
        } else if (mTypeView2.isSelected()) {
            map.put("chk", 0);
        }
        map.put("pge", mPage);
        map.put("cnt", 10);
        map.put("dte1", mStartDate);
        map.put("dte2", mEndDate);
        if (!TextUtils.isEmpty(mKeyword)) {
            map.put("nme", mKeyword);
        }
        requestData(map);
    }

    private void requestData(Map<String, Object> aMap) {
        RxRetrofit.createAppApi().bookRecordList(aMap)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .subscribe(new RxObserver<ListObject<List<BRObject>>>(this) {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so updateData can dispose it and addData can tell that a request is
                        // still pending.
                        mRequest = d;
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(@NonNull ListObject<List<BRObject>> response) {
                        super.onNext(response);
                        mListObject = response;
                        // A null or empty list clears the rows and shows 0 for a reload, but only
                        // marks the end of paging for a load-more.
                        if (response.lst == null || response.lst.size() == 0) {
                            if (mIsRefreshing) {
                                mMoneyView.setText("0");
                                mRefreshLayout.setRefreshing(false);
                                mAdapter.getData().clear();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        } else {
                            resultData(response.lst);
                        }
                    }

                    @Override
                    public void onDispose() {
                        super.onDispose();
                        // Ends whichever indicator belongs to the request kind, the pull spinner
                        // for a reload or the load-more footer otherwise.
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

    private void resultData(List<BRObject> aObjects) {
        if (aObjects.size() != 0) {
            // The total shown comes from the first group of the latest response, so each appended
            // page also updates it.
            mMoneyView.setText(aObjects.get(0).alls);
        }
        // Groups are flattened into rows: a group with records becomes a header row (itemType 1)
        // followed by its records (itemType 2), which copy the group's date and totals; a group
        // with no records is dropped. Groups A with 2 records, B with 0 and C with 1 give A, a1,
        // a2, C, c1.
        List<BRObject> object = new ArrayList<>();
        for (BRObject brObject : aObjects) {
            if (brObject.lst != null && brObject.lst.size() > 0) {
                brObject.itemType = 1;
                object.add(brObject);
                for (BRObject cObject : brObject.lst) {
                    cObject.all = brObject.all;
                    cObject.alls = brObject.alls;
                    cObject.date = brObject.date;
                    cObject.itemType = 2;
                    object.add(cObject);
                }
            }
        }
        if (mIsRefreshing) {
            mAdapter.setNewData(object);
        } else {
            try {
                // When the new page starts on the same date as the last row already shown, its
                // header row is removed so that day continues under one header; a page that
                // flattens to no rows makes get(0) throw, and the catch skips the append.
                int index = mAdapter.getData().size() - 1;
                if (TextUtils.equals(object.get(0).date, mAdapter.getData().get(index).date)) {
                    object.remove(0);
                }
                mAdapter.addData(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
