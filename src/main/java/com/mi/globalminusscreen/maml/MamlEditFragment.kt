/*
 * Hosts the MAML widget editing screen. It reads the widget id, size string, entry source and
 * optional Base64-encoded paths from its arguments, then sizes the preview container from that
 * size and wires a cancel button and two confirm buttons to MamlEditClickListener. Config loading
 * runs on TaskExecutor and reaches the UI through MamlConfigViewModel live data, whose observers
 * forward values to DispatchCallback and IndexedCallback. A confirm ends in submitWidget, which
 * builds a MaMlItemInfo from the loaded mamlWidget and hands it to WidgetUpdateTask, or stops
 * early with a dialog or toast. onCreate must run before onViewCreated, because mXY, resPath and
 * configPath set there feed the layout and the load task.
 */
package com.mi.globalminusscreen.maml

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.callbacks2.DispatchCallback
import com.mi.ai.search.business.answers.database.IndexedCallback
import com.mi.globalminusscreen.base.BasicActivity
import com.mi.globalminusscreen.devmode.DevModeDialogClickListener
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.maml.R
import com.miui.maml.component.MamlView
import com.miui.maml.widget.edit.MamlWidget
import com.miui.maml.widget.edit.createLink
import com.miui.maml.widget.edit.firstNumber
import com.miui.maml.widget.edit.lastNumber
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import miuix.appcompat.app.k_2
import app.settings.SystemSettingsManager
import app.util.ImageUtil
import tasks.ConfigLoadTask
import app.util4.Logger2
import app.util4.TaskExecutor
import java.util.Locale
import widget.WidgetUpdateTask
import app.countlimit.CountLimitStrategy

/**
 * The layout is passed to the Fragment constructor, so the base class inflates it and
 * onViewCreated only looks views up.
 */
class MamlEditFragment : Fragment(R.layout.manager_edit_fragment_maml_from_drawer) {

    internal lateinit var contentLayout: LinearLayout
    internal lateinit var titleView: TextView
    internal lateinit var container: ViewGroup
    internal lateinit var scrollView: NestedScrollView
    internal lateinit var bottomBar: LinearLayout
    internal lateinit var mConfirmButton: Button
    internal lateinit var mConfirmButtonSecondary: Button
    /**
     * Built once per instance from the default locale, so language "en" with country "US" gives
     * "en_US"; a later locale change does not update it.
     */
    internal val localeTag: String = String.format("%s_%s", Locale.getDefault().language, Locale.getDefault().country)

    private val isSecondaryEnabled = AppUtils.isSupported()

    /**
     * Both are only read here: onDestroyView destroys the view and unhooks every text watcher and
     * result observer held by the edit context.
     */
    var mamlView: MamlView? = null
    var editItems: MamlEditContext? = null
    /**
     * Assigned only when arguments exist, with a missing id becoming an empty string; without
     * arguments, reading this, mXY or mFrom throws.
     */
    lateinit var mId: String
    /**
     * Resource path from the arguments, decoded from Base64 only for a re-edit coming from home;
     * it is passed to ConfigLoadTask and into the edit link.
     */
    private var resPath = ""
    /**
     * Size string that defaults to "4x2"; it drives the container dimensions, the load task and
     * the unsupported-size checks in submitWidget.
     */
    lateinit var mXY: String
    /**
     * Comes from the arguments (Base64-decoded when from home) or is allocated for a new widget;
     * when it is null, submitWidget submits no update.
     */
    internal var configPath: String? = null

    /**
     * Entry source, defaulting to MAIN; the value "home" turns on Base64 decoding of the incoming
     * paths.
     */
    lateinit var mFrom: String
    /**
     * -1 means no gadget id has been allocated yet; for a new widget, submitWidget allocates one
     * while this is still -1 and replaces configPath with the path for that id.
     */
    internal var mamlId = -1
    /**
     * True when editing an existing widget: no new ids are allocated, the tip is hidden and only
     * the primary button's background is set.
     */
    internal var isReEdit = false
    /**
     * refreshConfirmButtons and submitWidget both do nothing while this is null.
     */
    var mamlWidget: MamlWidget? = null
    var isConfirmDisabled = false
    /** Nothing in the tree hides the primary confirm button, the edit screen's only way to confirm. */
    internal var mShowConfirmButton = true
    /**
     * Optional tag from the arguments; when present it replaces widgetInfo.typeTag in the
     * submitted item.
     */
    private var mamlTag: String? = null
    /**
     * Set only for a re-edit, and to "-1" when the argument is absent.
     */
    internal var launcherLocalId: String? = null // 桌面布局中的id

