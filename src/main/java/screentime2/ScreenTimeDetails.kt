/*
 * Groups overall device and unlock usage, top-app rows, and per-day lists of each.
 */
package screentime2

data class ScreenTimeDetails (
    val deviceUsage: DeviceUsageDetails,
    val nameAndCategoryDetails: NameAndCategoryDetails,
    val unlockUsage: UnlockUsageDetails,
    val dayDeviceUsage: ArrayList<DeviceUsageDetails>,
    val dayUnlockUsage: ArrayList<UnlockUsageDetails>
)
