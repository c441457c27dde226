/*
 * Shows one news item or notice as a web page. The caller passes a type and an id through start.
 * The type picks the title and the page under AppConfig.BASE_URL, and the id becomes the
 * announceid query value. Links tapped inside the page load in the same WebView.
 */
package com.zaldelia.cduser.module.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaldelia.cduser.R;
import com.zaldelia.cduser.app.AppConfig;
import com.zaldelia.cduser.module.BaseActivity;

public class NewsDetailActivity extends BaseActivity {
    /**
     * Only TYPE_NEWS is tested. Any other value takes the notice branch, including the default 0
     * when the extra is missing.
     */
    public static final int TYPE_NEWS = 0x130;
    public static final int TYPE_NOTICE = 0x31c;
    private String mUrl;
    private String mId;
    private WebView mWebView;
    private int mType;

    public static void start(Context context, int type, String id) {
        Intent starter = new Intent(context, NewsDetailActivity.class);
        // These keys must match the getIntExtra and getStringExtra reads in onCreate.
        starter.putExtra("extra_int", type);
        starter.putExtra("extra_string", id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        if (getIntent() != null) {
            mType = getIntent().getIntExtra("extra_int", 0);
            mId = getIntent().getStringExtra("extra_string");
        }

        if (mType == TYPE_NEWS) {
            ((TextView) findViewById(R.id.title_view)).setText(R.string.title_news_detail);
            // For id 7 this gives BASE_URL followed by "svr/news.html?announceid=7". The path is
            // appended with no separator in between.
            mUrl = String.format("%ssvr/news.html?announceid=%s", AppConfig.BASE_URL, mId);
        } else {
            ((TextView) findViewById(R.id.title_view)).setText(R.string.title_notice_detail);
            mUrl = String.format("%ssvr/announce.html?announceid=%s", AppConfig.BASE_URL, mId);
        }

        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps navigation inside this activity
                // instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(mUrl);

        findViewById(R.id.left_view).setOnClickListener(v -> onBackPressed());
    }
}
