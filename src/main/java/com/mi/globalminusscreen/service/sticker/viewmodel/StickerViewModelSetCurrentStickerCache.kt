/*
 * Hands the (xy, changeUrl) pair to mutableStickerInfo, where setCurrentSticker reads it, and,
 * only when the outer or inner index differs from the stored one, passes the new indices on and
 * emits IndexChangeState.
 */
package com.mi.globalminusscreen.service.sticker.viewmodel

import com.mi.selletec.ui.globalsearch.settings.LogUtils
import com.miui.ixnefen.block.core.MethodRecorder
import state.IndexChangeState
import util.AppLog

fun StickerViewModel.setCurrentStickerCache(xy: String, changeUrl: String, newOuterIndex: Int, newInnerIndex: Int) {
    MethodRecorder.i(2072)
    mutableStickerInfo.j(Pair(xy, changeUrl))
    // Unset indices count as 0, so a first pick of (0, 0) emits no change state.
    val curPosition = mutableStickerPosition.run { value ?: 0 }
    val curIndex = mutableStickerIndex.run { value ?: 0 }

    if (curPosition != newOuterIndex || curIndex != newInnerIndex) {
        mutableStickerIndex.j(newInnerIndex)
        mutableStickerPosition.j(newOuterIndex)
        LogUtils.logInfo("setCurrentStickerCache: ",changeUrl,"StickerViewModel")
        AppLog.logDebug("StickerViewModel", "setCurrentStickerCache: newIndex : $newOuterIndex -- $newInnerIndex")
        AppLog.logDebug("StickerViewModel", "setCurrentStickerCache: curIndex : $curPosition -- $curIndex")
        AppLog.logDebug("StickerViewModel", "setCurrentStickerCache: index : ${mutableStickerIndex.value } -- ${mutableStickerPosition.value }")
        // The old indices were read before the updates: moving from (1, 2) to (1, 3) emits new 1,
        // 3 and old 1, 2.
        mutableCurrentSticker.value = IndexChangeState(changeUrl,newOuterIndex, newInnerIndex,curPosition,curIndex)
    }
    MethodRecorder.o(2072)
}
