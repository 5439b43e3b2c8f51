/*
 * Keeps the list of online operations (server-configured widget, MaML and stack modules) and
 * reconciles the widget layout held by widgetRepository against it. Lists arrive from storage at
 * construction, where they go through prepareOperationList, and from the request sent in onEnter,
 * whose response goes to OperationRequestCallback. prepareOperationList filters each list and
 * replaces the shared operations list. On leaving the screen, onLeave may first retry pending MaML
 * preloads, whose state lives in preferences, and then calls mixDataAndRelayout, which removes
 * items not backed by an online operation, builds the items to add under count limits and posts
 * OperationRelayoutTask. Package events arrive in onAppChanged, which removes related items or
 * schedules additions.
 */
package com.mi.globalminusscreen.service.operation;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.camera.camera2.internal.g0_2;
import androidx.emoji2.text.MultiBackgroundTask;

import widget.ItemKeyExtractor;
import widget.WidgetContainer;
import widget.WidgetController;

import app.countlimit.CountLimitStrategy;
import app.countlimit.LimitCompleteListener;
import app.countlimit.LimitResult;
import app.settings.SystemSettingsManager;
import app.shell.AppShell;
import app.util3.AppUtils;
import app.util4.BlockingTask;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.util4.WidgetCompat;
import app.widget.AssistHolderController;
import app.widget.LifecycleCallbacks;
import app.widget.RecorderUtils;
import app.widget.card.WidgetCard;

import com.google.gson.Gson;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.core.view.AssistantBaseView;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.homepage.stack.StackItemInfo;
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable;
import com.mi.globalminusscreen.picker.repository.cache.ActionConsumer;
import com.mi.globalminusscreen.service.zentenex.ZenteNexViewModelGetDpaPackages1;
import com.mi.globalminusscreen.service.operation.bean.Card;
import com.mi.globalminusscreen.service.operation.bean.CardInfo;
import com.mi.globalminusscreen.service.operation.bean.Operation;
import com.mi.globalminusscreen.service.operation.bean.OperationResponse;
import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo;
import com.mi.globalminusscreen.service.operation.rcmd.RcmdCardDataManager;
import com.mi.globalminusscreen.service.operation.targeting.active.ActiveTargetingHelper;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.utiltools.util.EncryptUtils;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.mi.globalminusscreen.utils.PackageInstallReceiver;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import network.BsrBaseRequest;
import network.HttpUtils;

public final class OperationManager implements LifecycleCallbacks, PackageInstallReceiver.OnPackageChangeListener, LimitCompleteListener {
    /**
     * Provider class names listed here get special handling in mixDataAndRelayout. An app widget
     * whose addSource is 0 or 998 is normally kept in place. If its provider is in this list, it
     * is kept only while a matching online operation can still be added. Only app widgets are
     * checked against the list; MaML and stack items never match it.
     */
    public static final List excludedProviders = new OperationManager2$1();
    /**
     * Passed to WidgetCompat.isIndependentProcess during the count-limit check in
     * mixDataAndRelayout.
     */
    public final Context context;
    public final AppShell requestHelper;
    public final WidgetContainer widgetController;
    /**
     * Source of the current layout (getAllWidgets) and target of removals (restoreWidgets,
     * getAppWidgetDelegate) in each method here that changes widgets.
     */
    public final WidgetController widgetRepository;
    /**
     * Set true in mixDataAndRelayout before any widget is removed, and later calls return at once
     * while it reads true. It is volatile so that a value written on one thread is seen by others.
     */
    public volatile boolean isMixingData = false;
    /**
     * Online operations in the order produced by prepareOperationList's sort. Because this is a
     * CopyOnWriteArrayList, onAppChanged, getOperationByItemInfo and findOperation iterate over a
     * snapshot, even if prepareOperationList replaces the contents during the loop.
     */
    public final CopyOnWriteArrayList operations = new CopyOnWriteArrayList();
    /**
     * The recommended-widgets operation found by the latest prepareOperationList call. It is reset
     * to null at the start of each call and is never left in operations.
     */
    public Operation rcmdOperation = null;
    /**
     * Set true right before the config request is sent; onEnter sends nothing while it is true.
     */
    public boolean isLoading;
    /**
     * Number of MaML preloads started by the latest preloadMamls call. checkPreloadResult decides
     * on a retry or a reset only when this reads 0.
     */
    public final AtomicInteger pendingPreloadCount = new AtomicInteger();

    /**
     * The listener is registered with PackageInstallReceiver last, after the startup task and the
     * one-time upgrade copy have been queued.
     */
    public OperationManager(final Context context, final WidgetController widgetRepository, final WidgetContainer widgetController) {
        this.context = context;
        this.widgetRepository = widgetRepository;
        this.widgetController = widgetController;
        this.requestHelper = new AppShell();
        MethodRecorder.i(13207);
        // The stored operations are handed over on the main thread as reason 0 (the local load);
        // with nothing stored there is nothing to prepare.
        BlockingTask.wrap(new com.google.firebase.crashlytics.internal.send.SwitchingCallback(27))
                .execute(operations -> {
                    if (operations != null) {
                        // Passing isChanged false makes prepareOperationList also start
                        // PickerSearchTaskRunnable(3) when the stored list is not empty after
                        // filtering.
                        prepareOperationList(0, (List<Operation>) operations, false);
                    }
                });
        MethodRecorder.o(13207);
        MethodRecorder.i(13254);
        // The one-time copy runs only on devices where utiltools AppUtils.isSupportedDevice() is false,
        // and only while the "operation_copy_new_mamls_for_upgrade" flag reads false. The flag is
        // written true before the task is queued.
        if (!com.mi.globalminusscreen.utiltools.util.AppUtils.isSupportedDevice() && !com.bumptech.glide.PrefHelpers.getBoolean("operation_copy_new_mamls_for_upgrade", false)) {
            // The flag is persisted before the task is queued, so a failure inside the task does
            // not make it run again on a later construction.
            com.bumptech.glide.PrefHelpers.putBoolean("operation_copy_new_mamls_for_upgrade", true);
            TaskExecutor.runTask(new MultiBackgroundTask(2));
        }
        MethodRecorder.o(13254);
        PackageInstallReceiver.getInstance().addListener(this);
    }

    /**
     * Restores the idle preload state. The end flag is set so mixDataAndRelayout may proceed, the
     * stored pending list is emptied and the retry budget goes back to 3. It is called by
     * checkPreloadResult when its list is empty, and by onLeave when the stored list cannot be
     * parsed.
     */
    public static void resetPreloadState() {
        MethodRecorder.i(13243);
        MethodRecorder.i(13245);
        com.bumptech.glide.PrefHelpers.putBoolean("operation_preload_maml_end", true);
        MethodRecorder.o(13245);
        com.bumptech.glide.PrefHelpers.putString("operation_preload_maml_infos", "");
        com.bumptech.glide.PrefHelpers.putInt("operation_preload_maml_can_retry_times", 3);
        MethodRecorder.o(13243);
    }

    /**
     * True only for addSource 996. mixDataAndRelayout puts every such item on its removal list, so
     * these items come back only if their operation is added again.
     */
    public static boolean isOperationAdded(final ItemInfo itemInfo) {
        MethodRecorder.i(13222);
        boolean ret = itemInfo.addSource == 996;
        MethodRecorder.o(13222);
        return ret;
    }

    /**
     * True for every addSource except 998 and 0. Since 996 also passes, operation-added items
     * count as user-added here. mixDataAndRelayout tests isOperationAdded first, so it handles the
     * two groups apart, while onAppChanged's manual-key list includes both.
     */
    public static boolean isUserAdded(final ItemInfo itemInfo) {
        MethodRecorder.i(13221);
        int addSource = itemInfo.addSource;
        boolean ret = addSource != 998 && addSource != 0;
        MethodRecorder.o(13221);
        return ret;
    }

