/*
 * Produces the client-info string for a request by passing the auth label from BookingManager and
 * the request timestamp, as a decimal string, to EncryptUtils.encryptWithKey, between
 * MethodRecorder entry and exit markers.
 */
package app.clientinfo

import android.content.Context
import app.booking.BookingManager
import com.mi.globalminusscreen.utiltools.util.EncryptUtils
import com.miui.ixnefen.block.core.MethodRecorder
import network.BsrBaseRequest

/**
 * @filename: ClientInfoProvider.kt
 */

class ClientInfoProvider : BsrBaseRequest() {

    override fun getClientInfo(context: Context, timeStamp: Long): String {
        MethodRecorder.i(4816)
        val instance = EncryptUtils.getInstance(context)
        val authLabel = BookingManager.getAuthLabel(context)
        val result = EncryptUtils.encryptWithKey(authLabel, timeStamp.toString())
        MethodRecorder.o(4816)
        return result
    }

}
