/*
 * Adapts one class to several unrelated callback roles: building quick-toggle items, handling
 * cloud-content request results, receiving native-ad load events, and handling report upload
 * results. The `kind` field records the role, and `target` and `extra` hold the role's
 * collaborators as untyped references that each method casts on use. A method called on an
 * instance built for another role fails with a ClassCastException or NullPointerException. Results
 * move outward in three ways: through a queue inside a ServiceHolder, through lists and listeners
 * on a ColumbusAdLoader, or by deleting a file. A lazily created process-wide instance is
 * available through the companion's getInstance.
 */
package com.mi.globalminusscreen.service.top.shortcuts

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.TextUtils
import androidx.core.content.FileProvider
import androidx.javascriptengine.ReportResult
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdMediationItem
import com.mi.selletec.ui.globalsearch.zeroPage.ad.ColumbusAdLoader
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlCloudImgBean
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlCloudInfo
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlRequestInfo
import com.mi.globalminusscreen.maml.expand.cloud.bean.ResultInfo
import com.mi.globalminusscreen.maml.expand.cloud.repository.MaMlRequestCallback
import com.mi.globalminusscreen.request.core.RequestHelper
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.miapm.report.callback.ReportException
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdManagerListener
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdManager
import crash.AnrMonitor
import com.mi.globalminusscreen.ad.AdEventAdapter
import app.sdk.host.ServiceHolder
import app.util4.Logger2
import report.callback.ReportCallback
import app.toggle.ToggleItem
import java.io.File
import java.util.concurrent.ArrayBlockingQueue

class MultiRoleWrapper : AdManagerListener, ReportCallback, MaMlRequestCallback {

    // Selects which role this instance plays; each constructor sets it.
    @JvmField
    val kind: Int

    /**
     * Primary collaborator for the role: a ToggleStateManager, MaMlRequestInfo, ColumbusAdLoader
     * or File, or the application object for the shared instance.
     */
    @JvmField
    var target: Any? = null

    /**
     * Secondary collaborator for the role: a Context, a ServiceHolder whose value is an
     * ArrayBlockingQueue, a NativeAdManager, an AnrMonitor, or a TopBroadcastReceiver.
     */
    @JvmField
    var extra: Any? = null

    constructor(kind: Int, target: Any?, extra: Any?) {
        this.kind = kind
        this.target = target
        this.extra = extra
    }

    /**
     * Stores the same three fields as the constructor above, with extra taken first.
     */
    constructor(extra: Any?, kind: Int, target: Any?, flag: Boolean) {
        this.kind = kind
        this.extra = extra
        this.target = target
    }

    /**
     * Toggle role, which createToggleItem requires: extra is the Context and target is that
     * context's ToggleStateManager.
     */
    constructor(context: Context) {
        kind = 10
        extra = context
        target = ToggleStateManager.getInstance(context)
    }

    /**
     * Leaves target and extra null, so the caller must set them before calling any role method, as
     * getInstance does.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Maps the enum ordinal plus one to a title string and an icon. For example, ordinal 6 gives
     * index 7, the screen recorder, whose icon is the stop drawable when on and the start drawable
     * when off. An index outside 1..9 leaves the title empty and the icon resource 0.
     */
    fun createToggleItem(type: ToggleType, query: String?): ToggleItem {
        val manager = target as ToggleStateManager
        val isOn = manager.isToggleOn(type)

        var title = ""
        val index = type.ordinal + 1
        val context = extra as Context
        when (index) {
            1 -> {
                title = context.getString(R.string.bluetooth)
            }

            2 -> {
                title = context.getString(R.string.hotspot)
            }

            3 -> {
                title = context.getString(R.string.silent_mode)
            }

            4 -> {
                title = context.getString(R.string.flashlight)
            }

            5 -> {
                title = context.getString(R.string.do_not_disturb_mode)
            }

            6 -> {
                title = context.getString(R.string.wifi)
            }

            7 -> {
                title = context.getString(R.string.screen_recorder)
            }

            8 -> {
                title = context.getString(R.string.lens)
            }

            9 -> {
                title = context.getString(R.string.quick_share)
            }
        }

        // Every toggle type uses the wifi_on and wifi_off strings for its state text.
        val state = context.getString(if (isOn) R.string.wifi_on else R.string.wifi_off)
        var highlighted: SpannableString? = null
        // A null or empty query leaves highlighted null, so the item carries no match highlight.
        if (query != null) {
            if (query.isNotEmpty()) highlighted = SearchUtils.highlightMatch(title, query)
        }

        var iconRes = 0
        when (index) {
            1 -> { iconRes = R.drawable.selletec_ui_toggles_bluetooth }
            2 -> { iconRes = R.drawable.selletec_ui_toggles_hotspot }
            3 -> { iconRes = R.drawable.selletec_ui_toggles_silent }
            4 -> { iconRes = R.drawable.selletec_ui_toggles_flashlight }
            5 -> { iconRes = R.drawable.selletec_ui_toggles_dnd }
            6 -> { iconRes = R.drawable.selletec_ui_toggles_wifi }
            7 -> {
                iconRes = if (isOn)
                    R.drawable.selletec_ui_toggles_record_stop
                else
                    R.drawable.selletec_ui_toggles_record_start
            }

            8 -> { iconRes = R.drawable.selletec_ui_toggles_lens }
            9 -> { iconRes = R.drawable.selletec_ui_toggles_quick_share }
        }

        val item = ToggleItem(iconRes, title, state, isOn, type, highlighted)
        // The caller receives whatever updateToggleItem returns for the built item, not
        // necessarily the same object.
        return manager.updateToggleItem(item, isOn)
    }

