package com.mi.globalminusscreen.service.top.shortcuts

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.TextUtils
import androidx.camera.core.ProcessingException
import androidx.camera.core.impl.utils.executor.checkArgumentNotNull
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.v1_2
import androidx.collection.f_2
import androidx.core.content.FileProvider
import androidx.javascriptengine.m_2
import androidx.room.RoomDatabase
import androidx.room.b_2
import androidx.room.j0_2
import camera.CameraTargets
import com.bumptech.glide.e_2
import com.bumptech.glide.load.engine.bitmap_recycle.c_2
import com.bumptech.glide.load.engine.bitmap_recycle.h_2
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
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import io.sentry.m2_2
import locking.KeyedLock
import app.util4.Logger2
import processing.OutputConfig
import processing.SurfaceProcessorWrapper
import reactive.ResultObserver
import report.callback.ReportCallback
import storage.sqlite.DatabaseOpener
import storage.sqlite.SqliteDatabase
import surface.ProcessorHolder
import app.toggle.ToggleItem
import java.io.File
import java.nio.channels.FileChannel
import java.security.SecureRandom
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.e1_2
import kotlinx.serialization.internal.k_2
import kotlin.reflect.KClass

/**
 * One object serves many unrelated callbacks, chosen by kind. Each method casts target and extra
 * to the types its own role stored, so calling a method meant for another role throws
 * ClassCastException.
 */
