/*
 * Packs loosely typed state into one object that serves several callback interfaces: each
 * constructor fixes kind and fills number, payload and extra with values that the matching methods
 * later cast back out. Image and icon loading expect an ImageView payload, onAdClicked picks its
 * path from kind, toString formats an HTTP status line for kind 10, highlightMatch reads a bold
 * span and a colour from the kind-5 setup, and reportApiState expects a NetworkMonitor in extra. A
 * casting method called on a wrapper whose fields hold other types fails at its first cast. The
 * companion converts online app records into finder entities.
 */
package selletec.core

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.UserHandle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DecodeFormat
import com.ellelor.apimonitor.bean.ApiMonitorDataBean
import com.ellelor.apimonitor.bean.NetState
import com.mi.selletec.appstore.online.OnlineRecAppInfo
import com.mi.selletec.common.bean.FinderEntity
import miui.common.utils.BoldTypefaceSpan
import com.mi.selletec.main.R
import com.mi.selletec.ui.globalsearch.searchPage.searchable.LazadaSearchEntity
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.selletec.ui.globalsearch.utils.UiMessageCallback
import com.mi.selletec.ui.globalsearch.zeroPage.RecommendAppsAdapter
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder2
import mi.AdStatReporter
import com.miui.ixnefen.block.core.MethodRecorder
import columbus.NativeAdEntity
import dispatch.DispatchRunnable
import app.dispatch.ThreadPools
import app.finder.entity.AppEntity2
import app.finder.entity.BaseFinderEntity
import app.finder.core.AdClickListener
import app.finder.core.PackageHelper
import app.helper.AppHelper
import app.finder.SelleTecState
import app.icon.AppIconKey
import app.icon.Keyword
import app.image.IconLoader
import app.network2.NetworkMonitor
import finder.config.SearchConfig
import app.tracking.ExposureTracer
import app.search3.SearchableItemBean
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import app.search2.SearchableAdapter
import app.kotlin.collections.SearchHelpers
import kotlin.text.Regex
import java.util.Locale
import okhttp3.Protocol
import app.util4.Logger2

open class TypedWrapper : PackageHelper, AdClickListener, LazadaSearchEntity.IAdOnClickListener {
    /**
     * Fixed by each constructor and never changed afterwards; onAdClicked and toString branch on
     * it, and the other methods assume the matching constructor was used.
     */
    val kind: Int
    @JvmField
    var number: Int = 0
    @JvmField
    var payload: Any? = null
    @JvmField
    var extra: Any? = null

    constructor(type: Int) {
        this.kind = type
    }

    constructor(payload: Any?, number: Int, extra: Any?, type: Int) : this(type) {
        this.payload = payload
        this.number = number
        this.extra = extra
    }

    /**
     * Kind 7 holds a result: the list in payload, the code in number and the message in extra.
     */
    constructor(code: Int, message: String?, list: List<*>?) : this(7) {
        this.payload = list
        this.number = code
        this.extra = message
    }

    /**
     * Kind 10 holds the three parts of an HTTP status line, which toString joins.
     */
    constructor(protocol: Protocol, code: Int, message: String) : this(10) {
        this.payload = protocol
        this.number = code
        this.extra = message
    }

    /**
     * Kind 5 prepares highlighting state for highlightMatch: white text colour in number, one bold
     * span in payload and the context in extra.
     */
    constructor(
        context: Context,
        keyword: String,
        type: Int,
        searchTag: String?,
        searchTagId: String,
        callback: androidx.work.impl.model.c_2?
    ) : this(5) {
        this.extra = context
        this.number = Color.parseColor("#FFFFFF")
        this.payload = BoldTypefaceSpan()
    }

    /**
     * Uses the SDK's placeholder drawable; the two-argument constructor below lets a caller choose
     * another one.
     */
    constructor(view: ImageView) : this(0) {
        this.payload = view
        this.extra = view.getContext()
        this.number = R.drawable.selletec_main_icon_place_holder
    }

    constructor(view: ImageView, placeholder: Int) : this(0) {
        this.payload = view
        this.extra = view.getContext()
        this.number = placeholder
    }

    /**
     * Kind 12 is for API monitoring; reportApiState casts the monitor back out of extra.
     */
    constructor(monitor: NetworkMonitor, helper: AppHelper) : this(12) {
        this.extra = monitor
        this.payload = helper
        this.number = 10
    }

