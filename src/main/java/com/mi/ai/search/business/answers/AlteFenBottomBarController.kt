/*
 * Runs the bottom input bar of the answers screen: the edit box, the send, stop, voice, add,
 * web-search and image-search buttons, the attached-file strip and the prompt list. Observers on
 * the view model's LiveData and the text and focus callbacks feed into updateButtonVisibility,
 * which shows or hides the buttons from the text, the file count, the state and the config
 * switches. Rotating hints are read from the "ai_answer_sug" preference; hideSuggestion rotates
 * and stores them, and scheduleSuggestionHide keeps at most one 5-second task pending. Typing
 * sends suggestion requests after a 200 ms delay, and each new keystroke cancels the previous
 * request. The pickers and recognizers start with request codes 1 (camera), 2 (album), 3 (file)
 * and 4 (speech), so their results return through the activity.
 */
package com.mi.ai.search.business.answers

import android.animation.ObjectAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission2.GrantResultHandler
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.bean.AlteFenStatus
import com.mi.ai.search.business.answers.bean.FileInfo
import com.mi.ai.search.business.answers.bean.PickFileType
import com.mi.ai.search.business.answers.bean.SuggestInfo
import com.mi.ai.search.business.answers.view.AnswersItemDecoration
import app.permission2.PermissionRequester
import miui.utils.PrefsUtils
import androidx.core.content.ContextCompat
import app.ui.dialog.RequirePermissionDialog
import app.dispatch2.ActionTask
import app.ai.AiFileRequest
import app.registry.ConfigProvider
import app.registry.ServiceLocator
import app.tracking2.AiSearchTracker
import app.altefen.util.AlteFenUtils
import app.widget.RecorderUtils
import java.io.IOException
import java.util.Locale

/**
 * Acts as the edit box's text watcher, the click listener for every bar button and the item
 * listener for the suggestion and file adapters, so all of their events meet in this one object.
 */
