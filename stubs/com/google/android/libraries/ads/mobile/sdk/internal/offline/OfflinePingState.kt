// Stand-in for the Google Mobile Ads (next-gen) SDK's offline ping state (the SDK's engine, which keeps and schedules
// the pings sent when the device is back online, is not here): only the flag that says a send is scheduled, which
// OfflinePingSender clears as it starts.
package com.google.android.libraries.ads.mobile.sdk.internal.offline

import java.util.concurrent.atomic.AtomicBoolean

internal object OfflinePingState {
  private val scheduled = AtomicBoolean(false)

  @JvmStatic
  fun scheduledFlag(): AtomicBoolean = scheduled
}
