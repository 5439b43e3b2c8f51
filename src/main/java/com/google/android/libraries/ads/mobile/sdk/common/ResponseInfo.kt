package com.google.android.libraries.ads.mobile.sdk.common

import android.os.Bundle

/** Data class containing information about a completed ad response. */
public data class ResponseInfo(
  public val adapterClassName: String?,
  public val responseId: String?,
  public val responseExtras: Bundle,
  public val loadedAdSourceResponseInfo: AdSourceResponseInfo?,
  public val adSourceResponses: List<AdSourceResponseInfo>,
)
