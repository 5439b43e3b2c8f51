/*
 * Gathers helpers for the global search UI together with a few flags cached on the singleton.
 * Permission checks go through getRequiredPermissions, which picks media or storage permissions by
 * platform level. The formatting helpers turn durations, timestamps, dates and byte counts into
 * display strings using the application's resources and the default locale, and highlightMatch
 * styles the first case-insensitive match of a query. supportsBackgroundBlur and updateDarkMode
 * store their results in blurSupportState and isDarkMode, and openWebSearch targets
 * webSearchPackage when that field is set.
 */
package com.mi.selletec.ui.globalsearch.utils

import app.util4.Logger2

import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import com.mi.selletec.ui.R
import app.common3.CommonUtils
import androidx.core.content.ContextCompat
import finder.config.SearchConfig
import app.delegate.FinderAppDelegate
import app.util4.DeviceUtils2
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import miuix.core.util.SystemProperties

object SearchUtils {
    @JvmField
    val helper = DialogHelper()

    var mainHandler: Handler? = null

    var cachedIcon: Drawable? = null

    /**
     * Units for formatFileSize, one per factor of 1000; the last entry caps the conversion.
     */
    val sizeUnits = arrayOf("B", "KB", "MB", "GB", "TB")

    // 缓存系统暗黑模式
    var isDarkMode: Boolean = false

    // 缓存模糊支持状态：0=未检测, 1=支持, -1=不支持
    var blurSupportState: Int = 0

    /**
     * When non-null, openWebSearch first targets this package and falls back to any web search
     * handler if it has no matching activity.
     */
    var webSearchPackage: String? = null
    var searchEnabled: Boolean = false

