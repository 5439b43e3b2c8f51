/*
 * Shows a list of ad views as a swipeable carousel that can move to the next page on a timer, and
 * can report a very large virtual page count so swiping seems endless. setDataList copies the
 * views, builds a new inner adapter, sets side margins, picks a start page and links the
 * indicator. The adapter then places those same View objects into the pager, mapping each virtual
 * page to a real index by modulo. Timed scrolling is a chain of SCROLL_MSG messages on a
 * main-looper Handler, each one posting the next after loopTime ms. Touches, window visibility and
 * detaching stop or restart that chain, and onMeasure sizes the pager to its tallest child plus
 * room for the indicator.
 */
package com.xiaomi.miglobaladsdk.nativead.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.xiaomi.miglobaladsdk.R;
import com.xiaomi.miglobaladsdk.internal.config.StyleConfig;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.xiaomi.miglobaladsdk.internal.views.AdItemList;
import com.xiaomi.miglobaladsdk.internal.views.ScrollerHelper;
import com.xiaomi.utils.DeviceUtils;

import app.util4.Logger2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BannerViewPager extends ViewPager {

    private static final String TAG = "BannerViewPager";
    /**
     * The only message code used; start and stop remove it by this code, so at most one scroll
     * step is pending at a time.
     */
    private static final int SCROLL_MSG = 0x1001;

    private boolean isAutoLoop;
    private BannerAdapter adapter;
    /**
     * Number of real items, set in setDataList; it is the divisor for the modulo in the handler
     * and in getCurrentRealPosition.
     */
    private int dataSize;

    /**
     * When true, the adapter reports dataList.size() times BANNER_STUB_COUNT pages. The
     * constructor turns it on whenever auto loop is on.
     */
    private boolean infiniteLoop;
    /**
     * Holds the page View objects themselves, since instantiateItem casts each entry to View.
     */
    private List dataList = new ArrayList();

    private int currentPosition = 0;//当前位置
    private long loopTime; //轮询间隔
    private int switchTime;//切换时间
    /**
     * Time of the last ACTION_DOWN on a page, used to tell a short tap from a swipe.
     */
    private long lastTouchTime;
    private View indicatorView;
    /**
     * Starts true and becomes false after the first detach; onAttachedToWindow writes it into
     * ViewPager's mFirstLayout.
     */
    private boolean isAttached = true;
    /**
     * Working value for onMeasure only; it is reset to 0 after each pass.
     */
    private int maxChildHeight = 0;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCROLL_MSG) {
                // Finite mode wraps by modulo with an animated move, e.g. 3 items step 0, 1, 2, 0.
                if (isAutoLoop && !infiniteLoop) {
                    if (dataSize == 0) return;
                    currentPosition = (++currentPosition) % dataSize;
                    setCurrentItem(currentPosition);
                    handler.sendEmptyMessageDelayed(SCROLL_MSG, loopTime);
                    return;
                }
                // Infinite mode steps on from the pager's real current item, so a swipe by the
                // user is kept. On reaching the last virtual page it jumps to 0 without animation,
                // e.g. 4 items give 20000 pages and page 19999 becomes 0.
                if (isAutoLoop) {
                    currentPosition = getCurrentItem();
                    currentPosition++;
                    if (currentPosition == dataSize * BannerAdapter.BANNER_STUB_COUNT - 1) {
                        currentPosition = 0;
                        setCurrentItem(currentPosition, false);
                    } else {
                        setCurrentItem(currentPosition);
                    }
                    handler.sendEmptyMessageDelayed(SCROLL_MSG, loopTime);
                }
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context,
                           AttributeSet attrs) {
        super(context, attrs);

        // Defaults: auto loop off, 2000 ms between steps, 600 ms per switch.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerViewPager);
        isAutoLoop = typedArray.getBoolean(R.styleable.BannerViewPager_banner_isAutoLoop, false);
        loopTime = typedArray.getInteger(R.styleable.BannerViewPager_banner_loop_time, 2000);
        switchTime = typedArray.getInteger(R.styleable.BannerViewPager_banner_switch_time, 600);
        if (isAutoLoop) {
            infiniteLoop = true;
        }
        typedArray.recycle();

        ScrollerHelper.injectScroller(getContext(), this, switchTime);
        WindowManager windowManager =
            (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    public void setDataList(List mDataList, final AdItemList listener, int cartNumber,
                            String pageScene) {
        // Cancels any pending step before the adapter is replaced. The early returns below leave
        // auto scroll stopped.
        stopAnim();
        if (mDataList == null || mDataList.isEmpty()) {
            Logger2.i(TAG, "dataList null ");
            return;
        }
        if (listener == null) {
            Logger2.i(TAG, "listener null ");
            return;
        }
        // The listener receives the same list instance the adapter reads, so both see the same
        // items.
        dataSize = mDataList.size();
        dataList.clear();
        dataList.addAll(mDataList);
        listener.setItems(dataList);
        // The adapter reads dataList and infiniteLoop live, so both must be set before this line.
        setAdapter(adapter = new BannerAdapter(listener));
        applyMargins(pageScene, cartNumber);
        // Keeps about half the items alive off screen. 4 items give 1 and 5 items give 2.
        setOffscreenPageLimit(getMiddleIndex(dataList));
        // In infinite mode this starts mid-range so the user can swipe either way from real item
        // 0.
        setCurrentItem(getStartPosition());
        if (indicatorView != null) {
            notifyIndicator(mDataList.size(), indicatorView);
        }
    }

    public BannerViewPager setIndicatorView(View indicatorView) {
        this.indicatorView = indicatorView;
        return this;
    }

    public void setInfiniteLoop(boolean isInfinite) {
        infiniteLoop = isInfinite;
    }

    /**
     * Each page reports a tap to listener.bindView with its real index, but only on an ACTION_UP
     * within 200 ms of the ACTION_DOWN. It pauses auto scroll on every event and restarts it on up
     * or cancel. Returning false lets the pager still handle the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindTouchListener(final View view, final AdItemList listener,
                                   final int position) {
        if (view == null) return;
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stopAnim();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 防止手指滑动的时候也响应点击事件
                        if (event.getAction() == MotionEvent.ACTION_UP
                            && System.currentTimeMillis() - lastTouchTime < 200) {
                            if (listener != null && dataList.size() > 0) {
                                listener.bindView(view, dataList.get(position), position);
                            }
                        }
                        startAnim();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Even sizes give n/2 - 1 and odd sizes give (n - 1)/2, e.g. 6 gives 2 and 7 gives 3.
     */
    private int getMiddleIndex(List data) {
        if (data.size() % 2 == 0) {
            return data.size() / 2 - 1;
        } else {
            return (data.size() - 1) / 2;
        }
    }

    /**
     * Only a CircleIndicator is told the size; any other indicator view only adds height in
     * onMeasure.
     */
    private void notifyIndicator(int size, View view) {
        if (view instanceof CircleIndicator) {
            ((CircleIndicator) view).setViewPager(size, this);
        }
    }

    public void setLoopTime(long loopTime) {
        this.loopTime = loopTime;
    }

    /**
     * Halves the virtual page count, then moves up to a multiple of the size so the page shows
     * real item 0. For example, 3 items give 15000 pages and start at 7500, which is already a
     * multiple of 3.
     */
    private int getStartPosition() {
        if (infiniteLoop) {
            if (dataList.size() == 0) {
                return 0;
            }
            int startPosition = dataList.size() * BannerAdapter.BANNER_STUB_COUNT / 2;
            int currentPosition = startPosition;
            if ((currentPosition % dataList.size()) == 0) {
                return currentPosition;
            }
            while ((currentPosition % dataList.size()) != 0) {
                currentPosition++;
            }
            return currentPosition;
        } else {
            return 0;
        }
    }

    /**
     * Removing before sending means repeated calls never stack messages. When auto loop is off,
     * nothing happens.
     */
    public void startAnim() {
        if (isAutoLoop) {
            Logger2.debug(TAG, "startAnim: " + SCROLL_MSG);
            handler.removeMessages(SCROLL_MSG);
            handler.sendEmptyMessageDelayed(SCROLL_MSG, loopTime);
        }
    }

    public void stopAnim() {
        if (isAutoLoop) {
            Logger2.debug(TAG, "stopAnim: " + SCROLL_MSG);
            handler.removeMessages(SCROLL_MSG);
        }
    }

    /**
     * Maps a virtual page to its real index, e.g. page 7502 with 3 items gives 2.
     */
    public int getCurrentRealPosition() {
        return getCurrentItem() % dataSize;
    }

    @Override
    public void detachAllViewsFromParent() {
        super.detachAllViewsFromParent();
        // Drops every pending scroll step so the chain ends once the child views are gone.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pauses auto scroll while a finger is down on the pager and restarts it on up or cancel.
        // The event is then always passed to super.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAnim();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAnim();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Adapter over the outer dataList; each page is an existing View, not one inflated here.
     */
    public class BannerAdapter extends PagerAdapter {
        AdItemList listener;
        private int currentIndex;
        private LinkedList cache = null;
        // 无限轮播时页数为数据量乘以该基数
        private static final int BANNER_STUB_COUNT = 5000;

        public BannerAdapter(AdItemList listener) {
            this.listener = listener;
            cache = new LinkedList();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 视图在 instantiateItem 中复用，这里不移除
        }

        @Override
        public int getCount() {
            return infiniteLoop ? dataList.size() * BANNER_STUB_COUNT : dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Virtual page to real index, e.g. 3 items and position 7504 give index 1.
            currentIndex = infiniteLoop ? position % dataList.size() : position;
            View child = (View) dataList.get(currentIndex);
            // A View can have only one parent, and the same View may be asked for again for
            // another virtual page. Because destroyItem leaves it in place, it is detached first.
            if (child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            container.addView(child);
            bindTouchListener(child, listener, currentIndex);
            return child;
        }
    }

    /**
     * Applies only when cartNumber is 1. It gives a 10 dp gap between pages and centres a
     * fixed-width content area, so the neighbouring cards show at the sides. The cast below
     * expects the pager to sit in a FrameLayout.
     */
    private void applyMargins(String pageScene, int cartNumber) {
        final StyleConfig.Style style = StyleConfig.getInstance().getStyle(pageScene, false);
        if (cartNumber == 1) {
            setClipChildren(false); // 显示外面的两边的卡片
            int newpageMargin = DeviceUtils.dipsToIntPixels(10, getContext());
            setPageMargin(newpageMargin);
            FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) getLayoutParams();
            // 6.1模板 内容区宽度为320dp
            // 7.1模板 内容区宽度为300dp
            int screenWidth = DeviceUtils.getScreenWidth(getContext());
            int margin;
            if ("6.1".equals(style.getTemplateId())) {
                // Each side gets half the spare width, e.g. a 1080 px screen at density 3 gives
                // (1080 - 960) / 2 = 60 px.
                margin = (screenWidth - DeviceUtils.dipsToIntPixels(320, getContext())) / 2;
            } else if ("7.1".equals(style.getTemplateId())) {
                margin = (screenWidth - DeviceUtils.dipsToIntPixels(300, getContext())) / 2;
            } else {
                margin = DeviceUtils.dipsToIntPixels(40, getContext());
            }
            layoutParams.setMargins(margin, 0, margin, 0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getAdapter() != null) {
            try {
                // Writes isAttached into a private ViewPager field by reflection, then re-selects
                // the current item. A failure is only printed, and the pager stays attached.
                Field mfirstlayout = ViewPager.class.getDeclaredField("mFirstLayout");
                mfirstlayout.setAccessible(true);
                //第一个参数为ViewPager的子类对象
                mfirstlayout.set(this, isAttached);
                setCurrentItem(getCurrentItem());
            } catch (Exception e) {
                //反射出现异常，这里简单的打印出来
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The next attach then writes false into mFirstLayout before re-selecting the current
        // item.
        isAttached = false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures every child with the pager's own specs and keeps the tallest height.
        final int childCount = getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            final View child = getChildAt(childIndex);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childHeight = child.getMeasuredHeight();
            if (childHeight > maxChildHeight) {
                maxChildHeight = childHeight;
            }
        }

        int heightMeasureSpecTemp;
        // The height is capped AT_MOST at the tallest child, plus the view_dimen_22 dimension when
        // an indicator is set. For example, children of 200 and 240 px with a 66 px indicator give
        // at most 306 px.
        if (indicatorView != null) {
            float indicatorHeight = this.getContext().getResources()
                                        .getDimension(R.dimen.view_dimen_22);
            heightMeasureSpecTemp = MeasureSpec.makeMeasureSpec((int) (maxChildHeight + indicatorHeight),
                MeasureSpec.AT_MOST);
        } else {
            heightMeasureSpecTemp = MeasureSpec.makeMeasureSpec(maxChildHeight,
                MeasureSpec.AT_MOST);
        }
        // Reset so that a page that shrinks can lower the height on the next pass.
        maxChildHeight = 0;

        super.onMeasure(widthMeasureSpec, heightMeasureSpecTemp);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Auto scroll runs only while the window is visible and stops whenever it is hidden or
        // gone.
        if (isAutoLoop) {
            if (visibility == View.VISIBLE) {
                startAnim();
            } else {
                stopAnim();
            }
        }
    }

}
