/*
 * Builds one search API from a user-unlock watcher, a multiprocess search client, a view tracker
 * and a connection manager. Requests, events, tracking, lifecycle and cache calls pass straight to
 * the search client. Activation state is read and set on the connection manager. Attached views go
 * to the view tracker, which reports impressions back through recordImpressionInfo. The create
 * factory builds these shared collaborators and, each time it runs, also registers a new
 * managed-profile receiver with the given context.
 */
package io.branch.search.internal.multiprocess

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import io.branch.search.AnalyticsEvent
import io.branch.search.ResultsCallback
import io.branch.search.internal.SearchEntity
import io.branch.search.internal.SearchResultEntity
import io.branch.search.internal.Trackable
import io.branch.search.internal.ViewTracker
import io.branch.search.internal.cache.UserCache
import io.branch.search.internal.util.AppScopes
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Forwards the search API calls to the multiprocess search client
 * and records impressions of attached views.
 */
internal class BranchSearchController(
    private val guard: UserUnlockWatcher,
    private val contentProviderDelegate: MultiprocessSearchClient,
    private val impressionTracking: ViewTracker,
    private val lifecycleController: ConnectionManager
) : BranchSearchApi, MultiprocessApi {

    companion object {

        /**
         * Reloads the user cache when a managed profile is added or removed.
         */
        class ProfileChangeReceiver : BroadcastReceiver() {
            /**
             * The reload runs on the shared app coroutine scope, so the broadcast callback returns
             * without waiting for the user cache to finish reloading.
             */
            override fun onReceive(context: Context, intent: Intent) {
                AppScopes.scope.launch {
                    UserCache.from(context).reload()
                }
            }
        }

        /**
         * One guard instance is shared by the search client and the connection manager. The same
         * search client and view tracker also feed the lifecycle notifier, so all of these objects
         * act on the same instances.
         */
        fun create(context: Context): BranchSearchController {

            val guard = UserUnlockWatcher(context, AppScopes.scope)
            val contentProviderDelegate = MultiprocessSearchClient(
                context, guard
            )
            val impressionTracking = ViewTracker()
            val lifecycleNotifier = LifecycleNotifier(contentProviderDelegate, impressionTracking)
            val lifecycleController = ConnectionManager(
                context,
                contentProviderDelegate,
                guard,
                lifecycleNotifier
            )

            val filter = IntentFilter()

            filter.addAction(Intent.ACTION_MANAGED_PROFILE_ADDED)
            filter.addAction(Intent.ACTION_MANAGED_PROFILE_REMOVED)

            // Below Android 13 the two-argument overload is used. From Android 13 on, the receiver
            // is registered as not exported, so other apps cannot send to it while system profile
            // broadcasts still arrive.
            @Suppress("DEPRECATION")
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(ProfileChangeReceiver(), filter)
            } else {
                @Suppress("INAPPLICABLE_CANDIDATE")
                context.registerReceiver(
                    ProfileChangeReceiver(),
                    filter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            }
            return BranchSearchController(
                guard,
                contentProviderDelegate,
                impressionTracking,
                lifecycleController
            )
        }
    }

    /**
     * The call mode, query type, callback and payload are passed to the search client unchanged.
     */
    override fun onRequestEvent(
        plannerStrategy: CallMode,
        contentProviderQuery: SearchType<*>,
        branchNavigatorCallback: ResultsCallback,
        payload: Any?
    ) {
        return contentProviderDelegate.onRequestEvent(
            plannerStrategy, contentProviderQuery, branchNavigatorCallback, payload
        )
    }

    override fun sdkDoctor(callback: ResultsCallback) =
        contentProviderDelegate.sdkDoctor(callback)

    override fun onEvent(impressions: MultiProcessEvent.OnStop.SessionImpressions) {
        contentProviderDelegate.onEvent(impressions)
    }

    override fun onAppEvent(
        app: SearchResultEntity,
        namespace: String?,
        extras: JSONObject?
    ) {
        contentProviderDelegate.onAppEvent(app, namespace, extras)
    }

    override fun onLinkEvent(
        link: SearchEntity,
        namespace: String?,
        extras: JSONObject?
    ) {
        contentProviderDelegate.onLinkEvent(link, namespace, extras)
    }

    /**
     * Called from the list callback in attachView to hand each impression report to the search
     * client.
     */
    fun recordImpressionInfo(impressionInfo: MultiProcessEvent.Impression.ImpressionInfo) {
        contentProviderDelegate.onImpression(impressionInfo)
    }

    override fun onEvent(clickInfo: MultiProcessEvent.Open.ClickInfo) {
        return contentProviderDelegate.onEvent(clickInfo)
    }

    override fun clearLocalDrawableCache() {
        return contentProviderDelegate.clearLocalDrawableCache()
    }

    override fun optIntoTracking() {
        return contentProviderDelegate.optIntoTracking()
    }
    override fun optOutOfTracking() {
        return contentProviderDelegate.optOutOfTracking()
    }

    override fun searchRequest(query: String) =
        contentProviderDelegate.searchRequest(query)

    override fun autoSuggestRequest(query: String) =
        contentProviderDelegate.autoSuggestRequest(query)

    override fun zeroStateRequest() =
        contentProviderDelegate.zeroStateRequest()

    override fun appStoreRequest(query: String) =
        contentProviderDelegate.appStoreRequest(query)

    override fun onStart() = contentProviderDelegate.onStart()
    override fun onResume() = contentProviderDelegate.onResume()

    override fun onLocalContentUpdate(
        cause: String,
        requestAffinity: Map<String, Any?>
    ) = contentProviderDelegate.onLocalContentUpdate(cause, requestAffinity)

    /**
     * Activation lives in the connection manager rather than the search client. activate and
     * deactivate call setActive with true and false.
     */
    override fun isActive(): Boolean = lifecycleController.isActive
    override fun activate() = lifecycleController.setActive(true)
    override fun deactivate() = lifecycleController.setActive(false)

    /**
     * The tracker reports an untyped list. It is cast to List<String> without checking its
     * elements, wrapped as impression info and recorded through recordImpressionInfo.
     */
    override fun attachView(view: View, entity: Trackable) {
        impressionTracking.trackView(view, entity, object : ListCallback {
            override fun onListReceived(list: List<*>) {
                @Suppress("UNCHECKED_CAST")
                recordImpressionInfo(MultiProcessEvent.Impression.ImpressionInfo(list as List<String>))
            }
        })
    }

    /**
     * Marked final so the event always reaches the search client. The modifier is redundant on a
     * class that is not open, which is why the warning is suppressed.
     */
    @Suppress("RedundantModalityModifier")
    final override fun track(event: AnalyticsEvent) =
        contentProviderDelegate.track(event)
}
