/*
 * Holds the server-configured operation entries and keeps the widgets on this page in line with
 * them. onEnter requests the configuration at most once every 24 hours, or sooner when a refresh
 * flag is set, and sends a signed parameter map with an OperationResponseCallback. handleResponse
 * takes a response, drops unsupported entries, writes the list, version, md5 and group to
 * preferences, decides whether a relayout is needed, fills onlineOperations through
 * prepareOperationList, and queues MAML and image preloads. onLeave resumes an unfinished MAML
 * preload and then calls mixDataAndRelayout, which removes operational widgets that no online
 * entry backs and posts a task that adds the missing ones. Package install and remove events reach
 * onAppChanged, which adds or removes widgets tied to that package; the shared state is
 * onlineOperations, recommendOperation and a set of preference keys.
 */
package com.mi.globalminusscreen.service.operation;

import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.bumptech.glide.PrefHelpers;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mi.selletec.ui.config.remote.ConfigStore;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.UtilCompat;
import com.mi.globalminusscreen.core.view.AssistContentView;
import com.mi.globalminusscreen.homepage.cell.view.ScrollCellLayout;
import com.mi.globalminusscreen.maml.Scope;
import com.mi.globalminusscreen.service.zentenex.ZenteNexViewModel$getDpaPackages$1;
import com.mi.globalminusscreen.service.operation.bean.Card;
import com.mi.globalminusscreen.service.operation.bean.CardInfo;
import com.mi.globalminusscreen.service.operation.bean.Operation;
import com.mi.globalminusscreen.service.operation.bean.OperationResponse;
import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo;
import com.mi.globalminusscreen.service.operation.rcmd.RcmdCardDataManager;
import com.mi.globalminusscreen.service.operation.rcmd.RcmdDataRequestTask;
import com.mi.globalminusscreen.service.sports.DorbeToWidgetProvider;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.utils.PackageInstallReceiver;
import app.util4.TaskExecutor;
import com.mi.globalminusscreen.utils.AsyncLoader;
import com.mi.globalminusscreen.utils.LogUtils;
import com.mi.globalminusscreen.utils.RegionUtils;
import com.mi.globalminusscreen.utiltools.util.CommonUtils;
import com.mi.globalminusscreen.utiltools.util.DeviceInfoHelper;
import com.mi.globalminusscreen.widget.WidgetManager;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import assistant.LocalBroadcastHelper;
import assistant.PageLifecycleListener;
import app.widget.card.WidgetCard;
import celllayout.CellLayoutHost;
import countlimit.CountLimitChecker;
import countlimit.CountLimitListener;
import countlimit.CountLimitResult;
import limit.WidgetCountLimit;
import remote.OperationRepository;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as a page enter and leave listener, a package change listener and a count-limit listener;
 * each role maps to one override below.
 */
public final class OperationManager2 implements PageLifecycleListener, PackageInstallReceiver.OnPackageChangeListener, CountLimitListener {
    private static final String TAG = "Operation-Manager2";

    /**
     * Widgets whose provider class is listed here are handled as operational in mixDataAndRelayout
     * even when their addSource marks them as not removable, so they can be removed when no online
     * entry backs them.
     */
    public static final List<String> excludedProviders = new ArrayList<String>() {
        {
            add(DorbeToWidgetProvider.class.getName());
        }
    };
    public final Context context;
    /**
     * Set to true when a mix starts, and a second call returns while it stays true; volatile so a
     * write on one thread is seen on others.
     */
    public volatile boolean isMixingData = false;
    public final WidgetManager widgetManager;
    public final CellLayoutHost layout;
    /**
     * Set just before a configuration request is enqueued; onEnter returns at once while it is
     * true.
     */
    public boolean isLoading;

    /**
     * Raw list of Operation, cast at each loop. prepareOperationList replaces its contents
     * wholesale, and the copy-on-write list gives each loop its own snapshot, so loops here never
     * see a change made during iteration.
     */
    public final CopyOnWriteArrayList onlineOperations = new CopyOnWriteArrayList<>();
    /**
     * The recommend-type entry picked by prepareOperationList. It is kept out of onlineOperations,
     * but handleResponse still adds the download URLs of its cards to the MAML preload batch.
     */
    public Operation recommendOperation = null;
    public final OperationRepository operationApi;
    /**
     * Set to the batch size when preloadMamls starts a batch; retryPreload does nothing while it
     * is not zero.
     */
    public final AtomicInteger pendingPreloadCount = new AtomicInteger();

    public OperationManager2(@NonNull Context context, @NonNull WidgetManager widgetManager, @NonNull ScrollCellLayout layout) {
        this.context = context;
        this.widgetManager = widgetManager;
        this.layout = layout;

        operationApi = new OperationRepository();
        // Starts an AsyncLoader with FromLanguageClickListener at construction and passes it a
        // FromLanguageObserver that holds this manager.
        new AsyncLoader<>(new FromLanguageClickListener()).load(new FromLanguageObserver(this), null);

        // One-time step on an install that is not new. The flag is written before CopyNewMamlsTask
        // is queued, so a later construction never queues the task again, even if the first run
        // fails.
        if (!CommonUtils.isNewInstall()
                && !PrefHelpers.getBoolean("operation_copy_new_mamls_for_upgrade", false)) {
            PrefHelpers.putBoolean("operation_copy_new_mamls_for_upgrade", true);

            TaskExecutor.execute(new CopyNewMamlsTask());
        }

        // Registers this manager with the shared receiver; onAppChanged is the callback it gets.
        PackageInstallReceiver.getInstance().addListener(this);
    }

