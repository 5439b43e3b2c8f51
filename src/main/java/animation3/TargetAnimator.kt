/*
 * A ValueAnimator whose start() runs the base animator and also passes the target view, the
 * listeners and mode to PickerTranslationAnim. The view animates in when sync is true and out
 * otherwise. The constructor fixes the listener list and the duration before any start.
 */
package animation3

import android.animation.ValueAnimator
import android.view.View

import app.animation.MultiStateTransitionListener

import com.mi.globalminusscreen.picker.feature.anim.PickerTranslationAnim
import com.miui.ixnefen.block.core.MethodRecorder

import miuix.animation.listener.TransitionListener

internal class TargetAnimator(
    val mTarget: View,
    val sync: Boolean,
    private val mRealAnim: StateMarkers,
    listener: TransitionListener?,
    private val mode: Int,
    duration: Long
) : ValueAnimator() {
    /**
     * Holds a MultiStateTransitionListener bound to this animator, followed by the given listener
     * when one is passed.
     */
    private val listeners: List<TransitionListener>

    init {
        listeners = if (listener == null) listOf<TransitionListener>(MultiStateTransitionListener(
            this, 15
        )
        ) else listOf(
            *arrayOf<TransitionListener>(
                MultiStateTransitionListener(
                    this,
                    15
                ), listener
            )
        )
        // Counts from 0 to 10 over the given duration.
        setIntValues(0, 10)
        setDuration(duration)
    }

    override fun start() {
        MethodRecorder.i(8649)
        super.start()
        if (this.sync) {
            MethodRecorder.i(8650)
            PickerTranslationAnim.animateTranslationIn(this.mTarget, this.listeners, this.mode)
            MethodRecorder.o(8650)
            MethodRecorder.o(8649)
            return
        }
        MethodRecorder.i(8651)
        PickerTranslationAnim.animateTranslationOut(this.mTarget, this.listeners, this.mode)
        MethodRecorder.o(8651)
        MethodRecorder.o(8649)
    }
}
