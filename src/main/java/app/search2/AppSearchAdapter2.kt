/*
 * Binds app search results into list rows and handles what happens when they are clicked. convert
 * sorts each entity into one of two kinds: installed, meaning an AppEntity or a package found on
 * the device, or online, meaning a BaseFinderEntity that is not installed. Each kind gets its own
 * fields. Both the install button and the whole row then get an AppClickListener, which calls back
 * into onItemClick. onItemClick chooses between ad tracking, launching the app, opening a store or
 * opening a URL, and then calls reportClick to send statistics, tracing and the click record.
 * setNewData replaces the items and updates the list with a DiffUtil diff instead of a full
 * refresh.
 */
package app.search2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.tracking.TrackingEvent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.brs.BrsApi
import app.brs.RequestBuilder
import app.common3.CommonUtils
import app.finder.entity.AppEntity2
import app.finder.entity.BaseFinderEntity
import app.finder.globalsearch.SearchBarController
import app.misc.NoopCallback
import app.search.ai.AiSearchManager
import app.search.config.AlgorithmResultClickTracer
import app.search.config.MoreAppResultTracer
import app.search.ui2.SearchContainerHolder
import app.support3.AppHelper
import app.tracking.util.AbstractTrackingDecoder
import app.ui.clicks.MultiActionClickListener
import com.mi.selletec.common.bean.AppEntity
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.utils.IntentUtils2
import com.mi.selletec.ui.globalsearch.widget.adapter.entity.PayLoads
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageDiffCallback
import ui.adapter.BaseAdapter2
import ui.adapter.BaseViewHolder2

