/*
 * Shows one third-party app's widget list in the picker, with an install banner when the app's
 * widgets are not yet usable. onIntentReceived fills the title, package and banner fields and
 * works out misPackageInstall; refreshView reads those fields, so they only appear once that has
 * run. Loaded data reaches updateAdapter, which keeps the first template of type 25 and passes its
 * thirdPartyItems to the adapters through updateHomeList. Package add and remove broadcasts and
 * network changes set misPackageInstall again and rerun refreshView, and onDestroy removes this
 * fragment's network-listener entry.
 */
package com.mi.globalminusscreen.picker.business.home.pages

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ads.ClickDispatcher
import com.mi.globalminusscreen.service.top.AssistantReceiver
import app.picker4.AndroidWidgetsDataManager
import app.util.ImageUtil
import com.mi.globalminusscreen.utils.PackageInstallReceiver
import app.util4.Logger2
import app.util4.TaskExecutor
import app.util4.TouchFeedback
import app.utils.CommonUtils
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.annotation.ContentView
import com.mi.globalminusscreen.picker.bean.PagingLiveDataResult
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.track.TrackReportTask
import com.mi.globalminusscreen.utils.PackageInstallReceiver.OnPackageChangeListener
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import miuix.nestedheader.widget.NestedHeaderLayout

