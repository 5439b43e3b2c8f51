package com.mi.globalminusscreen.homepage.cell.view

import android.animation.Animator
import android.util.Log
import android.view.View
import android.view.ViewGroup
import animation.TransitionAnimator
import androidx.camera.core.impl.utils.executor.i
import app.boom.BoomAnimator
import app.task2.ActionTask
import util.AppLog
import app.utils.CommonUtils
import com.mi.selletec.ui.globalsearch.SearchContainerView
import com.mi.selletec.ui.globalsearch.view.animation.OS3AnimationStrategy
import com.mi.globalminusscreen.homepage.stack.StackLoopView
import com.miui.ixnefen.block.core.MethodRecorder
import com.tiktok.appevents.a_2
import miuix.animation.Folme
import miuix.animation.listener.TransitionListener
import miuix.animation.listener.UpdateInfo
import miuix.animation.property.ViewProperty
import miuix.appcompat.app.floatingactivity.multiapp.h_2
import miuix.appcompat.app.floatingactivity.multiapp.m_2
import miuix.appcompat.internal.app.widget.c_2
import miuix.appcompat.internal.app.widget.o_2
import miuix.appcompat.internal.view.menu.action.ResponsiveActionMenuView
import miuix.appcompat.widget.Button
import miuix.appcompat.widget.TextView
import java.lang.ref.WeakReference
import transition.TransitionTarget
import widget.anim.WidgetAddAnimator

/**
 * A single listener serves many animations. type picks the branch, and target is cast to that
 * branch's class, so a mismatched pair fails with ClassCastException.
 */
