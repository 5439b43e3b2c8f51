/*
 * Merges the MaML lists of a launcher collector and an assistant collector into one list with a
 * single entry per productId. Both collectors are optional and are set through the add methods
 * before getInstalledMaMlList is called; a missing one contributes nothing. While merging, each
 * source's entries are also recorded in its own productId-keyed map, and every duplicate lowers
 * the stored version to the smaller one. The maps live in the delegate and are never cleared here,
 * so they grow across calls and back the launcherMaMlMap and assistantMaMlMap properties.
 */
package com.mi.globalminusscreen.maml.update.collect

import android.text.TextUtils
import com.mi.globalminusscreen.maml.update.entity.DaldaRiaInfo
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger
import com.miui.ixnefen.block.core.MethodRecorder

class MaMlCollectorDelegate : MaMlCollector {
    private var launcherMaMlCollector: LauncherMaMlCollector? = null
    private var assistantMaMlCollector: AssistantMaMlCollector? = null
    /**
     * LinkedHashMap keeps the first-seen order of product ids.
     */
    private val launcherUniqueMaMlMap: MutableMap<String, DaldaRiaInfo> = LinkedHashMap()
    private val assistantUniqueMaMlMap: MutableMap<String, DaldaRiaInfo> = LinkedHashMap()

    fun addLauncherMaMlCollector(launcherMaMlCollector: LauncherMaMlCollector?) {
        MethodRecorder.i(5583)
        this.launcherMaMlCollector = launcherMaMlCollector
        MethodRecorder.o(5583)
    }

    fun addAssistantMaMlCollector(assistantMaMlCollector: AssistantMaMlCollector?) {
        MethodRecorder.i(5584)
        this.assistantMaMlCollector = assistantMaMlCollector
        MethodRecorder.o(5584)
    }

    override fun getInstalledMaMlList(): List<DaldaRiaInfo> {
        MethodRecorder.i(5585)
        val launcherMaMlList = launcherMaMlCollector?.getInstalledMaMlList()
        val assistantMaMlList = assistantMaMlCollector?.getInstalledMaMlList()
        val mergedMaMlList: MutableList<DaldaRiaInfo> = ArrayList()

        // Launcher entries go in first, so when both sources hold a product, the merged entry is
        // the launcher object with source 1. For example, launcher A v5 and assistant A v3 give
        // one merged A object from the launcher with version 3.
        if (launcherMaMlList != null && launcherMaMlList.isNotEmpty()) {
            MaMlUpdateLogger.info(TAG, "MaMlCount in Launcher: ${launcherMaMlList.size}")
            for (info in launcherMaMlList) {
                if (info == null || TextUtils.isEmpty(info.productId)) {
                    continue
                }
                // The isEmpty check above already excluded a null productId.
                val productId = info.productId!!
                val mamlVersion = info.mamlVersion
                // The merged list and the per-source maps hold the same objects, so lowering a
                // version through one also lowers it in the other. An assistant entry can thereby
                // lower the version stored in launcherUniqueMaMlMap.
                val existQueryInfo = getQueryInfoIfPresent(mergedMaMlList, productId)
                if (existQueryInfo != null) {
                    updateMaMlVersionAtMost(existQueryInfo, mamlVersion)
                } else {
                    mergedMaMlList.add(info)
                }

                val launcherMaMlInfo = launcherUniqueMaMlMap[productId]
                if (launcherMaMlInfo == null) {
                    launcherUniqueMaMlMap[productId] = info
                } else {
                    updateMaMlVersionAtMost(launcherMaMlInfo, mamlVersion)
                }
            }
        }
        if (assistantMaMlList != null && assistantMaMlList.isNotEmpty()) {
            MaMlUpdateLogger.info(TAG, "MaMlCount in Assistant: ${assistantMaMlList.size}")
            for (info in assistantMaMlList) {
                if (info == null || TextUtils.isEmpty(info.productId)) {
                    continue
                }
                val productId = info.productId!!
                val mamlVersion = info.mamlVersion
                val existQueryInfo = getQueryInfoIfPresent(mergedMaMlList, productId)
                if (existQueryInfo != null) {
                    updateMaMlVersionAtMost(existQueryInfo, mamlVersion)
                } else {
                    mergedMaMlList.add(info)
                }

                val assistantMaMlInfo = assistantUniqueMaMlMap[productId]
                if (assistantMaMlInfo == null) {
                    assistantUniqueMaMlMap[productId] = info
                } else {
                    updateMaMlVersionAtMost(assistantMaMlInfo, mamlVersion)
                }
            }
        }

        MethodRecorder.o(5585)
        return mergedMaMlList
    }

