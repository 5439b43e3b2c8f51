/*
 * Drives the search bar's input: it listens to edits, focus, back and delete keys, and turns each
 * edit into either a zero-state reset or a new suggestion search on the GlobalSearchAlgorithm
 * built in init. beforeTextChanged and onTextChanged together keep the text as it was before each
 * edit and log a rewrite event the first time the text gets shorter. afterTextChanged then stores
 * the trimmed text in query and refreshes the inline completion, the hint source, the AI button
 * and the image-search button, in that order. The inline completion shows only while the keyboard
 * is visible, and back, delete and type changes drop it through resetCompletion. The companion's
 * hintSource and pinnedAim are shared with SearchEditorActionListener, which sets them when the
 * keyboard's search action runs.
 */
package app.finder.globalsearch

import app.util4.Logger2
import app.util4.TaskExecutor
import app.utils.CommonUtils
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.tracking.TrackingEvent
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.capability.NLPManager
import app.dialog.UiController
import app.delegate.FinderAppDelegate
import app.search.config.SuggestionEventTracer
import app.search.config.ExposureEventTracer
import app.search.config.KeyboardEventTracer
import app.search.config.PermissionEventTracer
import app.search.config.QueryTextHolder
import app.search.config.InstallationIdUtil
import app.search10.GlobalSearchAlgorithm
import app.sort.score.SearchScoreCalculator
import app.common3.SystemUtil2
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.globalsearch.SearchContainerView
import com.mi.ai.search.business.imageSearch.View.ExtendedEditText
import miui.branch.searchBar.SearchBar
import com.mi.selletec.ui.globalsearch.searchBar.hint.HintManager
import com.mi.selletec.ui.globalsearch.utils.KeyHandler
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.selletec.ui.globalsearch.utils.UiMessageCallback
import com.mi.selletec.ui.R
import finder.config.SearchConfig
import java.util.Locale

/**
 * The controller registers itself on the input as text watcher, back and delete key listener and
 * focus listener. suggestionType -1 means no directed type; any other value is turned into a
 * search mode by getAutoCompleteCode.
 */