    /**
     * Static entry point for a parsed configuration response; every write goes through the given
     * manager or through preferences. The response's own list is modified in place, so it must be
     * mutable.
     */
    public static void handleResponse(@NonNull OperationManager2 manager, OperationResponse response) {
        final List<Operation> list = response.getList();
        final int version = response.getMeta().getVersion();
        final String group = response.getMeta().getGroup();
        final String newMd5 = response.getMeta().getHmMd5();

        Log.i(TAG, "onResponse... "
                + ", list " + (list == null ? " null" : list.size())
                + ", version " + version
                + ", group " + group
                + ", hmMd5 " + newMd5
                + ", region " + response.getRegion()
        );

        //去除不支持的运营项
        if (list != null && !list.isEmpty()) {
            // An entry is kept only if its module code has a provider in Action.PROVIDER_MAP or
            // its module type is 90, 80, 2 or 70, and null entries are dropped. Rejected entries
            // are gathered first and removed after the loop, because removing inside a for-each
            // over the same list would throw ConcurrentModificationException.
            final List<Operation> removeList = new ArrayList<>();
            boolean accepted;
            for (Operation operation : list) {
                accepted = operation != null
                        && (Action.PROVIDER_MAP.containsKey(operation.getModuleCode())
                        || operation.getModuleType() == 90
                        || operation.getModuleType() == 80
                        || operation.getModuleType() == 2
                        || operation.getModuleType() == 70);
                if (!accepted) {
                    LogUtils.i(TAG, "remove operation type : " + (operation == null ? "null" : operation.getModuleCode()));
                    removeList.add(operation);
                }
            }
            list.removeAll(removeList);
        }

        // Stays "" when nothing is left after filtering, so the stored configuration list is
        // cleared in that case.
        String configList = "";
        if (list != null && !list.isEmpty()) {
            configList = GsonUtil.toJson(list);

            for (Operation operation : list) {
                // For config-widget entries the id of the first CardInfo is stored under a key per
                // module. For example, module code x with first card id 12 writes "12" under
                // operation_module_config_id_x.
                if (operation != null && operation.isConfigWidgetsType()) {
                    if (operation.getCardInfos() != null
                            && !operation.getCardInfos().isEmpty()
                            && operation.getCardInfos().get(0) != null) {
                        PrefHelpers.putString("operation_module_config_id_" + operation.getModuleCode(),
                                String.valueOf(operation.getCardInfos().get(0).getId()));

                        if (LogUtils.debugEnabled) {
                            LogUtils.i("Operation-Helper", "save module [" + operation.getModuleCode()
                                    + "] config id: " + operation.getCardInfos().get(0).getId());
                        }
                    }
                }
            }
        }

        // The filtered list is stored as JSON on every response, including the empty string when
        // nothing is left.
        PrefHelpers.putString("operation_config_list13.43.1", configList);
        if (LogUtils.debugEnabled) {
            LogUtils.i(TAG, "saveOperationConfigList: \n" + configList);
        }

        boolean isVersionChanged = false;
        boolean isConfigListChanged = false;
        boolean needRelayout = false;

        // Relayout is needed when either the version or the md5 differs from the stored value. The
        // version defaults to -1, so on the first response any other version counts as changed;
        // stored 5 and received 6 also counts, and so does a stored md5 of null against a new
        // non-null md5.
        int oldVersion = PrefHelpers.getInt("operation_config_version", -1);
        if (oldVersion != version) {
            PrefHelpers.putInt("operation_config_version", version);
            isVersionChanged = true;
            Log.i(TAG, "config version changes (" + oldVersion + "->" + version + "), needs update UI!");
        }

        String oldMd5 = PrefHelpers.getString("operation_config_md5");
        if (!TextUtils.equals(oldMd5, newMd5)) {
            PrefHelpers.putString("operation_config_md5", newMd5);
            isConfigListChanged = true;
            Log.i(TAG, "config newMd5 changes (" + oldMd5 + "->" + newMd5 + "), needs update UI!");
        }

        if (isVersionChanged || isConfigListChanged) {
            needRelayout = true;
        }

        // Written on every response, true only when the version or the md5 changed this time.
        PrefHelpers.putBoolean("operation_need_relayout", needRelayout);

        PrefHelpers.putString("operation_config_group", group);

        // A changed configuration resets preload state: the preload is marked ended, the saved
        // infos are cleared and the retry budget goes back to 3, so the new batch starts with full
        // retries.
        if (needRelayout) {
            resetPreloadState();
        }

        // With no entries left, every widget that isRemovable calls operational is removed and the
        // recommend card switch is turned off. The excludedProviders list is not consulted in this
        // path.
        if (list == null || list.isEmpty()) {
            //没有配置项，表示全部不需要了
            List<WidgetCard> allWidgets = manager.widgetManager.getAllWidgets();
            List<ItemInfo> removeList = new ArrayList<>();
            for (WidgetCard v : allWidgets) {
                ItemInfo itemInfo = v.getItemInfo();
                if (isRemovable(itemInfo)) removeList.add(itemInfo);
            }
            manager.widgetManager.removeWidgets(removeList);

            Log.i(TAG, "no operation, remove all exist operational widgets..." + removeList.size());

            //无配置项了，隐藏掉推荐卡片
            PrefHelpers.putBoolean("operation_rcmd_card_switch_on", false);
        } else {
            // 准备操作列表
            manager.prepareOperationList(1, list, needRelayout);

            // 检查预加载
            if (!manager.onlineOperations.isEmpty()) {
                // Builds the MAML preload batch from MAML-type entries that can still be added,
                // using only the first card of each. urlSet is shared with the recommend loop
                // below, so two entries that point at the same download URL give a single
                // PreloadMamlInfo.
                Set<String> urlSet = new HashSet<>();
                List<PreloadMamlInfo> preloadList = new ArrayList<>();
                for (Operation operation : (CopyOnWriteArrayList<Operation>) manager.onlineOperations) {
                    if (operation.isBasisMamlModuleType() && operation.canBeAdded()) {
                        List<CardInfo> cardInfos = operation.getCardInfos();
                        if (cardInfos != null && !cardInfos.isEmpty()
                                && cardInfos.get(0).getCard() != null) {
                            Card card = cardInfos.get(0).getCard();
                            String downUrl = card.getDownUrl();
                            if (!TextUtils.isEmpty(downUrl)) {
                                //同一个下载地址只取一个
                                if (!urlSet.contains(downUrl)) {
                                    urlSet.add(downUrl);

                                    preloadList.add(new PreloadMamlInfo(
                                            card.getProductId(),
                                            card.getTitle(),
                                            Scope.fromStyle(card.getStyle()),
                                            card.getDownUrl()
                                    ));
                                }
                            }
                        }
                    }
                }

                //加入推荐卡片的快应用
                if (manager.recommendOperation != null && manager.recommendOperation.isRecommendWidgetsType()) {
                    // Unlike the online entries, every card of the recommend entry that has a
                    // download URL is considered, not only the first.
                    List<CardInfo> cardInfos = manager.recommendOperation.getCardInfos();
                    if (cardInfos != null && !cardInfos.isEmpty()) {
                        for (CardInfo card : cardInfos) {
                            if (card.getCard() != null) {
                                Card c = card.getCard();
                                String downUrl = c.getDownUrl();
                                if (!TextUtils.isEmpty(downUrl)) {
                                    //同一个下载地址只取一个
                                    if (!urlSet.contains(downUrl)) {
                                        urlSet.add(downUrl);

                                        preloadList.add(new PreloadMamlInfo(
                                                c.getProductId(),
                                                c.getTitle(),
                                                Scope.fromStyle(c.getStyle()),
                                                c.getDownUrl()
                                        ));
                                    }
                                }
                            }
                        }
                    }
                }

                LogUtils.i(TAG, "need check maml urls size: " + preloadList.size());

                // The preload-end flag is set to false only for a non-empty batch; while it stays
                // false, mixDataAndRelayout returns without doing anything.
                if (!preloadList.isEmpty()) {
                    PrefHelpers.putBoolean("operation_preload_maml_end", false);
                    manager.preloadMamls(preloadList);
                }
            }

            // 预加载图片
            if (!manager.onlineOperations.isEmpty()) {
                // Image URLs from all online entries are merged into one set, so each URL is
                // handed to PreloadImageConsumer once, even when several entries share it.
                Set<String> urlSet = new HashSet<>();
                for (Operation operation : (CopyOnWriteArrayList<Operation>) manager.onlineOperations) {
                    Set<String> imgUrlSet = operation.getConfigWidgetTypeImages();
                    if (imgUrlSet != null && !imgUrlSet.isEmpty()) {
                        urlSet.addAll(imgUrlSet);
                    }
                }
                LogUtils.i(TAG, "need preload img size: " + urlSet.size());
                urlSet.forEach(new PreloadImageConsumer());
            }

            //设置下zeroPage-shortcuts样式
            manager.updateShortcutsUiStyle();
        }
    }

