/*
 * Singleton holding app search-source settings: configs, package names, and a TreeSet sorted by
 * AppConfigComparator with a default-locale Collator captured once at initialization.
 */
package miui.branch.sdk

import sorting.AppConfigComparator

import java.text.Collator
import java.util.Locale
import java.util.TreeSet

import miui.common.annotation.KeepAll

object SearchableSourceManager {
    @KeepAll
    data class AppConfig(
        var packageName: String = "",
        var appName: String = "",
        var switch: Int = 0
    )

    var appConfigs: ArrayList<AppConfig>? = null
    var packageNames: ArrayList<String> = arrayListOf()

    var sortedConfigs: TreeSet<AppConfig>? = null

    init {
        val collator = Collator.getInstance(Locale.getDefault())
        sortedConfigs = TreeSet(AppConfigComparator(collator))
    }

    /**
     * Example: "com.a.b" becomes "perf_searchable_content_com_a_b", since every dot turns into an
     * underscore.
     */
    fun buildSearchableContentKey(pkg: String): String {
        return "perf_searchable_content_${pkg.replace(".", "_")}"
    }
}
