/*
 * Keeps a process-wide map of toggle controllers keyed by ToggleType and turns a ToggleItem plus
 * its on/off flag into a copy with a localized state description. The three Any? fields change
 * role with the constructor. The Context constructor fills them with the application context, the
 * toggle map and a CloudInquiryManager. Other constructors fill them with a pool factory, resetter
 * and pool for acquire and a; with a callback, image request and Picasso for the network
 * callbacks; or with the values used by k. Each method casts the fields to the types it needs, so
 * it only works on an instance built for that role.
 */
package com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles

import android.content.Context
import android.graphics.ImageDecoder
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.util.Log
import androidx.concurrent.futures.i
import androidx.concurrent.futures.j_2
import androidx.core.util.c_2
import androidx.core.util.Pools
import apm.UploadConfig
import app.search.ui.SwitchedCallback
import cloud.CloudInquiryManager
import com.bumptech.glide.manager.n_2
import com.mi.ai.search.business.answers.database.AlteFenDao_Impl
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType
import com.miui.ixnefen.upload.constants.UploadConstants
import com.squareup.picasso3.EventListener
import com.squareup.picasso3.NetworkRequestHandler.ContentLengthException
import com.squareup.picasso3.NetworkRequestHandler.ResponseException
import com.squareup.picasso3.Picasso
import config.ConfigProvider
import device.toggle.TetheringToggle
import device.toggle.ToggleController
import app.image.BitmapResult
import app.image.ImageRequest
import image.RequestHeaderListener
import io.sentry.ILogger
import io.sentry.protocol.r_2
import io.sentry.w2_2
import java.io.IOException
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.Callable
import okhttp3.k_2
import okhttp3.q0_2
import pool.PoolFactory
import pool.Poolable
import pool.Resetter
import service.ServiceFactory
import tasks.LoadingAsyncTask
import app.toggle.ToggleItem
import upload.UploadHandler

/**
 * 开关状态管理；按所用构造方法不同，也充当对象池、Future 解析器和图片网络请求回调。
 */
class ToggleStateManager : j_2<Any>, c_2<Any>, k_2 {
    /**
     * Lazily created singleton; getInstance is synchronized so concurrent first calls build one
     * instance, always through the Context constructor.
     */
    companion object {
        @JvmField
        var instance: ToggleStateManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ToggleStateManager =
            instance ?: ToggleStateManager(context).also { instance = it }
    }

    /**
     * Holds the Context, the PoolFactory, the upload service or the response callback, depending
     * on the constructor.
     */
    @JvmField
    val context: Any?

    @JvmField
    val toggleStates: Any?

    @JvmField
    var cloudInquiryManager: Any?

    constructor(cloudInquiryManager: Any?, context: Any?, toggleStates: Any?) {
        this.cloudInquiryManager = cloudInquiryManager
        this.context = context
        this.toggleStates = toggleStates
    }

    constructor(context: Any?, marker: Boolean, toggleStates: Any?, cloudInquiryManager: Any?) {
        this.context = context
        this.toggleStates = toggleStates
        this.cloudInquiryManager = cloudInquiryManager
    }

    /**
     * appId is stored in cloudInquiryManager; the config always starts from
     * UploadConstants.DEFAULT_ENTRIES, and the UploadHandler receives this partly built instance.
     */
    constructor(appId: String, appKey: String) {
        this.cloudInquiryManager = appId
        val config = UploadConfig()
        val entries = ArrayList<Any?>()
        config.entries = entries
        entries.addAll(UploadConstants.DEFAULT_ENTRIES)
        config.appId = appId
        config.appKey = appKey
        this.context = ServiceFactory.create(ConfigProvider(config))
        this.toggleStates = UploadHandler(this)
    }

