/*
 * Handles the keyboard's search action on the search bar input. For an empty query, a real
 * carousel hint is submitted: its click time is stored in a persisted block list, the matching
 * hint's card type is pinned, the input is filled with the hint's query and a hint-jump event is
 * logged. Without such a hint the keyboard is simply hidden. For a non-empty query, a shown
 * completion opens its entity; otherwise the configured keyboard search mode picks AI, web search
 * or hiding the keyboard. A keyboard_search_click event follows whenever from is "1" or "2".
 */
package app.finder.globalsearch

import app.util4.Logger2
import app.tracking.TrackingEvent
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.mi.selletec.ui.globalsearch.SearchContainerView
import com.mi.selletec.ui.globalsearch.searchBar.hint.HintClickTracker
import com.mi.selletec.ui.globalsearch.searchBar.hint.HintManager
import com.mi.selletec.ui.globalsearch.searchBar.hint.bean.HintServerConfig
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import app.search.config.ShortcutEventTracer
import app.search.config.KeyboardEventTracer
import app.sort.score.SearchScoreCalculator
import app.support3.AppHelper
import app.search.ai.AiSearchManager
import finder.config.SearchConfig
import java.util.Locale

class SearchEditorActionListener(
    val controller: SearchBarController,
    val container: SearchContainerView
) : TextView.OnEditorActionListener {

    /**
     * Search keyboard Search Button action.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // from is "1" for an empty query, "2" for a handled non-empty one and "0" when untracked.
        // jumpAction records the result: "2" hint, "1" keyboard hidden, "5" completion opened, "4"
        // web, and "3" when none of these apply.
        var jump = controller
        var from = ""
        var jumpAction = "0"
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (jump.query.isNullOrEmpty()) {
                // The hint is used only when hints are enabled, and the default hint content never
                // counts as a real hint.
                val hint = if (HintManager.isHintEnabled()) jump.searchBar.carouselHint.inputHintText.hint.toString() else null
                if (hint != null && hint.isNotEmpty() && hint != HintManager.getDefaultHintContent()) {
                    from = "1"
                    jumpAction = "2"

                    // block the clicked hint for a while and persist the block list
                    val blockedHints = HintClickTracker.clickTimes
                    if (hint.isNotEmpty()) {
                        // The key is trimmed and lower-cased with Locale.ROOT. In the same pass,
                        // any entry stamped at time t is removed once now passes t +
                        // clickExpireMillis, and the whole map is saved as JSON.
                        val key = hint.trim().lowercase(Locale.ROOT)
                        blockedHints[key] = System.currentTimeMillis()
                        val now = System.currentTimeMillis()
                        val iterator = blockedHints.entries.iterator()
                        while (iterator.hasNext()) {
                            if (now > iterator.next().value + HintClickTracker.clickExpireMillis) {
                                iterator.remove()
                            }
                        }
                        val json = HintClickTracker.gsonLazy.value.toJson(blockedHints)
                        SearchConfig.getPrefs().putString("block_hint_json", json)
                    }

                    val hints = HintManager.getInstance().hints
                    var selectedHint: HintServerConfig? = null
                    // Picks the first hint whose backgroundWord equals the shown hint exactly.
                    if (hints.isNotEmpty() && hint.isNotEmpty()) {
                        for (item in hints) {
                            if (item.backgroundWord != null && item.backgroundWord == hint) {
                                selectedHint = item
                                break
                            }
                        }
                    }
                    
                    // The hint's type gets the maximum default score, which puts its card first
                    // until afterTextChanged unpins it on a differing typed query.
                    if (selectedHint != null && !selectedHint.type.isNullOrEmpty()) {
                        val type = selectedHint.type.orEmpty()
                        SearchBarController.pinnedAim = type
                        Logger2.d("SearchBarController", "handleHintComplete: pinning card with aim: $type for hint: $hint")
                        SearchScoreCalculator.defaultFirstScores[type] = Double.MAX_VALUE
                    }
                    
                    // Uses the matched hint's query, or else the shown text, and keeps what
                    // follows the first colon, trimmed. Example: "Weather: rain" becomes "rain".
                    // On an exception the whole text is used.
                    val realQuery = if (selectedHint != null) selectedHint.query else hint
                    try {
                        if (realQuery.contains(":")) {
                            val index = realQuery.indexOf(":")
                            jump.query = if (index != -1) {
                                realQuery.substring(index + 1).trim()
                            } else hint
                        } else {
                            jump.query = realQuery
                        }
                    } catch (e: Exception) {
                        jump.query = realQuery
                        Logger2.e("SearchBarController", "completeEditText parse string error", e)
                    }
                    // setQueryText runs afterTextChanged first, so the "2" set just after it stays
                    // until the next typed edit.
                    jump.setQueryText(jump.query)

                    SearchBarController.setHintSource("2")
                    val mgr = HintManager.getInstance()
                    val currentQuery = jump.query
                    var associatedAim: String? = null
                    val allHints = mgr.hints
                    // A second lookup takes the first hint whose backgroundWord contains the final
                    // query, and its type is logged. Nothing is logged when no hint matches.
                    if (allHints.isNotEmpty() && currentQuery != null && currentQuery.isNotEmpty()) {
                        for (hintServerConfig in allHints) {
                            if (hintServerConfig.backgroundWord != null && hintServerConfig.backgroundWord.contains(currentQuery)) {
                                associatedAim = hintServerConfig.type
                                break
                            }
                        }
                    }
                    associatedAim?.let { aim ->
                        val hintEvent = ShortcutEventTracer("search_hint_jump")
                        hintEvent.y("app_name", aim)
                        hintEvent.y("exper_id", SearchConfig.getHintExperId())
                        TrackingEvent.w(hintEvent, 3)
                    }
                } else {
                    // An empty query with no usable hint only hides the keyboard.
                    jump.hideKeyboard()
                    from = "1"
                    jumpAction = "1"
                    jump.reportKeyboardJump("1")
                }
            } else {
                jumpAction = "3"
                // Opening the entity needs switch 2, a shown completion and a selected entity. The
                // `!!` later in this branch relies on the entity still being set after open.
                if (SearchConfig.getKeyboardAutocompleteSwitch() == 2
                    && jump.autoCompleteShown && jump.selectedEntity != null) {
                    jump.selectedEntity?.let {
                        val context = jump.input.context ?: return@let
                        jump.selectedEntity?.open(context)
                    }
                    jump.reportKeyboardJump("3")
                    AppHelper.trackResultPageClick("search_autocomplete", SearchBarController.hintSource)
                    AiSearchManager.reportContentClick("search_autocomplete", 1, jump.selectedEntity!!.title.toString(), jump.selectedEntity!!.packageName, "", 1)
                    jumpAction = "5"
                    from = "2"
                } else {
                    // Mode 1 asks the container for an AI answer, 2 opens a web search for the
                    // query, 3 hides the keyboard, and any other value is left untracked.
                    val switch = SearchConfig.getKeyboardSearchMode()
                    
                    when (switch.toInt()) {
                        1 -> {
                            container.onAiButtonClick(v)
                            from = "2"
                        }
                        2 -> {
                            SearchUtils.openWebSearch(jump.input.context.applicationContext, jump.query?: "")
                            jump.reportKeyboardJump("2")
                            from = "2"
                            jumpAction = "4" // kb web
                        }
                        3 -> {
                            jump.hideKeyboard()
                            from = "2"
                            jumpAction = "1"
                            jump.reportKeyboardJump("1")
                        }
                        else -> {
                            from = "0"
                            jumpAction = "0"
                        }
                    }
                }
                
                // Logged for every non-empty submit, including the untracked mode.
                AppHelper.trackResultPageClick("keyboard_search", SearchBarController.hintSource)
            }
            
            // track
            if (from == "1" || from == "2") {
                val clickEvent = KeyboardEventTracer("keyboard_search_click")
                clickEvent.y("from", from)
                clickEvent.y("jump_action", jumpAction)
                TrackingEvent.w(clickEvent, 3)
            }
            
            // Every search action is consumed; other action ids return false and keep their
            // default handling.
            return true
        }
        return false
    }
}
