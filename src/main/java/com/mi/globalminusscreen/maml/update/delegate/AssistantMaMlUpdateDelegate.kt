/*
 * Brings MaMl cards up to date after their resources change. upgradeMaMlResource starts one
 * MaMlResourceUpdateWork per update entry, and each work reports back through a callback that
 * calls postUpdateMaMlViews. That path walks every card in mWidgetContainer, including the
 * children of stacks, and handles each MaMl card whose product id matches and whose version is
 * lower. For each such card it builds a replacement item info with a resource path that fits the
 * card's size and posts it as a message. setWidgetContainer must be called before
 * upgradeMaMlResource, or the parameter check fails and no work starts.
 */
package com.mi.globalminusscreen.maml.update.delegate

import android.content.Context
import android.support.v4.media.MultiRoleCallback
import android.text.TextUtils
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.mi.globalminusscreen.maml.update.entity.UpdateResult
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.mi.globalminusscreen.widget.iteminfo.ReplaceWidgetItemInfo
import com.miui.maml.widget.edit.MamlWidget
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.TaskExecutor
import widget.WidgetContainer
import app.widget.card.WidgetCard
import java.util.LinkedList

/**
 * 升级 Maml 卡片
 */
class AssistantMaMlUpdateDelegate {

    companion object {
        const val TAG = "AssistantMaMlUpdateDelegate"
    }

    /**
     * 检查更新前必要读取
     *
     * @return true: 可执行更新, false: 不可执行更新
     */
    private fun checkUpdateParams(context: Context?, upgradeSourceList: List<UpdateResult>?): Boolean {
        // The checks run in order, so a null context is reported before an empty list, and every
        // failed check only logs and falls through to the false return.
        MethodRecorder.i(5562)
        when {
            context == null -> {
                warn("checkUpdateParams failed: context == null")
            }
            PrefHelpers.isNullOrEmpty(upgradeSourceList) -> {
                warn("checkUpdateParams failed: upgradeSourceList is empty")
            }
            // Checking the container here stops background work from starting when there are no
            // cards to update.
            mWidgetContainer == null -> {
                warn("checkUpdateParams failed: mWidgetContainer == null")
            }
            else -> {
                MethodRecorder.o(5562)
                return true
            }
        }
        MethodRecorder.o(5562)
        return false
    }

    private fun createResUpdateCallback(): OnMaMlResourceUpdateCallback {
        MethodRecorder.i(5563)
        val result = object : OnMaMlResourceUpdateCallback {
            override fun onUpdateMaMlResource(result: UpdateResult?) {
                MethodRecorder.i(5570)
                // A null result gives a null productId and version -1, which postUpdateMaMlViews
                // rejects at its first check.
                postUpdateMaMlViews(result?.productId, result?.version ?: -1, result?.newWidgetList)
                MethodRecorder.o(5570)
            }
        }
        MethodRecorder.o(5563)
        return result
    }

    private fun error(msg: String) {
        MethodRecorder.i(5569)
        MaMlUpdateLogger.error(TAG, msg)
        MethodRecorder.o(5569)
    }

    private fun postAddWidgetToAssistant(mamlItemInfo: ReplaceWidgetItemInfo.ReplaceMaMlWidgetItemInfo) {
        // MaMl 更新消息发送
        MethodRecorder.i(5567)
        // The card is not changed in this class; only the replacement item info is sent on as a
        // message.
        MultiRoleCallback.sendMessage(1, 6, mamlItemInfo, true)
        MethodRecorder.o(5567)
    }

