package io.branch.search.internal.multiprocess

import io.branch.search.ResultsCallback
import io.branch.search.internal.RequestParamsFactory
import io.branch.search.internal.SearchEntity
import io.branch.search.internal.SearchResultEntity
import org.json.JSONObject

/**
 * The default methods convert entities through RequestParamsFactory. Implementers supply the two
 * onEvent overloads plus the lifecycle and request callbacks.
 */
internal interface MultiprocessListener {
    /**
     * Handles a session impressions event.
     */
    fun onEvent(event: MultiProcessEvent.OnStop.SessionImpressions)

    /**
     * Handles a click info event.
     */
    fun onEvent(event: MultiProcessEvent.Open.ClickInfo)

    /**
     * Called on resume.
     */
    fun onResume()

    /**
     * Called on start.
     */
    fun onStart()

    /**
     * On the entity event; forwards it as an event built from the app.
     */
    @Suppress("LongParameterList")
    fun onAppEvent(app: SearchResultEntity, query: String?, widgetAnalytics: JSONObject?) {
        // The onEvent overload called here is picked at compile time from the return type of
        // fromAppRequest.
        onEvent(RequestParamsFactory.fromAppRequest(app, query, widgetAnalytics))
    }

    /**
     * Forwards a link event as an event built from the link.
     */
    @Suppress("LongParameterList")
    fun onLinkEvent(link: SearchEntity, query: String?, widgetAnalytics: JSONObject?) {
        // The overload is resolved statically here too, from the return type of fromDeepLink.
        onEvent(RequestParamsFactory.fromDeepLink(link, query, widgetAnalytics))
    }

    @Suppress("LongParameterList")
    fun onRequestEvent(mode: CallMode, request: SearchType<*>, callback: ResultsCallback, data: Any?)
}
