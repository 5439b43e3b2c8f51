package miui.branch.zeroPage.monitorcenter.viewholder

import miui.common.annotation.KeepAll

/** APP升级数据返回 */
@KeepAll
data class AppUpdateResponse(
	val hasMore: Boolean,
	val host: String,
	val invalidPackage: List<String>,
	val listApp: List<UpdateAppBean>,
	val miuiApp: List<UpdateAppBean>,
	val thumbnail: String
)
