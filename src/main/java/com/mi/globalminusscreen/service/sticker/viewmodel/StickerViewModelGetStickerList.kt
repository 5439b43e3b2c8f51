/*
 * Loads the sticker config for an id and publishes progress through mutableStickerList:
 * LoadingState first, then either ListState or ErrorState.
 */
package com.mi.globalminusscreen.service.sticker.viewmodel

import com.mi.selletec.ui.globalsearch.settings.LogUtils
import com.miui.ixnefen.block.core.MethodRecorder
import app.widget.state.ErrorState
import state.ListState
import app.widget.state.LoadingState

suspend fun StickerViewModel.getStickerList(id: String) {
    MethodRecorder.i(2055)
    mutableStickerList.value = LoadingState
    try {
        val mamlConfig = stickerRepository.getMaMlConfig(createStickerRequestInfo(id))
        // An empty config counts as a failure, so observers never receive an empty ListState.
        if (mamlConfig.isEmpty()) {
            mutableStickerList.value = ErrorState
        } else {
            mutableStickerList.value = ListState(mamlConfig)
        }
    } catch (e: Exception) {
        LogUtils.logDebug("getStickerList: ",e.message,"StickerViewModel")
        mutableStickerList.value = ErrorState
    }
    MethodRecorder.o(2055)
}
