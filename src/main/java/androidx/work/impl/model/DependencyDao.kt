package androidx.work.impl.model

import android.database.Cursor
import android.graphics.Rect
import android.util.Log
import android.util.Pair
import android.util.Range
import android.util.Size
import androidx.camera.camera2.internal.f1_2
import androidx.camera.camera2.internal.l1_2
import androidx.camera.camera2.internal.u2_2
import androidx.camera.core.Logger
import androidx.camera.core.g2_2
import androidx.camera.core.impl.`SurfaceConfig$ConfigSource`
import androidx.camera.core.impl.a0_2
import androidx.camera.core.impl.f0
import androidx.camera.core.impl.p2_2
import androidx.camera.core.impl.v2_2
import androidx.camera.core.impl.x2_2
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk
import androidx.room.RoomDatabase
import androidx.work.impl.WorkDatabase_Impl
import app.cache2.AppCache
import capture.CaptureTypeLookup
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mi.selletec.appstore.AppStoreSearchImpl
import com.mi.selletec.ui.config.remote.RemoteConfigFetcher
import com.miui.ixnefen.block.core.MethodRecorder
import com.android.volley.Response
import com.android.volley.VolleyError
import app.config2.RemoteConfigManager
import app.config2.RemoteConfigTask
import selletec.core.TypedWrapper
import app.finder.entity.SearchContainer
import image.ImageLoadListener
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference
import app.search.request.DelegatingListener
import io.reactivex.MaybeObserver
import processing.PendingRequest
import quirks.QuirkRegistry
import resolution.OutputSizeResolver
import app.sort.score.SearchScoreCalculator
import app.search5.SearchResultListener
import app.sort.api.SortLogService
import usecase.StreamSpecResult
import usecase.StreamSpecSupport
import usecase.UseCaseConfigPair
import app.util4.Logger2
import app.util4.TaskExecutor

/**
 * Which fields matter depends on the constructor used: g selects the mode, and h and i hold that
 * mode's owner and delegate.
 */
class c_2 : FutureCallback<Any?>, MaybeObserver<Any?>, Response.ErrorListener, OnCompleteListener<Any?> {
    @JvmField val g: Int
    @JvmField var h: Any? = null
    @JvmField var i: Any? = null

    constructor(type: Int, delegate: Any?, owner: Any?) {
        g = type
        i = delegate
        h = owner
    }

    constructor(owner: Any?, type: Int, delegate: Any?, flag: Boolean) {
        g = type
        h = owner
        i = delegate
    }

    /**
     * Mode 0 keeps the database in h for c(), and keeps in i a b_2 built over the same database.
     */
    constructor(workDatabase: WorkDatabase_Impl) {
        g = 0
        h = workDatabase
        i = b_2(workDatabase, 0)
    }

    /**
     * For type 9 both quirk lookups are skipped, so h and i stay null.
     */
    constructor(type: Int) {
        g = type
        // Type 9 carries no quirks.
        if (type != 9) {
            h = QuirkRegistry.quirks.get(ImageCaptureFailedForSpecificCombinationQuirk::class.java)
            i = QuirkRegistry.quirks.get(PreviewGreenTintQuirk::class.java)
        }
    }

    /**
     * a() casts h to l1_2 when it asks for the config pairs of new use cases.
     */
    constructor(combinationSource: l1_2) {
        g = 3
        h = combinationSource
        i = null
    }

    /**
     * h starts null and b() fills it lazily from this callable.
     */
    constructor(callable: Callable<*>) {
        g = 7
        i = callable
    }

