/*
 * This banner has no auto-play, no looping and no page indicator, unlike BGABanner, which by
 * default turns its pages itself and shows a row of points.
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Replacement for the BGABanner library (not served): a pager with one ImageView page per model,
 * filled by the Adapter, a tap on a page reported to the Delegate, and the page's tip shown at
 * the bottom.
 */
public class BGABanner extends FrameLayout {

    private final ViewPager mViewPager;
    private final TextView mTipView;
    private final List<ImageView> mViews = new ArrayList<>();
    private List<?> mModels = Collections.emptyList();
    private List<String> mTips = Collections.emptyList();
    private Adapter mAdapter;
    private Delegate mDelegate;

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTipView = new TextView(context);
        mTipView.setTextColor(Color.WHITE);
        mTipView.setBackgroundColor(0x99000000);
        mTipView.setPadding(16, 8, 16, 8);
        addView(mTipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
    }

    /**
     * In this stub, pages are filled only inside setData, so an adapter set after setData fills
     * nothing. BGABanner instead fills each page as it is instantiated.
     */
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    @SuppressWarnings("unchecked")
    public void setData(List<?> models, List<String> tips) {
        mModels = models;
        mTips = tips;
        mViews.clear();
        for (int i = 0; i < models.size(); i++) {
            final int position = i;
            final ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setOnClickListener(v -> {
                if (mDelegate != null) {
                    mDelegate.onBannerItemClick(this, view, mModels.get(position), position);
                }
            });
            if (mAdapter != null) {
                mAdapter.fillBannerItem(this, view, models.get(i), i);
            }
            mViews.add(view);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mViews.get(position));
                return mViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showTip(0);
    }

    private void showTip(int position) {
        mTipView.setText(position < mTips.size() ? mTips.get(position) : null);
    }
}