    constructor(request: Any?, id: Int) : this(3) {
        this.payload = request
        this.number = id
    }

    /**
     * Kind 4 selects the recommended-app branch of onAdClicked, which needs item to be a
     * NativeAdEntity and extra to be this view holder.
     */
    constructor(adapter: RecommendAppsAdapter, position: Int, item: FinderEntity, appViewHolder: ZeroPageViewHolder2) : this(4) {
        this.number = position
        this.payload = item
        this.extra = appViewHolder
    }

    /**
     * Kind 13 takes the default branch of onAdClicked, which reads extra as a View to get the
     * context for opening the item.
     */
    constructor(position: Int, adView: View, item: FinderEntity) : this(13) {
        this.number = position
        this.payload = item
        this.extra = adView
    }

    constructor(tracker: SearchableAdapter, savedState: SearchableItemBean, i2: Int) : this(6) {
        this.payload = tracker
        this.extra = savedState
        this.number = i2
    }

    /**
     * 图片加载
     */
    override fun isPackageInstalled(url: String): Boolean {
        Logger2.i("DefaultIImageHandler", "onUrl: $url")
        // Caches decoded resources on disk and prefers RGB_565 decoding, which uses half the
        // memory per pixel of ARGB_8888; the drawable in number shows until the load finishes.
        val options: com.bumptech.glide.request.RequestOptions =
            com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .placeholder(number)
                .format(DecodeFormat.PREFER_RGB_565)

        // payload must be the ImageView from a kind-0 constructor; Glide loads asynchronously, so
        // true only means the request was queued.
        val imageView = payload as ImageView
        com.bumptech.glide.Glide.with(imageView.context).load(url)
            .apply(options)
            .into(imageView)
        return true
    }

    /**
     * 图标加载
     */
    override fun canResolveComponent(packageName: String, className: String, locale: String): Boolean {
        // extra must be a Context; a dark UI asks for the "light" icon theme and a light UI for
        // "dark".
        val isDark = SystemUiUtils.isDarkMode(extra as Context)

        val keyword: Keyword = Keyword()
        keyword.packageName = packageName
        keyword.className = className
        keyword.theme = if (isDark) "light" else "dark"

        val imageView = payload as ImageView
        // The drawable id in number is passed twice, along with -1 and nulls for the remaining
        // arguments.
        IconLoader.load(imageView.context,
            keyword,
            imageView,
            imageView.width,
            imageView.height,
            number,
            null,
            number,
            null,
            -1,
            null,
            null)

        return true
    }

    override fun startIntentAsUser(packageName: String?, intent: Intent?, className: String?, handle: UserHandle?): Boolean {
        // A null or empty package name returns false before any field is read.
        if (TextUtils.isEmpty(packageName)) {
            return false
        }

        // Without an intent, the load is queued as a ComponentLauncher instead of loading here.
        if (intent == null) {
            SelleTecState.getInstance(extra as Context).controller.enqueue(
                ComponentLauncher(this, packageName, className, handle))
            return true
        }

        // The caller's intent is changed in place: the profile handle and package are written onto
        // it before it becomes part of the icon key, and update_count defaults to 0.
        val updateCount = intent.getIntExtra("update_count", 0)
        intent.putExtra("profile", handle)
        intent.setPackage(packageName)

        val iconKey = AppIconKey(updateCount, intent)

        val imageView1 = payload as ImageView
        IconLoader.load(imageView1.context,
            iconKey,
            imageView1,
            imageView1.width,
            imageView1.height,
            this.number,
            null,
            this.number,
            null,
            -1,
            null,
            null)

        return true
    }

    override fun reload() {
    }