    private fun postUpdateCard(mamlItemInfo: MaMlItemInfo, version: Int, widgetList: List<MamlWidget>?) {
        MethodRecorder.i(5566)
        // The card's span picks the resource. For example, a 2x2 card with widgets sized (4,2) at
        // path a and (2,2) at path b gets path b.
        val spanX = mamlItemInfo.spanX
        val spanY = mamlItemInfo.spanY
        MethodRecorder.i(16033)
        var resPath: String? = null

        // 查找与卡片尺寸相同的资源路径
        kotlin.run kotlin@{
            // The labelled run lets return@kotlin end the whole search at the first match;
            // return@forEach would keep looping, and a later match with the same size would
            // overwrite resPath.
            widgetList?.forEach {
                // Null widgets or a null xy never match and are skipped.
                if (it?.xy?.first == spanX && it.xy?.second == spanY) {
                    resPath = it.resPath
                    return@kotlin
                }
            }
        }
        MethodRecorder.o(16033)
        // With no size match nothing is posted, so the card stays on its old version.
        if (TextUtils.isEmpty(resPath)) {
            MaMlUpdateLogger.warn(TAG, "postUpdateCard failed: newResPath == null")
            MethodRecorder.o(5566)
            return
        }
        val mamlWidgetInfo = ReplaceWidgetItemInfo.createMaMlWidgetItemInfo(mamlItemInfo)
        // A source item with status 3 is sent with status 1, and any other status is kept as it
        // is.
        if (mamlItemInfo.status == 3) {
            mamlWidgetInfo.status = 1
        }
        // The editable flag and edit link come from the first widget in the list, not from the
        // widget whose size matched.
        val widget = widgetList?.getOrNull(0)
        widget?.let {
            mamlWidgetInfo.isEditable = it.editable
            mamlWidgetInfo.customEditUri = it.customEditLink
        }
        mamlWidgetInfo.versionCode = version
        mamlWidgetInfo.resPath = resPath
        mamlWidgetInfo.isMaMlUpdate = true

        postAddWidgetToAssistant(mamlWidgetInfo)
        MethodRecorder.o(5566)
    }

    private fun postUpdateMaMlCardsByProduct(productId: String, newVersion: Int, widgetList: List<MamlWidget>) {
        MethodRecorder.i(5564)
        // The container is checked again because this runs later, from the callback, and
        // setWidgetContainer may have set it to null since checkUpdateParams.
        if (mWidgetContainer == null) {
            warn("postUpdateMaMlCardsByProduct failed: mWidgetContainer == null")
            MethodRecorder.o(5564)
            return
        }
        val cardViews = mWidgetContainer!!.allWidgets
        if (PrefHelpers.isNullOrEmpty(cardViews)) {
            warn("postUpdateMaMlCardsByProduct failed: cardViews is empty")
            MethodRecorder.o(5564)
            return
        }
        // Only top-level MaMl cards and MaMl children one level inside a stack are handled, and
        // other item types are ignored.
        cardViews?.forEach {
            val itemInfo = (it as WidgetCard?)?.itemInfo
            if (itemInfo is MaMlItemInfo) {
                postUpdateMamlToCardByItemInfo(productId, newVersion, widgetList, itemInfo)
            } else if (itemInfo is StackItemInfo) { // 遍历查找这个堆叠下的所有 Maml，有的话处理一下
                itemInfo.itemInfos.forEach { stackChild ->
                    if (stackChild is MaMlItemInfo) {
                        postUpdateMamlToCardByItemInfo(productId, newVersion, widgetList, stackChild)
                    }
                }
            }
        }
        MethodRecorder.o(5564)
    }

    @Suppress("SameParameterValue")
    private fun postUpdateMamlToCardByItemInfo(productId: String, newVersion: Int, widgetList: List<MamlWidget>?, mamlItemInfo: MaMlItemInfo) {
        // 传入的 productId 不同说明资源是属于另外的，直接忽略
        MethodRecorder.i(5565)
        // TextUtils.equals handles a null product id on either side without throwing.
        if (!TextUtils.equals(productId, mamlItemInfo.productId)) {
            MethodRecorder.o(5565)
            return
        }
        // version < oldVersion 为版本回退，一般不可能，直接忽略
        // version == oldVersion 为版本相同，直接忽略
        // version > oldVersion 为版本升级，需要处理更新到 UI 上
        val oldVersion = mamlItemInfo.versionCode
        // For example, a card at version 3 is skipped for new version 3 and updated for new
        // version 4.
        if (newVersion <= oldVersion) {
            MaMlUpdateLogger.warn(TAG, "postUpdateMaMlCardsByProduct failed, oldVersion: $oldVersion, newVersion: $newVersion")
            MethodRecorder.o(5565)
            return
        }
        // 更新老卡片
        postUpdateCard(mamlItemInfo, newVersion, widgetList)
        MethodRecorder.o(5565)
    }

