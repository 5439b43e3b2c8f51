package app.ads

import dramerex.dp1
import dramerex.ep1
import dramerex.x01
import dramerex.y91
import dramerex.yq1

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

object AdLoadResultMapper {
    @JvmStatic
    fun InternalAd.toAdLoadResult(): AdLoadResult<*> =
        when (this) {
            is dp1 -> {
                // A banner response is never valid for an icon ad request
                AdLoadResult.Failure(
                    LoadAdError(
                        LoadAdError.ErrorCode.INTERNAL_ERROR,
                        "Invalid native ad response, icon ad requests should never return a banner ad.",
                        a.responseInfo,
                    )
                )
            }
            is ep1 -> {
                val icon: y91? = a.k().g
                if (icon == null) {
                    AdLoadResult.Failure(
                        LoadAdError(
                            LoadAdError.ErrorCode.INVALID_AD_RESPONSE,
                            "Icon ad response does not contain icon",
                            a.responseInfo,
                        )
                    )
                } else {
                    AdLoadResult.Success(
                        x01(yq1(a), icon.a())
                    )
                }
            }
        }
}
