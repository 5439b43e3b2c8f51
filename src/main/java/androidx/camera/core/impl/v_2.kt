package androidx.camera.core.impl

/**
 * A posted task chosen by kind. Its one known kind, 9 (the AI answers reference page's exposure
 * report), belongs to a page that nothing starts (see left-out.txt), so no kind runs here.
 */
class v_2(@JvmField val a: Any?, @JvmField val b: Int, @JvmField val c: Any?, @JvmField val d: Any?) : Runnable {
    override fun run() {
    }
}
