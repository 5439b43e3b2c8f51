/*
 * Runs the AI answers screen. onCreate reads the query, page and back_page values and the widget
 * name from the intent, and stores a session id and an entry source in preferences. It then
 * inserts the answers container into the decor view, ties the view model's LiveData to it, pushes
 * the starting states and may start answer generation. Last, it builds the bottom bar controller
 * and picks a pending runnable by page, which onResume posts to the main handler 200ms later.
 * onActivityResult checks picked files against the controller's limits and passes them to the view
 * model's pick file manager, while onResume and onStop keep timing values in SentryConfigState
 * while the state is 3.
 */
package com.mi.ai.search.business.answers

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.diagnostics.PerfHelper
import app.altefen.util.AlteFenUtils
import com.airbnb.lottie.LottieAnimationView
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.bean.FileInfo
import com.mi.ai.search.business.answers.bean.PickFileBean
import com.mi.ai.search.business.answers.bean.PickFileType
import com.mi.ai.search.business.answers.view.AnswerToast
import app.identity.AiConfig
import app.identity.Identity
import device.CpuInfoProvider
import executor.AppExecutors
import app.history.AnswersHistoryView
import java.lang.ref.WeakReference
import java.util.Locale
import miuix.appcompat.app.AppCompatActivity
import app.permission2.GrantResultHandler
import permission.PermissionRequester
import app.ai.AiFileRequest
import miui.utils.PrefsUtils
import app.registry.ConfigProvider
import app.registry.ServiceLocator
import app.common3.SystemUtil2
import sentry.SentryConfigState
import app.tracking2.AiSearchTracker

/**
 * The activity-scoped view model is shared: onCreate hands the same instance to the container and
 * to AlteFenBottomBarController, so LiveData posted by either is seen by observers registered
 * here.
 */
class AlteFenActivity : AppCompatActivity() {
    /**
     * Set in onCreate from the page key and cleared once onResume has posted it; when onResume
     * finds it null, it posts an AlteFenRunnable with mode 0 instead.
     */
    var pendingRunnable: Runnable? = null
    /**
     * Created near the end of onCreate. onActivityResult returns at once while it is null, and
     * onBackPressed skips its input handling.
     */
    @JvmField var inputController: AlteFenBottomBarController? = null
    /**
     * Inflated in onCreate, tagged with its own layout id and added as child 0 of the decor view.
     */
    var container: AlteFenContainer? = null
    /**
     * Holds the multi-window mode read at the end of onCreate; onConfigurationChanged compares the
     * current mode with it.
     */
    var wasInMultiWindow = false

    var enterMode = 1
    /**
     * Both views are looked up right after setContentView in onCreate.
     */
    var inputLayout: View? = null
    var multiInputView: View? = null
    /**
     * Built in onCreate with the application context, a weak reference to this activity, a Handler
     * and an empty callback map; onRequestPermissionsResult reads its callbacks by request code.
     */
    var sessionHelper: PermissionRequester? = null
    /**
     * viewModels() creates the model lazily on first access and keeps it for this activity;
     * viewModel only forwards to it.
     */
    val viewModelDelegate: AlteFenViewModel by viewModels()
    val viewModel: AlteFenViewModel
        get() = viewModelDelegate

    /**
     * Looked up once when the activity is constructed. onCreate casts it to AiConfig to read the
     * channel and the identity uid, and a null value makes both of those reads null.
     */
    val analyticsTracker: ConfigProvider? = ServiceLocator.getService() as ConfigProvider?
    var widgetName: String? = ""

    var hasPendingAction = false
    var hasPendingResult = false


    /**
     * Sets outputChannel "3" and isGenerating true before sending events. The home-show event sent
     * here requires a container, and because isGenerating is now true, the home-show check at the
     * end of onCreate does not send it a second time. onCreate calls this with type "1" for page
     * INPUT, "3" for INPUT_VOICE and "2" for INPUT_FILE_SELECT.
     */
    fun reportWidgetClick(type: String, entrance: String) {
        viewModel.outputChannel = "3"
        viewModel.isGenerating = true
        if (container != null) {
            AiSearchTracker.trackEvent("ai_answer_home_show", HashMap<String, String>())
        }
        val extras = ArrayMap<String, String>()
        extras["type"] = type
        extras["widget_name"] = entrance
        AiSearchTracker.trackEvent("ai_answer_widget_click", extras)
        // Of onCreate's three callers, only the INPUT page (type "1") skips the keyboard_fold
        // event.
        if (type != "1") {
            AiSearchTracker.trackSingle("keyboard_fold", "from", "4")
        }

    }

