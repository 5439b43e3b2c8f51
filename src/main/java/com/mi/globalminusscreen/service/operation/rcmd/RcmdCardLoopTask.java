/*
 * Picks and shows the next recommended widget or MAML card, and handles the follow-up jobs around
 * it, on a shared RcmdCardController. Type 0 rebuilds the installed-widget id list when the
 * trigger is "expose". It then walks `cardInfos` from the saved `loopIndex`, skipping cards that
 * are installed, unsupported or lack their app, and either posts a type 2 task for the match or
 * shows the picker. Type 1 adds the widget for an ad that was clicked. Any other type binds the
 * chosen card into the card view and reports the show. The controller's `loopIndex`,
 * `loopCounter`, `refreshing`, `cardInfo` and `customAd` are read and written across these paths.
 */
package com.mi.globalminusscreen.service.operation.rcmd;

import app.util.ImageUtil;
import android.appwidget.AppWidgetProviderInfo;
import android.text.TextUtils;
import android.view.View;

import app.widget.card.WidgetCard;

import selletec.core.DispatchRunnable;

import app.widget.AssistHolderController;

import app.picker4.PreviewUtils;
import app.picker4.WidgetUtils;

import app.support.MaMlUtilsKt;

import app.util4.LauncherDbReader;
import app.util4.Logger2;
import app.util4.WidgetCompat;

