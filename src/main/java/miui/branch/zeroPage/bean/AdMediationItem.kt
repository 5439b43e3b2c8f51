/*
 * Holds the display text, icon and flags of one native ad alongside the ad object they came from.
 */
package miui.branch.zeroPage.bean

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd as OriginAd
import miui.common.annotation.KeepAll

@KeepAll
data class AdMediationItem(
    val title: String?,
    val adPkgName: String?,
    val iconUrl: String?,
    val isColumbusAd: Boolean = false, //是否是哥伦布广告
    val originAd: OriginAd,
    val summary: String? = "", //广告描述
    val buttonName: String? = "" //广告按钮
)
