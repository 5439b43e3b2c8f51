package miui.branch.zeroPage.monitorcenter.viewholder

import android.content.Intent

import miui.common.annotation.KeepAll

/**
 * <p>
 * 软件升级
 * </p>
 *
 */
@KeepAll
data class UpdateAppBean(
    val apkSize: Int = 0,
    val appId: Int = 0,
    val changeLog: String = "",
    val createTime: Long = 0,
    val diffFileSize: Int = 0,
    val displayName: String = "",
    var icon: String = "",
    val id: Int = 0,
    val packageName: String = "",
    val publisherName: String = "",
    val updateTime: Long = 0,
    val versionCode: Int = 0,
    val versionName: String = "",
    val intent: Intent?
)