    /**
     * An app widget that onAppChanged may remove: user-added or operation-added.
     */
    public static boolean isOperationWidget(final ItemInfo itemInfo) {
        return itemInfo instanceof AppWidgetItemInfo && (isUserAdded(itemInfo) || isOperationAdded(itemInfo));
    }

    /**
     * A MaML item that onAppChanged may remove: user-added or operation-added.
     */
    public static boolean isOperationMaml(final ItemInfo itemInfo) {
        return itemInfo instanceof MaMlItemInfo && (isUserAdded(itemInfo) || isOperationAdded(itemInfo));
    }

    /**
     * Reports whether any item in widgets already shows the given card. App widgets match on
     * provider class name; the name comes from OperationFactory for moduleCode, falling back to
     * the card's provider name when that yields an empty name. MaML items match when
     * implUniqueCode equals the card's mlId. Stack items are logged and never match, so an empty
     * list, or a list holding only stacks, gives false. The first match returns at once.
     */
    public static boolean containsWidgetForCard(final List widgets, final Card card, final String moduleCode) {
        MethodRecorder.i(13234);
        for (WidgetCard widgetCard : (List<WidgetCard>) widgets) {
            final ItemInfo itemInfo = widgetCard.getItemInfo();
            if (itemInfo instanceof AppWidgetItemInfo) {
                final AppWidgetItemInfo appWidgetItemInfo = (AppWidgetItemInfo) itemInfo;
                String className = OperationFactory.getProviderClassName(moduleCode);
                if (TextUtils.isEmpty(className)) {
                    className = card.getProviderName();
                }
                final boolean result = TextUtils.equals(appWidgetItemInfo.provider.getClassName(), className);
                if (result) {
                    MethodRecorder.o(13234);
                    return true;
                }
            } else if (itemInfo instanceof MaMlItemInfo) {
                final boolean result = TextUtils.equals(itemInfo.implUniqueCode, card.getMlId());
                if (result) {
                    MethodRecorder.o(13234);
                    return true;
                }
            } else if (itemInfo instanceof StackItemInfo) {
                Logger2.error("Operation-Manager2", "stack item info not support operation check!");
            }
        }
        MethodRecorder.o(13234);
        return false;
    }

    /**
     * Does nothing while pendingPreloadCount is above 0. At 0, a non-empty list is sent back
     * through preloadMamls, which spends one retry, and an empty list ends preloading through
     * resetPreloadState. Example: with two entries and a budget of 3, preloadMamls lowers the
     * budget to 2 and starts two preloads.
     */
    public final void checkPreloadResult(ArrayList arrayList) {
        MethodRecorder.i(13240);
        if (pendingPreloadCount.get() == 0) {
            if (!arrayList.isEmpty()) {
                Logger2.info("Operation-Manager2", "need retry preload mamls");
                preloadMamls(arrayList);
            } else {
                Logger2.info("Operation-Manager2", "all mamls preload success");
                resetPreloadState();
            }
        }
        MethodRecorder.o(13240);
    }

    /**
     * Debug-only dump of the layout under the given heading. Each widget gets one line with its
     * index and a name, then its span, e.g. "i = 0, <provider>, 4x2". The name is the provider
     * class name for app widgets, "STACK <id> size: <n>" for stacks, and the title otherwise. When
     * debug logging is off, the method returns before reading the widgets.
     */
    public final void logWidgetList(String str) {
        MethodRecorder.i(13258);
        if (!Logger2.isDebugEnabled()) {
            MethodRecorder.o(13258);
            return;
        }
        Logger2.debug("Operation-Manager2", str);
        List allWidgets = widgetRepository.getAllWidgets();
        for (int i = 0; i < allWidgets.size(); i++) {
            ItemInfo itemInfo = ((WidgetCard) allWidgets.get(i)).getItemInfo();
            Logger2.debug("Operation-Manager2", "i = " + i + ", " + (itemInfo instanceof AppWidgetItemInfo ? ((AppWidgetItemInfo) itemInfo).provider.getClassName() : itemInfo instanceof StackItemInfo ? "STACK " + itemInfo.stackId + " size: " + ((StackItemInfo) itemInfo).getItemInfos().size() : itemInfo.title) + ", " + itemInfo.spanX + "x" + itemInfo.spanY);
        }
        Logger2.debug("Operation-Manager2", "------------------------");
        MethodRecorder.o(13258);
    }