class SearchBarController(searchBar: SearchBar, val searchContainer: SearchContainerView) : 
        TextWatcher, ExtendedEditText.OnBackKeyListener, View.OnFocusChangeListener, ExtendedEditText.OnDeleteKeyListener {
    val searchBar: SearchBar = searchBar
    val completeTextView: TextView
    @JvmField
    val input: ExtendedEditText
    /**
     * Holds the trimmed input text, set by each afterTextChanged; SearchEditorActionListener also
     * sets it before calling setQueryText.
     */
    var query: String? = null
    var suggestionType: Int = -1
    @JvmField
    var autoCompleteShown = false
    /**
     * The entity whose target builds the completion text; resetCompletion sets it back to null,
     * and resetCompletion does nothing while it is already null.
     */
    var selectedEntity: FinderEntity? = null
    val aiButton: View
    val imageSearchView: View // image search

    /**
     * capturingOriginal turns false after the first edit that shortens the text and true again
     * once the query is blank, so at most one rewrite event is logged per typing run.
     */
    var capturingOriginal = true
    var originalQuery: String = ""
    /**
     * Holds the query last logged as search_autocomplete_show, so each distinct query is logged
     * once even though afterTextChanged runs on every edit.
     */
    var lastSuggestionQuery = ""

    // Search suggestion
    val suggestionLoader: GlobalSearchAlgorithm
    
    /**
     * Listeners are attached here before any text is set. The clear, AI and image-search views
     * each get a SearchContainerClickListener on the same container, told apart only by the codes
     * 0, 1 and 2.
     */
    init {
        completeTextView = searchBar.completeTextView
        val carousel = searchBar.carouselHint
        input = searchBar.input
        input.addTextChangedListener(this)
        input.setOnBackKeyListener(this)
        input.setOnDeleteKeyListener(this)
        input.onFocusChangeListener = this
        input.setOnEditorActionListener(SearchEditorActionListener(this, searchContainer))
        input.setOnKeyListener(KeyHandler(this, 1))
        input.setOnTouchListener(ExpandableTouchListener(this))
        
        // query-clear view
        searchBar.clear.setOnClickListener(
            SearchContainerClickListener(
                searchContainer,
                0
            ))
        
        // AiButton view
        aiButton = searchBar.aiButton
        aiButton.setOnClickListener(SearchContainerClickListener(searchContainer, 1))
        // The AI button starts visible only when both AI config checks pass; updateAiButton later
        // hides it for directed types.
        if (SearchConfig.isAiAnswerSwitchTypeTwo() && SearchConfig.isAiAnswerSettingsEnabled()) {
            setAiButtonVisible(true)
        } else {
            setAiButtonVisible(false)
        }
        
        // image search
        imageSearchView = searchBar.imageSearch
        imageSearchView.setOnClickListener(SearchContainerClickListener(searchContainer, 2))

        val imm = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

        /* load search suggestions */
        suggestionLoader = GlobalSearchAlgorithm(searchContainer)
    }

    /**
     * Runs only when the input gains focus. It shows the keyboard unless a guide is due and
     * deselects the directed type toggle.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (!UiController.shouldShowGuide()) {
                showKeyboard()
            }
            val search = searchBar
            if (search.directedType.isSelected) {
                search.directedType.toggleSelected()
            }
            val nlpManager = NLPManager.INSTANCE
            // NLP init runs off the calling thread, with the app's application as the maintenance
            // task's init does: the manager's own is set only once init has run.
            val application = FinderAppDelegate.application
            TaskExecutor.execute { nlpManager.init(application) }
        }
    }

    /**
     * Compares the new text with originalQuery, which beforeTextChanged filled just before this
     * edit. Example: originalQuery "hello" becomes "hell", and 4 < 5 logs original "hello" and
     * rewritten "hell", then stops capturing. Edits that keep or grow the length log nothing.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (capturingOriginal && s != null) {
            if (s.length < originalQuery.length) {
                capturingOriginal = false
                val rewrittenQuery = s.toString()
                val rewriteEvent = PermissionEventTracer("search_rewrite")
                rewriteEvent.y("original_query", originalQuery)
                rewriteEvent.y("rewritten_query", rewrittenQuery)
                rewriteEvent.y("finder_session_id", InstallationIdUtil.getHashedInstallationId(FinderAppDelegate.application))
                rewriteEvent.y("search_session_id", InstallationIdUtil.getCachedHashedId(false))
                TrackingEvent.w(rewriteEvent, 3)
            }
        }
    }

    /**
     * Every edit passes through here, including text set by setQueryText. The trim means a blank
     * edit leaves query empty.
     */
    override fun afterTextChanged(s: Editable) {
        val newQuery = s.toString().trim()
        query = newQuery
        QueryTextHolder.value = newQuery
        
        val currentTime = System.currentTimeMillis()
        
        // update complete
        updateCompleteText(selectedEntity)
        
        // Search Hint show
        if ("4" != hintSource && !newQuery.isEmpty() && newQuery != searchBar.carouselHint.inputHintText.hint.toString()) {
            // Runs when a typed query first differs from the shown hint after a hint or completion
            // set hintSource. A card pinned by a submitted hint (score Double.MAX_VALUE) is
            // unpinned to 0.0; AI_RAG and BEST_MATCH are left alone.
            if (pinnedAim.isNotEmpty() && pinnedAim != "AI_RAG" && pinnedAim != "BEST_MATCH") {
                if (SearchScoreCalculator.defaultFirstScores[pinnedAim] == Double.MAX_VALUE) {
                    SearchScoreCalculator.defaultFirstScores[pinnedAim] = 0.0
                }
            }
            setHintSource("4") // search
        }
        
        // update suggestion
        if (query.isNullOrBlank()) {
            // With a blank query, the next edit starts capturing the original text again.
            capturingOriginal = true
            // Without a directed type, a blank query cancels with true, clears the results, shows
            // the zero state and returns early. That skips the focus request and the AI button
            // update further down.
            if (!searchBar.isDirectedTypeVisible()) {
                suggestionLoader.cancel(true)
                searchContainer.clearResults()
                searchContainer.showZeroState()
                if (suggestionType == -1) {
                    updateImageSearchVisibility(newQuery.isEmpty())
                } else {
                    updateImageSearchVisibility(true)
                }
                return
            }
            // directed branch search
            // clear hint layout
            searchBar.setHint("", HintManager.isHintEnabled(), null)
            // With a directed type, a blank query clears the hint and the results. The branch
            // result page reloads only when it is already visible, and the `!!` throws if the
            // container has no search result page.
            suggestionLoader.cancel(false)
            searchContainer.clearResults()
            if (TextUtils.isEmpty(query)) {
                searchContainer.searchResultPage!!.visibility = View.GONE
                val branchSearchResultPage = searchContainer.directedBranchSearchResultPage
                if (branchSearchResultPage != null && branchSearchResultPage.visibility == View.VISIBLE) {
                    val branchPage = searchContainer.directedBranchSearchResultPage
                    branchPage!!.reload()
                }
            }
        } else {

            // A non-empty query logs a result-page exposure on every edit. It then cancels the
            // earlier search before starting a new one in the mode for the current suggestionType.
            TrackingEvent.w(ExposureEventTracer("b_result_page_imp_2"), 3)
            suggestionLoader.cancel(false)
            searchContainer.showSearchPage(newQuery)
            suggestionLoader.searchMode = getAutoCompleteCode()
            suggestionLoader.search(newQuery, null)
        }
        
        // If the input had lost focus, this request runs onFocusChange again, which shows the
        // keyboard.
        if (!input.hasFocus()) {
            input.requestFocus()
        }
        updateAiButton()

        // With no directed type, the image-search button is offered only for an empty query. A
        // directed type passes true, but updateImageSearchVisibility still hides the button while
        // the directed type is visible.
        if (suggestionType == -1) {
            updateImageSearchVisibility(newQuery.isEmpty())
        } else {
            updateImageSearchVisibility(true)
        }

    }
    
    /**
     * The button is visible only when all five checks pass. flag is the caller's own condition,
     * and the region compare ignores case.
     */
    fun updateImageSearchVisibility(flag: Boolean) {
        // The build region is read once and cached on CommonUtils for later calls.
        if (CommonUtils.buildRegion == null) {
            CommonUtils.buildRegion = SystemUtil2.getSystemProperty("ro.miui.build.region", "")
        }
        if (!"ru".equals(CommonUtils.buildRegion, true)
            && SearchConfig.isPictureSearchEnabled()
            && !searchBar.isDirectedTypeVisible()
            && SearchConfig.isImageSearchEnabled()
            && flag) {
            imageSearchView.visibility = View.VISIBLE
        } else {
            imageSearchView.visibility = View.GONE
        }
    }

    /**
     * Maps suggestionType to the search mode given to suggestionLoader before each search. For
     * example, 9, 10 and 34 all give 259, and any other type, including -1, gives -1.
     */
    fun getAutoCompleteCode(): Int {
        return when (suggestionType) {
            2 -> {
                256
            }
            3 -> {
                257
            }
            7 -> {
                260
            }
            9,10 -> {
                259
            }
            33 -> {
                258
            }
            34 -> {
                259
            }
            else -> -1
        }
    }

    /**
     * While capturing, this overwrites originalQuery before every edit, so onTextChanged always
     * compares against the text just before the change; null becomes "".
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (capturingOriginal) {
            originalQuery = s?.toString() ?: ""
        }
    }
    
    /**
     * When the input is changed in the new text, the complete text is changed when the currently selected quick request
     * matches the input text.
     */
    fun updateCompleteText(entity: FinderEntity?) {
        // This only acts when the autocomplete switch is 2; otherwise the completion and
        // autoCompleteShown stay as they were.
        if (SearchConfig.getKeyboardAutocompleteSwitch() == 2) {
            val context = input.context ?: return
            if (entity == null || entity.target.isNullOrEmpty()) {
                resetCompletion()
                return
            }
            val suggestion = entity.target!!
            val ignoreSuggestion = suggestion.lowercase(Locale.getDefault())
            // `query!!` relies on afterTextChanged setting query before it calls this method.
            val ignoreQuery = query!!.lowercase(Locale.getDefault())
            var completeText: CharSequence = ""
            // The comparison ignores case, and the completion shows the rest of the target.
            // Example: query "wea" with target "Weather" gives "ther — " plus the open label, with
            // everything after "ther" colored.
            if (ignoreSuggestion.startsWith(ignoreQuery)) {
                val substring = suggestion.substring(ignoreQuery.length)
                val newText = "$substring \u2014 ${context.resources.getString(R.string.search_card_online_rec_app_open)}"
                val sb = SpannableStringBuilder(newText)
                sb.setSpan(
                    ForegroundColorSpan(context.getColor(R.color.alpha50white)),
                    substring.length,
                    newText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                completeText = sb
            } else if (ignoreSuggestion.contains(ignoreQuery)) {
                completeText = "\u2014 $suggestion"
            }
            
            autoCompleteShown = !query.isNullOrEmpty() && completeText.isNotEmpty()
            // A completion without a visible keyboard is dropped, and resetCompletion clears
            // selectedEntity.
            if (!autoCompleteShown || !isImeVisible()) {
                autoCompleteShown = false
                resetCompletion()
                return
            }

            // While a completion shows, the input wraps its content, hides its cursor and clears
            // the hint; resetCompletion restores MATCH_PARENT, the cursor and a hint.
            val params = input.layoutParams
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            input.layoutParams = params
            input.setCursorVisible(false)
            searchBar.setHint("", HintManager.isHintEnabled(), null)
            completeTextView.visibility = View.VISIBLE
            completeTextView.text = completeText
            // Once a completion has shown, tapping the search bar drops it.
            searchBar.setOnClickListener { _ ->
                resetCompletion()
            }

            if (query != lastSuggestionQuery) {
                var suggestionTarget = ""
                if (selectedEntity != null) {
                    suggestionTarget = selectedEntity!!.target!!
                }
                // The switch value is logged as a string, e.g. "2".
                val suggestionSource = SearchConfig.getKeyboardAutocompleteSwitch().toString() + ""
                val showEvent = SuggestionEventTracer("search_autocomplete_show")
                showEvent.y("keyboard_jump", "")
                showEvent.y("suggestions", suggestionTarget)
                showEvent.y("query", query ?: "")
                showEvent.y("keyboard_autocomplete_switch", suggestionSource)
                TrackingEvent.w(showEvent, 3)
                lastSuggestionQuery = query ?: ""
            }
            // Marks the completion as the hint source ("3"), which afterTextChanged checks on the
            // next edit.
            setHintSource("3") // search
        }
    }

    fun isImeVisible(): Boolean {
        // With no root insets, e.g. when the view is not attached, the keyboard counts as hidden.
        val insets = ViewCompat.getRootWindowInsets(input) ?: return false
        return insets.isVisible(WindowInsetsCompat.Type.ime())
    }

    /**
     * The keyboard was hidden: the input gives up focus, so the next tap focuses it again and
     * onFocusChange shows the keyboard.
     */
    fun onImeHidden() {
        if (input.hasFocus()) {
            input.clearFocus()
        }
    }

    /**
     * reset complete text
     */
    fun resetCompletion() {
        // All the work depends on selectedEntity, so a second call is a no-op. A new hint is taken
        // from HintManager each time a completion is dropped.
        val context = input.context ?: return
        if (selectedEntity != null) {
            val params = input.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            input.layoutParams = params
            input.setCursorVisible(true)
            val hint = HintManager.getInstance().getNextHint().backgroundWord
            val isHintEnabled = HintManager.isHintEnabled()
            searchBar.setHint(hint, isHintEnabled, null)
            completeTextView.visibility = View.GONE
            completeTextView.text = ""
            selectedEntity = null
        }
    }
    
    /**
     * hide keyboard
     */
    fun hideKeyboard() {
        // The hide runs on the main looper after the current message. The handler is shared on
        // SearchUtils and created on first use with the application context; message 1 carries the
        // window token.
        val view = input
        val context = view.context
        val token = view.windowToken
        if (SearchUtils.mainHandler == null) {
            SearchUtils.mainHandler = Handler(Looper.getMainLooper(), UiMessageCallback(context.applicationContext, 0))
        }
        Message.obtain(SearchUtils.mainHandler, 1, token).sendToTarget()
    }

    /**
     * restart suggestion loading when the query is empty
     */
    fun restartSuggestionLoad() {
        // This only runs for a null or empty query: it cancels with true and then searches with
        // "".
        val keyword = query
        if (keyword.isNullOrEmpty()) {
            suggestionLoader.cancel(true)
            suggestionLoader.search(keyword.orEmpty(), null)
        }
    }
    
    /**
     * Show keyboard
     */
    fun showKeyboard() {
        val view = input
        // Requesting focus here runs onFocusChange, which calls showKeyboard again; that nested
        // call finds focus already set, so it only posts message 0.
        if (!view.hasFocus()) {
            view.requestFocus()
        }
        val context = view.context
        if (SearchUtils.mainHandler == null) {
            SearchUtils.mainHandler = Handler(Looper.getMainLooper(), UiMessageCallback(context.applicationContext, 0))
        }
        Message.obtain(SearchUtils.mainHandler, 0, view).sendToTarget()
    }

    /**
     * When the back key is released, update the search suggestion
     * @return if show → switch suggest list
     */
    override fun onBackKey(): Boolean {
        // Returns true only when a selected directed type was handled and no completion was
        // showing. If a completion showed, the directed type is still undone but false is
        // returned.
        val search = searchBar
        // With the directed type shown and selected, back returns to results and resets
        // suggestionType to -1 before reloading.
        val show = search.isDirectedTypeVisible() && search.directedType.isSelected
        if (show) {
            searchContainer.switchToSearchResult(query)
            suggestionType = -1
            // suggestionType is reset before reloading, so the reload searches in mode -1.
            reloadSuggestions()
            input.requestFocus()
        }
        if (autoCompleteShown) {
            resetCompletion()
            autoCompleteShown = false
            return false
        }
        return show
    }

    /**
     * The soft keyboard's delete does what KeyHandler does for KEYCODE_DEL: a shown completion is
     * dropped, and false lets the deletion itself happen.
     */
    override fun onDeleteKey(): Boolean {
        if (autoCompleteShown) {
            resetCompletion()
            autoCompleteShown = false
        }
        return false
    }

    /**
     * Drops the queued search and its pending results (the host's pause, and back clearing the
     * query); the next search starts afresh.
     */
    fun cancelPendingSearch() {
        suggestionLoader.cancel(true)
    }

    /**
     * reload suggestion list
     */
    fun reloadSuggestions() {
        // Repeats the non-empty branch of afterTextChanged without the exposure event, and does
        // nothing for an empty query.
        val keyword = query
        if (!keyword.isNullOrEmpty()) {
            suggestionLoader.cancel(false)
            searchContainer.showSearchPage(keyword)
            suggestionLoader.searchMode = getAutoCompleteCode()
            suggestionLoader.search(keyword, null)
        }
    }

    /**
     *  Reset search text, at the same time resubmit the search request
     */
    fun setQueryText(text: String?) {
        val view = input
        // setText runs the TextWatcher callbacks at once, so query and the search are updated
        // before the cursor moves to the end; then the completion is dropped and the keyboard
        // hidden.
        view.setText(text)
        view.setSelection(view.length())
        resetCompletion()
        hideKeyboard()
    }

    /**
     * report jump.
     *
     * @param keyboardJump
     */
    fun reportKeyboardJump(keyboardJump: String) {
        var keyboardSuggestion = query
        var selectedSuggestion = ""
        if (selectedEntity != null) {
            // `target!!` throws if the selected entity has no target.
            selectedSuggestion = selectedEntity!!.target!!
        }
        val suggestionSource = SearchConfig.getKeyboardAutocompleteSwitch().toString() + ""
        val jumpEvent = KeyboardEventTracer("keyboard_search_jump")
        jumpEvent.y("keyboard_jump", keyboardJump)
        jumpEvent.y("suggestions", selectedSuggestion)
        jumpEvent.y("query", if (keyboardSuggestion != null) keyboardSuggestion else "")
        jumpEvent.y("keyboard_autocomplete_switch", suggestionSource)
        TrackingEvent.w(jumpEvent, 3)
    }

    fun setAiButtonVisible(visible: Boolean) {
        val aiButton = aiButton
        aiButton.visibility = if (visible) View.VISIBLE else View.GONE
    }
    
    fun updateAiButton() {
        // When either AI config check fails, this leaves the button's visibility as it was.
        if (SearchConfig.isAiAnswerSwitchTypeTwo() && SearchConfig.isAiAnswerSettingsEnabled()) {
            if (suggestionType == -1) {
                setAiButtonVisible(true)
            } else {
                setAiButtonVisible(false)
            }
        }
    }

    /**
     * Called before suggestionType changes (DelegatingListener's view more): a shown completion was
     * made from the old type's suggestions, so it is dropped as onBackKey and onDeleteKey drop it.
     */
    fun prepareTypeChange() {
        if (autoCompleteShown) {
            resetCompletion()
            autoCompleteShown = false
        }
    }

    /**
     * Called after suggestionType changes: a directed type shows no hint, as afterTextChanged's
     * directed branch clears it.
     */
    fun updateHint() {
        if (suggestionType != -1) {
            searchBar.setHint("", HintManager.isHintEnabled(), null)
        }
    }

    /**
     * Static state, shared by every controller and by SearchEditorActionListener.
     */
    companion object {
        @JvmField
        var hintSource: String = "4" // 2-hint jump, 3-completion, 4-search
        @JvmField
        var pinnedAim: String = ""

        @JvmStatic
        fun setHintSource(value: String) {
            hintSource = value
            Logger2.d("SearchBarController", "setSearchHintSource: $value")
        }
    }
}
