/*
 * Prepares the resources for one MaMl product version and reports the widgets found. Callers set
 * the context, product id, version and callback through chained setters, then run it. It resolves
 * the directory for that version, looks for MaMl widgets already there, and copies the resources
 * in if none are found. On success it passes an UpdateResult to the callback on the main thread.
 * Any failed step only logs and returns without calling the callback.
 */
package com.mi.globalminusscreen.maml.update.delegate

import android.content.Context
import android.text.TextUtils
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.maml.update.entity.UpdateResult
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger
import com.miui.maml.widget.edit.copyMamlResource
import com.miui.maml.widget.edit.findLocalMamlInfo
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.TaskExecutor

/**
 * 更新 Maml 资源
 */
class MaMlResourceUpdateWork : Runnable {

    private var context: Context? = null
    private var callback: OnMaMlResourceUpdateCallback? = null
    private var productId: String? = null
    /**
     * The version starts at -1 and run never checks it, so -1 is used unless setMaMlInfo is
     * called.
     */
    private var version: Int = -1

    companion object {
        const val TAG = "MaMlResourceUpdateWork"
    }

    private fun checkKeyParams(): Boolean {
        MethodRecorder.i(5575)
        when {
            context == null -> {
                MaMlUpdateLogger.warn(TAG, "checkKeyParams: context == null")
            }
            // Only the context and product id are required, and the callback and version are not
            // checked.
            TextUtils.isEmpty(productId) -> {
                MaMlUpdateLogger.warn(TAG, "checkKeyParams: productId == null")
            }
            else -> {
                MethodRecorder.o(5575)
                return true
            }
        }
        MethodRecorder.o(5575)
        return false
    }

    fun attachContext(context: Context?): MaMlResourceUpdateWork {
        MethodRecorder.i(5571)
        this.context = context
        MethodRecorder.o(5571)
        return this
    }

    @Suppress("JoinDeclarationAndAssignment")
    override fun run() {
        MethodRecorder.i(5574)
        if (!checkKeyParams()) {
            MethodRecorder.o(5574)
            return
        }
        try {
            // 准备 Maml 更新信息获取
            MaMlUpdateLogger.info(TAG, "updateWork: {productId: $productId, version: $version}")
            // An empty directory path ends the work before any lookup or copy.
            val mamlVersionResDir = MamlWidgetCompat.getVersionResDir(context, version, productId)
            if (TextUtils.isEmpty(mamlVersionResDir)) {
                MaMlUpdateLogger.warn(TAG, "prepare resDir failed: mamlVersionResDir == null")
                MethodRecorder.o(5574)
                return
            }
            // 查找本地已有的 Maml 卡片信息
            var widgetList = findLocalMamlInfo(
                context!!,
                mamlVersionResDir,
                productId,
                version = version
            )
            // 如果匹配不到卡片，就去拷贝资源
            if (PrefHelpers.isNullOrEmpty(widgetList)) {
                // A null copy result becomes an empty list, so the check below catches both cases.
                widgetList = copyMamlResource(context!!, productId!!, mamlVersionResDir) ?: emptyList()
                if (widgetList.isNullOrEmpty()) {
                    MaMlUpdateLogger.warn(TAG, "copyMamlResource failed: mamlWidgetList is empty")
                    MethodRecorder.o(5574)
                    return
                }
            }
            // 在主线程回调更新结果，使得在 UI 上可以去生效 Maml 更新
            val result = UpdateResult(productId, version, widgetList)
            TaskExecutor.executeOnMainThread {
                MethodRecorder.i(5557)
                // With no callback set, the finished work has no visible effect.
                callback?.onUpdateMaMlResource(result)
                MethodRecorder.o(5557)
            }
        } catch (e: Exception) {
            // An exception thrown while finding or copying is logged by its message only, and the
            // callback is not called.
            MaMlUpdateLogger.error(TAG, "update maml res failed: ${e.message}")
        }
        MethodRecorder.o(5574)
    }

    /**
     * Returns this so the setters can be chained.
     */
    fun setCallback(callback: OnMaMlResourceUpdateCallback?): MaMlResourceUpdateWork {
        MethodRecorder.i(5573)
        this.callback = callback
        MethodRecorder.o(5573)
        return this
    }

    /**
     * Sets the product id and version together, since the directory lookup and copy depend on
     * both.
     */
    fun setMaMlInfo(productId: String?, version: Int): MaMlResourceUpdateWork {
        MethodRecorder.i(5572)
        this.productId = productId
        this.version = version
        MethodRecorder.o(5572)
        return this
    }
}