    /**
     * Fills launcherUniqueMaMlMap from the launcher collector alone, without touching the merged
     * list or the assistant map; it returns the map itself, not a copy.
     */
    private fun collectLauncherMaMlList(): Map<String, DaldaRiaInfo> {
        MethodRecorder.i(5588)
        val launcherMaMlList = launcherMaMlCollector?.getInstalledMaMlList()
        if (launcherMaMlList == null || launcherMaMlList.isEmpty()) {
            MethodRecorder.o(5588)
            return launcherUniqueMaMlMap
        }
        MaMlUpdateLogger.info(TAG, "MaMlCount in Launcher: ${launcherMaMlList.size}")
        for (info in launcherMaMlList) {
            if (info == null || TextUtils.isEmpty(info.productId)) {
                continue
            }
            val productId = info.productId!!
            val mamlVersion = info.mamlVersion
            val launcherMaMlInfo: DaldaRiaInfo? = launcherUniqueMaMlMap[productId]
            if (launcherMaMlInfo == null) {
                launcherUniqueMaMlMap[productId] = info
            } else {
                updateMaMlVersionAtMost(launcherMaMlInfo, mamlVersion)
            }
        }
        MethodRecorder.o(5588)
        return launcherUniqueMaMlMap
    }
    val launcherMaMlMap: Map<String, DaldaRiaInfo>
        get() {
            MethodRecorder.i(5587)
            // Only queries the launcher again when the map is still empty, so after
            // getInstalledMaMlList has run, the map from that call is reused.
            val launcherMaMlMap: Map<String, DaldaRiaInfo> = if (launcherUniqueMaMlMap.isEmpty()) {
                collectLauncherMaMlList()
            } else {
                launcherUniqueMaMlMap
            }
            MethodRecorder.o(5587)
            return launcherMaMlMap
        }
    val assistantMaMlMap: Map<String, DaldaRiaInfo>
        get() {
            MethodRecorder.i(5586)
            MethodRecorder.o(5586)
            // Filled only by getInstalledMaMlList, so it is empty before the first call.
            return assistantUniqueMaMlMap
        }

    private fun getQueryInfoIfPresent(
        daldaRiaInfoList: List<DaldaRiaInfo>,
        productId: String
    ): DaldaRiaInfo? {
        MethodRecorder.i(5589)
        if (daldaRiaInfoList.isEmpty()
            || TextUtils.isEmpty(productId)
        ) {
            MethodRecorder.o(5589)
            return null
        }

        // Linear scan returning the first match; each merge step scans the whole merged list.
        for (info in daldaRiaInfoList) {
            if (TextUtils.equals(productId, info.productId)) {
                MethodRecorder.o(5589)
                return info
            }
        }
        MethodRecorder.o(5589)
        return null
    }

    // Keeps the lower of the stored and the given version.
    private fun updateMaMlVersionAtMost(info: DaldaRiaInfo?, version: Int) {
        MethodRecorder.i(5590)
        if (info == null) {
            MethodRecorder.o(5590)
            return
        }
        // Example: a stored 5 with version 3 gives 3; with version 7 it stays 5.
        info.mamlVersion = info.mamlVersion.coerceAtMost(version)
        MethodRecorder.o(5590)
    }

    companion object {
        private const val TAG = "MaMlCollectorDelegate"
    }
}
