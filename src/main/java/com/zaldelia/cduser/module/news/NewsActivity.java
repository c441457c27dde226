/*
 * Shows a banner carousel above a paged list, each fed by its own request. The banner takes page 1
 * of the news call once. The list comes from the notice call, ten rows per page, with
 * pull-to-refresh and load-more. updateData and addData share mPage, mIsRefreshing, mDataObject
 * and mRequest. The shared callbacks read mIsRefreshing to decide whether to replace the rows or
 * append, mRequest lets a refresh cancel the request in flight, and addData reads the hasMore flag
 * from the latest response in mDataObject.
 */
package com.zaldelia.cduser.module.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.zaldelia.cduser.R;
import com.zaldelia.cduser.http.RxHelper;
import com.zaldelia.cduser.http.RxObserver;
import com.zaldelia.cduser.http.RxRetrofit;
import com.zaldelia.cduser.module.BaseActivity;
import com.zaldelia.cduser.object.DataObject;
import com.zaldelia.cduser.object.NewsObject;
import com.zaldelia.cduser.util.SpUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 最新动态
 */
public class NewsActivity extends BaseActivity {
    private static final int PAGE_SIZE = 10;

    private BGABanner mBGABanner;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private NewsAdapter mNewsAdapter;

    /**
     * Read once in onCreate and used by the list request. banner() reads SpUtil itself instead of
     * using these fields.
     */
    private String uid;
    private String tok;

    private List<NewsObject> mBannerObjects = Collections.emptyList();
    private List<NewsObject> mNewsObjects = Collections.emptyList();
    private DataObject mDataObject;
    /**
     * 1-based page for the current or next list request. updateData resets it to 1, addData raises
     * it, and a failed load-more lowers it again.
     */
    private int mPage = 1;
    /**
     * True while the current request is a refresh whose page 1 replaces the rows. False for a
     * load-more whose rows are appended.
     */
    private boolean mIsRefreshing;
    /**
     * The list request in flight, if any: a refresh disposes it, and no load-more starts meanwhile.
     */
    private Disposable mRequest;