    /**
     * Scoped to the fragment by ViewModelProvider(this), so its live data outlives the view;
     * onViewCreated skips reloading when onOffLiveData already holds a value.
     */
    internal lateinit var viewModel: MamlConfigViewModel

    companion object {
        private const val TAG = "MamlEditFragment"

        /**
         * Default entry source used when there is no "from" argument.
         */
        const val MAIN: String = "pa"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/maml/MamlEditFragment", "onCreate")
        MethodRecorder.i(6281)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/maml/MamlEditFragment", "onCreate")
        super.onCreate(savedInstanceState)
        LayoutInflater.from(requireContext())
        viewModel = ViewModelProvider(this).get(MamlConfigViewModel::class.java)
        val arguments = arguments
        if (arguments != null) {
            mId = arguments.getString("id") ?: ""
            mXY = arguments.getString("type") ?: "4x2"
            mFrom = arguments.getString("from") ?: MAIN
            isReEdit = arguments.getBoolean("reEdit")
            mamlTag = arguments.getString("maml_tag")
            var configPath: String? = arguments.getString("configPath")
            // Only a home entry carries Base64 config paths. If Base64.decode throws on malformed
            // input, the raw string is kept.
            if (configPath != null && mFrom == "home") {
                try {
                    val b: ByteArray = Base64.decode(configPath, Base64.NO_WRAP)
                    configPath = String(b, Charsets.UTF_8)
                } catch (exception: Exception) {
                    // no-op
                }
            }
            this.configPath = configPath
            var resourcePath: String = arguments.getString("resourcePath", "")
            // Unlike configPath, the resource path is decoded only for a re-edit from home and
            // only when it is non-empty; a new widget from home keeps the path as given.
            if (mFrom == "home") {
                // 桌面跳过来时，resourcePath 经过 Base64 编码
                if (resourcePath.isNotEmpty() && isReEdit) {
                    try {
                        val b: ByteArray = Base64.decode(resourcePath, Base64.NO_WRAP)
                        resourcePath = String(b, Charsets.UTF_8)
                    } catch (exception: Exception) {
                        // no-op
                    }
                }
            }
            this.resPath = resourcePath

            Logger2.info(TAG, "id=$mId, path=$resourcePath, xy=$mXY")
            // Must run after this.configPath is assigned, because preparePreLocalId uses it to
            // decide whether a new config must be allocated.
            preparePreLocalId(this.arguments)
        }
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/maml/MamlEditFragment", "onCreate")
        MethodRecorder.o(6281)
    }

    /**
     * 判断是否需要新建一个configPath，既mamlConfig
     * 该方法会根据桌面pa不同的启动形式进行判断判断
     */
    private fun preparePreLocalId(argument: Bundle?) {
        MethodRecorder.i(6286)
        // A re-edit keeps its config and only records the launcher local id. A new widget gets a
        // gadget id and config path only when none was passed in, so a supplied configPath is
        // reused.
        if (isReEdit) {
            launcherLocalId = argument?.getString("launcherLocalId") ?: "-1"
            Logger2.error(TAG, "preparePreLocalId---mLocalIdInArguments=$launcherLocalId")
        } else {
            var createConfigPath: Boolean
            if (configPath.isNullOrEmpty()) {
                mamlId = MamlWidgetCompat.nextGadgetId()
                configPath = MamlWidgetCompat.getConfigPath(mamlId, context)
                createConfigPath = true
            } else {
                createConfigPath = false
            }
            Logger2.error(
                TAG,
                "preparePreLocalId---createConfigPath=${createConfigPath}, mConfigPath= $configPath, mMaMlId=$mamlId"
            )
        }
        MethodRecorder.o(6286)
    }

