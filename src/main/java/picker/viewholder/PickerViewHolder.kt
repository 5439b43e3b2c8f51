/*
 * Provides the shared base for picker list cells: per-cell flags (added, loading, locked,
 * disabled, widget limit reached), the hosting PickerActivity, cached strings and shadow layouts,
 * plus the add-button flow. clickAddButton derives the destination from openSource through
 * sessionTarget. A ReplaceMamlWidgetActivity host gets the widget replaced in place and is then
 * finished. Any other host gets the widget-limit and screen-lock checks before addWidget is
 * called. For MaMl items that are not yet usable it restarts a MonitorSession in
 * MamlProcessMonitor and opens a "user_click_add" stage, closing that stage with a failure bundle
 * when the add is refused. Attach and detach callbacks subscribe attachObserver to DownloadItem
 * events from the shared bus and dispose subscription.
 */
package picker.viewholder

import android.content.res.Resources
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MultiViewRunnable
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.business.home.pages.ReplaceMamlWidgetActivity
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.top.shortcuts.ShortcutsAccessibilityDelegate
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utils.aiassistant.MamlDownloadCallback
import com.mi.globalminusscreen.views.ShadowLayout
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import io.reactivex.rxjava3.disposables.Disposable
import app.dispatch2.ParamActionTask
import io.reactivex.rxjava3.exceptions.Exceptions
import app.wrapper.DownloadItem
import app.wrapper.ObjectHolder
import app.util6.FloatingWindowUtils
import recyclerview.holder.AbstractCellHolder
import app.countlimit.CountLimitStrategy
import app.monitor.MamlProcessMonitor
import app.monitor.MonitorSession
import ui.style.AppResources
import app.settings.SystemSettingsManager
import app.utils.CommonUtils
import app.util4.DeviceUtils2
import logging.Logger
import app.util4.TaskExecutor
import app.util4.TouchFeedback
import app.util4.TouchStyleListener
import app.picker4.PickerWidgetHelper
import app.picker4.HomeResourceUtils
import com.mi.globalminusscreen.R
import java.util.ArrayList
import java.util.Objects
import java.util.UUID
import miuix.animation.ITouchStyle

abstract class PickerViewHolder : AbstractCellHolder, View.OnAttachStateChangeListener {
    /**
     * Disposed on both attach and detach whenever it exists and is not already disposed.
     */
    @JvmField
    var subscription: Disposable? = null

    /**
     * The hosting activity. When it is null, openSource falls back to defaultOpenSource, and
     * clickAddButton only logs and reports an error.
     */
    @JvmField
    var pickerActivity: PickerActivity<*>? = null

    @JvmField
    var defaultOpenSource: Int = 0

    /**
     * The highest scale applied so far, starting at 0. setElevation ignores any scale that is not
     * above it.
     */
    @JvmField
    var elevationScale: Float = 0f

    @JvmField
    var stringProvider: AppResources? = null

    /**
     * Filled by initStrings from the cached or freshly loaded hint string.
     */
    @JvmField
    var defaultDescription: String? = null

    @JvmField
    var state: Int = 0

    /**
     * A reused list that collectShadowLayouts clears and refills on every call, so its contents
     * change whenever that method runs again.
     */
    @JvmField
    val shadowLayouts: MutableList<ShadowLayout> = ArrayList<ShadowLayout>()

    /** The adapter position of the last bind; PickerHomeAdapter sets it before bind. It is the
     *  cell holder's position, which the list animations read. */
    var bindPosition: Int
        get() = position
        set(value) { position = value }

    /**
     * When true, clickAddButton refuses the add with the limit toast, and checkAppWidgetAvailable
     * returns true unless disabled is set.
     */
    @JvmField
    var widgetLimitReached: Boolean = false

    @JvmField
    var added: Boolean = false

    @JvmField
    var disabled: Boolean = false

    @JvmField
    var downloading: Boolean = false

    @JvmField
    var loading: Boolean = false

    @JvmField
    var locked: Boolean = false