    /**
     * Does nothing without a controller or with a result other than RESULT_OK. Request code 1 adds
     * the file manager's payload, 2 handles image picks, 3 handles a single media or document file
     * and 4 handles speech results; request codes 3 and 4 and any unknown code end at the return
     * inside the first branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val inputBar = this.inputController ?: return
        if (resultCode != RESULT_OK) {
            return
        }
        val viewModel = inputBar.viewModel
        if (requestCode == 1) {
            // photo taken by the camera, its uri was kept by the file manager
            val manager = viewModel.pickFileManager
            manager.addFile(manager.payload as Uri)
            val fileTypeExtras = ArrayMap<String, String>()
            fileTypeExtras["type"] = "1"
            AiSearchTracker.trackEvent("ai_answer_add_file_success", fileTypeExtras)
            return
        }
        val targetActivity = inputBar.activity
        // Limits are compared as products. For example, with maxFileCount 5 and maxFileSize
        // 1,048,576, any picked image, video or audio file over 5,242,880 bytes is refused, and
        // the toast shows the number 5.
        val maxSingleMb = inputBar.maxFileSize
        val maxCount = inputBar.maxFileCount
        // Only request code 2 falls through to the clip data handling below this branch.
        if (requestCode != 2) {
            if (requestCode == 3) {
                if (data != null) {
                    val fileUri = data.data
                    if (fileUri != null) {
                        // The checks are substring tests run in order: "video/mp4" gives VIDEO,
                        // "audio/mpeg" gives AUDIO, "text/plain" gives TEXT and "application/pdf"
                        // gives PDF. Any other type, such as "image/png", shows the
                        // unsupported-format toast and returns. A null MIME type ends the branch
                        // with no toast and no event.
                        val mimeType = AiFileRequest.getMimeType(fileUri)
                        if (mimeType != null) {
                            val fileType: PickFileType
                            if (mimeType.contains("video", false)) {
                                fileType = PickFileType.VIDEO
                            } else if (mimeType.contains("audio", false)) {
                                fileType = PickFileType.AUDIO
                            } else if (mimeType.contains("text", false)) {
                                fileType = PickFileType.TEXT
                            } else {
                                if (!mimeType.contains("pdf", false)) {
                                    AnswerToast.makeText(
                                        targetActivity,
                                        R.string.ai_answers_toast_file_formats_not_support,
                                        Toast.LENGTH_LONG
                                    ).show()
                                    return
                                }
                                fileType = PickFileType.PDF
                            }
                            // queryFileInfo returns a pair whose first item is used as the display
                            // name and whose second as the size, widened to Long before the
                            // comparisons.
                            val info = inputBar.queryFileInfo(fileUri)
                            val fileName = info.first
                            val sizeBytes = info.second.toLong()
                            // Video and audio files use the count-based limit and the count-based
                            // text in the toast; text and PDF files are checked against
                            // maxDocumentSize instead.
                            if ((fileType == PickFileType.VIDEO || fileType == PickFileType.AUDIO) &&
                                sizeBytes > maxCount * maxSingleMb
                            ) {
                                val warningText = targetActivity.resources.getQuantityString(
                                    R.plurals.ai_answers_toast_file_max_size, maxCount, maxCount
                                )
                                Toast.makeText(targetActivity.applicationContext, warningText, Toast.LENGTH_LONG).show()
                                inputBar.trackFileAddFail(fileType, sizeBytes)
                                return
                            }
                            if (fileType == PickFileType.TEXT || fileType == PickFileType.PDF) {
                                val maxDocumentSize = inputBar.maxDocumentSize
                                // For example, maxDocumentSize 20 with maxFileSize 1,048,576
                                // refuses documents over 20,971,520 bytes, and the toast shows 20.
                                if (sizeBytes > maxDocumentSize * maxSingleMb) {
                                    val warningText = targetActivity.resources.getQuantityString(
                                        R.plurals.ai_answers_toast_file_max_size, maxDocumentSize, maxDocumentSize
                                    )
                                    Toast.makeText(targetActivity.applicationContext, warningText, Toast.LENGTH_LONG).show()
                                    inputBar.trackFileAddFail(fileType, sizeBytes)
                                    return
                                }
                            }
                            // human readable size, e.g. "12MB"
                            var size = sizeBytes.toFloat()
                            // Divides by 1024 while the value is at least 1024, stopping at
                            // index 4, so sizeUnits needs at least five entries. Example:
                            // 5,242,880 bytes becomes 5120 and then 5, giving "5" with
                            // sizeUnits[2]. Exactly 1024 bytes gives "1" with sizeUnits[1]. "%.0f"
                            // rounds, so 1536 bytes gives "2" with sizeUnits[1].
                            var unitIndex = 0
                            while (size >= 1024f && unitIndex < 4) {
                                size /= 1024f
                                unitIndex++
                            }
                            val sizeText = String.format(
                                Locale.getDefault(), "%.0f%s", size, AlteFenUtils.sizeUnits[unitIndex]
                            )
                            // Posts a new bean holding only this file, which replaces whatever the
                            // holder held. The image path below appends to the existing bean
                            // instead. postValue delivers the value later on the main thread.
                            val fileManager = viewModel.pickFileManager
                            val pickedUri = data.data
                            if (pickedUri != null) {
                                val bean = PickFileBean(ArrayList(), fileType)
                                bean.fileList.add(FileInfo(pickedUri, mimeType, null, fileName, sizeText))
                                (fileManager.holder as MutableLiveData<PickFileBean>).postValue(bean)
                            }
                            // fileType can only be one of these four here, so the else branch is
                            // not reached. The resulting code goes out as the success event's
                            // type.
                            val typeCode = when (fileType) {
                                PickFileType.VIDEO -> "3"
                                PickFileType.AUDIO -> "2"
                                PickFileType.TEXT -> "5"
                                PickFileType.PDF -> "4"
                                else -> return
                            }
                            val trackExtras = ArrayMap<String, String>()
                            trackExtras["type"] = typeCode
                            AiSearchTracker.trackEvent("ai_answer_add_file_success", trackExtras)
                        }
                    }
                }
            } else if (requestCode == 4 && data != null) {
                // This is the standard RecognizerIntent results extra, and only the first
                // recognised text is sent. The !! requires inputModeLiveData to have a value.
                val results = data.getStringArrayListExtra("android.speech.extra.RESULTS")
                if (results != null && results.size >= 1) {
                    val text = results[0]
                    val sendType = viewModel.inputModeLiveData.value!!
                    // The first recognised text is sent along with the current input mode value.
                    inputBar.sendMessage(1, sendType, text, true)
                }
            }
            // This return keeps request codes 3 and 4 from sending the image success event at the
            // end.
            return
        }
        // Request code 2: a multi-select result arrives as clip data, and a single pick arrives as
        // data.data.
        val clipData = data?.clipData
        if (clipData != null) {
            // Each item is size-checked in turn, and the first oversized one aborts the whole
            // batch, so none of the items are added. The !! throws if a clip item has no uri.
            if (clipData.itemCount > 0) {
                val candidates = ArrayList<Uri>()
                for (i in 0 until clipData.itemCount) {
                    val item = clipData.getItemAt(i).uri!!
                    val pair = inputBar.queryFileInfo(item)
                    val sizeBytes = pair.second.toLong()
                    // Images use the same count-times-size product as video and audio, but with
                    // the image-specific plural text in the toast.
                    val maxBytes = maxCount * maxSingleMb
                    if (sizeBytes > maxBytes) {
                        val warningText =
                            targetActivity.resources.getQuantityString(R.plurals.ai_answers_toast_img_max_size, maxCount, maxCount)
                        Toast.makeText(targetActivity.applicationContext, warningText, Toast.LENGTH_LONG).show()
                        inputBar.trackFileAddFail(PickFileType.IMAGE, sizeBytes)
                        return
                    }
                    candidates.add(item)
                }
                if (candidates.size <= 0) {
                    return
                }
                val fileManager = viewModel.pickFileManager
                val fileHolder = fileManager.holder as MutableLiveData<PickFileBean>
                // Appends to the bean already in the holder, keeping its type and earlier files,
                // or starts an IMAGE bean when the holder is empty. The bean is changed in place
                // and then posted again.
                var accumulator = fileHolder.value
                if (accumulator == null) {
                    accumulator = PickFileBean(ArrayList(), PickFileType.IMAGE)
                }
                for (i in candidates.indices) {
                    val fileUri = candidates[i]
                    // Items whose MIME type cannot be read are skipped without a toast, and the
                    // success event below is still sent.
                    val mimeType = AiFileRequest.getMimeType(fileUri) ?: continue
                    accumulator.fileList.add(FileInfo(fileUri, mimeType, null))
                }
                fileHolder.postValue(accumulator)
            }
        } else if (data != null && data.data != null) {
            // A single image goes through addFile, as the camera path does, rather than through
            // the holder.
            val singleUri = data.data!!

            val info = inputBar.queryFileInfo(singleUri)
            val sizeBytes = info.second.toLong()
            val maxBytes = maxCount * maxSingleMb
            if (sizeBytes > maxBytes) {
                val warningText = targetActivity.resources.getQuantityString(R.plurals.ai_answers_toast_img_max_size, maxCount, maxCount)
                Toast.makeText(targetActivity.applicationContext, warningText, Toast.LENGTH_LONG).show()
                inputBar.trackFileAddFail(PickFileType.IMAGE, sizeBytes)
                return
            }
            val fileManager = viewModel.pickFileManager
            val fileUri = data.data!!
            fileManager.addFile(fileUri)
        }
        // Reached by request code 2 paths that did not return, and sends type "1" just as the
        // camera path does.
        val trackExtras = ArrayMap<String, String>()
        trackExtras["type"] = "1"
        AiSearchTracker.trackEvent("ai_answer_add_file_success", trackExtras)
    }

    /**
     * super.onBackPressed is not called on any path. While isStopped is true, a back press only
     * clears that flag and consumes the press, so the container's handleBack does not run.
     */
    override fun onBackPressed() {
        val inputBar = this.inputController
        if (inputBar != null) {
            val viewModel = inputBar.viewModel
            val stopFlag = viewModel.isStopped
            if (stopFlag) {
                viewModel.isStopped = false
                return
            }

            val stateLiveData = viewModel.stateLiveData
            val stateValue = stateLiveData.value
            val editTextView = inputBar.editText

            // In state 2 the edit text always loses focus. In state 1 it does so only if it has
            // focus. Either way, its window token goes to AlteFenUtils.sendBinderMessage with the
            // controller's activity.
            if (stateValue != null && stateValue == 2) {
                editTextView.clearFocus()
                val tokenRef = editTextView.getWindowToken()
                val target = inputBar.activity
                AlteFenUtils.sendBinderMessage(target, tokenRef)
            } else if (stateValue != null && stateValue == 1 && editTextView.hasFocus()) {
                editTextView.clearFocus()
                val tokenRef = editTextView.getWindowToken()
                val target = inputBar.activity
                AlteFenUtils.sendBinderMessage(target, tokenRef)
            }

            // A visible prompt list is hidden on the same press, before the container handles
            // back.
            val promptRecycler = inputBar.promptRecyclerView
            if (promptRecycler.visibility == View.VISIBLE) {
                promptRecycler.visibility = View.GONE
            }
        }
        val containerView = this.container
        if (containerView != null) {
            containerView.handleBack()
            return
        }
    }

