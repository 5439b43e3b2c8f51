/*
 * Drives a sticker picker screen. dispatch takes one of three intents and runs each as a coroutine
 * in viewModelScope, with dispatcherContext added. Opening loads the sticker list through the
 * repository, using a request built by buildRequestInfo, and reports Loading, then a result or
 * Error, on stickerListState. Changing a selection stores the chosen pair in currentSticker and
 * may update the indices and post a SelectedChange on addState. Finishing reads currentSticker,
 * saves it through StickerDataSource and posts DoneSettingState, so it uses whatever change was
 * last stored.
 */
package com.mi.globalminusscreen.service.sticker.viewmodel

import android.app.Application
import android.os.Binder

import app.intent.StickerIntent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.intent.ChangeIntent
import app.intent.DoneSettingIntent
import app.intent.DoneSettingState
import app.intent.Error
import app.intent.Idle
import app.intent.Loading
import app.intent.NoneChangeState
import app.intent.OpenIntent
import app.intent.SelectedChange
import app.intent.SuccessResult

import app.util4.Logger2

import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.base.BaseViewModel
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlRequestInfo
import com.mi.globalminusscreen.service.sticker.repository.StickerDataSource
import com.mi.globalminusscreen.service.sticker.repository.StickerRepository
import com.miui.ixnefen.block.core.MethodRecorder

import coroutines.CoroutineErrorHandler

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Sticker view model
 */
class StickerViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Shared by every OpenIntent; each call builds a fresh request for it.
     */
    internal val stickerRepository = StickerRepository()
    private val stickerListState = MutableStateFlow<Any>(Idle.INSTANCE)
    /**
     * The exposed name refers to the same mutable flow, so collectors can also write to it; the
     * same holds for the other exposed pairs below.
     */
    val stickerListStateExposed = stickerListState

    private val addState = MutableStateFlow<Any>(NoneChangeState.INSTANCE)
    val addStateExposed = addState

    /**
     * -1 is the starting value before any ChangeIntent sets an index.
     */
    val outerIndex: MutableLiveData<Int> = MutableLiveData(-1)
    val outerIndexLive = outerIndex

    val innerIndex: MutableLiveData<Int> = MutableLiveData(-1)
    val innerIndexLive = innerIndex

    /**
     * Holds xy and the change url; it starts as two empty strings, so DoneSettingIntent has values
     * even if no ChangeIntent came first.
     */
    val currentSticker: MutableLiveData<Pair<String?, String?>> = MutableLiveData(Pair("", ""))
    val currentStickerExposed = currentSticker

    /**
     * Merged with a dispatcher at each launch, so an exception escaping one of these coroutines
     * goes to this handler.
     */
    private val dispatcherContext: CoroutineContext = CoroutineErrorHandler(CoroutineExceptionHandler.Key, 2)

    /**
     * Returns at once, because each branch's work runs later in viewModelScope, so the coroutines
     * of intents sent close together can interleave. An intent of none of these three types does
     * nothing.
     */
    fun dispatch(intent: StickerIntent) {
        MethodRecorder.i(3910)
        when (intent) {
            is OpenIntent -> {
                MethodRecorder.i(3911)
                viewModelScope.launch(
                    context = dispatcherContext + Dispatchers.IO
                ) {
                    // Set before the request so observers can show progress; every path then
                    // replaces it with SuccessResult or Error.
                    stickerListState.value = Loading.INSTANCE
                    try {
                        val info: MaMlRequestInfo = buildRequestInfo(this@StickerViewModel, intent.id)
                        val stickerList = stickerRepository.getMaMlConfig(info)
                        // An empty list is reported the same way as a thrown exception.
                        if (stickerList.isEmpty()) {
                            stickerListState.value = Error.INSTANCE
                        } else {
                            stickerListState.value = SuccessResult(stickerList)
                        }
                    } catch (e: Exception) {
                        // Exceptions are logged and turned into Error here, so they do not reach
                        // dispatcherContext.
                        LogAndPrefShortcuts.D("getStickerList: ", e.message, "StickerViewModel")
                        stickerListState.value = Error.INSTANCE
                    }
                }
                MethodRecorder.o(3911)
            }
            is ChangeIntent -> {
                MethodRecorder.i(3914)
                viewModelScope.launch(context = dispatcherContext + Dispatchers.Main) {
                    // postValue delivers on the main thread later, so a DoneSettingIntent
                    // dispatched right after may still read the previous pair.
                    currentSticker.postValue(Pair(intent.xy, intent.changeUrl))
                    val curOuterIndex: Int = innerIndex.value ?: 0
                    val curInnerIndex: Int = outerIndex.value ?: 0

                    // When this check fails, the branch only updates currentSticker and emits
                    // nothing on addState.
                    if (curOuterIndex != intent.outerIndex || curInnerIndex != intent.innerIndex) {
                        outerIndex.value = intent.innerIndex
                        innerIndex.value = intent.outerIndex
                        Logger2.logConcat("setCurrentStickerCache: ", intent.changeUrl, "StickerViewModel")
                        Logger2.debug("StickerViewModel", "setCurrentStickerCache: newIndex : " + intent.outerIndex + " -- " + intent.innerIndex)
                        Logger2.debug("StickerViewModel", "setCurrentStickerCache: curIndex : " + curOuterIndex + " -- " + curInnerIndex)
                        val index = outerIndex.value
                        val innerIndexValue = innerIndex.value
                        Logger2.debug("StickerViewModel", "setCurrentStickerCache: index : $index -- $innerIndexValue")
                        // Carries the new url, the new indices and the index pair read before this
                        // update.
                        addState.value = SelectedChange(
                            intent.changeUrl,
                            intent.outerIndex,
                            intent.innerIndex,
                            curOuterIndex,
                            curInnerIndex
                        )
                    }
                }
                MethodRecorder.o(3914)
            }
            is DoneSettingIntent -> {
                MethodRecorder.i(3915)
                val originWidgetId: String = intent.originWidgetId
                val canAdd: Boolean = intent.canAdd
                viewModelScope.launch(context = dispatcherContext + Dispatchers.IO) {
                    // A null pair or a null part falls back to an empty string.
                    val xy = currentSticker.value?.first ?: ""
                    val changeUrl = currentSticker.value?.second ?: ""
                    StickerDataSource.setStickerDataImage(xy, changeUrl, originWidgetId)
                    // canAdd was copied from the intent before launching and is passed through
                    // unchanged.
                    addState.value = DoneSettingState(canAdd)
                }
                MethodRecorder.o(3915)
            }
        }
        MethodRecorder.o(3910)
    }

    /**
     * 构建 maml request info
     */
    private fun buildRequestInfo(viewModel: StickerViewModel, channel: String): MaMlRequestInfo {
        MethodRecorder.i(3912)
        // 获取调用方包名
        MethodRecorder.i(3913)
        // Returns the uid of the caller of an incoming binder call, or this process's own uid when
        // no such call is in progress.
        val callingUid = Binder.getCallingUid()
        val packagesForUid: Array<String>?
        packagesForUid = viewModel.mContext.packageManager?.getPackagesForUid(callingUid)
        // Only the first package for the uid is used; a null or empty array gives an empty string.
        val pkg = if (packagesForUid != null && packagesForUid.isNotEmpty()) packagesForUid[0] else ""
        MethodRecorder.o(3913)
        // Only the package and the channel, taken from the intent id, vary between calls; all
        // other fields are fixed.
        val info = MaMlRequestInfo(
            pkg,
            "stickers",
            "stickers_config",
            "",
            "",
            false,
            channel,
            "",
            "",
            ""
        )
        MethodRecorder.o(3912)
        return info
    }
}
