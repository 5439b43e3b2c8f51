/*
 * Adapts one object to several unrelated callback interfaces, using two untyped fields whose
 * meaning depends on which callback fires. For native ads it turns a ColumbusQuery's loaded ads,
 * cached ads and defaults into a FinderContainer for a ContainerCallback. For an HTTP config fetch
 * it clears the fetcher's busy flag and either passes the body to a ServerConfigResponseHandler on
 * the IO executor or reports failure. For picker details it checks the target app when popups are
 * enabled and forwards an ItemInfo or a failure to an ItemLoadCallback. The widget container
 * methods only record entry and exit. Each callback casts g and h to the type it needs, so the
 * objects passed to the constructor must match the callbacks that will actually fire.
 */
package androidx.work.impl.model

import android.os.Process
import android.view.View
import com.mi.globalminusscreen.utiltools.util.AppUtils
import app.evrovan.ItemLoadCallback
import app.ads.columbus.ColumbusNativeEntity
import app.ads.columbus.ColumbusQuery
import app.ads.columbus.ContainerCallback
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.config.remote.RemoteConfigFetcher.OnCompleteListener
import com.mi.selletec.ui.config.remote.ServerConfigResponseHandler
import com.mi.selletec.ui.config.remote.ServerConfigFetcher
import com.mi.globalminusscreen.MainWidgetCenterActivity
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager.OnPickerDetailLoadListener
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk
import com.zeus.gmc.sdk.mobileads.columbus.ad.cache.AdCachePool
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdManagerListener
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError
import executor.AppExecutors
import com.mi.globalminusscreen.utils.DebugLog
import okhttp3.Response
import okhttp3.ResponseBody
import app.util4.Logger2
import widget.WidgetContainer
import java.io.IOException
import java.util.ArrayList