class AppSearchAdapter2(
    val hostContext: Context,
    layoutRes: Int,
    val bestMatch: Boolean,
    var reportEnabled: Boolean,
    var showLocation: Boolean,
    val source: String?
) : BaseAdapter2<Any, BaseViewHolder2>(layoutRes, hostContext, null) {

    /**
     * The icon corner radius in pixels is read once at construction and passed to every
     * AppIconTarget.
     */
    val iconCorner = hostContext.resources.getDimensionPixelSize(
        R.dimen.all_app_item_icon_corner
    )

    override fun convert(holder: BaseViewHolder2?, o: Any) {
        val entity = o as FinderEntity
        // An AppEntity counts as installed without a package check. Any other entity is checked
        // against the device by its package name.
        val installed = entity is AppEntity || CommonUtils.isPackageInstalled(hostContext, entity.packageName)
        val corner = iconCorner

        if (installed) {
            holder?.getView<TextView>(R.id.tv_app_name)?.text = entity.spanTitle ?: entity.title
            holder?.getView<TextView>(R.id.tv_app_rating)?.visibility = View.GONE
            holder?.getView<TextView>(R.id.app_categories)?.visibility = View.GONE
            // With showLocation set, the install button is swapped for a location icon whose
            // listener runs action 6 of MultiActionClickListener.
            if (showLocation) {
                holder?.getView<TextView>(R.id.btn_app_install)?.visibility = View.GONE
                holder?.getView<ImageView>(R.id.iv_location)?.apply {
                    setImageResource(R.drawable.selletec_ui_ic_local_app_location)
                    visibility = View.VISIBLE
                    setOnClickListener(MultiActionClickListener(this@AppSearchAdapter2, entity, holder, this, 6))
                }
            } else {
                holder?.getView<TextView>(R.id.btn_app_install)?.visibility = View.VISIBLE
            }
            holder?.getView<ImageView>(R.id.iv_icon)?.let {
                entity.loadIcon(AppIconTarget(it, corner, R.drawable.selletec_ui_shortcuts_default_image))
            }
        } else if (entity is BaseFinderEntity) {
            holder?.getView<TextView>(R.id.tv_app_name)?.text = entity.appName
            holder?.getView<TextView>(R.id.tv_app_rating)?.apply {
                val rating = entity.rating
                if (rating.isNotEmpty()) {
                    visibility = View.VISIBLE
                    text = entity.rating
                } else {
                    visibility = View.GONE
                }
            }
            holder?.getView<TextView>(R.id.app_categories)?.apply {
                val categoryName = entity.categoryName
                if (categoryName.isNotEmpty()) {
                    visibility = View.VISIBLE
                    text = entity.categoryName
                } else {
                    visibility = View.GONE
                }
            }
            holder?.getView<ImageView>(R.id.iv_location)?.visibility = View.GONE
            holder?.getView<ImageView>(R.id.iv_icon)?.let {
                entity.loadIcon(AppIconTarget(it, corner, R.drawable.selletec_ui_shortcuts_default_image))
            }
        } else {
            // An entity that is neither installed nor a BaseFinderEntity returns before any
            // listener is set, so the row keeps whatever listeners it had before.
            return
        }

        val button = holder?.getView<TextView>(R.id.btn_app_install)
        if (holder != null) {
            button?.let {
                // The button label matches the action onItemClick takes for the installed flag:
                // open when installed, install otherwise.
                it.text = it.resources.getText(
                    if (installed) R.string.search_card_online_rec_app_open
                    else R.string.search_card_online_rec_app_install
                )
                it.setOnClickListener(
                    AppClickListener(this@AppSearchAdapter2, installed, entity, holder, AppClickListener.TYPE_INSTALL_BUTTON)
                )
            }
            // The row listener passes fromButton = false. For "ga" entries this changes the market
            // URL that onItemClick builds.
            holder.itemView?.setOnClickListener(
                AppClickListener(this@AppSearchAdapter2, installed, entity, holder, AppClickListener.TYPE_ITEM_CLICK)
            )
        }
    }

    /**
     * A partial rebind that touches only the name. Payloads are compared by identity with
     * PayLoads.TITLE, and any other payload is ignored.
     */
    override fun convertPayloads(holder: BaseViewHolder2?, o: Any, list: MutableList<*>) {
        val entity = o as FinderEntity
        list.forEach { payload ->
            if (payload === PayLoads.TITLE) {
                holder?.getView<TextView>(R.id.tv_app_name)?.apply {
                    text = entity.spanTitle ?: entity.title
                }
            }
        }
    }

    /**
     * Three routes are taken, in this order: ads first, then BaseFinderEntity results, then
     * everything else, which is treated as a local entry to record and open. Each route ends in
     * reportClick, except when an ad's deep link opens, which returns early.
     */
    fun onItemClick(installed: Boolean, fromButton: Boolean, entity: FinderEntity, position: Int) {
        val params = LinkedHashMap<String, String>()
        val miPicksPackage = "com.xiaomi.mipicks"

        // For an AppEntity2 ad, each tracking item and the click tracking URL are sent as GET
        // requests through BrsApi. NoopCallback ignores their results, so a failed request never
        // stops the click.
        if (entity.isAd()) {
            if (entity is AppEntity2) {
                // 先请求广告的上报链接
                entity.items?.forEach { item ->
                    val request = RequestBuilder(item!!).build()
                    val callback = NoopCallback()
                    BrsApi.ensureInitialized()
                    val url = request.url
                    BrsApi.service.get(url, request.params).enqueue(callback)
                }
                entity.clickTrackUrl?.let { trackingUrl ->
                    val request = RequestBuilder(trackingUrl).build()
                    val callback = NoopCallback()
                    BrsApi.ensureInitialized()
                    val url = request.url
                    BrsApi.service.get(url, request.params).enqueue(callback)
                }
                params["type"] = "1"
                // When the ad's deep link opens, the method returns here. Nothing else runs,
                // including the reportClick call below.
                if (IntentUtils2.openIntentUrl(hostContext, entity.url)) return
                if (installed) {
                    val launch = hostContext.packageManager.getLaunchIntentForPackage(entity.packageName)
                    if (launch != null) {
                        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        CommonUtils.startActivitySafely(hostContext, launch)
                    }
                } else {
                    val adType = entity.position
                    when (adType) {
                        1 -> {
                            val url = entity.landingPageUrl
                            if (url != null && url.startsWith("mimarket://")) {
                                IntentUtils2.openUrlInPackage(hostContext, url, "com.xiaomi.mipicks")
                            } else if (url != null && url.startsWith("market://")) {
                                IntentUtils2.openUrlInPackage(hostContext, url, "com.android.vending")
                            } else if (url != null && url.startsWith("https://play.google.com")) {
                                IntentUtils2.openUrlInPackage(hostContext, url, "com.android.vending")
                            } else if (url != null) {
                                try {
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.setPackage(null)
                                    intent.setData(Uri.parse(url))
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    hostContext.startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                }
                            }
                        }
                        8, 9 -> {
                            // Types 8 and 9 open the landing page only when itemCount is exactly
                            // 5. Type 8 targets mipicks and type 9 targets com.android.vending.
                            if (entity.itemCount == 5) {
                                IntentUtils2.openUrlInPackage(
                                    hostContext, entity.landingPageUrl,
                                    if (adType != 8) "com.android.vending" else miPicksPackage
                                )
                            }
                        }
                    }
                }
            }
            // Ads always report as online and not installed, so the tracer path in reportClick
            // runs, not CommonUtils.reportStat.
            reportClick(true, false, true, entity, position)
        } else if (entity is BaseFinderEntity) {
            if (installed) {
                params["type"] = "2"
                val launch = hostContext.packageManager.getLaunchIntentForPackage(entity.packageName)
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    CommonUtils.startActivitySafely(hostContext, launch)
                }
            } else {
                // "ga" entries go through mipicks when it is installed and not disabled, using a
                // market URL built with fromButton. Otherwise the generic market opener is used. A
                // failed package lookup counts as not ready.
                if ("ga" == entity.tag) {
                    val miPicksReady = try {
                        val pm = context.packageManager
                        pm.getPackageInfo(miPicksPackage, PackageManager.GET_ACTIVITIES) != null &&
                                pm.getApplicationEnabledSetting(miPicksPackage) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    } catch (e: Exception) {
                        false
                    }
                    if (miPicksReady) {
                        val pkg = entity.appId
                        val miPicksEnabled = try {
                            val pm = context.packageManager
                            pm.getPackageInfo(miPicksPackage, PackageManager.GET_ACTIVITIES) != null &&
                                    pm.getApplicationEnabledSetting(miPicksPackage) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                        } catch (e: Exception) {
                            false
                        }
                        if (miPicksEnabled) {
                            try {
                                val marketUrl = IntentUtils2.buildMarketUrl(context, pkg, fromButton)
                                val intent2 = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
                                intent2.setPackage(miPicksPackage)
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                CommonUtils.startActivitySafely(context, intent2)
                            } catch (e: Exception) {
                            }
                        }
                    } else {
                        IntentUtils2.openMarket(context, entity.appId)
                    }
                } else if (TextUtils.isEmpty(entity.extra)) {
                    IntentUtils2.openMarket(context, entity.appId)
                } else {
                    val url = entity.extra
                    val intent3 = Intent(Intent.ACTION_VIEW)
                    intent3.setData(Uri.parse(url))
                    CommonUtils.startActivitySafely(context, intent3)
                }
                params["type"] = "3"
            }
            reportClick(true, false, false, entity, position)
        } else {
            // The local route records the click before opening the app, so the record is written
            // even if opening fails.
            SearchItemDbManager.insertSearchItemForClick("APP", entity)
            entity.open(hostContext)
            reportClick(false, false, false, entity, position)
            if (bestMatch) {
                AbstractTrackingDecoder.trackResultPageType("1")
            }
        }
    }

    /**
     * online selects the tracer event over CommonUtils.reportStat; installed matters only offline.
     */
    fun reportClick(online: Boolean, installed: Boolean, ad: Boolean, entity: FinderEntity, position: Int) {
        // The online route sends a MoreAppResultTracer event with type 1 for ads and 2 otherwise,
        // and action 2. The offline route sends reportStat with 2 when installed and 1 otherwise.
        // onItemClick always passes installed = false, so its offline calls send 1.
        if (online) {
            val event: TrackingEvent = MoreAppResultTracer()
            (event.i_2 as HashMap<String, Any>)["type"] = if (ad) 1 else 2
            (event.i_2 as HashMap<String, Any>)["action"] = 2
            TrackingEvent.w(event, 3)
        } else {
            app.bridge.CommonUtils.reportStat(if (installed) 2 else 1, 2)
        }
        // A best-match adapter reports "best_match" for every entry. Otherwise the page name
        // follows online. The card type below still uses APP or APP_ONLINE.
        val pageName = if (bestMatch) "best_match" else if (online) "more_app" else "local_app"
        AppHelper.trackResultPageClick(pageName, SearchBarController.hintSource)
        if (reportEnabled) {
            // The reported type is 1 for local and 2 for online, the reverse of the ad flag
            // mapping above.
            val type = if (!online) 1 else 2
            com.fasterxml.jackson.annotation.PushAndAttestationHelpers.reportSearchResult(2, type)
        }

        val cardType = if (online) "APP_ONLINE" else "APP"
        // Positions are 1-based. For example, position 4 gives globalPos 5, and NO_POSITION (-1)
        // gives 0.
        val cardPos = ScrollTracker.indexOfCard(cardType) + 1
        val globalPos = position + 1
        val cardName = ScrollTracker.offsetOfCard(globalPos, cardType)
        val query = SearchContainerHolder.getSearchBarController()?.query ?: ""
        AiSearchManager.reportResultContentClickWithDefaults(
            pageName, entity.title.toString(),
            entity.packageName, null, cardName, cardPos, 0
        )
        SearchItemDbManager.insertSearchCardForClick(cardType, query)
        app.helper.AppHelper.reportResultClick(
            cardType, entity.title.toString(),
            entity.packageName, entity, query,
            cardPos.toString(), globalPos.toString(), source ?: ""
        )
    }

    override fun setNewData(list: List<*>?) {
        if (list == null) {
            // A null list skips the diff and goes straight to the base class.
            super.setNewData(null)
            return
        }
        // A copy, so it keeps the old items even if replaceData changes data in place.
        val oldData = data.toList()
        // The diff runs against the snapshot before replaceData, with move detection off. It is
        // dispatched only after the new list is in place, so the RecyclerView notifications
        // describe the data it will read next.
        val diffResult = DiffUtil.calculateDiff(
            ZeroPageDiffCallback(4, oldData as List<*>, list), false
        )
        replaceData(list)
        diffResult.dispatchUpdatesTo(this)
    }
}
