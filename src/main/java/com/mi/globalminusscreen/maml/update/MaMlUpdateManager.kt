/*
 * Runs a once-a-day update of installed MaMl and applies the update results. startUpdateMaMl
 * checks the isMaMlUpdating flag, the builder and the 24-hour limit. It then collects the
 * installed list on a TaskExecutor task, posts a MaMlUpdateRequest, and hands a non-empty
 * mamlImplInfoList to DradaZoDownloadManager. notifyMaMlUpdate and splitAndNotifyMaMlUpdate later
 * pass a result list to AssistantMaMlUpdater and LauncherMaMlUpdater, both of which use the shared
 * delegate. Each early-exit path in this object clears isMaMlUpdating through resetMaMlUpdating,
 * and onLeave drops the delegate and builder.
 */
package com.mi.globalminusscreen.maml.update

import android.content.Context
import com.bumptech.glide.PrefHelpers
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.update.collect.AssistantMaMlCollector
import com.mi.globalminusscreen.maml.update.collect.LauncherMaMlCollector
import com.mi.globalminusscreen.maml.update.collect.MaMlCollectorDelegate
import com.mi.globalminusscreen.maml.update.download.DradaZoDownloadManager
import com.mi.globalminusscreen.maml.update.entity.DaldaRiaInfo
import com.mi.globalminusscreen.maml.update.request.MaMlUpdateRequest
import com.mi.globalminusscreen.maml.update.request.MaMlUpdateResponse
import com.mi.globalminusscreen.maml.update.request.MaMlUpdateResultInfo
import com.mi.globalminusscreen.maml.update.updater.AssistantMaMlUpdater
import com.mi.globalminusscreen.maml.update.updater.LauncherMaMlUpdater
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateUtil
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.miui.ixnefen.block.core.MethodRecorder
import app.json.CardManager
import app.monitor.MamlProcessMonitor
import app.util4.Logger2
import app.util4.TaskExecutor
import overlay2.CardState
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 启动Maml更新的管理类
 */
object MaMlUpdateManager {
    const val TAG = "MaMl-UpdateManager"

    /**
     * Holds the builder of the last call that passed checkBuilder; onLeave sets it back to null.
     */
    @Volatile
    private var builder: MaMlUpdateBuilder? = null

    /**
     * Replaced on every collectLocalMaMlList call and read by both notify paths; null means not
     * yet collected, or cleared by onLeave.
     */
    @Volatile
    private var delegate: MaMlCollectorDelegate? = null

    /**
     * Maml 更新是否完成
     * true：正在更新MaMl
     * false: 更新完成
     */
    @Volatile
    private var isMaMlUpdating: AtomicBoolean = AtomicBoolean(false)

    /**
     * 检查 Maml 更新所需信息
     */
    private fun checkBuilder(builder: MaMlUpdateBuilder): Boolean {
        // Only the context is required; a null channel passes through to LauncherMaMlCollector
        // unchanged.
        MethodRecorder.i(5599)
        if (builder.context == null) {
            MaMlUpdateLogger.warn(TAG, "checkBuilder: builder.context == null")
            MethodRecorder.o(5599)
            return false
        }
        MethodRecorder.o(5599)
        return true
    }

    /**
     * 检查完请求后的工作
     */
    private fun doAfterGetResponse(
        context: Context?, response: MaMlUpdateResponse
    ) {
        MethodRecorder.i(5597)
        // A null or empty list clears the updating flag so a later startUpdateMaMl is not blocked;
        // the 24-hour limit still applies.
        val maMlUpdates = response.mamlImplInfoList
        // 检查 mamlImplInfoList
        if (PrefHelpers.isNullOrEmpty(maMlUpdates)) {
            MaMlUpdateLogger.warn(TAG, "response.data.mamlImplInfoList == null")
            resetMaMlUpdating()
            MethodRecorder.o(5597)
            return
        }
        MaMlUpdateLogger.info(TAG, "request success, start to download MaMl batch...")
        // The flag is not reset on this path once the batch is handed to the download manager.
        DradaZoDownloadManager.startDownloadDradaZo(context, maMlUpdates!!)
        MethodRecorder.o(5597)
    }

    /**
     * 检查完请求后的工作
     */
    private fun doAfterNotGetResponse() {
        MethodRecorder.i(5596)
        MaMlUpdateLogger.warn(TAG, "response?.body == null")
        resetMaMlUpdating()
        MethodRecorder.o(5596)
    }

    /**
     * 网络请求失败时的操作
     */
    private fun processRequestFailure() {
        MethodRecorder.i(5598)
        // Reached when getMaMlUpdateList returns null; it only clears the updating flag.
        resetMaMlUpdating()
        MethodRecorder.o(5598)
    }