    /**
     * Releases what the edit context attached before the view is destroyed. The MAML view is
     * destroyed, each EditText loses its watcher, touch and focus listeners, and each item view is
     * deactivated and removed from its host's result observers.
     */
    override fun onDestroyView() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/maml/MamlEditFragment", "onDestroyView")
        MethodRecorder.i(6282)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/maml/MamlEditFragment", "onDestroyView")
        mamlView?.onDestroy()
        editItems?.let {
            MethodRecorder.i(5834)
            if (it.variables.isNotEmpty()) {
                it.variables.forEach { (editText, mamlTextWatcher) ->
                    editText.removeTextChangedListener(mamlTextWatcher)
                    editText.setOnTouchListener(null)
                    editText.onFocusChangeListener = null
                }
            }
            it.listeners.forEach { itemView ->
                MethodRecorder.i(5694)
                Logger2.info("BasicEditItemView", "release: " + itemView.editItem.name)
                itemView.isActive = false
                MethodRecorder.i(5699)
                val hostActivity = itemView.activity
                // Only a BasicActivity holds result observers; any other host is only logged.
                val activity = hostActivity as? BasicActivity
                if (activity != null) {
                    activity.removeActivityResultObserver(itemView)
                } else {
                    Logger2.error("BasicEditItemView", "IntentConfig addActivityListeners err: $hostActivity.")
                }
                MethodRecorder.o(5699)
                MethodRecorder.o(5694)
            }
            // Clearing after unhooking drops the references editItems held to the item views.
            it.listeners.clear()
            MethodRecorder.o(5834)
        }
        super.onDestroyView()
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/maml/MamlEditFragment", "onDestroyView")
        MethodRecorder.o(6282)
    }

    /**
     * Binds the views, sizes the preview container and wires the three buttons to
     * MamlEditClickListener with distinct integer arguments, then starts or reuses the config
     * load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodRecorder.i(6283)
        contentLayout = view.findViewById(R.id.contentLayout)
        titleView = view.findViewById(R.id.title)
        container = view.findViewById(R.id.container)
        scrollView = view.findViewById(R.id.scrollView)

        val cancelButton: View = view.findViewById(R.id.icon)
        cancelButton.setOnClickListener(MamlEditClickListener(this, 0))
        // A 4x2 size keeps the layout's own dimensions. Otherwise the width takes the 1- or
        // 2-column dimen, or the 4-column dimen for any other x, and the height takes 1, 2, 3 or
        // the 4-row dimen. For example, if firstNumber and lastNumber give 3 and 3, the container
        // uses widget_view_width_4 and widget_view_height_3.
        val containerLayoutParams = container.layoutParams
        val xValue = firstNumber(mXY)
        val yValue = lastNumber(mXY)
        containerLayoutParams?.let { contentLayoutParams ->
            //4x2无需设定宽高
            if (xValue == 4 && yValue == 2) {
                // no-op
            } else {
                contentLayoutParams.width = resources.getDimensionPixelSize(
                    when (xValue) {
                        1 -> R.dimen.widget_view_width_1
                        2 -> R.dimen.widget_view_width_2
                        else -> R.dimen.widget_view_width_4
                    }
                )
                contentLayoutParams.height = resources.getDimensionPixelSize(
                    when (yValue) {
                        1 -> R.dimen.widget_view_height_1
                        2 -> R.dimen.widget_view_height_2
                        3 -> R.dimen.widget_view_height_3
                        else -> R.dimen.widget_view_height_4
                    }
                )
                // Reassigning layoutParams makes the container lay out again with the changed
                // size.
                container.layoutParams = contentLayoutParams
            }
        }
        val clickTip: TextView = view.findViewById(R.id.tip)
        // The tip is shown only for a new widget.
        if (isReEdit) {
            clickTip.visibility = View.GONE
        } else {
            clickTip.visibility = View.VISIBLE
        }
        bottomBar = view.findViewById(R.id.bottomBar)
        mConfirmButton = view.findViewById(R.id.confirm_button)
        // The accessibility text mirrors each button's label.
        mConfirmButton.contentDescription = mConfirmButton.text
        mConfirmButton.setOnClickListener(MamlEditClickListener(this, 1))
        mConfirmButtonSecondary = view.findViewById(R.id.confirm_button_secondary)
        mConfirmButtonSecondary.contentDescription = mConfirmButtonSecondary.text
        mConfirmButtonSecondary.setOnClickListener(MamlEditClickListener(this, 2))
        MethodRecorder.i(5777)
        val onOffLiveData = viewModel.onOffLiveData
        // The load runs only while the view model has no value, so a recreated view reuses the
        // earlier result instead of submitting ConfigLoadTask again.
        if (onOffLiveData.value == null) {
            TaskExecutor.submitTask(ConfigLoadTask(mXY, resPath, mId, viewModel, 10))
        }
        MethodRecorder.o(5777)
        val widgetCallback = DispatchCallback(this, 9)
        // The observer is tied to viewLifecycleOwner, so it goes away with the view; LiveData
        // delivers any value it already holds to the new observer.
        onOffLiveData.observe(viewLifecycleOwner) { widgetCallback(it) }

        // Registers a new CountLimitDispatcher for this fragment on every onViewCreated.
        CountLimitStrategy.getInstance()!!.addCallback(CountLimitDispatcher(this, 1))
        MethodRecorder.o(6283)
    }

    /**
     * Loads the MAML config for [key] and observes the result.
     */
    fun observeResults(key: String, editContext: MamlEditContext) {
        MethodRecorder.i(6288)
        MethodRecorder.i(5775)
        // Submits the load for key on TaskExecutor, then observes dateSetLiveData on the view
        // lifecycle and forwards each value with editContext to IndexedCallback. It needs a live
        // view, because viewLifecycleOwner throws when there is none.
        TaskExecutor.submitTask(androidx.camera.video.MultiOpRunnable(27, key, viewModel))
        val dateSetLiveData = viewModel.dateSetLiveData
        MethodRecorder.o(5775)
        val configCallback = IndexedCallback(20, this, editContext)
        dateSetLiveData.observe(viewLifecycleOwner) { configCallback(it) }
        MethodRecorder.o(6288)
    }


    /**
     * 刷新确认按钮状态
     */
    fun refreshConfirmButtons() {
        MethodRecorder.i(6290)
        // Returns without change while the widget is not loaded or the fragment is detached,
        // because the backgrounds depend on the widget span and need a Context.
        if (mamlWidget == null) {
            MethodRecorder.o(6290)
            return
        }
        val context = context
        if (context == null) {
            MethodRecorder.o(6290)
            return
        }
        // A re-edit always gets the active background on the primary button and leaves the
        // secondary one untouched.
        if (isReEdit) {
            mConfirmButton.background =
                ContextCompat.getDrawable(context, R.drawable.widget_add_to_desktop_btn_single_bg)
        } else {
            MethodRecorder.i(5236)
            val isAddDisabled = try {
                // screenCellsLocked is read while holding screenCellsLock; when it is true, the
                // primary button goes gray.
                synchronized(SystemSettingsManager.screenCellsLock) {
                    SystemSettingsManager.screenCellsLocked
                }
            } finally {
                MethodRecorder.o(5236)
            }
            val buttonSingleBgId =
                if (!isAddDisabled && !isConfirmDisabled) R.drawable.widget_add_to_desktop_btn_single_bg else R.drawable.widget_add_to_desktop_btn_single_gray_bg
            var buttonSecondaryBgId = R.drawable.widget_add_to_desktop_btn_single_bg
            // The secondary button ignores the cell lock. It turns gray when confirm is disabled
            // or PickerDetailUtil rejects the span. For example, with confirm enabled, cells
            // locked and an accepted span, the primary button is gray and the secondary is active.
            if (!isConfirmDisabled) {
                if (PickerDetailUtil.isUnSupportAddToPASize(
                        spanX = mamlWidget!!.xy.first.toInt(),
                        spanY = mamlWidget!!.xy.second.toInt()
                    )
                ) {
                    buttonSecondaryBgId = R.drawable.widget_add_to_desktop_btn_single_gray_bg
                }
            } else {
                buttonSecondaryBgId = R.drawable.widget_add_to_desktop_btn_single_gray_bg
            }
            mConfirmButton.background = ContextCompat.getDrawable(context, buttonSingleBgId)
            mConfirmButtonSecondary.background = ContextCompat.getDrawable(context, buttonSecondaryBgId)
        }
        MethodRecorder.o(6290)
    }

    /**
     * Submit widget.
     */
    fun submitWidget(addToHome: Boolean) {
        MethodRecorder.i(6291)
        // This tracking call runs before any check, so it fires even when nothing is submitted.
        TrackReporter.trackPickerSearchOpen()
        val context = context
        if (context == null) {
            MethodRecorder.o(6291)
            return
        }
        val widget = mamlWidget
        val widgetInfo = widget?.info
        // Nothing is submitted without a context or a loaded widget that has info.
        if (widgetInfo == null || widget == null) {
            MethodRecorder.o(6291)
            return
        }
        if (!isReEdit && mamlId == -1) {
            mamlId = MamlWidgetCompat.nextGadgetId()
            configPath = MamlWidgetCompat.getConfigPath(mamlId, context)
        }
        // The tag argument takes precedence over the widget's own type tag.
        val itemInfo = MaMlItemInfo(
            mamlTag ?: widgetInfo.typeTag, widgetInfo.id, mXY, widgetInfo.versionCode, true, 0L, ""
        )
        // Only a new widget gets fresh ids. A re-edit leaves originWidgetId and gadgetId as the
        // constructor set them.
        if (!isReEdit) {
            itemInfo.originWidgetId = MamlWidgetCompat.nextGadgetId()
            itemInfo.gadgetId = mamlId
        }
        itemInfo.resPath = widget.resPath
        itemInfo.configPath = configPath
        itemInfo.status = 1
        itemInfo.lightPreviewUrl = widget.previewPath
        itemInfo.title = widgetInfo.title
        itemInfo.isMIUIWidget = true
        val xy = widget.xy
        // The spans come from the loaded widget's xy, not from mXY, and the edit link is built
        // from these spans together with resPath and configPath.
        itemInfo.spanX = xy.first.toInt()
        itemInfo.spanY = xy.second.toInt()
        itemInfo.editUri = createLink(
            widgetInfo.id, "${itemInfo.spanX}x${itemInfo.spanY}", resPath, configPath, true
        )
        // For example, an id "clock" with "2x2" gives "clock_2x2".
        itemInfo.implUniqueCode = "${mId}_${mXY}"
        itemInfo.addWay = 1016
        // The cast throws ClassCastException when the host is not EditMamlWidgetActivity;
        // mSessionFrom goes into every tracking call below.
        val activity = requireActivity() as EditMamlWidgetActivity
        val pgSessionFrom = activity.mSessionFrom

        if (addToHome) {
            MethodRecorder.i(5237)
            // Adding to home requires isAssistantOpened, read while holding generalLock. When it
            // is false, a k_2 is built with the guide title and message, a cancel action and an
            // open_now action, then z() is called on it, the refusal is tracked and the method
            // returns.
            val isEvroVanEnabled = try {
                synchronized(SystemSettingsManager.generalLock) {
                    SystemSettingsManager.isAssistantOpened
                }
            } finally {
                MethodRecorder.o(5237)
            }
            if (!isEvroVanEnabled) {
                val builder = k_2(context, R.style.AdaptDarkModeAlertDialogTheme).apply {
                    v(R.string.add_widget_guide_dialog_title)
                    i(R.string.add_widget_guide_dialog_msg)
                    l(R.string.cancel, DevModeDialogClickListener(3))
                    r(R.string.open_now, MamlDialogClickListener(context, 0))
                }
                builder.z()
                TrackReporter.trackItemAsync(1, itemInfo, "evroVanClose", pgSessionFrom)
                MethodRecorder.o(6291)
                return
            }
        }
        // Sizes 1x2, 2x1 and 2x3 cannot be added to home. Each shows the same unsupported toast,
        // tracks "sizeNotSupport" and returns. These checks use the requested mXY and run only
        // after the assistant check passes.
        if (addToHome && mXY == "1x2") {
            ImageUtil.showToast(
                context, context.getString(R.string.add_to_desktop_unsupport_hint)
            )
            TrackReporter.trackItemAsync(2, itemInfo, "sizeNotSupport", pgSessionFrom)
            MethodRecorder.o(6291)
            return
        }
        if (addToHome && mXY == "2x1") {
            ImageUtil.showToast(
                context, context.getString(R.string.add_to_desktop_unsupport_hint)
            )
            TrackReporter.trackItemAsync(2, itemInfo, "sizeNotSupport", pgSessionFrom)
            MethodRecorder.o(6291)
            return
        }
        if (addToHome && mXY == "2x3") {
            ImageUtil.showToast(
                context, context.getString(R.string.add_to_desktop_unsupport_hint)
            )
            TrackReporter.trackItemAsync(2, itemInfo, "sizeNotSupport", pgSessionFrom)
            MethodRecorder.o(6291)
            return
        }

        // Two WidgetUpdateTask instances are built. The first carries the activity, addToHome, the
        // item and the session source, and is passed as the callback of the second, which gets the
        // source, the re-edit flag, the view model and the config path. When configPath is null,
        // nothing is submitted.
        val callback = WidgetUpdateTask(this, activity, addToHome, itemInfo, pgSessionFrom, 2)
        MethodRecorder.i(5778)
        configPath?.let {
            TaskExecutor.submitTask(WidgetUpdateTask(mFrom, isReEdit, viewModel, it, callback))
        }
        MethodRecorder.o(5778)
        MethodRecorder.o(6291)
    }
}
