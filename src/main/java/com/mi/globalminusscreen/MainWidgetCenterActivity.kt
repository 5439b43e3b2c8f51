/*
 * Hosts the full-screen widget center page and, once its enter animation finishes, may show a
 * promotional popup built from remote or local config. onEnterAnimationComplete checks a feature
 * switch and a day-count interval kept in preferences, fills a WidgetIconCombineView preview sized
 * by the widget span, and wires three tap targets. Each target builds an intent, checks that it
 * resolves, starts it and closes the popup. popupWindow is shared by that method, onStop and
 * dismissPopup, which clears it so the next showing builds a fresh window. resolveWidgetInfos
 * turns a detail's widget id into item data, from cache or by a request.
 */
package com.mi.globalminusscreen

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.work.impl.model.e_2

import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.picker.business.home.pages.MainWidgetCenterFragment
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeActivity
import com.mi.globalminusscreen.picker.business.home.pages.dialogs.WidgetDialogDetail
import com.mi.globalminusscreen.picker.business.home.pages.items.views.WidgetIconCombineView
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

import newsfeed.request.WidgetHolder
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.StatusBarUtil
import app.util4.TaskExecutor
import app.picker2.PickerActionListener
import app.evrovan.ItemLoadCallback
import app.config2.RemoteConfigManager
import android.widget.PopupWindow

