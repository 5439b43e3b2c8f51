/*
 * Adapts several callback interfaces onto one object whose untyped slots h and i hold, depending
 * on the constructor used, an owner and a delegate. RxJava Maybe completion, error and success
 * events are forwarded to i as a MaybeObserver, and subscription stores the disposable into h as
 * an AtomicReference. Volley errors go to i as an image load listener, keyed by the string in h. A
 * Play services task completion updates i as a RemoteConfigManager and notifies the listener
 * wrapped in h. Slots are cast only when used, so the constructor arguments must suit whichever
 * callback will fire.
 */
package androidx.work.impl.model

import app.cache2.AppCache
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
import app.sort.score.SearchScoreCalculator
import app.search5.SearchResultListener
import app.sort.api.SortLogService
import app.util4.Logger2
import app.util4.TaskExecutor

class c_2 : MaybeObserver<Any?>, Response.ErrorListener, OnCompleteListener<Any?> {
    /**
     * Chooses behaviour in onSuccess, and the Callable constructor sets it to 7.
     */
    @JvmField val g: Int
    @JvmField var h: Any? = null
    @JvmField var i: Any? = null

    constructor(type: Int, delegate: Any?, owner: Any?) {
        g = type
        i = delegate
        h = owner
    }

    /**
     * Same slot assignment as the first constructor, with the owner passed first.
     */
    constructor(owner: Any?, type: Int, delegate: Any?, flag: Boolean) {
        g = type
        h = owner
        i = delegate
    }

    /**
     * Leaves h null so that b loads its bytes lazily from the callable.
     */
    constructor(callable: Callable<*>) {
        g = 7
        i = callable
    }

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

    fun e(query: String, result: List<Any?>) {
        // Results for a query that differs from the keyword in the AppStoreSearchImpl held by h
        // are dropped.
        if (query != (h as AppStoreSearchImpl).keyword) {
            return
        }
        val listener = i as SearchResultListener?
        if (result.isEmpty()) {
            // An empty result still reports code 9 with one container holding an empty list, so
            // the listener gets a callback either way.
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
        val fakeResult = ArrayList<SearchContainer>()
        fakeResult.add(search)

        // Sort logging runs only when a SortLogService is cached, and that service must also be a
        // SearchScoreCalculator.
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
     * On success, marks the config data ready, prints and saves it, then queues a
     * RemoteConfigTask. On failure, logs the exception.
     */
    override fun onComplete(task: Task<Any?>) {
        MethodRecorder.i(12843)
        val isSuccessful = task.isSuccessful
        if (isSuccessful) {
            Logger2.debug("Firebase-RemoteConfigMgr", "requestNewConfigs :: success.")
            val configMgr = i as RemoteConfigManager
            configMgr.dataReady.set(true)
            RemoteConfigManager.printAllConfigs(configMgr)
            RemoteConfigManager.saveConfigToLocal(configMgr)
            MethodRecorder.i(12833)
            TaskExecutor.execute(RemoteConfigTask(configMgr, 1))
            MethodRecorder.o(12833)
        } else {
            Logger2.debug("Firebase-RemoteConfigMgr", "requestNewConfigs :: fail." + task.exception)
        }

        // The wrapped fetcher listener is told the outcome whether the task succeeded or failed.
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

    override fun onSubscribe(disposable: Disposable) {
        // DisposableHelper.replace swaps in the new disposable without disposing the previous one,
        // and disposes it at once if the reference was already disposed.
        @Suppress("UNCHECKED_CAST")
        DisposableHelper.replace(h as AtomicReference<Disposable>, disposable)
    }

    override fun onSuccess(o: Any) {
        // When g is 1 the value is not forwarded. Every other type passes it to the observer in i.
        when (g) {
            1 -> o as Void?
            else -> (i as MaybeObserver<Any?>).onSuccess(o)
        }
    }
}
