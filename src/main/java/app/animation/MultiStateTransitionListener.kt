/*
 * Routes miuix Folme animation callbacks to behaviour chosen by an integer state code, with the
 * animated object passed in as an untyped target that each branch casts to the type it expects.
 * onBegin, onCancel, onComplete and onUpdate all switch on the same state, so one state picks one
 * target type across the four callbacks: 0 an OS3AnimationStrategy, 1 a CellLayout, 2 a DragLayer,
 * 3 a SwipeStateController, 4 a WidgetAddAnimator, 5 a CellActionTask, 6 a BoomAnimator, 7 a
 * WidgetMenu, 8 a StackLoopView, 15 a TargetAnimator. States without special handling defer to the
 * TransitionListener base. A target of the wrong type throws ClassCastException at the first
 * callback that casts it.
 */
package app.animation

import android.util.Log
import android.view.View
import animation3.TargetAnimator
import app.boom.BoomAnimator
import com.mi.selletec.ui.globalsearch.view.animation.OS3AnimationStrategy
import com.mi.globalminusscreen.homepage.cell.view.CellLayout
import com.mi.globalminusscreen.homepage.cell.view.CellActionTask
import com.mi.globalminusscreen.homepage.cell.view.DragLayer
import com.mi.globalminusscreen.homepage.cell.view.WidgetMenu
import com.mi.globalminusscreen.homepage.stack.StackLoopView
import com.miui.launcher.overlay.server.pane.SwipeStateController
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import miuix.animation.Folme
import miuix.animation.listener.TransitionListener
import miuix.animation.listener.UpdateInfo
import miuix.animation.property.ViewProperty
import miuix.animation.utils.EaseManager
import app.search2.DispatchRunnable
import app.search.ui3.SimpleListFragment
import widget.anim.WidgetAddAnimator

/**
 * Both target and state are fixed at construction and never reassigned, so one instance serves a
 * single kind of animation for its whole life.
 */
class MultiStateTransitionListener(val target : Any, val state : Int) : TransitionListener() {
    /**
     * Only state 6 does its own work here; every other state, including values with no branch,
     * falls through to the base onBegin.
     */
    override fun onBegin(toTag: Any?) {
        when (state) {
            0 -> {
                super.onBegin(toTag)
            }
            1 -> {
                super.onBegin(toTag)
            }
            2 -> {
                super.onBegin(toTag)
            }
            3 -> {
                super.onBegin(toTag)
            }
            4 -> {
                super.onBegin(toTag)
            }
            5 -> {
                super.onBegin(toTag)
            }
            6 -> {
                // State 6 skips super: it posts a DispatchRunnable built with this listener and
                // code 2 on the cell layout to run 500 ms later, starts the BoomAnimator's own
                // animator, whose animatedValue onUpdate reads for this state, and invalidates the
                // layout so it redraws.
                MethodRecorder.i(17901)
                Log.i(TAG2, " onBegin")
                (target as BoomAnimator).cellLayout.postDelayed(DispatchRunnable(this, 2), 500L)
                (target as BoomAnimator).animator.start()
                (target as BoomAnimator).cellLayout.invalidate()

                MethodRecorder.o(17901)
            }
            7 -> {
                super.onBegin(toTag)
            }
            8 -> {
                super.onBegin(toTag)
            }
            9 -> {
                super.onBegin(toTag)
            }
            11 -> {
                super.onBegin(toTag)
            }
            12 -> {
                super.onBegin(toTag)
            }
            13 -> {
                super.onBegin(toTag)
            }
            14 -> {
                super.onBegin(toTag)
            }
            15 -> {
                super.onBegin(toTag)
            }
            16 -> {
                super.onBegin(toTag)
            }
            else -> {
                super.onBegin(toTag)
            }
        }
    }

