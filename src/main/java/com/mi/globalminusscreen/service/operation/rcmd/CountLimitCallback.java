/*
 * Finishes adding a recommended MAML widget once the count-limit strategy reports its result. A
 * null result is only tracked, and an all-limited result shows a toast and reports a limit event.
 * Otherwise a picker session is saved and the item is passed to BaseRequestCallback.d with an
 * AddToScreenAction: type 1 with mode 0 outside desk mode, or type 2 with mode 1 in desk mode. A
 * true return reports an add event, records the card and loops to the next card by widget name; a
 * false return reports a limit event.
 */
package com.mi.globalminusscreen.service.operation.rcmd;

import app.util.ImageUtil;
import android.content.Context;

import com.mi.globalminusscreen.service.operation.bean.CardInfo;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.config2.RemoteConfigManager;
import app.countlimit.CountLimitStrategy;
import app.countlimit.LimitCompleteListener;
import app.countlimit.LimitResult;
import app.stat.PickerStatHelper;
import app.util4.Logger2;
import com.mi.globalminusscreen.R;

/**
 * 卡片控制器内，验证限制策略介质获取后的回调实体类。
 * Callback entity class after verifying the restriction policy within the card controller.
 * <p>
 * 由 {@link CardAddCallback} 引起。
 * Caused by {@link CardAddCallback}.
 * </p>
 */
public final class CountLimitCallback implements LimitCompleteListener {
    @Override
    public void onCountLimitComplete(LimitResult limitResult) {
        // Every return path closes the bracket with MethodRecorder.o(13285), so any new early
        // return must do the same.
        MethodRecorder.i(13285);
        // 1. 前置检查
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("Rcmd-CardController", "onCountLimitComplete: result = " + limitResult);
        }
        // A null result records only an "others" click; no controller event is reported.
        if (limitResult == null) {
            TrackReporter.trackItemClickById("others");
            MethodRecorder.o(13285);
            return;
        }
        // pageName holds the card key from CardAddCallback and serves as the reportCardEvent key.
        final String cardKey = pageName;
        final Context context = this.context;
        final MaMlItemInfo itemInfo = this.itemInfo;
        final RcmdCardController rcmdCardController = controller;
        // 2. 判断限制
        if (limitResult.isAllLimited()) {
            ImageUtil.showToast(context, context.getString(R.string.rcmd_card_widget_limit));
            TrackReporter.trackItemAsync(1, itemInfo, "widgetNumberLimit", "ixbeno");
            Logger2.warn("Rcmd-CardController", "addWidget # not allow to add.");
            rcmdCardController.reportCardEvent(cardKey, "limit", false);
            if (Logger2.isDebugEnabled()) {
                Logger2.warn("Rcmd-CardController", "addWidget: LimitResult = " + CountLimitStrategy.getInstance().getLimitInfo());
                Logger2.warn("Rcmd-CardController", "addWidget: limit config = " + RemoteConfigManager.getInstance().getPickerCountLimitConfig());
            }
            MethodRecorder.o(13285);
            return;
        }
        // 3. 没有限制则进行添加
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("Rcmd-CardController", "onCountLimitComplete add.");
        }
        // 准备会话
        String[] excludedProviders = PickerStatHelper.excludedProviders;
        // The session is keyed by the item's gadgetId with source "ixbeno" and is saved before
        // either add call.
        PickerStatHelper.saveSession(itemInfo.gadgetId, "ixbeno");
        final CardInfo cardInfo = this.cardInfo;
        final String widgetName = this.widgetName;
        // 3.1 验证类型后进行添加。
        if (!AppUtils.isDeskModeEnabled()) {
            TrackReporter.trackIxbeNoItemClick(1, itemInfo, "ixbeno", "recommend");
            if (com.bumptech.glide.BaseRequestCallback.d(context, 1, "ixbeno", itemInfo, new AddToScreenAction(0, context, itemInfo))) {
                Logger2.info("Rcmd-CardController", "addWidget: success...loop next");
                rcmdCardController.reportCardEvent(cardKey, "add_ixbeno", false);
                rcmdCardController.recordAddedWidget(cardInfo);
                rcmdCardController.loopCard(widgetName);
            } else {
                Logger2.warn("Rcmd-CardController", "addWidget # not allow to add.");
                rcmdCardController.reportCardEvent(cardKey, "limit", false);
                if (Logger2.isDebugEnabled()) {
                    Logger2.warn("Rcmd-CardController", "addWidget: LimitResult = " + CountLimitStrategy.getInstance().getLimitInfo());
                    Logger2.warn("Rcmd-CardController", "addWidget: limit config = " + RemoteConfigManager.getInstance().getPickerCountLimitConfig());
                }
            }
        } else {
            // 3.2
            TrackReporter.trackIxbeNoItemClick(2, itemInfo, "ixbeno", "recommend");
            if (com.bumptech.glide.BaseRequestCallback.d(context, 2, "ixbeno", itemInfo, new AddToScreenAction(1, context, itemInfo))) {
                Logger2.info("Rcmd-CardController", "addWidget: success...loop next");
                // In desk mode success is reported as add_desk instead of add_ixbeno; recording
                // and looping stay the same.
                rcmdCardController.reportCardEvent(cardKey, "add_desk", false);
                rcmdCardController.recordAddedWidget(cardInfo);
                rcmdCardController.loopCard(widgetName);
            } else {
                rcmdCardController.reportCardEvent(cardKey, "limit", false);
                Logger2.warn("Rcmd-CardController", "addWidget # not allow to add.");
                if (Logger2.isDebugEnabled()) {
                    Logger2.warn("Rcmd-CardController", "addWidget: LimitResult = " + CountLimitStrategy.getInstance().getLimitInfo());
                    Logger2.warn("Rcmd-CardController", "addWidget: limit config = " + RemoteConfigManager.getInstance().getPickerCountLimitConfig());
                }
            }
        }
        MethodRecorder.o(13285);
    }

    public final RcmdCardController controller;
    public final MaMlItemInfo itemInfo;
    public final Context context;
    public final String pageName;
    public final CardInfo cardInfo;
    public final String widgetName;

    /**
     * CardAddCallback builds this only after rejecting a null item. That matters because
     * itemInfo.gadgetId is read later without a null check.
     */
    public CountLimitCallback(RcmdCardController controller, MaMlItemInfo itemInfo, Context context, String pageName, CardInfo cardInfo, String widgetName) {
        this.controller = controller;
        this.itemInfo = itemInfo;
        this.context = context;
        this.pageName = pageName;
        this.cardInfo = cardInfo;

        this.widgetName = widgetName;
    }
}
