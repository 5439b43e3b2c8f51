package com.mi.globalminusscreen.widget.download

import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * After a MaML download:
 * 1. Copy MaML resources (IO)
 * 2. Apply the local resources matching the size of [itemInfo]
 * 3. Replace this card with the MaML widget
 */
internal suspend fun NeedDownloadCardView.syncMaMlItem(itemInfo: MaMlItemInfo) {
    MethodRecorder.i(MSG_ID)
    // Copying touches files, so it runs on IO.
    val sdkResult = withContext(Dispatchers.IO) { itemInfo.copySdkResult() }

    val mWidgetSizeAndPath = PickerDetailUtil.collectMaMlSize(sdkResult)
    // Local resources are applied only when something was copied. The item is marked status 1 and
    // the card is replaced either way.
    if (sdkResult.isNotEmpty()) {
        PickerDetailUtil.resetLocalMamlResToMamlItemInfo(
            itemInfo,
            mWidgetSizeAndPath[
                PickerDetailUtil.getItemInfoSizeStyle(itemInfo)
            ]
        )
    }
    itemInfo.status = 1
    replaceToTargetWidget()

    MethodRecorder.o(MSG_ID)
}

private const val MSG_ID = 8_626