    override fun onAdClicked() {
        when (kind) {

            4 -> {
                // The behaviour record and the click time are stored before the cast to
                // NativeAdEntity below, so both happen even if that cast throws.
                SearchHelpers.recordSearchBehavior(1)
                SearchConfig.setLastAdClickTime(System.currentTimeMillis())
                val item = payload as FinderEntity
                val title = item.title.toString()
                // Reports the click with the position from number and the item's title.
                RecommendAppsAdapter.reportAppClick(number, title, true)
                // The item must be a NativeAdEntity, or this cast throws. Its iconAdView is set only
                // for AdMob's icon ads.
                val adEntity = item as NativeAdEntity
                if (adEntity.iconAdView != null) {
                    val holder: RecyclerView.ViewHolder = extra as ZeroPageViewHolder2
                    val context = holder.itemView.context
                    val windowToken = holder.itemView.windowToken
                    // The shared handler is created once on first use and then reused; the message
                    // carries the window token to UiMessageCallback.
                    if (SearchUtils.mainHandler == null) {
                        SearchUtils.mainHandler = Handler(Looper.getMainLooper(),
                            UiMessageCallback(context.applicationContext, 0))
                    }
                    Message.obtain(SearchUtils.mainHandler, 1, windowToken).sendToTarget()
                    Logger2.d("RecommendAppsGridAdapter", "AdMob hides soft keyboard")
                }
                Logger2.d("RecommendAppsGridAdapter", "Ad clicked")
                // Only icon ads get the extra "icon" click report; other native ads only log the
                // click.
                if (adEntity.iconAdView != null) {
                    AdStatReporter.reportClick("icon")
                }
            }

            else -> {
                // Every kind other than 4 lands here, including 13: the exposure report gets the
                // position and item first, then the item opens with the context of the View in
                // extra.
                val position = number
                val item = payload as FinderEntity
                ExposureTracer.reportEntity(position, item, 2)
                item.open((extra as View).context)
            }
        }
    }

    override fun toString(): String {
        when (kind) {

            // Example: HTTP_1_0, 404 and "Not Found" give "HTTP/1.0 404 Not Found"; any other
            // protocol is written as HTTP/1.1.
            10 -> {
                val result = StringBuilder()
                if (payload === Protocol.HTTP_1_0) {
                    result.append("HTTP/1.0")
                } else {
                    result.append("HTTP/1.1")
                }

                result.append(' ')
                result.append(number)
                result.append(' ')
                result.append(extra as String)

                return result.toString()
            }

            else -> {
                // Other kinds keep the default identity string.
                return super.toString()
            }
        }
    }

