/*
 * Shows a looping image banner: a frame layout holds a height-wrapping ViewPager with a row of
 * indicator dots on top of it. setData installs an adapter that maps each virtual page back to a
 * list index. Auto change works through a runnable that a main-looper handler posts again every
 * interval. The pager's page listener keeps the dots and a caller listener in step with the
 * current page. Call setItemBannerProvider before setData, because the adapter calls the provider
 * without a null check. Call setAutoChange after setData, because it needs at least two items.
 * Touch, attach and detach pause and resume the timer while autoChange is true.
 */
package com.oplus.enterainment.game.empowerment.amberzone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ember.AppResources;
import app.rights.view.WrapHeightViewPager;

import java.util.List;

public class GesdkAutoBannerView extends FrameLayout {

    private final String tag = this.getClass().getSimpleName();

    private WrapHeightViewPager viewPager;
    private PagerAdapter pagerAdapter;

    private LinearLayout indicatorLayout;
    private int indicateDrawable;

    /**
     * A raw list: this class reads only its size, and the provider builds each page from an index
     * into it.
     */
    private List listData;
    private ItemBannerProvider itemBannerProvider;
    private ItemClickListener itemClickListener;

    // 滚动控制器
    private Runnable autoChangeRunnable;
    private Handler handler;
    /**
     * Wall-clock time in milliseconds of the last automatic switch, read by the runnable to detect
     * switches that come too close together.
     */
    private long lastSwitchTime;
    /**
     * Set only by setAutoChange; touch handling, reattach and cancelAutoChange act only while it
     * is true.
     */
    private boolean autoChange;

    // 配置
    private int interval; // 滚动间隔，默认5s
    private int indicatorBackground;
    /**
     * Pixel values from getDimension; when an attribute is absent the fallback is a raw 15 px, not
     * 15 dp.
     */
    private float indicatorBottomMargin, indicatorSpacing, indicatorWidth, indicatorHeight;

    public GesdkAutoBannerView(@NonNull Context context) {
        this(context, null);
    }

