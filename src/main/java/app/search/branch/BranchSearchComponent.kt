/*
 * Adapts the Branch search SDK to the finder's AdProvider interface. initialize sets up the SDK
 * inside a Branch process and creates the BranchSearch singleton in the main process. start,
 * activate and every request then read that singleton, so the main-process part of initialize must
 * have run before they have any effect. Each of the four requests (query search, zero state,
 * auto-suggest and app store) builds an SDK request and starts it with a SearchResultCallback.
 * That callback wraps the caller's listener together with a number unique to each request.
 */
package app.search.branch

import app.util4.Logger2
import android.content.Context
import android.text.TextUtils
import app.finder.core.AdLoadListener
import app.finder.core.ExecutorProvider
import app.finder.core.AdProvider
import selletec.core.TypedWrapper
import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener
import com.mi.selletec.common.bean.AdRequestBean
import com.mi.selletec.common.bean.Auth
import io.branch.search.BranchJobPolicy
import io.branch.search.BranchSearch
import io.branch.search.BranchNavigatorCore
import io.branch.search.InitParams
import io.branch.search.internal.ActivityRouter
import io.branch.search.internal.NoOpPackageResolver
import io.branch.search.internal.FragmentDisplayer
import io.branch.search.internal.ShortcutHandler
import io.branch.search.internal.BranchConfiguration
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import app.util6.FloatingWindowUtils
import search.status.SearchStatusMessages
import kotlin.concurrent.withLock

/**
 * Every request first checks BranchSearch.getInstance(). When it is null, the listener receives a
 * TypedWrapper whose code equals the SearchStatusMessages index used for its text, and nothing throws.
 */
class BranchSearchComponent : AdProvider {
    /**
     * Clears the SDK's local drawable cache only when the singleton exists. Otherwise it returns
     * without logging.
     */
    override fun start() {
        if (BranchSearch.getInstance() != null) {
            BranchSearch.getInstance()!!.clearLocalDrawableCache()
            Logger2.i(TAG, "clear branch cache");
        }
    }

    /**
     * The two blocks below are independent. The first runs in a Branch process, the second only in
     * the main process while BranchSearch.getInstance() is still null.
     */
    override fun initialize(context: Context, auth: Auth, showLog: Boolean, helper: ExecutorProvider) {
        // Branch-process setup. It requires a non-empty auth key, then builds InitParams with
        // tracking opted in and stamped with the current time, default job policy and shortcut
        // handling, and a package list holding only this app's package name. These params go to
        // BranchNavigatorCore.init.
        if(BranchAppContext(context).isBranchProcess()) {
            Logger2.d(TAG, "BranchProcess BranchSearchComponent init()")
            if (TextUtils.isEmpty(auth.key)) {
                // TextUtils.isEmpty treats a null key like an empty one, so either throws before
                // any SDK call and aborts initialize.
                throw RuntimeException("app_key of Branch can not be empty!")
            }
            val trackingStatus: BranchConfiguration.TrackingStatus? = BranchConfiguration.TrackingStatus.OPTED_IN
            BranchAppContext(context)
            if (trackingStatus == null) {
                throw IllegalStateException("You must call either optIntoTracking() or optOutOfTracking()")
            }
            val builder = InitParams(
                context,
                auth.key,
                io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus(trackingStatus.value, System.currentTimeMillis()),
                BranchJobPolicy.DEFAULT,
                emptyList<Any>(),
                ShortcutHandler.DEFAULT,
                FragmentDisplayer.instance,
                NoOpPackageResolver(),
                ActivityRouter(), listOf(
                    context.packageName,
                )
            )
            BranchNavigatorCore.init(builder)
            Logger2.d(TAG, "branch init: BranchSearch process: " + android.os.Process.myPid());
        }

        if (FloatingWindowUtils.isMainProcess(context) && BranchSearch.getInstance() == null) {
            val appContext = BranchAppContext(context)
            // Reaching this line requires FloatingWindowUtils to report the main process. If
            // BranchAppContext disagrees, a debuggable build throws and a release build continues.
            if (!appContext.isMainProcess() && appContext.isDebuggable()) throw IllegalStateException("Called BranchNavigatorClient.init from a process other main process. Got $context")
            // The flag is read once without the lock and again inside it. Two threads racing
            // through initialize therefore call BranchSearch.init at most once.
            if (BranchSearch.initCalled) {
                BranchLogger.warn(
                    LogCategory.Init,
                    "Already called BranchNavigatorClient.init for this process. Got $context"
                )
            } else {
                BranchSearch.lock.withLock {
                    if (!BranchSearch.initCalled) {
                        // The SDK is given the base context from BranchAppContext.baseContext, not
                        // the context passed in.
                        BranchSearch.init(BranchAppContext.baseContext(context))
                    }
                }
            }
            Logger2.d(TAG, "branch init: SelleTec process: " + android.os.Process.myPid());
        }
    }

