/*
 * Reports a Unity Ads show as completed to ShowModule, but only for a non-null id and when
 * ShowModule is present.
 */
package p.haeg.adapters

import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.show.ShowModule

interface UnityShowCallback {
    fun notifyShowComplete(id: String?) {
        if (id == null) return
        if (ClassAvailability.isClassAvailable("com.unity3d.services.ads.operation.show.ShowModule")) {
            ShowModule.getInstance().onUnityAdsShowComplete(
                id,
                UnityAds.UnityAdsShowCompletionState.COMPLETED
            )
        }
    }
}
