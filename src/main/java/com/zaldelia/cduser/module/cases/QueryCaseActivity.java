/*
 * Shows a paged list of cases grouped under header rows, filtered by keyword and month, with
 * pull-to-refresh and load-more. updateData resets to page 1 and replaces the list, while addData
 * asks for the next page and appends it. Both go through requestData, whose observer sends each
 * result by mIsRefreshing into resultData or into the empty-list handling. The chosen month and
 * the search keyword are held in fields that every request reads, and a reload runs on each
 * onResume. mRequest links the calls: a reload disposes the pending request, and load-more waits
 * while one is pending.
 */
package com.zaldelia.cduser.module.cases;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldelia.cduser.R;
import com.zaldelia.cduser.http.RxHelper;
import com.zaldelia.cduser.http.RxObserver;
import com.zaldelia.cduser.http.RxRetrofit;
import com.zaldelia.cduser.listener.OnCalendarListener;
import com.zaldelia.cduser.module.BaseActivity;
import com.zaldelia.cduser.object.DataObject;
import com.zaldelia.cduser.util.SpUtil;
import com.zaldelia.cduser.util.TimeUtils;
import com.zaldelia.cduser.widget.DateDialog;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class QueryCaseActivity extends BaseActivity {

    @BindView(R.id.money_view)
    TextView mMoneyView;
    @BindView(R.id.month_view)
    TextView mMonthView;
    @BindView(R.id.year_view)
    TextView mYearView;

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private EditText mSearchText;
    private String mKeyword;
    private String uid;
    private String tok;

    /**
     * The range starts as the current month, and showDateDialog replaces it; both ends are sent to
     * caseList as yyyy-MM-dd strings.
     */
    private String mStartDate = TimeUtils.getNowMonthFirstDay();
    private String mEndDate = TimeUtils.getNowMonthEndDay();

    /**
     * The latest response, set in onNext; addData reads it to decide whether to stop paging.
     */
    private DataObject<List<CaseObject>> mDataObject;
    private CaseAdapter mAdapter;
    private List<CaseObject> mObjects = Collections.emptyList();
    /**
     * mPage is a 1-based page number: updateData resets it to 1 and addData advances it by one.
     */
    private int mPage = 1;

    /**
     * True for a page-1 reload and false for load-more. onNext, onDispose, onError and resultData
     * branch on it to choose between the spinner and the footer, and between replacing and
     * appending rows.
     */
    private boolean mIsRefreshing;
    /**
     * The list request in flight, if any: a refresh disposes it, and no load-more starts meanwhile.
     */
    private Disposable mRequest;

    public static void start(Context context) {
        Intent starter = new Intent(context, QueryCaseActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_query);
        ButterKnife.bind(this);

        findViewById(R.id.left_view).
                setOnClickListener(v -> onBackPressed());

        findViewById(R.id.time_layout).
                setOnClickListener(v -> showDateDialog());

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);

        uid = SpUtil.getUid();
        tok = SpUtil.getTok();

        mYearView.setText(TimeUtils.getNowYear());
        mMonthView.setText(TimeUtils.getNowMonth());

        mSearchText = findViewById(R.id.search_view);
        mSearchText.setOnEditorActionListener((v, actionId, event) -> {
            // Both the layout's own IME action id and the standard search action count as a
            // search.
            if (actionId == getResources().getInteger(R.integer.ime_action_id_search)
                    || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty entry still replaces mKeyword, which the next refresh sends, but it
                // starts no reload.
                mKeyword = v.getText().toString();
                if (!TextUtils.isEmpty(mKeyword)) {
                    updateData();
                }
                return true;
            }
            return false;
        });

        mAdapter = new CaseAdapter(mObjects);
        mAdapter.setEnableLoadMore(true);
        // Scrolling to the end of the list calls addData for the next page.
        mAdapter.setOnLoadMoreListener(this::addData, mRecyclerView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CaseObject object = (CaseObject) adapter.getData().get(position);
                CaseDetailActivity.start(QueryCaseActivity.this, object.id);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Pulling down reloads page 1 with the current keyword and range.
        mRefreshLayout.setOnRefreshListener(this::updateData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The spinner is switched on here because updateData doesn't do it; the reload runs on
        // every resume, so coming back from a detail screen refreshes the list.
        mRefreshLayout.setRefreshing(true);
        updateData();
    }

    private void showDateDialog() {
        DateDialog dialog = DateDialog.newInstance();
        dialog.setOnCalendarListener(new OnCalendarListener() {
            @Override
            public void onCalendar(int resultCode, Calendar calendar) {
                mYearView.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                // Calendar.MONTH is zero-based, so April (3) is shown as 4.
                mMonthView.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));

                // Setting the first and then the last actual day covers the whole month: for April
                // the range is yyyy-04-01 to yyyy-04-30, and February's end follows leap years.
                calendar.set(Calendar.DAY_OF_MONTH,
                        calendar.getActualMinimum(Calendar.DAY_OF_MONTH));

                mStartDate = formatDate(calendar);
                calendar.set(Calendar.DAY_OF_MONTH,
                        calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

                mEndDate = formatDate(calendar);

                mRefreshLayout.setRefreshing(true);
                updateData();
            }
        });
        dialog.show(getSupportFragmentManager(), "DateTag");
    }

    private String formatDate(Calendar aCalendar) {
        // The locale is fixed so the formatted string doesn't depend on the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(aCalendar.getTime());
    }

    private void updateData() {
        // Disposing the pending request first keeps its result from being applied after the reset
        // to page 1.
        if (mRequest != null) {
            mRequest.dispose();
        }
        mPage = 1;
        mIsRefreshing = true;
        requestData();
    }

    private void addData() {
        // No page is appended to rows that a pending reload of page 1 will replace.
        if (mRequest != null && !mRequest.isDisposed()) {
            mAdapter.loadMoreComplete();
            return;
        }
        // The page number advances before the request, and onError steps it back if the request
        // fails.
        mPage++;
        mIsRefreshing = false;

        // Load-more stops any visible pull-to-refresh spinner, since only one mode is tracked at a
        // time.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // When isNull() reports true or the last response's lst is empty, the footer shows
        // end-of-list and no request is made.
        if (mDataObject.isNull() || mDataObject.lst.size() == 0) {
            mAdapter.loadMoreEnd();
        } else {
            requestData();
        }
    }

    private void requestData() {
        // Requests page mPage, 10 items per page, for the current keyword and date range.
        RxRetrofit.createAppApi()
                .caseList(uid,
                        tok,
                        mKeyword,
                        mPage,
                        10,
                        mStartDate,
                        mEndDate)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .subscribe(new RxObserver<DataObject<List<CaseObject>>>(this) {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The subscription is stored first so that updateData and addData can see
                        // the request as pending.
                        mRequest = d;
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(@NonNull DataObject<List<CaseObject>> response) {
                        super.onNext(response);
                        mDataObject = response;
                        // An empty page-1 result clears the list and shows 0 as the total; an
                        // empty later page only ends load-more.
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

    private void resultData(List<CaseObject> response) {
        if (response.size() != 0) {
            // The total shown comes from the first group's alls, formatted by alls().
            mMoneyView.setText(response.get(0).alls());
        }

        // Flatten groups: a header item (type 1) followed by its entries (type 2)
        List<CaseObject> objects = new ArrayList<>();
        for (CaseObject object : response) {
            // Groups with a null or empty lst are dropped entirely, header included.
            if (object.lst != null && object.lst.size() > 0) {
                object.itemType = 1;
                objects.add(object);
                for (CaseObject caseObject : object.lst) {
                    // Entries take their group's totals and date; the date is what the
                    // page-boundary check below compares.
                    caseObject.all = object.all;
                    caseObject.alls = object.alls;
                    caseObject.date = object.date;
                    caseObject.itemType = 2;
                    objects.add(caseObject);
                }
            }
        }

        // A reload replaces the adapter's data, and load-more appends to it.
        if (mIsRefreshing) {
            mAdapter.setNewData(objects);
        } else {
            // Any exception here, such as an empty objects list or empty adapter data, is printed,
            // and this page's rows are not appended.
            try {
                // If the new page's first header has the same date as the last row shown, that
                // group went on from the previous page, so its repeated header is removed. For
                // example, if page 1 ends with entries dated D and page 2 starts with header D and
                // its entries, only the entries are appended.
                int index = mAdapter.getData().size() - 1;
                if (TextUtils.equals(objects.get(0).date,
                        mAdapter.getData().get(index).date)) {
                    objects.remove(0);
                }
                mAdapter.addData(objects);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