    public static void start(Context context) {
        Intent starter = new Intent(context, NewsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        uid = SpUtil.getUid();
        tok = SpUtil.getTok();

        findViewById(R.id.left_view).setOnClickListener(v -> onBackPressed());

        mBGABanner = findViewById(R.id.banner);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);

        mBGABanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                Glide.with(NewsActivity.this)
                        .load(model)
                        .placeholder(R.drawable.place_holder_notice)
                        .error(R.drawable.place_holder_notice)
                        .centerCrop()
                        .dontAnimate()
                        .into(itemView);
            }
        });

        mBGABanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // position indexes mBannerObjects. This matches the shown images because
                // showBanner builds them from that list in the same order.
                NewsObject object = mBannerObjects.get(position);
                NewsDetailActivity.start(NewsActivity.this, NewsDetailActivity.TYPE_NEWS, object.id);
            }
        });

        mNewsAdapter = new NewsAdapter(mNewsObjects);
        mNewsAdapter.setEnableLoadMore(true);
        mNewsAdapter.setOnLoadMoreListener(this::addData, mRecyclerView);
        mNewsAdapter.setOnItemClickListener((adapter, view, position) -> {
            // List rows open as TYPE_NOTICE and banner items as TYPE_NEWS, which load different
            // pages in NewsDetailActivity. The row is read from adapter.getData(), so the index
            // matches the rows shown after appends.
            NewsDetailActivity.start(this, NewsDetailActivity.TYPE_NOTICE, ((NewsObject) adapter.getData().get(position)).id);
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mNewsAdapter);

        mRefreshLayout.setOnRefreshListener(this::updateData);
        // Set by hand because the updateData call below does not go through the refresh listener.
        mRefreshLayout.setRefreshing(true);

        banner();
        updateData();
    }

    private void banner() {
        RxRetrofit.createAppApi().news(SpUtil.getUid(), SpUtil.getTok(), 1, PAGE_SIZE)
                .compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .compose(RxHelper.listTransformer())
                .subscribe(new RxObserver<List<NewsObject>>(this) {
                    @Override
                    public void onNext(@NonNull List<NewsObject> response) {
                        super.onNext(response);
                        showBanner(response);
                    }
                });
    }

    private void showBanner(List<NewsObject> objects) {
        mBannerObjects = objects;
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (NewsObject object : objects) {
            images.add(object.src);
            titles.add(object.tit);
        }
        // images and titles are parallel: index i of each comes from the same object.
        mBGABanner.setData(images, titles);
    }

    private void updateData() {
        // Cancelling the older request keeps a late load-more reply from appending to rows that
        // this page 1 is about to replace.
        if (mRequest != null) {
            mRequest.dispose();
        }
        // The flags are set before the request because the callbacks read them when they fire.
        mPage = 1;
        mIsRefreshing = true;
        requestData();
    }

    private void addData() {
        // No page is appended to rows that a pending reload of page 1 will replace.
        if (mRequest != null && !mRequest.isDisposed()) {
            mNewsAdapter.loadMoreComplete();
            return;
        }
        // The page is advanced before the request. For example, with page 2 shown, this asks for
        // page 3. If that fails, onError returns mPage to 2, and the next addData raises it to 3
        // again.
        mPage++;
        mIsRefreshing = false;
        // Hides any leftover pull spinner, since this request takes the load-more branches and
        // will not clear it.
        if (mRefreshLayout.isRefreshing()) mRefreshLayout.setRefreshing(false);
        // hasMore comes from the last response. When it is false, no request is made and the
        // footer shows its end state.
        if (mDataObject.hasMore()) {
            requestData();
        } else {
            mNewsAdapter.loadMoreEnd();
        }
    }

    private void requestData() {
        RxRetrofit.createAppApi().notice(uid, tok, mPage, PAGE_SIZE).compose(RxHelper.scheduler())
                .compose(RxHelper.baseTransformer())
                .subscribe(new RxObserver<DataObject<List<NewsObject>>>(this) {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Each subscription overwrites mRequest, so it always refers to the latest
                        // list request.
                        mRequest = d;
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(@NonNull DataObject<List<NewsObject>> response) {
                        super.onNext(response);
                        mDataObject = response;
                        // A null or empty page means no rows: a refresh clears the adapter's list
                        // in place, and a load-more marks the end.
                        if (response.lst != null && response.lst.size() > 0) {
                            resultData(response.lst);
                        } else {
                            if (mIsRefreshing) {
                                mRefreshLayout.setRefreshing(false);
                                mNewsAdapter.getData().clear();
                                mNewsAdapter.notifyDataSetChanged();
                            } else {
                                mNewsAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        // A failed refresh keeps the old rows. A failed load-more puts the footer
                        // in its fail state, and the retry asks for the same page again.
                        if (mIsRefreshing) {
                            mRefreshLayout.setRefreshing(false);
                        } else {
                            mPage--;
                            mNewsAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onDispose() {
                        super.onDispose();
                        // Whichever branch ran, this resets the spinner or the footer again so the
                        // UI is not left waiting.
                        if (mIsRefreshing) {
                            mRefreshLayout.setRefreshing(false);
                        } else {
                            mNewsAdapter.loadMoreComplete();
                        }
                    }
                });
    }

    private void resultData(List<NewsObject> response) {
        if (mIsRefreshing) {
            mRefreshLayout.setRefreshing(false);
            // When called from onNext this check always passes, because onNext already filtered
            // empty pages.
            if (response != null && response.size() > 0) {
                mNewsObjects = response;
                // The response list becomes the adapter's data, so mNewsObjects and the adapter
                // share one list from here on.
                mNewsAdapter.setNewData(mNewsObjects);
                mNewsAdapter.notifyDataSetChanged();
            }
        } else {
            mNewsAdapter.loadMoreComplete();
            if (response != null && response.size() > 0) {
                // Appends to the adapter's own list, which is the one shared with mNewsObjects
                // after a refresh.
                mNewsAdapter.addData(response);
                mNewsAdapter.notifyDataSetChanged();
            }
        }
    }
}
