/*
 * Hosts the AI answers screen. onCreate styles the window for dark or light mode and reads the
 * query and channel from the launch intent or its URI. It then inflates an AlteFenContainer into
 * the window's decor view, wires it to the activity-scoped AlteFenViewModel through LiveData
 * observers, and builds the AlteFenInputPanel around the bottom bar view. The launch action
 * chooses a deferred AnswersActivityTask, which onResume posts to the main handler.
 * onActivityResult feeds picked media, documents and speech results into the panel's view model
 * after type and size checks, and onResume and onStop time state 3 through the static fields of
 * SentryConfigState.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

import app.util4.Logger2
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.speech.RecognizerIntent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Toast
import androidx.activity.viewModels
import androidx.collection.ArrayMap
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.FileInfo
import com.mi.ai.search.business.answers.bean.PickFileBean
import com.mi.ai.search.business.answers.bean.PickFileType
import com.mi.selletec.ui.globalsearch.utils.KeyboardUtils
import com.mi.globalminusscreen.service.health.utils.StepsUtil
import app.ai.AiFileRequest
import app.common.ReportHelper
import app.common.SystemProps
import finder.config.SearchConfig
import app.history.AnswerHistoryView
import app.provider.HealthDataProvider
import selletec.core.ThreadPools
import app.toast.ToastUtils
import app.util3.AppUtils
import app.voice.VoiceReporter
import sentry.SentryConfigState
import search.SearchBarStyle
import widget.WidgetUtils
import miuix.appcompat.app.AppCompatActivity
import kotlin.Pair

/**
 * Serves as HealthDataProvider by exposing the StepsUtil that onCreate creates with this activity.
 */
class AlteFenActivity : AppCompatActivity(), HealthDataProvider {
    companion object {
        const val DEFAULT_RESULT_CODE: Int = 0
    }

    var pendingFinish = false
    /**
     * Stays null until onCreate inflates it. The inflated view carries its layout id as a tag, so
     * a later onCreate can find and remove a leftover instance in the decor view.
     */
    var container: AlteFenContainer? = null
    /**
     * Assigned near the end of onCreate. While it is null, onActivityResult ignores every result
     * and onBackPressed skips straight to the container.
     */
    var bottomBar: AlteFenInputPanel? = null
    /**
     * Obtained through viewModels, so it is shared by the container, the panel, the adapters and
     * the observers built in onCreate.
     */
    val viewModel by viewModels<AlteFenViewModel>()

    var defaultMode = 1
    /**
     * Set from the "widgetName" extra in onCreate. onResume overwrites it only when that extra is
     * present, so a missing extra keeps the earlier value.
     */
    var widgetName: String? = ""

    /**
     * Holds at most one task between onCreate and the next onResume. onResume posts it and then
     * clears it.
     */
    var pendingAction: Runnable? = null
    private var permissionDelegate: StepsUtil? = null

    /**
     * True only from the FROM_GUIDE branch to the end of onCreate, where it stops the home-show
     * "1" report from following the "5" one.
     */
    var fromGuide: Boolean = false

