/*
 * Carries the analytics tracking status, the only input that Rule evaluation reads.
 */
package io.branch.search.internal.control

import io.branch.search.internal.BranchConfiguration

internal data class UserData(
    val analyticsTrackingStatus: BranchConfiguration.TrackingStatus
)