    /**
     * States 1, 5 and 6 replace the base cancel handling entirely, state 15 runs it first and then
     * adds its own step, and the rest only defer to super.
     */
    override fun onCancel(toTag: Any?) {
        when(state) {
            0 -> {
                super.onCancel(toTag)
            }
            1 -> {
                // Cancel resets the cell background just as completion does, so the background is
                // restored whether the animation ends or is cut short.
                MethodRecorder.i(17668)
                (target as CellLayout).resetCellBackground()
                MethodRecorder.o(17668)
            }
            2 -> {
                super.onCancel(toTag)
            }
            3 -> {
                super.onCancel(toTag)
            }
            4 -> {
                super.onCancel(toTag)
            }
            5 -> {
                // The CellActionTask runs on cancel as well as on complete, so its action happens
                // however the animation stops.
                MethodRecorder.i(17899)
                (target as CellActionTask).run()
                MethodRecorder.o(17899)
            }
            6 -> {
                // Cancel and complete both clear the running flag and clean Folme state under the
                // animator's valueKey, leaving the same end state either way.
                MethodRecorder.i(17903)
                Log.i(TAG2, " onCancel")
                (target as BoomAnimator).running = false
                Folme.clean((target as BoomAnimator).valueKey)
                MethodRecorder.o(17903)
            }
            7 -> {
                super.onCancel(toTag)
            }
            8 -> {
                super.onCancel(toTag)
            }
            9 -> {
                super.onCancel(toTag)
            }
            10 -> {
                super.onCancel(toTag)
            }
            12 -> {
                super.onCancel(toTag)
            }
            13 -> {
                super.onCancel(toTag)
            }
            14 -> {
                super.onCancel(toTag)
            }
            15 -> {
                // The Folme cancel is mirrored onto the TargetAnimator, which is cancelled only
                // while it is still running; onComplete does the same with end().
                MethodRecorder.i(8654)
                super.onCancel(toTag)
                val animator: TargetAnimator = target as TargetAnimator
                if (animator.isRunning) {
                    animator.cancel()
                }
                MethodRecorder.o(8654)
            }
            16 -> {
                super.onCancel(toTag)
            }
            else -> {
                super.onCancel(toTag)
            }
        }
    }

    /**
     * Completion is where most states act: 0 may raise the keyboard, and 1, 2, 5, 6, 7, 8 and 15
     * tidy up their targets without always calling super.
     */
    override fun onComplete(toTag: Any?) {
        when(state) {
            0 -> {
                super.onComplete(toTag)
                Log.d(TAG, "onComplete toTag:$toTag")
                // State 0 shows the keyboard only when three things hold: the soft input is
                // hidden, the keyboard is not visible, and the content container's alpha is exactly 1.0.
                if (!(target as OS3AnimationStrategy).softInputShown && !target.searchContainer!!.searchBarController!!.isImeVisible()) {
                    // A null content container gives a null alpha, which never equals 1.0f, so the
                    // keyboard stays hidden.
                    val searchContentView: View? = (target as OS3AnimationStrategy).contentContainer
                    if (searchContentView?.alpha == 1.0f) {
                        val searchContainer = (target as OS3AnimationStrategy).searchContainer
                        // The privacy agreement check gates the keyboard as well, so the three
                        // conditions above do not raise it on their own.
                        if (finder.config.SearchConfig.isPrivacyAgreed()) {
                            searchContainer!!.searchBarController!!.showKeyboard()
                        }
                    }
                }
            }
            1 -> {
                MethodRecorder.i(17667)
                (target as CellLayout).resetCellBackground()
                MethodRecorder.o(17667)
            }
            2 -> {
                // The base completion runs first, and then Folme state tied to the DragLayer's
                // shadow view is cleaned.
                MethodRecorder.i(17584)
                super.onComplete(toTag)
                Folme.clean((target as DragLayer).shadowView)
                MethodRecorder.o(17584)
            }
            3 -> {
                super.onComplete(toTag)
            }
            4 -> {
                super.onComplete(toTag)
            }
            5 -> {
                MethodRecorder.i(17898)
                (target as CellActionTask).run()
                MethodRecorder.o(17898)
            }
            6 -> {
                MethodRecorder.i(17902)
                Log.i(TAG2, " onComplete")
                (target as BoomAnimator).running = false
                Folme.clean((target as BoomAnimator).valueKey)
                MethodRecorder.o(17902)
            }
            7 -> {
                // The attachment check stops removeSelf from running on a menu already taken off
                // its parent; onUpdate state 7 makes the same removal on the final update, so
                // whichever arrives first removes it.
                MethodRecorder.i(17541)
                if ((target as WidgetMenu).isAttachedToParent) {
                    (target as WidgetMenu).removeSelf()
                }
                MethodRecorder.o(17541)
            }
            8 -> {
                // Completion clears the StackLoopView's stateStyle and does not call super.
                MethodRecorder.i(8897)
                (target as StackLoopView).stateStyle = null
                MethodRecorder.o(8897)
            }
            12 -> {
                super.onComplete(toTag)
            }
            15 -> {
                MethodRecorder.i(8655)
                super.onComplete(toTag)
                val animator: TargetAnimator = target as TargetAnimator
                if (animator!!.isRunning) {
                    animator.end()
                }
                MethodRecorder.o(8655)
            }
            16 -> {
                (target as SimpleListFragment).javaClass
                throw NullPointerException()
            }
            else -> {
                super.onComplete(toTag)
            }
        }
    }