    /**
     * Valid only after onCreate has assigned the delegate. Before that, casting the null field to
     * StepsUtil fails.
     */
    override fun getPermissionDelegate(): StepsUtil {
        return permissionDelegate as StepsUtil
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val bottomBar = this.bottomBar

        // Cancelled or failed picks, and results arriving before the panel exists, are dropped
        // without any tracking.
        if (bottomBar != null && resultCode == Activity.RESULT_OK) {
            val pickFileManager = bottomBar.viewModel.pickFileManager
            when (requestCode) {
                1 -> {
                    // Request 1 ignores the returned Intent and passes the Uri kept on the
                    // pick-file manager instead. The cast throws if that Uri is null.
                    pickFileManager.c(pickFileManager.g as Uri)
                    // The tracking type "1" is shared with request 2. Request 3 sends its own
                    // codes from 2 to 5.
                    val params: MutableMap<String, String> = ArrayMap()
                    params["type"] = "1"
                    params["multi_input_guide_switch"] =
                        SearchConfig.getMultiInputGuideSwitch().toString()
                    params["ai_source"] = SearchConfig.getAiSearchChannel()
                    AppUtils.trackEventWithParams(
                        "ai_answer_add_file_success",
                        params
                    )
                }

                2 -> {
                    // Multi-select results arrive in clipData. They are appended to the current
                    // bean, or to a new IMAGE bean when none exists, so earlier picks are kept.
                    if (data?.clipData != null) {
                        if (data.clipData!!.itemCount > 0) {
                            val liveData = pickFileManager.h as MutableLiveData<PickFileBean>
                            var currentBean: PickFileBean? = liveData.value
                            if (currentBean == null) {
                                currentBean = PickFileBean(ArrayList(), PickFileType.IMAGE)
                            }

                            val clipDataCount = data.clipData!!.itemCount
                            for (i in 0..<clipDataCount) {
                                val uri = data.clipData!!.getItemAt(i).uri
                                val mimeType = AiFileRequest.getMimeType(uri)
                                // Items whose MIME type cannot be resolved are skipped silently.
                                // For example, three picked items with one unresolvable type add
                                // two entries.
                                if (mimeType != null) {
                                    currentBean.fileList.add(FileInfo(uri, mimeType, null))
                                }
                            }

                            // setValue runs even when the bean was changed in place, so observers
                            // are notified of the appended items.
                            liveData.setValue(currentBean)
                        }
                    } else if (data?.data != null) {
                        pickFileManager.c(data.data!!)
                    }

                    // This event is sent for every OK result of request 2, whichever branch above
                    // ran.
                    val params: MutableMap<String, String> = ArrayMap()
                    params["type"] = "1"
                    params["multi_input_guide_switch"] =
                        SearchConfig.getMultiInputGuideSwitch().toString()
                    params["ai_source"] = SearchConfig.getAiSearchChannel()
                    AppUtils.trackEventWithParams(
                        "ai_answer_add_file_success",
                        params
                    )
                }

                // Request 3 handles one document. Its MIME prefix decides the file type, and any
                // other prefix shows the unsupported-format toast and returns before tracking.
                3 -> {
                    if (data != null) {
                        val uri = data.data
                        if (uri != null) {
                            val mimeType = AiFileRequest.getMimeType(uri)
                            if (mimeType != null) {
                                val context = bottomBar.context
                                val fileType = when {
                                    mimeType.startsWith("video") -> PickFileType.VIDEO
                                    mimeType.startsWith("audio") -> PickFileType.AUDIO
                                    mimeType.startsWith("text") -> PickFileType.TEXT
                                    mimeType.startsWith("application/pdf") -> PickFileType.PDF
                                    else -> {
                                        ToastUtils.makeText(
                                            context,
                                            R.string.ai_answers_toast_file_formats_not_support,
                                            Toast.LENGTH_LONG
                                        ).show()
                                        return
                                    }
                                }

                                // Reads the display name and size from OpenableColumns. A missing
                                // column gives "" or 0, and a null cursor or an exception gives
                                // ("", 0), which then passes both size checks.
                                val (fileName, fileSize) = try {
                                    context.contentResolver.query(uri, null, null, null, null)?.use {
                                        it.moveToFirst()
                                        val nameIndex =
                                            it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                                        val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
                                        val name =
                                            if (nameIndex >= 0) it.getString(nameIndex) else ""
                                        val size = if (sizeIndex >= 0) it.getLong(sizeIndex) else 0L
                                        Pair(name, size)
                                    } ?: Pair("", 0L)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    Pair("", 0L)
                                }

                                // The limit is a count multiplied by maxFileSizeBytes. For
                                // example, a count of 2 and 10485760 gives 20971520, so a
                                // 25000000-byte video is refused with a toast.
                                val maxFileSize = bottomBar.maxFileSizeBytes
                                if (fileType == PickFileType.VIDEO || fileType == PickFileType.AUDIO) {
                                    val maxVideoCount = bottomBar.maxSuggestCount
                                    if (fileSize > maxVideoCount * maxFileSize) {
                                        // The count is passed both as the plural quantity and as
                                        // the format argument.
                                        val countString = context.resources.getQuantityString(
                                            R.plurals.ai_answers_toast_file_max_size,
                                            maxVideoCount,
                                            maxVideoCount
                                        )
                                        Toast.makeText(
                                            context.applicationContext,
                                            countString,
                                            Toast.LENGTH_LONG
                                        ).show()
                                        return
                                    }
                                }

                                // Text and PDF files are limited by maxHistoryCount instead of
                                // maxSuggestCount.
                                if (fileType == PickFileType.TEXT || fileType == PickFileType.PDF) {
                                    val maxFileCount = bottomBar.maxHistoryCount
                                    if (fileSize > maxFileCount * maxFileSize) {
                                        val countString = context.resources.getQuantityString(
                                            R.plurals.ai_answers_toast_file_max_size,
                                            maxFileCount,
                                            maxFileCount
                                        )
                                        Toast.makeText(
                                            context.applicationContext,
                                            countString,
                                            Toast.LENGTH_LONG
                                        ).show()
                                        return
                                    }
                                }

                                // Formats the byte size for display, with 1024 as the unit step.
                                val fileSizeString =
                                    KeyboardUtils.formatFileSize(fileSize, 1024.0f)
                                if (data.data != null) {
                                    val list = ArrayList<FileInfo>()
                                    // Unlike request 2, this replaces any earlier selection with a
                                    // new bean that holds only this file.
                                    val pickFileBean = PickFileBean(list, fileType)
                                    val fileInfo = FileInfo(
                                        data.data!!,
                                        mimeType,
                                        null,
                                        fileName,
                                        fileSizeString
                                    )

                                    pickFileBean.fileList.add(fileInfo)
                                    (pickFileManager.h as MutableLiveData<PickFileBean>).value = pickFileBean
                                }

                                // Maps the type to a tracking code. Only the four checked types
                                // can reach this point, so the else branch only ends the method
                                // without tracking.
                                val type: String = when (fileType) {
                                    PickFileType.VIDEO -> "3"
                                    PickFileType.AUDIO -> "2"
                                    PickFileType.TEXT -> "5"
                                    PickFileType.PDF -> "4"
                                    else -> return
                                }

                                val param: MutableMap<String, String> = ArrayMap()
                                param["type"] = type
                                param["multi_input_guide_switch"] =
                                    SearchConfig.getMultiInputGuideSwitch()
                                        .toString()
                                param["ai_source"] = SearchConfig.getAiSearchChannel()
                                AppUtils.trackEventWithParams(
                                    "ai_answer_add_file_success",
                                    param
                                )
                            }
                        }
                    }
                }

                // Speech recognition result
                4 -> {
                    val result = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    // Only the first recognition result is sent, and an empty list sends nothing.
                    if (result != null && result.size >= 1) {
                        bottomBar.sendQuery(1, 3, result[0], true)
                    }
                }
            }
        }
    }