    /**
     * Forwards activation to the singleton. Without the singleton only a warning is logged.
     */
    override fun activate() {
        if (BranchSearch.getInstance() == null) {
            Logger2.w(TAG, "BranchNavigatorClient instance == null when active");
            return;
        }
        BranchSearch.getInstance()!!.activate()
    }

    override fun loadAd(query: String, requestBean: AdRequestBean, listener: AdLoadListener) {
        Logger2.i(TAG, "BranchSearchComponent searchRequest, search Str= " + query);
        if (BranchSearch.getInstance() == null) {
            // The wrapper's third value is null, so this reply carries no result data, only the
            // status code and its text.
            val statusMessage: String? = SearchStatusMessages.messages.get(6) as String?;
            listener.onAdLoaded(TypedWrapper(6, statusMessage, null));
            Logger2.w(TAG, "BranchNavigatorClient instance == null when searchRequest");
            return;
        }
        // The SDK request carries its own action. Invoking it with the request and the callback
        // starts the search, and results reach the listener through a callback tagged 1.
        val searchRequest = BranchSearch.getInstance()!!.searchRequest(query)
        val searchResultCallback = SearchResultCallback(listener, 1)
        searchRequest.action.invoke(searchRequest, searchResultCallback)
    }

    /**
     * i is passed on as the column count of the suggested-apps container. It does not affect the
     * status reply when the singleton is missing.
     */
    override fun requestAd(requestBean: AdRequestBean, i: Int, listener: AdLoadListener) {
        Logger2.i(TAG, "BranchSearchComponent zeroStateRequest" + ":" + "columns:" + i);
        if (BranchSearch.getInstance() == null) {
            val errorMsg = SearchStatusMessages.messages.get(2) as String?
            listener.onAdLoaded(TypedWrapper(2, errorMsg, null))
            Logger2.w(TAG, "BranchNavigatorClient instance == null when zeroStateRequest");
            return;
        }

        val zeroStateRequest = BranchSearch.getInstance()!!.zeroStateRequest()
        // The caller's column count goes into the apps config. The links config is always set from 1.
        zeroStateRequest.suggestedAppConfig = io.branch.search.SuggestedAppsContainerConfig(i)
        zeroStateRequest.suggestedLinkConfig = io.branch.search.SuggestedLinksContainerConfig(1)
        // Tagged 3, so zero-state results are told apart from the other requests' callbacks (0, 1
        // and 2).
        val searchResultCallback = SearchResultCallback(listener, 3)
        // Unlike the other three requests, zero state is started with perform rather than through
        // an action property.
        zeroStateRequest.perform(searchResultCallback)
    }

    /**
     * Returns false on every call, whether or not the singleton exists or initialize has run.
     */
    override fun isReady(): Boolean {
        return false
    }

    override fun getTag(): String {
        return "Branch"
    }


    /**
     * Sends an auto-suggest request for keyword, whose callback is tagged 0. A missing singleton
     * answers with status index 15.
     */
    override fun bindResult(keyword: String?, listener: SearchResultListener) {
        Logger2.i(TAG, "BranchSearchComponent autoSuggestRequest, search Str= " + keyword)
        if (BranchSearch.getInstance() == null) {
            val errorMsg: String? =
                SearchStatusMessages.messages.get(15) as String?
            listener.onAdLoaded(
                TypedWrapper(
                    15,
                    errorMsg,
                    null
                )
            )
            Logger2.w(
                TAG,
                "BranchNavigatorClient instance == null when autoSuggestRequest"
            );
            return
        }
        // A null keyword is passed to the SDK unchanged. Any check on it happens inside
        // autoSuggestRequest.
        val autoSuggestionRequest = BranchSearch.getInstance()!!.autoSuggestRequest(keyword)
        val searchResultCallback = SearchResultCallback(listener, 0)
        autoSuggestionRequest.action.invoke(autoSuggestionRequest, searchResultCallback)
    }

    /**
     * Sends an app-store request for keyword, whose callback is tagged 2. A missing singleton
     * answers with status index 10.
     */
    override fun unbindResult(keyword: String?, listener: SearchResultListener) {
        Logger2.i(TAG, "BranchSearchComponent appStoreRequest, search Str= " + keyword);
        if (BranchSearch.getInstance() == null) {
            val errorMsg = SearchStatusMessages.messages.get(10) as String?
            listener.onAdLoaded(TypedWrapper(10, errorMsg, null))
            Logger2.w(TAG, "BranchNavigatorClient instance == null when appStoreRequest");
            return;
        }
        val appStoreRequest = BranchSearch.getInstance()!!.appStoreRequest(keyword)
        val searchResultCallback = SearchResultCallback(listener, 2)
        appStoreRequest.action.invoke(appStoreRequest, searchResultCallback)
    }

    companion object {
        private const val TAG = "BranchSearchComponent"
    }
}
