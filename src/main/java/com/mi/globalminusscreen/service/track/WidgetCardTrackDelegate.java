/*
 * Tracks when one widget card is shown, which of its items become visible and when it is clicked,
 * and sends these as analytics events. The card's lifecycle callbacks drive the work: onVisible
 * and onValidExposure both call trackCardShow, which reports the card once per session and posts a
 * delayed update task. After that, onVisible schedules a runnable chosen by card kind, and
 * onValidExposure compares the card's screen y with the previous value to pick a scroll direction
 * for the news and utilities floor reports. Boolean flags and exposedPositions remember what was
 * already reported, so repeated callbacks send each event once. onEnter clears the floor flags,
 * and onLeave clears everything through resetExposureState. Card kind comes from comparing the
 * provider class name of the card's AppWidgetItemInfo with known provider classes.
 */
package com.mi.globalminusscreen.service.track;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.core.view.MiuiWidgetCardView;
import com.mi.globalminusscreen.core.view.WidgetCardView;
import com.mi.globalminusscreen.homepage.stack.StackHostView;
import com.mi.globalminusscreen.homepage.stack.StackItemInfo;
import com.mi.globalminusscreen.homepage.utils.ClickDetector;
import com.mi.globalminusscreen.request.core.RequestHelper;
import com.mi.globalminusscreen.service.cricket.CricketWidgetProvider;
import com.mi.globalminusscreen.service.ecommerce.EcommerceWidgetProvider4x2;
import com.mi.globalminusscreen.service.zentenex.DiffSizeIconEcommerceWidgetDpaProvider4x2;
import com.mi.globalminusscreen.service.zentenex.EcommerceWidgetDpaProvider;
import com.mi.globalminusscreen.service.zentenex.SameIconEcommerceWidgetDpaProvider4x4;
import com.mi.globalminusscreen.service.mediapromotion.MediaPromotionExperienceWidgetProvider;
import com.mi.globalminusscreen.service.mediapromotion.MediaPromotionWidgetProvider;
import com.mi.globalminusscreen.service.pelredex.PelreDexWidgetProvider;
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider;
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider2x2;
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider4x2;
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItemBean;
import com.mi.globalminusscreen.service.utilities.UtilitiesUtil;
import com.mi.globalminusscreen.service.utilities.UtilitiesWidgetProvider;
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider;
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider4x4;
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems;
import com.mi.globalminusscreen.service.videos.util.VideoStyleHelper;
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.widget.AssistHolderController;
import app.widget.LifecycleCallbacks;
import app.widget.RecorderUtils;
import app.assistant.TopCardDelegate;
import app.widget.card.WidgetCard;
import widget.WidgetContainer;
import football.cache.FootballCardCache;
import football.cache.FootballCardData;
import app.ads.Strings;
import app.newsfeed.NewsFeedUtils;
import app.dependency.TaskRunnable;
import app.util4.Logger2;
import app.util4.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the tracking state for exactly one card view, passed in at construction. The WidgetCard
 * methods forward to that view; getItemInfo and getWidgetId return null or -1 when it is null.
 * Every method brackets its work with MethodRecorder.i and MethodRecorder.o calls using the same
 * number on each return path, so any early return added later needs its own matching o call.
 */
public final class WidgetCardTrackDelegate implements WidgetCard, LifecycleCallbacks, ClickDetector.OnClickDetectListener {
    private static final String TAG = "WidgetCardTrackDelegate";
    public final WidgetCardView cardView;
    /**
     * Grid positions, boxed as Integer, already reported by reportScrollableItemsShow in this
     * session. contains(position) autoboxes the int, so equality with stored values holds. Cleared
     * only by resetExposureState.
     */
    public final ArrayList exposedPositions;
    /**
     * A single reused instance, so trackCardShow can cancel a still-pending post with
     * removeCallbacks before posting again.
     */
    public final WidgetTrackRunnable delayedUpdateTask;
    /**
     * Set when the first utilities floor, or in the sliding-down case the floor that appears
     * first, has been reported. Cleared by onEnter and onLeave.
     */
    public boolean firstFloorExposureReported;
    /**
     * Gates trackCardShow so the card-show event fires at most once until resetExposureState
     * clears it.
     */
    public boolean hasValidExposure;
    public boolean socialReported;
    public boolean commerceReported;
    /**
     * Screen y from the previous onValidExposure call, seeded in the constructor. A smaller new
     * value means the card moved up on screen.
     */
    public int lastScreenY;
    public boolean experienceReported;
    /**
     * Counts delayed retries of reportSlidingFloors while news items are not yet loaded. Retries
     * are scheduled only while it is 3 or less, so at most four retries start from 0.
     */
    public int retryCount;
    /**
     * Shared by reportSlidingFloors, whose sliding direction decides which news item it guards.
     * Cleared by onEnter and onLeave.
     */
    public boolean secondExposureReported;
    public boolean secondFloorExposureReported;
    /**
     * Set at the start of onValidExposure if zero and zeroed again at its end.
     */
    public long startValidExposureTime;
    /**
     * Taken on the first onVisible of a session. Only resetExposureState sets it back to 0.
     */
    public long startVisibleTime;
    public boolean thirdExposureReported;
    /**
     * Used by both reportSlidingFloors and reportFloorElements. For a utilities card with one
     * floor it also marks that floor as reported.
     */
    public boolean topExposureReported;
    public boolean commerceDpaReported;
    public boolean pelreDexReported;
    /**
     * -1 until onVisible copies the card's id. It selects the news page in reportSlidingFloors and
     * the page list cleared in onDelete.
     */
    public int widgetId;
    public final ConcurrentHashMap widgetShowTimes;

