package io.branch.search.internal.context

import io.branch.search.internal.Analytics
import io.branch.search.internal.DeviceInfo2
import io.branch.search.internal.health.HealthMonitor
import io.branch.search.internal.util.BranchAppContext
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import dictionary.Dictionary

/**
 * The components a search runs with.
 */
internal data class SearchContext(
    val configuration: SearchContextConfiguration,
    val branchDeviceInfo: DeviceInfo2,
    val analytics: Analytics,
    val impressions: ContextMarker,
    val dataSource: ContextProvider,
    val scope: CoroutineScope,
    val searchStat: SearchStat?,
    val contextDelegate: BranchAppContext,
    var autoSuggestedResponse: JSONObject?,
    val dictionary: Dictionary,
    val storageMonitor: HealthMonitor
)