    /**
     * Restores the idle preload state; preloadMamls later reads and decrements the retry budget of
     * 3 set here.
     */
    public static void resetPreloadState() {
        PrefHelpers.putBoolean("operation_preload_maml_end", true);
        PrefHelpers.putString("operation_preload_maml_infos", "");
        PrefHelpers.putInt("operation_preload_maml_can_retry_times", 3);
    }

    /**
     * Items whose addSource is neither 998 nor 0 count as operational. mixDataAndRelayout keeps
     * the rest as user widgets unless their provider is in excludedProviders.
     */
    public static boolean isRemovable(@NonNull ItemInfo itemInfo) {
        return itemInfo.addSource != 998
                && itemInfo.addSource != 0;
    }

    @Override
    public void onEnter() {
        // Registered before the early returns, so the count-limit listener is added on every
        // enter, even when no request follows.
        CountLimitChecker.sInstance.addListener(this);

        // No request is sent while the privacy flow is pending or the region is restricted.
        if (PrivacyConsent.needsPrivacyFlow() || RegionUtils.isRegionRestricted()) {
            return;
        }

        if (isLoading) {
            LogUtils.i(TAG, "isLoading..return");
            return;
        }

        boolean needRequestService = false;
        //检查服务器配置更新
        if (PrefHelpers.getBoolean("operation_is_need_refresh_config", false)) {
            PrefHelpers.putBoolean("operation_is_need_refresh_config", false);
            needRequestService = true;
        } else {
            long timestamp = System.currentTimeMillis();
            if ((timestamp - PrefHelpers.getLong("timestamp_operation_data_request_time"))
                    > 86400000L) {
                needRequestService = true;
            }
        }

        if (!needRequestService) {
            LogUtils.i(TAG, "time not arrive, cannot request..return");
            return;
        }

        // Set before the asynchronous call, so onEnter calls made before the response arrives
        // return early.
        isLoading = true;

        LogUtils.i(TAG, "request...");
        // The stored data version is read per region and given only to the callback; it is not one
        // of the request parameters.
        String version = PrefHelpers.getString("Operation_data_version_" + RegionUtils.getRegion(), "");
        Context appContext = PAApplication.getInstance();
        OperationResponseCallback callback = new OperationResponseCallback(this, version);

        HashMap<String, String> params = new HashMap<>();
        long currentTimeMillis = System.currentTimeMillis();
        params.put("timestamp", String.valueOf(currentTimeMillis));
        params.put("version_code", String.valueOf(20250307));
        params.put("server_code", "100");
        params.put("pkg", appContext.getPackageName());
        // client_info is built with the same millisecond value that goes into the timestamp
        // parameter.
        if (!PrivacyConsent.needsPrivacyFlow()) {
            params.put("client_info",
                    DeviceInfoHelper.getInstance(appContext).getClientInfo(String.valueOf(currentTimeMillis)));
        }
        // The DPA package list is parsed with the type from ZenteNexViewModel$getDpaPackages$1 and
        // joined with commas, so ["a","b"] becomes "a,b". A missing or empty config string makes
        // Gson return null, and installPkgs is then left out.
        String dpaPackageConfig = PrefHelpers.getString("ecommerce_dpa_package_config");
        List dpaPackages = (List) new Gson().fromJson(dpaPackageConfig,
                new ZenteNexViewModel$getDpaPackages$1().getType());
        if (dpaPackages != null) {
            params.put("installPkgs", TextUtils.join(",", dpaPackages));
        }
        params.put("r", RegionUtils.getRegion());
        params.put("l", Locale.getDefault().getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        params.put("version_name", "13.43.1");
        params.put("t", UtilCompat.getSystemVersion());
        params.put("n", app.utils.CommonUtils.getNetworkType(appContext));
        params.put("d", Build.DEVICE);

        //按参数名排序后拼接签名
        TreeSet<String> keys = new TreeSet<>(params.keySet());
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            builder.append(key);
            builder.append("=");
            builder.append(params.get(key));
            builder.append("&");
        }
        params.put("sign",
                androidx.activity.p_2.a(builder.append("key").append("=")
                        .append("YOUR_SIGN_KEY").toString()));
        // Asynchronous call; the result goes to the callback created above, which holds this
        // manager and the stored version.
        operationApi.api.getOperationConfig(params).enqueue(callback);
    }