    /**
     * Subscribed to the bus's DownloadItem events each time the item view attaches to a window.
     */
    @JvmField
    val attachObserver: PickerEventListener = PickerEventListener(this)

    @JvmField
    var caller: Int = 0

    var isSmallScreen: Boolean = false


    constructor(rootView: View) : super(rootView) {
        context = rootView.context
        this.isSmallScreen = CommonUtils.isNetworkConnected(context)
    }

    constructor(inflater: LayoutInflater, parent: ViewGroup?, resId: Int) : super(
        inflater.inflate(
            resId,
            parent,
            false
        )
    )

    /**
     * A non-null host's mOpenSource always takes priority over defaultOpenSource.
     */
    val openSource: Int
        get() {
            val activity: PickerActivity<*>? = pickerActivity
            if (activity != null) {
                return activity.mOpenSource
            }
            return defaultOpenSource
        }

    /**
     * The base version contributes only the root item view, and only when it is a ShadowLayout.
     * Because the shared list is cleared first, repeated calls never accumulate duplicates.
     */
    open fun collectShadowLayouts(): MutableList<ShadowLayout> {
        shadowLayouts.clear()
        val rootView = itemView
        if (rootView is ShadowLayout) {
            shadowLayouts.add(rootView)
        }
        return shadowLayouts
    }

    open fun onDescriptionChanged(descriptionText: String?) {
    }

