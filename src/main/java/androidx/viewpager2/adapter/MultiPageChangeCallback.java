/*
 * Page events from a ViewPager2 are forwarded to one target whose type is fixed by kind, mostly
 * indicator views, tab layouts and card views that track pages. The no-argument constructor builds
 * kind 1, a growable list of other callbacks that receive each event in list order. Kind 4 sets a
 * manual-trigger flag in onPageScrollStateChanged and reads it in onPageSelected to tag card
 * shows. Kind 5 restarts auto scroll when a drag starts and may stop it on the last page. In
 * several cases the work is bracketed by MethodRecorder i and o calls with matching numbers.
 */
package androidx.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.Strings;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.android.globalminusscreen.ui.widget.indicator.base.BaseIndicatorView;
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsBannerViewHolder;
import com.mi.selletec.ui.globalsearch.zeroPage.news.SlidingTabLayout;
import com.mi.globalminusscreen.picker.iconv4.PickerSlideTrackDelegate;
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendIconNativeScrollCardView;
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneCardBean;
import com.mi.globalminusscreen.service.top.dynamiczone.manager.DynamicZoneManager;
import com.mi.globalminusscreen.service.top.dynamiczone.ui.DynamicZoneCallback;
import com.mi.globalminusscreen.service.top.dynamiczone.ui.DynamicZoneVerticalOrHorizontalView;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.tbuonomo.viewpagerdotsindicator.OnPageChangeListenerHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.recommend2.RecommendCache;
import app.config2.RemoteConfigManager;
import app.util3.AppUtils;
import app.util4.Logger2;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import kotlin.collections.CollectionsKt;

/**
 * Routes page callbacks to one target, chosen by kind: 1 is a list of callbacks, and 2 to 8
 * are single views or helpers. A kind with no case falls back to the superclass.
 */
