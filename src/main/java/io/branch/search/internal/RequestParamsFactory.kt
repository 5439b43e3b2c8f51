package io.branch.search.internal

import io.branch.search.internal.multiprocess.MultiProcessEvent
import org.json.JSONObject

/**
 * Builds ClickInfo for open events sent across processes; clickTime is taken when the factory is
 * called.
 */
internal object RequestParamsFactory {

    /**
     * No impressions or click type here; handler is stored in the query field.
     */
    fun fromApiCall(
        apiName: String,
        clickJson: JSONObject,
        handler: String,
        requestParams: JSONObject?
    ): MultiProcessEvent.Open.ClickInfo {
        return MultiProcessEvent.Open.ClickInfo(
            impressions = null,
            clickType = null,
            click = MultiProcessEvent.Open.AnalyticsClick(
                linkJson = clickJson.toString(),
                sdkName = apiName,
                query = handler,
                requestParams = requestParams?.toString()
            )
        )
    }

    /**
     * Impressions come only from a BranchLocalAppResult and are null for any other result. click
     * is null when query is null.
     */
    fun fromAppRequest(
        app: SearchAppResult,
        query: String?,
        requestParams: JSONObject?
    ): MultiProcessEvent.Open.ClickInfo {
        return MultiProcessEvent.Open.ClickInfo(
            impressions = (app as? BranchLocalAppResult)?.deepLinks,
            clickType = MultiProcessEvent.Open.ClickType.AppClick(
                sessionId = app.sessionId,
                clickTime = System.currentTimeMillis(),
                requestId = app.requestId,
                resultPackageName = app.packageName,
                resultEntityId = null
            ),
            click = query?.let {
                MultiProcessEvent.Open.AnalyticsClick(
                    linkJson = app.clickJson.toString(),
                    sdkName = app.apiName,
                    query = it,
                    requestParams = requestParams?.toString()
                )
            }
        )
    }

    /**
     * impressions is null when clickTrackingLink is null. Both appPackage and resultPackageName
     * are set to the destination package.
     */
    fun fromDeepLink(
        link: SearchEntity,
        query: String?,
        requestParams: JSONObject?
    ): MultiProcessEvent.Open.ClickInfo = MultiProcessEvent.Open.ClickInfo(

        impressions = link.clickTrackingLink?.let { listOf(it) },

        clickType = MultiProcessEvent.Open.ClickType.SearchClick(
            sessionId = link.sessionId,
            clickTime = System.currentTimeMillis(),
            requestId = link.requestId,
            appPackage = link.getDestinationPackageName(),
            resultPackageName = link.getDestinationPackageName(),
            resultId = link.resultId.toInt(),
            resultEntityId = link.entity_id,
            resultUser = link.userHandle
        ),

        click = query?.let {
            // Built only when a query is present; without one, click is null.
            MultiProcessEvent.Open.AnalyticsClick(
                linkJson = link.clickJson.toString(),
                sdkName = link.apiName,
                query = it,
                requestParams = requestParams?.toString()
            )
        }
    )
}
