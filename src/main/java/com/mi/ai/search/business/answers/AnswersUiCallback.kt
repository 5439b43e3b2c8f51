/*
 * Reacts to view-model values by reshaping the bottom bar that the host controller holds. The mode
 * set at construction fixes what the value means: 0 is an answer result whose status sets button
 * and panel visibility, 1 is a suggestion list, 2 is a page state, 3 is a web search mode, and any
 * other mode is an expanded flag for the multi-input panel. Each mode casts its input to the type
 * it expects, so a value of another type throws. In state 3, mode 2 registers a new mode 0
 * instance on the current result, which links the two paths. Every call returns Unit.
 */
package com.mi.ai.search.business.answers

import kotlin.NoWhenBranchMatchedException
import app.altefen.util.AlteFenUtils

class AnswersUiCallback(
    val host: AlteFenBottomBarController,
    val mode: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                // p1 must be an AlteFenResult; null or another type throws ClassCastException.
                val status = (p1 as com.mi.ai.search.business.answers.bean.AlteFenResult).status
                // status ordinals 0-1, 2-3 and 4-5 share a layout
                when (status.ordinal) {
                    0, 1 -> {
                        host.resultActionView.visibility = android.view.View.GONE
                        host.rootView.visibility = android.view.View.VISIBLE
                        host.inputLayout.visibility = android.view.View.VISIBLE
                        host.stopButton.visibility = android.view.View.VISIBLE
                        host.sendButton.visibility = android.view.View.GONE
                    }
                    2, 3 -> {
                        host.resultActionView.visibility = android.view.View.VISIBLE
                        host.rootView.visibility = android.view.View.VISIBLE
                        host.inputLayout.visibility = android.view.View.VISIBLE
                        host.stopButton.visibility = android.view.View.GONE
                        host.sendButton.visibility = android.view.View.VISIBLE
                    }
                    // Ordinals 4 and 5 hide the whole bar, and they leave inputLayout's visibility
                    // as an earlier status set it.
                    4, 5 -> {
                        host.resultActionView.visibility = android.view.View.GONE
                        host.rootView.visibility = android.view.View.GONE
                        host.stopButton.visibility = android.view.View.GONE
                        host.sendButton.visibility = android.view.View.VISIBLE
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            1 -> {
                val suggestions = p1 as List<String>
                // A non-empty list becomes SuggestInfo items of type 1. The list is made visible
                // only when the page state is 2; a null or other state leaves its visibility
                // unchanged.
                if (suggestions.isNotEmpty()) {
                    val suggestInfos = suggestions.map { str -> com.mi.ai.search.business.answers.bean.SuggestInfo(str, 1) }
                    host.promptRecyclerView.setPadding(host.dpToPx(16), host.dpToPx(0), host.dpToPx(16), host.dpToPx(8))
                    host.suggestionsAdapter.setNewData(suggestInfos)
                    // hasPendingHide is set by state 2 in mode 2. The first non-empty list after
                    // that logs one associated-input event and clears the flag, so later lists do
                    // not log it again.
                    if (host.hasPendingHide) {
                        app.tracking2.AiSearchTracker.trackSingle("ai_input_associated", "action", "1")
                        host.hasPendingHide = false
                    }
                    val stateValue = host.viewModel.stateLiveData.value as Int?
                    if (stateValue == 2) {
                        host.promptRecyclerView.visibility = android.view.View.VISIBLE
                    }
                } else {
                    val cfg = host.aiConfig
                    // An empty list clears the prompts unless files are picked and the multi-input guide
                    // switch is 2, in which case the current prompts stay.
                    if (host.viewModel.pickFileManager.fileCount == 0 || cfg == null ||
                        cfg.getConfig().multiInputGuideSwitch != 2
                    ) {
                        host.suggestionsAdapter.setNewData(null)
                        host.promptRecyclerView.visibility = android.view.View.GONE
                    }
                }
            }
            2 -> {
                // State 1 resets the input, 2 shows the bar and arms the tracking flag, 3 clears
                // suggestions and follows the current result, 4 hides the bar, and 0 finishes the
                // activity. A null or any other value changes nothing.
                val state = p1 as Int?
                if (state == 1) {
                    host.rootView.visibility = android.view.View.VISIBLE
                    host.promptRecyclerView.visibility = android.view.View.GONE
                    host.stopButton.visibility = android.view.View.GONE

                    val activity = host.activity
                    val editText = host.editText
                    val cfg = host.aiConfig
                    // With suggestionMode 2 the stored suggestions rotate: the first is shown and then
                    // moved to the end. For [a, b, c] this shows a and leaves [b, c, a].
                    if (cfg != null && cfg.getConfig().suggestionMode == 2) {
                        // suggestionList is changed in place on the host, so the rotation carries
                        // over between calls and the next state 1 shows the following entry.
                        val list = host.suggestionList
                        if (!list.isNullOrEmpty()) {
                            val first = list[0]
                            host.suggestionTextView.text = first
                            val temp = list.removeAt(0)
                            temp.also { list.add(it) }
                            // The hint is emptied while suggestionTextView shows the rotated
                            // suggestion in its place.
                            editText.hint = ""
                            host.suggestionTextView.visibility = android.view.View.VISIBLE
                            editText.setText(null as String?)
                            host.scheduleSuggestionHide()
                        } else {
                            // An empty or null stored list falls back to the default hint. So does
                            // a null config or any other suggestionMode, in the outer else.
                            editText.hint = activity.getString(com.mi.ai.search.R.string.ai_answers_edit_text_hint)
                            editText.setText(null as String?)
                        }
                    } else {
                        editText.hint = activity.getString(com.mi.ai.search.R.string.ai_answers_edit_text_hint)
                        editText.setText(null as String?)
                    }

                    (host.viewModel.pickFileManager.holder as androidx.lifecycle.MutableLiveData<Any?>).postValue(null)
                    editText.clearFocus()
                    AlteFenUtils.sendBinderMessage(activity, editText.windowToken)
                } else if (state == 2) {
                    host.rootView.visibility = android.view.View.VISIBLE
                    host.stopButton.visibility = android.view.View.GONE
                    // This flag marks that the next non-empty suggestion list reaching mode 1
                    // should be tracked.
                    host.hasPendingHide = true
                } else if (state == 3) {
                    host.promptRecyclerView.visibility = android.view.View.GONE
                    host.viewModel.let { vm ->
                        (vm.suggestionListLiveData.value as List<*>?)?.let { if (it.isNotEmpty()) vm.suggestionListLiveData.postValue(emptyList()) }
                        host.hideSuggestion()
                        host.editText.setText(null as String?)
                        // A new mode 0 callback is attached to the current result with the host's
                        // lifecycle owner, so status changes drive the button layout. A null
                        // currentResult skips this step.
                        vm.currentResult?.observe(host.lifecycleOwner, FunctionObserverWrapper(AnswersUiCallback(host, 0), 0))
                    }
                } else if (state == 4) {
                    host.rootView.visibility = android.view.View.GONE
                } else if (state == 0) {
                    host.activity.finish()
                }
            }
            3 -> {
                // 1 = selected, 2 = disabled, 3 = unselected
                val webSearcheMode = p1 as Int?
                if (webSearcheMode == 3) {
                    val t = host.webSearchView
                    t.background = androidx.core.content.ContextCompat.getDrawable(host.activity, com.mi.ai.search.R.drawable.lib_ai_search_answers_websearch_unselected_bg)
                    val drawable = androidx.core.content.ContextCompat.getDrawable(host.activity, com.mi.ai.search.R.drawable.lib_ai_search_answers_web_search_unselected_icon)
                    val icon = host.webSearchIcon
                    icon.setImageDrawable(drawable)
                    val color = androidx.core.content.ContextCompat.getColor(host.activity, com.mi.ai.search.R.color.lib_ai_search_answers_grounding_search_unselected_color)
                    val text = host.webSearchText
                    text.setTextColor(color)
                } else if (webSearcheMode == 1) {
                    val t = host.webSearchView
                    t.background = androidx.core.content.ContextCompat.getDrawable(host.activity, com.mi.ai.search.R.drawable.lib_ai_search_answers_websearch_selected_bg)
                    val drawable = androidx.core.content.ContextCompat.getDrawable(host.activity, com.mi.ai.search.R.drawable.lib_ai_search_answers_web_search_selected_icon)
                    val icon = host.webSearchIcon
                    icon.setImageDrawable(drawable)
                    val color = androidx.core.content.ContextCompat.getColor(host.activity, com.mi.ai.search.R.color.lib_ai_search_answers_grounding_search_selected_color)
                    val text = host.webSearchText
                    text.setTextColor(color)
                } else if (webSearcheMode == 2) {
                    val t = host.webSearchView
                    t.background = androidx.core.content.ContextCompat.getDrawable(host.activity, com.mi.ai.search.R.drawable.lib_ai_search_answers_websearch_unselected_bg)
                    val drawable = androidx.core.content.ContextCompat.getDrawable(host.activity, com.mi.ai.search.R.drawable.lib_ai_search_answers_web_search_disabled_icon)
                    val icon = host.webSearchIcon
                    icon.setImageDrawable(drawable)
                    val color = androidx.core.content.ContextCompat.getColor(host.activity, com.mi.ai.search.R.color.lib_ai_search_answers_grounding_search_disabled_color)
                    val text = host.webSearchText
                    text.setTextColor(color)
                }
            }
            else -> {
                // Only true or false is accepted here. A null value reaches the else branch and
                // throws NoWhenBranchMatchedException.
                val value = p1 as Boolean?
                val isExpanded = value == true
                if (isExpanded) {
                    val fileCount = host.viewModel.pickFileManager.fileCount
                    if (fileCount > 0) {
                        host.rootView.findViewById<android.widget.LinearLayout>(com.mi.ai.search.R.id.ai_answers_multiInput_file).visibility = android.view.View.GONE
                    } else {
                        host.rootView.findViewById<android.widget.LinearLayout>(com.mi.ai.search.R.id.ai_answers_multiInput_file).visibility = android.view.View.VISIBLE
                    }
                    // isLocked makes expanding and collapsing idempotent. A repeated true or false
                    // does nothing, so hideInput and the rotation run once per change. Expanding
                    // turns the add button to 45 degrees, and collapsing turns it back to 0.
                    if (!host.isLocked) {
                        host.multiInputLayout.visibility = android.view.View.VISIBLE
                        host.hideInput()
                        host.isLocked = true
                        host.rotateAddButton(45f)
                    }
                } else {
                    if (value != false) {
                        throw NoWhenBranchMatchedException()
                    }
                    if (host.isLocked) {
                        host.hideInput()
                        host.isLocked = false
                        host.rotateAddButton(0f)
                    }
                }
            }
        }
        // Unit is returned to fit the (Any?) -> Any? function type.
        return kotlin.Unit
    }
}
