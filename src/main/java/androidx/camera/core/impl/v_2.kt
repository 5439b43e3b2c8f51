package androidx.camera.core.impl

import androidx.recyclerview.widget.RecyclerView
import com.mi.selletec.ui.globalsearch.aisearch.answers.AlteFenPreferenceActivity
import com.mi.selletec.ui.globalsearch.aisearch.answers.AlteFenReferenceAdapter

/**
 * A posted task chosen by kind: 9 reports the reference rows visible on first show (the AI
 * answers reference page posts it 200 ms after layout, as its scroll listener does on scroll).
 */
class v_2(@JvmField val a: Any?, @JvmField val b: Int, @JvmField val c: Any?, @JvmField val d: Any?) : Runnable {
    override fun run() {
        when (b) {
            9 -> {
                val activity = a as AlteFenPreferenceActivity
                AlteFenPreferenceActivity.reportExposedItems(
                    c as RecyclerView,
                    d as AlteFenReferenceAdapter,
                    activity.exposedPositions
                )
            }
        }
    }
}