    /**
     * Check if a specific permission has been granted.
     * 
     * @param context Context
     * @param permission Permission to check
     * @return true if permission is granted
     */
    fun hasPermission(context: Context, permission: String): Boolean {
        Logger2.d("PermissionUtil", "checkSelfPermission(): permission:$permission")
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Check if all required storage permissions have been granted.
     *
     * @param context Context
     * @return true if all required permissions are granted
     */
    @JvmStatic
    fun hasAllPermissions(context: Context): Boolean {
        // Every permission in the platform-specific list must be granted, and the first missing
        // one returns false. On API 33 and later, all three media permissions are therefore
        // required.
        val permissions = getRequiredPermissions()
        for (permission in permissions) {
            if (!hasPermission(context, permission)) {
                return false
            }
        }
        return true
    }

    fun formatDuration(durationMs: Long): String {
        // Milliseconds are truncated to whole seconds and split into hours, minutes and seconds.
        // Hours appear only when non-zero, so 3725000 gives "01:02:05" and 65000 gives "01:05".
        val totalSeconds = durationMs / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * 格式化为相对时间显示
     * 例如：刚刚、10 分钟前、38 分钟前、10 小时前、3 天前
     */
    @JvmStatic
    fun formatRelativeTime(timestamp: Long): String {
        try {
            val now = System.currentTimeMillis()
            // Future timestamps give a negative difference and land in the first branch. Unit
            // counts truncate, so 119 seconds reports 1 minute and 47 hours reports 1 day.
            val diffMs = now - timestamp
            val diffMinutes = diffMs / (60 * 1000)
            val diffHours = diffMs / (60 * 60 * 1000)
            val diffDays = diffMs / (24 * 60 * 60 * 1000)
            val context = FinderAppDelegate.application
            val resources: Resources = context.resources

            // Branches are checked in order, e.g. exactly 60 seconds is still "right now" while 61
            // seconds gives 1 minute. Seven days or more switches to the date pattern from
            // resources.
            val result = when {
                // 60 秒之内：显示"刚刚"
                diffMs <= 60 * 1000 -> resources.getString(R.string.hot_news_create_time_right_now)

                // 60 秒到一小时：按分钟显示
                diffMs < 60 * 60 * 1000 -> resources.getQuantityString(
                    R.plurals.hot_news_create_time_mins_ago,
                    diffMinutes.toInt(),
                    diffMinutes.toInt()
                )

                // 一小时到一天（24 小时）：按小时显示
                diffMs < 24 * 60 * 60 * 1000 -> resources.getQuantityString(
                    R.plurals.hot_news_create_time_hours_ago,
                    diffHours.toInt(),
                    diffHours.toInt()
                )

                // 一天到七天：按天显示
                diffMs < 7 * 24 * 60 * 60 * 1000 -> resources.getQuantityString(
                    R.plurals.hot_news_create_time_days_ago,
                    diffDays.toInt(),
                    diffDays.toInt()
                )

                // 七天之后：显示日期格式
                else -> {
                    val dateFormat = SimpleDateFormat(
                        resources.getString(R.string.hot_news_time_one_day),
                        Locale.getDefault()
                    )
                    dateFormat.format(Date(timestamp))
                }
            }
            return result
        } catch (e: Exception) {
            // Any failure, such as a malformed pattern in the resource, yields an empty string.
            return ""
        }
    }

    /**
     * Formats the instant with a resource-supplied pattern in the default locale and time zone.
     * Unlike formatRelativeTime, nothing here catches an invalid pattern.
     */
    fun formatDate(dateMs: Long): String {
        val context = FinderAppDelegate.application
        val resources: Resources = context.resources
        val dateFormat: DateFormat = SimpleDateFormat(
            resources.getString(R.string.long_date_format_without_year),
            Locale.getDefault()
        )
        dateFormat.timeZone = TimeZone.getDefault() // 时区是本地
        val result = dateFormat.format(Date(dateMs))
        return result
    }

    /**
     * 根据文件名获取文件图标
     */
    fun getFileIconRes(fileName: String): Int {
        // Matching is a case-sensitive suffix test without the dot, checked top to bottom. So
        // PHOTO.JPG falls to the generic icon, and backup.apk.1 gets the APK icon.
        return when {
            // 图片格式
            fileName.endsWith("jpg") ||
                    fileName.endsWith("png") -> R.drawable.selletec_ui_ic_file_img

            // 文档格式
            fileName.endsWith("doc") ||
                    fileName.endsWith("docx") ||
                    fileName.endsWith("wps") ||
                    fileName.endsWith("md") -> R.drawable.selletec_ui_ic_file_word

            fileName.endsWith("mp3") -> R.drawable.selletec_ui_ic_file_music
            fileName.endsWith("mp4") -> R.drawable.selletec_ui_ic_file_video

            // PDF
            fileName.endsWith("pdf") -> R.drawable.selletec_ui_ic_file_pdf

            // 文本格式
            fileName.endsWith("txt") -> R.drawable.selletec_ui_ic_file_txt

            // Excel 格式
            fileName.endsWith("xls") ||
                    fileName.endsWith("xlsx") -> R.drawable.selletec_ui_ic_file_excel

            // PPT 格式
            fileName.endsWith("ppt") ||
                    fileName.endsWith("pptx") -> R.drawable.selletec_ui_ic_file_ppt

            // ZIP/RAR
            fileName.endsWith("zip") ||
                    fileName.endsWith("rar") -> R.drawable.selletec_ui_ic_file_zip


            // APK
            fileName.endsWith("apk") ||
                    fileName.endsWith("apk.1") -> R.drawable.selletec_ui_ic_file_apk

            // MTZ
            fileName.endsWith("mtz") -> R.drawable.selletec_ui_ic_file_mtz

            // EXE 可执行文件
            fileName.endsWith("exe") -> R.drawable.selletec_ui_ic_file_exe

            // 其他文件
            else -> R.drawable.selletec_ui_ic_file_other
        }
    }

    /**
     * Get the list of required permissions based on Android version.
     *
     * @return Array of required permission strings
     */
    fun getRequiredPermissions(): Array<String> {
        // Android 13+ use new granular media permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The result feeds hasAllPermissions; on API 33 and later the three media read
            // permissions replace the legacy write permission.
            return arrayOf(
                "android.permission.READ_MEDIA_AUDIO",
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO"
            )
        }

        // Android 12 and below use legacy storage permissions
        return arrayOf(
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
    }

    /**
     * 格式化文件大小（以1000为倍数）
     */
    @SuppressLint("DefaultLocale") fun formatFileSize(size: Float): String {
        // Divides while the value is at least 1000, so 1000 gives "1KB". 2400000 becomes 2.4 and
        // prints "2MB": no decimals and no space before the unit.
        var convertedSize = size
        var index = 0

        // The loop stops at the last unit, so 1000 TB or more stays in TB, e.g. 5e15 prints
        // "5000TB". Dividing before rounding means 999999 becomes 999.999 and prints "1000KB", not
        // "1MB".
        while (convertedSize >= 1000 && index < sizeUnits.size - 1) {
            convertedSize /= 1000
            index++
        }

        return String.format(Locale.getDefault(), "%.0f%s", convertedSize, sizeUnits[index])
    }

    /**
     * 高亮显示匹配的文本
     * @param text 原始文本
     * @param query 查询字符串
     * @return SpannableString 高亮后的文本
     */
    @JvmStatic
    fun highlightMatch(text: String, query: String?): SpannableString {
        val spannableString = SpannableString(text)

        // A null or empty query returns the text unstyled.
        if (query.isNullOrEmpty()) {
            return spannableString
        }

        val lowerCaseText = text.lowercase(Locale.getDefault())
        val lowerCaseQuery = query.lowercase(Locale.getDefault())
        // Only the first case-insensitive occurrence is styled, and the span length comes from the
        // original query. "Hello World" with "WOR" styles indexes 6 to 9.
        val index = lowerCaseText.indexOf(lowerCaseQuery)

        if (index != -1) {
            // 设置高亮颜色为默认的白色
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                index,
                index + query.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 设置字体为粗体
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                index,
                index + query.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }

    /**
     * 检查系统当前是否未处于暗黑模式
     */
    @JvmStatic
    fun isSystemDarkMode(): Boolean {
        val context = FinderAppDelegate.application
        val configuration = context.resources.configuration
        // Reads the night bits of the application's configuration, not of any activity. It returns
        // true whenever they are not UI_MODE_NIGHT_YES, including the undefined state.
        val currentNightMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return currentNightMode != Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * 检查系统是否支持背景模糊（检测 surface flinger 属性）
     * 使用缓存避免重复检测
     */
    fun supportsBackgroundBlur(): Boolean {
        // 如果已经检测过，直接返回缓存结果
        if (blurSupportState != 0) {
            // Once set to 1 or -1, the state is never reset here, so later calls return the first
            // answer.
            val supported = blurSupportState > 0
            return supported
        }

        try {
            // Compute MIUI Lite status
            var isXLite = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("MIUILITE_VERSION", -1)
            // The lite flag is cached in search preferences, where -1 means not yet stored. After
            // the first call, the 1 or 0 taken from DeviceUtils2.isLite is written and reused.
            if (isXLite == -1) {
                isXLite = if (DeviceUtils2.isLite) 1 else 0
                SearchConfig.getPrefs().putInt("MIUILITE_VERSION", isXLite)
            }

            // No blur on MIUI Lite devices
            if (isXLite == 1 || DeviceUtils2.isLowLevel) {
                blurSupportState = -1
                return false
            }

            val surfaceFlingerBlurSupport = SystemProperties.get("ro.surface_flinger.supports_background_blur")
            // A missing or non-numeric property makes parseInt throw, and the catch below records
            // that as unsupported. Only values of 1 or more continue.
            val intBlurSupport = Integer.parseInt(surfaceFlingerBlurSupport)
            if (intBlurSupport < 1) {
                blurSupportState = -1
                return false
            }
        } catch (_: Exception) {
            blurSupportState = -1
            return false
        }

        try {
            // Reflection checks that View exposes setBackgroundBlur(int, float[], int[][]).
            // Without that method the state becomes -1 even when the property allows blur.
            View::class.java.getMethod("setBackgroundBlur", Int::class.java, FloatArray::class.java, Array<IntArray>::class.java,)
        } catch (_: NoSuchMethodException) {
            blurSupportState = -1
            return false
        }
        // Reached only after every check has passed.
        blurSupportState = 1
        return true
    }

    fun openWebSearch(context: Context, query: String) {
        try {
            // 使用标准网络搜索 Intent
            val intent = Intent(Intent.ACTION_WEB_SEARCH).apply {
                // setPackage restricts resolution to that app; with the field null, any handler of
                // ACTION_WEB_SEARCH may receive the query.
                webSearchPackage?.let { setPackage(it) }
                putExtra(SearchManager.QUERY, query)
                // NEW_TASK lets a non-Activity context start the activity.
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            // Only ActivityNotFoundException triggers this retry, which drops the package
            // restriction and goes through CommonUtils.startActivitySafely. Failures here are
            // ignored, and other exceptions from the first attempt propagate.
            try {
                val intent = Intent(Intent.ACTION_WEB_SEARCH).apply {
                    putExtra(SearchManager.QUERY, query)
                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                CommonUtils.startActivitySafely(context, intent)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * 根据设备状态同步更新内部暗黑模式状态
     */
    fun updateDarkMode(context: Context) {
        // 更新内部暗黑模式状态
        isDarkMode = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // isDarkMode is true only when the night bits equal UI_MODE_NIGHT_YES. It is a cached copy
        // that follows later configuration changes only if this method is called again.
        Logger2.i("DarkModeUtil", "setCurrentDarkMode: $isDarkMode")

        /** 更新当前 Context 的 UI 模式 */
        val configuration = context.resources.configuration
        val currentNightMode: Int = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        Logger2.i("DarkModeUtil", "updateActivityUiMode: $currentNightMode")
        configuration.uiMode = currentNightMode or (Configuration(configuration).uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
    }
}
