/*
 * Copies the resources of a MaML item into a list of widgets, then sends a message carrying its
 * product id and version code. Any failure to copy is logged and gives an empty list, so callers
 * never get null.
 */
package com.mi.globalminusscreen.widget.download

import android.text.TextUtils
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.maml.MamlProductInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.maml.widget.edit.MamlWidget
import com.miui.maml.widget.edit.copyMamlResource
import com.miui.ixnefen.block.core.MethodRecorder
import messenger.MessengerMessage
import util.AppLog

/**
 * Copies the MaML resources of this item and then posts a message carrying its
 * product id and version code.
 */
internal fun MaMlItemInfo.copySdkResult(): List<MamlWidget> {
    MethodRecorder.i(MSG_ID)
    val mPid = productId
    val mVersionCode = versionCode
    MethodRecorder.i(15777)
    val application = PAApplication.instance
    MethodRecorder.i(7595)
    val sdkResult: List<MamlWidget> = if (application != null && !TextUtils.isEmpty(mPid)) {
        try {
            val resourcePath = MamlWidgetCompat.getVersionResDir(application, mVersionCode, mPid)
            // An empty versioned path falls back to the general resource directory.
            val path = if (TextUtils.isEmpty(resourcePath)) {
                MamlWidgetCompat.getResDir(PAApplication.instance)
            } else {
                resourcePath
            }
            // A null result from the copy becomes an empty list, as does any exception caught
            // below.
            copyMamlResource(application, mPid!!, path) ?: emptyList()
        } catch (e: Exception) {
            AppLog.e("MaMlUtilKtCompat", "copyMamlResource", e)
            emptyList()
        }
    } else {
        // Reached when there is no application instance or the product id is empty, so nothing is
        // copied.
        AppLog.w("MaMlUtilKtCompat", "copyMaMlResource failed: context = $application, productId = $mPid")
        emptyList()
    }
    MethodRecorder.o(7595)
    // The message is sent even when the copy produced nothing.
    val message = MessengerMessage()
    message.messengerTo = 2
    message.messengerFlag = 104
    message.data = MamlProductInfo(mPid, mVersionCode)
    android.support.v4.media.MultiRoleCallback.sendMessage(message)
    MethodRecorder.o(15777)
    MethodRecorder.o(MSG_ID)
    return sdkResult
}

private const val MSG_ID = 8_612
