package app.ads

import dramerex.ct2
import dramerex.q12
import dramerex.wk1
import dramerex.yn2

import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.MediationAdapter
import com.google.android.gms.ads.mediation.MediationBannerAdapter
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter
import com.google.android.gms.ads.mediation.MediationNativeAdapter
import com.google.android.gms.ads.mediation.rtb.RtbAdapter

object AdapterFactory {

    fun createAdapter(
        adapterClassName: String,
        isRtb: Boolean = false,
        mediationApiVersion: Int = 0,
        requestType: yn2 = yn2.UNKNOWN,
    ): MediationAdapterWrapper? {
        try {
            val adapter = Class.forName(adapterClassName).getDeclaredConstructor().newInstance()
            return if (isRtb) {
                when {
                    adapter is RtbAdapter -> ct2(adapter)
                    else -> null
                }
            } else when {
                (adapter is MediationAdapter && ((requestType == yn2.BANNER && adapter is MediationBannerAdapter) || (requestType == yn2.INTERSTITIAL && adapter is MediationInterstitialAdapter) || (requestType == yn2.NATIVE && adapter is MediationNativeAdapter)) && mediationApiVersion == 0) -> q12(adapter)
                adapter is Adapter -> wk1(adapter)
                else -> null
            }
        } catch (e: Exception) {
            return null
        }
    }
}