class AlteFenBottomBarController(
    @JvmField val activity: AlteFenActivity,
    val lifecycleOwner: AlteFenActivity,
    val rootView: View,
    @JvmField val viewModel: AlteFenViewModel,
) : TextWatcher, View.OnClickListener, OnItemClickListener,
    AiAnswerInputFileAdapterOnItemClickListener {

    companion object {
        // Parses the stored JSON array of rotating input hints.
        fun convertSug(str: String?): MutableList<String>? {
            // A malformed stored value is logged and gives null, and Gson also gives null for a
            // null string. Callers therefore test suggestionList with isNullOrEmpty before using
            // it.
            try {
                // The anonymous TypeToken subclass keeps the generic element type, which erasure
                // would otherwise lose, so Gson builds a list of strings.
                val listType = object : TypeToken<MutableList<String>>() {}.getType()
                return Gson().fromJson(str, listType)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }

    /**
     * All view lookups run once at construction, so rootView must already be inflated with these
     * ids.
     */
    val inputBackground = rootView.findViewById<View>(R.id.input_bg)
    val inputLayout = rootView.findViewById<View>(R.id.input_layout)
    val fileRecyclerView = rootView.findViewById<RecyclerView>(R.id.rv_ai_answers_input_files)
    @JvmField val editText = rootView.findViewById<EditText>(R.id.answers_edit_text)
    val multiInputLayout = rootView.findViewById<ConstraintLayout>(R.id.ai_answers_multiInput)
    val answersEditView = rootView.findViewById<ViewGroup>(R.id.answers_edit)
    val editContainer = rootView.findViewById<ViewGroup>(R.id.answers_edit_container)
    @JvmField val suggestionTextView = rootView.findViewById<TextView>(R.id.answer_edit_sug)
    val voiceButton = rootView.findViewById<View>(R.id.ai_answers_voice_btn)
    val imageSearchButton = rootView.findViewById<View>(R.id.ai_answers_image_search_btn)
    val sendButton = rootView.findViewById<View>(R.id.ai_answers_send_btn)
    val stopButton = rootView.findViewById<View>(R.id.ai_answers_stop_btn)
    val resultActionView = rootView.findViewById<View>(R.id.ai_answers_result_action)
    val addButton = rootView.findViewById<View>(R.id.ai_answers_add_btn)
    val cameraButton = rootView.findViewById<View>(R.id.ai_answers_multiInput_camera)
    val fileButton = rootView.findViewById<View>(R.id.ai_answers_multiInput_file)
    val albumButton = rootView.findViewById<View>(R.id.ai_answers_multiInput_album)
    val webSearchView = rootView.findViewById<ViewGroup>(R.id.ai_answers_web_search)
    val webSearchIcon = rootView.findViewById<ImageView>(R.id.ai_answers_web_search_icon)
    val webSearchText = rootView.findViewById<TextView>(R.id.ai_answers_web_search_text)
    val promptRecyclerView =
        rootView.findViewById<RecyclerView>(R.id.ai_answers_input_prompt_view)

    /**
     * maxFileSize is one mebibyte (1,048,576 bytes). trackFileAddFail divides by it to report
     * sizes in that unit.
     */
    val maxFileCount = 20
    val maxDocumentSize = 20
    val maxFileSize = 1024 * 1024L

    /**
     * Loaded once at construction. hideSuggestion later rotates this same list in place and writes
     * it back under the same key.
     */
    var suggestionList: MutableList<String>? =
        convertSug(PrefsUtils.getInstance().prefs.getString("ai_answer_sug", null))
    /**
     * True while a SuggestionSwitchRunnable is posted. scheduleSuggestionHide checks it so that a
     * second task is never queued, and hideSuggestion clears it.
     */
    var suggestionTimerScheduled = false
    var hasPendingHide = false
    /**
     * Posts to the main looper, so the delayed hint task runs on the UI thread and may touch
     * views.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    var isLocked = false
    /**
     * Kept so that hideSuggestion can remove the pending task from mainHandler.
     */
    var suggestionHideTask: SuggestionSwitchRunnable? = null

    /**
     * Both sets are rebuilt from the live layout on every hideInput call and are not applied in
     * this class.
     */
    val hiddenConstraintSet = ConstraintSet()
    val shownConstraintSet = ConstraintSet()
    /**
     * Only ever set to true here, which makes hideInput's slide animation run once.
     */
    var inputHidden = false
    /**
     * Text seen by the last handled change. onTextChanged and afterTextChanged both skip a change
     * that repeats it.
     */
    var lastInputText = ""

    /**
     * Guide prompts for each kind of attachment. The strings are resolved once at construction,
     * and the summary string is shared by the video, audio and file lists.
     */
    val cameraGuideSuggestions = listOf(
        SuggestInfo(activity.getString(R.string.ai_answer_input_guidance_pic_caption), 2),
        SuggestInfo(activity.getString(R.string.ai_answer_input_guidance_pic_extract), 2),
        SuggestInfo(activity.getString(R.string.ai_answer_input_guidance_pic_detail), 2),
        SuggestInfo(activity.getString(R.string.ai_answer_input_guidance_pic_translate), 2)
    )

    val videoGuideSuggestions = listOf(
        SuggestInfo(activity.getString(R.string.ai_answer_input_guidance_video_highlight), 2),
        SuggestInfo(activity.getString(R.string.ai_answer_input_guidance_summary), 2),
        SuggestInfo(activity.getString(R.string.ai_answer_input_guidance_video_detail), 2)
    )

    val audioGuideSuggestions = listOf(
        SuggestInfo(activity.getString(R.string.ai_answer_input_guidance_audio_toText), 2),
        SuggestInfo(activity.getString(R.string.ai_answer_input_guidance_summary), 2),
        SuggestInfo(activity.getString(R.string.ai_answer_input_guidance_audio_detail), 2)
    )

    val fileGuideSuggestions = listOf(
        SuggestInfo(activity.getString(R.string.ai_answer_input_guidance_summary), 2),
        SuggestInfo(activity.getString(R.string.ai_answer_input_guidance_file_outline), 2),
        SuggestInfo(activity.getString(R.string.ai_answer_input_guidance_file_detail), 2)
    )

    /**
     * The adapter gets this controller as its listener, so taps come back to onGuideClick and
     * onSuggestionClick.
     */
    val suggestionsAdapter = SuggestionsAdapter(activity, this)
    /**
     * May be null. Every config check uses safe calls, so a missing config never equals 2 and
     * always takes the else branch.
     */
    val aiConfig = ServiceLocator.getService() as ConfigProvider?

    init {
        // Rereads the same preference key as the field initializer, so at this point the result
        // matches it.
        if (aiConfig?.getConfig()?.suggestionMode == 2) {
            suggestionList = convertSug(PrefsUtils.getInstance().prefs.getString("ai_answer_sug", null))
        }
        // The int overload of setFocusable, where 1 is View.FOCUSABLE.
        editText.setFocusable(1)
        editText.addTextChangedListener(this)
        val stateLiveData = viewModel.stateLiveData
        // With suggestion mode 2 and stored hints, the send button stays, except in state 3. Every
        // other case hides it. The fileAddEnabled check further down sets the send button again.
        if (aiConfig?.getConfig()?.suggestionMode == 2 && !suggestionList.isNullOrEmpty()) {
            if (stateLiveData.value != null && stateLiveData.value == 3) {
                sendButton.visibility = View.GONE
            }
        } else {
            sendButton.visibility = View.GONE
        }
        voiceButton.setOnClickListener(this)
        imageSearchButton.setOnClickListener(this)
        sendButton.setOnClickListener(this)
        stopButton.setOnClickListener(this)
        addButton.setOnClickListener(this)
        inputLayout.setOnClickListener(null)
        webSearchView.setOnClickListener(this)
        cameraButton.setOnClickListener(this)
        fileButton.setOnClickListener(this)
        albumButton.setOnClickListener(this)
        // Orientation 1 is vertical. stackFromEnd fills the prompt list from the bottom, next to
        // the input box.
        val linearLayoutManager = LinearLayoutManager(activity, 1, false)
        linearLayoutManager.stackFromEnd = true
        promptRecyclerView.layoutManager = linearLayoutManager
        promptRecyclerView.setAdapter(suggestionsAdapter)
        promptRecyclerView.addItemDecoration(AnswersItemDecoration(activity))
        // Four observers share AnswersUiCallback with this controller: lazy data with 1, state
        // with 2, input mode with 3 and loading with 4.
        viewModel.lazyLiveData.observe(
            lifecycleOwner, FunctionObserverWrapper(
                AnswersUiCallback(
                    this,
                    1
                ), 0
            )
        )
        stateLiveData.observe(
            lifecycleOwner, FunctionObserverWrapper(
                AnswersUiCallback(
                    this,
                    2
                ), 0
            )
        )
        // Orientation 0 lays the attached files out in a horizontal strip.
        fileRecyclerView.layoutManager = LinearLayoutManager(activity, 0, false)
        val itemDecoration =
            SpaceItemDecoration(AlteFenUtils.dpToPx(12), AlteFenUtils.dpToPx(16))
        fileRecyclerView.addItemDecoration(itemDecoration)
        val adapter = AiAnswerInputAdapter(activity, this, false)
        fileRecyclerView.adapter = adapter
        // The observer gets the strip's adapter, so changes to the picked-file holder reach the
        // strip.
        val fileHolderObserver =
            FunctionObserverWrapper(PickFileObserver(0, this, adapter), 0)
        viewModel.pickFileManager.holder.observe(lifecycleOwner, fileHolderObserver)
        viewModel.inputModeLiveData.observe(
            lifecycleOwner, FunctionObserverWrapper(
                AnswersUiCallback(
                    this,
                    3
                ), 0
            )
        )
        viewModel.isLoadingLiveData.observe(
            lifecycleOwner, FunctionObserverWrapper(
                AnswersUiCallback(
                    this,
                    4
                ), 0
            )
        )
        rootView.setOnTouchListener(SourceTouchListener(this, 0))
        // The strip starts hidden whatever the holder currently contains.
        fileRecyclerView.visibility = View.GONE
        // This overrides the send-button choice above. With file adding set to 2 the add button
        // takes the slot and send is hidden; otherwise send shows and add is hidden.
        if (aiConfig?.getConfig()?.fileAddEnabled == 2) {
            addButton.visibility = View.VISIBLE
            sendButton.visibility = View.GONE
        } else {
            addButton.visibility = View.GONE
            sendButton.visibility = View.VISIBLE
        }
        // An exposure event ("action" "1") is logged each time the bar is built with voice on, and
        // the voice click logs "2".
        if (aiConfig?.getConfig()?.voiceEnabled == 2) {
            voiceButton.visibility = View.VISIBLE
            val hashMap = HashMap<String, String>()
            hashMap["action"] = "1"
            AiSearchTracker.trackEvent("voice_input", hashMap)
        } else {
            voiceButton.visibility = View.GONE
        }
        if (aiConfig?.getConfig()?.imageSearchEnabled == 2) {
            imageSearchButton.visibility = View.VISIBLE
        } else {
            imageSearchButton.visibility = View.GONE
        }
        // In right-to-left layouts the send icon is turned 180 degrees so it points in the reading
        // direction.
        if (AlteFenUtils.isRtlLayout()) {
            sendButton.rotation = 180.0f
        }
        editText.onFocusChangeListener = InputFocusChangeListener(this)
        // Starts the hint timer only when mode 2 has hints to show.
        if (aiConfig?.getConfig()?.suggestionMode == 2 && !suggestionList.isNullOrEmpty()) {
            scheduleSuggestionHide()
        }
    }

    /**
     * Only 45 counts as opening: it animates 0 to 45 over 200 ms. Any other value animates from
     * 45, so rotateAddButton(0f) runs 45 to 0. The button is assumed to be at the other end
     * already.
     */
    fun rotateAddButton(degrees: Float) {
        if (degrees == 45.0f) {
            val rotationAnimator = ObjectAnimator.ofFloat(addButton, "rotation", 0.0f, degrees)
            rotationAnimator.duration = 200
            rotationAnimator.start()
        } else {
            val rotationAnimator = ObjectAnimator.ofFloat(addButton, "rotation", 45.0f, degrees)
            rotationAnimator.duration = 200
            rotationAnimator.start()
        }
    }

    /**
     * A list entry whose mime type is the literal "add" is the add tile and toggles the panel.
     * Image entries open a preview; entries of other types do nothing.
     */
    override fun onItemClick(view: View, fileInfo: FileInfo?) {
        if (fileInfo?.mimeType == "add") {
            toggleAddPanel()
            return
        }
        if (fileInfo != null) {
            val mimeType = fileInfo.mimeType
            if (mimeType != null && mimeType.startsWith("image")) {
                val fileList = viewModel.pickFileManager.holder.value?.fileList ?: return
                // The index comes from the holder's own list, and toList passes the preview a
                // snapshot, so later removals do not shift it.
                AlteFenHelper.openImagePreview(
                    fileList.indexOf(fileInfo),
                    activity,
                    fileList.toList()
                )
            }
        }
    }

    /**
     * Runs after onTextChanged, by which time lastInputText has been updated. The duplicate check
     * then stops repeated callbacks for the same text.
     */
    override fun afterTextChanged(editable: Editable?) {
        if (editable == null) {
            return
        }
        // In state 3 the buttons refresh on every callback, even when the text is unchanged. No
        // suggestion request is ever sent in that state.
        if (viewModel.stateLiveData.value != null && viewModel.stateLiveData.value == 3) {
            updateButtonVisibility(editable.toString().trim().length > 0)
        }
        if (editable.toString() == lastInputText) {
            return
        }
        // This local string shadows the editText field for the rest of the method.
        val editText = editable.toString()
        updateButtonVisibility(editable.toString().trim().length > 0)
        lastInputText = editable.toString()
        if (viewModel.stateLiveData.value != null && viewModel.stateLiveData.value == 3) {
            return
        }
        // Cancels the suggestion request that is still waiting, so only the last text in a burst
        // is queried.
        val alteFenRepository = viewModel.repository
        if (alteFenRepository != null) {
            viewModel.inputHandler.removeCallbacks(alteFenRepository)
        }
        viewModel.lastSource = editText
        // Emptying the box in state 2, with no files and more than one entry on the action stack,
        // steps back one state.
        if (TextUtils.isEmpty(editText) && viewModel.stateLiveData.value != null &&
            viewModel.stateLiveData.value == 2 && viewModel.pickFileManager.fileCount == 0 &&
            viewModel.actionStack.size > 1
        ) {
            viewModel.popState()
            return
        }
        // Clears the current suggestions before any new request. postValue delivers on the main
        // thread later.
        viewModel.lazyLiveData.postValue(emptyList())
        // No request is sent while files are attached or the box is empty.
        if (viewModel.pickFileManager.fileCount > 0 || TextUtils.isEmpty(editText)) {
            return
        }
        // Stored on the view model so that the next keystroke can remove it. Typing "a" then "b"
        // within 200 ms removes the "a" request, and only "ab" is queried.
        val suggestionRunnable = SuggestionRunnable(viewModel, editText)
        viewModel.repository = suggestionRunnable
        viewModel.inputHandler.postDelayed(suggestionRunnable, 200)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Decides each button's visibility from the text flag, the file count, the current result
     * status and the config switches.
     */
    fun updateButtonVisibility(hasText: Boolean) {
        var isVisible = false
        // Mode 2 with hints keeps send visible even in an empty box outside state 3 with no files,
        // so the shown hint can be sent.
        if (aiConfig?.getConfig()?.suggestionMode == 2 && !suggestionList.isNullOrEmpty()) {
            if ((viewModel.stateLiveData.value == null || viewModel.stateLiveData.value != 3)
                && viewModel.pickFileManager.fileCount == 0
            ) {
                sendButton.visibility = View.VISIBLE
                isVisible = true
            }
        }
        if (!isVisible) {
            if (hasText || viewModel.pickFileManager.fileCount > 0) {
                sendButton.visibility = View.VISIBLE
            } else {
                sendButton.visibility = View.GONE
            }
        }
        val pickFileManager = viewModel.pickFileManager
        val config = aiConfig
        // Add button: visible with no files when enabled, hidden at 10 files or when disabled.
        // With 1 to 9 files it stays only for images, so 3 images keep it and 1 PDF hides it.
        if (pickFileManager.fileCount == 0 && config?.getConfig()?.fileAddEnabled == 2) {
            addButton.visibility = View.VISIBLE
        } else if (pickFileManager.fileCount == 10) {
            addButton.visibility = View.GONE
        } else if (pickFileManager.fileCount == 0 || config?.getConfig()?.fileAddEnabled != 2) {
            addButton.visibility = View.GONE
        } else if (pickFileManager.holder.value?.fileType == PickFileType.IMAGE) {
            addButton.visibility = View.VISIBLE
        } else {
            addButton.visibility = View.GONE
        }
        // Voice is hidden while there is text or a result that is typing or waiting, unless files
        // are attached and voice is on. Typed text with no files hides it; two attached files show
        // it.
        if ((hasText || pickFileManager.fileCount != 0) || viewModel.currentResult?.value?.status == AlteFenStatus.TYPING ||
            viewModel.currentResult?.value?.status == AlteFenStatus.WAITING ||
            config?.getConfig()?.voiceEnabled != 2
        ) {
            if (pickFileManager.fileCount == 0 || config?.getConfig()?.voiceEnabled != 2) {
                voiceButton.visibility = View.GONE
            } else {
                voiceButton.visibility = View.VISIBLE
            }
        } else {
            voiceButton.visibility = View.VISIBLE
        }
        // Image search shows only while nothing is attached.
        if (pickFileManager.fileCount == 0 && config?.getConfig()?.imageSearchEnabled == 2) {
            imageSearchButton.visibility = View.VISIBLE
        } else {
            imageSearchButton.visibility = View.GONE
        }
    }

    /**
     * Handles focus changes on the search box. Gaining focus logs where the box was activated and
     * sets suggestion state 5; losing focus settles the hint and sets state 6.
     */
    fun onSearchFocusChanged(hasFocus: Boolean) {
        val context = activity
        val inputEditText = editText
        if (hasFocus) {
            inputEditText.requestFocus()
            // Sends message 0, carrying the edit text, to the handler from
            // AlteFenUtils.getHandler.
            Message.obtain(AlteFenUtils.getHandler(context as Context), 0, inputEditText)
                .sendToTarget()
            // Only states 1 and 3 are logged, as "from" 1 and 2. Other states log nothing.
            if (viewModel.stateLiveData.value != null && viewModel.stateLiveData.value == 1) {
                AiSearchTracker.trackEvent(
                    "search_box_activated",
                    hashMapOf("from" to 1.toString())
                )
            } else if (viewModel.stateLiveData.value != null && viewModel.stateLiveData.value == 3) {
                AiSearchTracker.trackEvent(
                    "search_box_activated",
                    hashMapOf("from" to 2.toString())
                )
            }
            // A box that already holds text drops the rotating hint.
            if (inputEditText.text.length > 0) {
                hideSuggestion()
            }
            viewModel.suggestionStateLiveData.value = 5
            return
        }
        // On losing focus the hint timer restarts only in mode 2, state 1, with hints and an empty
        // box. Every other case hides the hint.
        if (aiConfig?.getConfig()?.suggestionMode == 2) {
            if (viewModel.stateLiveData.value != null && viewModel.stateLiveData.value == 1) {
                if (!suggestionList.isNullOrEmpty()) {
                    if (inputEditText.text.length == 0) {
                        scheduleSuggestionHide()
                    } else {
                        hideSuggestion()
                    }
                } else {
                    hideSuggestion()
                }
            } else {
                hideSuggestion()
            }
        } else {
            hideSuggestion()
        }
        inputEditText.clearFocus()
        AlteFenUtils.sendBinderMessage(context, inputEditText.windowToken)
        viewModel.suggestionStateLiveData.value = 6
        // Single-line hint text is set only when both the box and the file list are empty.
        if (inputEditText.text.length > 0 || viewModel.pickFileManager.fileCount > 0) {
            return
        }
        suggestionTextView.maxLines = 1
    }

    /**
     * Gaining focus in state 1 moves to state 2. Losing it with an empty box in state 2 steps
     * back. Buttons refresh for the text in the box.
     */
    fun onEditFocusChanged(hasFocus: Boolean) {
        val inputEditText = editText

        if (hasFocus) {
            if (viewModel.stateLiveData.value != null && viewModel.stateLiveData.value == 1) {
                // The state moves to 2 before the message is sent, so observers see the new state
                // first.
                viewModel.setState(2)
                Message.obtain(
                    AlteFenUtils.getHandler(activity),
                    0,
                    inputEditText
                ).sendToTarget()
            }
        } else {
            if (inputEditText.text.length == 0 && viewModel.stateLiveData.value != null &&
                viewModel.stateLiveData.value == 2
            ) {
                viewModel.popState()
            }
        }
        // Runs after any state change above, so its state checks see the updated value.
        updateButtonVisibility(inputEditText.text.toString().trim().length > 0)
    }

    /**
     * Needs text or at least one file. Text longer than 2048 characters is rejected with a toast,
     * so 2049 characters fail and 2048 pass.
     */
    fun sendMessage(status: Int, inputMode: Int, message: String, isOutputSpeech: Boolean) {
        if (viewModel.pickFileManager.fileCount <= 0 && message.length <= 0) {
            return
        }
        if (message.length > 2048) {
            val quantityString = activity.resources
                .getQuantityString(R.plurals.ai_search_toast_input_too_long, 2048, 2048)
            // Duration 0 is Toast.LENGTH_SHORT. 2048 is both the plural quantity and the format
            // argument.
            Toast.makeText(activity.applicationContext, quantityString, 0).show()
            return
        }
        // The caller chooses the status: the hint path uses 6, typed text 1, and guide or
        // suggestion taps 5 or 3.
        viewModel.generateAnswers(status, inputMode, message, false, isOutputSpeech)
        val hashMap = LinkedHashMap<String, Any>()
        hashMap["action"] = 2
        // Logs "from" 2 in state 3 and 1 otherwise, after the request has been started.
        if (viewModel.stateLiveData.value != null && viewModel.stateLiveData.value == 3) {
            hashMap["from"] = 2
        } else {
            hashMap["from"] = 1
        }
        AiSearchTracker.trackEventWithCommon("ai_inputbox_send", hashMap)
    }

    fun startVoiceInput() {
        // A result of 0 is PackageManager.PERMISSION_GRANTED, and then recognition starts at once.
        if (ContextCompat.checkSelfPermission(
                activity,
                "android.permission.RECORD_AUDIO"
            ) == 0
        ) {
            startSpeechRecognition()
            return
        }
        val permissionDelegate = activity.sessionHelper as PermissionRequester
        // When the requester reports a rationale case, the permission is requested again, with
        // ActionRunnable(this, 4) on grant. Otherwise VoicePermissionDialog is shown and nothing
        // is requested.
        if (permissionDelegate.shouldShowRationale("android.permission.RECORD_AUDIO")) {
            permissionDelegate.requestPermissions(arrayOf("android.permission.RECORD_AUDIO"), GrantResultHandler(ActionRunnable(this, 4), ActionTask(2)))
        } else {
            val dialog = VoicePermissionDialog(activity, android.R.style.Theme_Dialog)
            dialog.show()
        }
    }

    override fun onClick(view: View) {
        // isStopped is set before stopGenerateAnswers runs.
        if (view == stopButton) {
            viewModel.isStopped = true
            viewModel.stopGenerateAnswers(true)

            val hashMap = ArrayMap<String, Any?>()
            hashMap["type"] = "1"
            hashMap["output_channel"] = viewModel.outputChannel
            hashMap["from"] = viewModel.fromSource
            val config = aiConfig
            // Kotlin's nullable toString turns a missing value into the string "null". The gemini
            // entry uses a safe call and stays null instead.
            hashMap["text_strategy"] = config?.getConfig()?.textStrategy.toString()
            hashMap["multimodal_strategy"] = config?.getConfig()?.multimodalStrategy.toString()
            hashMap["gemini_config"] = config?.getConfig()?.geminiConfig?.toString()
            AiSearchTracker.trackEvent("ai_answer_click", hashMap)
            return
        }
        val context = activity
        val editText = editText
        // A disabled send button is ignored, but the click is still consumed by the return below.
        if (view == sendButton) {
            if (view.isEnabled) {
                updateButtonVisibility(true)
                val trim = editText.text.toString().trim()
                trackSearchBoxClick("4")
                var sentWithAutoSuggestion = false
                // The hint path needs a truly empty box. Whitespace-only text skips it, skips the
                // typed path as well when no file is attached, yet still resets the mode below.
                if (trim.isEmpty() && editText.text.toString().length == 0 &&
                    viewModel.pickFileManager.fileCount == 0 &&
                    (viewModel.stateLiveData.value == null || viewModel.stateLiveData.value != 3)
                ) {
                    // Nothing typed: send the hint currently shown in the input box.
                    val suggestion = suggestionList?.let {
                        (RecorderUtils.getFromEnd(1, it) as String?)?.trim() ?: ""
                    } ?: ""
                    sendMessage(6, 1, suggestion, false)
                    sentWithAutoSuggestion = true
                }
                if (!sentWithAutoSuggestion) {
                    if (trim.isNotEmpty() || viewModel.pickFileManager.fileCount != 0) {
                        // The !! throws if the input mode LiveData has no value yet.
                        sendMessage(1, viewModel.inputModeLiveData.value!!, trim, false)
                    }
                }
                // After any send, the input mode becomes 3, the add panel closes and the box gives
                // up focus.
                viewModel.inputModeLiveData.value = 3
                viewModel.isLoadingLiveData.value = false
                editText.clearFocus()
                AlteFenUtils.sendBinderMessage(context, editText.windowToken)
            }
            return
        }
        if (view == addButton) {
            // Runs before the panel toggles, with the edit box's window token.
            AlteFenUtils.sendBinderMessage(context, editText.windowToken)
            toggleAddPanel()
            AiSearchTracker.trackEvent("ai_answer_add_click", HashMap<String, Any>())
            trackSearchBoxClick("1")
            return
        }
        if (view == voiceButton) {
            val hashMap = HashMap<String, String>()
            hashMap["action"] = "2"
            AiSearchTracker.trackEvent("voice_input", hashMap)
            trackSearchBoxClick("3")
            startVoiceInput()
            return
        }
        // Web search switches the input mode between 3 and 1. Mode 2 only shows a toast, and a
        // null mode does nothing.
        if (view == webSearchView) {
            trackSearchBoxClick("2")
            val currentMode = viewModel.inputModeLiveData.value
            val inputModeLiveData = viewModel.inputModeLiveData
            if (currentMode != null && currentMode == 3) {
                inputModeLiveData.value = 1
                return
            }
            if (currentMode != null && currentMode == 1) {
                inputModeLiveData.value = 3
                return
            }
            if (currentMode != null && currentMode == 2) {
                Toast.makeText(
                    context,
                    R.string.ai_answer_web_search_hint,
                    0
                ).show()
            }
            return
        }
        // The camera opens directly when granted. In a rationale case it requests the permission
        // with ActionRunnable 0 for a grant and 2 for a denial; otherwise it closes the panel and
        // shows a settings dialog.
        if (view == cameraButton) {
            val permissionDelegate = context.sessionHelper as PermissionRequester
            if (ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.CAMERA"
                ) == 0
            ) {
                takePhoto()
            } else if (permissionDelegate.shouldShowRationale("android.permission.CAMERA")) {
                permissionDelegate.requestPermissions(arrayOf("android.permission.CAMERA"), GrantResultHandler(ActionRunnable(this, 0), ActionRunnable(this, 2)))
            } else {
                viewModel.isLoadingLiveData.value = false
                RequirePermissionDialog(
                    context,
                    context.resources.getString(R.string.permission_open_camera)
                ).show()
            }
            return
        }
        if (view == albumButton) {
            viewModel.isLoadingLiveData.value = false
            val pickFileBean = viewModel.pickFileManager.holder.value
            // The picker may return up to 10 minus the files already held, so 3 attached images
            // allow 7 more.
            val remainingCount = 10 - (pickFileBean?.fileList?.size ?: 0)
            val intent = Intent("android.intent.action.PICK")
            intent.type = "image/*"
            intent.putExtra("pick-upper-bound", remainingCount)
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
            // The intent is limited to one fixed gallery package and uses request code 2.
            intent.setPackage("com.miui.gallery")
            context.startActivityIfNeeded(intent, 2)
            AiSearchTracker.trackSingle("ai_answer_add_file_click", "type", "2")
            return
        }
        if (view == fileButton) {
            try {
                viewModel.isLoadingLiveData.value = false
                val intent = Intent("android.intent.action.PICK")
                intent.type = "all/*"
                intent.setPackage("com.mi.android.globalFileexplorer")
                context.startActivityIfNeeded(intent, 3)
            } catch (e: Exception) {
                AlteFenUtils.logErrorWithCause(
                    "AiAnswerMenuPopupWindow", "start file picker failed",
                    e
                )
                val intent = Intent("android.intent.action.PICK")
                intent.type = "*/*"
                intent.setPackage("com.mi.android.globalFileexplorer")
                context.startActivityIfNeeded(intent, 3)
            }
            AiSearchTracker.trackSingle("ai_answer_add_file_click", "type", "3")
            return
        }
        if (view == imageSearchButton) {
            // One launcher serves both the granted path and the grant handler. A denied request
            // runs ActionTask(2).
            val launcher = ActionRunnable(this, 3)
            val permissionHelper = context.sessionHelper as PermissionRequester
            if (ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.CAMERA"
                ) == 0
            ) {
                launcher.run()
            } else {
                if (permissionHelper.shouldShowRationale("android.permission.CAMERA")) {
                    permissionHelper.requestPermissions(arrayOf("android.permission.CAMERA"), GrantResultHandler(launcher, ActionTask(2)))
                } else {
                    RequirePermissionDialog(
                        context,
                        context.resources.getString(R.string.permission_use_image_search)
                    ).show()
                }
            }
        }
    }

    /**
     * With files attached, the guide text is sent at once with status 5 and the prompt list hides.
     * The event type is 1 to 5 for image, audio, video, PDF and text. Other file types send
     * without that event.
     */
    override fun onGuideClick(suggestInfo: SuggestInfo) {
        if (viewModel.pickFileManager.fileCount > 0) {
            val sugText = suggestInfo.sug
            viewModel.generateAnswers(5, viewModel.inputModeLiveData.value!!, sugText, false, false)
            promptRecyclerView.visibility = View.GONE
            when {
                viewModel.pickFileManager.holder.value?.fileType == PickFileType.IMAGE -> {
                    AiSearchTracker.trackEvent(
                        "multi_input_guide_click",
                        hashMapOf("text" to suggestInfo.sug, "type" to "1")
                    )
                }

                viewModel.pickFileManager.holder.value?.fileType == PickFileType.AUDIO -> {
                    AiSearchTracker.trackEvent(
                        "multi_input_guide_click",
                        hashMapOf("text" to suggestInfo.sug, "type" to "2")
                    )
                }

                viewModel.pickFileManager.holder.value?.fileType == PickFileType.VIDEO -> {
                    AiSearchTracker.trackEvent(
                        "multi_input_guide_click",
                        hashMapOf("text" to suggestInfo.sug, "type" to "3")
                    )
                }

                viewModel.pickFileManager.holder.value?.fileType == PickFileType.PDF -> {
                    AiSearchTracker.trackEvent(
                        "multi_input_guide_click",
                        hashMapOf("text" to suggestInfo.sug, "type" to "4")
                    )
                }

                viewModel.pickFileManager.holder.value?.fileType == PickFileType.TEXT -> {
                    AiSearchTracker.trackEvent(
                        "multi_input_guide_click",
                        hashMapOf("text" to suggestInfo.sug, "type" to "5")
                    )
                }
            }
        } else {
            // With no files, the guide text is sent with status 3. The !! throws if the input mode
            // is unset.
            val sugText = suggestInfo.sug
            val modeValue = viewModel.inputModeLiveData.value!!
            viewModel.generateAnswers(3, modeValue, sugText, false, false)
        }
        AiSearchTracker.trackSingle("ai_input_associated", "action", "2")
    }

    /**
     * With files attached, the tapped suggestion is sent as with a guide prompt. Without files it
     * only fills the box.
     */
    override fun onSuggestionClick(suggestInfo: SuggestInfo) {
        if (viewModel.pickFileManager.fileCount > 0) {
            val sugText = suggestInfo.sug
            viewModel.generateAnswers(5, viewModel.inputModeLiveData.value!!, sugText, false, false)
            promptRecyclerView.visibility = View.GONE
        } else {
            val sugText = suggestInfo.sug
            // setText fires the text watcher, so filling the box starts a new delayed suggestion
            // request for that text.
            editText.setText(sugText)
            editText.setSelection(suggestInfo.sug.length)
        }
        AiSearchTracker.trackSingle("ai_input_associated", "action", "2")
    }

    /**
     * Removes the tapped file from the holder's list in place. The cast requires that list to be
     * mutable.
     */
    override fun onFileSelected(fileInfo: FileInfo) {
        val inputLiveData = viewModel.pickFileManager.holder
        val fileList = inputLiveData.value?.fileList
        if (fileList != null) {
            (fileList as MutableCollection<FileInfo>).remove(fileInfo)
        }
        // The same list object is posted again. LiveData does not skip equal values, so observers
        // rerun with the shorter list.
        inputLiveData.postValue(inputLiveData.value)
    }

    /**
     * Reads the display name and size of a content uri. A null cursor or any thrown error gives
     * the pair ("", 0), and the cursor is closed on every path.
     */
    fun queryFileInfo(uri: Uri): Pair<String, Long> {
        var cursor: Cursor? = null
        try {
            var fileName = ""
            var fileSize = 0L
            cursor = activity.contentResolver.query(uri, null, null, null, null)
                ?: return Pair("", 0L)
            // The result of moveToFirst is not checked. On an empty cursor the reads below throw,
            // and the catch returns the default pair.
            cursor.moveToFirst()
            // These column names are the OpenableColumns DISPLAY_NAME and SIZE values. A missing
            // column leaves its default.
            val nameIndex = cursor.getColumnIndex("_display_name")
            val sizeIndex = cursor.getColumnIndex("_size")
            if (nameIndex >= 0) {
                fileName = cursor.getString(nameIndex)
            }
            if (sizeIndex >= 0) {
                fileSize = cursor.getLong(sizeIndex)
            }
            return Pair(fileName, fileSize)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return Pair("", 0L)
    }

    /**
     * The loading flag toggles the add panel: true becomes false and false becomes true. A null
     * value becomes false.
     */
    fun toggleAddPanel() {
        viewModel.isLoadingLiveData.value = viewModel.isLoadingLiveData.value?.not() ?: false
    }

    /**
     * Closes the panel, creates an image file and launches the camera with request code 1. The
     * capture writes to the given uri instead of returning the image, so the uri is kept on
     * pickFileManager.payload.
     */
    fun takePhoto() {
        viewModel.isLoadingLiveData.value = false
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        val pickFileManager = viewModel.pickFileManager
        var photoUri: Uri? = null
        try {
            val file = AiFileRequest.createImageFile(activity)
            // The authority must match a FileProvider entry declared for this package. Otherwise
            // getUriForFile throws instead of returning a uri.
            photoUri = FileProvider.getUriForFile(
                activity as Context, activity.getPackageName() + ".aisearch.takePhoto.fileprovider",
                file
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // If file creation threw an IOException, the uri stays null and neither the camera launch
        // nor the tracking happens.
        if (photoUri != null) {
            pickFileManager.payload = photoUri
            intent.putExtra("output", photoUri)
            activity.startActivityIfNeeded(intent, 1)
            AiSearchTracker.trackSingle("ai_answer_add_file_click", "type", "1")
        }
    }

    /**
     * Asks for free-form speech with partial results under request code 4. If no recognizer can
     * handle the intent, the error is logged and nothing else happens.
     */
    fun startSpeechRecognition() {
        val intent = Intent("android.speech.action.RECOGNIZE_SPEECH")
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
        intent.putExtra("android.speech.extra.PARTIAL_RESULTS", true)
        try {
            activity.startActivityForResult(intent, 4)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun hideInput() {
        hiddenConstraintSet.clone(rootView as ConstraintLayout)
        shownConstraintSet.clone(rootView)
        // Side ids: 3 is TOP, 4 is BOTTOM and 0 is the parent. The hidden set pins the input to
        // the parent's bottom and hangs the multi-input panel below it.
        hiddenConstraintSet.clear(R.id.input_layout, 4)
        hiddenConstraintSet.connect(R.id.input_layout, 4, 0, 4)
        hiddenConstraintSet.clear(R.id.ai_answers_multiInput, 3)
        hiddenConstraintSet.clear(R.id.ai_answers_multiInput, 4)
        hiddenConstraintSet.connect(R.id.ai_answers_multiInput, 3, R.id.input_layout, 4)
        // The shown set pins the panel to the parent's bottom and stacks the input on top of the
        // panel.
        shownConstraintSet.clear(R.id.ai_answers_multiInput, 3)
        shownConstraintSet.connect(R.id.ai_answers_multiInput, 4, 0, 4)
        shownConstraintSet.clear(R.id.input_layout, 4)
        shownConstraintSet.connect(R.id.input_layout, 4, R.id.ai_answers_multiInput, 3)
        // The guard comes after the sets are rebuilt, so they are refreshed even when the
        // animation is skipped.
        if (inputHidden) {
            return
        }
        inputHidden = true
        // Moves by the panel's height: down when loading is exactly false, and up when it is true
        // or null. A 240 px panel gives 240 or -240.
        val yTarget = multiInputLayout.height.toFloat()
        val targetPosition = if (viewModel.isLoadingLiveData.value == false) yTarget else -yTarget
        promptRecyclerView.animate().translationY(targetPosition).setDuration(300).start()
        inputLayout.animate().translationY(targetPosition).setDuration(300).start()
        // The three views animate together for 300 ms. Only the panel's animation runs
        // ActionRunnable(this, 1) at the end.
        multiInputLayout.animate()
            .translationY(targetPosition).setDuration(300).withEndAction(
                ActionRunnable(this, 1)
            ).start()
    }

    /**
     * Scales by the screen density and truncates. At density 2.75, 12 dp gives 33 px.
     */
    fun dpToPx(dp: Int): Int {
        return (activity.resources.displayMetrics.density * dp).toInt()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs before afterTextChanged, so lastInputText still holds the previous text here.
        if (s.toString() == lastInputText) {
            return
        }
        if (aiConfig?.getConfig()?.suggestionMode == 2) {
            if (!suggestionList.isNullOrEmpty()) {
                if (s != null && s.length != 0) {
                    hideSuggestion()
                } else {
                    scheduleSuggestionHide()
                }
            } else {
                hideSuggestion()
            }
        } else {
            hideSuggestion()
        }
        // With files attached, typing hides the guide prompts. Clearing the box in state 2 shows
        // them again.
        if (s != null && s.length != 0 && viewModel.pickFileManager.fileCount > 0) {
            promptRecyclerView.visibility = View.GONE
        } else if (s?.length == 0 && viewModel.pickFileManager.fileCount > 0 &&
            viewModel.stateLiveData.value != null && viewModel.stateLiveData.value == 2
        ) {
            promptRecyclerView.visibility = View.VISIBLE
        }
    }

    fun scheduleSuggestionHide() {
        // The condition parses as (empty box and state 1) or (state 2 and no files). So state 2
        // with typed text and no files still schedules the hint.
        if (editText.text.length == 0 &&
            viewModel.stateLiveData.value != null && viewModel.stateLiveData.value == 1 ||
            viewModel.stateLiveData.value != null && viewModel.stateLiveData.value == 2 &&
            viewModel.pickFileManager.fileCount == 0
        ) {
            // Only one task is posted at a time, and hideSuggestion clears both the flag and the
            // task.
            if (!suggestionTimerScheduled) {
                suggestionTimerScheduled = true
                val task = SuggestionSwitchRunnable(this)
                suggestionHideTask = task
                mainHandler.postDelayed(task, 5000)
            }
        } else {
            hideSuggestion()
        }
    }

    /**
     * Rotates and saves the hints on every call with a non-empty list, so [a, b, c] becomes [b, c,
     * a]. It then resets the hint view and the pending timer and picks the box hint for the state.
     */
    fun hideSuggestion() {
        if (suggestionList != null && suggestionList!!.isNotEmpty()) {
            // Move the first hint to the end of the list and store the new order.
            val suggestion: String? = suggestionList?.removeAt(0)
            if (suggestion != null) {
                suggestionList?.add(suggestion)
            }
            val newList = Gson().toJson(suggestionList)
            PrefsUtils.getInstance().putString("ai_answer_sug", newList)
        }
        suggestionTimerScheduled = false
        suggestionTextView.translationY = 0.0f
        suggestionHideTask?.let { mainHandler.removeCallbacks(it) }
        suggestionTextView.visibility = View.GONE
        // State 3 gets the continue hint, and every other state gets the default hint.
        if (viewModel.stateLiveData.value != null && viewModel.stateLiveData.value == 3) {
            editText.hint = activity.getString(R.string.ai_answers_edit_text_continue_hint)
        } else {
            editText.hint = activity.getString(R.string.ai_answers_edit_text_hint)
        }
    }

    /**
     * The rotating hint is always dropped first. When multiInputGuideSwitch is not 2, the adapter
     * keeps its old data and the list's visibility is not changed.
     */
    fun setSuggestions(suggestInfos: List<SuggestInfo>?) {
        hideSuggestion()
        if (aiConfig?.getConfig()?.multiInputGuideSwitch == 2) {
            suggestionsAdapter.setNewData(suggestInfos)
            if (viewModel.stateLiveData.value != null && viewModel.stateLiveData.value == 3) {
                promptRecyclerView.visibility = View.GONE
            } else {
                promptRecyclerView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The type codes are "1" add, "2" web search, "3" voice and "4" send. "from" is "2" in state 3
     * and "1" otherwise.
     */
    fun trackSearchBoxClick(clickType: String) {
        val from = if (viewModel.stateLiveData.value != null && viewModel.stateLiveData.value == 3)
            "2"
        else
            "1"
        val hashMap = HashMap<String, String>()
        hashMap["type"] = clickType
        hashMap["from"] = from
        AiSearchTracker.trackEvent("search_box_content_click", hashMap)
    }

    fun trackFileAddFail(fileType: PickFileType, fileSize: Long) {
        val hashMap = ArrayMap<String, Any?>()
        // Locale.ROOT keeps the lowercase name independent of the device language, so PDF becomes
        // "pdf".
        hashMap["type"] = fileType.name.lowercase(Locale.ROOT)
        // The size is given in units of maxFileSize with two decimals: 1,572,864 bytes gives
        // "1.50". The default locale may use a comma as the separator.
        hashMap["file_size"] = String.format(
            Locale.getDefault(),
            "%.2f", (fileSize.toDouble() / maxFileSize.toDouble())
        )
        AiSearchTracker.trackEvent("ai_answer_add_file_fail", hashMap)
    }

}
