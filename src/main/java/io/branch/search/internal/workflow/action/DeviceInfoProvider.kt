/*
 * Hands workflows the map from DeviceInfo2.updatedDeviceInfo each time it is invoked.
 */
package io.branch.search.internal.workflow.action

import io.branch.sdk.workflows.discovery.api.action.delegate.ActionDelegate
import io.branch.search.internal.DeviceInfo2

internal class DeviceInfoProvider(
    private val deviceInfo: DeviceInfo2
) : ActionDelegate {
    operator fun invoke(): Map<String, Any?> = deviceInfo.updatedDeviceInfo

}