    @Override
    public void onLeave() {
        // While the assist view is being dragged, nothing is retried and no relayout runs.
        AssistContentView assistView = LocalBroadcastHelper.getInstance().getAssistContentView();
        boolean dragging = assistView != null && assistView.isDragging();
        LogUtils.i(TAG, "onLeave..." + dragging);
        if (!dragging) {
            //检查maml未下载完成状态，尝试继续下载
            if (!PrefHelpers.getBoolean("operation_preload_maml_end", true)
                    && PrefHelpers.getInt("operation_preload_maml_can_retry_times", 3) > 0) {
                String preloadMamlInfos = PrefHelpers.getString("operation_preload_maml_infos");
                Log.i(TAG, "preload maml not end, and can retry preload. [" + preloadMamlInfos + "]");

                if (!TextUtils.isEmpty(preloadMamlInfos)) {
                    try {
                        List<PreloadMamlInfo> list =
                                GsonUtil.jsonToList(PreloadMamlInfo.class, preloadMamlInfos);
                        Log.i(TAG, "checkNeedRetryPreloadMamlsIfNeed: " + list.size());
                        retryPreload(list);
                    } catch (Exception e) {
                        OperationManager2.resetPreloadState();
                        AnalyticsTracker.logException("retry preload failed: " + preloadMamlInfos, e);
                    }
                } else {
                    Log.e(TAG, "error preload maml infos, waiting for next config.");
                }
            }
            // Runs whether or not a retry started; mixDataAndRelayout itself returns while the
            // preload is still marked unfinished.
            mixDataAndRelayout(false);
        }
    }

    /**
     * Skips the call while a batch is pending. An empty list means nothing is left to load, so the
     * state goes back to idle instead of starting a batch.
     */
    public void retryPreload(@NonNull List<PreloadMamlInfo> list) {
        if (pendingPreloadCount.get() != 0) return;

        if (!list.isEmpty()) {
            Log.i(TAG, "need retry preload mamls");
            preloadMamls(list);
        } else {
            Log.i(TAG, "all mamls preload success");
            resetPreloadState();
        }
    }

    /**
     * Debug-only dump of every widget on the page: the provider class for app widgets, the title
     * for the rest, and the span.
     */
    public void logWidgets(String tag) {
        if (!LogUtils.debugEnabled) {
            return;
        }

        LogUtils.i(TAG, tag);

        String classname;
        List<WidgetCard> allWidgets = widgetManager.getAllWidgets();
        for (int i = 0; i < allWidgets.size(); i++) {
            ItemInfo itemInfo = allWidgets.get(i).getItemInfo();
            classname = itemInfo instanceof AppWidgetItemInfo
                    ? ((AppWidgetItemInfo) itemInfo).provider.getClassName() : itemInfo.title;
            LogUtils.i(TAG, "i = " + i + ", " + classname + ", " + itemInfo.spanX + "x" + itemInfo.spanY);
        }
        LogUtils.i(TAG, "------------------------");
    }

    /**
     * Debug-only dump of onlineOperations in list order.
     */
    public void logOnlineOperations() {
        if (!LogUtils.debugEnabled) {
            return;
        }

        LogUtils.i(TAG, "online operation list ------------------------->");
        Operation operation;
        for (int i = 0; i < onlineOperations.size(); i++) {
            operation = (Operation) onlineOperations.get(i);
            LogUtils.i(TAG, "position " + operation.getPosition() + ", " + operation.getModuleCode() + ", " + operation.getModuleName());
        }
        LogUtils.i(TAG, "<------------------------- online operation list");
    }

    @Nullable
    public Operation findOperation(@NonNull ItemInfo test) {
        for (Operation operation : (CopyOnWriteArrayList<Operation>) onlineOperations) {
            String moduleCode = operation.getModuleCode();
            if (operation.isConfigWidgetsType()) {
                if (test instanceof AppWidgetItemInfo) {
                    String operationClz = Action.getProvider(moduleCode);
                    if (TextUtils.equals(operationClz, ((AppWidgetItemInfo) test).provider.getClassName())) {
                        LogUtils.i(TAG, "     [config type]" + operationClz + " in online list");
                        return operation;
                    }
                }
            } else if (operation.isBasisWidgetModuleType()) {
                if (test instanceof AppWidgetItemInfo) {
                    if (operation.getCardInfos() != null && !operation.getCardInfos().isEmpty()
                            && operation.getCardInfos().get(0) != null
                            && operation.getCardInfos().get(0).getCard() != null) {
                        String implUniqueCode = operation.getCardInfos().get(0).getCard().getWdId();
                        if (TextUtils.equals(test.implUniqueCode, implUniqueCode)) {
                            if (LogUtils.debugEnabled) {
                                LogUtils.i(TAG, "     [basis widget type]"
                                        + operation.getCardInfos().get(0).getCard().getProviderName()
                                        + " in online list");
                            }
                            return operation;
                        }
                    }
                }
            } else if (operation.isBasisMamlModuleType()) {
                if (test instanceof MaMlItemInfo) {
                    if (operation.getCardInfos() != null && !operation.getCardInfos().isEmpty()
                            && operation.getCardInfos().get(0) != null
                            && operation.getCardInfos().get(0).getCard() != null) {
                        String implUniqueCode = operation.getCardInfos().get(0).getCard().getMlId();
                        if (TextUtils.equals(test.implUniqueCode, implUniqueCode)) {
                            if (LogUtils.debugEnabled) {
                                LogUtils.i(TAG, "     [basis maml type]"
                                        + test.title + " " + test.implUniqueCode + " in online list");
                            }
                            return operation;
                        }
                    }
                }
            } else if (operation.getModuleType() == 70) {
                return null;
            } else {
                String message = "Found: unSupported operation: " + operation.getModuleType() + " - " + operation.getModuleCode();
                Log.w(TAG, message, new Throwable());
            }
        }
        return null;
    }