    fun clickAddButton(
        v: View,
        info: PickerStreamTemplate.GeneralTemplateInfo,
        cachedItem: ItemInfo?,
    ) {
        // When isWithinInterval(1000L) reports true, the click is dropped before anything is
        // posted, tracked or added.
        if (FloatingWindowUtils.isWithinInterval(1000L)) {
            return
        }

        val rootView = v.rootView
        MethodRecorder.i(5040)
        if (rootView != null) {
            rootView.post(MultiViewRunnable(rootView, 2))
        }
        MethodRecorder.o(5040)

        val desSessionTarget = this.sessionTarget
        // A cached item is reused as it is; otherwise a new ItemInfo is built from the template.
        // In both cases its tab is overwritten with the template's tab.
        val addItemInfo =
            if (cachedItem != null) cachedItem else PickerWidgetHelper.createItemInfo(
                PAApplication.instance,
                info
            )
        addItemInfo.tab = info.tab
        val activity: PickerActivity<*>? = pickerActivity
        // Replace flow: the widget is swapped in place, the event is dispatched only when no
        // privacy flow is needed, and the activity finishes. The limit and lock checks below are
        // skipped on this path.
        if (activity is ReplaceMamlWidgetActivity) {
            MethodRecorder.i(16745)
            HomeResourceUtils.helper.replaceWidget(desSessionTarget, addItemInfo, activity.mSessionFrom)
            val target = if (desSessionTarget == 2) "desk" else "ixbeno"
            val itemName = app.utils.CommonUtils.getItemDisplayName(addItemInfo)
            if (!PrivacyConsent.needsPrivacyFlow()) {
                TaskExecutor.execute(app.dispatch3.DispatchTask(5, target, itemName, "button", false))
            }
            activity.finish()
            MethodRecorder.o(16745)
            return
        }

        val isMaMlWidget = addItemInfo is MaMlItemInfo
        if (isMaMlWidget) {
            val status = addItemInfo.status
            // Only MaMl items whose status is not 1 get a monitoring session.
            // createDownloadListener uses the same status-1 test to treat an item as usable.
            if (status != 1 || status == 3) {
                val mamlInfo = addItemInfo as MaMlItemInfo
                val monitorKey = mamlInfo.productId + "_" + mamlInfo.gadgetId
                // Start a fresh launch-monitoring session for this widget
                val sessions = MamlProcessMonitor.sessions
                // Sessions are keyed by productId and gadgetId joined with "_", so productId "p"
                // and gadgetId "7" give "p_7". A missing entry is created and stored before use.
                var session: MonitorSession? = sessions[monitorKey]
                if (session == null) {
                    session = MonitorSession()
                    sessions[monitorKey] = session
                }
                if (session.isMonitoring) {
                    Logger.warn("MaMlProcessMonitor", "Launch monitoring already started for productId: $monitorKey")
                }
                // Every field is reset while isMonitoring is false, then monitoring is switched on
                // with a new random sessionId. A repeat click therefore restarts the session
                // instead of continuing it; only a warning is logged.
                session.isMonitoring = false
                session.startTime = 0L
                session.totalTime = 0L
                session.peakValue = 0.0f
                session.sessionId = ""
                session.timings.clear()
                session.events.clear()
                session.timers.clear()
                session.markers.clear()
                session.counters.clear()
                session.customValues.clear()
                session.isMonitoring = true
                session.sessionId = UUID.randomUUID().toString()
                Logger.debug("MaMlProcessMonitor", "Launch monitoring started for productId: $monitorKey")
                MamlProcessMonitor.recordStageStart(mamlInfo.productId + "_" + mamlInfo.gadgetId, "user_click_add")
            }
        }
        TrackReporter.trackPickerSearchOpen()
        val host: PickerActivity<*>? = pickerActivity
        if (null != host) {
            val srcSessionTarget = host.mSessionFrom
            // When the limit is reached, the click is tracked, the limit toast is shown, any open
            // MaMl stage is closed with "forbidToAdd", and "widgetNumberLimit" is reported before
            // returning.
            if (widgetLimitReached) {
                trackAddClick(info)
                CommonUtils.showToast(context, R.string.picker_widget_number_limit_toast)
                if (isMaMlWidget) {
                    val bundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf(
                        "error_msg", "forbidToAdd",
                        "status", "fail"
                    )

                    MamlProcessMonitor.recordStageEnd(
                        (addItemInfo as MaMlItemInfo).productId + "_" + (addItemInfo as MaMlItemInfo).gadgetId,
                        "user_click_add", bundle
                    )
                }
                TrackReporter.trackItemAsync(
                    desSessionTarget, addItemInfo,
                    "widgetNumberLimit",
                    srcSessionTarget
                )
                return
            }

            // Only target 2 checks the lock, which is read under SystemSettingsManager.screenCellsLock.
            if (desSessionTarget == 2) {
                // The flag is copied inside the lock and acted on after the lock is released, so
                // the check uses the value seen at that moment.
                val screenLocked = synchronized(SystemSettingsManager.screenCellsLock) {
                    SystemSettingsManager.screenCellsLocked
                }
                if (screenLocked) {
                    trackAddClick(info)
                    CommonUtils.showToast(PAApplication.instance, R.string.picker_home_screen_lock_toast)

                    if (isMaMlWidget) {
                        val bundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf(
                            "error_msg", "home screen locked",
                            "status", "fail"
                        )
                        MamlProcessMonitor.recordStageEnd(
                            (addItemInfo as MaMlItemInfo).productId + "_" + (addItemInfo as MaMlItemInfo).gadgetId,
                            "user_click_add", bundle
                        )
                    }

                    TrackReporter.trackItemAsync(
                        desSessionTarget, addItemInfo,
                        "homeScreenLock",
                        srcSessionTarget
                    )
                    return
                }
            }
            // The download callback is stored on the clicked view under R.id.dropdown_menu before
            // addWidget runs. The callback is null for non-MaMl and usable items.
            v.setTag(R.id.dropdown_menu, createDownloadListener(addItemInfo))
            TrackReporter.trackIxbeNoItemWithExtra(
                addItemInfo, srcSessionTarget, desSessionTarget,
                host.getPageType().getValue(), true,
                info.tab
            )
            //添加 widget
            host.addWidget(v, desSessionTarget, addItemInfo, 286326784)
            Logger.debug(TAG, "clickAddButton report ")
        } else {
            Logger.error(TAG, "context not instance of PickerActivity")
            TrackReporter.trackItemClickById("others")
        }
    }