    /**
     * When the multi-window mode differs from wasInMultiWindow, the container is moved back to
     * index 0 if another view sits before it. An index of 0 means it is already first, and -1
     * means it is not attached, so both cases are left alone.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val multiWindowMode = isInMultiWindowMode
        if (wasInMultiWindow != multiWindowMode) {
            val decorView = this.window.decorView
            val rootGroup = decorView as ViewGroup
            // keep the answers container as the bottom-most child of the decor view
            val requests = rootGroup.indexOfChild(this.container)
            if (requests > 0) {
                rootGroup.removeViewAt(requests)
                rootGroup.addView(this.container, 0)
            }
        }
    }

    /**
     * On API levels above VANILLA_ICE_CREAM this returns early, and the bottom bar keeps its
     * padding. Otherwise the bottom padding becomes the bottom inset, or 0 for null insets, and
     * the left, top and right padding are set to 0.
     */
    override fun onContentInsetChanged(insets: Rect?) {
        super.onContentInsetChanged(insets)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return
        }
        val bottomBar = this.findViewById<View>(R.id.ai_answers_bottom_bar)
        val bottomInset = if (insets != null) insets.bottom else 0
        bottomBar.setPadding(0, 0, 0, bottomInset)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Bar appearance is set on the window before super.onCreate and setContentView run.
        if (SystemUtil2.isLightMode(this)) {
            AlteFenUtils.setNavigationBarLight(window, true)
            AlteFenUtils.setStatusBarDarkMode(window)
        } else {
            AlteFenUtils.setNavigationBarLight(window, false)
            AlteFenUtils.setStatusBarLightMode(window)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_ai_search_answers_input_layout)
        inputLayout = findViewById<View>(R.id.input_layout)
        multiInputView = findViewById<View>(R.id.ai_answers_multiInput)
        // The application context is stored only when AiConfig has none yet, so an earlier value
        // is kept.
        if (AiConfig.context == null) {
            AiConfig.context = applicationContext
        }
        val helper2 = analyticsTracker
        val name2 = (helper2 as AiConfig?)?.channel()
        val sessionPrefix = ((helper2 as AiConfig?)?.commonState?.d as Identity?)?.uid
        val ts = System.currentTimeMillis()
        val key2 = "answer_session_id"
        val helper = PrefsUtils.getInstance()
        // Stores "<channel>_answer_session_id" = sessionPrefix (the identity's uid, the events' u_id)
        // + now. Example: channel "abc", prefix
        // "s" and time 1700000000000 give key "abc_answer_session_id" and value "s1700000000000".
        // If the tracker is null, both parts become the text "null".
        val sessionid = "${name2}_$key2"
        helper.putString(sessionid, sessionPrefix + ts)

