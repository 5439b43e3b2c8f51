/*
 * Builds the ClickInfo records sent when a result is opened: one builder for raw API calls, one
 * for app results and one for deep links. Each record has three parts: click tracking URLs, a
 * typed click to write to the database, and an analytics click. A part is left null when its
 * source is absent. When request params are given, they become the analytics url as a JSON string.
 */
package io.branch.search.internal

import io.branch.search.internal.multiprocess.MultiProcessEvent
import org.json.JSONObject

internal object RequestParamsFactory {

    /**
     * Only the analytics part is filled, so there are no tracking URLs and nothing typed for the
     * database.
     */
    fun fromApiCall(
        apiName: String,
        clickJson: JSONObject,
        handler: String,
        requestParams: JSONObject?
    ): MultiProcessEvent.Open.ClickInfo {
        return MultiProcessEvent.Open.ClickInfo(
            clickTrackingUrls = null,
            typeToWriteToDB = null,
            analyticsClick = MultiProcessEvent.Open.AnalyticsClick(
                _clickJson = clickJson.toString(),
                apiName = apiName,
                handler = handler,
                url = requestParams?.toString()
            )
        )
    }

    fun fromAppRequest(
        app: SearchResultEntity,
        query: String?,
        requestParams: JSONObject?
    ): MultiProcessEvent.Open.ClickInfo {
        // Tracking URLs come only from a BranchLocalAppResult's deep links; any other entity gives
        // null. The timestamp is taken when the record is built.
        return MultiProcessEvent.Open.ClickInfo(
            clickTrackingUrls = (app as? BranchLocalAppResult)?.deepLinks,
            typeToWriteToDB = MultiProcessEvent.Open.ClickType.App(
                sessionId = app.extra,
                timestamp = System.currentTimeMillis(),
                requestId = app.requestId,
                packageName = app.packageName,
                entityId = null
            ),
            analyticsClick = query?.let {
                // Built only when a query is given, and the query becomes the handler, so a null
                // query leaves analytics out.
                MultiProcessEvent.Open.AnalyticsClick(
                    _clickJson = app.toAnalyticsJson().toString(),
                    apiName = app.kind,
                    handler = it,
                    url = requestParams?.toString()
                )
            }
        )
    }

    /**
     * Tracking URLs are a one-item list holding the click tracking link, or null without it. The
     * destination package fills both package fields, and the index is narrowed with toInt for
     * resultId.
     */
    fun fromDeepLink(
        link: SearchEntity,
        query: String?,
        requestParams: JSONObject?
    ): MultiProcessEvent.Open.ClickInfo = MultiProcessEvent.Open.ClickInfo(

        clickTrackingUrls = link.clickTrackingLink?.let { listOf(it) },

        typeToWriteToDB = MultiProcessEvent.Open.ClickType.Search(
            sessionId = link.extra,
            timestamp = System.currentTimeMillis(),
            requestId = link.requestId,
            packageName = link.getDestinationPackageName(),
            targetPackageName = link.getDestinationPackageName(),
            resultId = link.index.toInt(),
            entityId = link.entityId,
            userHandle = link.userHandle
        ),

        analyticsClick = query?.let {
            MultiProcessEvent.Open.AnalyticsClick(
                _clickJson = link.toAnalyticsJson().toString(),
                apiName = link.kind,
                handler = it,
                url = requestParams?.toString()
            )
        }
    )
}