    constructor(context: Context) {
        val applicationContext = context.applicationContext
        this.context = applicationContext
        // The toggle map is read once here, so isToggleOn and the hotspot listener use the
        // controllers present at construction.
        val map = androidx.work.impl.model.l_2(applicationContext).getToggles()
        this.toggleStates = map
        this.cloudInquiryManager = CloudInquiryManager(applicationContext)
        // 对热点开关进行监听 防止其他APP开启了热点查询时不准确
        val hotspotController = map[ToggleType.HOTSPOT] as ToggleController?
        if (hotspotController is TetheringToggle) {
            // A failed listener registration is swallowed so that the manager is still created.
            try {
                hotspotController.setListener(SwitchedCallback(this, 3))
            } catch (e: Exception) {
            }
        }
    }

    constructor() : this(r_2(null as UUID?), false, w2_2(), null)

    /**
     * Shares context and toggleStates with the source, but when the source's third field is not
     * null it is rebuilt as a new n_2 from that object's fields.
     */
    constructor(other: ToggleStateManager) : this(
        other.context as r_2,
        false,
        other.toggleStates as w2_2,
        (other.cloudInquiryManager as n_2?)?.let {
            n_2(it.j as HashMap<*, *>, it.i, it.h as ILogger, 4)
        },
    )

    /**
     * Marks a Poolable as released and resets it before handing it back, so the next acquire gets
     * a cleared object; returns the pool's release result.
     */
    override fun a(instance: Any): Boolean {
        if (instance is Poolable) {
            instance.getVerifier().released = true
        }
        (toggleStates as Resetter).reset(instance)
        return (cloudInquiryManager as Pools.SynchronizedPool<Any>).release(instance)
    }