    /**
     * 请求成功后的操作
     */
    private fun processRequestSuccess(context: Context?, response: MaMlUpdateResponse?) {
        MethodRecorder.i(5595)
        if (response != null) {
            // 1 更新 MaMl
            doAfterGetResponse(context, response)
        } else {
            // 1 复位
            doAfterNotGetResponse()
        }
        MethodRecorder.o(5595)
    }

    /**
     * 获取已安装的 Maml 列表
     *
     * @return 已安装的 Maml 列表
     */
    fun collectLocalMaMlList(builder: MaMlUpdateBuilder): List<DaldaRiaInfo>? {
        MethodRecorder.i(5600)
        // A new delegate replaces the shared one on each call, so earlier collector registrations
        // are dropped; the assistant collector is registered before the launcher collector.
        delegate = MaMlCollectorDelegate()
        // 2 收集 AssistantMaml
        val assistantMaMlCollector = AssistantMaMlCollector()
        delegate?.addAssistantMaMlCollector(assistantMaMlCollector)
        // 3 收集 LauncherMaMl
        val launcherMaMlCollector = LauncherMaMlCollector(builder.channel)
        delegate?.addLauncherMaMlCollector(launcherMaMlCollector)
        MethodRecorder.o(5600)
        return delegate?.getInstalledMaMlList()
    }

    /**
     * 根据通知更新Maml
     */
    fun notifyMaMlUpdate(
        updateList: CopyOnWriteArrayList<MaMlUpdateResultInfo>,
        productIdForTrace: String,
        downloadSource: String,
    ): Boolean {
        // The MethodRecorder calls with id 2 only bracket the debug log, and a logging exception
        // is printed rather than thrown.
        MethodRecorder.i(5593)
        MethodRecorder.i(2)
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug(TAG, "notifyMaMlUpdate")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        // An empty list records a failed "maml_update" stage end, but only when the stage key for
        // this source and product is valid, and returns false without building the delegate.
        if (updateList.isNullOrEmpty()) {
            MethodRecorder.i(2)
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.debug(TAG, "splitAndNotifyMaMlUpdate cancel: updateList is null");
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            }
            MethodRecorder.o(2)

            if (MamlProcessMonitor.isStageKeyValid(downloadSource, productIdForTrace)) {
                MamlProcessMonitor.recordStageEnd(productIdForTrace, "maml_update", LogAndPrefShortcuts.bundleOf("error_msg", "updateList is null", "status", "fail"))
            }

            MethodRecorder.o(5593)
            return false
        }

        // Builds the delegate lazily from the application context and the current overlay channel,
        // for example after onLeave has cleared it.
        if (delegate == null) {
            // 1 收集已安装的 MaMl
            val builder_ = MaMlUpdateBuilder()
                    .setContext(PAApplication.instance)
                    .setChannel(CardManager.getOverlay())
            collectLocalMaMlList(builder_)
        }

        val launcherMaMlMap = delegate?.launcherMaMlMap;
        // Collects again when the launcher map is empty or any updated productId is absent from
        // it, for example a product added after the last collection; the returned list is
        // discarded.
        if (launcherMaMlMap.isNullOrEmpty() || updateList.any { !launcherMaMlMap.containsKey(it.productId) }) {
            Logger2.debug(TAG, "updateLauncherMaMls failed: launcherMaMlMap is empty");
            delegate?.getInstalledMaMlList();
        }

        // 2 更新 AssistantMaMl 与 LauncherMaMl
        val updateAssistantSuccess = AssistantMaMlUpdater.updateAssistantMaMls(delegate, updateList)
        val updateLauncherSuccess = LauncherMaMlUpdater.updateLauncherMaMls(delegate, updateList, productIdForTrace)