    private fun warn(msg: String) {
        MethodRecorder.i(5568)
        MaMlUpdateLogger.warn(TAG, msg)
        MethodRecorder.o(5568)
    }








    /**
     * The container stays null until setWidgetContainer is called, and both the pre-check and the
     * card walk read it.
     */
    private var mWidgetContainer: WidgetContainer? = null

    /**
     * 刷新更新的卡片
     *
     * @param productId  区分不同的 Maml 卡片
     * @param newVersion 新的版本号，小于 0 时不更新
     */
    @Suppress("JoinDeclarationAndAssignment")
    fun postUpdateMaMlViews(productId: String?, newVersion: Int, widgetList: List<MamlWidget>?) {
        MethodRecorder.i(5561)
        when {
            // An empty check also covers null, so productId!! below cannot throw.
            TextUtils.isEmpty(productId) -> {
                MaMlUpdateLogger.warn(TAG, "postUpdateMaMlViews failed: productId is empty")
            }
            // A version of -1, the fallback for a null callback result, is rejected here.
            newVersion < 0 -> {
                MaMlUpdateLogger.warn(TAG, "postUpdateMaMlViews failed: version < 0")
            }
            PrefHelpers.isNullOrEmpty(widgetList) -> {
                MaMlUpdateLogger.warn(TAG, "postUpdateMaMlViews failed: widgetList is empty")
            }
            else -> {
                postUpdateMaMlCardsByProduct(productId!!, newVersion, widgetList!!)
            }
        }
        MethodRecorder.o(5561)
    }

    // 更新 Maml 卡片
    @Suppress("JoinDeclarationAndAssignment")
    fun postUpdateMaMlViewsByBatch(updateList: List<UpdateResult>?) {
        MethodRecorder.i(5560)
        when {
            PrefHelpers.isNullOrEmpty(updateList) -> {
                MaMlUpdateLogger.warn(TAG, "postUpdateMaMlViewsByBatch failed: updateList is empty")
            }
            else -> {
                // Null entries are skipped, and each result is checked on its own, so one rejected
                // entry does not stop the rest.
                updateList!!.forEach {
                    it?.let { result ->
                        postUpdateMaMlViews(result.productId, result.version, result.newWidgetList)
                    }
                }
            }
        }
        MethodRecorder.o(5560)
    }

    /**
     * Returns this so the call can be chained before upgradeMaMlResource.
     */
    fun setWidgetContainer(widgetContainer: WidgetContainer?): AssistantMaMlUpdateDelegate {
        MethodRecorder.i(5558)
        this.mWidgetContainer = widgetContainer
        MethodRecorder.o(5558)
        return this
    }

    @Suppress("JoinDeclarationAndAssignment")
    fun upgradeMaMlResource(context: Context?, upgradeSourceList: List<UpdateResult>?) {
        MethodRecorder.i(5559)
        if (!checkUpdateParams(context, upgradeSourceList)) {
            MethodRecorder.o(5559)
            return
        }

        // The entries are copied into a queue, so polling empties the queue and leaves the
        // caller's list as it was.
        val upgradeQueue = LinkedList<UpdateResult>()
        upgradeQueue.addAll(upgradeSourceList!!)

        while (upgradeQueue.isNotEmpty()) {
            val updateResult = upgradeQueue.poll()
            // Entries with a null or empty product id start no work.
            if (updateResult == null || TextUtils.isEmpty(updateResult.productId)) {
                continue
            }
            // Each work gets its own new callback object, which leads back to postUpdateMaMlViews
            // on this delegate.
            val updateWork = MaMlResourceUpdateWork()
                .attachContext(context)
                .setMaMlInfo(updateResult.productId!!, updateResult.version)
                .setCallback(createResUpdateCallback())
            // This method returns once the works are handed to TaskExecutor, and the cards are
            // refreshed later, when a callback fires.
            TaskExecutor.execute(updateWork)
        }
        MethodRecorder.o(5559)
    }
}
