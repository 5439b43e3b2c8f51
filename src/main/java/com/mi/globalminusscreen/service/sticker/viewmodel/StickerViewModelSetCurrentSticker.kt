/*
 * Saves the (first, second) sticker pair held in mutableStickerInfo for originWidgetId through
 * StickerDataSource, then reports completion with DoneSettingState carrying canAdd.
 */
package com.mi.globalminusscreen.service.sticker.viewmodel

import com.mi.globalminusscreen.service.sticker.repository.StickerDataSource
import com.miui.ixnefen.block.core.MethodRecorder
import app.intent.DoneSettingState

suspend fun StickerViewModel.setCurrentSticker(originWidgetId: String, canAdd: Boolean) {
    MethodRecorder.i(2058)
    // If no pair is set, empty strings are saved rather than the save being skipped.
    val first = mutableStickerInfo.value?.first ?: ""
    val second = mutableStickerInfo.value?.second ?: ""
    StickerDataSource.setStickerDataImage(first, second, originWidgetId)
    mutableCurrentSticker.value = DoneSettingState(canAdd)
    MethodRecorder.o(2058)
}
