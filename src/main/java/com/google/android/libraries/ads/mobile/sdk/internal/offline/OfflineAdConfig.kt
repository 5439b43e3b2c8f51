/*
 * Impression and click prerequisites plus a notification-flow switch for offline ads.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.offline

data class OfflineAdConfig(
  @JvmField val impressionPrerequisite: Prerequisite,
  @JvmField val clickPrerequisite: Prerequisite,
  @JvmField val notificationFlowEnabled: Boolean,
)