    /**
     * Returns null for non-MaMl items and for MaMl items with status 1. Any other MaMl item gets a
     * MamlDownloadCallback bound to this holder and that item.
     */
    fun createDownloadListener(info: ItemInfo): MamlDownloadCallback? {
        if (info !is MaMlItemInfo || info.status == 1) {
            Logger.debug(
                TAG,
                info.title + " is a usable maml or a widget, needn't create the download listener"
            )
            return null
        } else {
            return MamlDownloadCallback(this, info)
        }
    }

    open fun onTitleChanged(titleText: String?) {
    }

    open fun onSubtitleChanged(subtitleText: String?) {
    }

    /**
     * Returns a fixed non-zero flag value when any of added, loading or locked is set, and 0
     * otherwise.
     */
    val windowFlags: Int
        get() = if (added || loading || locked) 285212672 else 0

    /**
     * The content description always formats the label, using an empty string for null. The
     * target-screen wording comes from defaultOpenSource: 1 and 2 pick a string, and any other
     * value adds no accessibility delegate.
     */
    fun setAccessibilityLabel(view: View?, label: String?) {
        if (view != null) {
            val labelContext = label ?: ""
            val targetScreen: String
            if (this.defaultOpenSource == 1) {
                targetScreen = context.getString(R.string.picker_add_to_widget)
            } else if (this.defaultOpenSource == 2) {
                targetScreen = context.getString(R.string.picker_add_to_mi_home)
            } else {
                targetScreen = ""
            }
            view.setContentDescription(String.format(context.getString(R.string.picker_item_content_description), labelContext))
            if (!TextUtils.isEmpty(targetScreen)) {
                view.setAccessibilityDelegate(ShortcutsAccessibilityDelegate(this, targetScreen, 1))
            }
        }
    }

    /**
     * Maps to 1 only when openSource is 1. Every other source, including the default 0, maps to 2,
     * which clickAddButton treats as the "desk" target and the only target with the screen-lock
     * check.
     */
    val sessionTarget: Int
        get() = if (this.openSource == 1) 1 else 2

    open fun onRecycled() {
    }

    /**
     * With a provider, each cached string is loaded only while it is empty and resources exist,
     * and defaultDescription takes the cached hint. Without a provider, all four strings are read
     * from this holder's context, but only the hint is kept.
     */
    open fun initStrings(provider: AppResources?) {
        this.stringProvider = provider
        if (provider != null) {
            // Each cached string is loaded from the resources only while it is still empty
            if (TextUtils.isEmpty(provider.cachedTitle)) {
                val resources: Resources? = provider.resources
                if (resources != null) {
                    provider.cachedTitle = AppResources.getStringSafe(resources, R.string.picker_install_desc)
                }
            }
            if (TextUtils.isEmpty(provider.cachedSubtitle)) {
                val resources: Resources? = provider.resources
                if (resources != null) {
                    provider.cachedSubtitle = AppResources.getStringSafe(resources, R.string.picker_uninstall_desc)
                }
            }
            if (TextUtils.isEmpty(provider.cachedDescription)) {
                val resources: Resources? = provider.resources
                if (resources != null) {
                    provider.cachedDescription = AppResources.getStringSafe(resources, R.string.picker_status_label)
                }
            }
            val hint: String?
            if (!TextUtils.isEmpty(provider.cachedHint)) {
                hint = provider.cachedHint
            } else {
                val resources: Resources? = provider.resources
                // With no resources, the description becomes empty and cachedHint stays empty, so
                // a later call can still load it.
                if (resources == null) {
                    hint = ""
                } else {
                    provider.cachedHint = AppResources.getStringSafe(resources, R.string.picker_app_group_hint)
                    hint = provider.cachedHint
                }
            }
            defaultDescription = hint
        } else {
            val resources = this.context.getResources()
            AppResources.getStringSafe(resources, R.string.picker_install_desc)
            AppResources.getStringSafe(resources, R.string.picker_uninstall_desc)
            AppResources.getStringSafe(resources, R.string.picker_status_label)
            defaultDescription =
                AppResources.getStringSafe(resources, R.string.picker_app_group_hint)
        }
    }