        // Handler() binds to the calling thread's looper, which here is the main thread, because
        // onCreate runs on it.
        val h = PermissionRequester()
        val appCtx = applicationContext
        h.context = appCtx
        h.activityRef = WeakReference<Activity>(this)
        h.handler = Handler()
        h.pendingCallbacks = SparseArray<Any>()
        this.sessionHelper = h

        val actionBar = appCompatActionBar
        actionBar?.f()

        // Reset on each creation. It is set again below when a query starts generation, and in
        // onResume while the state is 3.
        SentryConfigState.startTimeMillis = 0L

        val bundleExtra = intent.getBundleExtra("ai_search_extra_info")
        widgetName = bundleExtra?.getString("widget_name") ?: ""


        // The data URI's query parameter wins over the "query" extra only when it is non-empty.
        // For example, extra "a" with "?query=b" gives "b", while extra "a" with "?query=" gives
        // "a".
        var queryParam2: String? = intent.getStringExtra("query")
        val rawUri = intent.data
        if (rawUri != null) {
            val flag = rawUri.getQueryParameter("query")
            if (!TextUtils.isEmpty(flag)) {
                queryParam2 = flag
            }
        }
        // page and back_page default to "HOME" and "NONE". Without a data URI they are not
        // assigned here and keep their current values in AlteFenUtils.
        val data: Uri? = intent.data
        if (data != null) {
            val p = data.getQueryParameter("page") ?: "HOME"
            AlteFenUtils.homeKey = p
            val q = data.getQueryParameter("back_page") ?: "NONE"
            AlteFenUtils.noneKey = q
        }