    /**
     * An empty pool falls back to the PoolFactory; either way the object's verifier is set to not
     * released before it is returned.
     */
    override fun acquire(): Any? {
        var instance = (cloudInquiryManager as Pools.SynchronizedPool<Any>).acquire()
        if (instance == null) {
            instance = (context as PoolFactory).create()
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                Log.v("FactoryPools", "Created new " + instance!!.javaClass)
            }
        }
        if (instance is Poolable) {
            instance.getVerifier().released = false
        }
        return instance
    }

    /**
     * A type with no controller in the map reads as off rather than failing.
     */
    fun isToggleOn(type: ToggleType): Boolean {
        val controller =
            (toggleStates as LinkedHashMap<Any?, Any?>)[type] as ToggleController? ?: return false
        return controller.getCurrentState()
    }

    // 根据开关类型与开关状态生成描述文本
    fun resolveLabel(
        item: ToggleItem,
        toggleOn: Boolean,
    ): ToggleItem {
        // Starts from the item's own description, which is kept for toggle types not handled
        // below.
        var description = item.description
        val context = this.context as Context
        if (item.toggleType == ToggleType.WIFI) {
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiState = wifiManager.getWifiState()
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val currentWifi =
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            // Live network state wins over the adapter state: a connected Wi-Fi gives
            // wifi_connected even if toggleOn is false.
            if (currentWifi != null && currentWifi.isConnected) {
                description = context.getString(R.string.wifi_connected)
            } else if (currentWifi != null && currentWifi.isConnectedOrConnecting) {
                // Connecting while the adapter reports ENABLING gives wifi_opening; any other
                // adapter state while connecting gives wifi_on.
                if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
                    description = context.getString(R.string.wifi_opening)
                } else {
                    description = context.getString(R.string.wifi_on)
                }
            } else {
                // With no Wi-Fi network info or no connection, only the adapter state decides,
                // e.g. WIFI_STATE_ENABLED gives wifi_on and DISABLED gives wifi_off.
                when (wifiState) {
                    WifiManager.WIFI_STATE_ENABLING -> description =
                        context.getString(R.string.wifi_opening)

                    WifiManager.WIFI_STATE_ENABLED -> description = context.getString(R.string.wifi_on)
                    else -> description = context.getString(R.string.wifi_off)
                }
            }
        } else {
            when (item.toggleType) {
                // These types reuse the Wi-Fi on/off strings and follow the toggleOn argument, not
                // the controller's current state.
                ToggleType.BLUETOOTH, ToggleType.HOTSPOT, ToggleType.SILENT_MODE, ToggleType.FLASHLIGHT, ToggleType.DO_NOT_DISTURB -> if (toggleOn) {
                    description = context.getString(R.string.wifi_on)
                } else {
                    description = context.getString(R.string.wifi_off)
                }

                else -> {}
            }
        }
        // Returns a new item with toggleOn copied in; the input item is not modified.
        return ToggleItem(
            item.iconResId,
            item.title,
            description,
            toggleOn,
            item.toggleType,
            item.highlightedTitle,
        )
    }

    /**
     * Registers a j_2 built from this on the completer to run on the CPU executor, then stores the
     * completer in the g reference of cloudInquiryManager.
     */
    override fun k(completer: i<Any>): Any? {
        completer.a(
            androidx.camera.core.impl.utils.executor.j_2(
                this,
                1,
            ),
            LoadingAsyncTask.getCpuExecutor(),
        )
        (cloudInquiryManager as androidx.camera.core.impl.utils.executor.c_2).g.set(completer)
        // The returned label includes toggleStates' toString.
        return "HandlerScheduledFuture-" + (toggleStates as Callable<*>).toString()
    }

    override fun onFailure(
        call: okhttp3.j_2,
        e: IOException,
    ) {
        (context as AlteFenDao_Impl).onError(e)
    }

    override fun onResponse(
        call: okhttp3.j_2,
        response: q0_2,
    ) {
        val successful = response.f()
        val callback = context as AlteFenDao_Impl
        val request = toggleStates as ImageRequest
        // An unsuccessful response is reported with the value read from response.j and the request
        // flags, and its body is closed before returning.
        if (!successful) {
            callback.onError(
                ResponseException(
                    response.j,
                    request.flags,
                ),
            )
            response.m?.close()
            return
        }
        // A response with a non-null o field counts as loaded from disk; otherwise it counts as
        // loaded from the network.
        val loadedFrom =
            if (response.o == null) Picasso.LoadedFrom.NETWORK else Picasso.LoadedFrom.DISK
        val body = response.m
        // A disk response with zero content length is rejected before any decoding.
        if (loadedFrom == Picasso.LoadedFrom.DISK && body!!.contentLength() == 0L) {
            body.close()
            callback.onError(ContentLengthException("Received response with 0 content-length header."))
            return
        }
        if (loadedFrom == Picasso.LoadedFrom.NETWORK) {
            // Listeners are notified only for network responses with a positive length, so an
            // unknown length of -1 or 0 skips them.
            if (body!!.contentLength() > 0L) {
                body.contentLength()
                val listeners = (cloudInquiryManager as Picasso).l
                val size = listeners.size
                for (index in 0 until size) {
                    (listeners[index] as EventListener).Q()
                }
            }
        }
        try {
            val source = body!!.source()
            val countingSource = okhttp3.c_2(source)
            // The whole body is read into one byte array before ImageDecoder decodes it from a
            // ByteBuffer.
            val decoded = androidx.camera.core.impl.utils.executor.i.c(countingSource).C()
            val decode = ImageDecoder.decodeBitmap(
                ImageDecoder.createSource(
                    ByteBuffer.wrap(decoded),
                ),
                RequestHeaderListener(request),
            )
            // An IOException recorded in the wrapper's h field is thrown even after a successful
            // decode, so the callback gets the error instead of the bitmap.
            val sourceException = countingSource.h as IOException?
            if (sourceException != null) {
                throw sourceException
            }
            callback.onSuccess(BitmapResult(decode, loadedFrom, 0))
        } catch (e: IOException) {
            // Any IOException while reading or decoding closes the body and goes to onError;
            // onSuccess is then not called.
            body!!.close()
            callback.onError(e)
        }
    }
}