    public GesdkAutoBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GesdkAutoBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.styleable.GesdkAutoBannerView);
        // The attribute is given in seconds and stored in milliseconds, so the default 5 becomes
        // 5000.
        interval = array.getInt(AppResources.styleable.GesdkAutoBannerView_interval, 5) * 1000;
        indicateDrawable = array.getResourceId(AppResources.styleable.GesdkAutoBannerView_indicateDrawable,
                AppResources.drawable.banner_indicator);
        indicatorBackground = array.getResourceId(AppResources.styleable.GesdkAutoBannerView_indicatorBackground,
                AppResources.color.banner_indicator_background);
        indicatorBottomMargin = array.getDimension(AppResources.styleable.GesdkAutoBannerView_indicatorBottomMargin, 15);
        indicatorSpacing = array.getDimension(AppResources.styleable.GesdkAutoBannerView_indicatorSpacing, 15);
        indicatorWidth = array.getDimension(AppResources.styleable.GesdkAutoBannerView_indicatorWidth, 15);
        // Height falls back to the resolved width, so dots are square unless a height is set.
        indicatorHeight = array.getDimension(AppResources.styleable.GesdkAutoBannerView_indicatorHeight, indicatorWidth);
        array.recycle();
        // The pager is added here, so the indicator row added later by buildIndicators comes after
        // it in the frame and draws on top.
        initViewPager();
    }

    /**
     * 指定位置指示器高亮显示
     */
    private void selectIndicator(int index) {
        if (listData == null) {
            return;
        }
        // Reduces the raw pager position to a list index, e.g. position 203 with 3 items gives 2.
        index = index % listData.size();
        int count = indicatorLayout.getChildCount();
        index = index % listData.size();
        // With fewer than two items no dots exist, so count is 0 and nothing changes.
        if (index < count) {
            // Every dot is disabled and then only the current one is enabled; the enabled flag
            // marks the highlighted dot.
            for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                indicatorLayout.getChildAt(i).setEnabled(false);
            }
            indicatorLayout.getChildAt(index).setEnabled(true);
        }
    }

    /**
     * 自适应创建指示器
     */
    private void buildIndicators(List list) {
        // The row is created on the first call and pinned bottom-centre with the configured
        // margin; later calls reuse it and only clear the old dots.
        if (indicatorLayout == null) {
            indicatorLayout = new LinearLayout(getContext());
            LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            indicatorParams.bottomMargin = (int) indicatorBottomMargin;
            indicatorParams.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
            indicatorLayout.setLayoutParams(indicatorParams);
            indicatorLayout.setBackgroundResource(indicatorBackground);
            addView(indicatorLayout);
        } else {
            indicatorLayout.removeAllViews();
        }
        // Dots are built only for two or more items, matching the adapter, which does not loop a
        // single item.
        if (list != null && list.size() >= 2) {
            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) indicatorWidth, (int) indicatorHeight);
                imageView.setImageResource(indicateDrawable);
                // Only the first dot stays enabled, which matches the start page set in
                // setViewData (size * 100 mod size = 0). Later dots also get the left spacing.
                if (i != 0) {
                    params.leftMargin = (int) indicatorSpacing;
                    imageView.setEnabled(false);
                }
                imageView.setLayoutParams(params);
                indicatorLayout.addView(imageView);
            }
        } else {
            indicatorLayout.removeAllViews();
        }
    }

    private void initViewPager() {
        viewPager = new WrapHeightViewPager(getContext());
        viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Main looper, so the auto change runnable touches the pager on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        addView(viewPager);
    }

    /**
     * 设置数据
     */
    public void setData(List listData, PageChangeListener pageChangeListener) {
        // A null list is ignored and the previous data and adapter stay in place.
        if (listData == null) {
            return;
        }
        // Stops a pending switch before the adapter is replaced. setData does not restart auto
        // change; it resumes through setAutoChange, a touch release or a reattach while autoChange
        // is still true.
        cancelAutoChange();
        this.listData = listData;
        setViewData(pageChangeListener);
        buildIndicators(listData);
    }

    public List getListData() {
        return listData;
    }

    public void setAutoChange(boolean autoChange) {
        // With fewer than two items the stack trace is printed and autoChange is left unchanged.
        if (listData == null || listData.size() < 2) {
            try {
                throw new Exception("数据源长度必须大于1才能设置自动滚动");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        cancelAutoChange();
        this.autoChange = autoChange;
        if (!autoChange) {
            return;
        }
        // The runnable is created once and reused by every later enable.
        if (autoChangeRunnable == null) {
            autoChangeRunnable = new Runnable() {
                @Override
                public void run() {
                    // If the previous switch was less than 4000 ms ago, every pending message on
                    // this handler is dropped before advancing.
                    if (System.currentTimeMillis() - lastSwitchTime < 4000 && null != handler) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    // The next virtual page with animation; the count is Integer.MAX_VALUE, so the
                    // position does not need wrapping.
                    int position = viewPager.getCurrentItem() + 1;
                    viewPager.setCurrentItem(position, true);
                    // Reschedules itself, so switching repeats until the callback is removed or
                    // the handler is released.
                    postAutoChange(interval);
                    lastSwitchTime = System.currentTimeMillis();
                }
            };
        }
        // The first switch happens one full interval after enabling.
        postAutoChange(interval);
    }

    /**
     * Takes effect only for dots built by a later setData call.
     */
    public void setIndicateDrawable(int indicateDrawable) {
        this.indicateDrawable = indicateDrawable;
    }

    public void setItemBannerProvider(ItemBannerProvider itemBannerProvider) {
        this.itemBannerProvider = itemBannerProvider;
    }

    /**
     * 重点view的自动切换
     */
    private void postAutoChange(int delayMillis) {
        if (autoChangeRunnable != null && handler != null) {
            // Clears everything pending on this handler first, so a repost replaces the scheduled
            // switch instead of adding a second one.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(autoChangeRunnable, delayMillis);
        }
    }

    /**
     * 取消自动切换
     */
    public void cancelAutoChange() {
        // The runnable exists only once auto scrolling has been enabled, and release() drops the
        // handler, so removal is limited to that case.
        if (autoChange && handler != null) {
            handler.removeCallbacks(autoChangeRunnable);
        }
    }

    private void setViewData(PageChangeListener pageChangeListener) {
        pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                // 0 pages for no data and 1 for a single item, so a lone item does not loop.
                // Otherwise the count is Integer.MAX_VALUE, so swiping appears endless.
                if (listData == null) {
                    return 0;
                } else if (listData.size() < 2) {
                    // 只有一个子项时不循环滚动
                    return 1;
                }
                return Integer.MAX_VALUE;
            }

            @Override
            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                Log.e(tag, "instantiateItem position = " + position);
                if (listData == null || listData.size() == 0) {
                    return null;
                }
                // Virtual position to list index, e.g. 305 with 3 items gives 2; the click
                // listener and the provider both get this index.
                final int newPosition = position % listData.size();
                View itemView = itemBannerProvider.createView(GesdkAutoBannerView.this.getContext(), newPosition);
                // The listener is read when a page is created, so setting it later affects only
                // pages built afterwards.
                if (itemClickListener != null) {
                    itemView.setOnClickListener((v) -> {
                        itemClickListener.onItemClick(newPosition);
                    });
                }
                container.addView(itemView);
                return itemView;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                Log.e(tag, "destroyItem position = " + position);
                container.removeView((View) object);
            }

            private void handleItemClick(int position, View view) {
                itemClickListener.onItemClick(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Deferred with post. The jump to size * 100 gives many pages to the left for backward
        // swipes, e.g. 4 items start at page 400, which is index 0. ViewPager clamps the value to
        // count - 1, so a single item stays on page 0.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(listData.size() * 100, false);
            }
        });
        // Clears the listeners left by an earlier setData, so callbacks do not stack up.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    // The caller gets the list index, while selectIndicator takes the raw position
                    // and reduces it itself.
                    pageChangeListener.onPageSelected(position % listData.size());
                }
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The timer pauses on down and move and restarts with a full interval on up or cancel.
        // This view sees the events before the pager, and they are still passed on below.
        if (autoChange) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cancelAutoChange();
                    break;
                case MotionEvent.ACTION_MOVE:
                    cancelAutoChange();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    postAutoChange(interval);
                    break;

            }
        }
        return super.dispatchTouchEvent(ev);
    }


    public void setOnItemBannerClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Drops the handler, so postAutoChange and cancelAutoChange do nothing afterwards; on a second
     * call handler is null and the exception is caught and printed.
     */
    public void release() {
        try {
            handler.removeCallbacks(autoChangeRunnable);
            handler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface PageChangeListener {

        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * The only method implementers must supply; it receives the list index, not the virtual
         * page.
         */
        void onPageSelected(int position);

        default void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer after a detach stopped it, if auto change is still enabled.
        if (autoChange) {
            postAutoChange(interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAutoChange();
        super.onDetachedFromWindow();
    }

    @Override
    public void onViewRemoved(View child) {
        // Fires when either direct child, the pager or the indicator row, is removed from this
        // frame; the handler is released and auto change cannot resume on this instance.
        release();
        super.onViewRemoved(child);
    }

    /**
     * item 布局提供者
     */
    public interface ItemBannerProvider {
        /**
         * Called with a list index from 0 to size - 1; the adapter adds the returned view to the
         * pager itself.
         */
        View createView(Context context, int position);
    }

    public interface ItemClickListener {
        /**
         * 点击
         */
        void onItemClick(int position);
    }
}
