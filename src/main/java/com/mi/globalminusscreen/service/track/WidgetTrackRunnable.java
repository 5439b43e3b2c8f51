/*
 * Runs one widget-card tracking step for a WidgetCardTrackDelegate, chosen by kind. Kind 0 reports
 * a click: it builds the click detail for the card's item. For MaML widgets it also records the
 * show time in the delegate's widgetShowTimes, marks a click record, schedules a delayed report
 * and may queue a picker search task. Kinds 1 to 3 forward to the delegate's scroll and floor
 * reports. Kinds 4 to 7 and the default report operation-card impressions once, guarded by a flag
 * on the delegate that is set the first time the card is at least half visible.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.core.view.WidgetCardView;
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable;
import com.mi.globalminusscreen.request.core.RequestHelper;
import com.mi.globalminusscreen.service.pelredex.PelreDexWidgetProvider;
import com.mi.globalminusscreen.service.operation.OperationHelper;
import com.mi.globalminusscreen.service.operation.bean.Card;
import com.mi.globalminusscreen.service.track.lcp.LCPToDispatchUtil;
import com.mi.globalminusscreen.service.track.lcp.WidgetClickTracker;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.TaskExecutor;
import app.pelredex.PelreDexUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class WidgetTrackRunnable implements Runnable {

    /**
     * Values 0 to 7 select a case; any other value, negatives included, runs the default PelreDex
     * show report.
     */
    public final int kind;
    /**
     * Shared with the delegate: the impression kinds read and set its reported flags, and kind 0
     * writes its widgetShowTimes map.
     */
    public final WidgetCardTrackDelegate presenter;

    public WidgetTrackRunnable(WidgetCardTrackDelegate presenter, int kind) {
        this.kind = kind;

        this.presenter = presenter;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                WidgetCardView cardView = presenter.cardView;
                ItemInfo itemInfo = cardView.getItemInfo();
                // Nothing is tracked for a missing item or a placeholder card.
                if (itemInfo != null && !cardView.isPlaceHolder()) {
                    MethodRecorder.i(14328);
                    boolean isMaMl = itemInfo instanceof MaMlItemInfo;
                    // Widgets of this app itself are only tracked when they are MaML widgets.
                    boolean shouldTrack = isMaMl || !itemInfo.appPackageName.equals("com.mi.globalminusscreen");
                    MethodRecorder.o(14328);
                    if (shouldTrack) {
                        Bundle bundle = new Bundle();
                        // Items from the dynamic zone also carry their card position and a fixed
                        // from_name. Other items send only the fields that the click detail adds.
                        if (!TextUtils.isEmpty(itemInfo.dynamicId)) {
                            bundle.putString("dynamic_id", itemInfo.dynamicId);
                            bundle.putInt("widget_position", itemInfo.cardPosition);
                            bundle.putString("from_name", "from_dynamic_zone");
                        }
                        // Non-MaML MIUI widgets are identified by the name CommonUtils.getItemDisplayName gives
                        // from the item; every other widget uses implUniqueCode. The size is sent
                        // as "spanX_spanY", so a 4 by 2 widget gives "4_2". The package name is
                        // passed twice.
                        if (itemInfo.isMIUIWidget && !isMaMl) {
                            String uniqueCode = app.utils.CommonUtils.getItemDisplayName(itemInfo);
                            String widgetId = String.valueOf(itemInfo.getWidgetId());
                            String alias = itemInfo.alias;
                            List tags = itemInfo.tags;
                            String appPackageName;
                            // The size string reads spanX and spanY from presenter.getItemInfo(),
                            // not from the itemInfo taken from the card view above.
                            TrackReporter.trackWidgetClickDetail(bundle, uniqueCode, widgetId, alias,
                                    presenter.getItemInfo().spanX + "_" + presenter.getItemInfo().spanY,
                                    appPackageName = itemInfo.appPackageName, appPackageName, "content", "unknown",
                                    tags);
                        } else {
                            String implUniqueCode = itemInfo.implUniqueCode;
                            String widgetId = String.valueOf(itemInfo.getWidgetId());
                            String alias = itemInfo.alias;
                            List tags = itemInfo.tags;
                            String appPackageName;
                            TrackReporter.trackWidgetClickDetail(bundle, implUniqueCode, widgetId, alias,
                                    presenter.getItemInfo().spanX + "_" + presenter.getItemInfo().spanY,
                                    appPackageName = itemInfo.appPackageName, appPackageName, "content", "unknown",
                                    tags);
                        }
                        if (isMaMl) {
                            long now = System.currentTimeMillis();
                            ConcurrentHashMap showTimes = presenter.widgetShowTimes;
                            // Keys are widget ids. A widget never seen before defaults to 0, so
                            // its first click is always more than two seconds after that default
                            // and gets a record.
                            Long lastShowTime = (Long) showTimes.getOrDefault(itemInfo.getWidgetId(), 0L);
                            // Only mark a new record when the last show is more than two seconds ago.
                            if (lastShowTime != null && now - lastShowTime > 2000L) {
                                LinkedHashMap records = WidgetClickTracker.entries;
                                WidgetClickTracker.trackClick(itemInfo.implUniqueCode, false);
                            }
                            // The time is stored on every click, even when no record was made. For
                            // example, with a last time of 10,000 ms, clicks at 11,500 and 13,000
                            // both skip the record, because each gap is 1,500 ms.
                            showTimes.put(itemInfo.getWidgetId(), now);
                            // Scheduled again on every click of a MaML widget, keyed by the widget
                            // id as a string: the no-response report runs five seconds later
                            // unless cancelled.
                            LCPToDispatchUtil.INSTANCE.schedulePeriodic(String.valueOf(itemInfo.getWidgetId()),
                                    (kotlin.jvm.functions.Function0) new androidx.room.coroutines.MultiFunction0(itemInfo, 11));
                            MethodRecorder.i(14326);
                            // The picker search task is queued only for the MaMl card that
                            // isMaMlAssistActive matches, as in the delegate's trackCardShow.
                            if (!WidgetCardTrackDelegate.isMaMlAssistActive(itemInfo)) {
                                // Both branches call MethodRecorder.o, so the earlier i call is
                                // matched whichever way the check goes.
                                MethodRecorder.o(14326);
                            } else {
                                // The search task is handed to TaskExecutor rather than run on
                                // this thread.
                                TaskExecutor.execute(new PickerSearchTaskRunnable(17));
                                MethodRecorder.o(14326);
                            }
                        }
                    }
                }

                return;
            }

            // Kinds 1 to 3 only forward to the delegate; kinds 2 and 3 always pass true.
            case 1:
                presenter.reportScrollableItemsShow();
                return;

            case 2: {
                presenter.reportFloorElements(true);
                MethodRecorder.i(14330);
                MethodRecorder.o(14330);

                    return;
            }

            case 3:
                presenter.reportSlidingFloors(true);
                return;

            case 4: {
                MethodRecorder.i(14344);
                // Social card impressions are reported once the card is half visible.
                if (!presenter.socialReported && RequestHelper.isCardVisible(0.5F, presenter.cardView)) {
                    // The flag is set before the card lookup. The impression is reported at most
                    // once per visit (onLeave clears the flag), even when the card or its contents
                    // are missing.
                    presenter.socialReported = true;
                    // Only the contents' impression tracking is sent here, not the card's own. A
                    // missing card or content list sends nothing except the element show below.
                    Card card = OperationHelper.getModuleCard("social");
                    if (card != null) {
                        List<Card.Content> contents = card.getContents();
                        if (contents != null) {
                            // Null entries and empty tracking values are skipped one by one, so
                            // one bad entry does not stop the rest.
                            for (Card.Content content : contents) {
                                if (content != null && !TextUtils.isEmpty(content.getImpressionTracking())) {
                                    AnalyticsTracker.trackPageAsync(PAApplication.getInstance(), content.getImpressionTracking());
                                }
                            }
                        }
                    }
                    // Sent even when no card was found, as long as the flag was just set.
                    TrackReporter.trackElementShow("social");
                }
                MethodRecorder.o(14344);

                    return;
            }

            case 5: {
                MethodRecorder.i(14345);
                // Same pattern as kind 4, using the experience card, the experienceReported flag
                // and the element name "experience".
                if (!presenter.experienceReported && RequestHelper.isCardVisible(0.5F, presenter.cardView)) {
                    presenter.experienceReported = true;
                    Card card = OperationHelper.getModuleCard("experience");
                    if (card != null) {
                        List<Card.Content> contents = card.getContents();
                        if (contents != null) {
                            for (Card.Content content : contents) {
                                if (content != null && !TextUtils.isEmpty(content.getImpressionTracking())) {
                                    AnalyticsTracker.trackPageAsync(PAApplication.getInstance(), content.getImpressionTracking());
                                }
                            }
                        }
                    }
                    TrackReporter.trackElementShow("experience");
                }
                MethodRecorder.o(14345);
                return;
            }

            case 6: {
                MethodRecorder.i(14346);
                // Same pattern again; the commerce module card is reported under the element name
                // "ecommerce".
                if (!presenter.commerceReported && RequestHelper.isCardVisible(0.5F, presenter.cardView)) {
                    presenter.commerceReported = true;
                    Card card = OperationHelper.getModuleCard("commerce");
                    if (card != null) {
                        List<Card.Content> contents = card.getContents();
                        if (contents != null) {
                            for (Card.Content content : contents) {
                                if (content != null && !TextUtils.isEmpty(content.getImpressionTracking())) {
                                    AnalyticsTracker.trackPageAsync(PAApplication.getInstance(), content.getImpressionTracking());
                                }
                            }
                        }
                    }
                    TrackReporter.trackElementShow("ecommerce");
                }
                MethodRecorder.o(14346);

                    return;
            }

            case 7: {
                MethodRecorder.i(14347);
                // Unlike kinds 4 to 6, this kind sends the card's own impression tracking as well
                // as each content's.
                if (!presenter.commerceDpaReported && RequestHelper.isCardVisible(0.5F, presenter.cardView)) {
                    presenter.commerceDpaReported = true;
                    ArrayList<String> list = new ArrayList<>();
                    list.add("commerce_dpa");
                    list.add("commerce_dpa_4x2_1");
                    list.add("commerce_dpa_4x4_1");
                    // Use the first DPA card that is available.
                    Card card = null;
                    // Names are tried in list order, so a present "commerce_dpa" card hides the
                    // sized variants. If none exists, card stays null and only the element show is
                    // sent.
                    for (String cardName : list) {
                        card = OperationHelper.getModuleCard(cardName);
                        if (card != null) {
                            break;
                        }
                    }
                    if (card != null) {
                        String impressionTracking = card.getImpressionTracking();
                        if (!TextUtils.isEmpty(impressionTracking)) {
                            AnalyticsTracker.trackPageAsync(PAApplication.getInstance(), impressionTracking);
                        }
                        List<Card.Content> contents = card.getContents();
                        if (contents != null) {
                            for (Card.Content content : contents) {
                                if (content != null && !TextUtils.isEmpty(content.getImpressionTracking())) {
                                    AnalyticsTracker.trackPageAsync(PAApplication.getInstance(), content.getImpressionTracking());
                                }
                            }
                        }
                    }
                    TrackReporter.trackElementShow("ecommerce_dpa");
                }
                MethodRecorder.o(14347);
                return;
            }

            default:
            {
                MethodRecorder.i(14348);
                // The flag is checked before visibility, so once it is set no visibility check
                // runs again for this delegate until the flag is cleared.
                if (!presenter.pelreDexReported) {
                    WidgetCardView cardView = presenter.cardView;
                    // The mint games show is reported only once per visit (onLeave clears the
                    // flag), the first time the card is at least half visible.
                    if (RequestHelper.isCardVisible(0.5F, cardView)) {
                        presenter.pelreDexReported = true;
                        // Passes PelreDexWidgetProvider.refreshCount, a static field read through
                        // the class, together with this card's widget id.
                        PelreDexUtil.reportItemShow(cardView.getWidgetId(), PelreDexWidgetProvider.refreshCount);
                    }
                }
                MethodRecorder.o(14348);

                    return;
            }
        }
    }
}
