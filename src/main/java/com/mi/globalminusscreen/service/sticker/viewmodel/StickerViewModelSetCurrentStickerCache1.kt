/*
 * Records the chosen sticker image and, only when the position changed, stores the new outer and
 * inner indices, logs them and publishes a ChangeStickerShowCache event with both old and new
 * positions.
 */
package com.mi.globalminusscreen.service.sticker.viewmodel

import app.util5.AppLogger
import com.mi.globalminusscreen.base.viewmodel.ViewModelLogUtils
import com.miui.ixnefen.block.core.MethodRecorder
import state.ChangeStickerShowCache

internal suspend fun StickerViewModel.setCurrentStickerCache(
    xy: String, changeUrl: String, newOuterIndex: Int, newInnerIndex: Int
) {
    MethodRecorder.i(6700)
    // The image pair is updated on every call, even when the indices stay the same.
    mStickerImage.j(Pair(xy, changeUrl))
    // Unset indices count as 0, so a first selection at outer 0, inner 0 emits no change event.
    val curOuterIndex = mOuterIndex.value ?: 0
    val curInnerIndex = mInnerIndex.value ?: 0
    if (curOuterIndex != newOuterIndex || curInnerIndex != newInnerIndex) {
        mInnerIndex.j(newInnerIndex)
        mOuterIndex.j(newOuterIndex)
        ViewModelLogUtils.log("setCurrentStickerCache: ", changeUrl, "StickerViewModel")
        AppLogger.debug(
            "StickerViewModel",
            "setCurrentStickerCache: newIndex : $newOuterIndex -- $newInnerIndex"
        )
        AppLogger.debug(
            "StickerViewModel",
            "setCurrentStickerCache: curIndex : $curOuterIndex -- $curInnerIndex"
        )
        AppLogger.debug(
            "StickerViewModel",
            "setCurrentStickerCache: index : ${mInnerIndex.value} -- ${mOuterIndex.value}"
        )
        // The cur values were read before the update, so the event keeps the previous position:
        // moving from 0,2 to 1,0 sends cur 0,2 and new 1,0.
        mChangeStickerShowCache.value = ChangeStickerShowCache(
            changeUrl,
            newOuterIndex = newOuterIndex,
            newInnerIndex = newInnerIndex,
            curOuterIndex = curOuterIndex,
            curInnerIndex = curInnerIndex
        )
    }
    MethodRecorder.o(6700)
}
