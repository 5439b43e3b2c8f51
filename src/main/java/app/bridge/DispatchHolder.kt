/*
 * DispatchHolder plays several roles in one class: each constructor sets kind and stores the
 * objects its role needs in value and extra. The ad and item-click callbacks never read kind. They
 * cast value and extra straight to the types their matching constructor stored, so an instance
 * must only get callbacks that fit how it was built, or a cast fails with ClassCastException.
 */
package app.bridge

import android.view.View
import com.mi.ai.search.business.answers.AiAnswerInputFileAdapterOnItemClickListener as OnItemClickListener
import com.mi.ai.search.business.answers.AlteFenHelper
import com.mi.ai.search.business.answers.AnswersAdapter
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.bean.FileInfo
import com.mi.ai.search.business.answers.bean.PickFileType
import com.mi.selletec.settings.InsertStatementAdapter
import com.mi.globalminusscreen.ad.MediationAdItem
import com.mi.globalminusscreen.ad.MinusNativeAdLoader
import com.mi.globalminusscreen.ad.`NativeAdWrapper$AdListener`
import com.mi.globalminusscreen.service.health.database.ExerciseDatabase_Impl
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendNativeCardView
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd
import java.net.MalformedURLException
import java.net.URI
import java.util.HashMap
import mi.AdStatReporter

class DispatchHolder : OnItemClickListener, `NativeAdWrapper$AdListener` {

    // Selects which of the merged roles this instance plays.
    @JvmField
    val kind: Int

    /**
     * The payload each callback casts. Only the constructors shown assign it.
     */
    @JvmField
    var value: Any? = null
    /**
     * A second payload, such as the adapter or card view a callback needs for its context.
     */
    @JvmField
    val extra: Any?

    constructor(kind: Int, value: Any?, extra: Any?) {
        // The general constructor stores all three arguments as given, with no checks.
        this.kind = kind
        this.value = value
        this.extra = extra
    }

    constructor(url: String?, headers: HashMap<*, *>?) {
        this.kind = 6
        // A null url fails here, before URI parsing, with the message "url is required".
        io.sentry.util.Objects.requireNonNull(url, "url is required")
        try {
            this.value = URI.create(url).toURL()
        } catch (e: MalformedURLException) {
            throw IllegalArgumentException("Failed to compose the Sentry's server URL.", e)
        }
        this.extra = headers
    }

    constructor(db: ExerciseDatabase_Impl) {
        this.kind = 0
        this.value = db
        // extra always gets a new InsertStatementAdapter built with 7.
        this.extra = InsertStatementAdapter(7)
    }

    /**
     * Sets kind 5. onAdImpression and onAdClick cast extra to the card view and value to the ad item.
     */
    constructor(cardView: AppRecommendNativeCardView, adItem: MediationAdItem) {
        this.kind = 5
        this.extra = cardView
        this.value = adItem
    }

    override fun onAdImpression() {
        MethodRecorder.i(14934)
        val adItem = value as MediationAdItem
        val nativeAd = adItem.nativeAd
        MethodRecorder.i(16190)
        // The non-null assertion throws if the ad item has no native ad. The tracked flag alone
        // decides whether the preload show event is sent.
        val preloaded = nativeAd!!.tracked
        MethodRecorder.o(16190)
        if (preloaded) {
            TrackReporter.trackEventAsyncByName("preload_nativeads_show")
        }
        MinusNativeAdLoader.onIdle()
        AdStatReporter.trackShow("1.386.1.21", adItem.adTypeName)
        MethodRecorder.o(14934)
    }

    override fun onItemClick(view: View, fileInfo: FileInfo?) {
        val bean = value as AlteFenBean
        // Only image picks open a preview. A null pickFileBean or any other file type does
        // nothing.
        if (bean.pickFileBean?.fileType == PickFileType.IMAGE) {
            val fileList = bean.pickFileBean?.fileList
            if (fileList != null) {
                val context = (extra as AnswersAdapter).context
                val list = fileList.toList()
                // The index is the clicked file's position in fileList. A null or absent fileInfo
                // gives -1, which is passed on as-is.
                AlteFenHelper.openImagePreview(fileList.indexOf(fileInfo), context, list)
            }
        }
    }

    override fun onFileSelected(fileInfo: FileInfo) {
    }

    override fun onAdClick(ad: INativeAd?) {
        MethodRecorder.i(14935)
        // The context and position id are set before trackClick reports the stored item's ad type
        // name.
        AdStatReporter.bindContext((extra as AppRecommendNativeCardView).context)
        AdStatReporter.setPositionId("ad_native_1")
        MinusNativeAdLoader.onIdle()
        AdStatReporter.trackClick("1.386.1.21", (value as MediationAdItem).adTypeName)
        MethodRecorder.o(14935)
    }
}
