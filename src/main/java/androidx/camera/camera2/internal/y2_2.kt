package androidx.camera.camera2.internal

import android.content.Context
import android.graphics.Point
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import androidx.camera.core.c_2
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.x0_2
import androidx.core.os.CancellationSignal
import androidx.fragment.app.FragmentManager
import app.ads.columbus.ColumbusNativeEntity
import app.finder.bean.AppContainer
import app.logging2.ShortcutRow
import app.query.NameFilter
import app.search.source.SearchConfig
import app.search.source.LazadaSource
import app.search5.SearchResultListener
import selletec.core.TypedWrapper
import com.google.common.util.concurrent.ListenableFuture
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.SuggestionViewHolder
import com.xiaomi.miglobaladsdk.SdkInnerInitializationListener
import com.xiaomi.miglobaladsdk.internal.Memsmmmmmem.Meeeddmedsm
import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import executor.AppExecutors
import globalsearch.bestmatch.BestMatchResult
import io.branch.search.sesame_lite.internal.SearchAlias
import io.branch.search.sesame_lite.internal.SearchAlias_
import io.branch.search.sesame_lite.internal.ShortcutEntity
import io.branch.search.sesame_lite.internal.ShortcutUsage
import io.branch.search.sesame_lite.internal.ShortcutUsage_
import io.objectbox.query.BreakForEach
import io.objectbox.query.Query
import io.sentry.ILogger
import io.sentry.SentryLevel
import kotlin.jvm.internal.Ref
import miuix.appcompat.app.DatePickerDialog
import p.haeg.adapters.AdObjectType
import p.haeg.adapters.ReflectionUtils
import p.haeg.adapters.SafeCallable2
import session.SessionConfigWrapper
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture

/**
 * Each interface method casts the four slots to its own types, so callers must fill them in the
 * order that method reads them.
 */
