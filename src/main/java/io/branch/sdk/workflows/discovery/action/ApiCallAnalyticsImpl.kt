/*
 * Holds the start and end times, success flag, request id, API name and optional exception text of
 * one API call.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.sdk.workflows.discovery.api.action.delegate.AnalyticsEvent2

internal data class ApiCallAnalyticsImpl(
    val startTime: Long,
    val endTime: Long,
    val success: Boolean,
    val requestId: String,
    val api: String,
    val exception: String?
) : AnalyticsEvent2
