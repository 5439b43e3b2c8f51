/*
 * Creates the launcher overlay controller as an `i` built with argument 0. It gives the controller
 * a new empty SparseArray in `b`, this service in both `a` and `c`, and the application context in
 * `d`, then returns it.
 */
package com.mi.globalminusscreen.core.overlay

import android.util.SparseArray
import androidx.work.impl.model.i
import app.util4.Logger2
import com.miui.launcher.overlay.server.LauncherOverlayService
import com.miui.ixnefen.block.core.MethodRecorder

open class AssistantOverlayService constructor(): LauncherOverlayService() {
    final override fun createOverlayController(): i {
        MethodRecorder.i(10531)
        Logger2.info(TAG, "createOverlayController")
        val controller = i(0)
        controller.b = SparseArray()
        controller.a = this
        controller.c = this
        controller.d = this.applicationContext

        MethodRecorder.o(10531)
        return controller
    }

    companion object {
        private val TAG = "AssistantOverlayService"
    }
}