    fun highlightMatch(
        keyword: String,
        info: OnlineRecAppInfo,
    ) {
        val displayName = SpannableString(info.display_name_raw)
        // A keyword containing a space skips all matching, and span_name then receives the
        // unstyled name.
        if (!keyword.contains(" ", false)) {

            // 应用名匹配关键词
            val nameRaw = info.display_name_raw
            val nameWordList = ArrayList<String>()
            // The name is split on runs of whitespace into words, then each word at camel-case
            // boundaries: before an uppercase letter that follows a non-uppercase one, or before
            // an uppercase letter followed by a lowercase one, never at position 0.
            if (nameRaw.contains(" ", false)) {
                nameWordList.addAll(Regex("\\s+").split(nameRaw, 0))
            } else {
                nameWordList.add(nameRaw)
            }

            val nameSegList = ArrayList<String>()
            for (segment in nameWordList) {
                nameSegList.addAll(Regex("(?<!(^|[A-Z]))(?=[A-Z])|(?<!^)(?=[A-Z][a-z])").split(
                    segment,
                    0
                ))
            }

            // The first letters of the segments form an initials string: "Google Play Store" gives
            // "GPS", and "HTMLParser" splits into "HTML" and "Parser", giving "HP".
            var initialList = ""
            for (word in nameSegList) {
                if (word.length > 0) {
                    val initial = word.substring(0, 1)
                    initialList += initial
                }
            }

            // Case is ignored, so the keyword "gp" finds "GPS" at index 0.
            val startIndex = initialList.indexOf(keyword, 0, true)
            val displayNameLowerCase = info.display_name_raw.lowercase(Locale.getDefault())
            val boldSpan = payload as BoldTypefaceSpan
            val color = number

            //首字母匹配上
            if (startIndex != -1) {
                // Each keyword character moves one segment on from startIndex; the first
                // case-insensitive occurrence of that segment in the name gets the colour and the
                // bold span on its first character. For "gp" this marks the G at 0 and the P at 7
                // of "Google Play Store".
                var idx = 0
                for (index in keyword.indices) {
                    keyword.get(index)
                    val word = nameSegList[startIndex + idx++]
                    val subIndex = displayNameLowerCase.indexOf(word, 0, true)
                    if (subIndex != -1) {
                        displayName.setSpan(ForegroundColorSpan(color),
                            subIndex,
                            subIndex + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        displayName.setSpan(boldSpan,
                            subIndex,
                            subIndex + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            } else {
                //直接匹配
                val matchIndex = displayNameLowerCase.indexOf(keyword, 0, true)
                // Without an initials match, the keyword is searched as a substring: "play" styles
                // characters 7 to 10 of "Google Play Store", with end index 11 exclusive.
                if (matchIndex != -1) {
                    displayName.setSpan(ForegroundColorSpan(color),
                        matchIndex,
                        matchIndex + keyword.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    displayName.setSpan(boldSpan,
                        matchIndex,
                        matchIndex + keyword.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        // Assigned whether or not anything was styled; toRecommendEntities copies it into
        // spanTitle, so highlighting must run before conversion for the entities to get it.
        info.span_name = displayName
    }

    /**
     * 构建上报数据并上报
     */
    fun reportApiState(data: ApiMonitorDataBean, state: NetState?) {
        // extra must be the NetworkMonitor from the kind-12 constructor.
        val resultMap = NetworkMonitor.buildReportParams(extra as NetworkMonitor, data, state)
        val trackCount = AppHelper.getTrackCount()
        number = trackCount
        // Each call increments the shared counter and compares its previous value with the current
        // track count; with a count of 10, only calls that see values 0 through 9 hand the params
        // to the log executor.
        if (NetworkMonitor.requestCounter.getAndIncrement() < trackCount) {
            ThreadPools.logExecutor.execute(DispatchRunnable(resultMap, 1))
        }
        MethodRecorder.i(17991)
        MethodRecorder.o(17991)
    }

    companion object {
        @JvmStatic
        fun toRecommendEntities(data: ArrayList<OnlineRecAppInfo>): ArrayList<Any> {
            val entities = ArrayList<Any>()
            for (app in data) {
                val entity2: BaseFinderEntity
                if (app.doc_type == 0) {
                    val entity: AppEntity2 = AppEntity2(app.package_name,
                        app.display_name_raw,
                        app.display_name,
                        2)
                    entity2 = entity
                    // Without ad info, clickTrackUrl stays "" and position (target type) and itemCount (jump
                    // mode) stay -1.
                    var deeplink = ""
                    entity.clickTrackUrl = ""
                    entity.position = -1
                    entity.itemCount = -1
                    app.adAppInfo?.jumpControl?.callee
                    // 点击监测地址
                    val clickTrackUrl: String? = app.adAppInfo?.jumpControl?.clickTrackUrl
                    // A null click-track URL leaves the "" set above, so clickTrackUrl is never
                    // null afterwards.
                    if (clickTrackUrl != null) {
                        deeplink = clickTrackUrl
                    }
                    entity.clickTrackUrl = deeplink
                    entity.position = app.adAppInfo?.jumpControl?.targetType ?: -1
                    app.adAppInfo?.jumpControl?.sendLog
                    app.adAppInfo?.jumpControl?.mode

                    // 设置跳转模式如果可用，否则使用默认值
                    entity.itemCount = app.adAppInfo?.jumpControl?.jumpMode ?: -1

                    app.adAppInfo?.viewMonitorUrls

                    // The ad URLs are copied as found and stay null when adAppInfo is absent.
                    entity.items = app.adAppInfo?.clickMonitorUrls
                    entity.url = app.adAppInfo?.deeplink
                    entity.landingPageUrl = app.adAppInfo?.landingPageUrl
                } else {
                    entity2 = BaseFinderEntity(app.package_name,
                        app.display_name_raw,
                        app.display_name,
                        0)
                }
                // Fields common to both entity types are filled after the branch; the record's url
                // is stored in extra, and span_name from highlightMatch becomes spanTitle.
                entity2.appName = app.display_name_core
                entity2.spanTitle = app.span_name
                entity2.categoryName = app.category_name
                entity2.packageName = app.package_name
                entity2.iconUrl = app.icon
                entity2.rating = app.rating
                app.download_count
                entity2.appFrom = app.app_from
                app.size
                entity2.appId = app.app_id
                entity2.extra = app.url
                entities.add(entity2)
            }
            return entities
        }
    }
}
