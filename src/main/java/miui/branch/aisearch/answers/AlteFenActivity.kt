package miui.branch.aisearch.answers

import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.speech.RecognizerIntent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelLazy
import analytics.Analytics
import app.AppHolder
import collection.ParamMap
import permission.PermissionRequester
import dialog.DialogHolder
import miui.branch.aisearch.answers.bean.PickFileType
import miui.browser.branch.R
import miui.utils.DarkModeUtils
import com.mi.ai.search.business.answers.view.AnswerToast
import miuix.appcompat.app.AppCompatActivity
import host.NightModeAware
import pickfile.AiAnswersRelated
import pickfile.FileInfo
import report.AppLog
import app.altefen.util.AlteFenUtils
import app.util4.TaskExecutor
import tracker.AnswerDurationTracker
import tracker.PageStayTracker

class AlteFenActivity : AppCompatActivity(), NightModeAware {

    companion object {
        const val INITIAL_PAGE = 0
    }

    /**
     * Updated from the intent extra in onCreate and again in onResume when the extra is present;
     * trackWidgetClick receives "0" whenever it is null.
     */
    var widgetName: String? = ""
    var enabled = false
    var answersContainer: AlteFenContainer? = null
    /**
     * The view model is created lazily from this activity's ViewModelStore and default factory, so
     * the same instance is returned across configuration changes; every access goes through the
     * viewModel getter below.
     */
    val viewModelLazy: Lazy<AlteFenViewModel> =
        ViewModelLazy(AlteFenViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory })
    var bottomBarController: AlteFenBottomBarController? = null
    var pendingRunnable: Runnable? = null
    /**
     * Starts at 1 and is changed only by the generateState observer registered at the end of
     * onCreate.
     */
    var pageState = 1

    /**
     * Created in onCreate; getPermissionHelper and onRequestPermissionsResult both read it.
     */
    var mPermissionDelegate: PermissionRequester? = null

    /**
     * Chooses the system bar styling from the current dark-mode setting before super.onCreate,
     * then builds the answers container, wires view-model observers and decides whether to
     * generate answers for an incoming query or to load suggested questions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (DarkModeUtils.isLightMode()) {
            AlteFenUtils.setNavigationBarLight(window, true)
            AlteFenUtils.setStatusBarDarkMode(window)
        } else {
            AlteFenUtils.setNavigationBarLight(window, false)
            AlteFenUtils.setStatusBarLightMode(window)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_ai_search_answers_input_layout)
        mPermissionDelegate = PermissionRequester(this)
        appCompatActionBar?.f()
        val query = intent.getStringExtra("query")
        val decorView = window.decorView
        // Inflated with this activity's LayoutInflater, so its context is the activity; the casts
        // to LifecycleOwner below depend on that. The container is then inserted at index 0 of the
        // decor view, beneath the content view set above.
        val answersContainer = LayoutInflater.from(this).inflate(
            R.layout.ai_search_answers_acticity, null
        ) as AlteFenContainer
        this.answersContainer = answersContainer
        (decorView as ViewGroup).addView(answersContainer, 0)
        // keep the content below the status bar
        val resources = Resources.getSystem()
        // Reads the platform's status bar height resource and falls back to 60 pixels when the
        // identifier is not found, so the container's top padding keeps its content out from under
        // the status bar.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight =
            if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else
                60
        answersContainer.setPadding(0, statusBarHeight, 0, 0)
        val model = viewModel
        // Only a non-empty query leads to answer generation. For example, a query of "" sets
        // channel "2" below but leaves finishOnBack false, so the suggestion-question path runs.
        answersContainer.finishOnBack = !TextUtils.isEmpty(query)
        answersContainer.viewModel = model
        // Channel rule: a query extra gives "2", otherwise a suggesting model gives "3" and
        // anything else gives "1". A widget action handled later calls trackWidgetClick, which
        // overwrites the channel with "3".
        if (query != null) {
            model.channel = "2"
        } else {
            if (model.isSuggesting) {
                model.channel = "3"
            } else
                model.channel = "1"
        }
        model.generateState.observe(answersContainer.context as LifecycleOwner, ContainerObserver(answersContainer, 0))
        answersContainer.stateHolder = AlteFenStateHolder(
            answersContainer.context, R.layout.lib_ai_search_answers_interested_item, model
        )
        answersContainer.interestedRecycler.setAdapter(answersContainer.stateHolder)
        model.suggestionsResult.observe(answersContainer.context as LifecycleOwner, ContainerObserver(answersContainer, 1))
        // The result controller receives the channel and from values at construction time, so it
        // sees the channel chosen just above.
        answersContainer.resultContainer = AlteFenResultController(
            answersContainer.context,
            answersContainer.findViewById(R.id.ai_answers_result_stub),
            answersContainer.viewModel,
            answersContainer.viewModel.channel,
            answersContainer.viewModel.from
        )
        model.suggestionState.observe(answersContainer.context as LifecycleOwner, SuggestionStateObserver(answersContainer, model))
        // With a query, the answer-duration clock starts before generation begins. Without one,
        // suggested questions are requested instead.
        if (answersContainer.finishOnBack) {
            AnswerDurationTracker.startTime = System.currentTimeMillis()
            model.generateAnswers(query, 1, false, false)
        } else {
            answersContainer.viewModel.generateSuggestionQuestion(2, null, null)
        }
        bottomBarController = AlteFenBottomBarController(
            this, this, findViewById(R.id.ai_answers_bottom_bar), viewModel
        )
        widgetName = intent.getStringExtra("widgetName")
        // Each widget action maps to a click type for analytics and a pending action code: search
        // bar gives type "1" and code 1, voice gives "3" and 2 (plus a DialogHolder.track call),
        // file gives "2" and 3. SHOW_KEYBOARD queues code 4 without tracking. onResume posts the
        // runnable queued here.
        when (intent?.getAction()) {
            "com.mi.selletec.ui.widget.SEARCH_BAR_CLICKED" -> {
                trackWidgetClick("1", widgetName ?: "0")
                pendingRunnable = PendingActionRunnable(this, 1)
            }
            "com.mi.selletec.ui.widget.VOICE_CLICKED" -> {
                trackWidgetClick("3", widgetName ?: "0")
                DialogHolder.track("2")
                pendingRunnable = PendingActionRunnable(this, 2)
            }
            "com.mi.selletec.ui.widget.FILE_CLICKED" -> {
                trackWidgetClick("2", widgetName ?: "0")
                pendingRunnable = PendingActionRunnable(this, 3)
            }
            "com.miui.globalsearch.SHOW_KEYBOARD" ->
                pendingRunnable = PendingActionRunnable(this, 4)
        }
        val ai_answers_bottom_bar = findViewById<View>(R.id.ai_answers_bottom_bar)
        ai_answers_bottom_bar.viewTreeObserver.addOnGlobalLayoutListener(
            BottomBarLayoutListener(this)
        )

        // Maps generation state to page state: 2 and 3 are copied over, and 1 becomes 4 only while
        // suggesting. Any other value leaves pageState unchanged.
        viewModel.generateState.observe(this, LambdaObserver(1) {
            when (it) {
                2 -> pageState = 2
                3 -> pageState = 3
                1 -> if (viewModel.isSuggesting) pageState = 4
            }
        })
        // trackWidgetClick sets isSuggesting, so widget launches report "4" there and skip this
        // "1" report.
        if (!viewModel.isSuggesting && answersContainer != null) {
            AlteFenContainer.reportShow("1")
        }
    }

    val viewModel: AlteFenViewModel
        get() = viewModelLazy.value

    /**
     * The cast throws if this is called before onCreate has assigned the delegate.
     */
    override fun getPermissionHelper(): PermissionRequester {
        return mPermissionDelegate as PermissionRequester
    }

    /**
     * The permission delegate gets the first chance to consume the result; the superclass sees it
     * only when the delegate is absent or declines.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val delegate = mPermissionDelegate
        if (delegate != null && delegate.handleRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * Handles results only when the bottom bar controller exists and resultCode is -1
     * (Activity.RESULT_OK). The request code selects the branch: 1 reuses a stored value, 2 takes
     * image picks, 3 takes a single media or document file, and 4 takes speech recognition text.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        val controller = bottomBarController ?: return
        if (resultCode != -1) return
        val pickFileManager = controller.viewModel.pickFileManager
        when (requestCode) {
            1 -> {
                // The URI comes from state held by the pick-file manager, not from the result
                // intent, which this branch ignores.
                val uri = pickFileManager.g as Uri
                pickFileManager.a(uri)
                Analytics.trackEvent("ai_answer_add_file_success", "type", "1")
            }

            // Multi-select results arrive in clipData and are appended to the current image list,
            // or to a new IMAGE list when none exists yet. A single pick arrives in data instead.
            // The success event is tracked even when clipData holds no items.
            2 -> {
                val clipData = intent?.clipData
                if (clipData != null) {
                    if (clipData.itemCount > 0) {
                        @Suppress("UNCHECKED_CAST")
                        val images = pickFileManager.h as MutableLiveData<AiAnswersRelated>
                        val info = images.value
                            ?: AiAnswersRelated(
                                ArrayList(),
                                PickFileType.IMAGE
                            )
                        // Items whose MIME type the content resolver cannot determine are skipped
                        // silently.
                        for (i in 0 until clipData.itemCount) {
                            val itemUri = clipData.getItemAt(i).uri
                            val itemType = AppHolder.instance.context.contentResolver.getType(itemUri)
                            if (itemType != null) {
                                info.files.add(FileInfo(itemUri, itemType, 24))
                            }
                        }
                        images.postValue(info)
                    }
                } else {
                    val uri: Uri? = intent?.data
                    if (uri != null) {
                        pickFileManager.a(uri)
                    }
                }
                Analytics.trackEvent("ai_answer_add_file_success", "type", "1")
            }

            3 -> {
                val uri = intent?.data ?: return
                val fileType =
                    AppHolder.instance.context.contentResolver.getType(uri) ?: return
                val context = controller.context
                // Matching is by substring and in this order, so "video/mp4" gives VIDEO,
                // "audio/mpeg" gives AUDIO, "text/plain" gives TEXT and "application/pdf" gives
                // PDF. A type such as "image/png" shows the unsupported-format toast and adds
                // nothing.
                val pickFileType = when {
                    fileType.contains("video") -> PickFileType.VIDEO
                    fileType.contains("audio") -> PickFileType.AUDIO
                    fileType.contains("text") -> PickFileType.TEXT
                    fileType.contains("pdf") -> PickFileType.PDF
                    else -> {
                        AnswerToast.makeText(
                            context, R.string.ai_answers_toast_file_formats_not_support,
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }
                }
                // If the query fails or the provider lacks the columns, name stays "" and size
                // stays 0, and a size of 0 passes both limit checks below.
                var name = ""
                var size: Long = 0
                var cursor: Cursor? = null
                try {
                    cursor = context.contentResolver.query(uri, null, null, null, null)
                    if (cursor != null) {
                        cursor.moveToFirst()
                        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                        if (nameIndex >= 0) {
                            name = cursor.getString(nameIndex)
                        }
                        if (sizeIndex >= 0) {
                            size = cursor.getLong(sizeIndex)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    if (cursor != null) {
                        cursor.close()
                    }
                }
                // Media and documents have separate limits, each being a count multiplied by
                // fileSizeUnit. For example, with mediaMaxFileSize 10 and fileSizeUnit 1048576,
                // any video over 10485760 bytes is rejected with a toast that shows the limit
                // count.
                if (pickFileType == PickFileType.VIDEO || pickFileType == PickFileType.AUDIO) {
                    val maxSize = controller.mediaMaxFileSize * controller.fileSizeUnit
                    if (size > maxSize) {
                        val hint = context.resources.getQuantityString(
                            R.plurals.ai_answers_toast_file_max_size,
                            controller.mediaMaxFileSize,
                            controller.mediaMaxFileSize
                        )
                        Toast.makeText(context.applicationContext, hint, Toast.LENGTH_LONG).show()
                        return
                    }
                }
                if (pickFileType == PickFileType.TEXT || pickFileType == PickFileType.PDF) {
                    val maxSize = controller.docMaxFileSize * controller.fileSizeUnit
                    if (size > maxSize) {
                        val hint = context.resources.getQuantityString(
                            R.plurals.ai_answers_toast_file_max_size,
                            controller.docMaxFileSize,
                            controller.docMaxFileSize
                        )
                        Toast.makeText(context.applicationContext, hint, Toast.LENGTH_LONG).show()
                        return
                    }
                }
                // The byte size is formatted with a base of 1024 before it is stored in FileInfo.
                val kb = 1024.0f
                val sizeMb = DarkModeUtils.formatSize(size, kb)
                val fileUri = intent.data
                // Posts a new one-file list, replacing any files held before rather than appending
                // to them.
                if (fileUri != null) {
                    val files = ArrayList<FileInfo>()
                    val related = AiAnswersRelated(files, pickFileType)
                    files.add(FileInfo(fileUri, fileType, name, sizeMb))
                    @Suppress("UNCHECKED_CAST")
                    (pickFileManager.h as MutableLiveData<AiAnswersRelated>).postValue(related)
                }
                // Analytics type codes per file kind: video "3", audio "2", pdf "4", text "5"; the
                // image branches above use "1".
                when (pickFileType) {
                    PickFileType.VIDEO -> {
                        Analytics.trackEvent(
                            "ai_answer_add_file_success", "type",
                            "3"
                        )
                    }
                    PickFileType.AUDIO -> {
                        Analytics.trackEvent(
                            "ai_answer_add_file_success", "type",
                            "2"
                        )

                    }
                    PickFileType.TEXT -> {
                        Analytics.trackEvent(
                            "ai_answer_add_file_success", "type",
                            "5"
                        )
                    }
                    PickFileType.PDF -> {
                        Analytics.trackEvent(
                            "ai_answer_add_file_success", "type",
                            "4"
                        )
                    }
                    else -> {}
                }
            }

            // Only the first recognizer result is used, and an empty list is ignored.
            4 -> {
                val results = intent?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    ?: return
                if (results.size < 1) return
                controller.onVoiceResult(results[0], true)
            }
        }
    }

    /**
     * An open popup is dismissed first. Otherwise navigation is left to the container, and
     * super.onBackPressed is not called here.
     */
    override fun onBackPressed() {
        if (bottomBarController?.popupWindow?.isShowing == true) {
            bottomBarController?.popupWindow?.dismiss()
            return
        }
        answersContainer?.goBack()
    }

    /**
     * Marks the session as a suggesting widget launch on channel "3" before sending the click
     * event. The voice and file types also log a keyboard_fold event with from "4".
     */
    fun trackWidgetClick(type: String, name: String) {
        viewModel.channel = "3"
        viewModel.isSuggesting = true
        if (answersContainer != null) {
            AlteFenContainer.reportShow("4")
        }
        val map = ParamMap()
        map.put("type", type)
        map.put("widget_name", name)
        Analytics.trackEventParams("ai_answer_widget_click", map)
        if (type != "1") {
            Analytics.trackEvent("keyboard_fold", "from", "4")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingRunnable?.let {
            pendingRunnable = null
        }
    }

    /**
     * Runs the queued widget action, or action 0 when none is queued, 200 ms after resume on the
     * main handler. The field is then cleared so that a later resume queues action 0 again.
     */
    override fun onResume() {
        super.onResume()
        if (pendingRunnable == null) {
            pendingRunnable = PendingActionRunnable(this, 0)
        }
        if (intent?.getStringExtra("widgetName") != null) {
            widgetName = intent?.getStringExtra("widgetName")
        }
        // Non-null here because it is assigned just above whenever it was null.
        TaskExecutor.instance.mainHandler.postDelayed(pendingRunnable!!, 200)
        pendingRunnable = null
        val state =
            viewModel.generateState.value as? Int?
                ?: return
        // Resumes stay tracking only while answers are shown (state 3). For example, stopping at
        // 1000 ms and resuming at 4000 ms adds 3000 ms to stoppedDuration.
        if (state == 3) {
            AnswerDurationTracker.startTime = System.currentTimeMillis()
            if (PageStayTracker.isStopped) {
                PageStayTracker.stoppedDuration += System.currentTimeMillis() - PageStayTracker.stopTime
                PageStayTracker.isStopped = false
            }
        }
    }

    /**
     * Pairs with onResume: while in state 3 it reports the stay for the current channel and from
     * values, then records when the page stopped.
     */
    override fun onStop() {
        super.onStop()
        val state = viewModel.generateState.value as? Int? ?: return
        if (state == 3) {
            AppLog.reportStay(viewModel.channel, viewModel.from)
            PageStayTracker.isStopped = true
            PageStayTracker.stopTime = System.currentTimeMillis()
        }
    }
}