@ContentView(R.layout.picker_third_party_fragment)
class PickerThirdPartyFragment :
    PickerHomeFragment(), OnPackageChangeListener,
    com.mi.globalminusscreen.service.top.AssistantReceiver.INetworkListener {

    companion object {
        private const val TAG = "PickerThirdPartyFragment"
    }

    /**
     * Each view field stays null if the layout has no matching id, so every use goes through a
     * null-safe call.
     */
    private var bannerView: RelativeLayout? = null
    private var bannerIcon: ImageView? = null
    private var bannerTitleView: TextView? = null
    private var title: TextView? = null
    /**
     * This and the other string fields come from intent extras and are empty strings when the
     * extra is absent.
     */
    private var titleName: String = ""
    var packageName: String = ""
    private var bannerTitle: String = ""
    private var bannerIconUrl: String = ""
    var bannerDeeplink: String = ""
    /**
     * True when the package is installed, enabled and has cached widgets, or after an ADDED
     * broadcast for it; when true, refreshView hides the banner.
     */
    var misPackageInstall: Boolean = false
    private var nestedHeaderLayout: NestedHeaderLayout? = null
    /**
     * Items of the first type-25 template from the last load; a REMOVED broadcast edits the first
     * of them and sends the list again.
     */
    var thirdPartyItems: List<PickerStreamTemplate>? = null

    /**
     * A fixed source type of 4, whatever the intent carried.
     */
    override fun getLoadSourceType(): Int {
        MethodRecorder.i(8051)
        MethodRecorder.o(8051)
        return 4
    }

    override fun updateAdapter(data: Any?) {
        MethodRecorder.i(8053)
        // Passes false, so the banner and title are refreshed without setting state 10 again.
        refreshView(false)
        Logger2.debug(TAG, "updateLoadComplete")
        setStateVisibility(20)
        MethodRecorder.i(16301)
        // Because of generic erasure, as? only checks for PagingLiveDataResult; elements of
        // another type would fail later, not here.
        val pagingResult = try {
            data as? PagingLiveDataResult<List<PickerStreamTemplate?>>
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        MethodRecorder.o(16301)
        // Example: data [null, type 12, type 25, type 25] leaves two type-25 templates, and only
        // the first is used below.
        var result =
            pagingResult?.data?.filter { pickerStreamTemplate -> pickerStreamTemplate != null && pickerStreamTemplate.templateType == 25 }
        // Null data, a failed cast or no type-25 template all end in state 30, and thirdPartyItems
        // and the list keep their old values.
        if (result.isNullOrEmpty()) {
            setStateVisibility(30)
        } else {
            // Null when the chosen template has no detail items; updateHomeList then gets null.
            thirdPartyItems = result.firstOrNull()?.thirdPartyDetailItems?.thirdPartyItems
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "updateLoadComplete, filterResult = $result")
                Logger2.debug(TAG, "updateLoadComplete, thirdPartyItem = ${result.firstOrNull()}")
                Logger2.debug(TAG, "updateLoadComplete, thirdPartyItems = $thirdPartyItems")
            }
            updateHomeList(thirdPartyItems)
            // The second argument is true when the list is null or empty.
            startAnimationCheck(false, thirdPartyItems.isNullOrEmpty())
        }
        MethodRecorder.o(8053)
    }

    @Suppress("MagicNumber")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodRecorder.i(8046)
        super.onViewCreated(view, savedInstanceState)
        // The back button is handled in onClick, which finishes the activity.
        findView(R.id.back)?.setOnClickListener(this)
        // The banner is hidden below until refreshView decides whether to show it.
        title = findView(com.miui.maml.R.id.title) as TextView?
        bannerView = findView(R.id.tip_banner_layout) as RelativeLayout?
        bannerView?.visibility = View.GONE
        bannerIcon = findView(R.id.banner_icon) as ImageView?
        bannerTitleView = findView(R.id.banner_title) as TextView?
        nestedHeaderLayout = findView(R.id.nested_header) as NestedHeaderLayout?

        PackageInstallReceiver.instance.addListener(this)
        // Registers for package and network changes, which reach onAppChanged and
        // onNetworkChanged.
        AssistantReceiver.getInstance().addNetworkListener(this)
        // True shows the loading state 10, but only when the network is connected.
        refreshView(true)
        MethodRecorder.o(8046)
    }

    override fun onDestroy() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerThirdPartyFragment", "onDestroy")
        MethodRecorder.i(8047)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerThirdPartyFragment", "onDestroy")
        super.onDestroy()

        val receiver = AssistantReceiver.getInstance()
        MethodRecorder.i(15195)
        Logger2.debug("Widget-AssistantReceiver", "removeNetworkListener : $this")
        // drops the weak reference that points at this fragment
        receiver.networkListeners?.let { listeners ->
            for (reference in listeners) {
                // Matches by identity on the referent; the loop stops right after the removal, so
                // at most one entry goes and iteration does not go on over the changed list.
                if (reference != null && reference.get() === this) {
                    listeners.remove(reference)
                    break
                }
            }
        }
        MethodRecorder.o(15195)
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerThirdPartyFragment", "onDestroy")
        MethodRecorder.o(8047)
    }

    override fun onIntentReceived(intent: Intent) {
        MethodRecorder.i(8048)
        // A missing extra becomes an empty string, never null.
        titleName = intent.getStringExtra("titleName") ?: ""
        packageName = intent.getStringExtra("package_name") ?: ""
        bannerTitle = intent.getStringExtra("banner_title") ?: ""
        bannerIconUrl = intent.getStringExtra("banner_icon_url") ?: ""
        bannerDeeplink = intent.getStringExtra("banner_deeplink") ?: ""
        val application = PAApplication.instance
        MethodRecorder.i(370)
        // The package must be both installed and enabled.
        val isInstalled = com.mi.globalminusscreen.utiltools.util.AppUtils.isPackageInstalled(application, packageName) && com.mi.globalminusscreen.utiltools.util.AppUtils.isPackageEnabled(application, packageName)
        MethodRecorder.o(370)
        // installed and the cached picker info lists widgets for the package
        var isSupported = false
        // An uninstalled package stays unsupported without the cache being read.
        if (isInstalled) {
            MethodRecorder.i(6477)
            val infoCache = AndroidWidgetsDataManager.pickerInfoCache
            // An empty cache or an empty package name gives false without a lookup.
            val hasWidgets = if (!infoCache.isEmpty() && !TextUtils.isEmpty(packageName)) {
                val info = infoCache[packageName]
                // An entry with an empty or null widgets list counts as unsupported.
                info?.widgets?.isNotEmpty() == true
            } else {
                false
            }
            MethodRecorder.o(6477)
            if (hasWidgets) {
                isSupported = true
            }
        }
        misPackageInstall = isSupported
        Logger2.debug(TAG, "resolveIntent, title = $titleName, packageName = $packageName, bannerTitle = $bannerTitle, bannerIconUrl = $bannerIconUrl, bannerDeeplink = $bannerDeeplink, isPackageInstall = $misPackageInstall")
        MethodRecorder.o(8048)
    }

    @SuppressLint("SetTextI18n")
    fun refreshView(showLoading: Boolean) {
        MethodRecorder.i(8050)
        if (!CommonUtils.isNetworkConnected(PAApplication.instance)) {
            setStateVisibility(41)
            MethodRecorder.o(8050)
            return
        }
        Logger2.debug(TAG, "refreshView, mBannerView = $bannerView, misPackageInstall = $misPackageInstall")
        if (showLoading) {
            setStateVisibility(10)
        }
        bannerView?.apply {
            // A supported package hides the banner; otherwise the banner shows the intent's title
            // and icon and becomes clickable.
            if (misPackageInstall) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                bannerTitleView?.text = bannerTitle
                bannerIcon?.let {
                    // The same placeholder drawable is used while loading and on failure.
                    ImageUtil.loadWithRadius(
                        bannerIconUrl,
                        it,
                        0,
                        R.drawable.wallpaper_thumbnail_bg,
                        R.drawable.wallpaper_thumbnail_bg
                    )
                }
                setOnClickListener(ClickDispatcher(this@PickerThirdPartyFragment, 10))
            }

            // Touch feedback is applied whether the banner ends up shown or hidden.
            TouchFeedback.applyTouchFeedback(bannerView)
        }
        // Only a supported package moves the nested header to the resize_page_title_top_margin_3
        // offset.
        if (misPackageInstall) {
            (nestedHeaderLayout?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                context?.let {
                    topMargin = it.resources.getDimensionPixelOffset(R.dimen.resize_page_title_top_margin_3)
                    nestedHeaderLayout?.layoutParams = this
                }
            }
        }

        title?.text = titleName
        // The banner is visible here only when misPackageInstall was false in this call, so the
        // report carries "0".
        if (bannerView?.visibility == View.VISIBLE) {
            misPackageInstall.let { isInstall ->
                MethodRecorder.i(14114)
                TaskExecutor.execute(
                    TrackReportTask(
                        packageName,
                        if (isInstall) "1" else "0",
                        4
                    )
                )
                MethodRecorder.o(14114)
            }
        }
        MethodRecorder.o(8050)
    }

    override fun onLoadStart() {
        MethodRecorder.i(8049)
        MethodRecorder.o(8049)
    }

    /**
     * The base handler runs first, then the back button finishes the picker activity and sends the
     * two click reports.
     */
    override fun onClick(view: View) {
        EventRecorder.recordViewClick(view, "onClick")
        MethodRecorder.i(8055)
        super.onClick(view)
        view ?: run {
            MethodRecorder.o(8055)
            return
        }
        if (view.id == R.id.back) {
            pickerActivity?.finish()
            TrackReporter.trackItemClickCommon()
            pickerActivity?.trackPageClick()
        }
        MethodRecorder.o(8055)
    }

    /**
     * ADDED reacts only to this page's own non-empty package. It marks the package as supported
     * without rechecking the widget cache. REMOVED also reacts only to this page's own package.
     */
    override fun onAppChanged(action: String?, packageName: String?, userInfo: Bundle?, wlr: Boolean) {
        MethodRecorder.i(8057)
        when (action) {
            Intent.ACTION_PACKAGE_ADDED -> {
                // An empty page package or a different package leaves everything unchanged.
                if (TextUtils.isEmpty(this@PickerThirdPartyFragment.packageName) || !TextUtils.equals(
                        this@PickerThirdPartyFragment.packageName,
                        packageName
                    )
                ) {
                } else {
                    // Set before refreshView so the banner is hidden in the same pass.
                    misPackageInstall = true
                    refreshView(false)
                    // The cache cleanup runs off the caller's thread: the android widgets' per-package
                    // info is built again, with this package's providers, on its next use.
                    TaskExecutor.execute {
                        AndroidWidgetsDataManager.clearCaches()
                    }
                }
            }

            Intent.ACTION_PACKAGE_REMOVED -> {
                if (!TextUtils.isEmpty(this@PickerThirdPartyFragment.packageName) && TextUtils.equals(
                        this@PickerThirdPartyFragment.packageName,
                        packageName
                    )
                ) {
                    misPackageInstall = false
                    refreshView(false)
                    // Clears the first item's general items, then sends the same list again so the
                    // adapter shows the change.
                    thirdPartyItems?.firstOrNull()?.generalItems = ArrayList()
                    updateHomeList(thirdPartyItems)
                }
            }
        }
        MethodRecorder.o(8057)
    }

    /**
     * Does nothing if either adapter has not been created yet; the list is then not kept for
     * later.
     */
    override fun updateHomeList(list: List<*>?) {
        MethodRecorder.i(8054)
        Logger2.debug(TAG, "appendAdapter")
        if (adapter != null && headerAdapter != null) {
            // An unchecked cast; the passed list is assumed to hold PickerStreamTemplate or null.
            adapter?.setTemplates(list as List<PickerStreamTemplate?>?, false)
            headerAdapter?.notifyDataSetChanged()
        }
        MethodRecorder.o(8054)
    }

    /**
     * Passes true, so a reconnect shows the loading state before the banner is redrawn.
     */
    override fun onNetworkChanged() {
        MethodRecorder.i(8058)
        refreshView(true)
        MethodRecorder.o(8058)
    }

    /**
     * Only hides the banner; misPackageInstall keeps its value, so a later refreshView can show it
     * again.
     */
    override fun hideBannerView() {
        MethodRecorder.i(8052)
        bannerView?.visibility = View.GONE
        MethodRecorder.o(8052)
    }
}