    /**
     * Reads the exception's code and msg without using them, so report errors have no effect here.
     */
    override fun onError3(e: ReportException) {
        e.code
        e.msg
    }

    /**
     * Queues a result whose first field is 2, together with md5 and value.
     * ArrayBlockingQueue.offer never blocks and returns false when the queue is full, in which
     * case this result is silently lost.
     */
    override fun onError2(requestInfo: MaMlRequestInfo, errorCode: Int, md5: String?, e: Throwable?, value: String?) {
        MethodRecorder.i(16082)
        Logger2.debugWithThrowable(
            "MaMlEx:CloudController",
            "handlerDaldaRia code:$errorCode",
            e
        )
        ((extra as ServiceHolder).value as ArrayBlockingQueue<ResultInfo>).offer(
            ResultInfo(2, md5, value)
        )
        MethodRecorder.o(16082)
    }

    /**
     * Requires target to be a MaMlRequestInfo and extra to be a ServiceHolder holding the result
     * queue. Read access to the cloud image files is granted only when the requesting package
     * differs from this app's own package. The content is then queued with first field 1.
     */
    fun onCloudInfoLoaded(cloudInfo: MaMlCloudInfo, md5: String?) {
        MethodRecorder.i(16081)
        val querySource = (target as MaMlRequestInfo).querySource
        val holder = extra as ServiceHolder
        // This nested recorder pair is closed separately on each of the three branches below,
        // before the shared tail at the end of the method.
        MethodRecorder.i(16129)
        if ("com.mi.globalminusscreen" == querySource) {
            MethodRecorder.o(16129)
        } else {
            val maMlCloudImgList = cloudInfo.maMlCloudImgList
            if (maMlCloudImgList != null && maMlCloudImgList.size != 0) {
                val size = maMlCloudImgList.size
                for (index in 0..<size) {
                    val maMlCloudImgBean: MaMlCloudImgBean = maMlCloudImgList[index]
                    val filePath = maMlCloudImgBean.filePath
                    // An entry with a null or empty path is logged and skipped, and the loop
                    // continues with the next image.
                    if (TextUtils.isEmpty(filePath)) {
                        Logger2.debug(
                            "MaMlEx:CloudController",
                            maMlCloudImgBean.name + "file path empty"
                        )
                    } else {
                        val file = File(filePath)
                        // FileProvider.getUriForFile throws IllegalArgumentException for a file
                        // outside the provider's configured paths, which would end this method
                        // before the result is queued.
                        val uriForFile = FileProvider.getUriForFile(
                            PAApplication.instance, "com.mi.globalminusscreen.fileprovider", file
                        )
                        if (Logger2.isDebugEnabled()) {
                            val builder = StringBuilder("grantUriPermission: \nfilePath = ")
                            builder.append(filePath)
                            builder.append(", \nuri = ")
                            builder.append(uriForFile)
                            builder.append(", \nsource = ")
                            com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(builder, querySource, "MaMlEx:CloudController")
                        }
                        // Grants read-only access to the package named by querySource. No write
                        // flag is added.
                        PAApplication.instance.grantUriPermission(
                            querySource,
                            uriForFile,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                }
                MethodRecorder.o(16129)
            } else {
                Logger2.info("MaMlEx:CloudController", "maMlCloudImgList null or size==0")
                MethodRecorder.o(16129)
            }
        }

        // Every call that gets this far queues the content, whether the grants were skipped, made
        // or partly skipped. Note the argument order differs from onError2, with content before
        // md5.
        val builder = StringBuilder("maMlContent:")
        val content = cloudInfo.maMlContent
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(builder, content, "MaMlEx:CloudController")
        ((holder.value as ArrayBlockingQueue<ResultInfo>)
            .offer(ResultInfo(1, cloudInfo.maMlContent, md5)))
        MethodRecorder.o(16081)
    }

    /**
     * Retries only while the loader's retryCount is negative. Starting at -2, the first error
     * retries at -1 and the second retries at 0. The third error is reported, so a start of -2
     * yields two reloads.
     */
    override fun onAdError(error: NativeAdError) {
        val loader = target as ColumbusAdLoader
        var retryCount = loader.retryCount
        if (retryCount < 0) {
            retryCount++
            loader.retryCount = retryCount
            Logger2.d("ColumbusAdLoader", "ColumbusAdLoader onAdError retryCount = $retryCount")
            (extra as NativeAdManager).loadAds()
            return
        }
        Logger2.d("ColumbusAdLoader", "ColumbusAdLoader onAdError")
        val manager = loader.loadListener
        // Without a loadListener the error is only logged.
        if (manager != null) {
            // The failure reaches adLoadListener only if it is non-null; otherwise only the log
            // line remains.
            val errorCode = error.errorCode
            val tagId = manager.tag
            Logger2.d("AdAppManager", "AdAppManager requestFail tagId:$tagId errorCode:$errorCode")
            manager.adLoadListener?.onGoodsLoadFailed(errorCode, tagId)
        }
    }

    /**
     * Only codes 200 and 221 go on to delete the file. Code 221 also stops the AnrMonitor held in
     * extra. Any other code, such as 500, returns early and keeps the file.
     */
    override fun onResult(response: ReportResult) {
        val code = response.code
        if (code != 200 && code != 221) return
        if (code == 221) {
            (extra as AnrMonitor).onStop()
        }

        // The nullable cast lets a wrapper with no target file finish quietly.
        val file = target as File?
        if (file == null || !file.exists()) return
        file.delete()
    }

    /**
     * Rebuilds loadedAds on every call from the loader's adManager, which must be non-null.
     */
    override fun onAdsLoaded() {
        val loader = target as ColumbusAdLoader
        Logger2.d("ColumbusAdLoader", "ColumbusAdLoader onAdsLoaded")
        loader.loadedAds.clear()
        val nativeAdManager = loader.adManager!!

        // A null or empty adsList leaves loadedAds empty, so the list chosen below ends up cleared
        // and empty.
        val adsList = nativeAdManager.adsList as Collection<NativeAd>?
        if (adsList != null && adsList.isNotEmpty()) loader.loadedAds.addAll(adsList)

        // Without a loadListener the ads become mediation items. With one, they become shopping
        // docs passed to onRequestSuccess. The list for the other path is left untouched.
        if (loader.loadListener == null) {
            val mediationItems = loader.mediationItems
            mediationItems.clear()
            val loadedAds = loader.loadedAds
            if (loadedAds.isNotEmpty()) {
                // The cast assumes loadedAds is an ArrayList at runtime.
                for (ad in loadedAds as ArrayList<NativeAd>) {
                    Logger2.d("ColumbusAdLoader", "parseNativeAdsData : " + ad.adTitle)
                    // Each ad is wrapped in an AdEventAdapter with the value 8, and the ad itself
                    // is also passed along.
                    mediationItems.add(
                        AdMediationItem(
                            ad.adTitle, ad.downloadPackageName, ad.adIconUrl, true,
                            AdEventAdapter(ad, 8), ad.adBody, ad.adCallToAction, ad
                        )
                    )
                }
            }
            return
        }

        // Shopping path: the list is cleared first, so repeated loads replace the documents
        // instead of appending to them.
        val shoppingDocs = loader.shoppingDocs
        shoppingDocs.clear()
        val loadedAds = loader.loadedAds
        if (loadedAds.isNotEmpty()) {
            for (ad in loadedAds as ArrayList<NativeAd>) {
                val adTitle = ad.adTitle
                val imageUrl = ad.adCoverImageUrl
                val adBody = ad.adBody
                val price = ad.price
                val currency = ad.currency
                val currencyAgain = ad.currency
                val dcprice = ad.dcprice
                val builder = StringBuilder("parseShoppingAdsData, [title]=")
                builder.append(adTitle + ", [imageUrl]=" + imageUrl + ", [body]=" + adBody + ", [price]=" + price + ", [currency]=" + currency + ", [currency]=" + currencyAgain + ", [dcprice]=" + dcprice)
                Logger2.i("ColumbusAdLoader", builder.toString())
                val docTitle = ad.adTitle
                val docImageUrl = ad.adCoverImageUrl
                val docBody = ad.adBody
                val docPrice = ad.price
                val docCurrency = ad.currency
                val docDcprice = ad.dcprice
                val callToAction = ad.adCallToAction
                val adHolder = AdEventAdapter(ad, 8)
                // Per ad, only the title, cover image, body, price, dcprice, currency, adapter and
                // call-to-action vary. Every other Doc argument is a fixed constant, including
                // 699.
                shoppingDocs.add(
                    Doc(
                        null, docImageUrl, null, 0, docTitle, null, null, 0L, 699, null, null, null, null, null,
                        null, null, docBody, docPrice, docDcprice, docCurrency, true, adHolder, null, null, null,
                        callToAction, null, null, null
                    )
                )
            }
        }

        // The listener receives the loader's whole shoppingDocs list, even when no ads loaded and
        // the list is empty.
        val manager = loader.loadListener
        if (manager != null) {
            manager.onRequestSuccess(loader.shoppingDocs)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): MultiRoleWrapper {
            MethodRecorder.i(14365)
            if (instance == null) {
                synchronized(MultiRoleWrapper::class.java) {
                    if (instance == null) {
                        val wrapper = MultiRoleWrapper(0)
                        wrapper.extra = TopBroadcastReceiver(0)
                        wrapper.target = PAApplication.instance
                        instance = wrapper
                    }
                }
            }
            val result = instance!!
            MethodRecorder.o(14365)
            return result
        }

        @Volatile
        @JvmField
        var instance: MultiRoleWrapper? = null
    }
}
