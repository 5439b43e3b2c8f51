/*
 * Routes LiveData values to the answers UI according to mode. On first display the state path
 * inflates the result view and creates its adapter. It also registers a mode-1 instance of this
 * class on the dialogue list, so list updates come back through the same class. Flags on the
 * scroller (isScrolling, isVisible, pendingPosition) carry state between the two paths and across
 * calls. The activity path maps state codes onto enterMode.
 */
package com.mi.ai.search.business.answers

import android.view.View
import androidx.collection.arrayMapOf
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.mi.ai.search.R
import app.identity.AiConfig
import app.tracking2.AiSearchTracker

/**
 * mode selects the role: 0 reacts to result state for an AnswersResultScroller, 1 to dialogue list
 * updates, and anything else to AlteFenActivity state.
 */
internal class AnswerUiCallback(
    private val target: Any?,
    private val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when(mode) {
            0 -> { // Result state changes of the answers list
                val scroller = target as AnswersResultScroller
                val state = value as Int?
                val vm = scroller.viewModel
                // Only state 3 shows the results. Null or any other value hides them and resets
                // isScrolling and pendingPosition, so the next 3 repeats the full show.
                if (state != null && state == 3) {
                    // isScrolling makes a repeated 3 do nothing until a different state arrives.
                    if (!scroller.isScrolling) {
                        // This runs on the first show only. It inflates the stub and sets up the
                        // layout manager, adapter, touch listener and dialogue-list observer, so
                        // the observer is registered once per inflated view.
                        if (scroller.resultView == null) {
                            scroller.resultView = scroller.resultStub.inflate()
                            scroller.resultRecycler = scroller.resultView?.findViewById(R.id.result_recycler)
                            scroller.layoutManager = LinearLayoutManager(scroller.context, LinearLayoutManager.VERTICAL, false)
                            scroller.resultRecycler?.layoutManager = scroller.layoutManager
                            val adapter = AnswersAdapter(scroller.context, R.layout.lib_ai_search_answers_dialogue_item, vm).apply {
                                onPlayEndListener = AnswersListener(this)
                                onStopClickListener = AnswersListener(scroller)
                            }
                            scroller.controller = adapter
                            scroller.resultRecycler?.adapter = adapter
                            scroller.resultRecycler?.setOnTouchListener(SourceTouchListener(scroller, 1))
                            vm.dialogueListLiveData.observe(
                                scroller.context as LifecycleOwner,
                                FunctionObserverWrapper(AnswerUiCallback(scroller, 1), 2)
                            )
                        } else {
                            // Later shows reuse the existing view and jump back to the top.
                            scroller.resultRecycler = scroller.resultView?.findViewById(R.id.result_recycler)
                            scroller.resultRecycler?.scrollToPosition(0)
                        }
                        scroller.isScrolling = true
                        // isVisible tells the mode-1 path that the next non-empty list is the
                        // first one since this show.
                        scroller.isVisible = true
                        scroller.resultView?.visibility = View.VISIBLE
                        // pendingPosition holds the last tracked state value, so the show event
                        // fires once for each change of stateLiveData's value. It is cleared when
                        // the results are hidden.
                        if (scroller.pendingPosition != vm.stateLiveData.value) {
                            scroller.pendingPosition = vm.stateLiveData.value
                            // fromSource "4" returns from invoke without sending the event, after
                            // pendingPosition has already been updated. "5" and "6" are reported
                            // as "4" and "5". When there is no scope, the config fields are sent
                            // as the string "null".
                            AiSearchTracker.trackEvent("ai_answer_show", arrayMapOf(
                                "from" to scroller.mFrom,
                                "question_from" to when(vm.fromSource) { "4"->return; "5"->"4"; "6"->"5"; else->vm.fromSource },
                                "is_history" to if(vm.isHomeShown) "1" else "0",
                                "multi_input_guide_switch" to scroller.scope?.let { (it as AiConfig).config.multiInputGuideSwitch }.toString(),
                                "text_strategy" to scroller.scope?.let { (it as AiConfig).config.textStrategy }.toString(),
                                "multimodal_strategy" to scroller.scope?.let { (it as AiConfig).config.multimodalStrategy }.toString(),
                                "gemini_config" to scroller.scope?.let { (it as AiConfig).config.geminiConfig }.toString()
                            ))
                        }
                    }
                } else {
                    scroller.resultView?.visibility = View.GONE
                    scroller.pendingPosition = null
                    scroller.isScrolling = false
                }
            }

            1 -> { // Dialogue list updates
                val list = value as MutableList<com.mi.ai.search.business.answers.bean.AlteFenBean>
                // Empty lists are ignored, so the current items stay on screen.
                if (list.isEmpty()) return
                val scroller = target as AnswersResultScroller
                val vm = scroller.viewModel
                // When home is shown and this is the first list since the view became visible, a
                // new adapter replaces the old one and the list starts at the top. Clearing
                // isVisible sends later updates down the else path.
                if (vm.isHomeShown && scroller.isVisible) {
                    // First update after the result view was shown: attach a fresh adapter
                    scroller.isVisible = false
                    scroller.controller = AnswersAdapter(scroller.context, R.layout.lib_ai_search_answers_dialogue_item, vm).apply {
                        onPlayEndListener = AnswersListener(this)
                        onStopClickListener = AnswersListener(scroller)
                    }
                    scroller.controller?.setNewData(list)
                    scroller.resultRecycler?.adapter = scroller.controller
                    scroller.resultRecycler?.scrollToPosition(0)
                } else {
                    scroller.controller?.setNewData(list)
                    // Later updates keep the adapter and scroll to the newest item at position
                    // list.size - 1. A single item needs no scroll.
                    if (list.size > 1) {
                        scroller.scrollToPositionWithOffset(scroller.resultRecycler, list.size - 1)
                    }
                }
            }

            else -> { // Activity state changes
                val state = value as Int
                val activity = target as AlteFenActivity

                // States 2 and 3 are copied straight into enterMode, and state 1 sets 4 only while
                // generating. Any other value leaves enterMode unchanged.
                when (state) {
                    2 -> {
                        activity.enterMode = 2
                    }
                    3 -> {
                        activity.enterMode = 3
                    }
                    1 -> {
                        val vm = activity.viewModel
                        if (state == 1 && vm.isGenerating) {
                            activity.enterMode = 4
                        }
                    }
                }
            }
        }
    }

}
