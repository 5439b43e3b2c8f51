/*
 * Runnable that serves many small actions. The type passed as the third constructor argument
 * selects a branch in run, target is cast to the object that branch expects, and runType supplies
 * its single int argument. A mismatched type and target fails with ClassCastException only when
 * run executes, not at construction. Type 0 builds the query for the summer games list and sends
 * it through HttpUtils.getAsync with a DorbeToCallback; the other branches update views, adapters,
 * trackers or ad objects. Any type without its own branch, including 21 from the secondary
 * constructor, reaches the final branch, which expects a PelreDexSlot.
 */
package app.dependency

import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import callbacks.IntCallback
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.MiuiVersionInfo
import com.mi.ai.search.business.answers.AnswersBottomSheetManager
import com.mi.ai.search.business.imageSearch.ImageSearchCameraActivity
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.preadd.PickerPreAddUtils
import com.mi.globalminusscreen.service.sports.data.DorbeToData
import com.mi.globalminusscreen.service.top.display.view.SearchCardView
import com.mi.globalminusscreen.service.top.dynamiczone.ui.DynamicZoneVerticalOrHorizontalView
import com.mi.globalminusscreen.service.track.PubSubContentReporter
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems
import com.mi.globalminusscreen.service.videos.util.VideoTracker
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.EncryptUtils
import com.mi.globalminusscreen.views.CustomerTabLayout
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder

import network.HttpUtils
import network.NewsfeedConfig

import app.pelredex.PelreDexSlot
import app.pelredex.PelreDexUtil
import mispeed.MiSpeedBridge
import app.ads.Strings
import app.utils.CommonUtils

import java.util.Locale

import org.json.JSONObject

/**
 * Runs one of several posted actions, chosen by [type], with [runType] as its int argument.
 */
