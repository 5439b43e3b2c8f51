package app.callbacks

import dramerex.be2
import dramerex.ig1
import dramerex.jg1
import dramerex.jm1
import dramerex.n5
import dramerex.ow2
import dramerex.qg
import dramerex.t10

import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.os.DeadObjectException
import android.os.ParcelFileDescriptor
import android.os.RemoteException
import android.os.SystemClock
import android.view.Surface

import androidx.camera.core.d2_2
import androidx.camera.core.Logger
import androidx.camera.core.o1_2
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.f2_2
import androidx.camera.core.impl.i1_2
import androidx.camera.core.impl.q1_2
import androidx.camera.video.g0_2
import androidx.camera.video.l0_2
import androidx.camera.video.o0_2
import androidx.work.DirectExecutor

import app.ads.a1_2
import app.ads.w4_2

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.crypto.tink.Key
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.internal.InternalConfiguration
import com.google.crypto.tink.internal.PrimitiveConstructor
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.mi.ai.search.business.imageSearch.ImageSearchCameraActivity
import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.entity.WidgetAction
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo

import app.picker4.WidgetUtils
import app.util4.Logger2
import androidx.core.content.ContextCompat
import app.util5.GenericWrapper
import widget.AppWidgetDelegate
import widget.DbRepositoryProvider
import widget.UpdateAppInfo
import io.branch.search.internal.V

import java.io.IOException
import java.io.UncheckedIOException
import java.nio.file.Path
import java.security.GeneralSecurityException
import java.util.Date
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.internal.Lambda

import org.apache.commons.io.filefilter.AgeFileFilter
import org.apache.commons.io.filefilter.EmptyFileFilter
import org.apache.commons.io.filefilter.HiddenFileFilter
import org.apache.commons.io.filefilter.SizeFileFilter
import org.json.JSONObject

/**
 * Single callback object that forwards to one of several targets, selected by [kind].
 */