    /**
     * Already attached use cases keep their existing specs, and new ones are resolved against the
     * supported combination table. The returned limit stays Int.MAX_VALUE when useCases is empty.
     */
    fun a(
        sessionType: Int,
        cameraInfoInternal: f0,
        useCases: ArrayList<g2_2>,
        attachedUseCases: ArrayList<g2_2>,
        cameraConfig: a0_2,
        targetFrameRate: Range<Int>,
        strict: Boolean
    ): StreamSpecResult {
        val maxTimeout = Int.MAX_VALUE

        val allSurfaces = ArrayList<androidx.camera.core.impl.e_2>()
        val resolvedCameraId = cameraInfoInternal.d()
        val validatedResolutions = LinkedHashMap<g2_2, androidx.camera.core.impl.r_2>()
        val reverseLookup = LinkedHashMap<androidx.camera.core.impl.e_2, g2_2>()

        // Every attached use case must already carry a stream spec and a resolution, or this
        // throws IllegalArgumentException.
        for (attached in attachedUseCases) {
            val attachedSpec = attached.i_2
                ?: throw IllegalArgumentException(
                    "Attached stream spec cannot be null for already attached use cases."
                )

            val table = i as f1_2? ?: throw IllegalStateException("Required value was null.")

            val useCaseType = attached.h.k()
            val attachedResolution = attached.i_2?.a
                ?: throw IllegalArgumentException(
                    "Attached surface resolution cannot be null for already attached use cases."
                )

            val streamUseCase = attached.h.A()

            val combinations = table.b.get(resolvedCameraId) as u2_2?
            androidx.core.util.Preconditions.checkArgument(
                combinations != null,
                "No such camera id in supported combination list: " + resolvedCameraId
            )

            val combGroup = combinations!!.l(useCaseType)
            val surfaceConfig = androidx.camera.core.c_2.P(
                useCaseType,
                attachedResolution,
                combGroup,
                sessionType,
                `SurfaceConfig$ConfigSource`.CAPTURE_SESSION_TABLES,
                streamUseCase
            )

            val aspect = attached.h.k()
            val surfaceSize = attached.i_2?.a!!

            val inputs = CaptureTypeLookup.getCaptureTypes(attached)
            val fpsHint: Int = attached.h.h(v2_2.zo, 0)
            val fpsRange = attached.h.h(v2_2.Ao, androidx.camera.core.impl.r_2.h)
                ?: throw IllegalArgumentException("Required value was null.")

            val hdr: Boolean = attached.h.h(v2_2.Bo, false)
            val parent = attachedSpec.c
            val parentOptions = attachedSpec.f

            val ext = androidx.camera.core.impl.e_2(
                surfaceConfig, aspect, surfaceSize, parent, inputs,
                parentOptions, fpsHint, fpsRange, hdr
            )

            allSurfaces.add(ext)
            // This reverse map lets the combination output for attached surfaces be mapped back to
            // their use cases.
            reverseLookup[ext] = attached
            validatedResolutions[attached] = attachedSpec
        }

        val combinedMapping = Pair(validatedResolutions, reverseLookup)
        val attachedSurfaceMap: Map<androidx.camera.core.impl.e_2, g2_2> = combinedMapping.second

        val timeout: x2_2 = cameraConfig.h(androidx.camera.core.impl.y_2.Wn, x2_2.a)
        val filteredSurfaces =
            StreamSpecSupport.getConfigPairs(useCases, timeout, h as l1_2, targetFrameRate)

        val resolved = cameraInfoInternal.d()
        val finalUseCases = LinkedHashMap<g2_2, androidx.camera.core.impl.r_2>()

        var minMax = maxTimeout
        if (useCases.isNotEmpty()) {
            val squareUseCases = LinkedHashMap<v2_2<*>, g2_2>()
            val resolveUseCases = LinkedHashMap<v2_2<*>, List<Size>>()

            var sensorRect: Rect? = null
            // If reading the sensor rect throws a NullPointerException, arSize stays null and the
            // size resolver gets null.
            try {
                sensorRect = cameraInfoInternal.e()
            } catch (e: NullPointerException) {
                // Without a sensor rect the size stays unset.
            }
            val arSize: Size? =
                if (sensorRect != null) androidx.camera.core.impl.utils.s_2.g(sensorRect) else null

            val sizeWrapper = OutputSizeResolver(cameraInfoInternal, arSize)
            var isHighSpeed = false

            for (newUseCase in useCases) {
                // Every new use case must have a config pair, or this throws
                // IllegalArgumentException.
                val rawEntry = filteredSurfaces.get(newUseCase)
                    ?: throw IllegalArgumentException("Required value was null.")

                val entry = rawEntry as UseCaseConfigPair
                val upgrade = newUseCase.o(
                    cameraInfoInternal,
                    entry.first,
                    entry.second
                )

                squareUseCases[upgrade] = newUseCase
                val decompressed = sizeWrapper.resolve(upgrade)
                resolveUseCases[upgrade] = decompressed

                // A single config whose s() is 2 makes the whole combination query high speed.
                if (upgrade.s() == 2) {
                    isHighSpeed = true
                }
            }

            val resolver = i as f1_2? ?: throw IllegalStateException("Required value was null.")

            val attachedList = ArrayList(attachedSurfaceMap.keys)

            val videoCapture = useCases.any { StreamSpecSupport.isVideoCapture(it) }

            androidx.core.util.Preconditions.checkArgument(resolveUseCases.isNotEmpty(), "No new use cases to be bound.")
            val combos = resolver.b.get(resolved) as u2_2?
            androidx.core.util.Preconditions.checkArgument(
                combos != null,
                "No such camera id in supported combination list: " + resolved
            )

            val output: p2_2 = combos!!.j(
                sessionType,
                attachedList,
                resolveUseCases,
                isHighSpeed,
                videoCapture,
                strict
            )

            // Each new config must have an entry in output.a, or this throws
            // IllegalArgumentException.
            for ((key, useCase) in squareUseCases) {
                val rawKey = output.a.get(key)
                    ?: throw IllegalArgumentException("Required value was null.")

                finalUseCases[useCase] = rawKey
            }

            // Only output.b entries keyed by an attached surface are copied back, and all other
            // keys are ignored.
            for (e in output.b.entries) {
                if (attachedSurfaceMap.containsKey(e.key)) {
                    val mapped = attachedSurfaceMap.get(e.key)
                        ?: throw IllegalArgumentException("Required value was null.")
                    finalUseCases[mapped] = e.value
                }
            }

            minMax = output.c
        }

        // With Map plus the right side wins, so specs resolved here replace any earlier spec
        // stored for the same use case.
        val mergedMap = combinedMapping.first + finalUseCases

        return StreamSpecResult(mergedMap, minMax)
    }