class MultiRoleWrapper : DatabaseOpener, AdManagerListener, FutureCallback<Any?>,
    ResultObserver, e1_2, ReportCallback, MaMlRequestCallback {

    // Selects which role this instance plays; each constructor sets it.
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    @JvmField
    var extra: Any? = null

    constructor(kind: Int, target: Any?, extra: Any?) {
        this.kind = kind
        this.target = target
        this.extra = extra
    }

    constructor(extra: Any?, kind: Int, target: Any?, flag: Boolean) {
        this.kind = kind
        this.extra = extra
        this.target = target
    }

    /**
     * The null check on options runs before any field uses them; this role also pairs them with
     * its own SecureRandom.
     */
    constructor(options: m2_2) {
        kind = 7
        checkArgumentNotNull(options, "options are required")
        val random = SecureRandom()
        target = options
        extra = random
    }

    constructor(context: Context) {
        kind = 10
        extra = context
        target = ToggleStateManager.getInstance(context)
    }

    /**
     * Kind 1 gets an AtomicReference and f_2(0). Kind 3 gets a c_2 head sentinel plus a
     * key-to-entry map. Every other kind leaves target and extra null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> {
                target = AtomicReference<Any?>()
                extra = f_2(0)
            }

            3 -> {
                target = c_2(null)
                extra = HashMap<Any?, Any?>()
            }
        }
    }

    constructor(config: j0_2, actual: DatabaseOpener) {
        kind = 2
        extra = config
        target = actual
    }

    constructor(compute: (KClass<*>) -> KSerializer<*>) {
        kind = 8
        target = compute
        extra = ConcurrentHashMap<Any, Any>()
    }

    fun createToggleItem(type: ToggleType, query: String?): ToggleItem {
        val manager = target as ToggleStateManager
        val isOn = manager.isToggleOn(type)

        var title = ""
        // Maps the first ToggleType constant to 1. An index outside 1..9 leaves the title empty
        // and the icon 0.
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

        // Every toggle uses the on/off strings named wifi_on and wifi_off.
        val state = context.getString(if (isOn) R.string.wifi_on else R.string.wifi_off)
        var highlighted: SpannableString? = null
        if (query != null) {
            // No highlight is built for a null or empty query.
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
                // The recorder icon shows stop while recording is on and start while it is off.
                iconRes = if (isOn)
                    R.drawable.selletec_ui_toggles_record_stop
                else
                    R.drawable.selletec_ui_toggles_record_start
            }

            8 -> { iconRes = R.drawable.selletec_ui_toggles_lens }
            9 -> { iconRes = R.drawable.selletec_ui_toggles_quick_share }
        }

        val item = ToggleItem(iconRes, title, state, isOn, type, highlighted)
        // The caller receives whatever updateToggleItem returns, not necessarily this item.
        return manager.updateToggleItem(item, isOn)
    }

    override fun isOpen(): Boolean {
        return (target as DatabaseOpener).isOpen()
    }

    override fun onError3(e: ReportException) {
        e.code
        e.msg
    }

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

    fun onCloudInfoLoaded(cloudInfo: MaMlCloudInfo, md5: String?) {
        MethodRecorder.i(16081)
        val querySource = (target as MaMlRequestInfo).querySource
        val holder = extra as ServiceHolder
        // Every branch below closes this 16129 recording before the content is queued.
        MethodRecorder.i(16129)
        // When the query comes from this app's own package no URI grants are made. Any other
        // source package gets read access to each image file. Entries with an empty path are
        // logged and skipped.
        if ("com.mi.globalminusscreen" == querySource) {
            MethodRecorder.o(16129)
        } else {
            val maMlCloudImgList = cloudInfo.maMlCloudImgList
            if (maMlCloudImgList != null && maMlCloudImgList.size != 0) {
                val size = maMlCloudImgList.size
                for (index in 0..<size) {
                    val maMlCloudImgBean: MaMlCloudImgBean = maMlCloudImgList[index]
                    val filePath = maMlCloudImgBean.filePath
                    if (TextUtils.isEmpty(filePath)) {
                        Logger2.debug(
                            "MaMlEx:CloudController",
                            maMlCloudImgBean.name + "file path empty"
                        )
                    } else {
                        val file = File(filePath)
                        val uriForFile = FileProvider.getUriForFile(
                            PAApplication.instance, "com.mi.globalminusscreen.fileprovider", file
                        )
                        if (Logger2.isDebugEnabled()) {
                            val builder = StringBuilder("grantUriPermission: \nfilePath = ")
                            builder.append(filePath)
                            builder.append(", \nuri = ")
                            builder.append(uriForFile)
                            builder.append(", \nsource = ")
                            com.fasterxml.jackson.databind.f_2.v(builder, querySource, "MaMlEx:CloudController")
                        }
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

        val builder = StringBuilder("maMlContent:")
        val content = cloudInfo.maMlContent
        com.fasterxml.jackson.databind.f_2.v(builder, content, "MaMlEx:CloudController")
        ((holder.value as ArrayBlockingQueue<ResultInfo>)
            .offer(ResultInfo(1, cloudInfo.maMlContent, md5)))
        MethodRecorder.o(16081)
    }

    /**
     * Walks backwards from head.d, the end where put links new keys. It pops the last value of the
     * first entry that has one. Entries found empty are unlinked, dropped from the map and their
     * key's a() is called. It returns null once only the head is left.
     */
    fun removeLast(): Any? {
        val head = target as c_2
        var entry = head.d
        while (entry != head) {
            var value: Any? = null
            val values = entry.b
            val size = if (values != null) values.size else 0
            if (size > 0) {
                value = entry.b.removeAt(size - 1)
            }

            if (value != null) {
                return value
            }

            val previous = entry.d
            previous.c = entry.c
            entry.c.d = previous
            val key = entry.a
            (extra as HashMap<Any?, Any?>).remove(key)
            key.a()
            entry = entry.d
        }

        return null
    }

    override fun openDatabase(fileName: String): SqliteDatabase {
        var path = fileName
        val config = extra as j0_2
        // ":memory:" is passed through unchanged; any other name is resolved against the context's
        // database directory.
        if (path != ":memory:") {
            path = config.c.a.getDatabasePath(path).absolutePath
        }

        // The cross-process file lock is requested only when config.a and config.b are both false
        // and the path is not ":memory:". The in-process lock is held for the whole open,
        // including upgrade and initialization.
        val keyedLock = KeyedLock(path, !config.a && !config.b && path != ":memory:")
        val lock = keyedLock.lock
        lock.lock()
        val storage = keyedLock.storage
        try {
            if (storage != null) {
                try {
                    storage.onUpgrade()
                } catch (t: Throwable) {
                    // Any failure in the upgrade step is rethrown with the resolved path, so a bad
                    // name shows up in the message.
                    throw IllegalStateException(
                        "Unable to open database '" + path
                                + "'. Was a proper path / name used in Room's database builder?", t
                    )
                }
            }
            val database: SqliteDatabase = try {
                if (config.b) {
                    throw IllegalStateException(
                        "Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?"
                    )
                }

                val opened = (target as DatabaseOpener).openDatabase(path)
                if (!config.a) {
                    try {
                        // config.b marks an initialization in progress so a nested open fails fast
                        // above. The finally resets it even when initialization throws, so a later
                        // open is not rejected.
                        config.b = true
                        b_2.a(config, opened)
                    } finally {
                        config.b = false
                    }
                } else {
                    b_2.b(opened)
                    // With write-ahead logging, synchronous NORMAL is used; every other journal
                    // mode gets FULL.
                    if (config.c.g == RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING) {
                        e_2.p("PRAGMA synchronous = NORMAL", opened)
                    } else {
                        e_2.p("PRAGMA synchronous = FULL", opened)
                    }
                    config.d.onOpen(opened)
                }
                opened
            } finally {
                // Releases the cross-process file lock whether or not opening succeeded.
                if (storage != null) {
                    val channel = storage.channel as FileChannel?
                    if (channel != null) {
                        try {
                            channel.close()
                        } finally {
                            storage.channel = null
                        }
                    }
                }
            }
            return database
        } finally {
            lock.unlock()
        }
    }

    override fun onAdError(error: NativeAdError) {
        val loader = target as ColumbusAdLoader
        var retryCount = loader.retryCount
        // A negative retryCount means retries remain. Starting at -2 gives two reloads (-1, then
        // 0) before the error is reported.
        if (retryCount < 0) {
            retryCount++
            loader.retryCount = retryCount
            Logger2.d("ColumbusAdLoader", "ColumbusAdLoader onAdError retryCount = $retryCount")
            (extra as NativeAdManager).loadAds()
            return
        }
        Logger2.d("ColumbusAdLoader", "ColumbusAdLoader onAdError")
        val manager = loader.adAppManager
        // Without an adAppManager the error is only logged.
        if (manager != null) {
            val errorCode = error.errorCode
            val tagId = manager.tagId
            Logger2.d("AdAppManager", "AdAppManager requestFail tagId:$tagId errorCode:$errorCode")
            manager.listener.onRequestFail(errorCode, tagId)
        }
    }

    override fun onSubscribe(d: Disposable) {
        // setOnce accepts only the first Disposable; a later one is disposed instead of replacing
        // it.
        DisposableHelper.setOnce(extra as AtomicReference<Disposable>, d)
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            5 -> {
                // The processor's ProcessingException is logged, not rethrown, so the future chain
                // is unaffected.
                val output = result as v1_2
                try {
                    ((extra as ProcessorHolder).processor as SurfaceProcessorWrapper).onOutputSurface(output)
                } catch (e: ProcessingException) {
                    androidx.camera.core.e1_2.d(
                        "SurfaceProcessorNode",
                        "Failed to send SurfaceOutput to SurfaceProcessor.", e
                    )
                }
            }

            else -> (target as ResultObserver).onSuccess(result)
        }
    }

    override fun toString(): String {
        // Only kind 3 holds the grouped map; other roles use the default text.
        if (kind != 3) return super.toString()
        val builder = StringBuilder("GroupedLinkedMap( ")
        var hasEntries = false
        val head = target as c_2
        var entry = head.c
        while (entry != head) {
            hasEntries = true
            builder.append('{')
            builder.append(entry.a)
            builder.append(':')
            val values = entry.b
            builder.append(if (values != null) values.size else 0)
            builder.append("}, ")
            entry = entry.c
        }

        if (hasEntries) {
            // Drops the trailing ", ". Two keys give "GroupedLinkedMap( {k1:2}, {k2:0} )". With no
            // entries the result is "GroupedLinkedMap(  )".
            builder.delete(builder.length - 2, builder.length)
        }

        builder.append(" )")
        return builder.toString()
    }

    override fun onComplete() {
        val observer = target as ResultObserver
        observer.onComplete()
    }

    override fun onError(t: Throwable?) {
        val observer = target as ResultObserver
        observer.onError(t)
    }

    override fun onFailure(t: Throwable) {
        val targets = (target as OutputConfig).targets
        // A cancelled surface request for target 2 gets the short message without the throwable.
        // Every other failure logs the target name and the throwable.
        if (targets == 2 && t is CancellationException) {
            androidx.camera.core.e1_2.a(
                "SurfaceProcessorNode",
                "Downstream VideoCapture failed to provide Surface."
            )
        } else {
            androidx.camera.core.e1_2.h(
                "SurfaceProcessorNode",
                "Downstream node failed to provide Surface. Target: "
                        + CameraTargets.getName(targets), t
            )
        }
    }

    override fun onResult(response: m_2) {
        val code = response.b_4
        // Only codes 200 and 221 are acted on. 221 also stops the monitor, and both delete the
        // file when it exists.
        if (code != 200 && code != 221) return
        if (code == 221) {
            (extra as AnrMonitor).onStop()
        }

        val file = target as File?
        if (file == null || !file.exists()) return
        file.delete()
    }

    // Moves the entry for the key to the head of the list and takes its last value.
    fun executeBitmapGet(key: h_2): Any? {
        val map = extra as HashMap<Any?, Any?>
        var entry = map[key] as c_2?
        if (entry == null) {
            entry = c_2(key)
            map[key] = entry
        } else {
            key.a()
        }

        val previous = entry.d
        previous.c = entry.c
        entry.c.d = previous
        val head = target as c_2
        // Relinks the entry right after head (head.c), the end farthest from where removeLast
        // starts.
        entry.d = head
        entry.c = head.c
        entry.c.d = entry
        entry.d.c = entry
        val values = entry.b
        val size = if (values != null) values.size else 0
        if (size > 0) {
            return entry.b.removeAt(size - 1)
        } else {
            return null
        }
    }

    // Adds the value under the key, linking a new entry at the tail when the key is new.
    fun executeBitmapPut(key: h_2, value: Any?) {
        val map = extra as HashMap<Any?, Any?>
        var entry = map[key] as c_2?
        if (entry == null) {
            entry = c_2(key)
            // This entry's links are then overwritten by the insertion below.
            entry.d = entry
            val head = target as c_2
            entry.d = head.d
            entry.c = head
            head.d = entry
            entry.d.c = entry
            map[key] = entry
        } else {
            key.a()
        }

        if (entry.b == null) {
            entry.b = ArrayList<Any?>()
        }

        entry.b.add(value)
    }

    override fun onAdsLoaded() {
        val loader = target as ColumbusAdLoader
        Logger2.d("ColumbusAdLoader", "ColumbusAdLoader onAdsLoaded")
        // Cleared first so a load that returns no ads leaves the list empty rather than stale.
        loader.loadedAds.clear()
        val nativeAdManager = loader.nativeAdManager!!

        val adsList = nativeAdManager.adsList as Collection<NativeAd>?
        if (adsList != null && adsList.isNotEmpty()) loader.loadedAds.addAll(adsList)

        // Without an adAppManager the ads become mediation items. With one, they become shopping
        // docs passed to onShoppingAdsLoaded. The list for the other path is left untouched.
        if (loader.adAppManager == null) {
            val mediationItems = loader.mediationItems
            mediationItems.clear()
            val loadedAds = loader.loadedAds
            if (loadedAds.isNotEmpty()) {
                for (ad in loadedAds as ArrayList<NativeAd>) {
                    Logger2.d("ColumbusAdLoader", "parseNativeAdsData : " + ad.adTitle)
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

        val shoppingDocs = loader.shoppingDocs
        shoppingDocs.clear()
        val loadedAds = loader.loadedAds
        if (loadedAds.isNotEmpty()) {
            for (ad in loadedAds as ArrayList<NativeAd>) {
                val adTitle = ad.adTitle
                val imageUrl = ad.il()
                val adBody = ad.adBody
                val price = ad.price
                val currency = ad.currency
                val currencyAgain = ad.currency
                val dcprice = ad.dcprice
                val builder = StringBuilder("parseShoppingAdsData, [title]=")
                builder.append(adTitle + ", [imageUrl]=" + imageUrl + ", [body]=" + adBody + ", [price]=" + price + ", [currency]=" + currency + ", [currency]=" + currencyAgain + ", [dcprice]=" + dcprice)
                Logger2.i("ColumbusAdLoader", builder.toString())
                val docTitle = ad.adTitle
                val docImageUrl = ad.il()
                val docBody = ad.adBody
                val docPrice = ad.price
                val docCurrency = ad.currency
                val docDcprice = ad.dcprice
                val callToAction = ad.adCallToAction
                val adHolder = ServiceHolder(ad)
                shoppingDocs.add(
                    Doc(
                        null, docImageUrl, null, 0, docTitle, null, null, 0L, 699, null, null, null, null, null,
                        null, null, docBody, docPrice, docDcprice, docCurrency, true, adHolder, null, null, null,
                        callToAction, null, null, null
                    )
                )
            }
        }

        val manager = loader.adAppManager
        if (manager != null) {
            manager.onShoppingAdsLoaded(loader.shoppingDocs)
        }
    }

    /**
     * Serializers are cached per Java class. Two threads missing at once may both compute one, but
     * putIfAbsent keeps the first stored entry and both return it.
     */
    override fun p(kClass: KClass<*>): KSerializer<*> {
        val cache = extra as ConcurrentHashMap<Any, Any>
        val javaClass = kClass.java
        var entry = cache[javaClass]
        if (entry == null) {
            entry = k_2((target as (KClass<*>) -> KSerializer<*>).invoke(kClass))
            val existing = cache.putIfAbsent(javaClass, entry)
            if (existing != null) {
                entry = existing
            }
        }
        return (entry as k_2).a
    }

    companion object {
        @JvmStatic
        fun getInstance(): MultiRoleWrapper {
            MethodRecorder.i(14365)
            // Double-checked locking: instance is volatile, so a thread skipping the lock still
            // sees a fully built wrapper.
            if (instance == null) {
                synchronized(MultiRoleWrapper::class.java) {
                    if (instance == null) {
                        val wrapper = MultiRoleWrapper(0)
                        wrapper.extra = ShortcutsHelper(0)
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