class CallbackDispatcher : ImageReaderProxy.OnImageAvailableListener,
    androidx.concurrent.futures.CallbackToFutureAdapter.Resolver<Any?>, bu.a_2, a1_2, w4_2,
    OnCompleteListener<Any?>, io.branch.search.internal.network.d_2, androidx.core.util.Supplier<Any?>,
    PrimitiveConstructor.PrimitiveConstructionFunction<Key, Any?>,
    Continuation<Any?, Any?> {
    /**
     * Each interface method branches on kind, and target and argument are cast to the types that
     * branch expects. A kind paired with the wrong objects fails with ClassCastException.
     */
    val kind: Int
    val target: Any?
    val argument: Any?

    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    /**
     * This form fixes kind to 10, the branch of j that runs the callback on the given executor.
     */
    constructor(executor: Executor, callback: kotlin.jvm.functions.Function0<*>) : this(10, executor, callback as Lambda<*>)

    override fun b(reader: i1_2) {
        // Every kind expects an o1_2 target.
        when (kind) {
            else -> {
                val listener = target as o1_2

                (argument as ImageReaderProxy.OnImageAvailableListener).b(listener)
                return
            }
        }
    }

    override fun a(ig: ig1) {
        jg1.a(target as jg1, argument as jm1, ig)
    }

    override fun a(isConnected: Boolean, response: JSONObject?) {
        V.a.a(
            target as kotlin.jvm.functions.Function0<*>,
            argument as kotlin.jvm.functions.Function0<*>,
            isConnected,
            response
        )
    }

    /**
     * The annotation lets Java callers see the GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    fun runDelegate(ig: ig1): Any? {
        return (target as be2).a(argument as b.o1_2, ig)
    }

    override fun constructPrimitive(key: Key): Any? {
        return KeysetHandle.a(
            target as InternalConfiguration,
            argument as Class<*>,
            key
        )
    }

    override fun attachCompleter(completer: androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (kind) {
            1 -> {
                val listener = target as androidx.camera.core.v_2
                // The start time is read here, before the work is queued on the executor.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val activity = argument as ImageSearchCameraActivity?
                val executor: Executor = listener.d
                executor.execute(
                    androidx.camera.core.u_2(listener, activity, executor, 1, completer, elapsedRealtime)
                )
                return "CameraX initInternal"
            }

            3 -> {
                // The completer is kept in the reference so it can be completed later, and the
                // label carries the target's hash.
                val listener4 = target as d2_2
                (argument as AtomicReference<Any?>).set(completer)
                return "SurfaceRequest-surface-recreation(" + listener4.hashCode() + ")"
            }

            4 -> {
                target as l0_2

                // The same hash is stored under the stream update key and printed in the label.
                // For example, a hash of 255 gives
                // "androidx.camera.video.VideoCapture.streamUpdate[0xff]".
                val hash = completer.hashCode()
                val request = argument as f2_2
                (request.b.g as q1_2).a.put("androidx.camera.video.VideoCapture.streamUpdate", hash)
                // One flag is shared by the update listener and the runnable handed to the
                // completer, so both see a cancellation.
                val cancelled = AtomicBoolean(false)
                val updateListener = g0_2(cancelled, completer, request)
                completer.addCancellationListener(
                    androidx.camera.video.w_2(cancelled, 1, request, updateListener),
                    androidx.camera.core.impl.utils.executor.CameraXExecutors.directExecutor()
                )
                // The listener is registered only after the cancellation runnable is in place.
                request.b.b(updateListener)
                return String.format(
                    "%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate",
                    completer.hashCode()
                )
            }

            5 -> {
                val listener2 = target as GenericWrapper

                // At most one pending value is kept. An earlier completer is finished through c()
                // before the new pair replaces it, and a stored pair with a null completer throws
                // NullPointerException.
                val pendingValue = listener2.pending as androidx.core.util.Pair<*, *>?

                if (pendingValue != null) {
                    val info = pendingValue.first as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<*>?
                    Objects.requireNonNull(info)
                    info!!.setCancelled()
                }

                val value = argument

                listener2.pending = androidx.core.util.Pair(completer, value)

                return b.g_2.i(value, "PendingValue ")
            }

            6 -> {
                val listener3 = target as androidx.camera.view.z_2

                Logger.d(
                    "TextureViewImpl",
                    "Surface set on Preview."
                )
                val ret = listener3.h
                val executor = androidx.camera.core.impl.utils.executor.CameraXExecutors.directExecutor()

                val l =
                    o0_2(
                        completer,
                        2
                    )

                val surface = argument as Surface?

                ret.b(
                    surface,
                    executor,
                    l
                )
                return "provideSurface[request=" + listener3.h + " surface=" + surface + "]"
            }

            7 -> {
                val str = argument as String?
                val listener = target as androidx.javascriptengine.f_2

                val callback = androidx.javascriptengine.d_2(listener, completer)
                try {
                    (listener.j as lu.a_2)
                        .w(str, callback)

                    // The completer is recorded under the lock on listener.i only after the remote
                    // call was accepted.
                    synchronized(listener.i) {
                        (listener.k as MutableSet<Any?>)
                            .add(completer)
                    }
                } catch (e: DeadObjectException) {
                    // DeadObjectException is a subclass of RemoteException, so it must be caught
                    // first. A dead remote process fails the future, while other remote errors are
                    // reported and rethrown unchecked.
                    val errorResult =
                        listener.e(e).a()
                    completer.setException(
                        errorResult
                    )
                } catch (e: RemoteException) {
                    listener.e(e)
                    throw RuntimeException(e)
                } catch (e: RuntimeException) {
                    listener.e(e)
                    throw e
                }
                return "evaluateJavascript Future"
            }

            8 -> {
                val jobCode = argument as ByteArray
                val listener = target as androidx.javascriptengine.f_2

                val evaluationListener = androidx.javascriptengine.e_2(
                    listener,
                    completer
                )

                try {
                    val executor: Executor =
                        (listener.h as androidx.javascriptengine.h_2).i.n
                    val pipe =
                        ParcelFileDescriptor.createPipe()
                    val readFd = pipe[0]
                    val writeFd = pipe[1]
                    val writeFdOutStream =
                        ParcelFileDescriptor.AutoCloseOutputStream(
                            writeFd
                        )
                    // Writes the code into the pipe while the sandbox reads from the other end
                    executor.execute(RunnableDispatcher(7, jobCode, writeFdOutStream))
                    // The declared length equals the code size, so the reading side expects
                    // exactly jobCode.size bytes from the pipe. For example, 1024 bytes of code
                    // give offset 0 and length 1024.
                    val jobFd =
                        AssetFileDescriptor(
                            readFd,
                            0L,
                            jobCode.size.toLong()
                        )

                    // The read end is closed once the call returns. The write end is closed by its
                    // auto-close stream after the writer finishes.
                    jobFd.use {
                        try {
                            (listener.j as lu.a_2).x(jobFd, evaluationListener)
                        } catch (e: DeadObjectException) {
                            val errorResult =
                                listener.e(e).a()

                            completer.setException(errorResult)
                        } catch (e: RemoteException) {
                            listener.e(e)
                            throw RuntimeException(e)
                        } catch (e: RuntimeException) {
                            listener.e(e)
                            throw e
                        }
                        synchronized(listener.i) {
                            (listener.k as MutableSet<Any?>)
                                .add(completer)
                        }
                    }
                    return "evaluateJavascript Future"
                } catch (e: IOException) {
                    // An IOException from creating the pipe or closing the descriptor is rethrown
                    // as UncheckedIOException.
                    throw UncheckedIOException(e)
                }
            }

            9 -> {
                val intent = argument as Intent
                val context = target as Context

                val listener = androidx.javascriptengine.k_2(context, completer)

                // Only one bind may be in flight. This shared flag is switched from true to false
                // here, and every failure path sets it back to true so a later call can bind
                // again. A call made while it is false fails its future with
                // IllegalStateException.
                if (androidx.javascriptengine.l_2.p.compareAndSet(true, false)) {
                    try {
                        if (context.bindService(intent, listener, Context.BIND_EXTERNAL_SERVICE or Context.BIND_AUTO_CREATE)) {
                            val mainExecutor: Executor =
                                ContextCompat.getMainExecutor(
                                    context
                                )

                            completer.addCancellationListener(
                                androidx.camera.video.t_2(
                                    11,
                                    context,
                                    listener
                                ), mainExecutor
                            )
                        } else {
                            // Even when bindService returns false, the connection is unbound
                            // before the flag is released. The future then fails with a message
                            // naming the intent.
                            context.unbindService(listener)

                            androidx.javascriptengine.l_2.p.set(true)
                            val version = RuntimeException("bindService() returned false $intent")

                            completer.setException(version)
                        }
                    } catch (e: SecurityException) {
                        context.unbindService(listener)

                        androidx.javascriptengine.l_2.p.set(true)

                        completer.setException(e)
                    }
                } else {
                    val version = IllegalStateException("Binding to already bound service")

                    completer.setException(version)
                }
                return "JavaScriptSandbox Future"
            }

            10 -> {
                // The flag is shared by the runnable handed to the completer, which runs on
                // DirectExecutor, and the runnable sent to the target executor.
                val cancelled = AtomicBoolean(false)
                completer.addCancellationListener(androidx.work.q_2(cancelled, 1), DirectExecutor.INSTANCE)
                val callback = argument as Lambda<*>
                val runnable = androidx.work.r_2(cancelled, completer, callback as kotlin.jvm.functions.Function0<*>, 1)
                (target as Executor).execute(runnable)

                return Unit
            }

            else -> return qg.a(
                target as Context, argument as n5, completer
            )
        }
    }

    override fun get(): Any? {
        // Kinds 11 to 14 apply one of the file filters to the Path argument. Kinds 21 and 22 and
        // any other kind work on widgets.
        when (kind) {
            11 -> {
                val listener = target as org.apache.commons.io.filefilter.AgeFileFilter

                return AgeFileFilter.a(
                    listener,
                    argument as Path?
                )
            }

            12 -> {
                val listener1 = target as org.apache.commons.io.filefilter.EmptyFileFilter
                return EmptyFileFilter.a(
                    listener1,
                    argument as Path?
                )
            }

            13 -> {
                val listener1 = target as HiddenFileFilter
                return HiddenFileFilter.a(
                    listener1,
                    argument as Path?
                )
            }

            14 -> {
                val listener2 = target as org.apache.commons.io.filefilter.SizeFileFilter
                return SizeFileFilter.a(
                    listener2,
                    argument as Path?
                )
            }

            21 -> {
                val listener5 = target as AppWidgetDelegate

                val infoList = ArrayList<AppWidgetItemInfo>()
                val ite = listener5.widgetSet.iterator()
                val packageName = argument as String?
                val appWidgetProviderInfoList =
                    listener5.appWidgetManager
                        .getInstalledProvidersForPackage(
                            packageName, null
                        )

                while (ite.hasNext()) {
                    val item = ite.next() as AppWidgetItemInfo
                    Logger2.log(
                        "AppWidgetDelegate",
                        "removeAllWidgets " + item.provider!!.className
                    )
                    // Only items of the given package are collected, but every item is logged,
                    // whichever package it belongs to.
                    if (item.appPackageName == packageName) {
                        val context: Context = listener5.context
                        // Widgets whose provider is still installed are kept
                        if (com.bumptech.glide.d_2.L(
                                context,
                                packageName
                            ) && !com.bumptech.glide.d_2.H(appWidgetProviderInfoList)
                            && WidgetUtils.isWidgetProviderInstalled(context, item.provider)
                        ) {
                            continue
                        }
                        infoList.add(item)
                    }
                }
                return infoList
            }

            22 -> {
                val listener6 = target as AppWidgetDelegate

                val appInfo = UpdateAppInfo()
                val item = argument as AppWidgetItemInfo

                // The provider info is looked up by the item's provider package, class name and
                // user.
                appInfo.providerInfo =
                    WidgetUtils.findProviderInfoInPackage(listener6.context, item.provider!!.packageName, item.provider!!.className, item.user)
                return appInfo
            }

            else -> {
                val listener4 = target as DbRepositoryProvider
                val pair = argument as ItemInfo

                val action: WidgetAction
                // Locking the item keeps preparation, conversion and the write for one item from
                // interleaving between threads.
                synchronized(pair) {
                    if (pair is StackItemInfo) {
                        listener4.prepareStackItem(pair)
                    }
                    val entity = pair.toDatabase(listener4.context)
                    // For items added at the first position or with addSource 997, an existing row
                    // with the same widgetId lends its id. The save then updates that row rather
                    // than inserting a second one.
                    if (pair.addAtFirstPosWhenAdd || pair.addSource == 997) {
                        val existing = listener4.widgetInfoDao.getOneByAppWidgetId(pair.widgetId)
                        if (existing != null) {
                            entity.id = existing.id
                        }
                    }
                    // An id above zero is treated as a stored row and updated with action 1;
                    // otherwise the entity is stored as new with action 2.
                    action = if (entity.id > 0L) {
                        WidgetAction(1, listener4.widgetInfoDao.updateOne(entity).toLong())
                    } else {
                        WidgetAction(2, listener4.widgetInfoDao.storeOne(entity))
                    }
                }
                return action
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // Kinds 27 and 28 pass a Date or a string map to ConfigFetchHandler. Any other kind
        // expects a Task argument for ConfigRealtimeHttpClient.
        when (kind) {
            27 -> {
                return ConfigFetchHandler.c(target as ConfigFetchHandler, argument as Date, task)
            }

            28 -> {
                return ConfigFetchHandler.d(target as ConfigFetchHandler, argument as HashMap<String, String>, task)
            }

            else -> return ConfigRealtimeHttpClient.a(
                target as ConfigRealtimeHttpClient, argument as Task<*>, task
            )
        }
    }

    override fun onComplete(task: Task<Any?>) {
        // Kind 17 expects an ow2 target and a TaskCompletionSource; any other kind goes to t10.a.
        when (kind) {
            17 -> {
                (target as ow2)
                    .a(argument as TaskCompletionSource<*>, task)
                return
            }

            else -> {
                t10.a(
                    target as kotlinx.coroutines.q_2,
                    argument as t10,
                    task
                )
                return
            }
        }
    }
}
