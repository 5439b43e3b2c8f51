/*
 * Routes callbacks from a single Folme TransitionListener subclass by the integer type passed at
 * construction, casting target to the class that type expects. Updates drive removal of a menu
 * (type 2) or the progress of an add animation (type 13). Completion and cancellation end or
 * cancel a paired Animator (type 4), reset cell backgrounds (type 0) or clear a stack view's state
 * style (type 3). Any callback or type without its own branch falls back to the base
 * TransitionListener behaviour.
 */
package com.mi.globalminusscreen.homepage.cell.view

import android.animation.Animator
import animation.TransitionAnimator
import util.AppLog
import app.utils.CommonUtils
import com.mi.globalminusscreen.homepage.stack.StackLoopView
import com.miui.ixnefen.block.core.MethodRecorder
import miuix.animation.Folme
import miuix.animation.listener.TransitionListener
import miuix.animation.listener.UpdateInfo
import widget.anim.WidgetAddAnimator

/**
 * The target's class must match type: 2 WidgetMenu, 13 WidgetAddAnimator, 4 TransitionAnimator, 0
 * CellLayout, 3 StackLoopView. The casts happen inside callbacks, so a mismatch throws
 * ClassCastException there, not at construction.
 */
class DispatchTransitionListener(@JvmField val target: Any, @JvmField val type: Int) :
    TransitionListener() {
    override fun onUpdate(toTag: Any?, updateList: Collection<UpdateInfo>) {
        when (type) {
            2 -> {
                MethodRecorder.i(15190)
                // An empty update list skips all work but still closes the recorder call opened
                // above.
                if (CommonUtils.isListEmpty(updateList)) {
                    MethodRecorder.o(15190)
                } else {
                    // Only the first UpdateInfo is read; any further entries in the collection are
                    // ignored.
                    val info = updateList.iterator().next()
                    // Removal can happen here and again in onComplete. The isAttachedToParent guard
                    // makes the second call a no-op.
                    if (info.isCompleted) {
                        val menu = target as WidgetMenu
                        if (menu.isAttachedToParent) menu.removeSelf()
                    }
                    MethodRecorder.o(15190)
                }
            }

            13 -> {
                val animator = target as WidgetAddAnimator
                MethodRecorder.i(15118)
                if (CommonUtils.isListEmpty(updateList)) {
                    MethodRecorder.o(15118)
                } else {
                    try {
                        val info = updateList.iterator().next()
                        // The animated float becomes the animator's progress, for example 0.25f
                        // gives 0.25. The layout is invalidated right after so it redraws with
                        // that progress.
                        val value = info.floatValue.toDouble()
                        MethodRecorder.i(15115)
                        animator.progress = value
                        animator.layout.invalidate()
                        MethodRecorder.o(15115)
                        // advance runs on every update before the completion check, so the final
                        // update also advances.
                        animator.advance(info.velocity.toFloat())
                        if (info.isCompleted) {
                            // On the completion update the animator is marked not running and its
                            // origin and items references are dropped before Folme.clean is called
                            // on it.
                            MethodRecorder.i(15117)
                            animator.running = false
                            animator.origin = null
                            animator.items = null
                            Folme.clean(animator)
                            MethodRecorder.o(15117)
                        }
                    } catch (e: Exception) {
                        AppLog.logError("WidgetAddAnimator", "onUpdate error", e)
                    }
                    MethodRecorder.o(15118)
                }
            }

            else -> super.onUpdate(toTag, updateList)
        }
    }

    public override fun onComplete(toTag: Any?) {
        when (type) {
            2 -> {
                MethodRecorder.i(15189)
                val menu = target as WidgetMenu
                if (menu.isAttachedToParent) menu.removeSelf()
                MethodRecorder.o(15189)
            }

            4 -> {
                MethodRecorder.i(6143)
                // Base handling runs first; the Animator is then ended only if it is still
                // running. The cancel path below mirrors this with cancel().
                super.onComplete(toTag)
                val animator: Animator = target as TransitionAnimator
                if (animator.isRunning) animator.end()
                MethodRecorder.o(6143)
            }

            // Type 0 resets the background on both completion and cancel, so a stopped transition
            // still restores it.
            0 -> {
                MethodRecorder.i(14859)
                (target as CellLayout).resetCellBackground()
                MethodRecorder.o(14859)
            }

            // Type 3 is handled only on completion; a cancelled transition goes to the base
            // handler and leaves stateStyle set.
            3 -> {
                MethodRecorder.i(6810)
                (target as StackLoopView).stateStyle = null
                MethodRecorder.o(6810)
            }

            else -> super.onComplete(toTag)
        }
    }

    override fun onCancel(toTag: Any?) {
        when (type) {
            4 -> {
                MethodRecorder.i(6142)
                super.onCancel(toTag)
                val animator: Animator = target as TransitionAnimator
                if (animator.isRunning) animator.cancel()
                MethodRecorder.o(6142)
            }

            0 -> {
                MethodRecorder.i(14860)
                (target as CellLayout).resetCellBackground()
                MethodRecorder.o(14860)
            }

            else -> super.onCancel(toTag)
        }
    }

    /**
     * No type has its own begin handling; every type reaches the base onBegin.
     */
    public override fun onBegin(toTag: Any?) {
        when (type) {
            else -> {
                super.onBegin(toTag)
            }
        }
    }
}