public class y2_2(
    @JvmField val g: Any?,
    @JvmField val i: Any?,
    @JvmField val j: Any?,
    @JvmField val h: Any?
) :
    androidx.concurrent.futures.j_2, androidx.camera.core.impl.utils.futures.a_2, CancellationSignal.OnCancelListener, DatePickerDialog.OnDateSetListener, Meeeddmedsm.Mddsesesmd, DefaultTrackSelector.TrackInfo.Factory, SafeCallable2.Body, SearchResultListener, io.objectbox.query.w_2 {

    /**
     * Takes the list last but stores it in i: arguments (g, j, h, i) become slots (g, i, j, h).
     */
    constructor(g: Any?, j: Any?, h: Any?, i: List<*>?) : this(g, i, j, h)

    // androidx.concurrent.futures.j_2
    @Throws(CameraAccessExceptionCompat::class, DeferrableSurface.SurfaceClosedException::class)
    override fun j(completer: androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>): Any? {
        val session = g as z2_2
        val surfaces = i as List<*>
        val deviceCompat = this.j as androidx.camera.camera2.internal.compat.b_2
        val sessionConfig = h as SessionConfigWrapper
        // Monitors are reentrant, so the nested blocks all hold the one lock on session.a.
        synchronized(session.a) {
            synchronized(session.a) {
                synchronized(session.a) {
                    // Surfaces from an earlier open are released and cleared before the new ones
                    // are acquired.
                    val previous = session.j
                    if (previous != null) {
                        for (surface in previous as List<x0_2>) {
                            surface.b()
                        }
                        session.j = null
                    }
                }
                if (!surfaces.isEmpty()) {
                    var index = 0
                    // Acquires in order; if surface 2 is closed, surfaces 1 and 0 are released and
                    // the exception propagates, leaving session.j null.
                    try {
                        do {
                            (surfaces[index] as x0_2).d()
                            index++
                        } while (index < surfaces.size)
                    } catch (e: DeferrableSurface.SurfaceClosedException) {
                        // Release the surfaces that were already acquired
                        for (acquired in index - 1 downTo 0) {
                            (surfaces[acquired] as x0_2).b()
                        }
                        throw e
                    }
                }
                // Stored only after every surface was acquired, so session.j never holds a partly
                // acquired list.
                session.j = surfaces
            }
            // Only one completer may be stored per session; a second open fails this check.
            androidx.core.util.Preconditions.checkState(session.h == null, "The openCaptureSessionCompleter can only set once!")
            session.h = completer
            val deviceImpl = deviceCompat.a
            val sessionConfiguration = sessionConfig.impl.configuration
            try {
                (deviceImpl.b_4 as CameraDevice).createCaptureSession(sessionConfiguration)
            } catch (e: CameraAccessException) {
                // Rethrown as the compat type that this method declares.
                throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e)
            }
            return "openCaptureSession[session=$session]"
        }
    }

    // androidx.camera.core.impl.utils.futures.a_2
    override fun apply(p0: Any?): ListenableFuture<out Any?>? {
        val session = g as z2_2
        val device = j as CameraDevice
        val sessionConfig = h as SessionConfigWrapper
        val surfaces = i as List<*>
        // When session.u.g is set, i() runs on every session that session.b.g() returns before
        // this one opens.
        if (session.u.g) {
            for (other in session.b.g() as ArrayList<z2_2>) {
                other.i()
            }
        }
        session.k("start openCaptureSession")
        synchronized(session.a) {
            // A disabled opener never registers the session and returns a future built with a
            // CancellationException.
            if (!session.l) {
                val repository = session.b
                synchronized(repository.b) {
                    (repository.e as LinkedHashSet<z2_2>).add(session)
                }
                val deviceCompat = androidx.camera.camera2.internal.compat.b_2(device)
                // Argument order fills g, i, j and h with exactly the types that j() casts them
                // to.
                session.g = androidx.concurrent.futures.m_2.b(y2_2(session, surfaces, deviceCompat, sessionConfig))
                androidx.camera.core.impl.utils.futures.j_2.a(session.g, w1(session, 2), com.bumptech.glide.g_2.n())
                return androidx.camera.core.impl.utils.futures.j_2.f(session.g)
            }
            return androidx.camera.core.impl.utils.futures.l_2(CancellationException("Opener is disabled"), 1)
        }
    }

    // CancellationSignal.OnCancelListener
    override fun onCancel() {
        val controller = i as androidx.fragment.app.k_2
        val animationInfo = j as androidx.fragment.app.f_2
        val operation = h as androidx.fragment.app.w1
        val view = g as View
        // The animation is cleared and the transition ended before animationInfo is told of the
        // cancel.
        view.clearAnimation()
        controller.a.endViewTransition(view)
        animationInfo.a()
        if (FragmentManager.G(2)) {
            Log.v("FragmentManager", "Animation from operation $operation has been cancelled.")
        }
    }

    // Meeeddmedsm.Mddsesesmd
    override fun Meeeddmedsm() {
        com.xiaomi.miglobaladsdk.internal.adapter.AdapterConfigurationManager.dispatchInit(g as com.xiaomi.miglobaladsdk.internal.adapter.AdapterConfigurationManager, i as WeakReference<*>?, j as Set<*>?, h as SdkInnerInitializationListener?)
    }

    // Factory
    override fun create(index: Int, group: TrackGroup, support: IntArray): List<DefaultTrackSelector.TrackInfo?>? {
        return DefaultTrackSelector.b(g as DefaultTrackSelector.Parameters, i as String, j as IntArray, h as Point, index, group, support)
    }

    // Body
    override fun run(): Any? {
        val value = j
        val index = h as Int?
        return ReflectionUtils.resolve(g as AdObjectType, i as Class<*>, value, index)
    }

    // SearchResultListener
    override fun onResult(p0: TypedWrapper?) {
        g as LazadaSource
        val appContainer = j as AppContainer
        // A null wrapper or payload adds nothing, yet the future below still completes with the
        // container.
        p0?.let {
            val resultList = it.payload as List<*>? ?: return@let
            app.util4.Logger2.d("LazadaSource", "${i as String?} getSuggestions FinderCallback : ${resultList.size}")
            appContainer.mElements.addAll(resultList.flatMap {
                (it as FinderContainer).mElements.filterIsInstance<ColumbusNativeEntity>().map {
                    SearchConfig().apply {
                        text1 = it.title.toString()
                        text1OfCharSequence = it.title
                        purchasePrice = it.description + it.rating
                        cardImage = it.nativeAd?.adCoverImageUrl
                        coverStyle = "wide_small"
                        config = it
                    }
                }
            })
        }
        val future = h as CompletableFuture<AppContainer>
        future.complete(appContainer)
    }

    fun a(list: ArrayList<*>) {
        val items = i as List<*>
        val holder = g as SuggestionViewHolder
        val context = j as Context
        val bestMatchResult = h as BestMatchResult
        val task = androidx.work.h0_2(list, holder, context, bestMatchResult, items, 1)
        // The task always runs on the main thread: inline when already there, otherwise posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
            return
        }
        AppExecutors.mainHandler.execute(task)
    }

    override fun accept(p0: Any?) {
        val entity = p0 as ShortcutEntity
        val counter = g as Ref.IntRef
        val rows = i as Array<ShortcutRow?>
        val aliasQuery = j as Query<SearchAlias>
        val usageQuery = h as Query<ShortcutUsage>
        // The counter moves before writing, and iteration stops once it reaches rows.size, keeping
        // every write in bounds; with three rows and the counter at 2, the next call breaks.
        counter.element++
        if (counter.element >= rows.size) {
            throw BreakForEach()
        }
        // Both queries are reused for each entity, so their idHash parameter is set again before
        // every lookup.
        aliasQuery.setParameter(SearchAlias_.idHash, entity.h())
        val aliases = aliasQuery.find()
        usageQuery.setParameter(ShortcutUsage_.idHash, entity.h())
        val shortcutUsage = usageQuery.g()
        rows[counter.element] = ShortcutRow().also {
            it.id = entity.g()
            it.idHash = entity.h()
            it.groupId = entity.e()
            it.type = entity.l()
            it.userSerial = entity.q()
            it.packageName = entity.j()
            it.component = entity.b()
            it.isDefault = entity.r()
            it.displayLabel = entity.d()
            it.iconUri = entity.f()
            it.intentUri = entity.i()
            it.deactivatedOn = entity.c()
            // Without a usage record both time arrays are empty rather than null.
            it.searchTimes = shortcutUsage?.e() ?: LongArray(0)
            it.usageTimes = shortcutUsage?.f() ?: LongArray(0)
            it.aliases = aliases.map { alias -> alias.g() }.toTypedArray()
            it.typeData1 = entity.m()
            it.typeData2 = entity.n()
            it.typeData3 = entity.o()
            it.typeData4 = entity.p()
        }
    }

    fun b() {
        val directory = h as File
        val source = i as String?
        val logger = g as ILogger
        logger.g(SentryLevel.DEBUG, "Started processing cached files from %s", source)
        val processor = j as io.sentry.k_2
        val processorLogger = processor.a
        try {
            processorLogger.g(SentryLevel.DEBUG, "Processing dir. %s", directory.absolutePath)
            if (!directory.exists()) {
                processorLogger.g(SentryLevel.WARNING, "Directory '%s' doesn't exist. No cached events to send.", directory.absolutePath)
            } else if (!directory.isDirectory) {
                processorLogger.g(SentryLevel.ERROR, "Cache dir %s is not a directory.", directory.absolutePath)
            } else {
                val listFiles = directory.listFiles()
                if (listFiles == null) {
                    processorLogger.g(SentryLevel.ERROR, "Cache dir %s is null.", directory.absolutePath)
                } else {
                    // The count comes from a filtered listing while the loop walks the unfiltered
                    // one, so the two can differ.
                    processorLogger.g(
                        SentryLevel.DEBUG,
                        "Processing %d items from cache dir %s",
                        (directory.listFiles(NameFilter(processor, 1))?.size ?: 0),
                        directory.absolutePath
                    )
                    for (item in listFiles) {
                        if (!item.isFile) {
                            processorLogger.g(SentryLevel.DEBUG, "File %s is not a File.", item.absolutePath)
                        } else {
                            processorLogger.g(SentryLevel.DEBUG, "Processing file: %s", item.absolutePath)
                            processor.b(item, c_2.i(io.sentry.j_2(processor.b, processorLogger)))
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any Throwable is logged here and swallowed, so the closing log line is always
            // written.
            processorLogger.a(SentryLevel.ERROR, e, "Failed processing '%s'", directory.absolutePath)
        }
        logger.g(SentryLevel.DEBUG, "Finished processing cached files from %s", source)
    }

}
