/*
 * Loads the sticker list for an id into mStickerList. It publishes a loading state first, then
 * either the wrapped list data or the error state.
 */
package com.mi.globalminusscreen.service.sticker.viewmodel

import app.util5.AppLogger
import com.miui.ixnefen.block.core.MethodRecorder
import state.ErrorState
import state.LoadingState
import state.StickerListData

internal suspend fun StickerViewModel.getStickerList(id: String) {
    MethodRecorder.i(6697)
    val errorState = ErrorState
    mStickerList.value = LoadingState
    try {
        val listData = mStickerRepository.getMaMlConfig(getRequestInfo(id))
        // A null or empty result and an exception caught below both end in the same error state,
        // so StickerListData is only built from a non-empty list.
        if (listData.isNullOrEmpty()) {
            mStickerList.value = errorState
        } else {
            val stickerListData = StickerListData(listData)
            mStickerList.value = stickerListData
        }
    } catch (e: Exception) {
        AppLogger.error("StickerViewModel", "getStickerList: ${e.message}")
        mStickerList.value = errorState
    }
    MethodRecorder.o(6697)
}
