/*
 * Serves as a shared two-slot object: each constructor fills context and toggleMap with a
 * different pair, and each method casts them to what it needs. A method therefore works only on an
 * instance built with the matching pair. The toggle methods keep a lazily filled cache of
 * ToggleController objects keyed by ToggleType, and the token methods lock on toggleMap around a
 * WorkTokenRegistry. Other methods cache serializers per class, forward Rx results, accumulate
 * picker results, load Sentry debug properties from assets, register cameras and hand request
 * results to an executor. getInstance builds one shared instance whose context is the application
 * object.
 */
package com.mi.globalminusscreen.service.top.shortcuts

import dramerex.o6_2
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetManager
import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.InitializationException
import androidx.camera.core.Logger
import callback.RequestCallback
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.valvalor.database.CameraSource
import com.miui.ixnefen.block.core.MethodRecorder
import common.ExperienceUtil
import factory.SerializerFactory
import app.toggle.UnsupportedToggleController
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.internal.debugmeta.IDebugMetaLoader
import java.io.BufferedInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.r_2
import kotlinx.serialization.internal.t0_2
import kotlinx.serialization.internal.u0_2
import reactive.ResultObserver
import request.RequestResult
import device.toggle.AppLaunchController
import device.toggle.BluetoothWifiController
import device.toggle.DoNotDisturbController
import device.toggle.FlashlightController
import device.toggle.HotspotController
import app.tethering.SilentModeController
import app.tethering.ToggleController
import work.WorkTokenRegistry

/**
 * Holds two untyped slots whose meaning depends on the constructor that was used.
 */