        MethodRecorder.o(5593)
        return updateAssistantSuccess || updateLauncherSuccess
    }

    /**
     * Maml 更新完成时的操作
     */
    fun onLeave() {
        // Afterwards notifyMaMlUpdate rebuilds the delegate itself, but splitAndNotifyMaMlUpdate
        // passes null to the updaters.
        MethodRecorder.i(5601)
        delegate = null
        builder = null
        MethodRecorder.o(5601)
    }

    /**
     * 复位状态，更新结束
     */
    fun resetMaMlUpdating() {
        MethodRecorder.i(5594)
        // Only a true-to-false change happens, so calling this when no update is running does
        // nothing.
        isMaMlUpdating.compareAndSet(true, false)
        MethodRecorder.o(5594)
    }

    /**
     * 根据更新列表，更新对应的 Maml
     */
    fun splitAndNotifyMaMlUpdate(updateList: CopyOnWriteArrayList<MaMlUpdateResultInfo>?) {
        MethodRecorder.i(5592)
        // Unlike notifyMaMlUpdate, this uses the current delegate as is (possibly null) and passes
        // an empty trace id.
        if (updateList.isNullOrEmpty()) {
            MaMlUpdateLogger.warn(TAG, "splitAndNotifyMaMlUpdate cancel: updateList is null")
            MethodRecorder.o(5592)
            return
        }

        // 1 更新 AssistantMaMl
        val updateAssistantSuccess = AssistantMaMlUpdater.updateAssistantMaMls(delegate, updateList)

        // 2 更新 LauncherMaMl
        val updateLauncherSuccess = LauncherMaMlUpdater.updateLauncherMaMls(delegate, updateList, "")

        // 3 记录更新时间并标记 MaMl 已更新
        if (updateAssistantSuccess || updateLauncherSuccess) {
            // Runs only when at least one updater succeeded: it stamps the last update time and
            // marks picker data as loaded.
            MaMlUpdateUtil.updateLastUpdateTimeToNow();
            val pickerDataManager = PickerDataManager.getInstance()
            MethodRecorder.i(16996)
            pickerDataManager.loaded = true
            MethodRecorder.o(16996)
        }

        MethodRecorder.o(5592)
    }

    /**
     * 真正启动更新 Maml 任务的地方
     */
    fun startUpdateMaMl(builder: MaMlUpdateBuilder) {
        MethodRecorder.i(5591)
        // 1 检查一下上次的更新是否完成，防止重复启动
        if (isMaMlUpdating.get()) {
            MaMlUpdateLogger.warn(TAG, "returned because last MaMlUpdating is not finished.")
            MethodRecorder.o(5591)
            return
        }

        // 2 检查参数
        if (!checkBuilder(builder)) {
            MethodRecorder.o(5591)
            return
        }
        // The builder is kept even when the 24-hour check below aborts.
        this.builder = builder

        // 3 每天更新一次 Maml
        if (System.currentTimeMillis() - MaMlUpdateUtil.lastRequestTime < 1000 * 60 * 60 * 24) {
            MaMlUpdateLogger.warn(TAG, "startMaMlUpdate abort! less than 24h!")
            MethodRecorder.o(5591)
            return
        }
        MaMlUpdateUtil.markRequestTime()

        MaMlUpdateLogger.info(TAG, "start to update MaMls...")
        // The flag is set before the task is scheduled, so a call made while the task runs returns
        // at the first check.
        isMaMlUpdating.compareAndSet(false, true)

        // 4 查询已安装的 Maml 列表并请求更新
        TaskExecutor.execute {
            MethodRecorder.i(5602)
            // 4.1 获取已安装的 Maml 列表
            val installMaMlList = collectLocalMaMlList(builder)
            // Nothing is installed, so nothing is requested, and the flag is reset so later calls
            // are not blocked.
            if (installMaMlList.isNullOrEmpty()) {
                MaMlUpdateLogger.warn(TAG, "startMaMlUpdate failed! installMaMlList is empty")
                resetMaMlUpdating()
                MethodRecorder.o(5602)
                return@execute;
            }
            MaMlUpdateLogger.info(TAG, "installed MaMls is " + installMaMlList.size)


            try {
                // 4.2 进行网络请求
                val request = MaMlUpdateRequest(installMaMlList)
                // A null response goes to processRequestFailure; an exception from the request or
                // parsing is logged and also resets the flag.
                val response = request.getMaMlUpdateList()

                // 4.3 请求完成后，根据返回内容进行下一步更新流程
                response?.let {
                    processRequestSuccess(builder.context, it)
                } ?: kotlin.run {
                    processRequestFailure()
                }
            } catch (e: Exception) {
                MaMlUpdateLogger.error(TAG, "post request and parse response: $e")
                resetMaMlUpdating()
            }
            MethodRecorder.o(5602)
        }
        MethodRecorder.o(5591)
    }

    /**
     * Fluent holder whose setters return the same instance; the properties can be read from
     * outside but only changed through setContext and setChannel.
     */
    class MaMlUpdateBuilder {
        var context: Context? = null
            get() {
                MethodRecorder.i(5605)
                val context = field
                MethodRecorder.o(5605)
                return context
            }
            private set

        var channel: CardState? = null
            get() {
                MethodRecorder.i(5606)
                val channel = field
                MethodRecorder.o(5606)
                return channel
            }
            private set

        fun setContext(context: Context?): MaMlUpdateBuilder {
            MethodRecorder.i(5603)
            this.context = context
            MethodRecorder.o(5603)
            return this
        }

        fun setChannel(channel: CardState?): MaMlUpdateBuilder {
            MethodRecorder.i(5604)
            // The channel is logged before it is stored, including when it is null.
            Logger2.debug(TAG, "setChannel, overlayChannel: $channel")
            this.channel = channel
            MethodRecorder.o(5604)
            return this
        }
    }
}