    public WidgetCardTrackDelegate(WidgetCardView cardView) {
        this.retryCount = 0;
        this.startVisibleTime = 0L;
        this.hasValidExposure = false;
        this.socialReported = false;
        this.experienceReported = false;
        this.commerceReported = false;
        this.commerceDpaReported = false;
        this.pelreDexReported = false;
        this.startValidExposureTime = 0L;
        // -1 marks the id as not yet known, and onVisible fills it in.
        this.widgetId = -1;
        // cardView is assigned first so the initial y can be read
        this.cardView = cardView;
        this.lastScreenY = this.getScreenY();
        this.exposedPositions = new ArrayList();
        // Integer code 1 selects what this runnable does; the same object is posted and cancelled
        // in trackCardShow.
        this.delayedUpdateTask = new WidgetTrackRunnable(this, 1);
        this.widgetShowTimes = new ConcurrentHashMap();
    }

    // Returns the card's y position on screen, or 0 without a card.
    private int getScreenY() {
        MethodRecorder.i(14308);
        View view = this.cardView;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            MethodRecorder.o(14308);
            return location[1];
        }
        MethodRecorder.o(14308);
        return 0;
    }

    /**
     * Returns true only when the item is a MaMlItemInfo whose implUniqueCode starts with the fixed
     * prefix and the cached football data exists with cpType 3. A null code, another prefix,
     * missing cache data or any other cpType all give false.
     */
    public static boolean isMaMlAssistActive(ItemInfo itemInfo) {
        MethodRecorder.i(14327);
        boolean isMaMl = itemInfo instanceof MaMlItemInfo;
        boolean result = false;
        if (isMaMl) {
            String implUniqueCode = ((MaMlItemInfo) itemInfo).implUniqueCode;
            if (implUniqueCode != null && implUniqueCode.startsWith("ma_a41b10bbd17e627f415789e2db6a8dfd")) {
                FootballCardData cardData = FootballCardCache.getCachedData();
                boolean active = result;
                if (cardData != null) {
                    active = result;
                    if (cardData.cpType == 3) {
                        active = true;
                    }
                }

                MethodRecorder.o(14327);
                return active;
            }
        }

        MethodRecorder.o(14327);
        return false;
    }

    /**
     * Matches DraneNiaProvider by exact class name only, so the 2x2 and 4x2 news providers
     * do not count. Returns false without a card.
     */
    public final boolean isNewsFeedCard() {
        MethodRecorder.i(14331);
        // Without an item there is nothing to match. The later getItemInfo calls re-read it from
        // the card rather than using this local.
        ItemInfo itemInfo = this.getItemInfo();
        boolean result = false;
        if (itemInfo == null) {
            MethodRecorder.o(14331);
            return false;
        } else {
            if (this.getItemInfo() instanceof AppWidgetItemInfo && ((AppWidgetItemInfo) this.getItemInfo()).provider.getClassName().equals(DraneNiaProvider.class.getName())) {
                result = true;
            }

            MethodRecorder.o(14331);
            return result;
        }
    }

    /**
     * Matches UtilitiesWidgetProvider by exact class name, and returns false when the card has no
     * item or the item is not an AppWidgetItemInfo.
     */
    public final boolean isUtilitiesCard() {
        MethodRecorder.i(14332);
        ItemInfo itemInfo = this.getItemInfo();
        boolean result = false;
        if (itemInfo == null) {
            MethodRecorder.o(14332);
            return false;
        } else {
            if (this.getItemInfo() instanceof AppWidgetItemInfo && ((AppWidgetItemInfo) this.getItemInfo()).provider.getClassName().equals(UtilitiesWidgetProvider.class.getName())) {
                result = true;
            }

            MethodRecorder.o(14332);
            return result;
        }
    }

    /**
     * Maps the provider class to a fixed tracker name and size label, for example
     * VideosWidgetProvider4x4 to "4_4" and DraneNiaProvider2x2 to "2_2". Other providers only log
     * a warning. Non-AppWidgetItemInfo items skip the click report. Either way the grid exposure
     * pass runs afterwards.
     */
    public final void reportItemClick() {
        MethodRecorder.i(14349);
        ItemInfo itemInfo = this.getItemInfo();
        MethodRecorder.i(14079);
        if (!(itemInfo instanceof AppWidgetItemInfo)) {
            MethodRecorder.o(14079);
        } else {
            String className = ((AppWidgetItemInfo) itemInfo).provider.getClassName();
            if (TextUtils.equals(CricketWidgetProvider.class.getName(), className)) {
                TrackReporter.trackWidgetClickSimple("CricketWidgetProvider", String.valueOf(itemInfo.getWidgetId()), "4_4", "", "app_vault", "slide", "none");
            } else if (TextUtils.equals(VideosWidgetProvider.class.getName(), className)) {
                TrackReporter.trackWidgetClickSimple("VideosWidgetProvider", String.valueOf(itemInfo.getWidgetId()), "4_2", "", "app_vault", "slide", "none");
            } else if (TextUtils.equals(VideosWidgetProvider4x4.class.getName(), className)) {
                TrackReporter.trackWidgetClickSimple("VideosWidgetProvider4x4", String.valueOf(itemInfo.getWidgetId()), "4_4", "", "app_vault", "slide", "none");
            } else if (TextUtils.equals(DraneNiaProvider4x2.class.getName(), className)) {
                TrackReporter.trackWidgetClickSimple("NewsFeedWidgetProvider4x2", String.valueOf(itemInfo.getWidgetId()), "4_2", "", "app_vault", "slide", "none");
            } else if (TextUtils.equals(DraneNiaProvider2x2.class.getName(), className)) {
                TrackReporter.trackWidgetClickSimple("NewsFeedWidgetProvider2x2", String.valueOf(itemInfo.getWidgetId()), "2_2", "", "app_vault", "slide", "none");
            } else {
                Logger2.warn("CommonTracker", "undefined item_click [slide] by " + className);
            }
            MethodRecorder.o(14079);
        }
        // A slide can bring new grid cells into view, so the exposure pass re-checks visible
        // positions after each click report.
        this.reportScrollableItemsShow();
        MethodRecorder.o(14349);
    }

    /**
     * Reports each newly visible grid cell of a scrollable video widget once per session. This
     * reads cardView without a null check, so the card must be present.
     */
    public final void reportScrollableItemsShow() {
        MethodRecorder.i(14350);
        WidgetCardView cardView = this.cardView;
        ItemInfo itemInfo = cardView.getItemInfo();
        // Only AppWidgetItemInfo items with isMIUIWidget and canScroll set are handled. All other
        // items return without logging.
        if (itemInfo instanceof AppWidgetItemInfo && itemInfo.isMIUIWidget) {
            AppWidgetItemInfo appWidgetInfo = (AppWidgetItemInfo) itemInfo;
            if (appWidgetInfo.canScroll) {
                View canScrollView = cardView.getCanScrollView();
                // Only a GridView can be scanned. Any other scroll view is logged in debug builds
                // and skipped.
                if (canScrollView instanceof GridView) {
                    AdapterView gridView = (GridView) canScrollView;
                    int position = gridView.getFirstVisiblePosition();
                    int lastPosition = gridView.getLastVisiblePosition();
                    if (Logger2.isDebugEnabled()) {
                        StringBuilder builder = Strings.concat(position, "reportScrollableWidgetItemsShow: first=", lastPosition, ", last=", ", exposed positions=");
                        builder.append(this.exposedPositions);
                        Logger2.info("PubSubReport-TrackDelegate", builder.toString());
                    }

                    // Walks the inclusive range from the first to the last visible position. For
                    // example, first=2 and last=5 checks 2, 3, 4 and 5, skipping any already in
                    // exposedPositions.
                    while (position <= lastPosition) {
                        ArrayList exposedPositions = this.exposedPositions;
                        if (!exposedPositions.contains(position)) {
                            MethodRecorder.i(14351);
                            String providerName = app.utils.CommonUtils.getItemDisplayName(appWidgetInfo);
                            // The display name is compared ignoring case. Any other provider falls
                            // through to the failure warning and is not recorded, so it is checked
                            // again on the next pass.
                            if ("VideosWidgetProvider".equalsIgnoreCase(providerName) || "VideosWidgetProvider4x4".equalsIgnoreCase(providerName)) {
                                int appWidgetId = appWidgetInfo.appWidgetId;
                                HashMap beanMaps = VideoStyleHelper.docsBeanMap;
                                MethodRecorder.i(4136);
                                beanMaps = VideoStyleHelper.docsBeanMap;
                                MethodRecorder.o(4136);
                                // docsBeanMap is keyed by appWidgetId and then by grid position. A
                                // missing inner map, or no bean at the position, goes to the
                                // failure path.
                                Map beanMap = (Map) beanMaps.get(appWidgetId);
                                if (beanMap != null && beanMap.get(position) != null) {
                                    if (Logger2.isDebugEnabled()) {
                                        Logger2.info("PubSubReport-TrackDelegate", "reportItemShow success: appWidgetId = " + appWidgetId + ", pos = " + position);
                                    }

                                    ServerVideoItems.DocsBean bean = (ServerVideoItems.DocsBean) beanMap.get(position);
                                    int uiStyle = VideoStyleHelper.getUiStyle(providerName);
                                    String[] unsupportedRegions = VideoWidgetHelper.unsupportedRegions;
                                    MethodRecorder.i(13437);
                                    if (bean == null) {
                                        MethodRecorder.o(13437);
                                    } else {
                                        // The bean and the UI style for the provider are reported
                                        // on TaskExecutor, off the calling thread.
                                        TaskExecutor.execute(new TaskRunnable(bean, uiStyle, 13));
                                        MethodRecorder.o(13437);
                                    }

                                    MethodRecorder.o(14351);
                                    // A position is recorded only after its bean was found. A cell
                                    // whose data has not loaded yet is retried on a later pass
                                    // instead of being lost.
                                    exposedPositions.add(Integer.valueOf(position));
                                    ++position;
                                    continue;
                                }

                                // In debug builds, logs which lookup failed: the whole widget map
                                // or only this position.
                                if (Logger2.isDebugEnabled()) {
                                    StringBuilder builder = (new StringBuilder()).append("beanMap is null? ");
                                    boolean isNull;
                                    if (beanMap == null) {
                                        isNull = true;
                                    } else {
                                        isNull = false;
                                    }

                                    builder = builder.append(isNull).append(", beanMap position is null? ");
                                    if (beanMap == null) {
                                        isNull = true;
                                    } else if (beanMap.get(position) == null) {
                                        isNull = true;
                                    } else {
                                        isNull = false;
                                    }

                                    RecorderUtils.logBuilder(builder, "PubSubReport-TrackDelegate", isNull);
                                }
                            }

                            MethodRecorder.o(14351);
                            // Reached for unsupported providers and for missing beans. The
                            // position stays out of exposedPositions.
                            Logger2.warn("PubSubReport-TrackDelegate", "exposed failed! position " + position);
                            ++position;
                        } else {
                            ++position;
                        }
                    }
                } else if (Logger2.isDebugEnabled()) {
                    Logger2.info("PubSubReport-TrackDelegate", "non-support scrollable view: " + canScrollView);
                }
            }
        }

        MethodRecorder.o(14350);
    }

    /**
     * Starts a new exposure session. widgetId, retryCount, lastScreenY and the news and floor
     * flags stay as they are; onLeave clears the flags separately.
     */
    public final void resetExposureState() {
        MethodRecorder.i(14322);
        this.startVisibleTime = 0L;
        this.hasValidExposure = false;
        this.socialReported = false;
        this.experienceReported = false;
        this.commerceReported = false;
        this.commerceDpaReported = false;
        this.pelreDexReported = false;
        this.startValidExposureTime = 0L;
        this.exposedPositions.clear();
        MethodRecorder.o(14322);
    }

    /**
     * Reports the card show once per session, when the card passes RequestHelper.isCardVisible
     * with ratio 0.5. inStack selects how the card's list position is computed.
     */
    public final void trackCardShow(boolean inStack) {
        MethodRecorder.i(14340);
        WidgetCardView cardView = this.cardView;
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "trackCardShow , mHasValidExposure = " + this.hasValidExposure + ", isValid = " + RequestHelper.isCardVisible(0.5F, cardView));
        }

        if (!this.hasValidExposure && RequestHelper.isCardVisible(0.5F, cardView)) {
            Logger2.debug(TAG, "trackCardShow ");
            // The flag is set before any reporting, so a second call during the same session does
            // nothing.
            this.hasValidExposure = true;
            ItemInfo itemInfo = cardView.getItemInfo();
            // Stack items are handed to a background task with this delegate. Other cards have
            // their position computed here.
            if (itemInfo instanceof StackItemInfo) {
                TaskExecutor.execute(new com.mi.globalminusscreen.picker.repository.cache.TaskRunnable(11, this, (StackItemInfo) itemInfo));
            } else {
                MethodRecorder.i(14323);
                AssistHolderController assistController = AssistHolderController.getInstance();
                // If the controller or widget container is missing, position stays 0 and is still
                // reported.
                int position = 0;
                if (assistController == null) {
                    Logger2.debug(TAG, "can't get AssistController");
                    MethodRecorder.o(14323);
                } else {
                    WidgetContainer widgetContainer = assistController.getWidgetController();
                    if (assistController.getWidgetController() == null) {
                        Logger2.warn(TAG, "can't get WidgetController");
                        MethodRecorder.o(14323);
                    } else {
                        List allWidgets = widgetContainer.getAllWidgets();
                        if (allWidgets == null) {
                            // A null list is treated as empty, so indexOf later yields -1 instead
                            // of throwing.
                            allWidgets = Collections.EMPTY_LIST;
                        }

                        // For a card inside a stack, position is based on the stack host's index
                        // in the widget list rather than the card's own index.
                        if (inStack) {
                            position = -1;
                            int indexInStack = -1;
                            int stackIndex = -1;
                            // Each stack host found overwrites both indexes until the stack
                            // holding this card is found.
                            for (WidgetCard widget : (List<WidgetCard>) allWidgets) {
                                if (widget instanceof MiuiWidgetCardView) {
                                    MiuiWidgetCardView widgetView = (MiuiWidgetCardView) widget;
                                    if (widgetView.getHostView() instanceof StackHostView) {
                                        stackIndex = allWidgets.indexOf(widget);
                                        indexInStack = ((StackHostView) widgetView.getHostView()).getCurrentOrderAllCards().indexOf(cardView);
                                        if (indexInStack != -1) {
                                            break;
                                        }
                                    }
                                }
                            }

                            // position stays -1 unless both indexes were found.
                            if (indexInStack != -1 && stackIndex != -1) {
                                // Position is the stack index plus 1, plus 2 if recommend apps are
                                // open or 1 otherwise. For example, stackIndex 3 with recommend
                                // apps open gives 3 + 1 + 2 = 6.
                                position = stackIndex + 1 + (TopCardDelegate.isRecommendAppsOpen() ? 2 : 1);
                                MethodRecorder.o(14323);
                            } else {
                                MethodRecorder.o(14323);
                            }
                        } else {
                            // Same offset applied to the card's own index. Index 0 with recommend
                            // apps closed gives 2, and a card not in the list gives -1 + 1 + 1 =
                            // 1.
                            position = allWidgets.indexOf(cardView) + 1 + (TopCardDelegate.isRecommendAppsOpen() ? 2 : 1);
                            MethodRecorder.o(14323);
                        }
                    }
                }

                // Sent whatever path set the position, including the fallback values 0 and -1.
                TrackReporter.trackWidgetCardClick(cardView, position);
                MethodRecorder.i(14325);
                // The extra background task runs only when isMaMlAssistActive holds for this item.
                if (!isMaMlAssistActive(itemInfo)) {
                    MethodRecorder.o(14325);
                } else {
                    TaskExecutor.execute(new com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable(16));
                    MethodRecorder.o(14325);
                }
            }

            MethodRecorder.i(14341);
            // The update task is cancelled and posted again with a 500 ms delay, so at most one
            // run stays pending for this view.
            WidgetTrackRunnable updateTask = this.delayedUpdateTask;
            cardView.removeCallbacks(updateTask);
            cardView.postDelayed(updateTask, 500L);
            MethodRecorder.o(14341);
        }

        MethodRecorder.o(14340);
    }

    @Override
    public final ItemInfo getItemInfo() {
        MethodRecorder.i(14314);
        WidgetCard card = this.cardView;
        if (card != null) {
            ItemInfo itemInfo = card.getItemInfo();
            MethodRecorder.o(14314);
            return itemInfo;
        }

        MethodRecorder.o(14314);
        return null;
    }

    @Override
    public final int getWidgetId() {
        MethodRecorder.i(14313);
        WidgetCard card = this.cardView;
        if (card != null) {
            int widgetId = card.getWidgetId();
            MethodRecorder.o(14313);
            return widgetId;
        } else {
            MethodRecorder.o(14313);
            return -1;
        }
    }

    @Override
    public final int getWidgetType() {
        MethodRecorder.i(14319);
        int widgetType = this.cardView.getWidgetType();
        MethodRecorder.o(14319);
        return widgetType;
    }

    /**
     * Reports the three news items of the card's current page as they scroll into view. Which item
     * is reported first, and at which visibility ratio, depends on the direction.
     */
    public final void reportSlidingFloors(boolean slidingUp) {
        MethodRecorder.i(14342);
        CopyOnWriteArrayList newsCards = NewsFeedUtils.getInstance().getNewsCards();
        // The value returned here is used as a page index: page p covers items 3p, 3p+1 and 3p+2.
        int pageIndex = NewsFeedUtils.getInstance().getItemCount(this.widgetId);

        // Each page holds three news items
        if (newsCards != null && newsCards.size() >= pageIndex * 3 + 3) {
            int base = pageIndex * 3;
            View view = this.cardView;
            // Sliding up shows the top item first: it is reported at ratio 0.5, then the lower
            // items at 0.7 and 0.9.
            if (slidingUp) {
                if (!this.topExposureReported && RequestHelper.isCardVisible(0.5F, view)) {
                    this.topExposureReported = true;
                    Logger2.debug(TAG, "isPosSliding true ,  report  top ");
                    TrackReporter.trackContentShow(base);
                    // The vts list is tracked only when the item carries extra data; the
                    // content-show event is sent either way.
                    if (((NewsFeedItemBean) newsCards.get(base)).getExtra() != null) {
                        AnalyticsTracker.trackListAsync(view.getContext(), ((NewsFeedItemBean) newsCards.get(base)).getExtra().getVts(), false);
                    }
                }

                // With news style 1, the second and third items are reported together at ratio 0.7
                // under one flag.
                if (NewsFeedUtils.getInstance().getNewsStyle() == 1) {
                    if (!this.secondExposureReported && RequestHelper.isCardVisible(0.7F, view)) {
                        this.secondExposureReported = true;
                        Logger2.debug(TAG, "isPosSliding true ,  report  second and third");
                        TrackReporter.trackContentShow(base + 1);
                        if (((NewsFeedItemBean) newsCards.get(base + 1)).getExtra() != null) {
                            AnalyticsTracker.trackListAsync(view.getContext(), ((NewsFeedItemBean) newsCards.get(base + 1)).getExtra().getVts(), false);
                        }

                        TrackReporter.trackContentShow(base + 2);
                        if (((NewsFeedItemBean) newsCards.get(base + 2)).getExtra() != null) {
                            AnalyticsTracker.trackListAsync(view.getContext(), ((NewsFeedItemBean) newsCards.get(base + 2)).getExtra().getVts(), false);
                        }
                    }
                } else {
                    // In the other style each lower item has its own flag and threshold: second at
                    // 0.7, third at 0.9.
                    if (!this.secondExposureReported && RequestHelper.isCardVisible(0.7F, view)) {
                        Logger2.debug(TAG, "isPosSliding true ,  report  second ");
                        this.secondExposureReported = true;
                        TrackReporter.trackContentShow(base + 1);
                        if (((NewsFeedItemBean) newsCards.get(base + 1)).getExtra() != null) {
                            AnalyticsTracker.trackListAsync(view.getContext(), ((NewsFeedItemBean) newsCards.get(base + 1)).getExtra().getVts(), false);
                        }
                    }

                    if (!this.thirdExposureReported && RequestHelper.isCardVisible(0.9F, view)) {
                        this.thirdExposureReported = true;
                        Logger2.debug(TAG, "isPosSliding true ,  report   third ");
                        TrackReporter.trackContentShow(base + 2);
                        if (((NewsFeedItemBean) newsCards.get(base + 2)).getExtra() != null) {
                            AnalyticsTracker.trackListAsync(view.getContext(), ((NewsFeedItemBean) newsCards.get(base + 2)).getExtra().getVts(), false);
                        }
                    }
                }
            } else {
                // Sliding down shows the bottom of the card first, so the order is reversed and
                // the flags guard different items than when sliding up. Because both directions
                // share the flags, a flag set in one direction also blocks its counterpart in the
                // other until onEnter or onLeave clears it.
                if (NewsFeedUtils.getInstance().getNewsStyle() == 1) {
                    // With style 1, the third and second items are reported together at ratio 0.3.
                    if (!this.secondExposureReported && RequestHelper.isCardVisible(0.3F, view)) {
                        this.secondExposureReported = true;
                        Logger2.debug(TAG, "isPosSliding false ,  report third and  second");
                        TrackReporter.trackContentShow(base + 2);
                        if (((NewsFeedItemBean) newsCards.get(base + 2)).getExtra() != null) {
                            AnalyticsTracker.trackListAsync(view.getContext(), ((NewsFeedItemBean) newsCards.get(base + 2)).getExtra().getVts(), false);
                        }

                        TrackReporter.trackContentShow(base + 1);
                        if (((NewsFeedItemBean) newsCards.get(base + 1)).getExtra() != null) {
                            AnalyticsTracker.trackListAsync(view.getContext(), ((NewsFeedItemBean) newsCards.get(base + 1)).getExtra().getVts(), false);
                        }
                    }
                } else {
                    // In the other style the third item comes first at 0.3, then the second at 0.5
                    // under topExposureReported.
                    if (!this.secondExposureReported && RequestHelper.isCardVisible(0.3F, view)) {
                        this.secondExposureReported = true;
                        Logger2.debug(TAG, "isPosSliding false ,  report  third  (last)");
                        TrackReporter.trackContentShow(base + 2);
                        if (((NewsFeedItemBean) newsCards.get(base + 2)).getExtra() != null) {
                            AnalyticsTracker.trackListAsync(view.getContext(), ((NewsFeedItemBean) newsCards.get(base + 2)).getExtra().getVts(), false);
                        }
                    }

                    if (!this.topExposureReported && RequestHelper.isCardVisible(0.5F, view)) {
                        this.topExposureReported = true;
                        Logger2.debug(TAG, "isPosSliding false ,  report  second");
                        TrackReporter.trackContentShow(base + 1);
                        if (((NewsFeedItemBean) newsCards.get(base + 1)).getExtra() != null) {
                            AnalyticsTracker.trackListAsync(view.getContext(), ((NewsFeedItemBean) newsCards.get(base + 1)).getExtra().getVts(), false);
                        }
                    }
                }

                // In both styles the top item appears last and is reported at 0.9.
                if (!this.thirdExposureReported && RequestHelper.isCardVisible(0.9F, view)) {
                    this.thirdExposureReported = true;
                    Logger2.debug(TAG, "isPosSliding false ,  report  Top ");
                    TrackReporter.trackContentShow(base);
                    if (((NewsFeedItemBean) newsCards.get(base)).getExtra() != null) {
                        AnalyticsTracker.trackListAsync(view.getContext(), ((NewsFeedItemBean) newsCards.get(base)).getExtra().getVts(), false);
                    }
                }
            }

            MethodRecorder.o(14342);
        } else {
            // News items are not loaded yet, try again later
            int retryCount = this.retryCount;
            if (retryCount <= 3) {
                this.retryCount = retryCount + 1;
                TaskExecutor.executeDelayed(new MultiTaskRunnable(0, this, slidingUp), 5000L);
            }

            MethodRecorder.o(14342);
        }
    }

    /**
     * Reports the utilities card's element floors taken from UtilitiesUtil: the first floor, plus
     * a second floor when that map is not empty.
     */
    public final void reportFloorElements(boolean slidingUp) {
        MethodRecorder.i(14343);
        ConcurrentHashMap<String, String> firstFloorElements = UtilitiesUtil.getFirstFloorElementsMap();
        ConcurrentHashMap<String, String> secondFloorElements = UtilitiesUtil.getSecondFloorElementsMap();
        // Returns early when there is nothing to send: both maps are empty, a single-floor card
        // was already reported, or both floors were already reported.
        if (firstFloorElements.size() == 0 && secondFloorElements.size() == 0
                || secondFloorElements.isEmpty() && this.topExposureReported
                || this.firstFloorExposureReported && this.secondFloorExposureReported) {
            MethodRecorder.o(14343);
            return;
        }

        WidgetCardView view = this.cardView;
        if (slidingUp) {
            // A single-floor card reports the whole first map at ratio 0.5. topExposureReported
            // then stops later calls through the early return.
            if (secondFloorElements.isEmpty()) {
                if (RequestHelper.isCardVisible(0.5F, view)) {
                    this.topExposureReported = true;
                    for (String key : firstFloorElements.keySet()) {
                        TrackReporter.trackPickerSearchEntryShowDetail(key, firstFloorElements.get(key));
                    }
                }
            } else {
                // With two floors sliding up, the first map is reported at 0.3 and the second at
                // 0.7.
                if (!this.firstFloorExposureReported && RequestHelper.isCardVisible(0.3F, view)) {
                    this.firstFloorExposureReported = true;
                    for (String key : firstFloorElements.keySet()) {
                        TrackReporter.trackPickerSearchEntryShowDetail(key, firstFloorElements.get(key));
                    }
                }

                if (!this.secondFloorExposureReported && RequestHelper.isCardVisible(0.7F, view)) {
                    this.secondFloorExposureReported = true;
                    for (String key : secondFloorElements.keySet()) {
                        TrackReporter.trackPickerSearchEntryShowDetail(key, secondFloorElements.get(key));
                    }
                }
            }
        } else if (secondFloorElements.isEmpty()) {
            if (RequestHelper.isCardVisible(0.5F, view)) {
                this.topExposureReported = true;
                for (String key : firstFloorElements.keySet()) {
                    TrackReporter.trackPickerSearchEntryShowDetail(key, firstFloorElements.get(key));
                }
            }
        } else {
            // With two floors sliding down, the second map enters view first. So
            // firstFloorExposureReported guards the second map at 0.3, and
            // secondFloorExposureReported guards the first map at 0.7.
            if (!this.firstFloorExposureReported && RequestHelper.isCardVisible(0.3F, view)) {
                this.firstFloorExposureReported = true;
                for (String key : secondFloorElements.keySet()) {
                    TrackReporter.trackPickerSearchEntryShowDetail(key, secondFloorElements.get(key));
                }
            }

            if (!this.secondFloorExposureReported && RequestHelper.isCardVisible(0.7F, view)) {
                this.secondFloorExposureReported = true;
                for (String key : firstFloorElements.keySet()) {
                    TrackReporter.trackPickerSearchEntryShowDetail(key, firstFloorElements.get(key));
                }
            }
        }

        MethodRecorder.o(14343);
    }

    @Override
    public final void onClickDetected() {
        Logger2.debug(TAG, RecorderUtils.newRecordedBuilder(14324, "onClickDetected : ").append(this.cardView.getItemInfo().title).toString());
        TaskExecutor.execute(new WidgetTrackRunnable(this, 0));
        MethodRecorder.o(14324);
    }

    @Override
    public final void onDelete() {
        // Clears the news page list stored for widgetId. If onVisible never ran, the id is still
        // -1.
        MethodRecorder.i(14329);
        NewsFeedUtils.obtain(PAApplication.getInstance()).clearPageList(this.widgetId);
        MethodRecorder.o(14329);
    }

    @Override
    public final void onDestroy() {
        MethodRecorder.i(14318);
        MethodRecorder.o(14318);
    }

    @Override
    public final void onEnter() {
        // Clears only the news and floor flags. hasValidExposure and exposedPositions survive, so
        // the card-show event is not sent again until onLeave.
        MethodRecorder.i(14316);
        this.topExposureReported = false;
        this.secondExposureReported = false;
        this.thirdExposureReported = false;
        this.firstFloorExposureReported = false;
        this.secondFloorExposureReported = false;
        MethodRecorder.o(14316);
    }

    @Override
    public final void onInvalidExposure() {
        MethodRecorder.i(14311);
        MethodRecorder.o(14311);
    }

    @Override
    public final void onInvisible() {
        // Only logs; no tracking state changes when the card becomes invisible.
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(14309, 14309, TAG, "onInvisible ");
    }

    @Override
    public final void onLeave() {
        // Full reset: the session state through resetExposureState plus every news and floor flag,
        // so the next entry reports everything again.
        MethodRecorder.i(14317);
        this.resetExposureState();
        this.topExposureReported = false;
        this.secondExposureReported = false;
        this.thirdExposureReported = false;
        this.firstFloorExposureReported = false;
        this.secondFloorExposureReported = false;
        MethodRecorder.o(14317);
    }

    @Override
    public final void onPause() {
        MethodRecorder.i(14315);
        MethodRecorder.o(14315);
    }

    @Override
    public final void onValidExposure(boolean inStack) {
        // Reports the card show, then works out the scroll direction from the card's screen y to
        // drive the news and utilities floor reports.
        MethodRecorder.i(14310);
        Logger2.debug(TAG, "  onValidExposure ");
        if (this.startValidExposureTime == 0L) {
            this.startValidExposureTime = System.currentTimeMillis();
        }

        Logger2.debug(TAG, RecorderUtils.newRecordedBuilder(14321, "trackValidExposureOnInvalidExposure mStartValidExposureTime = ").append(this.startValidExposureTime).toString());
        Logger2.debug(TAG, "trackValidExposureOnInvalidExposure mHasValidExposure = " + this.hasValidExposure);
        this.trackCardShow(inStack);
        MethodRecorder.i(14307);
        // Reads the current screen y, or 0 without a view.
        MethodRecorder.i(14308);
        View view = this.cardView;
        int screenY;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            screenY = location[1];
            MethodRecorder.o(14308);
        } else {
            MethodRecorder.o(14308);
            screenY = 0;
        }

        boolean slidingUp = false;
        // A smaller y than last time means the card moved up on screen. For example, last 400 and
        // now 250 gives slidingUp true.
        if (this.lastScreenY > screenY) {
            slidingUp = true;
        }

        // lastScreenY is updated before the checks below, so the "< 0" tests use the new y.
        this.lastScreenY = screenY;
        MethodRecorder.o(14307);
        if (this.isNewsFeedCard()) {
            if (slidingUp) {
                this.reportSlidingFloors(true);
                MethodRecorder.i(14339);
                MethodRecorder.i(14330);
                NewsFeedUtils instance = NewsFeedUtils.instance;
                MethodRecorder.o(14330);
                MethodRecorder.o(14339);
            } else if (this.lastScreenY < 0) {
                this.reportSlidingFloors(false);
                MethodRecorder.i(14339);
                MethodRecorder.i(14330);
                NewsFeedUtils instance = NewsFeedUtils.instance;
                MethodRecorder.o(14330);
                MethodRecorder.o(14339);
            }
        }

        // Utilities cards use the same direction rule for their element floors.
        if (this.isUtilitiesCard()) {
            if (slidingUp) {
                this.reportFloorElements(true);
            } else if (this.lastScreenY < 0) {
                this.reportFloorElements(false);
            }
        }

        // Zeroed at the end of every call, so the next call stamps a fresh start time.
        this.startValidExposureTime = 0L;
        MethodRecorder.o(14321);
        Logger2.debug(TAG, "onValidExposure mStartValidExposureTime = " + this.startValidExposureTime);
        MethodRecorder.o(14310);
    }

    @Override
    public final void onVisible(boolean inStack) {
        // Sends the card-show event, then schedules one delayed report, 1000 ms later, chosen by
        // card kind.
        MethodRecorder.i(14305);
        Logger2.debug(TAG, "onVisible ");
        // The widget id is captured on the first visit where the card is available and kept
        // afterwards.
        if (this.widgetId == -1) {
            WidgetCard card = this.cardView;
            if (card != null) {
                this.widgetId = card.getWidgetId();
            }
        }

        // Stamped only on the first onVisible after a reset.
        if (this.startVisibleTime == 0L) {
            this.startVisibleTime = System.currentTimeMillis();
        }

        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "onVisible : track show");
        }

        this.trackCardShow(inStack);
        MethodRecorder.i(14306);
        // Card kinds are checked in a fixed order: news, utilities, media promotion, media
        // promotion experience, ecommerce 4x2, the three DPA providers and PelreDex. The first
        // match picks the runnable code, 2 to 8. A card matching none gets no delayed report.
        if (this.isNewsFeedCard()) {
            TaskExecutor.executeDelayed(new WidgetTrackRunnable(this, 2), 1000L);
        } else if (this.isUtilitiesCard()) {
            TaskExecutor.executeDelayed(new WidgetTrackRunnable(this, 3), 1000L);
        } else {
            MethodRecorder.i(14337);
            ItemInfo itemInfo = this.getItemInfo();
            boolean isMediaPromotion;
            if (itemInfo == null) {
                MethodRecorder.o(14337);
                isMediaPromotion = false;
            } else if (this.getItemInfo() instanceof AppWidgetItemInfo) {
                // This check ignores case, while the news, utilities, ecommerce and PelreDex
                // checks compare exactly.
                isMediaPromotion = ((AppWidgetItemInfo) this.getItemInfo()).provider.getClassName().equalsIgnoreCase(MediaPromotionWidgetProvider.class.getName());
                MethodRecorder.o(14337);
            } else {
                MethodRecorder.o(14337);
                isMediaPromotion = false;
            }

            if (isMediaPromotion) {
                TaskExecutor.executeDelayed(new WidgetTrackRunnable(this, 4), 1000L);
            } else {
                MethodRecorder.i(14338);
                boolean isMediaPromotionExperience;
                if (this.getItemInfo() == null) {
                    MethodRecorder.o(14338);
                    isMediaPromotionExperience = false;
                } else if (this.getItemInfo() instanceof AppWidgetItemInfo) {
                    isMediaPromotionExperience = ((AppWidgetItemInfo) this.getItemInfo()).provider.getClassName().equalsIgnoreCase(MediaPromotionExperienceWidgetProvider.class.getName());
                    MethodRecorder.o(14338);
                } else {
                    MethodRecorder.o(14338);
                    isMediaPromotionExperience = false;
                }

                if (isMediaPromotionExperience) {
                    TaskExecutor.executeDelayed(new WidgetTrackRunnable(this, 5), 1000L);
                } else {
                    MethodRecorder.i(14333);
                    boolean isEcommerce;
                    if (this.getItemInfo() == null) {
                        MethodRecorder.o(14333);
                        isEcommerce = false;
                    } else {
                        // Exact class-name match on EcommerceWidgetProvider4x2 only; other
                        // ecommerce provider sizes do not match here.
                        isEcommerce = this.getItemInfo() instanceof AppWidgetItemInfo && ((AppWidgetItemInfo) this.getItemInfo()).provider.getClassName().equals(EcommerceWidgetProvider4x2.class.getName());
                        MethodRecorder.o(14333);
                    }

                    if (isEcommerce) {
                        TaskExecutor.executeDelayed(new WidgetTrackRunnable(this, 6), 1000L);
                    } else {
                        MethodRecorder.i(14334);
                        boolean isZenteNex;
                        if (this.getItemInfo() == null) {
                            MethodRecorder.o(14334);
                            isZenteNex = false;
                        } else {
                            Logger2.debug(TAG, "isZenteNexWidget : " + this.getItemInfo());
                            isZenteNex = false;
                            if (this.getItemInfo() instanceof AppWidgetItemInfo) {
                                String className = ((AppWidgetItemInfo) this.getItemInfo()).provider.getClassName();
                                MethodRecorder.i(14335);
                                Logger2.debug(TAG, "isZenteNexWidgetName : " + className);
                                // A null class name counts as no match. Otherwise any one of the
                                // three DPA provider classes selects runnable code 7.
                                if (className == null) {
                                    isZenteNex = false;
                                } else if (className.equals(EcommerceWidgetDpaProvider.class.getName())) {
                                    isZenteNex = true;
                                } else if (className.equals(DiffSizeIconEcommerceWidgetDpaProvider4x2.class.getName())) {
                                    isZenteNex = true;
                                } else if (className.equals(SameIconEcommerceWidgetDpaProvider4x4.class.getName())) {
                                    isZenteNex = true;
                                } else {
                                    isZenteNex = false;
                                }

                                MethodRecorder.o(14335);
                            }

                            MethodRecorder.o(14334);
                        }

                        if (isZenteNex) {
                            TaskExecutor.executeDelayed(new WidgetTrackRunnable(this, 7), 1000L);
                        } else {
                            MethodRecorder.i(14336);
                            boolean isPelreDex = false;
                            if (this.getItemInfo() == null) {
                                MethodRecorder.o(14336);
                            } else {
                                // Exact class-name match on PelreDexWidgetProvider, which selects
                                // runnable code 8.
                                if (this.getItemInfo() instanceof AppWidgetItemInfo
                                        && ((AppWidgetItemInfo) this.getItemInfo()).provider.getClassName().equals(PelreDexWidgetProvider.class.getName())) {
                                    isPelreDex = true;
                                }

                                MethodRecorder.o(14336);
                            }

                            if (isPelreDex) {
                                TaskExecutor.executeDelayed(new WidgetTrackRunnable(this, 8), 1000L);
                            }
                        }
                    }
                }
            }
        }

        MethodRecorder.o(14306);
        MethodRecorder.o(14305);
    }
}
