package app.widget.drag

import android.content.Context

/**
 * Stand-in for the launcher's gadget drag provider (the host program, which is not rebuilt): the
 * picker's drag source asks the launcher for it before a drag and binds it. No launcher answers
 * here, so the request gives null and the bind does nothing.
 */
object IxsaZoProvider {
    @JvmStatic
    fun requestGadgetDragProvider(context: Context): Any? = null

    @JvmStatic
    fun prepareBind(context: Context, provider: Any?) {
    }
}