import widget.DbRepositoryProvider;
import widget.WidgetContainer;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.ad.NativeAdWrapper;
import com.mi.globalminusscreen.base.report.entity.MamlUploadInfo;
import com.mi.globalminusscreen.base.report.entity.WidgetUploadInfo;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.maml.MamlWidgetCompat;
import com.mi.globalminusscreen.service.operation.OperationHelper;
import com.mi.globalminusscreen.service.operation.bean.Card;
import com.mi.globalminusscreen.service.operation.bean.CardInfo;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.miui.maml.widget.edit.MamlWidget;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public final class RcmdCardLoopTask implements Runnable {
    /**
     * Selects the job: 0 runs the card loop, 1 adds the widget for a clicked ad's package, and any
     * other value binds a card into the view.
     */
    public final int type;
    public final RcmdCardController controller;
    /**
     * Its type depends on `type`: a trigger source String for 0, an ad package name String for 1,
     * and a CardInfo otherwise.
     */
    public final Object payload;

    public RcmdCardLoopTask(RcmdCardController controller, Object payload, int type) {
        this.type = type;
        this.controller = controller;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                RcmdCardController controller = this.controller;
                String from = (String) this.payload;
                // Only an "expose" trigger refreshes the installed-id list; other triggers such as
                // "refresh_btn" reuse the list left from the last expose.
                if (TextUtils.equals("expose", from)) {
                    long time = System.currentTimeMillis();
                    MethodRecorder.i(13298);
                    // Installed items come from three sources: the local widget repository, and
                    // launcher widget and MAML records read through LauncherDbReader.
                    List<WidgetInfoEntity> list = DbRepositoryProvider.getInstance(controller.context).getAll();
                    List<WidgetUploadInfo> widgetUploadInfos = LauncherDbReader.getWidgetInfos(PAApplication.getInstance());
                    List<MamlUploadInfo> mamlInstalledInfos = LauncherDbReader.getMamlUploadInfos(PAApplication.getInstance());
                    // The list is cleared before the rebuild, so items removed since the last
                    // expose no longer count as installed.
                    controller.addedWidgetIds.clear();
                    MethodRecorder.i(13299);
                    List<String> allInstalledWidgetIds = new ArrayList<>();
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            WidgetInfoEntity widgetInfoEntity = list.get(i);
                            if (widgetInfoEntity != null) {
                                if (Logger2.isDebugEnabled()) {
                                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(
                                        new StringBuilder("widgetInfoEntity .itemType = ")
                                            .append(widgetInfoEntity.itemType)
                                            .append(", implUniqueCode = ")
                                            .append(widgetInfoEntity.implUniqueCode)
                                            .append(", providerName = "),
                                        widgetInfoEntity.provider,
                                        "Rcmd-CardController"
                                    );
                                }
                                // From repository entries the implUniqueCode is collected.
                                allInstalledWidgetIds.add(widgetInfoEntity.implUniqueCode);
                            }
                        }
                    }
                    if (widgetUploadInfos != null && !widgetUploadInfos.isEmpty()) {
                        for (int i = 0; i < widgetUploadInfos.size(); i++) {
                            WidgetUploadInfo widgetUploadInfo = widgetUploadInfos.get(i);
                            if (widgetUploadInfo != null) {
                                if (Logger2.isDebugEnabled()) {
                                    Logger2.d(
                                        "Rcmd-CardController",
                                        "widgetUploadInfos .itemType = "
                                            + widgetUploadInfo.getWidgetName()
                                            + ", implUniqueCode = "
                                            + widgetUploadInfo.getWidgetId()
                                            + ", providerName = "
                                            + widgetUploadInfo.getWidgetProviderName()
                                    );
                                }
                                // From launcher widget records the provider name is collected,
                                // which is what the widget-card check below compares against
                                // `card.getProviderName()`.
                                allInstalledWidgetIds.add(widgetUploadInfo.getWidgetProviderName());
                            }
                        }
                    }
                    if (mamlInstalledInfos != null && !mamlInstalledInfos.isEmpty()) {
                        for (int i = 0; i < mamlInstalledInfos.size(); i++) {
                            MamlUploadInfo mamlUploadInfo = mamlInstalledInfos.get(i);
                            if (mamlUploadInfo != null) {
                                if (Logger2.isDebugEnabled()) {
                                    Logger2.d(
                                        "Rcmd-CardController",
                                        "mamlInstalledInfos .itemType = "
                                            + mamlUploadInfo.getTitle()
                                            + ", implUniqueCode = "
                                            + mamlUploadInfo.getImplUniqueCode()
                                            + ", providerName = "
                                            + mamlUploadInfo.getProductId()
                                    );
                                }
                                // From MAML records the implUniqueCode is collected; MAML cards
                                // are later matched by `card.getMlId()`.
                                allInstalledWidgetIds.add(mamlUploadInfo.getImplUniqueCode());
                            }
                        }
                    }
                    MethodRecorder.o(13299);
                    // The ids are gathered in a local list and added in one call after all three
                    // sources are read.
                    controller.addedWidgetIds.addAll(allInstalledWidgetIds);
                    if (Logger2.isDebugEnabled()) {
                        for (int i = 0; i < controller.addedWidgetIds.size(); i++) {
                            Logger2.d("Rcmd-CardController", "allInstalledWidgetIds = " + controller.addedWidgetIds.get(i));
                        }
                    }
                    MethodRecorder.o(13298);
                    Logger2.d("Rcmd-CardController", "getAllInstalledWidgetIds cost time = " + (System.currentTimeMillis() - time) + "ms");
                    // If the picker is already showing (`refreshing`), an expose only refreshes
                    // the installed ids and does not advance the loop.
                    if (controller.refreshing) {
                        Logger2.d("Rcmd-CardController", "expose and is showing picker return..");
                        return;
                    }
                }
                // `size` is read once, so the bounds checks and the loop below use the list length
                // as it stood here.
                int size = controller.cardInfos.size();
                Logger2.d("Rcmd-CardController", "prepare loop: size = " + size + ", begin index = " + controller.loopIndex + ", from [" + from + "]");
                // every 5th shown card the picker is shown instead
                if (controller.loopCounter.get() > 0 && controller.loopCounter.get() <= size && controller.loopCounter.get() % 5 == 0) {
                    // A refresh-button tap while the picker is showing skips the every-5 picker
                    // and falls through to pick a real card.
                    if (TextUtils.equals("refresh_btn", from) && controller.refreshing) {
                        Logger2.d("Rcmd-CardController", "per 5 show picker but user click refresh, so loop again...");
                    } else {
                        controller.postRefresh();
                        controller.refreshing = true;
                        Logger2.d("Rcmd-CardController", "per 5 show picker");
                        return;
                    }
                }
                // An empty list or an index past the end normally means every card has been tried,
                // so the picker is shown before any loop runs.
                if (controller.cardInfos.isEmpty() || controller.loopIndex >= size) {
                    if (TextUtils.equals("refresh_btn", from) && controller.refreshing) {
                        Logger2.d("Rcmd-CardController", "mNextLoopIndex become maxSize but user click refresh, so reset mNextLoopIndex...");
                        // For a refresh-button tap while refreshing, the index is reset instead,
                        // so the loop below runs again.
                        controller.resetLoopIndex();
                    } else {
                        controller.postRefresh();
                        controller.refreshing = true;
                        Logger2.d("Rcmd-CardController", "show picker [before] loop.");
                        return;
                    }
                }
                // Stays true unless a card is posted for display; together with `loopIndex` it
                // decides whether the picker is shown after the loop.
                boolean requireLoadAd = true;
                List<WidgetCard> allWidgets = null;
                // The widgets now on screen are used to skip cards whose widget is already placed;
                // `allWidgets` stays null when there is no widget container, and that check is
                // then skipped.
                WidgetContainer widgetContainer = AssistHolderController.getInstance().getWidgetController();
                if (widgetContainer != null) {
                    allWidgets = widgetContainer.getAllWidgets();
                }
                PAApplication context = PAApplication.getInstance();
                // The scan resumes at the saved index, and each skip writes `i + 1` to
                // `loopIndex`, so the saved index points past every card already rejected.
                for (int i = controller.loopIndex; i < size; i++) {
                    Logger2.d("Rcmd-CardController", "loop: ------------------------");
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.s("Rcmd-CardController", controller.loopIndex, new StringBuilder("loop: index = "));
                    CardInfo cardInfo = controller.cardInfos.get(i);
                    if (cardInfo == null) {
                        controller.loopIndex = i + 1;
                        Logger2.e("Rcmd-CardController", "loop: ERROR!!!! cardInfo is null!!!!!!");
                    } else {
                        Card card = cardInfo.getCard();
                        // Target type 2 is an app widget card, which needs a Card with WidgetLan.
                        if (cardInfo.getTargetType() == 2) {
                            if (card == null || card.getWidgetLan() == null) {
                                controller.loopIndex = i + 1;
                                Logger2.e("Rcmd-CardController", "loop: ERROR!!!! cardInfo or Card or WidgetLan is null!!!!!!");
                                // The extra log runs only in debug mode with a non-null Card, and
                                // nothing follows it in this branch, so either way the scan moves
                                // to the next card.
                                if (!Logger2.isDebugEnabled() || cardInfo.getCard() == null) {
                                    continue;
                                }
                                Logger2.e("Rcmd-CardController", "WidgetLan is null, providerName = " + cardInfo.getCard().getProviderName());
                            } else {
                                String providerName = card.getProviderName();
                                String pkgs = cardInfo.getPkgs();
                                Logger2.d("Rcmd-CardController", "loop: [" + providerName + "], related pkgs = [" + pkgs + "]");
                                // A widget whose provider name is already in the installed ids is
                                // skipped.
                                if (!controller.addedWidgetIds.contains(providerName)) {
                                    // Style 6 is the size the log message calls 2x1; such widget
                                    // cards are skipped.
                                    if (card.getStyle() == 6) {
                                        controller.loopIndex = i + 1;
                                        Logger2.d("Rcmd-CardController", "loop: widget size is 2x1 not support, skip!");
                                    } else if (!TextUtils.isEmpty(pkgs) && !OperationHelper.isRelatedAppsExist("Rcmd-CardController", pkgs)) {
                                        controller.loopIndex = i + 1;
                                        Logger2.d("Rcmd-CardController", "loop: related apps not installed, skip!");
                                    } else if (!AppUtils.isAppInstalled(context, card.getAppPkgName(), false)) {
                                        if (controller.customAd != null) {
                                            MethodRecorder.i(13316);
                                            String adPackageName = controller.customAd.getPackageName();
                                            int findIndex = -1;
                                            int j = i;
                                            // Searches forward from `i` for the first card whose
                                            // app package equals the ad's package. Example: at i =
                                            // 3 with a match at 6, `findIndex` becomes 6 and cards
                                            // 3 to 5 are skipped; with no match it stays -1.
                                            while (true) {
                                                if (j < controller.cardInfos.size()) {
                                                    CardInfo searchCardInfo = controller.cardInfos.get(j);
                                                    Card searchCard = searchCardInfo != null ? searchCardInfo.getCard() : null;
                                                    if (searchCard != null && TextUtils.equals(adPackageName, searchCard.getAppPkgName())) {
                                                        findIndex = j;
                                                        MethodRecorder.o(13316);
                                                        break;
                                                    }
                                                    j++;
                                                } else {
                                                    MethodRecorder.o(13316);
                                                    break;
                                                }
                                            }
                                            Logger2.d("Rcmd-CardController", "ad pkg [" + controller.customAd.getPackageName() + "] index in items is " + findIndex);
                                            if (findIndex >= 0) {
                                                // When the ad matches the current card the index
                                                // advances by one; otherwise it jumps past the
                                                // matched card so the skipped range is not
                                                // revisited.
                                                if (findIndex == i) {
                                                    controller.loopIndex = i + 1;
                                                    Logger2.d("Rcmd-CardController", "loop: ad pkg and index matches! [" + i + "]");
                                                } else {
                                                    controller.loopIndex = findIndex + 1;
                                                    String msg = "loop: ad pkg matches, but index should revise to " + findIndex
                                                        + "! skip index [" + i + " ~ " + (findIndex - 1) + "]";
                                                    Logger2.d("Rcmd-CardController", msg);
                                                }
                                                // The ad's card becomes the controller's current
                                                // card before the ad task is built from it.
                                                controller.cardInfo = controller.cardInfos.get(findIndex);
                                                NativeAdWrapper customAd = controller.customAd;
                                                CardInfo adCardInfo = controller.cardInfo;
                                                MethodRecorder.i(13319);
                                                // Posting to `cellLayout` defers the ad display to
                                                // the view's thread rather than running it inside
                                                // this loop.
                                                DispatchRunnable adTask = new DispatchRunnable(controller, 28, customAd, adCardInfo);
                                                controller.cellLayout.post(adTask);
                                                MethodRecorder.o(13319);
                                                controller.refreshing = false;
                                                requireLoadAd = false;
                                                // The loop stops after the ad card is taken, and
                                                // `requireLoadAd` is false, so the after-loop picker
                                                // is not shown.
                                                break;
                                            } else {
                                                // The ad's app has no card in the list, so this card
                                                // is skipped and the ad is dropped both here and in
                                                // the shared data manager.
                                                controller.loopIndex = i + 1;
                                                controller.customAd = null;
                                                RcmdCardDataManager dm = RcmdCardDataManager.getInstance();
                                                MethodRecorder.i(13341);
                                                NativeAdWrapper loadedAd = dm.customAd;
                                                if (loadedAd != null) {
                                                    MethodRecorder.i(16184);
                                                    INativeAd nativeAd = loadedAd.nativeAd;
                                                    // Views are unregistered on the native SDK ad when
                                                    // one is present, otherwise on the Columbus ad.
                                                    if (nativeAd != null) {
                                                        nativeAd.unregisterView();
                                                    } else {
                                                        NativeAd columbusAd = loadedAd.columbusAd;
                                                        if (columbusAd != null) {
                                                            columbusAd.unregisterView();
                                                        }
                                                    }
                                                    MethodRecorder.o(16184);
                                                    dm.customAd = null;
                                                }
                                                // The data manager's ad request state goes back to
                                                // UNREQUESTED after its ad is cleared.
                                                dm.adRequestState = RcmdCardDataManager$AdRequestState.UNREQUESTED;
                                                MethodRecorder.o(13341);
                                                Logger2.d("Rcmd-CardController", "loop: ad's pkg not in items, skip and destroy ad!");
                                            }
                                        } else {
                                            // Without an ad, a card whose app is missing cannot be
                                            // shown and is skipped.
                                            controller.loopIndex = i + 1;
                                            Logger2.d("Rcmd-CardController", "loop: app not installed & no ad, skip!");
                                        }
                                    } else {
                                        // The app is installed, but the card is skipped unless its
                                        // provider resolves and WidgetCompat reports it as a MIUI
                                        // widget.
                                        AppWidgetProviderInfo appWidgetProviderInfo = WidgetUtils.findProviderInfo(context, providerName);
                                        if (appWidgetProviderInfo == null || !WidgetCompat.isMiuiWidget(appWidgetProviderInfo, context)) {
                                            controller.loopIndex = i + 1;
                                            Logger2.d("Rcmd-CardController", "loop: app version not compat, skip!");
                                        } else {
                                            MethodRecorder.i(13301);
                                            boolean miuiWidgetExist = false;
                                            // Looks for an on-screen AppWidgetItemInfo whose
                                            // provider class name equals the card's provider name.
                                            if (allWidgets != null && cardInfo.getCard() != null) {
                                                for (WidgetCard widgetCard : allWidgets) {
                                                    ItemInfo itemInfo = widgetCard.getItemInfo();
                                                    if (itemInfo instanceof AppWidgetItemInfo && TextUtils.equals(((AppWidgetItemInfo) itemInfo).provider.getClassName(), cardInfo.getCard().getProviderName())) {
                                                        miuiWidgetExist = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            MethodRecorder.o(13301);
                                            if (miuiWidgetExist) {
                                                controller.loopIndex = i + 1;
                                                Logger2.d("Rcmd-CardController", "loop: miui widget exist, skip! ");
                                            } else {
                                                MethodRecorder.i(13317);
                                                // The display is posted as a type 2 task of this
                                                // class, which binds `cardInfo` into the card view
                                                // later.
                                                RcmdCardLoopTask loopTask = new RcmdCardLoopTask(controller, cardInfo, 2);
                                                controller.cellLayout.post(loopTask);
                                                MethodRecorder.o(13317);
                                                controller.cardInfo = cardInfo;
                                                controller.loopIndex = i + 1;
                                                // Counting each shown card here is what drives the
                                                // every-5 picker check above.
                                                controller.loopCounter.incrementAndGet();
                                                controller.refreshing = false;
                                                Logger2.d("Rcmd-CardController", "loop: item matches! [" + card.getProviderName() + "]");
                                                requireLoadAd = false;
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    controller.loopIndex = i + 1;
                                    Logger2.d("Rcmd-CardController", "loop: widget already installed, skip!");
                                }
                            }
                        } else if (cardInfo.getTargetType() == 3) {
                            if (card == null || card.notValidForRecommendCard()) {
                                controller.loopIndex = i + 1;
                                Logger2.e("Rcmd-CardController", "loop: ERROR!!!! Card or productId is null!!!!!!");
                                if (!Logger2.isDebugEnabled() || cardInfo.getCard() == null) {
                                    continue;
                                }
                                Logger2.e("Rcmd-CardController", "card is " + cardInfo.getCard());
                            } else if (controller.addedWidgetIds.contains(card.getMlId())) {
                                controller.loopIndex = i + 1;
                                Logger2.d("Rcmd-CardController", "loop: maml already installed, skip! ");
                            } else {
                                // The card style maps to a size string, parsed into a cell span
                                // pair whose first and second values are the X and Y cell counts.
                                Pair<Integer, Integer> currentSize = MaMlUtilsKt.parseSpanPair(MamlWidgetCompat.getSizeByStyle(card.getStyle()));
                                int mCellX = currentSize.getFirst().intValue();
                                int mCellY = currentSize.getSecond().intValue();
                                // The MAML must exist locally for the product id, span and
                                // version; a null or empty result skips the card.
                                List<MamlWidget> localMaMlInfo = MaMlUtilsKt.findLocalMaMlList(context, card.getProductId(), mCellX, mCellY, card.getMlVersion());
                                if (localMaMlInfo != null && !localMaMlInfo.isEmpty()) {
                                    // A style 6 MAML card is allowed only when add-to-home is
                                    // supported; otherwise the card is skipped below.
                                    if (card.getStyle() != 6 || AppUtils.isAddHomeSupported()) {
                                        if (!localMaMlInfo.isEmpty()) {
                                            MamlWidget mamlWidget = localMaMlInfo.get(0);
                                            if (!(mamlWidget == null || mamlWidget.getInfo() == null)) {
                                                // The title of the first local MAML is stored so the
                                                // view can use it when the card carries no title of
                                                // its own.
                                                cardInfo.getExtendData().setMamlFileUnZipTitle(mamlWidget.getInfo().getTitle());
                                            }
                                        }
                                        MethodRecorder.i(13317);
                                        RcmdCardLoopTask loopTask2 = new RcmdCardLoopTask(controller, cardInfo, 2);
                                        controller.cellLayout.post(loopTask2);
                                        MethodRecorder.o(13317);
                                        controller.cardInfo = cardInfo;
                                        controller.loopIndex = i + 1;
                                        controller.loopCounter.incrementAndGet();
                                        controller.refreshing = false;
                                        Logger2.d("Rcmd-CardController", "loop: item matches! [" + card.getProviderName() + "]");
                                        requireLoadAd = false;
                                        break;
                                    }
                                    // Reached only for a style 6 card without add-to-home support.
                                    controller.loopIndex = i + 1;
                                    Logger2.e("Rcmd-CardController", "loop: ERROR!!!! maml Card is 2x1 && add home not support!!!!!!");
                                } else {
                                    controller.loopIndex = i + 1;
                                    Logger2.e("Rcmd-CardController", "loop: ERROR!!!! local maml is empty!!!!!!");
                                    if (Logger2.isDebugEnabled() && cardInfo.getCard() != null) {
                                        Logger2.e("Rcmd-CardController", "localMaMlInfo is " + localMaMlInfo);
                                    }
                                }
                            }
                        }
                    }
                }
                // If no card was posted and the index reached the end, the scan is exhausted and
                // the picker is shown. A card of any other target type leaves `loopIndex`
                // unchanged, so the index can stay below `size`, and then the picker is not posted
                // here.
                if (requireLoadAd && controller.loopIndex >= size) {
                    // While the picker is already showing, only a toast is shown, and the index
                    // and timestamp are not saved.
                    if (controller.refreshing) {
                        ImageUtil.showToast(context, context.getString(R.string.rcmd_card_refreshing));
                        return;
                    }
                    controller.postRefresh();
                    controller.refreshing = true;
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.s("Rcmd-CardController", controller.loopIndex,
                        new StringBuilder("show picker [after] loop. size = ").append(size).append(", index = "));
                }
                // The index is saved, and the loop time stored, only on paths that reach the end
                // of the scan; the earlier picker returns save neither.
                RcmdCardController.saveLoopIndex(controller.loopIndex);
                MethodRecorder.i(13292);
                com.bumptech.glide.PrefHelpers.putLong("timestamp_operation_rcmd_card_loop_time", System.currentTimeMillis());
                MethodRecorder.o(13292);
                return;
            }
            // Called with the clicked ad's package name; only the first clicked card with that app
            // package is added, from the "ad_view" source.
            case 1: {
                RcmdCardController controller2 = this.controller;
                String adPkgName = (String) this.payload;
                Logger2.d("Rcmd-CardController", "delayAddWidget: before size = " + controller2.clickedCards.size() + ", pkg = " + adPkgName);
                int index = -1;
                int i2 = 0;
                while (true) {
                    if (i2 >= controller2.clickedCards.size()) {
                        break;
                    }
                    CardInfo info = controller2.clickedCards.get(i2);
                    if (info != null && info.getCard() != null && TextUtils.equals(adPkgName, info.getCard().getAppPkgName())) {
                        index = i2;
                        controller2.addWidget(controller2.context, info, "ad_view", "");
                        // The ad-click flag is cleared only when a matching card is found and
                        // added.
                        controller2.adClicked = false;
                        break;
                    }
                    i2++;
                }
                // The card is removed after the search ends, so the index walk is not disturbed;
                // with no match nothing is removed.
                if (index >= 0) {
                    controller2.clickedCards.remove(index);
                }
                Logger2.d("Rcmd-CardController", "delayAddWidget: after size = " + controller2.clickedCards.size() + ", index = " + index);
                return;
            }
            // Binds the CardInfo payload into the card view; the loop posts this, so it runs after
            // the loop has already moved `loopIndex` on.
            default: {
                RcmdCardController controller3 = this.controller;
                CardInfo cardInfo2 = (CardInfo) this.payload;
                // With no card view or no Card, nothing is bound and no show event is reported.
                if (controller3.cardView != null && cardInfo2.getCard() != null) {
                    RcmdCardView cardView = controller3.cardView;
                    MethodRecorder.i(13346);
                    if (cardInfo2.getCard() == null) {
                        MethodRecorder.o(13346);
                    } else {
                        // The view's card is replaced first, and the reads below go through
                        // `cardView.cardInfo`.
                        cardView.cardInfo = cardInfo2;
                        if (cardInfo2.getTargetType() == 2) {
                            // A widget card with no WidgetLan leaves the view text unchanged,
                            // though the show event below is still reported.
                            if (cardInfo2.getCard().getWidgetLan() == null) {
                                MethodRecorder.o(13346);
                            } else {
                                Card.WidgetLan widgetLan = cardView.cardInfo.getCard().getWidgetLan();
                                String appName = PreviewUtils.resolveAppName(cardView.getContext(), widgetLan.getGlobalAppName(),
                                    cardView.cardInfo.getCard().getAppPkgName());
                                CardInfo.ExtendData extendData = cardView.cardInfo.getExtendData();
                                // Title order: the ExtendData title if set, else the app name
                                // resolved from the global name and package.
                                if (extendData != null && !TextUtils.isEmpty(extendData.getTitle())) {
                                    cardView.titleView.setText(extendData.getTitle());
                                } else {
                                    cardView.titleView.setText(appName);
                                }
                                // Subtitle order: the ExtendData slave title if set, else the
                                // widget title resolved from the global name and provider name.
                                if (extendData != null && !TextUtils.isEmpty(extendData.getSlaveTitle())) {
                                    cardView.subtitleView.setText(extendData.getSlaveTitle());
                                } else {
                                    String widgetName = PreviewUtils.resolveWidgetTitle(cardView.getContext(), widgetLan.getGlobalName(),
                                        cardView.cardInfo.getCard().getProviderName());
                                    cardView.subtitleView.setText(widgetName);
                                }
                                cardView.actionButton.setText(R.string.rcmd_card_action_add);
                                // The placeholder flag is cleared before it is removed and the
                                // content refreshed; widget cards show the widget cover and hide
                                // the MAML cover.
                                cardView.placeholderShown = false;
                                cardView.removePlaceholder();
                                cardView.updateContent();
                                cardView.widgetCoverIv.setVisibility(View.VISIBLE);
                                cardView.mamlCoverIv.setVisibility(View.GONE);
                                cardView.infoContainer.setVisibility(View.VISIBLE);
                                MethodRecorder.o(13346);
                            }
                        } else if (cardView.cardInfo.getTargetType() == 3) {
                            // A MAML card needs a product id and ExtendData; otherwise an error is
                            // logged and the view is not updated.
                            if (TextUtils.isEmpty(cardView.cardInfo.getCard().getProductId()) || cardView.cardInfo.getExtendData() == null) {
                                Logger2.e("Rcmd-CardView",
                                    "cardInfo.getCard().getProductId() or cardInfo.getCard().getTypeTag() is null!");
                                MethodRecorder.o(13346);
                            } else {
                                CardInfo.ExtendData extendData = cardView.cardInfo.getExtendData();
                                // Uses the ExtendData title if set, else the unzip title stored by
                                // the loop from the local MAML.
                                String title = !TextUtils.isEmpty(extendData.getTitle()) ? extendData.getTitle()
                                    : extendData.getMamlFileUnZipTitle();
                                cardView.titleView.setText(title);
                                // With add-to-home support the subtitle is a fixed string;
                                // otherwise it tries the slave title, then the suit name, then a
                                // default string.
                                if (AppUtils.isAddHomeSupported()) {
                                    cardView.subtitleView.setText(R.string.rcmd_card_maml_add_home);
                                } else {
                                    String slaveTitle;
                                    if (!TextUtils.isEmpty(extendData.getSlaveTitle())) {
                                        slaveTitle = extendData.getSlaveTitle();
                                    } else if (!TextUtils.isEmpty(extendData.getSuitName())) {
                                        slaveTitle = extendData.getSuitName();
                                    } else {
                                        slaveTitle = "";
                                    }
                                    if (!TextUtils.isEmpty(slaveTitle)) {
                                        cardView.subtitleView.setText(slaveTitle);
                                    } else {
                                        cardView.subtitleView.setText(R.string.rcmd_card_maml_default_subtitle);
                                    }
                                }
                                cardView.actionButton.setText(R.string.rcmd_card_action_add);
                                cardView.placeholderShown = false;
                                cardView.removePlaceholder();
                                cardView.updateContent();
                                // The cover visibilities are the reverse of the widget case: the
                                // MAML cover is shown and the widget cover hidden.
                                cardView.widgetCoverIv.setVisibility(View.GONE);
                                cardView.mamlCoverIv.setVisibility(View.VISIBLE);
                                cardView.infoContainer.setVisibility(View.VISIBLE);
                                MethodRecorder.o(13346);
                            }
                        } else {
                            // Any other target type gets the placeholder instead of card content.
                            cardView.showPlaceholder();
                            MethodRecorder.o(13346);
                        }
                    }
                    // The show event uses the size code for the card style, the controller's
                    // current `loopIndex`, and as business id the widget id for target type 2 or
                    // the MAML id otherwise.
                    String appSize = OperationHelper.getCardSizeCode(cardInfo2.getCard().getStyle());
                    int targetType = cardInfo2.getTargetType();
                    Card card2 = cardInfo2.getCard();
                    String bizId = String.valueOf(targetType == 2 ? card2.getWdId() : card2.getMlId());
                    TrackReporter.trackRecommendWidgetShow(appSize, controller3.loopIndex, bizId, "add");
                }
                return;
            }
        }
    }
}
