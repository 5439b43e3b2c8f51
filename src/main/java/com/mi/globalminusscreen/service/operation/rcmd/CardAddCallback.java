/*
 * A Consumer whose behaviour depends on an integer kind fixed at construction, with five untyped
 * slots that mean different things for each kind. Kind 1 receives a MaMlItemInfo, restarts the
 * count-limit strategy and registers a CountLimitCallback that finishes the add once limits are
 * known. Kind 0 receives an AppWidgetItemInfo, fills it from the card, checks add limits and, on
 * success, sends it, records it and moves the controller on to the next card. Any other kind
 * receives a drop-result Bundle for a DragController and, when nothing was dropped near the left
 * edge, switches the drop target and cancels the overlay drag.
 */
package com.mi.globalminusscreen.service.operation.rcmd;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.core.util.Consumer;

import com.mi.globalminusscreen.service.operation.bean.Card;
import com.mi.globalminusscreen.service.operation.bean.CardInfo;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.config2.RemoteConfigManager;
import app.countlimit.CountLimitStrategy;
import app.picker4.PickerWidgetHelper;
import app.picker4.PreviewUtils;
import app.util4.Logger2;
import app.widget.RecorderUtils;
import app.widget.drag.DragController;
import app.widget.drag.DragObject;
import app.widget.drag.DragSource;
import overlay2.CardState;
import overlay2.OverlayDragSender;

