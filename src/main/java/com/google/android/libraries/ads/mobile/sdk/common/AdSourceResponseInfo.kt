package com.google.android.libraries.ads.mobile.sdk.common

import android.os.Bundle

/** Contains details about a specific mediation adapter that was responsible for fetching the ad. */
data class AdSourceResponseInfo(
  val adapterClassName: String,
  val latencyMillis: Long,
  val adError: MediationAdError?,
  val credentials: Bundle,
  val name: String,
  val id: String,
  val instanceName: String,
  val instanceId: String,
)