public class ShortcutDataManager : PickerDataManager.OnPickerDetailLoadListener, ResultObserver<Any>,
    IDebugMetaLoader, u0_2 {

    /**
     * Holds, by role, a Context, a lock, a registry, a serializer factory, a result list, a
     * callback or a delegate observer.
     */
    @JvmField
    var context: Any? = null

    @JvmField
    var toggleMap: Any? = null

    constructor()

    /**
     * Stores both objects unchecked; the caller must pass the pair that the intended methods cast
     * to.
     */
    constructor(first: Any?, second: Any?) {
        context = first
        toggleMap = second
    }

    /**
     * Gives the Context and empty LinkedHashMap that getToggle and getEnabledToggles expect.
     */
    constructor(context: Context) {
        this.context = context
        toggleMap = LinkedHashMap<Any?, Any?>()
    }

    /**
     * Mode 11 pairs an AtomicReference with an empty ArrayMap; any other mode pairs a plain lock
     * object with a LinkedHashMap, the shape that copyToggles and addCameras lock on and use.
     */
    constructor(mode: Int) {
        when (mode) {
            11 -> {
                context = AtomicReference<Any?>()
                toggleMap = androidx.collection.ArrayMap<Any?, Any?>(0)
            }
            else -> {
                context = Any()
                toggleMap = LinkedHashMap<Any?, Any?>()
                HashSet<Any?>()
            }
        }
    }

    constructor(compute: SerializerFactory) {
        context = compute
        toggleMap = r_2()
    }

    /**
     * toggleMap becomes a private lock, held by contains, tokenFor, tokensFor and releaseToken
     * while they call the registry.
     */
    constructor(registry: WorkTokenRegistry) {
        context = registry
        toggleMap = Any()
    }

    fun contains(id: androidx.work.impl.model.j_2): Boolean {
        val containsKey: Boolean
        synchronized(toggleMap!!) {
            containsKey = ((context as WorkTokenRegistry).tokens as LinkedHashMap<*, *>).containsKey(id)
        }
        return containsKey
    }

    /**
     * The factory call is wrapped in runCatching, so a failure is cached as a failed Result and
     * returned later without calling the factory again; under concurrency the factory may run more
     * than once, but getOrPut on a ConcurrentHashMap keeps only the first stored value.
     */
    override fun b(key: KClass<*>, types: ArrayList<*>): Result<KSerializer<*>> {
        val serializers = ((toggleMap as r_2).get(key.java) as t0_2).a
                as ConcurrentHashMap<List<*>, Result<KSerializer<*>>>
        return serializers.getOrPut(types) {
            runCatching { (context as SerializerFactory).invoke(key, types) as KSerializer<*> }
        }
    }

    /**
     * Results accumulate: each batch is appended and the callback gets the whole list, so batches
     * of 2 and then 3 items reach it as 2 and then 5.
     */
    override fun onLoaded(results: ArrayList<Any?>) {
        MethodRecorder.i(9505)
        val resultList = context as ArrayList<Any?>
        resultList.addAll(results)
        (toggleMap as android.support.v4.media.MultiRoleCallback).u(resultList)
        MethodRecorder.o(9505)
    }

    /**
     * Passes the list gathered so far without adding to it.
     */
    override fun flush() {
        MethodRecorder.i(9506)
        (toggleMap as android.support.v4.media.MultiRoleCallback).u(context as ArrayList<Any?>)
        MethodRecorder.o(9506)
    }

    /**
     * Enabled types go through getToggle only to fill its cache; the returned map is that cache
     * itself, so it also holds controllers cached earlier even if their type is now disabled.
     */
    fun getEnabledToggles(): LinkedHashMap<ToggleType, ToggleController> {
        ToggleType.values().associateWith {
            if (ExperienceUtil.isToggleEnabled(it)) {
                if (it != ToggleType.SCREEN_RECORD) {
                    getToggle(it)
                } else {
                    val appContext = context as Context
                    val installed = try {
                        // A NameNotFoundException means the package is absent, and the screen
                        // record toggle is then left out.
                        appContext.packageManager.getPackageInfo("com.miui.screenrecorder", 786432) != null
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        false
                    }
                    if (installed) {
                        getToggle(it)
                    }
                }
            }
        }
        return toggleMap as LinkedHashMap<ToggleType, ToggleController>
    }

    /**
     * The controller is chosen by enum ordinal, so reordering ToggleType changes which controller
     * each type gets; ordinals 0 and 5 share BluetoothWifiController, 7 and 8 share
     * AppLaunchController, and any other, such as 6, gets UnsupportedToggleController.
     */
    fun getToggle(toggleType: ToggleType): ToggleController {
        val toggles = toggleMap as LinkedHashMap<ToggleType, ToggleController>
        return toggles[toggleType] ?: run {
            val appContext = context as Context
            val controller: ToggleController = when (toggleType.ordinal) {
                5 -> BluetoothWifiController(appContext, 1)
                0 -> BluetoothWifiController(appContext, 0)
                2 -> HotspotController(appContext)
                3 -> SilentModeController(appContext)
                4 -> FlashlightController(appContext)
                1 -> DoNotDisturbController(appContext)
                7 -> AppLaunchController(appContext, 0)
                8 -> AppLaunchController(appContext, 1)
                else -> UnsupportedToggleController()
            }
            // Caching here makes later calls for the same type return this same controller.
            toggles.put(toggleType, controller)

            controller
        }
    }

    /**
     * Returns a snapshot of the stored values.
     */
    fun copyToggles(): LinkedHashSet<Any?> {
        // The copy is taken under the lock on context, so writers holding that lock, like
        // addCameras, cannot change the map mid-copy; later changes do not reach the returned set.
        synchronized(context!!) {
            return LinkedHashSet<Any?>((toggleMap as LinkedHashMap<*, *>).values)
        }
    }

    /**
     * use closes the stream on every path; a missing file is logged at INFO, read errors and
     * malformed content at ERROR, and each failure returns null.
     */
    override fun loadDebugMeta(): Properties? {
        val logger = toggleMap as ILogger
        val assets: AssetManager = (context as Context).assets
        try {
            BufferedInputStream(assets.open("sentry-debug-meta.properties")).use { stream ->
                val properties = Properties()
                properties.load(stream)
                return properties
            }
        } catch (e: FileNotFoundException) {
            logger.log(SentryLevel.INFO, e, "%s file was not found.", "sentry-debug-meta.properties")
        } catch (e: IOException) {
            logger.log(SentryLevel.ERROR, "Error getting Proguard UUIDs.", e)
        } catch (e: RuntimeException) {
            logger.log(SentryLevel.ERROR, e, "%s file is malformed.", "sentry-debug-meta.properties")
        }
        return null
    }

    @Throws(InitializationException::class)
    fun addCameras(cameraSource: CameraSource) {
        // Duplicate ids are dropped while their order is kept, and each camera replaces any entry
        // under its id; a CameraUnavailableException is rethrown as InitializationException, and
        // cameras added before it stay in the map.
        synchronized(context!!) {
            try {
                for (id in LinkedHashSet<String>(cameraSource.cameraIds as ArrayList<String>)) {
                    Logger.d("CameraRepository", "Added camera: $id")
                    (toggleMap as LinkedHashMap<String, Any?>).put(id, cameraSource.getCamera(id))
                }
            } catch (e: CameraUnavailableException) {
                throw InitializationException(e)
            }
        }
    }

    fun deliverResult(result: RequestResult) {
        val status = result.status
        val executor = toggleMap as com.miui.zeus.volley.g_2
        val callback = context as RequestCallback
        // Status 0 delivers the value as a success, and any other status is passed on as the
        // failure code; both run on the executor held in toggleMap, not on the caller's thread.
        if (status == 0) {
            executor.execute(miuix.preference.b_2(callback, 4, result.value, false))
        } else {
            executor.execute(androidx.emoji2.text.i_2(callback, status, 8))
        }
    }

    fun tokenFor(id: androidx.work.impl.model.j_2): androidx.work.impl.i_2? {
        val token: androidx.work.impl.i_2?
        synchronized(toggleMap!!) {
            token = (context as WorkTokenRegistry).tokenFor(id)
        }
        return token
    }

    fun tokensFor(workSpecId: String): List<*>? {
        val tokens: List<*>?
        synchronized(toggleMap!!) {
            tokens = (context as WorkTokenRegistry).tokensFor(workSpecId)
        }
        return tokens
    }

    fun releaseToken(id: androidx.work.impl.model.j_2): androidx.work.impl.i_2? {
        val token: androidx.work.impl.i_2?
        synchronized(toggleMap!!) {
            token = (context as WorkTokenRegistry).releaseToken(id)
        }
        return token
    }

    /**
     * onError and onSuccess only forward to the observer stored in context.
     */
    override fun onError(e: Throwable) {
        (context as ResultObserver<Any>).onError(e)
    }

    /**
     * setOnce keeps only the first Disposable; a second one is disposed instead of replacing it.
     */
    override fun onSubscribe(d: Disposable) {
        DisposableHelper.setOnce(toggleMap as AtomicReference<Disposable>, d)
    }

    override fun onSuccess(value: Any) {
        (context as ResultObserver<Any>).onSuccess(value)
    }

    companion object {
        @JvmField
        @Volatile
        var instance: ShortcutDataManager? = null

        @JvmStatic
        fun getInstance(): ShortcutDataManager {
            MethodRecorder.i(12273)
            // Double-checked locking: only the first caller builds the instance, and the volatile
            // field makes it visible to other threads with both slots already filled inside apply.
            if (instance == null) {
                synchronized(ShortcutDataManager::class.java) {
                    if (instance == null)
                        instance = ShortcutDataManager().apply {
                            toggleMap = o6_2(2)
                            PAApplication.instance.let {
                                context = it
                            }
                        }
                }
            }
            MethodRecorder.o(12273)
            return instance!!
        }
    }
}