class TaskRunnable(
    private val target: Any,
    private val runType: Int,
    private val type: Int
) : Runnable {

    /**
     * Takes the int first and the slot second, and fixes type to TYPE_MINT_GAMES_AD. That value
     * has no case in run, so the task reaches the final branch.
     */
    constructor(runType: Int, slot: PelreDexSlot) : this(slot, runType, TYPE_MINT_GAMES_AD)

    override fun run() {
        when (type) {
            // Here runType is the widget id that DorbeToCallback refreshes; -1 makes it update
            // every placed widget.
            TYPE_SUMMER_GAMES -> {
                val app = target as PAApplication
                val widgetId = runType
                MethodRecorder.i(3537)
                MethodRecorder.i(3509)
                // Read only to force creation of the lazy SummerGamesApi; the value itself is not
                // used here.
                DorbeToManager.cacheLazy.value
                MethodRecorder.o(3509)
                // page is read once, before the request. It only advances in DorbeToCallback after
                // a non-null result, so a retry after a failure sends the same number.
                val page = DorbeToManager.page
                val callback = DorbeToCallback(widgetId, app)
                MethodRecorder.i(3540)
                val paramsMap = HashMap<String, String?>()
                paramsMap.put("miui_version", MiuiVersionInfo.getUiVersionCode().toString())
                paramsMap.put("page", page.toString())
                MethodRecorder.i(3541)
                // The same millisecond value goes into the "timestamp" parameter and into
                // getClientInfo, so both carry one time.
                val currentTimeMillis = System.currentTimeMillis()
                paramsMap.put("timestamp", currentTimeMillis.toString())
                paramsMap.put("version_code", "20260722")
                paramsMap.put("server_code", "100")
                paramsMap.put("pkg", app.packageName)
                // Consent is checked again at run time, because it can change between requestData
                // and execution; without it, client_info is simply omitted.
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.i(3542)
                    EncryptUtils.getInstance(app)
                    val timestamp = currentTimeMillis.toString()
                    val str = EncryptUtils.getClientInfo(app, timestamp)
                    MethodRecorder.o(3542)
                    paramsMap.put("client_info", str)
                }
                paramsMap.put("r", DeviceUtils2.getCachedRegion())
                paramsMap.put("l", Locale.getDefault().language)
                paramsMap.put("version_name", "13.73.0")
                paramsMap.put("t", AppUtils.getTerminalType())
                paramsMap.put("n", CommonUtils.getNetworkType(app))
                paramsMap.put("d", Build.DEVICE)
                MethodRecorder.o(3541)
                val str2 =
                    Strings.concat(NewsfeedConfig.newsfeedBaseUrl, "/newsfeed/olympic/v1/list")
                // The callback clears DorbeToManager.loading on both success and failure, so
                // the next requestData is not blocked.
                HttpUtils.getAsync(
                    str2,
                    paramsMap,
                    "",
                    DorbeToData::class.java,
                    callback
                )
                MethodRecorder.o(3540)
                MethodRecorder.o(3537)
            }

            TYPE_TAB_LAYOUT -> {
                val index = runType
                MethodRecorder.i(5404)
                var textView: TextView
                var currentX = 0f
                var currentWidth = 0
                val tabLayout = target as CustomerTabLayout
                val contentLayout = tabLayout.contentLayout
                var i = 0
                // position keeps the child's index, because i is advanced before the body uses it.
                // Every child must be a TextView, or the cast throws.
                while (i < contentLayout.childCount) {
                    val next = i + 1
                    val childAt = contentLayout.getChildAt(i)
                        ?: throw IndexOutOfBoundsException()
                    val position = i
                    i = next

                    // The selected tab gets the highlight colour and style 1, which is
                    // Typeface.BOLD. Every other tab is reset to the normal colour and a null
                    // typeface.
                    if (index == position) {
                        textView = childAt as TextView
                        textView.setTextColor(tabLayout.highlightColor)
                        textView.setTypeface(textView.getTypeface(), 1)

                        currentX = textView.getX()
                        currentWidth = textView.getWidth()
                    } else {
                        textView = childAt as TextView
                        textView.setTextColor(tabLayout.textColor)
                        textView.setTypeface(null)
                    }
                }

                val lineView = tabLayout.lineView
                val layoutParams = lineView.layoutParams
                val layoutParams2 =
                    layoutParams as ConstraintLayout.LayoutParams
                // Centres the underline under the selected tab: x + width/2 − lineWidth/2. For
                // example, x 200, width 120 and line width 40 give 200 + 60 − 20 = 240. If no
                // child matched index, x and width stay 0 and the margin becomes −lineWidth/2.
                layoutParams2.leftMargin = currentX.toInt() + (currentWidth / 2) - (lineView.width / 2)

                lineView.layoutParams = layoutParams2
                lineView.requestLayout()
                MethodRecorder.o(5404)
            }

            // runType is the vertical distance in pixels passed as dy; dx is 0.
            TYPE_RECYCLERVIEW -> {
                (target as RecyclerView).smoothScrollBy(0, runType)
            }

            TYPE_ANSWERS -> {
                val controller = target as AnswersBottomSheetManager
                val recyclerView = controller.recyclerView
                val position = runType
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(position)
                }
                // The old row is redrawn unless it was -1, then the new one, so only the two
                // affected rows rebind. If the position did not change, the same row is notified
                // twice.
                val adapter = controller.sourceAdapter
                val previous = adapter.selectedPosition
                adapter.selectedPosition = position
                if (previous != -1) {
                    adapter.notifyItemChanged(previous)
                }
                adapter.notifyItemChanged(adapter.selectedPosition)
            }

            TYPE_IMAGE_SEARCH -> {
                val activity = target as ImageSearchCameraActivity
                // The whole data set is refreshed before scrolling, so the scroll runs against the
                // updated item list.
                activity.adapter.notifyDataSetChanged()
                activity.recycler.smoothScrollToPosition(runType)
            }

            TYPE_PICKER_APP -> {
                // runType goes through as the first argument, together with the fixed "user_add"
                // label.
                PickerPreAddUtils.startBackgroundMamlUpdate(runType, target as MaMlItemInfo, "user_add")
            }

            TYPE_DYNAMIC -> {
                MethodRecorder.i(4720)
                val view = target as DynamicZoneVerticalOrHorizontalView
                val viewPager = view.viewPager
                if (viewPager != null) {
                    // false switches the page without the smooth scroll animation. Nothing happens
                    // when the view has no pager.
                    viewPager.setCurrentItem(
                        runType,
                        false
                    )
                }
                MethodRecorder.o(4720)
            }

            TYPE_VIDEO_LIST_BEAN -> {
                val bean = target as ServerVideoItems.DocsBean
                val position = runType
                try {
                    // The content impression is published only for items with a non-empty docid.
                    // The channel becomes "content_video_newsfeed;" followed by the source string
                    // for runType.
                    if (!TextUtils.isEmpty(bean.getDocid())) {
                        val args = JSONObject()
                        args.put("stock_id", bean.getDocid())

                        MethodRecorder.i(13438)
                        val positionStr = ";" + VideoWidgetHelper.getVideoSource(position)
                        MethodRecorder.o(13438)
                        args.put("channel", "content_video_newsfeed$positionStr")
                        VideoWidgetHelper.fillRequestParams(args)
                        PubSubContentReporter.publish("imp_content", args)
                    }

                    // Called whether or not a docid was present. Exceptions from either report are
                    // logged and swallowed, so the runnable never throws here.
                    VideoTracker.trackItemExpose(bean)
                } catch (e: Exception) {
                    Logger2.error("Widget-Videos", "expose error", e)
                }
            }

            TYPE_HORIZONTAL_PAGER -> {

                val mView = target as FrameLayout
                val isRtl = mView.layoutDirection == View.LAYOUT_DIRECTION_RTL
                val webPX = runType

                // runType pixels of padding go on the end side: on the left for right-to-left
                // layouts and on the right otherwise. For example, 48 in a left-to-right layout
                // gives (0, 0, 48, 0). The other three sides are set to 0, replacing any existing
                // padding.
                if (isRtl) {

                    mView.setPadding(
                        webPX,
                        0,
                        0,
                        0
                    )
                } else {
                    mView.setPadding(
                        0,
                        0,
                        webPX,
                        0
                    )
                }
            }

            TYPE_INT_CALLBACK -> {
                (target as IntCallback).onValue(runType)
            }

            TYPE_SPEED_BRIDGE -> {

                // Passes this process's uid, the render thread id of the view group and runType to
                // MiSpeedBridge.bindCore, and logs the result. Any exception is logged at info
                // level instead of propagating.
                val viewGroup = target as ViewGroup
                try {
                    Logger2.info(
                        "MiSpeedBridge",
                        "bindcore $runType, result = " + MiSpeedBridge.bindCore(
                            Process.myUid(),
                            app.common3.CommonUtils.getRenderThreadId(viewGroup),
                            runType
                        )
                    )
                } catch (e: Exception) {
                    Logger2.info("MiSpeedBridge", "bindcore exception=" + e.toString())
                }
            }

            TYPE_LOAD_IMAGE -> {

                val view = target as SearchCardView
                // runType is the drawable resource id shown in the card's icon view.
                val drawableRes = runType
                view.iconView.setImageResource(
                    drawableRes
                )
            }

            else -> {

                // The ad is looked up by runType and the slot's adIndex, and the slot's view is
                // registered with it only when an ad is found.
                val pelreDexUtil = PelreDexUtil.getInstance()
                val slot = target as PelreDexSlot
                val source = slot.adIndex
                val ad = pelreDexUtil.getAd(
                    runType,
                    source
                )

                if (ad != null) {
                    ad.registerViewForInteraction(
                        slot.view
                    )
                }
            }
        }
    }

    /**
     * These values are passed as the third constructor argument. DorbeToManager uses 0
     * directly, so renumbering changes what it runs.
     */
    companion object {
        private const val TYPE_SUMMER_GAMES = 0
        private const val TYPE_TAB_LAYOUT = 1
        private const val TYPE_RECYCLERVIEW = 6
        private const val TYPE_ANSWERS = 7
        private const val TYPE_IMAGE_SEARCH = 8
        private const val TYPE_PICKER_APP = 9
        private const val TYPE_DYNAMIC = 12
        private const val TYPE_VIDEO_LIST_BEAN = 13
        private const val TYPE_HORIZONTAL_PAGER = 14
        private const val TYPE_INT_CALLBACK = 15
        private const val TYPE_SPEED_BRIDGE = 17
        private const val TYPE_LOAD_IMAGE = 18
        /**
         * The only type without its own case in run; it is used solely by the secondary
         * constructor.
         */
        private const val TYPE_MINT_GAMES_AD = 21
    }
}
