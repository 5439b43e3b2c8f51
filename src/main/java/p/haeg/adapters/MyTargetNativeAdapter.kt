/*
 * Turns a loaded myTarget native ad into mediator data tagged with its ad source. It resolves an
 * adapter request for that data through AdNetworkSelector under the MyTargetMediationAdapter name.
 * If the request is not null, its view model's adapter and callback become configParser and
 * adConfig.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.nativeads.NativeAd
import org.json.JSONObject

internal class MyTargetNativeAdapter(
    mediationParams: MediationParams
) : AbstractAdLoader<NativeAd>(mediationParams) {

  override fun onLoad(ad: NativeAd) {
    val mediatorData = AdInfo2(
      AdSdk.MYTARGET,
      ad,
      AdFormat.NATIVE,
      null,
      getSourceName(ad),
      null
    )

    mediatorData.setNetworkName(getSourceName(ad))
    currentRequest = AdNetworkSelector.resolveAdapter(
      createRequest(
        ad,
        mediatorData,
        "MyTargetMediationAdapter"
      )
    )

    // When the request is null, configParser and adConfig keep their earlier values.
    if (!isNullRequest(currentRequest, "MyTargetMediationAdapter")) {
      currentRequest?.getViewModel()?.let {
        configParser = it.adapter
        adConfig = it.callback
      }
    }
  }

  override fun buildRequest(
    ad: NativeAd,
    adConfig: JSONObject?
  ): AdParams {
    // The adConfig parameter is ignored; this.adConfig is the field that onLoad sets, and it
    // supplies the SDK tag.
    return AdParams(getSourceName(ad), this.adConfig.adSdk);
  }

  override fun getAdView(): Any? {
    return null
  }

   /**
    * A missing ad or ad source gives an empty name.
    */
   private fun getSourceName(ad: NativeAd?) = ad?.adSource ?: ""
}
