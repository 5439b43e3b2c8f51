/*
 * Stateless helpers used by the adapters: package and WebView availability checks, a population
 * standard deviation, a Play Store URL, dotted version comparison and a Base64 shape check. None
 * of them keeps state, so they can be called in any order.
 */
package p.haeg.adapters

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.CookieManager
import kotlin.math.sqrt

object AdUtils {
    fun Context.isPackageEnabled(packageName: String): Boolean {
        // Any failure yields false, such as a missing package or a null applicationInfo hitting
        // the !! assertion.
        return try {
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                packageManager.getPackageInfo(packageName, 0)
            }
            packageInfo.applicationInfo!!.enabled
        } catch (t: Throwable) {
            false
        }
    }

    fun isWebViewAvailable(context: Context): Boolean {
        return if (context.isPackageEnabled("com.google.android.webview") || context.isPackageEnabled("com.android.webview")) {
            true
        } else {
            // With no enabled WebView package found, getting the CookieManager serves as a probe,
            // and any throwable from it means unavailable.
            try {
                CookieManager.getInstance()
                true
            } catch (t: Throwable) {
                false
            }
        }
    }

    fun standardDeviation(listOfNumbers: List<Long>): Long {
        if (listOfNumbers.isEmpty()) return 0
        // Divides by the count, not count minus one, and truncates the root: 2,4,4,4,5,5,7,9 gives
        // mean 5, variance 4 and result 2.
        val mean = listOfNumbers.sum().toDouble() / listOfNumbers.size
        val variance = listOfNumbers.asSequence().map { (it - mean) * (it - mean) }.average()
        return sqrt(variance).toLong()
    }

    fun getPlayStoreUrl(param: String?): String {
        return "https://play.google.com/store/apps/details?id=$param"
    }

    fun compareVersions(
        firstVersion: String,
        secondVersion: String
    ): Int {
        return when {
            firstVersion == secondVersion -> 0
            else -> {
                val first = firstVersion.split(".")
                val second = secondVersion.split(".")

                val size = minOf(first.size, second.size)

                // Segments compare numerically from left to right, and a non-numeric segment makes
                // toInt throw. If the shared segments tie, the version with more segments wins, so
                // 1.2.0 against 1.2 returns 1.
                for (i in 0 until size) {
                    when {
                        first[i].toInt() > second[i].toInt() -> return 1
                        first[i].toInt() < second[i].toInt() -> return -1
                    }
                }
                when {
                    first.size > second.size -> 1
                    first.size < second.size -> -1
                    else -> 0
                }
            }
        }
    }

    fun isBase64Valid(base64String: String?): Boolean {
        if (base64String.isNullOrEmpty() || base64String.length % 4 != 0) {
            return false
        }

        val base64Pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$"
        val regex = Regex(base64Pattern)

        return regex.matches(base64String)
    }
}