class DispatchTransitionListener(@JvmField val target: Any, @JvmField val type: Int) :
    TransitionListener() {
    override fun onUpdate(toTag: Any?, updateList: Collection<UpdateInfo>) {
        when (type) {
            2 -> {
                MethodRecorder.i(15190)
                // An empty update list is ignored. Otherwise only the first UpdateInfo is read.
                if (CommonUtils.isListEmpty(updateList)) {
                    MethodRecorder.o(15190)
                } else {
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

            12 -> {
                super.onUpdate(toTag, updateList)
                val alphaInfo = UpdateInfo.findBy(updateList, ViewProperty.ALPHA)
                if (alphaInfo != null) {
                    val alphaValue = alphaInfo.floatValue
                    // NaN alpha frames are skipped, so the content container only ever takes real
                    // alpha values.
                    if (alphaValue.isNaN().not()) {
                        val strategy = target as OS3AnimationStrategy
                        if (alphaValue == 0f) {
                            OS3AnimationStrategy.springSoft
                        }
                        val searchFrameLayout = strategy.contentContainer
                        if (searchFrameLayout != null) {
                            searchFrameLayout.alpha = alphaValue
                        }
                    }
                }
            }

            9 -> {
                val pos = UpdateInfo.findByName(updateList, "target").intValue
                val menuView = target as ResponsiveActionMenuView
                // The animated int is written into the menu view, and a layout pass is requested
                // so the new value takes effect.
                menuView.L = pos
                menuView.requestLayout()
            }

            7 -> {
                super.onUpdate(toTag, updateList)
                val listeners = (target as c_2).v
                if (listeners != null) {
                    for (listener in listeners) {
                        listener.javaClass
                    }
                }
            }

            13 -> {
                val animator = target as WidgetAddAnimator
                MethodRecorder.i(15118)
                if (CommonUtils.isListEmpty(updateList)) {
                    MethodRecorder.o(15118)
                } else {
                    // A failure while applying a frame is logged rather than thrown into the
                    // animation engine. The outer recorder pair still closes.
                    try {
                        val info = updateList.iterator().next()
                        val value = info.floatValue.toDouble()
                        MethodRecorder.i(15115)
                        animator.progress = value
                        animator.layout.invalidate()
                        MethodRecorder.o(15115)
                        animator.advance(info.velocity.toFloat())
                        // On the final frame the animator's state is reset and its Folme state
                        // cleaned, so the next run starts fresh.
                        if (info.isCompleted) {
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

            8 -> {
                super.onUpdate(toTag, updateList)
                val widget = target as o_2
                // Example: J = 100 and translationY = 25 give fraction 0.75, so G = I × 0.75 and F
                // = H × 0.75, truncated to Int. A translationY above J clamps both to 0.
                val fraction = (widget.J - widget.f.translationY) / widget.J
                widget.G = Math.max(0f, widget.I * fraction).toInt()
                widget.F = Math.max(0f, widget.H * fraction).toInt()
                widget.e.p()
                widget.C()
            }

            15 -> {
                MethodRecorder.i(15078)
                val boom = target as BoomAnimator
                // The animator's animatedValue must be a Float, otherwise the cast throws.
                boom.progress = boom.animator.animatedValue as Float
                Log.i("BoomAnimator", "onUpdate " + boom.progress)
                MethodRecorder.o(15078)
            }

            else -> super.onUpdate(toTag, updateList)
        }
    }

    public override fun onComplete(toTag: Any?) {
        when (type) {
            // Complete and cancel both clear running and clean the Folme value key, so an
            // interrupted run leaves no animating state behind.
            15 -> {
                MethodRecorder.i(15080)
                Log.i("BoomAnimator", " onComplete")
                val boom = target as BoomAnimator
                boom.running = false
                Folme.clean(boom.valueKey)
                MethodRecorder.o(15080)
            }

            8 -> {
                super.onComplete(toTag)
                (target as o_2).x = false
            }

            2 -> {
                MethodRecorder.i(15189)
                val menu = target as WidgetMenu
                if (menu.isAttachedToParent) menu.removeSelf()
                MethodRecorder.o(15189)
            }

            5 -> {
                target as TransitionTarget
                throw NullPointerException()
            }

            6 -> {
                super.onComplete(toTag)
                val task = target as h_2
                ((task.i as View).parent as ViewGroup).overlay.remove(task.h as View)
                val switcher = m_2.k
                if (switcher != null) {
                    switcher.h = WeakReference(null)
                }
            }

            7 -> {
                super.onComplete(toTag)
                val listeners = (target as c_2).v
                if (listeners != null) {
                    for (listener in listeners) {
                        listener.javaClass
                    }
                }
            }

            // The end runnable runs on both completion and cancellation, so its work happens
            // however the animation stops.
            14 -> {
                MethodRecorder.i(15072)
                (target as AnimEndRunnable).run()
                MethodRecorder.o(15072)
            }

            4 -> {
                MethodRecorder.i(6143)
                super.onComplete(toTag)
                val animator: Animator = target as TransitionAnimator
                // The wrapped Animator is ended only if it is still running. The cancel path
                // cancels it instead.
                if (animator.isRunning) animator.end()
                MethodRecorder.o(6143)
            }

            1 -> {
                MethodRecorder.i(14875)
                super.onComplete(toTag)
                i.v((target as DragLayer).shadowView)
                MethodRecorder.o(14875)
            }

            10 -> {
                super.onComplete(toTag)
                (target as Button).a()
            }

            0 -> {
                MethodRecorder.i(14859)
                (target as CellLayout).resetCellBackground()
                MethodRecorder.o(14859)
            }

            11 -> {
                super.onComplete(toTag)
                (target as TextView).d()
            }

            12 -> {
                super.onComplete(toTag)
                Log.d("OS3AnimationStrategy", "onComplete toTag:$toTag")
                val strategy = target as OS3AnimationStrategy
                // The search bar is activated only when the soft input is hidden, the bar is
                // inactive, the content is fully opaque and a_2.f() is false.
                if (!strategy.softInputShown && !strategy.searchContainer!!.searchBarController.isActive()) {
                    val searchFrameLayout = strategy.contentContainer
                    if (searchFrameLayout?.alpha == 1f) {
                        val container: SearchContainerView = strategy.searchContainer!!
                        if (!a_2.f()) {
                            container.searchBarController.activate()
                        }
                    }
                }
            }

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
            15 -> {
                MethodRecorder.i(15081)
                Log.i("BoomAnimator", " onCancel")
                val boom = target as BoomAnimator
                boom.running = false
                Folme.clean(boom.valueKey)
                MethodRecorder.o(15081)
            }

            14 -> {
                MethodRecorder.i(15073)
                (target as AnimEndRunnable).run()
                MethodRecorder.o(15073)
            }

            8 -> {
                super.onCancel(toTag)
                (target as o_2).x = false
            }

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

    public override fun onBegin(toTag: Any?) {
        when (type) {
            15 -> {
                MethodRecorder.i(15079)
                Log.i("BoomAnimator", " onBegin")
                val boom = target as BoomAnimator
                // ActionTask(this, 15) is queued for 500 ms later, before the value animator
                // starts.
                boom.cellLayout.postDelayed(ActionTask(this, 15), 500L)
                boom.animator.start()
                boom.cellLayout.invalidate()
                MethodRecorder.o(15079)
            }

            7 -> {
                super.onBegin(toTag)
                val listeners = (target as c_2).v
                if (listeners != null) {
                    for (listener in listeners) {
                        listener.javaClass
                    }
                }
            }

            else -> {
                // Types without a begin handler just forward to the base listener.
                super.onBegin(toTag)
            }
        }
    }
}
