/*
 * Runs on the main looper and, for any message, calls replaceToTargetWidget on the view if it is
 * still reachable. If the view has been collected, the message is ignored.
 */
package com.mi.globalminusscreen.widget.download

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.miui.ixnefen.block.core.MethodRecorder
import java.lang.ref.WeakReference

class WeakViewHandler(private val viewRef: WeakReference<NeedDownloadCardView>) :
    Handler(Looper.getMainLooper()) {

    override fun handleMessage(msg: Message) {
        MethodRecorder.i(8815)
        super.handleMessage(msg)
        viewRef.get()?.replaceToTargetWidget()
        MethodRecorder.o(8815)
    }
}