class e_2 : WidgetContainer, okhttp3.Callback, AdManagerListener,
    OnPickerDetailLoadListener {
    /**
     * Receiver of results: cast to ContainerCallback, OnCompleteListener or
     * MainWidgetCenterActivity, depending on the callback; a mismatched type fails at the cast
     * with ClassCastException.
     */
    @JvmField
    var g: Any? = null

    /**
     * Source of state: cast to ColumbusQuery, ServerConfigFetcher or ItemLoadCallback, depending
     * on the callback.
     */
    @JvmField
    var h: Any? = null


    constructor(target: Any?, delegate: Any?) {
        g = target
        h = delegate
    }

    /**
     * Takes the arguments in the opposite order; the flag does not change what lands in g and h.
     */
    constructor(delegate: Any?, target: Any?, reversed: Boolean) {
        h = delegate
        g = target
    }


    /**
     * Falls back to the query's defaultValue, wrapped with an empty id; with no default, the
     * callback receives null. A null error throws at the !! before anything is delivered.
     */
    override fun onAdError(p0: NativeAdError?) {
        Logger2.d("ColumbusQuery", "onAdError: " + p0!!.errorCode)
        val query = h as ColumbusQuery
        val defaultElements = query.defaultValue
        val container = if (defaultElements != null) FinderContainer("", query.containerType, defaultElements as List<FinderEntity>) else null
        // The nullable cast means a null g silently skips notification here, unlike onAdsLoaded,
        // which casts g as non-null.
        val callback = g as ContainerCallback?
        callback?.onContainerLoaded(container)
    }

    override fun onAdsLoaded() {
        Logger2.d("ColumbusQuery", "onAdsLoaded")
        val query = h as ColumbusQuery
        query.ads = query.nativeAdManager.adsList
        // Entry i of this list gives the slot for the ad at index i; it is read only for icon ads.
        val adPosition: List<Int>? = AdGlobalSdk.getAdPosition((h as ColumbusQuery).adSpaceId)
        val current = h as ColumbusQuery
        val ads = ArrayList<NativeAd?>()
        // Non-icon queries use only the freshly loaded list, which is cast as non-null.
        if (!current.isIconAd) {
            ads.addAll(current.ads as List<NativeAd?>)
        } else {
            val tagId = current.adSpaceId
            AdCachePool.trackQuery(tagId, null)
            val loadedAds = current.ads as List<NativeAd?>?
            if (loadedAds != null) {
                ads.addAll(loadedAds)
            }
            // Nothing freshly loaded, so the whole list comes from the cache pool for this ad
            // space.
            if (ads.isEmpty()) {
                ads.addAll(AdCachePool.getNativeAds(tagId, null))
                AdCachePool.trackQueryResult(tagId, null, ads)
            } else {
                val expectCount = current.adCount
                // Enough fresh ads: only duplicates are removed and no cached ads are pulled in.
                if (ads.size >= expectCount) {
                    ColumbusQuery.removeDuplicates(ads)
                    AdCachePool.trackQueryResult(tagId, null, ads)
                } else {
                    if (ads.size < expectCount) {
                        Logger2.d("ColumbusQuery", "mNativeAds is empty")
                        // Cached ads are appended before deduplication, so the result may exceed
                        // adCount or still fall short. For example, with adCount 4, 2 fresh ads
                        // and 3 cached ones, the list holds 5 before removeDuplicates.
                        ads.addAll(AdCachePool.getNativeAds(tagId, null))
                    }
                    ColumbusQuery.removeDuplicates(ads)
                    AdCachePool.trackQueryResult(tagId, null, ads)
                    Logger2.d("ColumbusQuery", "getDefList: size: " + ads.size)
                }
            }
        }
        val useCache = (h as ColumbusQuery).isIconAd
        // Entities are built while holding the query's monitor. An empty ad list yields null,
        // which sends the code to the defaults-only branch below.
        var elements: ArrayList<Any?>? = synchronized(current) {
            if (ads.size > 0) {
                val built = ArrayList<Any?>()
                for (index in 0 until ads.size) {
                    val ad = ads[index]
                    // Stays -1 for non-icon ads, or when adPosition has no entry for this index.
                    var position = -1
                    if (useCache) {
                        if (adPosition != null && adPosition.size > index) {
                            position = adPosition[index]
                        }
                        // Ads whose target app is already installed are skipped.
                        if (AppUtils.isAppInstalled(current.context, ad!!.downloadPackageName)) {
                            Logger2.d("ColumbusQuery", "AD checkTargetAppInstalled skiped: " + ad.downloadPackageName)
                            continue
                        }
                    }
                    val itemType = current.adType
                    // A null ad produces no entity and is dropped by the check below; this is
                    // reachable only for non-icon ads, since the icon path dereferences ad first.
                    val element: ColumbusNativeEntity?
                    if (ad == null) {
                        element = null
                    } else {
                        val id = ad.getID().toInt()
                        val downloadPackageName = ad.downloadPackageName
                        val adTitle = ad.adTitle
                        val adExtra = ad.dspBrand
                        ad.adCallToAction
                        val price = ad.price
                        val currency = ad.currency
                        element = ColumbusNativeEntity(ad, id, downloadPackageName, adTitle, adExtra, price, currency, itemType, 2, position)
                    }
                    if (element != null) {
                        built.add(element)
                    }
                }
                built
            } else {
                null
            }
        }
        if (elements != null) {
            val size = elements.size
            val latest = h as ColumbusQuery
            // Pads with defaults up to adCount. Example: adCount 5, 3 entities, 4 defaults gives
            // missing = 2, so the first 2 defaults are added for 5 in total. With only 1 default,
            // all of it is added and the total is 4.
            if (size < latest.adCount) {
                val defaultElements = latest.defaultValue
                if (defaultElements != null && !defaultElements.isEmpty()) {
                    val missing = (h as ColumbusQuery).adCount - elements.size
                    if ((h as ColumbusQuery).defaultValue.size > missing) {
                        elements.addAll((h as ColumbusQuery).defaultValue.subList(0, missing))
                    } else {
                        elements.addAll((h as ColumbusQuery).defaultValue)
                    }
                }
            }
        } else if ((h as ColumbusQuery).defaultValue != null) {
            // With no usable ads, every default is copied, with no trimming to adCount.
            elements = ArrayList<Any?>((h as ColumbusQuery).defaultValue)
        }
        // When there are no ads and defaultValue is null, the callback is never invoked.
        if (elements != null) {
            val container = FinderContainer(null, (h as ColumbusQuery).containerType, elements as List<FinderEntity>)
            (g as ContainerCallback).onContainerLoaded(container)
            Logger2.d(
                "ColumbusQuery",
                "ContainerType: " + (h as ColumbusQuery).containerType + ", elements: " + elements.size + ", expect: "
                        + (h as ColumbusQuery).adCount
            )
        }
    }

    override fun onResponse(call: okhttp3.Call, response: Response) {
        Logger2.d(
            "ServerConfigFetcher",
            "${Process.myPid()}-${Thread.currentThread().name}: fetchRemoteConfig()--onResponse()"
        )
        (h as ServerConfigFetcher).isFetching = false
        val body: ResponseBody? = response.body
        // Success needs a 2xx code and a non-null body.
        if (response.isSuccessful && body != null) {
            val header = response.header("MI-DATA-VERSION", "")
            // True only when header "e" is exactly "0"; a missing header defaults to "" and gives
            // false.
            val isReset = "0" == response.header("e", "")
            val fetcher = h as ServerConfigFetcher
            val listener = g as OnCompleteListener
            Logger2.d("ServerConfigFetcher", "handleResponse()")
            // The body is handed to the handler unclosed, and onComplete is not called here, so
            // both closing the body and signalling completion rest with the handler.
            AppExecutors.ioExecutor.execute(ServerConfigResponseHandler(fetcher, isReset, body, listener, header))
            return
        }
        Logger2.d(
            "ServerConfigFetcher",
            "onResponse() FAIL:[code]" + response.code
                    + "[message]" + response.message
                    + "[toString]" + response.toString()
        )
        // The failure path closes any body itself before reporting false.
        body?.close()
        (g as OnCompleteListener).onComplete(false)
    }

    /**
     * A network-level failure gets the same flag reset and a false result as a failed response.
     */
    override fun onFailure(call: okhttp3.Call, e: IOException) {
        Logger2.d(
            "ServerConfigFetcher",
            "${Process.myPid()}-${Thread.currentThread().name}: fetchRemoteConfig()--onFailure()"
        )
        (h as ServerConfigFetcher).isFetching = false
        (g as OnCompleteListener).onComplete(false)
    }


    override fun onLoadSuccess(arrayList: ArrayList<*>?) {
        MethodRecorder.i(1985)
        if (!arrayList.isNullOrEmpty()) {
            // Only the first element is used, and it must be a PickerDetailResponse or the cast
            // throws.
            var resp = arrayList.get(0) as PickerDetailResponse
            // Install checks apply only when the activity has popups enabled; otherwise the
            // response goes straight to conversion.
            if ((g as MainWidgetCenterActivity).showPopupEnabled) {
                if (resp.appPackage == null) {
                    if (DebugLog.isEnabled()) {
                        val TAG = MainWidgetCenterActivity.DEFAULT_VALUE
                        Logger2.logConcat(
                            "queryWidgetInfo but dataInfo.appPackage ",
                            resp.appPackage,
                            " is not installed",
                            "MainWidgetCenterActivity"
                        )
                    }
                    // onLoadFailed forwards onFailed to h and records its own i/o pair nested
                    // inside this one. The o call that follows closes this method's record before
                    // the early return.
                    onLoadFailed()
                    MethodRecorder.o(1985)
                    return
                }
                val installStatus = PickerDetailUtil.getTargetAppInstallStatus(
                    resp.appPackage,
                    resp.appVersionCode
                )
                // Any status other than 1 is treated as failure.
                if (installStatus != 1) {
                    if (DebugLog.isEnabled()) {
                        val TAG = MainWidgetCenterActivity.DEFAULT_VALUE
                        Logger2.logConcat(
                            "queryWidgetInfo but dataInfo.appPackage ",
                            resp.appPackage,
                            " is not installed",
                            "MainWidgetCenterActivity"
                        )
                    }
                    onLoadFailed()
                    MethodRecorder.o(1985)
                    return
                }
            }
            // A null ItemInfo falls through to the shared failure path below, just like an empty
            // or null list.
            val info = PickerDetailUtil.getAddTargetItemInfo(resp)
            if (info != null) {
                (h as ItemLoadCallback).onItemLoaded(info)
                MethodRecorder.o(1985)
                return
            }
        }

        // Reached for an empty or null list, or when no ItemInfo could be built; the log shows
        // which case applied.
        if (DebugLog.isEnabled()) {
            val TAG = MainWidgetCenterActivity.DEFAULT_VALUE
            Logger2.logBoolean(
                "queryWidgetInfo but data == empty is ",
                "MainWidgetCenterActivity",
                arrayList.isNullOrEmpty()
            )
        }
        onLoadFailed()
        MethodRecorder.o(1985)
    }

    /**
     * Also the shared failure exit for onLoadSuccess, so h must be an ItemLoadCallback whenever
     * either method runs.
     */
    override fun onLoadFailed() {
        MethodRecorder.i(1986)
        (h as ItemLoadCallback).onFailed()
        MethodRecorder.o(1986)
    }

    /**
     * Records entry and exit only; the list is not read and no widgets are loaded.
     */
    override fun loadWidgets(list: List<*>?) {
        MethodRecorder.i(17100)
        MethodRecorder.o(17100)
    }

    /**
     * Records entry and exit only; nothing is added.
     */
    override fun addWidget(item: View?, info: ItemInfo?) {
        MethodRecorder.i(17098)
        MethodRecorder.o(17098)
    }

    /**
     * Records entry and exit only; nothing is replaced.
     */
    override fun replaceWidget(widget: View?, oldInfo: ItemInfo?, newInfo: ItemInfo?) {
        MethodRecorder.i(17102)
        MethodRecorder.o(17102)
    }

    /**
     * Records entry and exit only; nothing is restored.
     */
    override fun restoreWidgets(widgets: ArrayList<*>?) {
        MethodRecorder.i(17101)
        MethodRecorder.o(17101)
    }


    /**
     * Leaves g and h null.
     */
    constructor()
}