    /**
     * super is never called, so closing the screen is left to the container's tryBack, which runs
     * on every press except one that dismisses the popup.
     */
    override fun onBackPressed() {
        val bottomBar = this.bottomBar
        if (bottomBar != null) {
            val popupWindow = bottomBar.popupWindow
            if (popupWindow != null && popupWindow.isShowing) {
                bottomBar.popupWindow?.dismiss()
                return
            }
            val panelViewModel = bottomBar.viewModel
            val inputView = bottomBar.inputView
            // In state 2 the input always loses focus and the keyboard is hidden. In state 1 this
            // happens only when the input currently has focus.
            if (panelViewModel.stateLiveData.value == 2) {
                inputView.clearFocus()
                app.util.AppUtils.hideKeyboard(bottomBar.context, inputView.windowToken)
            } else if (panelViewModel.stateLiveData.value == 1 && inputView.hasFocus()) {
                inputView.clearFocus()
                app.util.AppUtils.hideKeyboard(bottomBar.context, inputView.windowToken)
            }
            val suggestionView = bottomBar.suggestionView
            // Hiding the suggestions does not consume the press, so tryBack still runs after it.
            if (suggestionView.visibility == View.VISIBLE) {
                suggestionView.visibility = View.GONE
            }
        }
        container?.tryBack()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // inMultiWindow holds the mode recorded at the end of onCreate. When the mode differs and
        // the container is not the first child of the decor view, it is moved back to index 0.
        if (inMultiWindow != isInMultiWindowMode) {
            val rootView = window.decorView as ViewGroup
            val index = rootView.indexOfChild(container)
            if (index > 0) {
                rootView.removeViewAt(index)
                rootView.addView(container, 0)
            }
        }
    }