    /**
     * Debug-only dump of operations. Each line holds the position, module code and name, then for
     * each card info its show priority. "-title" and "-provider" follow only when non-empty, and
     * "; " closes each entry. Example: priority 1 with title "Clock" and no provider gives
     * "1-Clock; ". A card info with a null card contributes only its priority.
     */
    public final void logOnlineOperations() {
        MethodRecorder.i(13256);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("Operation-Manager2", "online operation list ------------------------->");
            for (int i = 0; i < operations.size(); i++) {
                final Operation operation = (Operation) operations.get(i);
                final List<CardInfo> cardInfos = operation.getCardInfos();
                final StringBuilder builder = new StringBuilder();
                if (cardInfos != null && !cardInfos.isEmpty()) {
                    for (CardInfo cardInfo : cardInfos) {
                        builder.append(cardInfo.getShowPriority());
                        final Card card = cardInfo.getCard();
                        if (card != null) {
                            String title = card.getTitle();
                            String providerName = card.getProviderName();
                            if (!TextUtils.isEmpty(title)) {
                                builder.append("-");
                                builder.append(title);
                            }
                            if (!TextUtils.isEmpty(providerName)) {
                                builder.append("-");
                                builder.append(providerName);
                            }
                        }
                        builder.append("; ");
                    }
                }
                Logger2.debug("Operation-Manager2", "position " + operation.getPosition() + ", " + operation.getModuleCode() + ", " + operation.getModuleName() + " :: " + builder);
            }
            Logger2.debug("Operation-Manager2", "<------------------------- online operation list");
        }
        MethodRecorder.o(13256);
    }

    /**
     * Finds the online operation an installed item belongs to, walking operations in list order
     * and returning the first match. Config-widget operations match app widgets by the provider
     * class from OperationFactory. Basis widget and basis MaML operations compare implUniqueCode
     * with the first card's wdId or mlId. Stack operations match stack items whose stackId equals
     * the operation id. Module type 70 ends the search with null even if a later operation would
     * match; other unknown types are logged with a stack trace and skipped.
     */
    public final Operation getOperationByItemInfo(final ItemInfo itemInfo) {
        MethodRecorder.i(13223);
        for (Operation operation : (CopyOnWriteArrayList<Operation>) operations) {
            final String moduleCode = operation.getModuleCode();
            if (operation.isConfigWidgetsType()) {
                if (itemInfo instanceof AppWidgetItemInfo) {
                    final String providerClassName = OperationFactory.getProviderClassName(moduleCode);
                    final String className = ((AppWidgetItemInfo) itemInfo).provider.getClassName();
                    if (TextUtils.equals(providerClassName, className)) {
                        Logger2.debug("Operation-Manager2", "     [config type]" + providerClassName + " in online list");
                        MethodRecorder.o(13223);
                        return operation;
                    }
                }
            } else if (operation.isBasisWidgetModuleType()) {
                // All the null and empty checks must pass before the first card is read, so a
                // basis operation with no card infos is passed over.
                if (itemInfo instanceof AppWidgetItemInfo && operation.getCardInfos() != null && !operation.getCardInfos().isEmpty() && operation.getCardInfos().get(0) != null && operation.getCardInfos().get(0).getCard() != null && TextUtils.equals(itemInfo.implUniqueCode, operation.getCardInfos().get(0).getCard().getWdId())) {
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("Operation-Manager2", "     [basis widget type]" + operation.getCardInfos().get(0).getCard().getProviderName() + " in online list");
                    }
                    MethodRecorder.o(13223);
                    return operation;
                }
            } else if (operation.isBasisMamlModuleType()) {
                if (itemInfo instanceof MaMlItemInfo && operation.getCardInfos() != null && !operation.getCardInfos().isEmpty() && operation.getCardInfos().get(0) != null && operation.getCardInfos().get(0).getCard() != null && TextUtils.equals(itemInfo.implUniqueCode, operation.getCardInfos().get(0).getCard().getMlId())) {
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("Operation-Manager2", "     [basis maml type]" + itemInfo.title + " " + itemInfo.implUniqueCode + " in online list");
                    }
                    MethodRecorder.o(13223);
                    return operation;
                }
            } else if (operation.isStackModuleType()) {
                // Stack operations match on ids only; one with an empty card list never matches,
                // even when the ids agree.
                if ((itemInfo instanceof StackItemInfo) && operation.getCardInfos() != null && !operation.getCardInfos().isEmpty() && itemInfo.stackId == operation.getId()) {
                    Logger2.debug("Operation-Manager2", "     [stack type]" + itemInfo.stackId + " in online list");
                    MethodRecorder.o(13223);
                    return operation;
                }
            } else {
                if (operation.getModuleType() == 70) {
                    MethodRecorder.o(13223);
                    return null;
                }
                Logger2.warnWithThrowable("Operation-Manager2", "Found: unSupported operation: " + operation.getModuleType() + " - " + operation.getModuleCode(), new Throwable());
            }
        }
        // Reached both when nothing matched and when operations is empty; mixDataAndRelayout then
        // treats the item as not online.
        Logger2.warn("Operation-Manager2", "getOnlineOperationByItemInfo error!!!");
        MethodRecorder.o(13223);
        return null;
    }

    /**
     * Looks up an operation by key. A stack operation matches when any card info's extendData has
     * that card type, and is never compared by module code. Every other operation matches on
     * module code. Returns the first match in list order, or null.
     */
    public final Operation findOperation(String str) {
        MethodRecorder.i(13235);
        for (Operation operation : (CopyOnWriteArrayList<Operation>) operations) {
            if (operation.isStackModuleType()) {
                final List<CardInfo> cardInfos = operation.getCardInfos();
                if (cardInfos != null) {
                    for (CardInfo cardInfo : cardInfos) {
                        final CardInfo.ExtendData extendData = cardInfo.getExtendData();
                        if (extendData != null && TextUtils.equals(extendData.getCardType(), str)) {
                            MethodRecorder.o(13235);
                            return operation;
                        }
                    }
                    // Moves on once this stack's cards are checked. A stack with null card infos
                    // also falls through to the next operation without a module-code test.
                    continue;
                }
            } else if (TextUtils.equals(operation.getModuleCode(), str)) {
                MethodRecorder.o(13235);
                return operation;
            }
        }
        MethodRecorder.o(13235);
        return null;
    }

    /**
     * True when any MaML item in the current layout has implUniqueCode equal to the id, whatever
     * its addSource. An empty or null id logs an error and gives false without scanning.
     */
    public final boolean isMamlInstalled(String str) {
        MethodRecorder.i(13253);
        if (TextUtils.isEmpty(str)) {
            Logger2.error("Operation-Manager2", "isMamlInstalled: mlId is null!");
            MethodRecorder.o(13253);
            return false;
        }
        for (WidgetCard widgetCard : (List<WidgetCard>) widgetRepository.getAllWidgets()) {
            final ItemInfo itemInfo = widgetCard.getItemInfo();
            if (itemInfo instanceof MaMlItemInfo && TextUtils.equals(str, itemInfo.implUniqueCode)) {
                MethodRecorder.o(13253);
                return true;
            }
        }
        MethodRecorder.o(13253);
        return false;
    }

    /**
     * Same scan as isMamlInstalled, but over app widgets and comparing the provider class name. An
     * empty or null name gives false.
     */
    public final boolean isWidgetInstalled(String str) {
        MethodRecorder.i(13252);
        if (TextUtils.isEmpty(str)) {
            Logger2.error("Operation-Manager2", "isWidgetInstalled: provider is null!");
            MethodRecorder.o(13252);
            return false;
        }
        for (WidgetCard widgetCard : (List<WidgetCard>) widgetRepository.getAllWidgets()) {
            final ItemInfo itemInfo = widgetCard.getItemInfo();
            if (itemInfo instanceof AppWidgetItemInfo && TextUtils.equals(str, ((AppWidgetItemInfo) itemInfo).provider.getClassName())) {
                MethodRecorder.o(13252);
                return true;
            }
        }
        MethodRecorder.o(13252);
        return false;
    }

    /**
     * Reacts to a package change: str is compared with the PACKAGE_ADDED and PACKAGE_REMOVED
     * actions, and str2 is the package name. Items linked to a removed package are taken out at
     * once. Operations whose items are missing after an install are collected and handed, with an
     * order check, to g0_2 after a delay. While a relayout is pending nothing happens, because the
     * next leave rebuilds the layout.
     */
    @Override
    public final void onAppChanged(final String str, final String str2, final Bundle bundle, final boolean bl) {
        MethodRecorder.i(13248);
        MethodRecorder.i(13215);
        // The same two flags that mixDataAndRelayout reads; either one set means a relayout is
        // pending.
        final boolean b = com.bumptech.glide.PrefHelpers.getBoolean("operation_need_relayout") || com.bumptech.glide.PrefHelpers.getBoolean("operation_need_relayout_for_version_update", false);
        MethodRecorder.o(13215);
        if (b) {
            Logger2.debug("Operation-Manager2", "onAppChanged: will be relayout when leaves, do nothing");
            MethodRecorder.o(13248);
            return;
        }
        Logger2.debug("Operation-Manager2", "onAppChanged: " + str2);
        ArrayList<Operation> toBeAddedOperations = new ArrayList<>();
        for (Operation operation : (CopyOnWriteArrayList<Operation>) operations) {
            // Only operations with a non-null first card info take part. That card's pkgs string
            // lists related packages, and pkgs.contains is a plain substring test on it.
            if (operation.getCardInfos() != null && !operation.getCardInfos().isEmpty() && operation.getCardInfos().get(0) != null) {
                final String pkgs = operation.getCardInfos().get(0).getPkgs();
                if (operation.isConfigWidgetsType()) {
                    if (!TextUtils.isEmpty(pkgs) && pkgs.contains(str2)) {
                        final String className = OperationFactory.getProviderClassName(operation.getModuleCode());
                        // A config widget is queued for adding only when its provider is missing
                        // from the layout, and removed only when it is present.
                        if (TextUtils.equals(str, "android.intent.action.PACKAGE_ADDED") && !isWidgetInstalled(className)) {
                            toBeAddedOperations.add(operation);
                            Logger2.info("Operation-Manager2", "found config widget related pkg [" + str2 + "] needs installed, " + str + ", " + operation.getModuleName());
                        } else {
                            if (TextUtils.equals(str, "android.intent.action.PACKAGE_REMOVED") && isWidgetInstalled(className)) {
                                Logger2.info("Operation-Manager2", "found config widget related pkg [" + str2 + "] needs removed, " + str + ", " + operation.getModuleName());
                                MethodRecorder.i(17212);
                                // Config widgets are removed through the app-widget delegate by
                                // provider name. The basis branches below instead pick items by
                                // addSource.
                                widgetRepository.getAppWidgetDelegate().removeWidgetByProviderName(className);
                                MethodRecorder.o(17212);
                                Logger2.info("Operation-Manager2", className + " removed.");
                            }
                        }
                    }
                } else if (operation.isBasisWidgetModuleType()) {
                    final Card card = operation.getCardInfos().get(0).getCard();
                    if (card != null) {
                        final String providerName = card.getProviderName();
                        // A basis widget is added when the installed package is the card's own app
                        // package or appears in pkgs. For PACKAGE_REMOVED only the pkgs test
                        // applies, because the first test also requires PACKAGE_ADDED.
                        if (TextUtils.equals(str, "android.intent.action.PACKAGE_ADDED") && TextUtils.equals(card.getAppPkgName(), str2) && !isWidgetInstalled(providerName)) {
                            toBeAddedOperations.add(operation);
                            Logger2.info("Operation-Manager2", "found basis widget pkg [" + str2 + "] needs installed, " + operation.getModuleName());
                        } else if (!TextUtils.isEmpty(pkgs) && pkgs.contains(str2)) {
                            if (TextUtils.equals(str, "android.intent.action.PACKAGE_ADDED") && !isWidgetInstalled(providerName)) {
                                toBeAddedOperations.add(operation);
                                Logger2.info("Operation-Manager2", "found basis widget related pkg [" + str2 + "] needs installed, " + str + ", " + operation.getModuleName());
                            } else if (TextUtils.equals(str, "android.intent.action.PACKAGE_REMOVED") && isWidgetInstalled(providerName)) {
                                Logger2.info("Operation-Manager2", "found basis widget related pkg [" + str2 + "] needs removed, " + str + ", " + operation.getModuleName());
                                MethodRecorder.i(13249);
                                ArrayList<ItemInfo> removedWidgets = new ArrayList<>();
                                for (WidgetCard widgetCard : (List<WidgetCard>) widgetRepository.getAllWidgets()) {
                                    ItemInfo itemInfo = widgetCard.getItemInfo();
                                    // Only user- or operation-added instances of the provider are
                                    // collected; items with addSource 0 or 998 stay even though
                                    // the related package is gone.
                                    if (itemInfo instanceof AppWidgetItemInfo && (isUserAdded(itemInfo) || isOperationAdded(itemInfo)) && TextUtils.equals(providerName, ((AppWidgetItemInfo) itemInfo).provider.getClassName())) {
                                        removedWidgets.add(itemInfo);
                                    }
                                }
                                // restoreWidgets receives the items to take out, the same call
                                // mixDataAndRelayout uses for its removal list.
                                widgetRepository.restoreWidgets((ArrayList<?>) removedWidgets);
                                Logger2.info("Operation-Manager2", "removeAllOperationWidgetsByProviderName..." + removedWidgets.size());
                                MethodRecorder.o(13249);
                                Logger2.info("Operation-Manager2", providerName + " removed.");
                            }
                        }
                    }
                } else if (operation.isBasisMamlModuleType()) {
                    final Card card = operation.getCardInfos().get(0).getCard();
                    // MaML operations are only ever removed here. An install is logged when debug
                    // logging is on and otherwise ignored.
                    if (card != null && !TextUtils.isEmpty(pkgs) && pkgs.contains(str2)) {
                        if (TextUtils.equals(str, "android.intent.action.PACKAGE_REMOVED") && isMamlInstalled(card.getMlId())) {
                            Logger2.info("Operation-Manager2", "found basis maml related pkg [" + str2 + "] needs removed, " + str + ", " + operation.getModuleName());
                            String mlId = card.getMlId();
                            MethodRecorder.i(13250);
                            ArrayList<ItemInfo> removedMamls = new ArrayList<>();
                            for (WidgetCard widgetCard : (List<WidgetCard>) widgetRepository.getAllWidgets()) {
                                ItemInfo itemInfo = widgetCard.getItemInfo();
                                if (itemInfo instanceof MaMlItemInfo && (isUserAdded(itemInfo) || isOperationAdded(itemInfo)) && TextUtils.equals(mlId, itemInfo.implUniqueCode)) {
                                    removedMamls.add(itemInfo);
                                }
                            }
                            widgetRepository.restoreWidgets((ArrayList<?>) removedMamls);
                            Logger2.info("Operation-Manager2", "removeAllOperationMamlsByImplUniqueCode..." + removedMamls.size());
                            MethodRecorder.o(13250);
                            Logger2.info("Operation-Manager2", operation.getModuleName() + " removed.");
                        } else if (Logger2.isDebugEnabled() && TextUtils.equals(str, "android.intent.action.PACKAGE_ADDED") && !isMamlInstalled(card.getMlId())) {
                            Logger2.info("Operation-Manager2", operation.getModuleName() + " should be added, but will be skipped!");
                        }
                    }
                } else if (operation.isStackModuleType()) {
                    Logger2.warn("Operation-Manager2", "stack module type not support yet! : onAppChanged()");
                }
            }
        }
        // Removals above have already been applied; with nothing to add the method stops here, and
        // LogAndPrefShortcuts.u receives the message pieces.
        if (toBeAddedOperations.isEmpty()) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.u("not found related pkg [", str2, "] widget to be added, ignore..", str,
                    "Operation-Manager2");
            MethodRecorder.o(13248);
            return;
        }
        // Keys of each user-added item in layout order: the provider class for app widgets,
        // implUniqueCode for MaML items, and "STACK_" plus the stack id for stacks. Stack keys are
        // added only in phone layout. Operation-added items also pass isUserAdded, so they are
        // listed too.
        List<String> allManuallyAddedWidgetKeys = RecorderUtils.newRecordedList(13251);
        for (WidgetCard widgetCard : (List<WidgetCard>) widgetRepository.getAllWidgets()) {
            final ItemInfo itemInfo = widgetCard.getItemInfo();
            if (isUserAdded(itemInfo)) {
                if (itemInfo instanceof AppWidgetItemInfo) {
                    allManuallyAddedWidgetKeys.add(((AppWidgetItemInfo) itemInfo).provider.getClassName());
                } else if (itemInfo instanceof MaMlItemInfo) {
                    allManuallyAddedWidgetKeys.add(itemInfo.implUniqueCode);
                } else if (itemInfo instanceof StackItemInfo && AssistHolderController.isPhoneLayout()) {
                    allManuallyAddedWidgetKeys.add("STACK_" + itemInfo.stackId);
                }
            }
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("Operation-Manager2", "current operations = " + allManuallyAddedWidgetKeys);
        }
        // Keys of the online operations, built the same way and in list order, so they can be
        // compared with the keys above by position.
        List<String> onlineKeys = new ArrayList<>();
        for (Operation operation : (CopyOnWriteArrayList<Operation>) operations) {
            if (operation.isConfigWidgetsType()) {
                onlineKeys.add(OperationFactory.getProviderClassName(operation.getModuleCode()));
            } else if (operation.isBasisWidgetModuleType()) {
                if (operation.getCardInfos() != null && !operation.getCardInfos().isEmpty() && operation.getCardInfos().get(0) != null && operation.getCardInfos().get(0).getCard() != null) {
                    onlineKeys.add(operation.getCardInfos().get(0).getCard().getProviderName());
                }
            } else if (operation.isBasisMamlModuleType()) {
                if (operation.getCardInfos() != null && !operation.getCardInfos().isEmpty() && operation.getCardInfos().get(0) != null && operation.getCardInfos().get(0).getCard() != null) {
                    onlineKeys.add(operation.getCardInfos().get(0).getCard().getMlId());
                }
            } else if (operation.isStackModuleType() && operation.getCardInfos() != null && !operation.getCardInfos().isEmpty() && operation.getCardInfos().get(0) != null && operation.getCardInfos().get(0).getCard() != null && AssistHolderController.isPhoneLayout()) {
                onlineKeys.add("STACK_" + operation.getId());
            }
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("Operation-Manager2", "current online operations = " + onlineKeys);
        }
        // the manually added widgets must appear in the same order as in the online list
        boolean isMatchOrder = true;
        int lastIndex = -1;
        // Example: layout keys [A, C] against online [A, B, C] give indices 0 then 2, so the order
        // matches. Keys [C, A] give 2 then 0 and fail. A key missing online gives -1, which fails
        // even as the first key, since lastIndex starts at -1. A repeated key gives the same index
        // and fails. An empty layout list leaves the flag true.
        for (String key : allManuallyAddedWidgetKeys) {
            int index = onlineKeys.indexOf(key);
            if (index <= lastIndex) {
                isMatchOrder = false;
                break;
            }
            lastIndex = index;
        }
        MethodRecorder.o(13251);
        Logger2.info("Operation-Manager2", "isMatchOrder:" + isMatchOrder + ", to be add list = " + toBeAddedOperations.size());
        // The order flag and the operations to add go to g0_2, posted on TaskExecutor with a 2000
        // ms delay.
        TaskExecutor.postDelayed(new g0_2(this, isMatchOrder, toBeAddedOperations), 2000L);
        MethodRecorder.o(13248);
    }

    /**
     * Only logs; mixDataAndRelayout reads count-limit results directly from CountLimitStrategy.
     */
    @Override
    public final void onCountLimitComplete(LimitResult limitResult) {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(13255, 13255, "Operation-Manager2", "onCountLimitComplete...");
    }

    /**
     * A config request is sent only when needsPrivacyFlow() is false, the UI is not native Android,
     * no request is already loading, and either the refresh flag is set or more than a day has
     * passed since the stored request time.
     */
    @Override
    public final void onEnter() {
        MethodRecorder.i(13208);
        // Registered on each entry before any check, so limit callbacks can arrive even when no
        // request is sent.
        CountLimitStrategy.getInstance().addCallback(this);
        MethodRecorder.i(13211);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(13211);
        } else if (DeviceUtils2.isNativeAndroidUi()) {
            MethodRecorder.o(13211);
        } else if (isLoading) {
            Logger2.debug("Operation-Manager2", "isLoading..return");
            MethodRecorder.o(13211);
        } else {
            MethodRecorder.i(13209);
            boolean mIsTimeToRequest;
            // The refresh flag is cleared as soon as it is read, so it forces a single request.
            if (com.bumptech.glide.PrefHelpers.getBoolean("operation_is_need_refresh_config", false)) {
                com.bumptech.glide.PrefHelpers.putBoolean("operation_is_need_refresh_config", false);
                MethodRecorder.o(13209);
                mIsTimeToRequest = true;
            } else {
                long now = System.currentTimeMillis();
                MethodRecorder.i(13210);
                long lastRequestTimeMillis = com.bumptech.glide.PrefHelpers.getLong("timestamp_operation_data_request_time");
                MethodRecorder.o(13210);
                // One day is 86,400,000 ms. A request last stored at T is repeated only once now
                // exceeds T + 86,400,000, so exactly one day later is still too early.
                mIsTimeToRequest = now - lastRequestTimeMillis > 86400000L;
                MethodRecorder.o(13209);
            }
            if (!mIsTimeToRequest) {
                Logger2.debug("Operation-Manager2", "time not arrive, cannot request..return");
                MethodRecorder.o(13211);
            } else {
                // Set before the asynchronous call and not cleared anywhere in this class;
                // OperationRequestCallback is given this manager.
                isLoading = true;
                Logger2.debug("Operation-Manager2", "request...");
                Context appContext = PAApplication.getInstance();
                OperationRequestCallback callback = new OperationRequestCallback(this);
                MethodRecorder.i(12985);
                HashMap map = new HashMap<>();
                // The same timestamp is sent as a parameter and used to build client_info, so both
                // describe one moment.
                long currentTimeMillis = System.currentTimeMillis();
                map.put("timestamp", String.valueOf(currentTimeMillis));
                map.put("version_code", String.valueOf(20260722));
                map.put("server_code", "100");
                map.put("pkg", appContext.getPackageName());
                // Checked again, though onEnter has already returned on this condition;
                // client_info is added only when no privacy flow is needed.
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    EncryptUtils.getInstance(appContext);
                    map.put("client_info", EncryptUtils.getClientInfo(appContext, String.valueOf(currentTimeMillis)));
                }
                MethodRecorder.i(3207);
                String dpaPackageConfig = com.bumptech.glide.PrefHelpers.getString("ecommerce_dpa_package_config");
                // The stored DPA package list is parsed with Gson. When parsing yields null,
                // installPkgs is left out; otherwise the names are joined with commas, e.g. ["a",
                // "b"] becomes "a,b".
                List dpaPackages = (List) new Gson().fromJson(dpaPackageConfig, new ZenteNexViewModelGetDpaPackages1().getType());
                MethodRecorder.o(3207);
                if (dpaPackages != null) {
                    map.put("installPkgs", TextUtils.join(",", dpaPackages));
                }
                map.put("r", DeviceUtils2.getRegion());
                map.put("l", Locale.getDefault().getLanguage());
                map.put("country", Locale.getDefault().getCountry());
                map.put("version_name", "13.73.0");
                map.put("t", com.mi.globalminusscreen.utiltools.util.AppUtils.getTerminalType());
                map.put("n", app.utils.CommonUtils.getNetworkType(appContext));
                map.put("d", Build.DEVICE);
                // The request is sent asynchronously with these parameters. The response is parsed
                // as OperationResponse and delivered to OperationRequestCallback.
                HttpUtils.getAsync(BsrBaseRequest.BASE_URL + "/browser/appvaultv3/hm/v2/list", map, "",
                        OperationResponse.class, callback);
                MethodRecorder.o(12985);
                MethodRecorder.o(13211);
            }
        }
        MethodRecorder.o(13208);
    }

    /**
     * Does nothing while the assistant icon is being dragged. Otherwise, if preloading has not
     * ended and retries remain, the stored pending MaML list is parsed and passed to
     * checkPreloadResult. Then mixDataAndRelayout(false) runs, and it returns by itself while
     * preloading has not ended.
     */
    @Override
    public final void onLeave() {
        ArrayList arrayList;
        MethodRecorder.i(13229);
        AssistHolderController holderController = AssistHolderController.getInstance();
        MethodRecorder.i(10524);
        AssistantBaseView assistantView = holderController.getAssistantView();
        boolean isDraggingAssistantIcon = assistantView != null && assistantView.isDragging();
        MethodRecorder.o(10524);
        Logger2.debug("Operation-Manager2", "onLeave..." + isDraggingAssistantIcon);
        if (!isDraggingAssistantIcon) {
            MethodRecorder.i(13241);
            MethodRecorder.i(13244);
            boolean mamlEnable = com.bumptech.glide.PrefHelpers.getBoolean("operation_preload_maml_end", true);
            MethodRecorder.o(13244);
            if (!mamlEnable) {
                MethodRecorder.i(13242);
                // The budget defaults to 3, the same value resetPreloadState writes back.
                boolean mamlRetryTimesEnable = com.bumptech.glide.PrefHelpers.getInt("operation_preload_maml_can_retry_times", 3) > 0;
                MethodRecorder.o(13242);
                if (mamlRetryTimesEnable) {
                    String stringPref = com.bumptech.glide.PrefHelpers.getString("operation_preload_maml_infos");
                    Logger2.info("Operation-Manager2", "preload maml not end, and can retry preload. [" + stringPref + "]");
                    // An empty stored list is only logged; nothing is retried from here until a
                    // new config arrives.
                    if (!TextUtils.isEmpty(stringPref)) {
                        try {
                            arrayList = GsonUtil.jsonToList(PreloadMamlInfo.class, stringPref);
                            Logger2.info("Operation-Manager2", "checkNeedRetryPreloadMamlsIfNeed: " + arrayList.size());
                            checkPreloadResult(arrayList);
                        } catch (Exception e) {
                            resetPreloadState();
                            AnalyticsTracker.logException("retry preload failed: " + stringPref, e);
                        }
                    } else {
                        Logger2.error("Operation-Manager2", "error preload maml infos, waiting for next config.");
                    }
                }
            }
            MethodRecorder.o(13241);
            mixDataAndRelayout(false);
        }
        MethodRecorder.o(13229);
    }

    /**
     * Rebuilds the layout from the online operations. It runs only when preloading has ended and
     * either the argument or a relayout flag asks for it, and not while isMixingData is set. Items
     * are sorted into removals and kept items, and removals are applied. Each online operation not
     * already shown becomes an item, checked against count limits and active targeting. The final
     * placement is posted to OperationRelayoutTask, which gets the relayout flag rather than the
     * argument.
     */
    public final void mixDataAndRelayout(boolean z) {
        MethodRecorder.i(13216);
        long currentTimeMillis = System.currentTimeMillis();
        MethodRecorder.i(13244);
        boolean mamlEnable = com.bumptech.glide.PrefHelpers.getBoolean("operation_preload_maml_end", true);
        MethodRecorder.o(13244);
        if (!mamlEnable) {
            Logger2.debug("Operation-Manager2", "maml preload not end! return");
            MethodRecorder.o(13216);
            return;
        }
        MethodRecorder.i(13215);
        boolean relayout = com.bumptech.glide.PrefHelpers.getBoolean("operation_need_relayout") || com.bumptech.glide.PrefHelpers.getBoolean("operation_need_relayout_for_version_update", false);
        MethodRecorder.o(13215);
        boolean needRefresh;
        needRefresh = z || relayout;
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("Operation-Manager2", "mixDataAndRelayout.. isNeedRefresh = " + needRefresh + ", isForceRelayout: " + z + ", isConfigNeedRelayout: " + relayout);
        }
        if (!needRefresh) {
            MethodRecorder.o(13216);
            return;
        }
        if (isMixingData) {
            Logger2.info("Operation-Manager2", "is mix data and relayout ing.");
            MethodRecorder.o(13216);
            return;
        }
        isMixingData = true;
        logOnlineOperations();
        // arrayList collects items to remove. hashMap maps each kept item to its original index,
        // and arrayList2 holds the kept cards; both go to OperationRelayoutTask.
        ArrayList arrayList = new ArrayList();
        HashMap hashMap = new HashMap();
        List<WidgetCard> allWidgets = (List<WidgetCard>) widgetRepository.getAllWidgets();
        ArrayList arrayList2 = new ArrayList();
        for (int i = 0; i < allWidgets.size(); i++) {
            WidgetCard widgetCard = allWidgets.get(i);
            ItemInfo itemInfo = widgetCard.getItemInfo();
            MethodRecorder.i(13257);
            if (!Logger2.isDebugEnabled()) {
                MethodRecorder.o(13257);
            } else {
                String str = "i = " + i;
                if (itemInfo instanceof AppWidgetItemInfo) {
                    AppWidgetItemInfo appWidgetItemInfo = (AppWidgetItemInfo) itemInfo;
                    StringBuilder m = AppUtils.concatStrings(str, ", WIDGET: ");
                    m.append(appWidgetItemInfo.provider.getClassName());
                    m.append(", addSource = ");
                    m.append(itemInfo.addSource);
                    m.append(", addWay = ");
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.s("Operation-Manager2", itemInfo.addWay, m);
                } else if (itemInfo instanceof MaMlItemInfo) {
                    MaMlItemInfo maMlItemInfo = (MaMlItemInfo) itemInfo;
                    StringBuilder m2 = AppUtils.concatStrings(str, ", MAML: ");
                    m2.append(maMlItemInfo.title);
                    m2.append(" ");
                    m2.append(maMlItemInfo.implUniqueCode);
                    m2.append(", addSource = ");
                    m2.append(itemInfo.addSource);
                    m2.append(", addWay = ");
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.s("Operation-Manager2", itemInfo.addWay, m2);
                } else if (itemInfo instanceof StackItemInfo) {
                    StackItemInfo stackItemInfo = (StackItemInfo) itemInfo;
                    Logger2.debug("Operation-Manager2", AppUtils.concatStrings(str, ", STACK: ").append(stackItemInfo.stackId).append(", size = ").append(stackItemInfo.getItemInfos().size()).toString());
                }
                MethodRecorder.o(13257);
            }
            // Sorting by addSource: 996 is always removed. 0 or 998 is kept at its index, unless
            // the item is an app widget whose provider is in excludedProviders. Any other source,
            // and any excluded provider, stays only while getOperationByItemInfo finds an
            // operation that canBeAdded; such items remain in the layout but stay out of hashMap.
            // Example: sources [0, 996, 5 with no online match] put index 0 in hashMap and the
            // other two in the removal list.
            if (isOperationAdded(itemInfo)) {
                arrayList.add(itemInfo);
            } else {
                if (!isUserAdded(itemInfo)) {
                    MethodRecorder.i(13217);
                    boolean isExcluded;
                    if (itemInfo instanceof AppWidgetItemInfo) {
                        isExcluded = excludedProviders.contains(((AppWidgetItemInfo) itemInfo).provider.getClassName());
                        MethodRecorder.o(13217);
                    } else {
                        MethodRecorder.o(13217);
                        isExcluded = false;
                    }
                    if (!isExcluded) {
                        hashMap.put(itemInfo, i);
                        arrayList2.add(widgetCard);
                        continue;
                    }
                }
                MethodRecorder.i(13224);
                Operation operation = getOperationByItemInfo(itemInfo);
                boolean isApp = operation != null && operation.canBeAdded();
                MethodRecorder.o(13224);
                if (!isApp) {
                    ConcurrentHashMap concurrentHashMap = ActiveTargetingHelper.traceCache;
                    // The removed item's active-targeting record is reset: its shown flag becomes
                    // false and its trace an empty string.
                    ActiveTargetingHelper.saveBeenShowed(itemInfo.implUniqueCode, false);
                    ActiveTargetingHelper.setTrace(itemInfo.implUniqueCode, "");
                    arrayList.add(itemInfo);
                }
            }
        }
        Logger2.debug("Operation-Manager2", "[BEFORE] mixData: all size: " + allWidgets.size() + ", to be removed non-manual list size: " + arrayList.size());
        MethodRecorder.i(13259);
        if (Logger2.isDebugEnabled() && !arrayList.isEmpty()) {
            Logger2.debug("Operation-Manager2", "------------to be removed list------------");
            for (ItemInfo itemInfo : (ArrayList<ItemInfo>) arrayList) {
                if (itemInfo instanceof AppWidgetItemInfo) {
                    AppWidgetItemInfo appWidgetItemInfo = (AppWidgetItemInfo) itemInfo;
                    final StringBuilder builder = new StringBuilder();
                    builder.append("WIDGET: ");
                    builder.append(appWidgetItemInfo.provider.getClassName());
                    builder.append(", addSource = ");
                    builder.append(itemInfo.addSource);
                    builder.append(", addWay = ");
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.s("Operation-Manager2", itemInfo.addWay, builder);
                } else if (itemInfo instanceof MaMlItemInfo) {
                    MaMlItemInfo maMlItemInfo = (MaMlItemInfo) itemInfo;
                    final StringBuilder builder2 = new StringBuilder();
                    builder2.append("MAML: ");
                    builder2.append(maMlItemInfo.title);
                    builder2.append(" ");
                    builder2.append(maMlItemInfo.implUniqueCode);
                    builder2.append(", addSource = ");
                    builder2.append(itemInfo.addSource);
                    builder2.append(", addWay = ");
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.s("Operation-Manager2", itemInfo.addWay, builder2);
                } else if (itemInfo instanceof StackItemInfo) {
                    StackItemInfo stackItemInfo = (StackItemInfo) itemInfo;
                    Logger2.debug("Operation-Manager2", "STACK: " + stackItemInfo.stackId + ", size = " + stackItemInfo.getItemInfos().size());
                }
            }
            Logger2.debug("Operation-Manager2", "------------------------");
            MethodRecorder.o(13259);
        } else {
            MethodRecorder.o(13259);
        }
        // Removals are applied first and the layout is read again, so the containment checks below
        // see only what remains.
        widgetRepository.restoreWidgets((ArrayList<?>) arrayList);
        List<WidgetCard> allWidgets2 = (List<WidgetCard>) widgetRepository.getAllWidgets();
        Logger2.debug("Operation-Manager2", "after removed list, all size changed to be " + allWidgets2.size());
        ArrayList toBeAddedOperations = new ArrayList();
        // For each online operation in list order: it is skipped when already shown; otherwise it
        // is turned into an item if canBeAdded, and kept if the limits allow it. contains stays
        // false for an empty module code, for no card infos, and for a null first card info or
        // card.
        for (int i2 = 0; i2 < operations.size(); i2++) {
            Operation operation2 = (Operation) operations.get(i2);
            MethodRecorder.i(13231);
            boolean contains = false;
            if (operation2 != null && !TextUtils.isEmpty(operation2.getModuleCode()) && operation2.getCardInfos() != null && !operation2.getCardInfos().isEmpty()) {
                if (operation2.getCardInfos().get(0) == null) {
                    MethodRecorder.o(13231);
                } else if (operation2.getCardInfos().get(0).getCard() != null) {
                    // A stack counts as shown only when every card info is found. The counter is
                    // compared with the full list size, so a card info with a null card keeps the
                    // stack from counting. Example: 3 card infos with 2 found gives 2 != 3, so the
                    // stack becomes a candidate for adding.
                    if (operation2.isStackModuleType()) {
                        MethodRecorder.i(13232);
                        List<CardInfo> cardInfos2 = operation2.getCardInfos();
                        if (cardInfos2 != null && !cardInfos2.isEmpty()) {
                            int i3 = 0;
                            for (CardInfo cardInfo : cardInfos2) {
                                Card card = cardInfo.getCard();
                                if (card == null) {
                                    continue;
                                } else {
                                    CardInfo.ExtendData extendData = cardInfo.getExtendData();
                                    // Each card's type from extendData is passed where other
                                    // operations pass the module code, so OperationFactory
                                    // resolves the provider per card.
                                    if (containsWidgetForCard(allWidgets2, card, extendData != null ? extendData.getCardType() : null)) {
                                        i3++;
                                    }
                                }
                            }
                            contains = i3 == cardInfos2.size();
                            MethodRecorder.o(13232);
                        } else {
                            MethodRecorder.o(13232);
                        }
                    } else {
                        MethodRecorder.i(13233);
                        contains = containsWidgetForCard(allWidgets2, operation2.getCardInfos().get(0).getCard(), operation2.getModuleCode());
                        MethodRecorder.o(13233);
                    }
                    MethodRecorder.o(13231);
                } else {
                    MethodRecorder.o(13231);
                }
            } else {
                MethodRecorder.o(13231);
            }
            if (contains) {
                Logger2.warn("Operation-Manager2", "filter exist operation item:" + operation2.getModuleCode());
            } else if (operation2.canBeAdded()) {
                // The new item is built against the layout that remains after removals; a null
                // result is logged and skipped.
                ItemInfo itemInfo2 = OperationHelper.transOperationToItemInfo(operation2, allWidgets2);
                if (itemInfo2 == null) {
                    Logger2.error("Operation-Manager2", operation2.getModuleName() + " itemInfo is null, won't add!");
                } else {
                    Context appContext = context;
                    MethodRecorder.i(16834);
                    // From here contains means "allowed by limits"; it is false on entry, because
                    // this branch runs only for operations not already shown. Without limit info
                    // the item is allowed, and isAllLimited blocks it. Type 2 items are blocked
                    // when the MaML unit's limit type is 2. A type 1 app widget is blocked when
                    // its package is name-limited and it is not status 1 or runs in an independent
                    // process, or when the nip unit's limit type is 2. Other items are allowed.
                    LimitResult limitInfo = CountLimitStrategy.getInstance().getLimitInfo();
                    MethodRecorder.i(16373);
                    if (limitInfo == null || !limitInfo.isAllLimited()) {
                        MethodRecorder.i(5236);
                        synchronized (SystemSettingsManager.screenCellsLock) {}
                        MethodRecorder.o(5236);
                        if (limitInfo == null) {
                            MethodRecorder.o(16373);
                            contains = true;
                        } else {
                            int i4 = itemInfo2.itemType;
                            if (i4 != 1) {
                                if (i4 != 2) {
                                    MethodRecorder.o(16373);
                                    contains = true;
                                } else {
                                    MethodRecorder.i(8237);
                                    boolean m2 = limitInfo.isAllLimited() | limitInfo.maMlUnit.getLimitType() == 2;
                                    MethodRecorder.o(8237);
                                    if (m2) {
                                        MethodRecorder.o(16373);
                                    } else {
                                        MethodRecorder.o(16373);
                                        contains = true;
                                    }
                                }
                            } else if (itemInfo2 instanceof AppWidgetItemInfo) {
                                AppWidgetItemInfo appWidgetItemInfo2 = (AppWidgetItemInfo) itemInfo2;
                                if ((appWidgetItemInfo2.status != 1 || WidgetCompat.isIndependentProcess(appContext, appWidgetItemInfo2.providerInfo)) && limitInfo.isNameLimited(appWidgetItemInfo2.appPackageName)) {
                                    MethodRecorder.o(16373);
                                } else {
                                    MethodRecorder.i(8236);
                                    boolean m3 = limitInfo.isAllLimited() | limitInfo.nipUnit.getLimitType() == 2;
                                    MethodRecorder.o(8236);
                                    if (!m3) {
                                        MethodRecorder.o(16373);
                                        contains = true;
                                    } else {
                                        MethodRecorder.o(16373);
                                    }
                                }
                            } else {
                                MethodRecorder.o(16373);
                                contains = true;
                            }
                        }
                    } else {
                        MethodRecorder.o(16373);
                    }
                    MethodRecorder.o(16834);
                    // Active targeting can also refuse the item; both refusals share the
                    // count-limit log message.
                    if (!contains || operation2.isForbidByActiveTargeting(itemInfo2.implUniqueCode)) {
                        Logger2.warn("Operation-Manager2", operation2.getModuleName() + " reached count limit, won't add!");
                    } else {
                        toBeAddedOperations.add(itemInfo2);
                    }
                }
            } else {
                Logger2.debug("Operation-Manager2", operation2.getModuleName() + " can't be added, for related app or deleted before.");
            }
        }
        Logger2.debug("Operation-Manager2", "to be added operation list size: " + toBeAddedOperations.size() + ", user size: " + hashMap.size());
        // Hands over the built items, the kept cards with their index map, this run's start time
        // and the relayout flag; the rest of the relayout happens in OperationRelayoutTask.
        TaskExecutor.postTask(new OperationRelayoutTask(this, toBeAddedOperations, arrayList2, hashMap, currentTimeMillis, relayout));
        MethodRecorder.o(13216);
    }

    /**
     * Starts one preload per entry, spending one unit of the retry budget, which defaults to 3
     * when unset.
     */
    public final void preloadMamls(final ArrayList pairList) {
        MethodRecorder.i(13239);
        MethodRecorder.i(13242);
        int canRetryTimes = com.bumptech.glide.PrefHelpers.getInt("operation_preload_maml_can_retry_times", 3);
        MethodRecorder.o(13242);
        int size = pairList.size();
        Logger2.debug("Operation-Manager2", "preloadMamls: size = " + size + ", canRetryTimes = " + canRetryTimes);
        // When the budget is used up, the end flag is set so the mix can proceed. The number of
        // items left is reported only when needsPrivacyFlow() is false.
        if (canRetryTimes <= 0) {
            Logger2.debug("Operation-Manager2", "cannot preload, times reached...left " + size);
            MethodRecorder.i(13245);
            com.bumptech.glide.PrefHelpers.putBoolean("operation_preload_maml_end", true);
            MethodRecorder.o(13245);
            MethodRecorder.i(14059);
            if (PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(14059);
            } else {
                final Bundle bundle = new Bundle();
                bundle.putInt("count", size);
                AppUtils.reportBundle(14059, "maml_preload_failed", bundle);
            }
            MethodRecorder.o(13239);
            return;
        }
        // Budget, pending list and counter are all written before any preload starts. Example: 3
        // entries with a budget of 3 leave a budget of 2, the list stored as JSON for a later
        // onLeave, and pendingPreloadCount at 3. An empty list still spends a retry and leaves the
        // counter at 0.
        com.bumptech.glide.PrefHelpers.putInt("operation_preload_maml_can_retry_times", canRetryTimes - 1);
        com.bumptech.glide.PrefHelpers.putString("operation_preload_maml_infos", GsonUtil.toJson(pairList));
        pendingPreloadCount.set(size);
        final ArrayList preloadResults = new ArrayList();
        // Each entry goes to ActionConsumer(1, ...) together with this manager and one result list
        // shared by all entries.
        pairList.forEach(new ActionConsumer(1, this, preloadResults));
        MethodRecorder.o(13239);
    }

    /**
     * Filters a new list before it becomes the online list, and changes the caller's list in
     * place. The list is sorted ascending by the key from ItemKeyExtractor(2). Offline operations
     * and stacks left without cards are dropped, and the user-widgets operation is removed. The
     * recommend operation is removed and handed, with reason, to RcmdCardDataManager.
     */
    public final void prepareOperationList(final int reason, final List<Operation> operations, final boolean isChanged) {
        MethodRecorder.i(13214);
        Logger2.debug("Operation-Manager2", "prepareOperationList: " + operations.size() + " reason " + reason + " isChanged " + isChanged);
        operations.sort(Comparator.comparingInt(new ItemKeyExtractor(2)));
        ArrayList<Operation> offlineOperations = new ArrayList();
        Operation userWidgetsOperation = null;
        // Reset first, so a list without a recommend operation leaves it null and turns the card
        // switch off below.
        rcmdOperation = null;
        for (Operation operation : operations) {
            if (operation.isOfflineStatus()) {
                offlineOperations.add(operation);
                Logger2.info("Operation-Manager2", "remove offline operation: " + operation.getModuleName());
            } else {
                ArrayList<CardInfo> offlineCardInfos = new ArrayList();
                // Cards with widget status 2 are taken out of a stack operation; the loop runs
                // over a copy and the removal happens after it.
                if (operation.isStackModuleType() && operation.getCardInfos() != null && !operation.getCardInfos().isEmpty()) {
                    for (CardInfo cardInfo : new ArrayList<>(operation.getCardInfos())) {
                        if (cardInfo.getCard() != null && cardInfo.getCard().getWidgetStatus() == 2) {
                            offlineCardInfos.add(cardInfo);
                            Logger2.info("Operation-Manager2", "remove offline stack card: " + cardInfo.getId());
                        }
                    }
                    if (!offlineCardInfos.isEmpty()) {
                        operation.getCardInfos().removeAll(offlineCardInfos);
                        Logger2.info("Operation-Manager2", "offline stack list size: " + offlineCardInfos.size());
                        MethodRecorder.i(13261);
                        if (!Logger2.isDebugEnabled()) {
                            MethodRecorder.o(13261);
                        } else {
                            for (CardInfo cardInfo : offlineCardInfos) {
                                Logger2.debug("Operation-Manager2", "offline cardInfo: " + cardInfo);
                            }
                            Logger2.debug("Operation-Manager2", "------------------------");
                            MethodRecorder.o(13261);
                        }
                    }
                    // A stack with no cards left is dropped like an offline operation, and the
                    // type checks below are skipped for it.
                    if (operation.getCardInfos().isEmpty()) {
                        offlineOperations.add(operation);
                        Logger2.info("Operation-Manager2", "remove empty stack operation: " + operation.getModuleName());
                        continue;
                    }
                }
                // Checked before the recommend type, so an operation of both types counts as the
                // user-widgets one. If several of either kind appear, only the last one seen is
                // removed.
                if (operation.isUserWidgetsType()) {
                    userWidgetsOperation = operation;
                    Logger2.info("Operation-Manager2", "remove userWidgetsType: " + operation.getModuleName());
                } else if (operation.isRecommendWidgetsType()) {
                    rcmdOperation = operation;
                }
            }
        }
        if (userWidgetsOperation != null) {
            operations.remove(userWidgetsOperation);
        }
        if (!offlineOperations.isEmpty()) {
            operations.removeAll(offlineOperations);
            Logger2.info("Operation-Manager2", "offline list size: " + offlineOperations.size());
            MethodRecorder.i(13260);
            if (!Logger2.isDebugEnabled()) {
                MethodRecorder.o(13260);
            } else {
                for (Operation operation : offlineOperations) {
                    Logger2.debug("Operation-Manager2", "offline: " + operation.getModuleCode() + " - " + operation.getModuleName());
                }
                Logger2.debug("Operation-Manager2", "------------------------");
                MethodRecorder.o(13260);
            }
        }
        // The recommend operation leaves the list, the switch preference goes on, and the
        // operation is posted with reason to RcmdCardDataManager through
        // MultiDeferredRunnable(..., 14).
        if (rcmdOperation != null) {
            operations.remove(rcmdOperation);
            com.bumptech.glide.PrefHelpers.putBoolean("operation_rcmd_card_switch_on", true);
            RcmdCardDataManager rcmdCardDataManager = RcmdCardDataManager.getInstance();
            Operation recommendOperation = rcmdOperation;
            MethodRecorder.i(13330);
            TaskExecutor.postTask(new androidx.activity.MultiDeferredRunnable(rcmdCardDataManager, recommendOperation, reason, 14));
            MethodRecorder.o(13330);
            Logger2.info("Operation-Manager2", "rcmd card [ON], infos : " + (rcmdOperation.getCardInfos() == null ? "empty" : rcmdOperation.getCardInfos().size()));
        } else {
            com.bumptech.glide.PrefHelpers.putBoolean("operation_rcmd_card_switch_on", false);
            Logger2.info("Operation-Manager2", "rcmd card [OFF]");
        }
        // When nothing is left, the previous online list is kept; the preference write and the
        // recommend hand-off above have still happened.
        if (operations.isEmpty()) {
            Logger2.info("Operation-Manager2", "online operation list empty, return");
            MethodRecorder.o(13214);
            return;
        }
        // The contents are replaced rather than the field, so readers already iterating the
        // CopyOnWriteArrayList keep their own snapshot.
        this.operations.clear();
        this.operations.addAll(operations);
        // Only calls with isChanged false, such as the stored list loaded at construction, start
        // this task.
        if (!isChanged) {
            MethodRecorder.i(13279);
            TaskExecutor.runAsync(new PickerSearchTaskRunnable(3));
            MethodRecorder.o(13279);
        }
        Logger2.debug("Operation-Manager2", "online size: " + this.operations.size());
        logOnlineOperations();
        MethodRecorder.o(13214);
    }

    /**
     * Stores the shortcut UI style: the uiType from the "top_shortcuts" operation's extendData, or
     * 2 when there is no such operation or it has no extendData. findOperation also matches a
     * stack whose card has that card type.
     */
    public final void updateShortcutsUiStyle() {
        MethodRecorder.i(13238);
        Operation findOperation = findOperation("top_shortcuts");
        com.bumptech.glide.PrefHelpers.putInt("shortcuts_ui_style", (findOperation == null || findOperation.getExtendData() == null) ? 2 : findOperation.getExtendData().getUiType());
        MethodRecorder.o(13238);
    }
}