public final class CardAddCallback implements Consumer {
    @Override
    public void accept(Object result) {
        Object payload;
        // Each branch casts the same fields to different types, so the kind must match the
        // argument order its branch expects, or a ClassCastException follows.
        switch (this.kind) {
            case 1:
                Context context = (Context) this.context;
                payload = this.payload;
                String widgetName = (String) this.extra;
                MaMlItemInfo itemInfo = (MaMlItemInfo) result;
                RcmdCardController instance = (RcmdCardController) this.owner;
                // The getClass() result is unused; the call only throws NullPointerException if
                // owner is null.
                instance.getClass();
                String cardKey = (String) this.key;
                try {
                    // A null item is reported as an error event and tracked as an "others" click,
                    // and no limit check is started.
                    if (itemInfo == null) {
                        instance.reportCardEvent(cardKey, "error", false);
                        TrackReporter.trackItemClickById("others");
                        return;
                    }
                    CountLimitStrategy countLimitStrategy = CountLimitStrategy.getInstance();
                    countLimitStrategy.getClass();
                    MethodRecorder.i(8181);
                    // Clearing state before startCountLimit drops whatever the shared singleton
                    // held from an earlier attempt; MethodRecorder.i/o bracket this step with id
                    // 8181.
                    countLimitStrategy.clearState();
                    countLimitStrategy.startCountLimit(context);
                    MethodRecorder.o(8181);
                    // The add is deferred: CountLimitCallback.onCountLimitComplete gets the limit
                    // result and then places the widget, reports and loops. The card key goes into
                    // its pageName slot.
                    CountLimitStrategy.getInstance().addCallback(new CountLimitCallback(instance, itemInfo, context, cardKey, (CardInfo) payload, widgetName));
                } catch (Exception e) {
                    instance.reportCardEvent(cardKey, "error", false);
                    TrackReporter.trackItemClickById("others");
                    Logger2.errorWithThrowable("Rcmd-CardController", "addWidget", e);
                }
                break;
            // Kind 0: the result is the AppWidgetItemInfo for the card's provider, and payload
            // holds the CardInfo.
            case 0:
                String cardKey2 = (String) this.key;
                String widgetName2 = (String) this.extra;
                AppWidgetItemInfo appWidgetItemInfo = (AppWidgetItemInfo) result;
                RcmdCardController instance2 = (RcmdCardController) this.owner;
                instance2.getClass();
                CardInfo itemInfo2 = (CardInfo) this.payload;
                Card card = itemInfo2.getCard();
                // Span, names, package, version and preview URLs are copied from the Card before
                // the limit check, so the checked item and the sent item are the same fully filled
                // object.
                PickerWidgetHelper.setSpanByStyle(appWidgetItemInfo, card.getStyle());
                appWidgetItemInfo.appName = PreviewUtils.resolveAppName((Context) this.context, card.getAppName(), card.getAppPkgName());
                appWidgetItemInfo.implUniqueCode = card.getWdId();
                appWidgetItemInfo.alias = card.getAlias();
                appWidgetItemInfo.tags = card.getTags();
                appWidgetItemInfo.appPackageName = card.getAppPkgName();
                appWidgetItemInfo.appVersionCode = card.getAppVerCode();
                appWidgetItemInfo.lightPreviewUrl = card.getWidgetLan().getLightModelUrl();
                appWidgetItemInfo.darkPreviewUrl = card.getWidgetLan().getDarkModelUrl();
                appWidgetItemInfo.title = PreviewUtils.resolveWidgetTitle((Context) this.context, card.getWidgetLan().getGlobalName(), card.getProviderName());
                // Add way 1015 is the same value CardItemSupplier passes when it builds MAML
                // items.
                appWidgetItemInfo.addWay = 1015;
                appWidgetItemInfo.addSource = 998;
                try {
                    // The click is tracked whether or not checkAddLimits allows the add.
                    boolean addWidget = com.bumptech.glide.BaseRequestCallback.checkAddLimits((Context) this.context, appWidgetItemInfo, 1, true);
                    TrackReporter.trackIxbeNoItemClick(1, appWidgetItemInfo, "ixbeno", "recommend");
                    if (addWidget) {
                        // On success the item is passed to MultiRoleCallback.sendMessage. The
                        // controller then reports add_ixbeno, records the card and loops with
                        // widgetName to show the next card.
                        android.support.v4.media.MultiRoleCallback.sendMessage(1, 5, appWidgetItemInfo, true);
                        Logger2.info("Rcmd-CardController", "addWidget: success...loop next");
                        instance2.reportCardEvent(cardKey2, "add_ixbeno", false);
                        instance2.recordAddedWidget(itemInfo2);
                        instance2.loopCard(widgetName2);
                    } else {
                        // A refusal reports a limit event. Limit details are only built and logged
                        // when debug logging is on.
                        Logger2.warn("Rcmd-CardController", "addWidget # not allow to add.");
                        instance2.reportCardEvent(cardKey2, "limit", false);
                        if (Logger2.isDebugEnabled()) {
                            Logger2.warn("Rcmd-CardController", "addWidget: LimitResult = " + CountLimitStrategy.getInstance().getLimitInfo());
                            Logger2.warn("Rcmd-CardController", "addWidget: limit config = " + RemoteConfigManager.getInstance().getPickerCountLimitConfig());
                        }
                    }
                } catch (Exception e2) {
                    // A failure is logged and then reported as an error event.
                    Logger2.errorWithThrowable("Rcmd-CardController", "addWidget", e2);
                    TrackReporter.trackItemClickById("others");
                    instance2.reportCardEvent(cardKey2, "error", false);
                }
                break;
            default:
                // Default kind: owner is a DragController, payload the MotionEvent, context the
                // DragSource, key the DragObject and extra the OverlayDragSender.
                Bundle bundle = (Bundle) result;
                DragController dragController = (DragController) this.owner;
                // A null bundle leaves dragCount unchanged. A bundle without drop_result sets it
                // to -100, which matches neither branch below, so handling ends.
                if (bundle != null) {
                    dragController.getClass();
                    dragController.dragCount = bundle.getInt("drop_result", -100);
                }
                StringBuilder sb = new StringBuilder("mCurrentHomeScreenIndex = ");
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.s("DragController", dragController.dragCount, sb);
                // A positive drop result resets the edge-touch time to 0 and stops.
                if (dragController.dragCount > 0) {
                    dragController.touchEdgeTimeMillis = 0;
                    return;
                } else if (dragController.dragCount == 0) {
                    Logger2.debug("DragController", RecorderUtils.newRecordedBuilder(17939, "shouldDragToPa mTouchEdgeTimeMillis = ").append(dragController.touchEdgeTimeMillis).toString());
                    MotionEvent event = (MotionEvent) this.payload;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("shouldDragToPa event.getRawX() = ");
                    sb2.append(event.getRawX());
                    Logger2.debug("DragController", sb2.toString());
                    boolean result2 = event.getRawX() < DragController.edgeThreshold && dragController.checkTouchEdgeTimeout();
                    MethodRecorder.o(17939);
                    // When both hold, the card state becomes 1 and the drop target changes to 2 if
                    // the source id is 2, otherwise to -1.
                    if (result2) {
                        ((CardState) dragController.context).updateState(1);
                        int changeDropTarget2 = ((DragSource) this.context).getSourceId() == 2 ? 1 : 0;
                        DragObject dragObject = (DragObject) this.key;
                        if (changeDropTarget2 != 0) {
                            DragController.changeDropTarget(2, dragObject);
                        } else {
                            DragController.changeDropTarget(-1, dragObject);
                        }
                        // dragToHomeStarted is cleared before the overlay is told to cancel with
                        // the same event.
                        dragController.dragToHomeStarted = false;
                        ((OverlayDragSender) this.extra).sendDragCancel(event);
                        return;
                    }
                    return;
                }
                break;
        }
    }

    /**
     * The five Object slots stay untyped so one class can serve all three kinds; each branch
     * states what they hold.
     */
    public final int kind;
    public final Object owner;
    public final Object key;
    public final Object context;
    public final Object payload;
    public final Object extra;

    /**
     * The parameter order (owner, payload, context, key, extra, kind) differs from the field
     * order, so callers must follow this signature exactly.
     */
    public CardAddCallback(Object owner, Object payload, Object context, Object key, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.context = context;
        this.key = key;
        this.extra = extra;
    }

    /**
     * Fixed to kind 1. key holds the card key, payload the CardInfo forwarded to
     * CountLimitCallback, and extra the widget name used for looping.
     */
    public CardAddCallback(RcmdCardController owner, String cardKey, Context context, CardInfo itemInfo, String widgetName) {
        this.kind = 1;
        this.owner = owner;
        this.key = cardKey;
        this.context = context;
        this.payload = itemInfo;
        this.extra = widgetName;
    }
}