    /**
     * The callable runs only while h is null. If it returns null, h stays null and the next call
     * runs it again. Exceptions from the callable propagate. When nothing is loaded, an empty
     * array is returned.
     */
    @Throws(Exception::class)
    fun b(): ByteArray {
        if (h == null) {
            val loader = i as Callable<*>?
            if (loader != null) {
                h = loader.call() as ByteArray?
            }
        }

        return h as ByteArray? ?: ByteArray(0)
    }

    /**
     * Returns the work_spec_id of every dependency row whose prerequisite is id, or an empty list
     * when there are none.
     */
    fun c(id: String): ArrayList<String> {
        val sql = androidx.room.RoomSQLiteQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1)
        sql.bindString(1, id)

        val workDatabase: RoomDatabase = h as WorkDatabase_Impl

        // Room throws here if the call is made from inside a suspending transaction on this
        // thread.
        workDatabase.assertNotSuspendingTransaction()

        val cursor: Cursor = androidx.room.util.query(workDatabase, sql, false, null)
        try {
            val result = ArrayList<String>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0))
            }

            return result
        } finally {
            cursor.close()
            sql.release()
        }
    }

    /**
     * Returns -1 when i is null or when no width rule applies. Rules are checked in order: spec.a,
     * then a width of at least 394, then spec.b.
     */
    fun d(spec: miuix.appcompat.app.a0_2, dimens: miuix.appcompat.app.y_2): Int {
        if (i == null) {
            return -1
        }

        val shouldLimitPanelWidth = spec.e >= 394

        var panelWidth: Int
        if (spec.a) {
            panelWidth = dimens.b
        } else if (shouldLimitPanelWidth) {
            panelWidth = dimens.a
        } else if (spec.b) {
            panelWidth = if (spec.d) dimens.e else spec.f
        } else {
            panelWidth = -1
        }

        // Reduce the width by 20%
        if (panelWidth != -1 && spec.c) {
            panelWidth = (panelWidth * 0.8f).toInt()
        }

        if (spec.g) {
            Log.d("IPanelBehavior", "calcDesignedPanelWidth: panelWidthSpec = " + spec)
            Log.d("IPanelBehavior", "calcDesignedPanelWidth: shouldLimitPanelLimit = " + shouldLimitPanelWidth)
            Log.d("IPanelBehavior", "calcDesignedPanelWidth: panelWidth = " + panelWidth)
        }

        return panelWidth
    }

    fun e(query: String, result: List<Any?>) {
        // Results for a keyword that is no longer current are dropped.
        if (query != (h as AppStoreSearchImpl).keyword) {
            return
        }
        val listener = i as SearchResultListener?
        if (result.isEmpty()) {
            val search = SearchContainer("", 24, emptyList<Any?>())
            if (listener != null) {
                listener.onResult(
                    TypedWrapper(
                        9,
                        "app store search empty",
                        listOf(search)
                    )
                )
            }

            return
        }

        val search = SearchContainer("", 24, result)
        // All results go into one container, which is passed to the listener as a one-element
        // list.
        val fakeResult = ArrayList<SearchContainer>()
        fakeResult.add(search)

        // Logging of the sort only runs when an interceptor is cached.
        val interceptor = AppCache.cache.get(SortLogService::class.java) as SortLogService?
        if (interceptor != null) {
            (interceptor as SearchScoreCalculator).logSearchSort(fakeResult)
        }

        if (listener != null) {
            listener.onResult(
                TypedWrapper(9, "app store search success", fakeResult)
            )
        }
    }

    override fun onComplete() {
        (i as MaybeObserver<*>).onComplete()
    }

    /**
     * The fetcher listener is told the outcome on both success and failure. On failure no data
     * flag is set and nothing is saved.
     */
    override fun onComplete(task: Task<Any?>) {
        MethodRecorder.i(12843)
        val isSuccessful = task.isSuccessful
        if (isSuccessful) {
            Logger2.debug("Firebase-RemoteConfigMgr", "requestNewConfigs :: success.")
            val configMgr = i as RemoteConfigManager
            // dataReady is set before the configs are saved and the follow-up task is queued.
            configMgr.dataReady.set(true)
            RemoteConfigManager.printAllConfigs(configMgr)
            RemoteConfigManager.saveConfigToLocal(configMgr)
            MethodRecorder.i(12833)
            TaskExecutor.execute(RemoteConfigTask(configMgr, 1))
            MethodRecorder.o(12833)
        } else {
            Logger2.debug("Firebase-RemoteConfigMgr", "requestNewConfigs :: fail." + task.exception)
        }

        val rawl = (h as DelegatingListener).target as RemoteConfigFetcher.OnCompleteListener
        rawl.onComplete(isSuccessful)
        MethodRecorder.o(12843)
    }

    override fun onError(e: Throwable) {
        (i as MaybeObserver<*>).onError(e)
    }

    override fun onErrorResponse(error: VolleyError) {
        (i as ImageLoadListener).onGetImageError(h as String?, error)
    }

    /**
     * The pending request is cleared only when the failed request, compared by identity, is still
     * the current one. This way a newer request is not discarded.
     */
    override fun onFailure(throwable: Throwable) {
        com.bumptech.glide.f_2.f()
        val mySession = i as androidx.camera.camera2.internal.o2_2
        val request = mySession.a as PendingRequest?

        if (h === request) {
            Logger.w("CaptureNode", "request aborted, id=" + (mySession.a as PendingRequest).id)
            val ahCallback = mySession.f as e_2?
            if (ahCallback != null) {
                ahCallback.h = null
            }

            mySession.a = null
        }
    }

    /**
     * DisposableHelper.replace swaps the reference without disposing the previous disposable.
     */
    override fun onSubscribe(disposable: Disposable) {
        @Suppress("UNCHECKED_CAST")
        DisposableHelper.replace(h as AtomicReference<Disposable>, disposable)
    }

    override fun onSuccess(o: Any?) {
        // Mode 1 discards the value, and every other mode forwards it to i.
        when (g) {
            1 -> o as Void?
            else -> (i as MaybeObserver<Any?>).onSuccess(o)
        }
    }
}