        // Entry source written as enter_ai_from. Widget "1", "2" and "3" map to "3", "4" and "5",
        // and any other non-empty widget maps to "1". With no widget, the source is "2" when a
        // query is present, found by the same lookup as above, and "1" otherwise.
        var source = "1"
        val bExtra = intent.getBundleExtra("ai_search_extra_info")
        val widget = bExtra?.getString("widget_name") ?: ""
        if (!TextUtils.isEmpty(widget)) {
            source = when (widget) {
                "1" -> "3"
                "2" -> "4"
                "3" -> "5"
                else -> "1"
            }
        } else {
            var q2 = intent.getStringExtra("query")
            val qData = intent.data
            if (qData != null) {
                val qParam = qData.getQueryParameter("query")
                if (!TextUtils.isEmpty(qParam)) {
                    q2 = qParam
                }
            }
            source = if (!TextUtils.isEmpty(q2)) "2" else "1"
        }
        helper.putString("enter_ai_from", source)

        val decorView = this.window.decorView
        val rootGroup = decorView as ViewGroup
        // drop a container left over from an earlier creation
        var i = 0
        while (i < rootGroup.childCount) {
            val ch = rootGroup.getChildAt(i) ?: throw IndexOutOfBoundsException()
            i++
            val cookie = ch.tag
            if (cookie == R.layout.lib_ai_search_answers_activity) {
                rootGroup.removeView(ch)
            }
        }
        val inflater = LayoutInflater.from(this)
        val layoutResId = R.layout.lib_ai_search_answers_activity
        // Inflated with no parent and added at index 0, so it is drawn before the content view and
        // sits beneath it.
        val containerCandidate = inflater.inflate(layoutResId, null) as AlteFenContainer
        container = containerCandidate
        val cNode = container
        val markerTag = Integer.valueOf(layoutResId)
        cNode?.tag = markerTag
        rootGroup.addView(this.container, 0)
        val containerRef = this.container
        val headView = containerRef?.findViewById<FrameLayout>(R.id.head_container)
        // Both casts need ConstraintLayout parameters. The head container and the history stub are
        // pushed down by the status bar height.
        val headLayoutParams = headView?.layoutParams as ConstraintLayout.LayoutParams
        headLayoutParams.topMargin = AlteFenUtils.getStatusBarHeight(this)
        headView.layoutParams = headLayoutParams
        val container2 = container
        val historyStub = container2?.findViewById<ViewStub>(R.id.ai_answers_history_stub)
        val histLayoutParams = historyStub?.layoutParams as ConstraintLayout.LayoutParams
        histLayoutParams.topMargin = AlteFenUtils.getStatusBarHeight(this)
        historyStub.layoutParams = histLayoutParams
        val promptContainer = findViewById<View>(R.id.ai_answers_input_prompt_view)
        val promptLayoutParams = promptContainer.layoutParams as ConstraintLayout.LayoutParams
        val density = resources.displayMetrics.density
        val marginPx = (56 * density).toInt()
        // For example, a density of 2.75 gives 154px for 56dp, so a status bar 80px high gives a
        // top margin of 234.
        promptLayoutParams.topMargin = AlteFenUtils.getStatusBarHeight(this) + marginPx
        promptContainer.layoutParams = promptLayoutParams
        val c = container
        if (c != null) {
            val vm = viewModel
            val nextPending = queryParam2
            val empty = queryParam2
            // isPendingRefresh needs a non-empty query, but outputChannel "2" only needs a
            // non-null one. A query of "" therefore gives channel "2" with no refresh. When there
            // is no query, "3" is kept if the view model was already generating, and "1" is used
            // otherwise.
            c.isPendingRefresh = !TextUtils.isEmpty(empty)
            c.viewModel = vm
            if (nextPending != null) {
                vm.outputChannel = "2"
            } else if (vm.isGenerating) {
                vm.outputChannel = "3"
            } else {
                vm.outputChannel = "1"
            }

            val ctx = c.context
            val stateLive = vm.stateLiveData
            // Each observer is bound to the container's context, which the cast requires to be a
            // LifecycleOwner, and each delivery builds a new handler object to call onChanged.
            val lambdaStateChange = { state: Int -> WidgetController(c, vm, 0).onChanged(state) }
            stateLive.observe(ctx as LifecycleOwner) { state: Int ->
                lambdaStateChange(state)
            }

            val ctx2 = c.context
            val recordingLive = vm.isRecordingLiveData
            val lambdaRecordingChange = { rec: Boolean -> TrackReporter(c, 0).onChanged(rec) }
            recordingLive.observe(ctx2 as LifecycleOwner) { rec: Boolean ->
                lambdaRecordingChange(rec)
            }

            // The home view shows only for pages HOME, INPUT_FILE_SELECT and INPUT_VOICE; INPUT,
            // HISTORY and any other page hide it.
            if (!AlteFenUtils.homeKey.equals("HOME") &&
                !AlteFenUtils.homeKey.equals("INPUT_FILE_SELECT") &&
                !AlteFenUtils.homeKey.equals("INPUT_VOICE")
            ) {
                c.homeView.visibility = View.GONE
            } else {
                c.homeView.visibility = View.VISIBLE
            }

            val adapterCtx = c.context
            val layoutRes = R.layout.lib_ai_search_answers_interested_item
            // The same adapter is kept as dataHolder and set on the interested-questions list.
            val adapter = QuestionAdapter(adapterCtx, layoutRes, vm, 1)
            c.dataHolder = adapter
            c.interestedRecycler.adapter = adapter
            val suggestionListLive = vm.suggestionListLiveData
            val lambdaSuggestionChange = { list: List<String?>? -> TrackReporter(c, 1).onChanged(list) }
            suggestionListLive.observe(c.context as LifecycleOwner) { list: List<String?>? ->
                lambdaSuggestionChange(list)
            }

            // The scroller receives the outputChannel chosen above, so that choice must come
            // before this line.
            c.controller = AnswersResultScroller(c.context, c.resultStub, c.viewModel, c.viewModel.outputChannel)
            c.dialogManager = AnswersHistoryView(c.context, c.findViewById<ViewStub>(R.id.ai_answers_history_stub), c.viewModel)

            val pendingRefresh = c.isPendingRefresh
            // The stack is cleared and then rebuilt. State 1 is pushed when back_page is HOME or
            // when the page is HOME, INPUT_FILE_SELECT or INPUT_VOICE, and state 3 is pushed when
            // a refresh is pending. For example, page INPUT with query "x" pushes only 3, and page
            // HOME with no query pushes only 1.
            val actionStack = vm.actionStack
            actionStack.clear()

            if (AlteFenUtils.noneKey.equals("HOME")) {
                vm.pushState(1)
            } else if (!AlteFenUtils.homeKey.equals("HOME")) {
                val keyVal = AlteFenUtils.homeKey
                if (!keyVal.equals("INPUT_FILE_SELECT")) {
                    if (AlteFenUtils.homeKey.equals("INPUT_VOICE")) {
                        vm.pushState(1)
                    }
                } else {
                    vm.pushState(1)
                }
            } else {
                vm.pushState(1)
            }
            if (pendingRefresh) {
                vm.pushState(3)
            }

            val suggestionStateLive = vm.suggestionStateLiveData
            val lambdaSuggestionStateChange = { state: Int -> WidgetController(c, vm, 1).onChanged(state) }
            suggestionStateLive.observe(c.context as LifecycleOwner) { state: Int ->
                lambdaSuggestionStateChange(state)
            }

            val stoppedState = vm.isStopped
            val lambdaStoppedChange = { stopped: Boolean -> c.onSuggestionStateChanged(stopped) }
            // isStopped is the view model's plain flag, not a LiveData: the container gets its value
            // once, as an observer's first call would.
            lambdaStoppedChange(stoppedState)

            // isPendingRefresh is true only for a non-empty query, so nextPending is non-null
            // here. The start time is stamped just before generation begins.
            if (c.isPendingRefresh) {
                SentryConfigState.startTimeMillis = System.currentTimeMillis()
                vm.generateAnswers(1, 3, nextPending!!, false, false)
            }
            // Suggestion questions are requested for the same pages that show the home view, and
            // also whenever back_page is HOME.
            if (AlteFenUtils.noneKey.equals("HOME") ||
                AlteFenUtils.homeKey.equals("HOME") ||
                AlteFenUtils.homeKey.equals("INPUT_FILE_SELECT") ||
                AlteFenUtils.homeKey.equals("INPUT_VOICE")
            ) {
                c.viewModel.generateSuggestionQuestion(2, null, null, 3)
            }
        }