    /**
     * Returns the first entry whose module code equals the argument, or null when there is none.
     */
    public Operation findOperationByModuleCode(String moduleCode) {
        for (Operation operation : (CopyOnWriteArrayList<Operation>) onlineOperations) {
            if (TextUtils.equals(operation.getModuleCode(), moduleCode)) {
                return operation;
            }
        }
        return null;
    }

    @Override
    public void onAppChanged(String action, String pkgName, Bundle extras, boolean xSpace) {
        if (ConfigStore.sDefault.getBoolean("operation_need_relayout")) {
            // 服务器配置有更新, onLeave会触发全部刷新，这里不需要处理
            LogUtils.i(TAG, "onAppChanged: will be relayout when leaves, do nothing");
            return;
        }

        LogUtils.i(TAG, "onAppChanged: " + pkgName);

        final List<Operation> toBeAddList = new ArrayList<>();
        for (Operation operation : (CopyOnWriteArrayList<Operation>) onlineOperations) {
            if (operation.getCardInfos() == null || operation.getCardInfos().isEmpty()
                    || operation.getCardInfos().get(0) == null) {
                continue;
            }

            // Package matching is a substring test on the first card's pkgs string, so an empty or
            // null string never matches.
            String relatedPkgs = operation.getCardInfos().get(0).getPkgs();
            if (operation.isConfigWidgetsType()) {
                //推荐配置快应用、widget
                if (!(TextUtils.isEmpty(relatedPkgs) || !relatedPkgs.contains(pkgName))) {
                    String targetOperationProvider = Action.getProvider(operation.getModuleCode());
                    if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)
                            && !isWidgetInstalled(targetOperationProvider)) {
                        toBeAddList.add(operation);
                        Log.i(TAG, "found config widget related pkg [" + pkgName + "] needs installed, " + action + ", " + operation.getModuleName());
                    } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)
                            && isWidgetInstalled(targetOperationProvider)) {
                        Log.i(TAG, "found config widget related pkg [" + pkgName + "] needs removed, " + action + ", " + operation.getModuleName());

                        // Config-widget removal goes through editDelegate.removeByProvider, while
                        // the other branches remove only items that isRemovable accepts.
                        widgetManager.editDelegate.removeByProvider(targetOperationProvider);

                        Log.i(TAG, targetOperationProvider + " removed.");
                    }
                }
            } else if (operation.isBasisWidgetModuleType()) {
                Card card = operation.getCardInfos().get(0).getCard();
                if (card == null) continue;

                String providerName = card.getProviderName();
                // A basic widget is added when its own app package was installed, or when a
                // related package was installed. It is removed only through the related-package
                // path.
                if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)
                        && TextUtils.equals(card.getAppPkgName(), pkgName)) {
                    if (!isWidgetInstalled(providerName)) {
                        toBeAddList.add(operation);
                        Log.i(TAG, "found basis widget pkg [" + pkgName + "] needs installed, " + operation.getModuleName());
                    }
                } else if (!(TextUtils.isEmpty(relatedPkgs) || !relatedPkgs.contains(pkgName))) {
                    if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)
                            && !isWidgetInstalled(providerName)) {
                        toBeAddList.add(operation);
                        Log.i(TAG, "found basis widget related pkg [" + pkgName + "] needs installed, " + action + ", " + operation.getModuleName());
                    } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)
                            && isWidgetInstalled(providerName)) {
                        Log.i(TAG, "found basis widget related pkg [" + pkgName + "] needs removed, " + action + ", " + operation.getModuleName());

                        List<WidgetCard> allWidgets = widgetManager.getAllWidgets();
                        List<ItemInfo> removeList = new ArrayList<>();
                        for (WidgetCard widget : allWidgets) {
                            ItemInfo itemInfo = widget.getItemInfo();
                            if (itemInfo instanceof AppWidgetItemInfo) {
                                if (OperationManager2.isRemovable(itemInfo)) {
                                    if (TextUtils.equals(providerName, ((AppWidgetItemInfo) itemInfo).provider.getClassName())) {
                                        removeList.add(itemInfo);
                                    }
                                }
                            }
                        }
                        widgetManager.removeWidgets(removeList);

                        Log.i(TAG, "removeAllOperationWidgetsByProviderName..." + removeList.size());
                        Log.i(TAG, providerName + " removed.");
                    }
                }
            } else if (operation.isBasisMamlModuleType()) {
                Card card = operation.getCardInfos().get(0).getCard();
                if (card == null) continue;

                // MAML entries are only removed here; an install of a related package is just
                // logged in debug builds and nothing is added.
                if (!(TextUtils.isEmpty(relatedPkgs) || !relatedPkgs.contains(pkgName))) {
                    if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)
                            && isMamlInstalled(card.getMlId())) {
                        Log.i(TAG, "found basis maml related pkg [" + pkgName + "] needs removed, " + action + ", " + operation.getModuleName());

                        String mlId = card.getMlId();
                        List<WidgetCard> allWidgets = widgetManager.getAllWidgets();
                        List<ItemInfo> removeList = new ArrayList<>();
                        for (WidgetCard widget : allWidgets) {
                            ItemInfo itemInfo = widget.getItemInfo();
                            if (itemInfo instanceof MaMlItemInfo) {
                                if (OperationManager2.isRemovable(itemInfo)) {
                                    if (TextUtils.equals(mlId, itemInfo.implUniqueCode)) {
                                        removeList.add(itemInfo);
                                    }
                                }
                            }
                        }
                        widgetManager.removeWidgets(removeList);

                        Log.i(TAG, "removeAllOperationMamlsByImplUniqueCode..." + removeList.size());
                        Log.i(TAG, operation.getModuleName() + " removed.");
                    } else if (LogUtils.debugEnabled
                            && TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)
                            && !isMamlInstalled(card.getMlId())) {
                        Log.i(TAG, operation.getModuleName() + " should be added, but will be skipped!");
                    }
                }
            }
        }

        //根据显示顺序，重新添加
        if (toBeAddList.isEmpty()) {
            Log.i(TAG, "not found related pkg [" + pkgName + "] widget to be added, ignore.." + action);
            return;
        }

        //按照当前桌面显示顺序，检测
        List<WidgetCard> widgets = widgetManager.getAllWidgets();
        // Keys of the operational widgets in their current page order: the provider class for app
        // widgets and implUniqueCode for MAML items.
        List<String> misList = new ArrayList<>();
        for (WidgetCard widget : widgets) {
            ItemInfo itemInfo = widget.getItemInfo();
            if (OperationManager2.isRemovable(itemInfo)) {
                if (itemInfo instanceof AppWidgetItemInfo) {
                    misList.add(((AppWidgetItemInfo) itemInfo).provider.getClassName());
                } else if (itemInfo instanceof MaMlItemInfo) {
                    misList.add(itemInfo.implUniqueCode);
                }
            }
        }
        if (LogUtils.debugEnabled) {
            LogUtils.i(TAG, "current operations = " + misList);
        }

        //在线配置列表中的顺序
        List<String> currentList = new ArrayList<>();
        // The same kind of keys, taken from the online entries in list order, to compare against
        // the page order.
        for (Operation operation : (CopyOnWriteArrayList<Operation>) onlineOperations) {
            if (operation.isConfigWidgetsType()) {
                String targetOperationProvider = Action.getProvider(operation.getModuleCode());
                currentList.add(targetOperationProvider);
            } else if (operation.isBasisWidgetModuleType()) {
                if (operation.getCardInfos() != null && !operation.getCardInfos().isEmpty()
                        && operation.getCardInfos().get(0) != null
                        && operation.getCardInfos().get(0).getCard() != null) {
                    currentList.add(operation.getCardInfos().get(0).getCard().getProviderName());
                }
            } else if (operation.isBasisMamlModuleType()) {
                if (operation.getCardInfos() != null && !operation.getCardInfos().isEmpty()
                        && operation.getCardInfos().get(0) != null
                        && operation.getCardInfos().get(0).getCard() != null) {
                    currentList.add(operation.getCardInfos().get(0).getCard().getMlId());
                }
            }
        }
        if (LogUtils.debugEnabled) {
            LogUtils.i(TAG, "current online operations = " + currentList);
        }

        // The page order matches when each key's index in currentList is greater than the one
        // before it. With misList [A, B] and currentList [A, X, B] the indexes are 0 and 2, so it
        // matches; [B, A] gives 2 and then 0, so it does not. A key missing from currentList gives
        // -1, which never rises above an earlier index.
        boolean isMatchOrder = true;
        int row = -1;
        for (String provider : misList) {
            int p = currentList.indexOf(provider);
            if (p > row) {
                //在后面，匹配就继续
                row = p;
            } else {
                //不匹配，直接返回
                isMatchOrder = false;
                break;
            }
        }

        Log.i(TAG, "isMatchOrder:" + isMatchOrder + ", to be add list = " + toBeAddList.size());
        // AddOperationsTask is posted with a 2000 ms delay and receives the order result together
        // with the entries to add.
        TaskExecutor.postDelayed(new AddOperationsTask(this, isMatchOrder, toBeAddList), 2000L);
    }

    /**
     * Searches all MAML items on the page, not only the removable ones; an empty id returns false.
     */
    public boolean isMamlInstalled(String mlId) {
        if (TextUtils.isEmpty(mlId)) {
            Log.e(TAG, "isMamlInstalled: mlId is null!");
            return false;
        }

        List<WidgetCard> allWidgets = widgetManager.getAllWidgets();
        for (WidgetCard widget : allWidgets) {
            ItemInfo itemInfo = widget.getItemInfo();
            if (itemInfo instanceof MaMlItemInfo) {
                if (TextUtils.equals(mlId, itemInfo.implUniqueCode)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Searches all app widgets on the page by provider class, removable or not; an empty provider
     * returns false.
     */
    public boolean isWidgetInstalled(String provider) {
        if (TextUtils.isEmpty(provider)) {
            Log.e(TAG, "isWidgetInstalled: provider is null!");
            return false;
        }

        List<WidgetCard> allWidgets = widgetManager.getAllWidgets();
        for (WidgetCard widget : allWidgets) {
            ItemInfo itemInfo = widget.getItemInfo();
            if (itemInfo instanceof AppWidgetItemInfo) {
                if (TextUtils.equals(provider, ((AppWidgetItemInfo) itemInfo).provider.getClassName())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onCountLimitComplete(@Nullable CountLimitResult result) {
        LogUtils.i(TAG, "onCountLimitComplete...");
    }

    /**
     * Reconciles the page with onlineOperations in two passes. It first removes operational
     * widgets that no addable online entry backs, then builds items for online entries missing
     * from the page. The items to add, the user widgets and their original positions go to a
     * posted task that does the layout.
     */
    public void mixDataAndRelayout(boolean isForceRelayout) {
        long startTime = System.currentTimeMillis();

        // An unfinished MAML preload blocks the relayout, even a forced one.
        if (!PrefHelpers.getBoolean("operation_preload_maml_end", true)) {
            // 预加载MAML未完成，不执行刷新
            LogUtils.i(TAG, "maml preload not end! return");
            return;
        }

        boolean isConfigNeedRelayout = ConfigStore.sDefault.getBoolean("operation_need_relayout");

        // Proceeds when forced or when the stored relayout flag is set; the flag's value is also
        // handed to the posted task.
        final boolean isNeedRefresh = isForceRelayout || isConfigNeedRelayout;
        if (LogUtils.debugEnabled) {
            LogUtils.i(TAG, "mixDataAndRelayout.. isNeedRefresh = " + isNeedRefresh
                    + ", isForceRelayout: " + isForceRelayout
                    + ", isConfigNeedRelayout: " + isConfigNeedRelayout);
        }

        //什么都不需要处理
        if (!isNeedRefresh) return;

        //正在刷新
        if (isMixingData) {
            Log.i(TAG, "is mix data and relayout ing.");
            return;
        }
        // Set before any work starts; this method never clears it.
        isMixingData = true;

        //在线数据
        logOnlineOperations();

        //待删除的widget列表
        List<ItemInfo> removeList = new ArrayList<>();

        //用户手动添加的widget
        Map<ItemInfo, Integer> userWidgetMap = new HashMap<>();
        List<WidgetCard> allWidgets = widgetManager.getAllWidgets();
        List<WidgetCard> userWidgets = new ArrayList<>();

        for (int i = 0; i < allWidgets.size(); i++) {
            WidgetCard widgetCard = allWidgets.get(i);
            ItemInfo itemInfo = widgetCard.getItemInfo();

            if (LogUtils.debugEnabled) {
                String tag = "i = " + i;
                if (itemInfo instanceof AppWidgetItemInfo) {
                    AppWidgetItemInfo info = ((AppWidgetItemInfo) itemInfo);
                    LogUtils.i(TAG, tag + ", WIDGET: " + info.provider.getClassName()
                            + ", addSource = " + itemInfo.addSource
                            + ", addWay = " + itemInfo.addWay);
                } else if (itemInfo instanceof MaMlItemInfo) {
                    MaMlItemInfo info = ((MaMlItemInfo) itemInfo);
                    LogUtils.i(TAG, tag + ", MAML: " + info.title + " " + info.implUniqueCode
                            + ", addSource = " + itemInfo.addSource
                            + ", addWay = " + itemInfo.addWay);
                }
            }

            // A widget that isRemovable rejects counts as user-added unless its provider is listed
            // in excludedProviders. User widgets keep their index i in userWidgetMap, so the
            // posted task knows where they were.
            boolean maybeUserAdd = !isRemovable(itemInfo);
            if (maybeUserAdd && itemInfo instanceof AppWidgetItemInfo) {
                //排除列表中的provider按运营项处理
                if (excludedProviders.contains(((AppWidgetItemInfo) itemInfo).provider.getClassName())) {
                    maybeUserAdd = false;
                }
            }

            if (maybeUserAdd) {
                userWidgetMap.put(itemInfo, i);
                userWidgets.add(widgetCard);
            } else {
                //找到对应操作项
                Operation operation = findOperation(itemInfo);
                //不在配置列表里或已不可添加，需要删除
                if (operation == null || !operation.canBeAdded()) {
                    // An operational widget is removed when no online entry matches it, or when
                    // the matching entry can no longer be added.
                    removeList.add(itemInfo);
                }
            }
        }

        LogUtils.i(TAG, "[BEFORE] mixData: all size: " + allWidgets.size() + ", to be removed non-manual list size: " + removeList.size());

        if (LogUtils.debugEnabled && !removeList.isEmpty()) {
            LogUtils.i(TAG, "------------to be removed list------------");
            for (ItemInfo itemInfo : removeList) {
                if (itemInfo instanceof AppWidgetItemInfo) {
                    AppWidgetItemInfo info = ((AppWidgetItemInfo) itemInfo);
                    LogUtils.i(TAG, "WIDGET: " + info.provider.getClassName()
                            + ", addSource = " + itemInfo.addSource
                            + ", addWay = " + itemInfo.addWay);
                } else if (itemInfo instanceof MaMlItemInfo) {
                    MaMlItemInfo info = ((MaMlItemInfo) itemInfo);
                    LogUtils.i(TAG, "MAML: " + info.title + " " + info.implUniqueCode
                            + ", addSource = " + itemInfo.addSource
                            + ", addWay = " + itemInfo.addWay);
                }
            }
            LogUtils.i(TAG, "------------------------");
        }
        // Removal happens before the page is read again, so the lookup below only sees the widgets
        // that remain.
        widgetManager.removeWidgets(removeList);

        // Re-read so the lookup below does not match against widgets that were just removed.
        allWidgets = widgetManager.getAllWidgets();
        LogUtils.i(TAG, "after removed list, all size changed to be " + allWidgets.size());

        //不在桌面上的运营项，待添加
        List<ItemInfo> toBeAddList = new ArrayList<>();
        // An entry counts as present when any remaining widget matches it. App widgets match on
        // Action.getProvider of the module code, falling back to the card's provider name when
        // there is no mapping; MAML items match on the card's mlId.
        for (int i = 0; i < onlineOperations.size(); i++) {
            Operation operation = (Operation) onlineOperations.get(i);

            boolean exist = false;
            if (operation != null
                    && !TextUtils.isEmpty(operation.getModuleCode())
                    && operation.getCardInfos() != null
                    && !operation.getCardInfos().isEmpty()
                    && operation.getCardInfos().get(0) != null
                    && operation.getCardInfos().get(0).getCard() != null) {
                Card card = operation.getCardInfos().get(0).getCard();
                for (WidgetCard v : allWidgets) {
                    ItemInfo itemInfo = v.getItemInfo();
                    boolean need = false;
                    if (itemInfo instanceof AppWidgetItemInfo) {
                        String provider = ((AppWidgetItemInfo) itemInfo).provider.getClassName();
                        String targetOperationProvider = Action.getProvider(operation.getModuleCode());
                        if (TextUtils.isEmpty(targetOperationProvider)) {
                            targetOperationProvider = card.getProviderName();
                        }
                        need = TextUtils.equals(provider, targetOperationProvider);
                    } else if (itemInfo instanceof MaMlItemInfo) {
                        need = TextUtils.equals(itemInfo.implUniqueCode, card.getMlId());
                    }
                    if (need) {
                        exist = true;
                        break;
                    }
                }
            }

            if (!exist) {
                // A missing entry is added only if it can still be added, createItemInfo returns
                // an item, and WidgetCount Limit allows one more of it.
                if (operation.canBeAdded()) {
                    ItemInfo itemInfo = ExchangeClickListener.createItemInfo(operation);
                    if (itemInfo != null) {
                        if (WidgetCountLimit.checkCanAdd(context, itemInfo, 1, false, false)) {
                            toBeAddList.add(itemInfo);
                        } else {
                            Log.w(TAG, operation.getModuleName() + " reached count limit, won't add!");
                        }
                    } else {
                        Log.e(TAG, operation.getModuleName() + " itemInfo is null, won't add!");
                    }
                } else {
                    LogUtils.i(TAG, operation.getModuleName() + " can't be added, for related app or deleted before.");
                }
            }
        }
        LogUtils.i(TAG, "to be added operation list size: " + toBeAddList.size() + ", user size: " + userWidgetMap.size());

        final List<ItemInfo> toBeAddListSend = toBeAddList;
        final List<WidgetCard> userWidgetsSend = userWidgets;
        final Map<ItemInfo, Integer> userWidgetMapSend = userWidgetMap;
        // StringBuilderAppender is posted with the lists built here, the start time and the config
        // flag; the layout work happens in that task.
        TaskExecutor.post(new StringBuilderAppender(this, toBeAddListSend, userWidgetsSend, userWidgetMapSend, startTime, isConfigNeedRelayout));
    }

    /**
     * 预加载MAML
     *
     * @param list 待预加载的MAML列表
     */
    public void preloadMamls(@NonNull List<PreloadMamlInfo> list) {
        // The budget drops once per call, not once per item: 3 becomes 2 on the first call, and a
        // call made with 0 left only marks the preload ended and logs maml_preload_failed with the
        // remaining count, when the privacy flow is not pending.
        int canRetryTimes =
                PrefHelpers.getInt("operation_preload_maml_can_retry_times", 3);
        final int size = list.size();
        LogUtils.i(TAG, "preloadMamls: size = " + size + ", canRetryTimes = " + canRetryTimes);

        if (canRetryTimes <= 0) {
            LogUtils.i(TAG, "cannot preload, times reached...left " + size);

            PrefHelpers.putBoolean("operation_preload_maml_end", true);
            if (!PrivacyConsent.needsPrivacyFlow()) {
                Bundle bundle = new Bundle();
                bundle.putInt("count", size);
                AnalyticsTracker.getInstance().logEventInternal(bundle, "maml_preload_failed", false);
            }
            return;
        }

        PrefHelpers.putInt("operation_preload_maml_can_retry_times", canRetryTimes - 1);

        // The full batch is saved before loading starts; onLeave reads it back to retry while the
        // preload is still marked unfinished.
        final String preloadMamlInfosBeforeLoad = GsonUtil.toJson(list);
        PrefHelpers.putString("operation_preload_maml_infos", preloadMamlInfosBeforeLoad);
        // Holds the batch size so that retryPreload does not start a second batch while this one
        // is pending.
        pendingPreloadCount.set(size);

        final List<PreloadMamlInfo> failedList = new ArrayList<>();
        // Each item goes to PreloadMamlConsumer, and all items share the same failedList.
        list.forEach(new PreloadMamlConsumer(this, failedList));
    }

    /**
     * @param type                  reason code, 1 for a server response
     * @param operationList         operation list
     * @param isNeedRelayoutChanged "operation_need_relayout" is changed or not
     */
    public void prepareOperationList(int type, @NonNull List<Operation> operationList, boolean isNeedRelayoutChanged) {
        LogUtils.i(TAG, "prepareOperationList: " + operationList.size() + " reason " + type + " isChanged " + isNeedRelayoutChanged);

        //排序
        operationList.sort(Comparator.comparingInt(Operation::getPosition));

        //移除离线列表
        List<Operation> offlineList = new ArrayList<>();
        Operation userOperation = null;
        recommendOperation = null;
        // The offline check runs first, so an offline entry is never picked as the user or
        // recommend entry. When several user-type or recommend-type entries exist, the last one
        // seen is the one that is kept.
        for (Operation operation : operationList) {
            if (operation.isOfflineStatus()) {
                offlineList.add(operation);
            } else if (operation.isUserWidgetsType()) {
                //移除用户卡片类型的配置
                userOperation = operation;
                continue;
            } else if (operation.isRecommendWidgetsType()) {
                recommendOperation = operation;
            }
        }
        if (userOperation != null) {
            operationList.remove(userOperation);
        }
        if (!offlineList.isEmpty()) {
            operationList.removeAll(offlineList);
            Log.i(TAG, "offline list size: " + offlineList.size());
            if (LogUtils.debugEnabled) {
                for (Operation operation : offlineList) {
                    LogUtils.i(TAG, "offline: " + operation.getModuleCode() + " - " + operation.getModuleName());
                }
                LogUtils.i(TAG, "------------------------");
            }
        }
        // The recommend entry leaves the online list, the card switch turns on, and its data
        // request is posted with the same reason code.
        if (recommendOperation != null) {
            operationList.remove(recommendOperation);
            PrefHelpers.putBoolean("operation_rcmd_card_switch_on", true);
            //数据预请求
            RcmdCardDataManager rcmdCardDataManager = RcmdCardDataManager.Holder.INSTANCE;
            TaskExecutor.post(new RcmdDataRequestTask(rcmdCardDataManager, recommendOperation, type));
            Log.i(TAG, "rcmd card [ON], infos : "
                    + (recommendOperation.getCardInfos() == null
                    ? "empty" : recommendOperation.getCardInfos().size()));
        } else {
            PrefHelpers.putBoolean("operation_rcmd_card_switch_on", false);
            Log.i(TAG, "rcmd card [OFF]");
        }

        //在线列表为空时不更新
        if (operationList.isEmpty()) {
            Log.i(TAG, "online operation list empty, return");
            return;
        }

        // Cleared and refilled rather than reassigned, because the field is final.
        onlineOperations.clear();
        onlineOperations.addAll(operationList);

        // LanguageAdapter runs on the serial executor only when no relayout is pending.
        if (!isNeedRelayoutChanged) {
            TaskExecutor.executeSerial(new LanguageAdapter());
        }
        LogUtils.i(TAG, "online size: " + this.onlineOperations.size());

        logOnlineOperations();
    }

    /**
     * Stores the UI type from the extend data of the top_shortcuts entry, or 2 when that entry or
     * its extend data is missing.
     */
    public void updateShortcutsUiStyle() {
        Operation shortcutsOperation = findOperationByModuleCode("top_shortcuts");
        //服务器没有配置样式时，使用默认样式
        PrefHelpers.putInt("shortcuts_ui_style",
                shortcutsOperation != null && shortcutsOperation.getExtendData() != null ? shortcutsOperation.getExtendData().getUiType() : 2);
    }
}
