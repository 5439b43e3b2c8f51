/*
 * Holds one ad entry for display: its title, package, icon, summary and button text, together with
 * the NativeAd and listener objects it carries.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad

import com.mi.selletec.common.annotation.KeepAll
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd

@KeepAll
data class AdMediationItem(
    val title: String?,
    val adPkgName: String?,
    val iconUrl: String?,
    val isColumbusAd: Boolean = false,
    val originAd: AdInteractionListener,
    val summary: String? = "",
    val buttonName: String? = "",
    val nativeAd: NativeAd,
)
