/*
 * Covers the news screen's banner, its paged notice list and the detail screen. The list tests
 * expect ten rows on the first page and three more on the second, so one load gives 10 and one
 * load-more gives 13. The in-flight test holds backend calls and answers them in a chosen order.
 * This checks that a refresh makes a page still on its way irrelevant, and that a failed page is
 * asked for again. The detail test checks that the int extra picks both the title and the URL
 * path, while the string extra becomes announceid.
 */
package com.zaldelia.cduser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.zaldelia.cduser.module.news.NewsActivity;
import com.zaldelia.cduser.module.news.NewsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.signIn("10001", "123456");
    }

    @Test
    public void theBannerShowsTheNewsAndATapOpensOne() {
        NewsActivity news = Robolectric.setupActivity(NewsActivity.class);
        BGABanner banner = news.findViewById(R.id.banner);
        // The banner's first child is taken as its pager and its second child as the caption text.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The adapter is checked for null first because the pager may have none until the data
        // arrives.
        Backend.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // Three news items give three pages, and the caption shows the first item's title.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("资讯1：年度健康报告发布", ((TextView) banner.getChildAt(1)).getText().toString());
        pager.getChildAt(0).performClick();
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // getIntExtra returns the default of 0 when the extra is absent, so this passes only if
        // the type was really put into the intent.
        assertEquals(NewsDetailActivity.TYPE_NEWS, detail.getIntExtra("extra_int", 0));
        assertEquals("300", detail.getStringExtra("extra_string"));
    }

    @Test
    public void theNoticesLoadMoreRefreshAndOpen() throws Exception {
        NewsActivity news = Robolectric.setupActivity(NewsActivity.class);
        RecyclerView list = news.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        Backend.scrollToEnd(list);
        // Reaching the end asks for page 2, which adds three rows: 10 becomes 13.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 13);

        list.scrollToPosition(0);
        Backend.pull(news.findViewById(R.id.refreshLayout));
        // A refresh replaces the rows, so the count drops back to 10 instead of growing. Waiting
        // for isRefreshing to turn false and for row 1 to be bound makes the title read below
        // stable.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10
                && !((SwipeRefreshLayout) news.findViewById(R.id.refreshLayout)).isRefreshing()
                && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("公告2", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title_view)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.TYPE_NOTICE, detail.getIntExtra("extra_int", 0));
        assertEquals("401", detail.getStringExtra("extra_string"));
    }

    @Test
    public void pagesInFlightAndFailedPagesNeitherRepeatNorSkipRows() throws Exception {
        // From here on, calls collect in the list instead of being answered at once, so the test
        // chooses when each reply arrives and in what order.
        List<Runnable> calls = Backend.holdCalls();
        NewsActivity news = Robolectric.setupActivity(NewsActivity.class);
        RecyclerView list = news.findViewById(R.id.recyclerView);
        SwipeRefreshLayout refresh = news.findViewById(R.id.refreshLayout);
        Backend.answer(calls);
        // Answering the held first call fills page 1, so the count can be asserted with no wait.
        assertEquals(10, list.getAdapter().getItemCount());

        // A pull while page 2 is on its way, answered first: the late page 2 is dropped.
        Backend.scrollToEnd(list);
        Backend.pull(refresh);
        Backend.scrollTo(list, 0);
        // Reversing the held calls makes the pull's page 1 answer before the older page 2 request.
        Collections.reverse(calls);
        Backend.answer(calls);
        assertEquals(10, list.getAdapter().getItemCount());

        // The list's end reached while a pull is on its way: page 1 is not added again.
        Backend.pull(refresh);
        Backend.scrollToEnd(list);
        Backend.scrollTo(list, 0);
        Backend.answer(calls);
        assertEquals(10, list.getAdapter().getItemCount());

        // Page 2 fails without a network; the next try asks for page 2 again.
        Backend.scrollToEndFailingOnce(list);
        Backend.answer(calls);
        // 13 means page 2 was asked for again after the failure and its rows were added exactly
        // once.
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void theDetailTitlesAndLoadsThePageOfItsType() {
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, new Intent()
                .putExtra("extra_int", NewsDetailActivity.TYPE_NEWS).putExtra("extra_string", "301")).setup().get();
        assertEquals("资讯详情", Backend.text(news, R.id.title_view));
        // The expected URL is the cduser.base_url system property plus a path. News uses
        // news.html, notices use announce.html, and both pass the string extra as announceid.
        assertEquals(System.getProperty("cduser.base_url") + "svr/news.html?announceid=301",
                shadowOf((WebView) news.findViewById(R.id.webView)).getLastLoadedUrl());

        NewsDetailActivity notice = Robolectric.buildActivity(NewsDetailActivity.class, new Intent()
                .putExtra("extra_int", NewsDetailActivity.TYPE_NOTICE).putExtra("extra_string", "402")).setup().get();
        assertEquals("公告详情", Backend.text(notice, R.id.title_view));
        assertEquals(System.getProperty("cduser.base_url") + "svr/announce.html?announceid=402",
                shadowOf((WebView) notice.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
