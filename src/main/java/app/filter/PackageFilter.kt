/*
 * Decides whether a calling package may use the query handlers, and keeps those handlers in a
 * shared map keyed by a name chosen from each processor's kind. A package passes if it is in the
 * built-in list, or if it appears in the remote or local provider_enable_list value.
 * registerHandler fills the map and replaces any earlier processor of the same kind.
 */
package app.filter

import android.text.TextUtils
import app.config2.RemoteConfigManager
import app.query.QueryProcessor
import app.util3.AppUtils
import com.mi.globalminusscreen.PAApplication
import com.miui.ixnefen.block.core.MethodRecorder

object PackageFilter {

    @JvmField
    val handlers = HashMap<String, QueryProcessor>()
    @JvmField
    val allowedPackages = ArrayList<String>()

    init {
        allowedPackages.add("com.android.thememanager")
        allowedPackages.add("com.mi.android.globalminusscreen")
        allowedPackages.add("com.mi.globalminusscreen")
        allowedPackages.add("com.miui.home")
        allowedPackages.add("com.mi.android.globallauncher")
        allowedPackages.add("com.mi.selletec")
    }

    @JvmStatic
    fun isPackageAllowed(pkgName: String): Boolean {
        MethodRecorder.i(8980)
        val ret = allowedPackages.contains(pkgName)
        // 不在内置名单中时，再查 provider_enable_list 配置
        val isOpen = !ret && run {
            MethodRecorder.i(8981)
            // With no application instance or no remote config object, the extra check yields
            // false.
            val open = if (PAApplication.instance != null) {
                val r1 = if (AppUtils.obtainRecorder(12705).remoteConfig != null) 1 else 0
                MethodRecorder.o(12705)
                if (r1 != 0) {
                    val instance = AppUtils.obtainRecorder(12753)
                    // A remote value takes priority over a local one. With neither, the list stays
                    // empty and the check fails.
                    val providerEnableList: String? = if (instance.hasRemoteValue("provider_enable_list")) {
                        instance.remoteConfig.getString("provider_enable_list")
                    } else if (RemoteConfigManager.hasLocalValue("provider_enable_list")) {
                        RemoteConfigManager.getLocalString("provider_enable_list")
                    } else {
                        ""
                    }
                    MethodRecorder.o(12753)
                    // Splits on any run of characters other than letters, digits, dot and
                    // underscore, so commas, spaces or semicolons all work as separators. For
                    // example, "com.a.b, com.c.d" gives com.a.b and com.c.d, and only exact names
                    // match.
                    !TextUtils.isEmpty(providerEnableList) && providerEnableList!!.split(Regex("[^A-Za-z0-9._]+")).contains(pkgName)
                } else {
                    false
                }
            } else {
                false
            }
            MethodRecorder.o(8981)
            open
        }
        MethodRecorder.o(8980)
        return ret || isOpen
    }

    @JvmStatic
    fun registerHandler(processor: QueryProcessor) {
        MethodRecorder.i(8979)
        val a2 = processor.kind
        val key: String
        // Kind 0 maps to getAppFunInfo, 1 to getMemory, and every other value to queryMamlInfo.
        // put replaces an earlier processor stored under the same key.
        when (a2) {
            0 -> {
                MethodRecorder.i(8969)
                key = "getAppFunInfo"
                MethodRecorder.o(8969)
            }
            1 -> {
                MethodRecorder.i(8967)
                key = "getMemory"
                MethodRecorder.o(8967)
            }
            else -> {
                MethodRecorder.i(8971)
                key = "queryMamlInfo"
                MethodRecorder.o(8971)
            }
        }
        handlers.put(key, processor)
        MethodRecorder.o(8979)
    }

}