open class MainWidgetCenterActivity : PickerHomeActivity() {
    /**
     * Created on the first popup and set back to null by dismissPopup once a showing popup is
     * dismissed.
     */
    var popupWindow: PopupWindow? = null
    /**
     * Starts true and is turned off in onEnterAnimationComplete when the chosen widget id starts
     * with "ma_".
     */
    var showPopupEnabled: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/MainWidgetCenterActivity", "onCreate")
        // Every MethodRecorder.i number must be closed by MethodRecorder.o with the same number on
        // each exit path of the method, so keep them paired when adding early returns.
        MethodRecorder.i(4958)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/MainWidgetCenterActivity", "onCreate")
        super.onCreate(savedInstanceState)
        // The activity reports itself as fullscreen, so the top padding is replaced with the
        // status bar height while the other three paddings stay as they were.
        val contentView: View = mContentContainer!!
        contentView.setPadding(
            contentView.paddingLeft,
            StatusBarUtil.getStatusBarHeight(this),
            contentView.paddingRight,
            contentView.paddingBottom
        )
        // Only the exact channel value "icon" reports the icon home show event; a missing extra or
        // any other value skips tracking.
        if (intent.getStringExtra("picker_channel") != null && intent.getStringExtra(
                "picker_channel") == "icon"
        ) {
            TrackReporter.trackIconHomeShow("widgetcenter")
        }
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/MainWidgetCenterActivity", "onCreate")
        MethodRecorder.o(4958)
    }


    override fun onStop() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/MainWidgetCenterActivity", "onStop")
        MethodRecorder.i(4959)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/MainWidgetCenterActivity", "onStop")
        // super.onStop runs first, then any showing popup is dismissed without a follow-up action.
        super.onStop()
        MethodRecorder.i(4964)
        dismissPopup(null)
        MethodRecorder.o(4964)
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/MainWidgetCenterActivity", "onStop")
        MethodRecorder.o(4959)
    }

    override fun onEnterAnimationComplete() {
        MethodRecorder.i(4960)
        super.onEnterAnimationComplete()
        // The returned handle opens records 4962 and 12825. Record 12825 is closed right after the
        // switch is read, and 4962 is closed on every later return path.
        val remoteConfigManager = app.util3.AppUtils.obtainTracedRecorder(4962, 12825)
        // A remote value wins over a local one, and the switch is on only when the value is
        // exactly 1. Any other number, or no value at all, leaves it off.
        val featureSwitch = if (remoteConfigManager.hasRemoteValue("icon_open_popup_switch")) {
            remoteConfigManager.remoteConfig.getLong("icon_open_popup_switch") == 1L
        } else if (RemoteConfigManager.hasLocalValue("icon_open_popup_switch")) {
            RemoteConfigManager.getLocalLong("icon_open_popup_switch") == 1L
        } else false
        MethodRecorder.o(12825)
        // With the switch off, the method logs and leaves, closing both outer records before
        // returning.
        if (!featureSwitch) {
            Logger2.d("MainWidgetCenterActivity", "Dialog closed")
            MethodRecorder.o(4962)
            MethodRecorder.o(4960)
            return
        }
        // -1 means no popup has been recorded yet; otherwise this holds the local day count of the
        // last showing.
        val lastShowTime = PrefHelpers.getLong("last_show_time", -1L)
        val localDayCount = AppUtils.getLocalDayCount()
        // Worked example with an interval of 3 and last_show_time 10: day 12 fails because 2 < 3,
        // and day 13 passes because 3 >= 3. On first use last is -1, so day 100 gives 101, which
        // passes any interval up to 101. With an interval of 0, only the first showing passes,
        // since later checks need last == -1. A showing on the same day is always refused.
        if (localDayCount != lastShowTime && (lastShowTime == -1L || RemoteConfigManager.getInstance().iconOpenPopupShow != 0) && localDayCount - lastShowTime >= RemoteConfigManager.getInstance().iconOpenPopupShow) {
            val conf12827 = app.util3.AppUtils.obtainRecorder(12827)
            // The detail JSON is taken from the remote value first, then the local one, and
            // otherwise from the literal "{}".
            val remoteString = if (conf12827.hasRemoteValue("icon_open_popup_detail")) {
                conf12827.remoteConfig.getString("icon_open_popup_detail")
            } else if (RemoteConfigManager.hasLocalValue("icon_open_popup_detail")) {
                RemoteConfigManager.getLocalString("icon_open_popup_detail")
            } else "{}"
            // An empty string yields no detail; a null detail from parsing or emptiness ends the
            // method below without showing anything or updating last_show_time.
            val details = if (TextUtils.isEmpty(remoteString)) null else {
                GsonUtil.jsonToBean(
                    WidgetDialogDetail::class.java,
                    remoteString
                ) as WidgetDialogDetail?
            }
            MethodRecorder.o(12827)
            if (details == null) {
                MethodRecorder.o(4962)
                MethodRecorder.o(4960)
                return
            }
            if (Logger2.isDebugEnabled()) {
                Logger2.d("MainWidgetCenterActivity","widgetDialogDetail: $details")
            }

            var widgetDialogDetail: WidgetDialogDetail = details

            // If the widget id is empty, or both preview URLs are empty, a built-in detail with
            // span 1 replaces the parsed one. From here on only widgetDialogDetail is used.
            if (details.widgetId().isNullOrEmpty() || (details.lightPreviewUrl().isNullOrEmpty() && details.darkPreviewUrl().isNullOrEmpty())) {
                widgetDialogDetail = WidgetDialogDetail(
                    "ma_a85e20990825347e5b4173742d431213_2x2",
                    "https://cdn.example/global-widget/images/030e3b204e7459cdb1e5d3dbf12f9ee8.png?thumb=1",
                    "https://cdn.example/global-widget/images/030e3b204e7459cdb1e5d3dbf12f9ee8.png?thumb=1",
                    1
                )
            }
            // The flag is turned off when the chosen widget id carries the "ma_" prefix, which
            // includes the built-in fallback id.
            if (widgetDialogDetail.widgetId().startsWith("ma_")) {
                showPopupEnabled = false
            }
            // The day count is saved before the popup is built, so the interval check starts
            // counting from today once this point is reached.
            PrefHelpers.putLong("last_show_time", localDayCount)

            if (Logger2.isDebugEnabled()) {
                Logger2.d("MainWidgetCenterActivity","showDialog")
            }
            val popupView =
                LayoutInflater.from(this).inflate(R.layout.open_home_popup_layout, null)
            val widgetIconLayout = popupView.findViewById<WidgetIconCombineView>(R.id.widgets)
            val lightPreviewUrl = widgetDialogDetail.lightPreviewUrl()
            val darkPreviewUrl = widgetDialogDetail.darkPreviewUrl()
            val span = widgetDialogDetail.span()
            MethodRecorder.i(7884)
            // Both preview URLs must be non-null to show the preview. If either is null, the icon
            // view is made invisible and the rest of the popup is still shown.
            if (lightPreviewUrl != null && darkPreviewUrl != null) {
                widgetIconLayout.visibility = View.VISIBLE
                MethodRecorder.i(7889)
                val previewContainer = widgetIconLayout.preview
                // Copies the current layout params so that size and constraints can be changed and
                // compared with the originals before being applied.
                val params = ConstraintLayout.LayoutParams(previewContainer.layoutParams)
                val visibleIcons: List<View>
                val hiddenIcons: List<View>
                // The span decides the preview size and which icons are shown around it
                when (span) {
                    // Span 1 gives a preview that is 2 items wide and 2 high. The four outer icons
                    // show, the third and fourth are hidden, and endToEnd is set to -1 (UNSET), so
                    // the preview is not pinned to the parent's end.
                    1 -> {
                        params.width = widgetIconLayout.resources.getDimensionPixelSize(R.dimen.pa_picker_template_horizontal_page_item_2_width)
                        params.height = widgetIconLayout.resources.getDimensionPixelSize(R.dimen.pa_picker_template_horizontal_page_item_2_height)
                        visibleIcons = listOf(
                            widgetIconLayout.firstIcon, widgetIconLayout.secondIcon,
                            widgetIconLayout.fifthIcon, widgetIconLayout.sixthIcon
                        )
                        hiddenIcons = listOf(widgetIconLayout.thirdIcon, widgetIconLayout.fourthIcon)
                        params.endToEnd = -1
                    }
                    // Span 6 gives a preview that is 2 items wide and 1 high, with all six icons
                    // shown, none hidden, and endToEnd unset.
                    6 -> {
                        params.width = widgetIconLayout.resources.getDimensionPixelSize(R.dimen.pa_picker_template_horizontal_page_item_2_width)
                        params.height = widgetIconLayout.resources.getDimensionPixelSize(R.dimen.pa_picker_template_horizontal_page_item_1_height)
                        visibleIcons = listOf(
                            widgetIconLayout.firstIcon, widgetIconLayout.secondIcon,
                            widgetIconLayout.thirdIcon, widgetIconLayout.fourthIcon,
                            widgetIconLayout.fifthIcon, widgetIconLayout.sixthIcon
                        )
                        hiddenIcons = ArrayList()
                        params.endToEnd = -1
                    }
                    else -> {
                        // Any other span, for example 2 or 4, gives a preview 4 items wide and 2
                        // high with every icon hidden. endToEnd 0 constrains the preview to the
                        // parent's end.
                        params.width = widgetIconLayout.resources.getDimensionPixelSize(R.dimen.pa_picker_template_horizontal_page_item_4_width)
                        params.height = widgetIconLayout.resources.getDimensionPixelSize(R.dimen.pa_picker_template_horizontal_page_item_2_height)
                        visibleIcons = ArrayList()
                        hiddenIcons = listOf(
                            widgetIconLayout.firstIcon, widgetIconLayout.secondIcon,
                            widgetIconLayout.fifthIcon, widgetIconLayout.sixthIcon,
                            widgetIconLayout.thirdIcon, widgetIconLayout.fourthIcon
                        )
                        params.endToEnd = 0
                    }
                }
                MethodRecorder.i(7890)
                for (icon in visibleIcons) {
                    icon.visibility = View.VISIBLE
                }
                for (icon in hiddenIcons) {
                    // INVISIBLE rather than GONE keeps the hidden icons' space, so the remaining
                    // icons keep their positions.
                    icon.visibility = View.INVISIBLE
                }
                MethodRecorder.o(7890)
                // The new params are assigned only when the width or height actually differs,
                // which avoids an extra layout request for an unchanged size.
                if (params.width == previewContainer.layoutParams.width && params.height == previewContainer.layoutParams.height) {
                    MethodRecorder.o(7889)
                } else {
                    previewContainer.layoutParams = params
                    MethodRecorder.o(7889)
                }
                // Span 6 uses its own placeholder drawable; every other span uses the load error
                // placeholder.
                val placeholderRes = if (span == 6) R.drawable.main_widget_center_activity_art_0a93 else R.drawable.picker_load_error_placeholder
                // Loading is queued on the preview's message queue, so it runs after this method
                // has returned and the new layout params have been applied.
                previewContainer.post {
                    widgetIconLayout.loadPreview(lightPreviewUrl, darkPreviewUrl, placeholderRes)
                }
                MethodRecorder.o(7884)
            } else {
                MethodRecorder.i(7885)
                // The icon view stays in place but is invisible when a preview URL is missing.
                widgetIconLayout.visibility = View.INVISIBLE
                MethodRecorder.o(7885)
                MethodRecorder.o(7884)
            }
            // An existing window is reused. After dismissPopup clears the field, the next showing
            // creates a new one.
            if (popupWindow == null) {
                val popup = PopupWindow(this, null)
                // Example: a screen width of 1080 px and a start padding of 40 px give a popup
                // width of 1080 - 2 * 40 = 1000 px.
                popup.setWidth(
                    DeviceUtils2.getSystemScreenWidth() - resources.getDimensionPixelSize(
                        R.dimen.appwidget_patch_padding_start
                    ) * 2
                )
                popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                popupWindow = popup
            }
            popupWindow?.setContentView(popupView)
            // A focusable window that accepts outside touches and has a non-null transparent
            // background lets a tap outside the popup dismiss it.
            popupWindow?.setFocusable(true)
            popupWindow?.setOutsideTouchable(true)
            popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Centred over the whole window using the decor view as the anchor.
            popupWindow?.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0)
            // The launch count is read once when the popup shows, and every click handler below
            // reports this same value.
            val launchCount = TrackReporter.launchCount
            MethodRecorder.i(14117)
            TaskExecutor.execute(PickerSearchTaskRunnable(10))
            MethodRecorder.o(14117)

            // The stub button turns stubDeeplink into a widget center intent. If the deeplink, or
            // the URL taken from it, is empty, it falls back to the icon picker intent.
            popupView.findViewById<View>(R.id.stub_btn)
                .setOnClickListener { v: View? ->
                    var shortUrl: String? = widgetDialogDetail.stubDeeplink
                    if (Logger2.isDebugEnabled()) {
                        Logger2.d("MainWidgetCenterActivity","deeplink: $shortUrl")
                    }
                    var intent: Intent
                    if (!shortUrl.isNullOrEmpty()) {
                        shortUrl = IntentUtils.getUrlFromDeeplink(shortUrl)
                        if (!shortUrl.isNullOrEmpty()) {
                            val deepLink = shortUrl
                            intent = IntentUtils.getWidgetCenterIntent(
                                "borad",
                                deepLink.toString(),
                                "1",
                                "-1"
                            )
                        } else {
                            intent = IntentUtils.getPickerIntent(
                                "popup", Constants.PICKER_CHANNEL_ACTION_ICON
                            )
                        }
                    } else {
                        intent = IntentUtils.getPickerIntent(
                            "popup",
                            Constants.PICKER_CHANNEL_ACTION_ICON
                        )
                    }
                    // The intent is limited to this app's own package before its component is
                    // checked.
                    intent.setPackage(BuildConfig.APPLICATION_ID)
                    val context = v!!.context
                    val pm = context.getPackageManager()
                    val cn = intent.getComponent()
                    // 验证组件
                    try {
                        // The activity starts and the click is tracked only if the package manager
                        // knows the component. A missing component is logged instead.
                        val activityInfo = pm.getActivityInfo(cn!!, 0)
                        if (activityInfo == null) {
                            Logger2.e("MainWidgetCenterActivity","Target activity not found: $cn")
                        } else {
                            context.startActivity(intent)
                            TrackReporter.trackIconClickPopUpCount(launchCount)
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        Logger2.e("MainWidgetCenterActivity","Component not found: $cn")
                    }
                    // The popup is closed whether or not the start succeeded.
                    dismissPopup(null)
                }
            // The close button only dismisses the popup and starts nothing.
            popupView.findViewById<View>(R.id.close_btn)
                .setOnClickListener { v: View? -> dismissPopup(null) }
            // A tap anywhere else on the popup body opens openDeeplink. It routes web URLs to any
            // viewer, and other values to picker or widget center screens inside this app.
            popupView.setOnClickListener { v: View? ->
                if (Logger2.isDebugEnabled()) {
                    Logger2.d("MainWidgetCenterActivity","open_listener")
                }
                val deepLink: String? = widgetDialogDetail.openDeeplink
                // An empty open deeplink simply closes the popup.
                if (deepLink.isNullOrEmpty()) {
                    dismissPopup(null)
                    return@setOnClickListener
                }
                // When no URL can be taken from the deeplink, the handler returns without
                // dismissing, so the popup stays open.
                var url = IntentUtils.getUrlFromDeeplink(deepLink)
                    ?: return@setOnClickListener
                var intent: Intent
                // http and https URLs go to any app that handles ACTION_VIEW, without the package
                // restriction or component check used below.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // The data URI first set from the deeplink is replaced by the extracted URL on
                    // the next line.
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
                    intent.setData(Uri.parse(url))
                    // Web pages open in whichever app handles the view intent.
                    try {
                        v!!.context.startActivity(intent)
                        TrackReporter.trackIconClickPopUpCount(launchCount)
                    } catch (e: ActivityNotFoundException) {
                        Logger2.e("MainWidgetCenterActivity","Target activity not found: $url")
                    }
                    dismissPopup(null)
                    return@setOnClickListener
                } else {
                    // Values that exactly equal one of the three picker channel constants open the
                    // picker on that channel.
                    if (Constants.PICKER_CHANNEL_ACTION_ICON == url) {
                        intent = IntentUtils.getPickerIntent(
                            "popup", Constants.PICKER_CHANNEL_ACTION_ICON
                        )
                    } else if (Constants.PICKER_CHANNEL_ACTION_HEADS_UP == url) {
                        intent = IntentUtils.getPickerIntent(
                            "popup", Constants.PICKER_CHANNEL_ACTION_HEADS_UP
                        )
                    } else if (Constants.PICKER_CHANNEL_ACTION_FEATURE == url) {
                        intent = IntentUtils.getPickerIntent(
                            "popup", Constants.PICKER_CHANNEL_ACTION_FEATURE
                        )
                    } else {
                        run {
                            val type = url
                            // A URL containing "jumpType=" opens the widget center with that URL
                            // and also reports a banner click. Any other unmatched value falls
                            // back to the icon picker.
                            if (type.contains("jumpType=")) {
                                intent = if (type.contains("jumpType=0")) {
                                    // minusone
                                    IntentUtils.getWidgetCenterIntent(
                                        "banner_popup", url, "1", "-1"
                                    )
                                } else {
                                    // widgetcenterR
                                    IntentUtils.getWidgetCenterIntent(
                                        "banner_popup", type, "1", "-1"
                                    )
                                }
                                TrackReporter.trackBannerClickPopUp(url)
                            } else {
                                intent = IntentUtils.getPickerIntent(
                                    "popup", Constants.PICKER_CHANNEL_ACTION_ICON
                                )
                            }
                        }
                    }
                }
                // Every non-web route is limited to this app's package and must resolve in the
                // package manager before it starts.
                intent.setPackage(BuildConfig.APPLICATION_ID)
                val context = v!!.context
                val pm = context.getPackageManager()
                val cn = intent.getComponent()
                try {
                    val activityInfo = pm.getActivityInfo(cn!!, 0)
                    if (activityInfo == null) {
                        Logger2.e("MainWidgetCenterActivity","Target activity not found: $cn")
                    } else {
                        context.startActivity(intent)
                        TrackReporter.trackIconClickPopUpCount(launchCount)
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    Logger2.e("MainWidgetCenterActivity","Component not found: $cn")
                }
                dismissPopup(null)
            }
            MethodRecorder.o(4962)
        } else {
            if (Logger2.isDebugEnabled()) {
                Logger2.d(
                    "MainWidgetCenterActivity",
                    "Dialog shown, lastShowTime: $lastShowTime, localDayCount: $localDayCount, showInterval: " +
                    RemoteConfigManager.getInstance()
                        .iconOpenPopupShow
                )
            }
            MethodRecorder.o(4962)
        }
        MethodRecorder.o(4960)
    }

    /**
     * Closes the popup if it is showing, then posts the optional end action to the main thread.
     */
    fun dismissPopup(end: Runnable?) {
        MethodRecorder.i(4965)
        val popup = popupWindow
        // A popup that exists but is not showing is left assigned and is not dismissed.
        if (popup != null && popup.isShowing()) {
            popupWindow?.dismiss()
            popupWindow = null
        }
        if (end != null) {
            // The end action runs whether or not anything was dismissed.
            TaskExecutor.runOnMainThread(end)
        }
        MethodRecorder.o(4965)
    }

    override fun setContentView(layoutResID: Int) {
        MethodRecorder.i(4954)
        // The layoutResID argument is ignored, and the main page activity layout is always set.
        super.setContentView(R.layout.global_minus_screen_main_page_activity)
        MethodRecorder.o(4954)
    }

    override fun createContentFragment(): PickerActionListener {
        MethodRecorder.i(4955)
        // The home activity's content fragment is always a new MainWidgetCenterFragment.
        val widgetCenterFragment: PickerActionListener = MainWidgetCenterFragment()
        MethodRecorder.o(4955)
        return widgetCenterFragment
    }

    override fun showActivityAnimation(): Boolean {
        MethodRecorder.i(4956)
        MethodRecorder.o(4956)
        // Returns fixed values: no activity animation here, and fullscreen below, which is why
        // onCreate adds the status bar padding.
        return false
    }

    override fun isFullscreen(): Boolean {
        MethodRecorder.i(4957)
        MethodRecorder.o(4957)
        return true
    }

    override fun slideExit() {
        // Overridden with an empty body, so no slide exit happens here.
        MethodRecorder.i(4961)
        MethodRecorder.o(4961)
    }

    /**
     * Resolve WidgetInfo from widget id.
     */
    fun resolveWidgetInfos(
        widgetDialogDetail: WidgetDialogDetail,
        callback: ItemLoadCallback?
    ) {
        // Builds detail items for the detail's single widget id from cached data. Only the ids
        // still missing are requested, and the results go to the same handler either way.
        MethodRecorder.i(4963)
        val dataManager = PickerDataManager.getInstance()
        val widgetIds: List<String> = listOf(widgetDialogDetail.widgetId())
        // This handler receives the items directly on the cached path, or through WidgetHolder on
        // the request path.
        val handler = e_2(this, callback)
        MethodRecorder.i(17043)
        if (widgetIds.isEmpty()) {
            MethodRecorder.o(17043)
        } else {
            val itemInfos = ArrayList<Any?>()
            val missingIds = ArrayList<String>()
            for (widgetId in widgetIds) {
                // Look in the primary cache first, then in the secondary one
                val info: PickerDataResponse.Info? =
                    PickerDataManager.findInfo(widgetId, "", dataManager.infosById)
                        ?: PickerDataManager.findInfo(widgetId, "", dataManager.infosByPackage)
                if (info == null) {
                    missingIds.add(widgetId)
                    continue
                }
                // Recording the list size before matching shows whether the cached info produced
                // any item for this id.
                val sizeBefore = itemInfos.size
                // Matching widgets are checked first, then matching mamls. Both can add an item
                // for the same id.
                info.widgets?.firstOrNull { TextUtils.equals(it.implUniqueCode, widgetId) }
                    ?.let { itemInfos.add(PickerDataManager.toWidgetDetailResponse(widgetId, info, it)) }
                info.mamls?.firstOrNull { TextUtils.equals(it.implUniqueCode, widgetId) }
                    ?.let { itemInfos.add(PickerDataManager.toMamlDetailResponse(widgetId, info, it)) }
                // Nothing matched in the cached info, so it has to be fetched
                if (itemInfos.size == sizeBefore) {
                    missingIds.add(widgetId)
                }
            }
            // Example: one id found in widgets gives one item for one id, so the handler is called
            // at once. If the id is found in no cache, missingIds holds it and itemInfos is empty,
            // so a request is made.
            if (missingIds.isNotEmpty() && itemInfos.size != widgetIds.size) {
                // The items already found travel with the request in the WidgetHolder, together
                // with the handler that receives the final list.
                dataManager.requestSingleAppWidget(missingIds, false, WidgetHolder(0, itemInfos, handler))
                MethodRecorder.o(17043)
            } else {
                handler.onLoadSuccess(itemInfos)
                MethodRecorder.o(17043)
            }
        }
        MethodRecorder.o(4963)
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE: Int = 0
    }
}