    /**
     * The window is styled before super.onCreate and setContentView, so the dark or light styling
     * is in place before any content view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (com.mi.globalminusscreen.utiltools.util.AppUtils.isDarkMode()) {
            Logger2.w(window, true)
            SearchBarStyle.applyDarkWindow(window)
        } else {
            Logger2.w(window, false)
            SearchBarStyle.applyLightWindow(window)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selletec_ui_ai_search_answers_input_layout)
        permissionDelegate = StepsUtil(this)
        if (getAppCompatActionBar() != null) {
            // SentryConfigState.startTimeMillis is zeroed here and set again only when a query starts.
            getAppCompatActionBar()!!.hide()
        }
        SentryConfigState.startTimeMillis = 0L

        // The URI's "query" parameter overrides the extra only when it is non-empty.
        var query = intent.getStringExtra("query")
        if (intent.data != null) {
            val value = intent.data!!.getQueryParameter("query")
            if (!TextUtils.isEmpty(value)) {
                query = value
            }
        }
        // Defaults to "GlobalSearch". The chosen channel is stored in preferences under
        // "ai_search_channel".
        var channel = "GlobalSearch"
        if (intent.data != null) {
            val value = intent.data!!.getQueryParameter("channel")?.toString()
            if (!TextUtils.isEmpty(value)) {
                channel = value.toString()
            }
            // Set only when the intent has a URI. A missing "page" parameter makes it "home".
            WidgetUtils.defaultTab = intent.data!!.getQueryParameter("page")?.toString() ?: "home"
        }
        SearchConfig.getPrefs().putString("ai_search_channel", channel)

        // Drop a container left over from an earlier instance
        val rootView = window.decorView as ViewGroup
        for (child in rootView.children) {
            // Matches the tag that this method sets on each inflated container.
            if (child.tag == R.layout.selletec_ui_ai_search_answers_acticity) {
                rootView.removeView(child)
            }
        }
        container = LayoutInflater.from(this)
            .inflate(R.layout.selletec_ui_ai_search_answers_acticity, null) as AlteFenContainer?
        container?.setTag(R.layout.selletec_ui_ai_search_answers_acticity)
        SystemProps.applyTo(this)
        // Index 0 puts the container beneath the decor view's existing children.
        rootView.addView(container, 0)

        // Reads the status bar height from the system resources and uses it as top padding. If the
        // dimension is not found, 60 px is used.
        val resouces: Resources = Resources.getSystem()
        var height: Int
        val identifier = resouces.getIdentifier("status_bar_height", "dimen", "android")
        if (identifier > 0) {
            height = resouces.getDimensionPixelSize(identifier)
        } else {
            height = 60
        }
        container!!.setPadding(0, height, 0, 0)

        val answersContainer = container!!
        answersContainer.hasQuery = !TextUtils.isEmpty(query)
        answersContainer.viewModel = viewModel
        // An empty query string still counts as a query here, giving "2", even though hasQuery
        // above is false for it. With no query, "3" follows a widget launch that set
        // pendingCancel, and "1" is used otherwise.
        if (query != null) {
            viewModel.fromSource = "2"
        } else {
            if (viewModel.pendingCancel) {
                viewModel.fromSource = "3"
            } else {
                viewModel.fromSource = "1"
            }
        }
        // Observer slot 0 reacts to state changes and slot 1 to the recommended questions.
        viewModel.stateLiveData.observe(
            answersContainer.context as LifecycleOwner,
            ContainerObserver(answersContainer, 0)
        )

        val resultAdapter = SearchSuggestionAdapter(
            answersContainer.context,
            R.layout.selletec_ui_ai_search_answers_interested_item,
            viewModel, 1
        )
        answersContainer.interestedAdapter = resultAdapter
        answersContainer.interestedListView.adapter = resultAdapter

        viewModel.recommendedQuestionLiveData.observe(
            answersContainer.context as LifecycleOwner,
            ContainerObserver(answersContainer, 1)
        )

        answersContainer.resultView = AnswerResultView(
            answersContainer.context,
            answersContainer.findViewById<ViewStub>(R.id.ai_answers_result_stub),
            answersContainer.viewModel,
            answersContainer.viewModel.fromSource
        )
        answersContainer.historyView = AnswerHistoryView(
            answersContainer.context,
            answersContainer.findViewById<ViewStub>(R.id.ai_answers_history_stub),
            answersContainer.viewModel
        )

        val hasQuery = answersContainer.hasQuery
        // Resets navigation. A query starts in state 3, otherwise the screen starts in state 1,
        // and the "input" tab leaves the stack empty.
        viewModel.stateStack.clear()
        if (hasQuery) {
            viewModel.pushState(3)
        } else if (WidgetUtils.defaultTab != "input") {
            viewModel.pushState(1)
        }

        viewModel.answerLiveData.observe(
            answersContainer.context as LifecycleOwner,
            AnswerObserver(answersContainer, viewModel)
        )

        // The timer starts just before the query so that its duration can be measured from this
        // point.
        if (answersContainer.hasQuery) {
            SentryConfigState.startTimeMillis = System.currentTimeMillis()
            viewModel.startQuery(query, 1, 3, false, false)
        } else {
            answersContainer.viewModel.loadSuggestions(2, null, null, 3)
        }

        // The panel is built after the view model's source and state are set, and before the
        // launch action selects a task that can use it.
        val bottomBarView = findViewById<View>(R.id.ai_answers_bottom_bar)
        bottomBar = AlteFenInputPanel(this, this, bottomBarView, viewModel)

        widgetName = intent.getStringExtra("widgetName")
        // Each action maps to a task argument: voice 2, keyboard 4, search bar 1, guide 5, file 3,
        // and 6 for the "input" tab. The widget actions also report the click first.
        when (intent.action) {
            "com.mi.selletec.ui.widget.VOICE_CLICKED" -> {
                reportWidgetClick("3", widgetName ?: "0")
                VoiceReporter.reportSource("2")
                pendingAction = AnswersActivityTask(this, 2)
            }

            "com.miui.globalsearch.SHOW_KEYBOARD" -> {
                pendingAction = AnswersActivityTask(this, 4)
            }

            "com.mi.selletec.ui.widget.SEARCH_BAR_CLICKED" -> {
                reportWidgetClick("1", widgetName ?: "0")
                pendingAction = AnswersActivityTask(this, 1)
            }

            "com.miui.globalsearch.FROM_GUIDE" -> {
                if (container != null) {
                    AlteFenContainer.reportHomeShow("5")
                }
                fromGuide = true
                pendingAction = AnswersActivityTask(this, 5)
            }

            "com.mi.selletec.ui.widget.FILE_CLICKED" -> {
                reportWidgetClick("2", widgetName ?: "0")
                pendingAction = AnswersActivityTask(this, 3)
            }

            else -> {
                if (WidgetUtils.defaultTab == "input") {
                    pendingAction = AnswersActivityTask(this, 6)
                }
            }
        }

        findViewById<View>(R.id.ai_answers_bottom_bar).viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(this)
        )

        // A second state observer, tied to this activity's lifecycle, forwards changes to
        // StateChangeCallback with code 2.
        viewModel.stateLiveData.observe(this, AlteFenObserver(0, StateChangeCallback(this, 2)))

        // reportWidgetClick, called earlier in this method, sets pendingCancel. Widget launches
        // therefore report "4" and guide launches "5", and neither also reports "1".
        if (!viewModel.pendingCancel && !fromGuide && container != null) {
            AlteFenContainer.reportHomeShow("1")
        }
        fromGuide = false
        // Records the starting mode that onConfigurationChanged compares against.
        inMultiWindow = isInMultiWindowMode
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Drops any task that has not been posted yet.
        pendingAction = null
        bottomBar?.hideSuggestion()
    }

    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // The delegate gets the first chance at the result. Only results it does not consume reach
        // the framework.
        if (permissionDelegate != null) {
            val consumed = permissionDelegate!!
                .handlePermissionResult(requestCode, permissions, grantResults)
            if (consumed) {
                return
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Without a launch-specific task, every resume posts the default task with argument 0.
        if (pendingAction == null) {
            pendingAction = AnswersActivityTask(this, 0)
        }

        if (intent.getStringExtra("widgetName") != null) {
            widgetName = intent.getStringExtra("widgetName")!!
        }

        // Posted with a 200 ms delay. The field is then cleared so that the next resume falls back
        // to the default task.
        ThreadPools.mainExecutor.handler.postDelayed(pendingAction!!, 200)
        pendingAction = null

        // Restarts the timer whenever the answer state 3 becomes visible again. lastTimeMillis is
        // refreshed only after an earlier onStop has set enabled.
        if (viewModel.stateLiveData.value != null && viewModel.stateLiveData.value == 3) {
            SentryConfigState.startTimeMillis = System.currentTimeMillis()
            if (SentryConfigState.enabled) {
                SentryConfigState.lastTimeMillis = System.currentTimeMillis()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Reports duration only when the screen leaves while in state 3, with "1" when a follow-up
        // was asked.
        if (viewModel.stateLiveData.value != null && viewModel.stateLiveData.value == 3) {
            ReportHelper.reportDuration(
                viewModel.fromSource,
                viewModel.sessionId,
                if (viewModel.hasFollowUp) "1" else "0"
            )
            SentryConfigState.enabled = true
            if (SentryConfigState.lastTimeMillis != 0L) {
                // Adds the visible interval. For example, lastTimeMillis 1000 and a stop at 4000
                // add 3000, while zero or negative intervals are ignored.
                val duration = System.currentTimeMillis() - SentryConfigState.lastTimeMillis
                if (duration > 0L) {
                    SentryConfigState.durationMillis += duration
                }
            }
        }
    }

    /**
     * Compared by onConfigurationChanged. It is only set at the end of onCreate.
     */
    var inMultiWindow: Boolean = false

    /**
     * Marks the session as started from a widget: source "3" and pendingCancel, which onCreate's
     * final check reads to skip the "1" report.
     */
    fun reportWidgetClick(type: String, title: String) {
        viewModel.fromSource = "3"
        viewModel.pendingCancel = true
        if (container != null) {
            AlteFenContainer.reportHomeShow("4")
        }

        val params: MutableMap<String, String> = ArrayMap()
        params["type"] = type
        params["widget_name"] = title
        AppUtils.trackEventWithParams("ai_answer_widget_click", params)

        // Every type except the search bar ("1") also records a keyboard_fold event from "4".
        if ("1" != type) {
            AppUtils.trackEventWithParam("keyboard_fold", "from", "4")
        }
    }
}
