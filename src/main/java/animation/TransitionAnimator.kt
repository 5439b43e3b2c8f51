/*
 * Drives a show or hide transition on a view: the constructor sets up the listeners and the
 * animator's timing, and start() runs the base ValueAnimator together with a translation in or out
 * from PickerTranslationAnim.
 */
package animation

import android.animation.ValueAnimator
import android.view.View
import com.mi.globalminusscreen.homepage.cell.view.DispatchTransitionListener
import animation3.StateMarkers
import com.mi.globalminusscreen.picker.feature.anim.PickerTranslationAnim
import com.miui.ixnefen.block.core.MethodRecorder
import miuix.animation.listener.TransitionListener

class TransitionAnimator(
    private val mTarget: View,
    private val isShow: Boolean,
    private val mRealAnim: StateMarkers,
    listener: TransitionListener?,
    private val animationType: Int,
    duration: Long
) :
    ValueAnimator() {
    private val listeners: List<TransitionListener>

    init {
        val internalListener = DispatchTransitionListener(this, 4)
        // The internal listener always comes first, so the caller's listener, when one is given,
        // follows it. A null listener leaves a one-element list.
        listeners =
            if (listener != null) listOf(
                internalListener,
                listener
            ) else
                listOf(internalListener)
        setIntValues(0, 10)
        setDuration(duration)
    }

    override fun start() {
        MethodRecorder.i(6146)
        // The base animator starts before the translation is requested, so its own timing begins
        // first.
        super.start()
        if (isShow) {
            MethodRecorder.i(6140)
            PickerTranslationAnim.animateTranslationIn(mTarget, listeners, animationType)
            MethodRecorder.o(6140)
        } else {
            MethodRecorder.i(6141)
            PickerTranslationAnim.animateTranslationOut(mTarget, listeners, animationType)
            MethodRecorder.o(6141)
        }
        MethodRecorder.o(6146)
    }
}
