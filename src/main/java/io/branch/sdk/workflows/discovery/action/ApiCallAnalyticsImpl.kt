package io.branch.sdk.workflows.discovery.action

import io.branch.sdk.workflows.discovery.api.action.delegate.AnalyticsEvent2

/**
 * One API call's timing, outcome and request id; exception may be null.
 */
internal data class ApiCallAnalyticsImpl(
    override val startTime: Long,
    override val endTime: Long,
    override val success: Boolean,
    override val requestId: String,
    override val api: String,
    override val exception: String?
) : AnalyticsEvent2