        val animContainer = this.container!!
        val iconView =
            animContainer.titleLayout!!.findViewById<LottieAnimationView>(R.id.ai_answers_icon)
        val descView = animContainer.titleLayout!!.findViewById<View>(R.id.ai_answers_des)
        //页面入场动画
        PerfHelper.playXmlAnimation(
            animContainer.context,
            iconView,
            AnimationXMLType.PROPERTY_ANIMATION,
            R.animator.lib_ai_search_home_enter_icon_animation,
            true,
            3,
            4
        )
        PerfHelper.playPropertyAnimation(
            iconView,
            AnimationConfig(
                AnimationType.TRANSLATION,
                -1f,
                -1f,
                30f * animContainer.context.resources.displayMetrics.density,
                0f,
                0L,
                660L,
                0L
            ),
            true,
            3,
            4
        )
        PerfHelper.playPropertyAnimation(
            descView,
            AnimationConfig(
                AnimationType.ALPHA,
                0f,
                1f,
                0f,
                0f,
                750L,
                0L,
                500L
            ),
            true,
            3,
            4
        )
        // When CpuInfoProvider's count and frequency reach these thresholds, the Lottie icon
        // plays. Otherwise the description's alpha is set straight to 1.
        if (CpuInfoProvider.getCpuCount() >= 3 && CpuInfoProvider.getFrequency() >= 4) {
            iconView.playAnimation()

        } else {
            descView.alpha = 1f

        }

