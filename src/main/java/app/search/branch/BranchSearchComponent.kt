package app.search.branch

import app.util4.Logger2
import android.content.Context
import android.text.TextUtils
import app.finder.core.AdLoadListener
import app.finder.core.ExecutorProvider
import app.finder.core.AdProvider
import selletec.core.TypedWrapper
import com.bumptech.glide.manager.j_2
import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener
import com.mi.selletec.common.bean.AdRequestBean
import com.mi.selletec.common.bean.Auth
import io.branch.search.BranchJobPolicy
import io.branch.search.l_2
import io.branch.search.n_2
import io.branch.search.o_2
import io.branch.search.internal.W
import io.branch.search.internal.X
import io.branch.search.internal.c0_2
import io.branch.search.internal.f0
import io.branch.search.internal.q_2
import app.util6.FloatingWindowUtils
import search.status.SearchStatusMessages
import kotlin.concurrent.withLock

/**
 * Every request first checks l_2.a(). When it is null, the listener receives a TypedWrapper whose
 * code equals the SearchStatusMessages index used for its text, and nothing throws.
 */
class BranchSearchComponent : AdProvider {
    /**
     * The drawable cache is cleared only when a client already exists.
     */
    override fun start() {
        if (l_2.a() != null) {
            l_2.a()!!.clearLocalDrawableCache()
            Logger2.i(TAG, "clear branch cache");
        }
    }

    /**
     * The two blocks below are independent. The first runs when u() is true, the second only in
     * the main process while l_2.a() is still null.
     */
    override fun initialize(context: Context, auth: Auth, showLog: Boolean, helper: ExecutorProvider) {
        if(io.branch.search.internal.util.g_2(context).u()) {
            Logger2.d(TAG, "BranchProcess BranchSearchComponent init()")
            // An empty key aborts startup before any builder is created.
            if (TextUtils.isEmpty(auth.key)) {
                throw RuntimeException("app_key of Branch can not be empty!")
            }
            val trackingStatus: q_2.f_2? = q_2.f_2.OPTED_IN
            io.branch.search.internal.util.g_2(context)
            if (trackingStatus == null) {
                throw IllegalStateException("You must call either optIntoTracking() or optOutOfTracking()")
            }
            // The tracking status value and the current time are passed into the builder together.
            val builder = o_2(
                context,
                auth.key,
                io.branch.search.internal.sqlite.aggregates.a_2(trackingStatus.a, System.currentTimeMillis()),
                BranchJobPolicy.DEFAULT,
                emptyList(),
                f0.a,
                c0_2.a,
                X(),
                W(), listOf(
                    context.packageName,
                )
            )
            n_2.a(builder)
            Logger2.d(TAG, "branch init: BranchSearch process: " + android.os.Process.myPid());
        }

        if (FloatingWindowUtils.isMainProcess(context) && l_2.a() == null) {
            val client = j_2(context)
            val appContext = io.branch.search.internal.util.g_2(context)
            if (!appContext.y() && appContext.w()) throw IllegalStateException("Called BranchNavigatorClient.init from a process other main process. Got $context $client")
            // The flag is read once without the lock and again inside it. Two threads racing
            // through initialize therefore call l_2.b at most once.
            if (l_2.a) {
                io.branch.search.internal.logger.api.a_2.d(
                    io.branch.search.internal.logger.e_2.Init,
                    "Already called BranchNavigatorClient.init for this process. Got $context $client"
                )
            } else {
                l_2.b.withLock {
                    if (!l_2.a) {
                        l_2.b(io.branch.search.internal.util.g_2.Companion.a(context))
                    }
                }
            }
            Logger2.d(TAG, "branch init: SelleTec process: " + android.os.Process.myPid());
        }
    }

    override fun activate() {
        // Activation is skipped, not deferred, when no client exists.
        if (l_2.a() == null) {
            Logger2.w(TAG, "BranchNavigatorClient instance == null when active");
            return;
        }
        l_2.a()!!.activate()
    }

    override fun loadAd(query: String, requestBean: AdRequestBean, listener: AdLoadListener) {
        Logger2.i(TAG, "BranchSearchComponent searchRequest, search Str= " + query);
        if (l_2.a() == null) {
            val statusMessage: String? = SearchStatusMessages.messages.get(6) as String?;
            listener.onAdLoaded(TypedWrapper(6, statusMessage, null));
            Logger2.w(TAG, "BranchNavigatorClient instance == null when searchRequest");
            return;
        }
        val searchRequest = l_2.a()!!.searchRequest(query)
        // Callback type 1 marks query results. Type 0 is used for auto-suggest, 2 for the app
        // store and 3 for zero state.
        val searchResultCallback = SearchResultCallback(listener, 1)
        searchRequest.b.invoke(searchRequest, searchResultCallback)
    }

    override fun requestAd(requestBean: AdRequestBean, i: Int, listener: AdLoadListener) {
        Logger2.i(TAG, "BranchSearchComponent zeroStateRequest" + ":" + "columns:" + i);
        if (l_2.a() == null) {
            val errorMsg = SearchStatusMessages.messages.get(2) as String?
            listener.onAdLoaded(TypedWrapper(2, errorMsg, null))
            Logger2.w(TAG, "BranchNavigatorClient instance == null when zeroStateRequest");
            return;
        }

        val zeroStateRequest = l_2.a()!!.zeroStateRequest()
        // The caller's column count goes into b. Field c is always set from 1.
        zeroStateRequest.b = io.branch.search.h_2(i)
        zeroStateRequest.c = io.branch.search.i(1)
        val searchResultCallback = SearchResultCallback(listener, 3)
        zeroStateRequest.a(searchResultCallback)
    }

    override fun isReady(): Boolean {
        // Always reports not ready, whatever initialization has done.
        return false
    }

    override fun getTag(): String {
        return "Branch"
    }


    /**
     * Despite its name, this issues an auto-suggest request. Its missing-client code is 15.
     */
    override fun bindResult(keyword: String?, listener: SearchResultListener) {
        Logger2.i(TAG, "BranchSearchComponent autoSuggestRequest, search Str= " + keyword)
        if (l_2.a() == null) {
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
        val autoSuggestionRequest = l_2.a()!!.autoSuggestRequest(keyword)
        val searchResultCallback = SearchResultCallback(listener, 0)
        autoSuggestionRequest.b.invoke(autoSuggestionRequest, searchResultCallback)
    }

    /**
     * This issues an app store request. Its missing-client code is 10.
     */
    override fun unbindResult(keyword: String?, listener: SearchResultListener) {
        Logger2.i(TAG, "BranchSearchComponent appStoreRequest, search Str= " + keyword);
        if (l_2.a() == null) {
            val errorMsg = SearchStatusMessages.messages.get(10) as String?
            listener.onAdLoaded(TypedWrapper(10, errorMsg, null))
            Logger2.w(TAG, "BranchNavigatorClient instance == null when appStoreRequest");
            return;
        }
        val appStoreRequest = l_2.a()!!.appStoreRequest(keyword)
        val searchResultCallback = SearchResultCallback(listener, 2)
        appStoreRequest.b.invoke(appStoreRequest, searchResultCallback)
    }

    companion object {
        private const val TAG = "BranchSearchComponent"
    }
}