public final class MultiPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    // Selects what target holds and how callbacks are forwarded to it.
    public final int kind;
    /**
     * The switch casts this without a check, so its runtime type must match kind or the first
     * event that casts it throws ClassCastException.
     */
    public final Object target;

    public MultiPageChangeCallback(Object obj, int kind) {
        super();
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Starts with an empty list with capacity 3. The list must not change while a dispatch is
     * iterating over it.
     */
    public MultiPageChangeCallback() {
        super();
        this.kind = 1;
        this.target = new ArrayList(3);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Object target = this.target;
        switch (kind) {
            case 1:
                try {
                    // The for-each iterator fails fast if the list changes during the loop, for
                    // example when a callback removes itself, and that
                    // ConcurrentModificationException is rethrown as an IllegalStateException that
                    // keeps it as the cause.
                    for (ViewPager2.OnPageChangeCallback callback : (ArrayList<ViewPager2.OnPageChangeCallback>) target) {
                        callback.onPageScrollStateChanged(state);
                    }
                    break;
                } catch (ConcurrentModificationException concurrentModificationException) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", concurrentModificationException);
                }
            // For tab layouts, a scroll-state change only dereferences the target and does nothing
            // else.
            case 3:
                ((SlidingTabLayout) target).getClass();
                return;
            case 4:
                MethodRecorder.i(4692);
                super.onPageScrollStateChanged(state);
                DynamicZoneVerticalOrHorizontalView dynamicZoneVerticalOrHorizontalView = (DynamicZoneVerticalOrHorizontalView) target;
                // ViewPager2 reports 1 for dragging and 0 for idle, so manualTrigger is true from
                // the start of a drag until the pager comes to rest. Settling (2) leaves it
                // unchanged, and onPageSelected reads it in between.
                if (state == 1) {
                    dynamicZoneVerticalOrHorizontalView.manualTrigger = true;
                }
                if (state == 0) {
                    dynamicZoneVerticalOrHorizontalView.manualTrigger = false;
                }
                MethodRecorder.i(2);
                // Debug logging runs only when Logger2.isDebugEnabled is true, and a failure while
                // logging is printed and swallowed, so the flag update above is kept.
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.debug("DynamicZoneHorizontalView", "onPageScrollStateChanged :" + state);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                MethodRecorder.o(2);
                MethodRecorder.o(4692);
                break;
            case 5:
                MethodRecorder.i(14887);
                // Auto scroll is restarted only when a drag begins; any other state does nothing
                // here.
                if (state == 1) {
                    AppRecommendIconNativeScrollCardView appRecommendIconNativeScrollCardView = (AppRecommendIconNativeScrollCardView) target;
                    int defaultFlag = AppRecommendIconNativeScrollCardView.DEFAULT_FLAG;
                    appRecommendIconNativeScrollCardView.startAutoScroll();
                }
                MethodRecorder.o(14887);
                break;
            case 6:
                super.onPageScrollStateChanged(state);
                break;
            case 7:
                MethodRecorder.i(8367);
                super.onPageScrollStateChanged(state);
                MethodRecorder.i(3);
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.info("PickerSlideTrackDelegate", "onPageScrollStateChanged state : " + state);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                MethodRecorder.o(3);
                // A slide is tracked once per drag, when the state becomes 1, after the optional
                // debug log.
                if (state == 1) {
                    ((PickerSlideTrackDelegate) target).trackSlide();
                }
                MethodRecorder.o(8367);
                break;
            case 8:
                MethodRecorder.i(1631);
                ((BaseIndicatorView) target).onPageScrollStateChanged(state);
                MethodRecorder.o(1631);
                break;
            default:
                super.onPageScrollStateChanged(state);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch (kind) {
            case 1:
                try {
                    for (ViewPager2.OnPageChangeCallback callback : (ArrayList<ViewPager2.OnPageChangeCallback>) target) {
                        callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                    return;
                } catch (ConcurrentModificationException concurrentModificationException) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", concurrentModificationException);
                }
            case 3:
                ((SlidingTabLayout) target).onPageScrolled(position, positionOffset, positionOffsetPixels);
                return;
            case 4:
                MethodRecorder.i(4690);
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // The indicator may be absent, so the scroll is forwarded only when
                // getMIndicatorView returns a view.
                BaseIndicatorView mIndicatorView = ((DynamicZoneVerticalOrHorizontalView) target).getMIndicatorView();
                if (mIndicatorView != null) {
                    mIndicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
                MethodRecorder.o(4690);
                return;
            case 5:
                MethodRecorder.i(14886);
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                ((AppRecommendIconNativeScrollCardView) target).mIndicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
                MethodRecorder.o(14886);
                return;
            case 6:
                // The helper receives only the position and the fractional offset; the pixel
                // offset is not passed on.
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                ((OnPageChangeListenerHelper) target).onPageScrolled(position, positionOffset);
                return;
            case 8:
                MethodRecorder.i(1629);
                ((BaseIndicatorView) target).onPageScrolled(position, positionOffset, positionOffsetPixels);
                MethodRecorder.o(1629);
                return;
            default:
                // Kinds 2 and 7 have no case here and only reach the superclass.
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                return;
        }
    }

    @Override
    public void onPageSelected(int position) {
        Object target = this.target;
        switch (kind) {
            case 1:
                try {
                    for (ViewPager2.OnPageChangeCallback callback : (ArrayList<ViewPager2.OnPageChangeCallback>) target) {
                        callback.onPageSelected(position);
                    }
                    return;
                } catch (ConcurrentModificationException concurrentModificationException) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", concurrentModificationException);
                }
            case 2:
                // Only the indicator child at position is marked selected and every other child is
                // cleared: with three dots and position 1, child 1 is selected, and a position at
                // or past the child count selects none.
                NewsBannerViewHolder newsBannerViewHolder = (NewsBannerViewHolder) target;
                int childCount = newsBannerViewHolder.indicatorContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    newsBannerViewHolder.indicatorContainer.getChildAt(i).setSelected(i == position);
                }
                return;
            case 3:
                ((SlidingTabLayout) target).updateTabSelection(position);
                return;
            case 4:
                boolean loggable = Strings.isRecordingEnabled(4691, 2);
                DynamicZoneVerticalOrHorizontalView dynamicZoneVerticalOrHorizontalView = (DynamicZoneVerticalOrHorizontalView) target;
                if (loggable) {
                    try {
                        Logger2.debug("DynamicZoneHorizontalView", "onPageSelected :" + dynamicZoneVerticalOrHorizontalView.manualTrigger);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                MethodRecorder.o(2);
                try {
                    // Looks up the page view in the RecyclerView that is the pager's first child.
                    // Any exception in this lookup is logged, and the selection handling below
                    // still runs.
                    ViewGroup viewGroup = dynamicZoneVerticalOrHorizontalView.viewPager;
                    RecyclerView recyclerView = null;
                    View childAt = viewGroup != null ? viewGroup.getChildAt(0) : null;
                    if (childAt instanceof RecyclerView) {
                        recyclerView = (RecyclerView) childAt;
                    }
                    RecyclerView.LayoutManager layoutManager = recyclerView != null ? recyclerView.getLayoutManager() : null;
                    View findViewByPosition = layoutManager != null ? layoutManager.findViewByPosition(position) : null;
                    if ((findViewByPosition instanceof DynamicZoneCallback ? (DynamicZoneCallback) findViewByPosition : null) != null) {
                        MethodRecorder.i(4682);
                        MethodRecorder.o(4682);
                    }
                } catch (Exception exception) {
                    Logger2.errorWithThrowable("DynamicZoneHorizontalView", "onPageSelected", exception);
                }
                dynamicZoneVerticalOrHorizontalView.currentPosition = position;
                // Positions wrap onto the card list, so the pager may have more pages than cards:
                // with 5 cards, position 12 gives index 2. An empty list gives 0, getOrNull then
                // returns null, and no show is tracked.
                int cardIndex = dynamicZoneVerticalOrHorizontalView.getCards().isEmpty() ? 0 : position % dynamicZoneVerticalOrHorizontalView.getCards().size();
                BaseIndicatorView mIndicatorView = dynamicZoneVerticalOrHorizontalView.getMIndicatorView();
                if (mIndicatorView != null) {
                    mIndicatorView.onPageSelected(cardIndex);
                }
                DynamicZoneCardBean dynamicZoneCardBean = CollectionsKt.getOrNull(dynamicZoneVerticalOrHorizontalView.getCards(), cardIndex);
                if (dynamicZoneCardBean != null) {
                    DynamicZoneManager dynamicZoneManager = DynamicZoneManager.INSTANCE;
                    // Only style 1 tags the card as manual or auto, using the flag set when a drag
                    // started in onPageScrollStateChanged.
                    if (DynamicZoneManager.getCurrentStyle() == 1) {
                        dynamicZoneCardBean.setTriggerType(dynamicZoneVerticalOrHorizontalView.manualTrigger ? "manual" : "auto");
                    }
                    dynamicZoneVerticalOrHorizontalView.trackCardShow(dynamicZoneCardBean, false);
                }
                MethodRecorder.o(4691);
                return;
            case 5:
                MethodRecorder.i(14885);
                if (Logger2.isDebugEnabled()) {
                    LogAndPrefShortcuts.p(position, "onPageSelected", "AppRecommendIconNativeScrollCardView");
                }
                BaseIndicatorView baseIndicatorView = ((AppRecommendIconNativeScrollCardView) target).mIndicatorView;
                if (baseIndicatorView != null) {
                    baseIndicatorView.onPageSelected(position);
                }
                // Exposure events are sent only while the card is exposed, and only for positions
                // 0 and 1.
                if (((AppRecommendIconNativeScrollCardView) target).mIsExposed) {
                    MethodRecorder.i(14866);
                    if (position == 0) {
                        TrackReporter.trackEventByName("native_ad1_show");
                    } else if (position == 1) {
                        TrackReporter.trackEventByName("native_ad2_show");
                    }
                    MethodRecorder.o(14866);
                }
                // On the last page, for example position 2 when the ad adapter has 3 items, the
                // carousel flag decides whether auto scroll goes on.
                if (position == ((AppRecommendIconNativeScrollCardView) target).mAdPagerAdapter.getItemCount() - 1) {
                    ArrayList dspAds = RecommendCache.dspAds;
                    RemoteConfigManager configManager = AppUtils.obtainTracedRecorder(4498, 12790);
                    int carouselFlag;
                    // The flag is read from remote config first, then from the local value, and is
                    // 0 when neither is set. Each branch closes the inner recording before the
                    // shared outer close.
                    if (configManager.hasRemoteValue("adcarousel")) {
                        carouselFlag = (int) configManager.remoteConfig.getLong("adcarousel");
                        MethodRecorder.o(12790);
                    } else if (RemoteConfigManager.hasLocalValue("adcarousel")) {
                        carouselFlag = (int) RemoteConfigManager.getLocalLong("adcarousel");
                        MethodRecorder.o(12790);
                    } else {
                        MethodRecorder.o(12790);
                        carouselFlag = 0;
                    }
                    MethodRecorder.o(4498);
                    // Auto scrolling stops on the last page unless the carousel flag is 1.
                    if (carouselFlag != 1) {
                        AppRecommendIconNativeScrollCardView appRecommendIconNativeScrollCardView = (AppRecommendIconNativeScrollCardView) target;
                        appRecommendIconNativeScrollCardView.mIsDisableScroll = false;
                        // Removing the pending autoScrollRunnable is what halts the carousel, and
                        // mIsDisableScroll is set to false at the same time.
                        appRecommendIconNativeScrollCardView.removeCallbacks(appRecommendIconNativeScrollCardView.autoScrollRunnable);
                    }
                }
                MethodRecorder.o(14885);
                return;
            case 6:
                // Kinds 6 and 7 ignore selection; their work happens only in the scroll callbacks.
                return;
            case 7:
                return;
            case 8:
                MethodRecorder.i(1630);
                ((BaseIndicatorView) target).onPageSelected(position);
                MethodRecorder.o(1630);
                return;
            default:
                return;
        }
    }
}