    /**
     * States 0, 3, 4, 6 and 7 use the update values; of these only state 0 also calls super.
     */
    override fun onUpdate(toTag: Any?, updateList: MutableCollection<UpdateInfo>?) {
        when(state) {
            0 -> {
                super.onUpdate(toTag, updateList)
                // Only the ALPHA entry is used: when it is present and not NaN, its value is
                // copied onto the content container so the container fades in step; a NaN value
                // leaves the previous alpha in place.
                val updateInfo: UpdateInfo? = UpdateInfo.findBy(updateList, ViewProperty.ALPHA)
                if (updateInfo != null) {
                    val newAlpha: Float = updateInfo!!.floatValue
                    if (!java.lang.Float.isNaN(newAlpha)) {
                        if (newAlpha == 0.0f) {
                            val spring: EaseManager.EaseStyle = OS3AnimationStrategy.springSoft
                        }
                        val searchContentView: View? =
                            (target as OS3AnimationStrategy).contentContainer
                        searchContentView?.alpha = newAlpha
                    }
                }
            }
            1 -> {
                super.onUpdate(toTag, updateList)
            }
            2 -> {
                super.onUpdate(toTag, updateList)
            }
            3 -> {
                // The progress entry is found by the name of the transition's own progress
                // property, so other properties in the same list are ignored; the value is stored
                // on the controller and, when a transition exists, pushed into it.
                val updateProgress: UpdateInfo? = UpdateInfo.findByName(updateList, (target as SwipeStateController).transition.progressProperty.name)
                if (updateProgress != null) {
                    val progress = updateProgress.floatValue
                    (target as SwipeStateController).progress = progress
                    var animation =  (target as SwipeStateController).transition
                    if (animation == null) {
                        Log.d("Launcher.SlidingPaneState", "updateProgress mCurrentAnimation == null")
                    } else {
                        animation.setProgress(progress)
                    }
                }
            }
            4 -> {
                MethodRecorder.i(17928)
                // A null or empty list does nothing beyond the recorder pair. Otherwise only the
                // first UpdateInfo is read: its value becomes the animator's progress, the layout
                // is invalidated to redraw, and advance gets the velocity.
                if (com.bumptech.glide.PrefHelpers.isNullOrEmpty(updateList)) {
                    MethodRecorder.o(17928)
                } else {
                    try {
                        val updateInfo: UpdateInfo = updateList!!.iterator().next()!!
                        val animState = updateInfo.floatValue.toDouble()

                        MethodRecorder.i(17925)
                        (target as WidgetAddAnimator).progress = animState
                        (target as WidgetAddAnimator).layout.invalidate()
                        MethodRecorder.o(17925)
                        (target as WidgetAddAnimator).advance(updateInfo.velocity.toFloat())
                        // On the final update the animator is marked stopped, origin and items are
                        // cleared and its Folme state is cleaned.
                        if (updateInfo.isCompleted) {
                            MethodRecorder.i(17927)
                            (target as WidgetAddAnimator).running = false
                            (target as WidgetAddAnimator).origin = null
                            (target as WidgetAddAnimator).items = null
                            Folme.clean(target)
                            MethodRecorder.o(17927)
                        }
                    } catch (e : Exception) {
                        // Any exception from the casts or the animator is logged and swallowed, so
                        // it does not propagate out of the Folme callback.
                        Logger2.errorWithThrowable("WidgetAddAnimator", "onUpdate error", e)
                    }
                    MethodRecorder.o(17928)
                }
            }
            5 -> {
                super.onUpdate(toTag, updateList)
            }
            6 -> {
                // The update list is ignored; progress comes from the BoomAnimator's own animator
                // started in onBegin, and the cast requires that animator's value to be a Float.
                MethodRecorder.i(17900)
                (target as BoomAnimator).progress =
                    (target as BoomAnimator).animator!!.animatedValue as Float
                Log.i(TAG2, "onUpdate " + (target as BoomAnimator).progress)
                MethodRecorder.o(17900)
            }
            7 -> {
                MethodRecorder.i(17542)
                if (com.bumptech.glide.PrefHelpers.isNullOrEmpty(updateList)) {
                    MethodRecorder.o(17542)
                } else {
                    // Only the first update is checked; once it reports completion, the menu is
                    // removed if it is still attached.
                    val it: UpdateInfo = updateList!!.iterator().next()!!
                    if (it.isCompleted) {
                        if ((target as WidgetMenu).isAttachedToParent) {
                            (target as WidgetMenu).removeSelf()
                        }
                    }
                    MethodRecorder.o(17542)
                }
            }
            8 -> {
                super.onUpdate(toTag, updateList)
            }
            9 -> {
                super.onUpdate(toTag, updateList)
            }
            13 -> {
                super.onUpdate(toTag, updateList)
            }
            14 -> {
                super.onUpdate(toTag, updateList)
            }
            15 -> {
                super.onUpdate(toTag, updateList)
            }
            16 -> {
                super.onUpdate(toTag, updateList)
            }
            else -> {
                super.onUpdate(toTag, updateList)
            }
        }
    }

    /**
     * The two tags keep log messages from the search view state 0 apart from those of BoomAnimator
     * state 6.
     */
    companion object {

        private const val TAG = "OS3AnimationStrategy"

        private const val TAG2 = "BoomAnimator"
    }

}