        val containerRef2 = this.container!!
        // Window insets for the container go to AnswersInsetsListener, which is given this
        // activity.
        val animListener = AnswersInsetsListener(this)
        ViewCompat.setOnApplyWindowInsetsListener(
            containerRef2,
            animListener
        )
        val bottomBar = this.findViewById<View>(R.id.ai_answers_bottom_bar)
        val vmPermission = viewModel

        // Created only after the container is wired, so onActivityResult and onBackPressed skip
        // controller work until this line has run.
        this.inputController = AlteFenBottomBarController(this, this, bottomBar, vmPermission)
        // The page picks the runnable mode: INPUT gives 1, HISTORY gives 2, INPUT_VOICE gives 3
        // and INPUT_FILE_SELECT gives 4. Any other page leaves the field null, and onResume then
        // posts mode 0.
        if (AlteFenUtils.homeKey.equals("INPUT")) {
            reportWidgetClick("1", widgetName ?: "0")
            this.pendingRunnable = AlteFenRunnable(this, 1)

        } else if (AlteFenUtils.homeKey.equals("HISTORY")) {
            //点击历史进入
            this.pendingRunnable = AlteFenRunnable(this, 2)
        } else if (AlteFenUtils.homeKey.equals("INPUT_VOICE")) {
            //点击语音进入
            reportWidgetClick("3", widgetName ?: "0")
            val metrics = HashMap<String, String>().apply {
                put("action", "2")
            }
            AiSearchTracker.trackEvent("voice_input", metrics)
            this.pendingRunnable = AlteFenRunnable(this, 3)
        } else if (AlteFenUtils.homeKey.equals("INPUT_FILE_SELECT")) { //点击文件选择进入
            reportWidgetClick("2", widgetName ?: "0")
            this.pendingRunnable = AlteFenRunnable(this, 4)

        }
        bottomBar.viewTreeObserver.addOnGlobalLayoutListener(
            AnswersGlobalLayoutListener(
                this,
                0
            )
        )
        val stateLiveData = viewModel.stateLiveData
        val runInfoObserver = AnswerUiCallback(this, 2)
        // This second state observer is bound to the activity itself and runs alongside the
        // container's observer.
        stateLiveData.observe(this) { state: Int ->
            runInfoObserver.invoke(state)
        }
        // A widget entry has already set isGenerating in reportWidgetClick, so the home-show event
        // here covers only the other entries.
        if (!viewModel.isGenerating) {
            if (this.container != null) {
                AiSearchTracker.trackEvent("ai_answer_home_show", HashMap<String, String>())
            }
        }
        this.wasInMultiWindow = isInMultiWindowMode
    }

    override fun onDestroy() {
        super.onDestroy()
        if (pendingRunnable != null) {
            pendingRunnable = null

        }
        // Hides the controller's suggestion after the activity is destroyed.
        inputController?.hideSuggestion()
    }

    //动态权限
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Every requested permission is marked as asked in the default shared preferences, for
        // example "HasRequestedAndroidPermission::android.permission.CAMERA" set to true. The
        // callback stored under this request code is then removed, so it fires at most once, and
        // is given the grant results. super runs only when there is no helper or no callback.
        val helper = sessionHelper
        if (helper != null) {
            val referenceActivity = helper.activityRef
            val activity = referenceActivity?.get()

            val sharedPrefs =
                PreferenceManager.getDefaultSharedPreferences(helper.context)
            val editor = sharedPrefs.edit()
            for (i in permissions.indices) {
                val perm = permissions[i]
                val key = "HasRequestedAndroidPermission::$perm"
                editor.putBoolean(key, true)
            }
            editor.apply()

            val mapRef = helper.pendingCallbacks
            val key = requestCode
            val cb = mapRef[key] as GrantResultHandler?
            mapRef.delete(key)
            if (cb != null) {
                cb.handleResult(grantResults)
                return
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Each resume posts exactly one runnable: the page-specific one on the first resume after
     * onCreate, and mode 0 on later resumes.
     */
    override fun onResume() {
        super.onResume()
        val runnable = pendingRunnable
        if (runnable == null) {
            pendingRunnable = AlteFenRunnable(this, 0)

        }
        val executors = AppExecutors.mainHandler
        val handlerRef = executors.handler
        val task = pendingRunnable!!
        val delay = 200L
        // Runs 200ms later on the main handler. The field is cleared afterwards so the
        // same action is not posted again.
        handlerRef.postDelayed(task, delay)
        pendingRunnable = null
        // While the state is 3, the start time is stamped. Once onStop has set enabled,
        // lastTimeMillis is stamped as well, which is the value onStop later subtracts.
        if (viewModel.stateLiveData.value == 3) {
            SentryConfigState.startTimeMillis = System.currentTimeMillis()
            if (SentryConfigState.enabled) {
                SentryConfigState.lastTimeMillis = System.currentTimeMillis()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // In state 3 the span is reported with the channel, the source and "1" or "0" for
        // isHomeShown. The time since the last resume stamp is then added to durationMillis. For
        // example, with lastTimeMillis 1000 and a current time of 4000, 3000 is added. A stamp of
        // 0 or a non-positive difference adds nothing.
        if (viewModel.stateLiveData.value == 3) {
            val channel0 = this.viewModel.outputChannel
            val state0 = viewModel.fromSource
            val flag = if (viewModel.isHomeShown) "1" else "0"
            com.bumptech.glide.PrefHelpers.reportAiAnswerSpan(channel0, state0, flag)

            SentryConfigState.enabled = true
            if (SentryConfigState.lastTimeMillis != 0L) {
                val now = System.currentTimeMillis()
                val before = SentryConfigState.lastTimeMillis
                val delta = now - before
                if (delta > 0) {
                    SentryConfigState.durationMillis += delta
                }
            }
        }
    }



    companion object {
        const val DEFAULT_FLAG = 0
    }
}