    /**
     * Each shadow's translationZ becomes its initialTranslationZ times scale; for example, an
     * initial value of 4 at scale 1.5 gives 6. Because lower or equal scales return early, this
     * can raise elevation but never lower it.
     */
    fun setElevation(scale: Float) {
        if (scale <= this.elevationScale) {
            return
        }
        this.elevationScale = scale
        val layouts: List<ShadowLayout?> = this.collectShadowLayouts()
        if (layouts.size > 0) {
            for (layout in layouts) {
                if (layout != null) {
                    layout.setTranslationZ(layout.initialTranslationZ * scale)
                }
            }
        }
    }

    /**
     * disabled wins and returns false, then widgetLimitReached returns true. Otherwise the result
     * is true only when limit info exists, the template has appWidgetInfo, its package is not the
     * excluded one, and isNameLimited accepts that package.
     */
    fun checkAppWidgetAvailable(info: PickerStreamTemplate.GeneralTemplateInfo): Boolean {
        if (disabled) {
            return false
        }
        if (widgetLimitReached) {
            return true
        }
        val limitInfo = CountLimitStrategy.getInstance()!!.limitInfo ?: return false
        val appWidgetInfo = info.appWidgetInfo
        if (appWidgetInfo == null || TextUtils.equals(appWidgetInfo.appPackage, "com.mi.globalminusscreen") ||
            !limitInfo.isNameLimited(info.appWidgetInfo.appPackage)
        ) {
            return false
        }
        return true
    }

    /**
     * Requires a non-null pickerActivity, because the !! operator throws otherwise. clickAddButton
     * calls this only inside its branch where the host is non-null.
     */
    fun trackAddClick(info: PickerStreamTemplate.GeneralTemplateInfo) {
        TrackReporter.trackGeneralTemplateInfo(
            info, pickerActivity!!.mSessionFrom,
            pickerActivity!!.getPageType().value, "", "default"
        )
        pickerActivity!!.trackPageClick()
    }

    @JvmName("reportChannelClick")
    fun reportChannelClick() {
        // Requires both pickerActivity and its mSessionFrom to be non-null, or the !! operator
        // throws.
        TaskExecutor.execute(ParamActionTask(pickerActivity!!.mSessionFrom!!, 3))
    }

    /**
     * The bus target held by ObjectHolder must be an RxJava Subject, or the cast throws. ofType
     * passes only DownloadItem instances on to attachObserver.
     */
    override fun onViewAttachedToWindow(v: View) {
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
        val eventBus = ObjectHolder.getInstance()
        val events = eventBus!!.target as io.reactivex.rxjava3.subjects.Subject<Any>
        val observer = attachObserver
        // Only the bus's DownloadItem events reach the observer (filtered by type, then cast).
        events.ofType(DownloadItem::class.java).subscribe(observer)
    }

    /**
     * Only subscription is disposed here; the attach-state listener registration on the item view
     * is left as it is.
     */
    override fun onViewDetachedFromWindow(v: View) {
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
    }

    open fun onEventImp(event: DownloadItem) {
    }

    companion object {
        private val TAG: String = "Picker-ViewHolder"

        /**
         * Null entries are skipped. A view tagged with an ITouchStyle gets a tint chosen by dark
         * mode, a 0.9 press scale and a TouchStyleListener. Any other view falls back to
         * TouchFeedback.applyTouchFeedback.
         */
        @JvmStatic
        fun applyTouchStyle(vararg views: View?) {
            if (views.isEmpty()) {
                return
            }

            for (view in views) {
                if (view == null) {
                    continue
                }

                val tag = view.getTag(R.id.password_toggle)
                if (tag is ITouchStyle) {
                    if (DeviceUtils2.isDarkModeEnabled()) {
                        tag.setTint(0.05f, 1.0f, 1.0f, 1.0f)
                    } else {
                        tag.setTint(0.05f, 0.0f, 0.0f, 0.0f)
                    }
                    tag.setScale(0.9f)
                    view.setOnTouchListener(TouchStyleListener(tag, 0))
                } else {
                    TouchFeedback.applyTouchFeedback(view)
                }
            }
        }
    }
}
