/*
 * Saves the current sticker image pair with the origin widget id, then publishes whether a sticker
 * can still be added.
 */
package com.mi.globalminusscreen.service.sticker.viewmodel

import com.mi.globalminusscreen.service.sticker.repository.StickerDataStore
import com.miui.ixnefen.block.core.MethodRecorder
import state.LockCanAdd

internal suspend fun StickerViewModel.setCurrentSticker(
    originWidgetId: String,
    canAdd: Boolean
) {
    MethodRecorder.i(6683)
    // A missing image pair, or a missing part of it, is passed on as empty strings rather than
    // skipping the save.
    StickerDataStore.setStickerDataImage(
        mStickerImage.value?.first ?: "",
        mStickerImage.value?.second ?: "",
        originWidgetId
    )
    mChangeStickerShowCache.value = LockCanAdd(canAdd)
    MethodRecorder.o(6683)
}
