package app.background

import android.content.res.Resources
import android.graphics.ImageDecoder
import android.view.View
import android.widget.TextView
import androidx.camera.core.impl.utils.InterruptedRuntimeException
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.impl.utils.futures.l_2
import androidx.camera.core.v_2
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.common.util.concurrent.ListenableFuture
import com.mi.ai.search.business.imageSearch.ImageSearchCameraActivity
import com.mi.globalminusscreen.service.newsfeed.newsflow.bean.NewsFeedRegionItem
import com.mi.globalminusscreen.service.newsfeed.newsflow.language.OnVelviVioChanged
import com.miui.ixnefen.block.core.MethodRecorder
import com.squareup.picasso3.EventListener
import com.squareup.picasso3.NetworkRequestHandler.ContentLengthException
import com.squareup.picasso3.NetworkRequestHandler.ResponseException
import com.squareup.picasso3.Picasso
import com.mi.globalminusscreen.utils.LogUtils
import common.TaskUtils
import imageload.LoadCallback
import imagerequest.BitmapResult
import imagerequest.ErrorCapturingSource
import imagerequest.HeaderDecodedListener
import com.squareup.picasso3.Request
import miuix.androidbasewidget.widget.ProgressBar
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.buffer
import popwindow.ItemClickTask
import app.dispatch4.VelviVioPopWindow
import tasks.LatchTask
import tasks.ProviderTask
import java.io.IOException
import java.net.URI
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * One class serves as a future callback, an item-click listener and an OkHttp callback. Which
 * constructor built the instance decides which of the casts in each method succeed.
 */
class ResponseHandler: FutureCallback<Any?>, OnItemClickListener, Callback {

    // The fields hold different objects depending on which constructor built this instance.
    @JvmField
    val callback: Any?
    @JvmField
    var holder: Any? = null
    @JvmField
    var context: Any? = null

    constructor(callback: Any?, holder: Any?, context: Any?) {
        this.callback = callback
        this.holder = holder
        this.context = context
    }

    /**
     * From a root view: callback holds the view's Resources, holder a ProgressBar and context a
     * TextView, each looked up by resource id.
     */
    constructor(rootView: View) {
        this.callback = rootView.resources
        this.holder = rootView.findViewById<ProgressBar>(2131429310)
        this.context = rootView.findViewById<TextView>(2131430143)
        rootView.findViewById<TextView>(2131428828)
        (callback as Resources).getDimensionPixelSize(2131165646)
    }

    /**
     * This is the instance getInstance creates. flush needs callback to be a ConcurrentHashMap,
     * and only this constructor sets that.
     */
    constructor() {
        this.callback = ConcurrentHashMap<Any, Any>()
    }

    /**
     * onItemClick needs this constructor: context is the pop window, callback the change listener
     * and holder the RecyclerView.
     */
    constructor(popupWindow: VelviVioPopWindow?, listener: OnVelviVioChanged?, recyclerView: RecyclerView?) {
        this.context = popupWindow
        this.callback = listener
        this.holder = recyclerView
    }

    companion object {
        @JvmField
        var instance: ResponseHandler? = null

        @JvmStatic
        fun getInstance(): ResponseHandler {
            // MethodRecorder.o runs on both the normal and the throwing path, so each i call has a
            // matching o.
            MethodRecorder.i(11164)
            if (instance == null) {
                try {
                    synchronized(ResponseHandler::class.java) {
                        instance = ResponseHandler()
                    }
                } catch (e: Throwable) {
                    MethodRecorder.o(11164)
                    throw e
                }
            }
            val handler = instance
            MethodRecorder.o(11164)
            return handler!!
        }
    }

    constructor(dsn: String?) {
        try {
            io.sentry.util.Objects.requireNonNull(dsn, "The DSN is required.")
            val uri = URI(dsn!!).normalize()
            val userInfo = uri.userInfo
            if (userInfo == null || userInfo.isEmpty()) {
                throw IllegalArgumentException("Invalid DSN: No public key provided.")
            }
            val publicKeyAndSecretKey = userInfo.split(":".toRegex()).
                                                        toTypedArray()
            holder = publicKeyAndSecretKey[0]
            if ((holder as String?).isNullOrEmpty()) {
                throw IllegalArgumentException("Invalid DSN: No public key provided.")
            }
            callback = if (publicKeyAndSecretKey.size > 1) publicKeyAndSecretKey[1] else null
            var path: String = uri.path
            // Drops one trailing slash first, so ".../42/" still yields the project id "42".
            if (path.endsWith("/")) {
                path = path.substring(0, path.length - 1)
            }
            val lastSlash = path.lastIndexOf("/") + 1
            var contextPath = path.substring(0, lastSlash)
            // Makes sure the prefix ends with a slash, so "api/" follows it with no doubled
            // separator.
            if (!contextPath.endsWith("/")) {
                contextPath += "/"
            }
            val projectId = path.substring(lastSlash)
            if (projectId.isEmpty()) {
                throw IllegalArgumentException("Invalid DSN: A Project Id is required.")
            }
            context = URI(
                uri.scheme,
                null,
                uri.host,
                uri.port,
                "$contextPath" + "api/" + "$projectId",
                null,
                null
            )
        } catch (throwable: Throwable) {
            // Every failure is rethrown as an IllegalArgumentException, with the original error as
            // its cause. This includes the "Invalid DSN" errors above.
            throw IllegalArgumentException(throwable)
        }
    }

    fun flush() {
        MethodRecorder.i(11167)
        // An empty map means there is nothing to flush, so no task is scheduled.
        if ((callback as ConcurrentHashMap<*, *>).isEmpty()) {
            MethodRecorder.o(11167)
        } else {
            TaskUtils.execute(DispatchRunnable(this, 1))
            MethodRecorder.o(11167)
        }
    }

    override fun onSuccess(result: Any?) {
        val completable: v_2? = holder as v_2?
        val provider: androidx.camera.lifecycle.c_2 = callback as androidx.camera.lifecycle.c_2
        // onFailure clears these same two fields after its main-thread work.
        provider.e = completable
        provider.f = com.bumptech.glide.d_2.j(context as ImageSearchCameraActivity?)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        MethodRecorder.i(12131)
        LogUtils.debug("Widget-VelviVioPopWindow", "onItemClick: $i")
        val popupWindow: VelviVioPopWindow = context as VelviVioPopWindow
        val items = popupWindow.items
        // A click on a null list or a null entry is logged and ignored.
        if (items == null || items.get(i) == null) {
            LogUtils.warn("Widget-VelviVioPopWindow", "onItemClick: null")
            MethodRecorder.o(12131)
            return
        }
        val data: NewsFeedRegionItem =
            items.get(i) as NewsFeedRegionItem
        data.setSelected(true)
        adapter.notifyDataSetChanged()
        val country = data.getCountry()
        val language = data.getLanguage()
        (callback as OnVelviVioChanged).onChanged(country, language)
        (holder as RecyclerView).postDelayed(ItemClickTask(this, 0), 20L)
        MethodRecorder.o(12131)
    }

    /**
     * A transport failure goes to the LoadCallback unchanged.
     */
    override fun onFailure(call: Call, e: IOException) {
        (callback as LoadCallback).onError(e)
    }

    /**
     * Runs the ProviderTask on the main thread. A caller on any other thread is blocked until it
     * finishes, for at most 30 seconds.
     */
    override fun onFailure(t: Throwable) {
        val provider: androidx.camera.lifecycle.c_2 = callback as androidx.camera.lifecycle.c_2
        val completer = ProviderTask(provider, 11)
        if (com.bumptech.glide.f_2.z()) {
            // We're already on the main thread, just run the runnable.
            completer.run()
        } else {
            val latch = CountDownLatch(1)
            // Tries to perform execution on the main thread.
            androidx.core.util.Preconditions.checkState(
                android.os.Handler(android.os.Looper.getMainLooper())
                    .post(LatchTask(26, completer, latch)),
                "Unable to post to main thread"
            )
            // Wait for execution on main thread to finish before continuing on the calling thread.
            try {
                // If the 30-second wait runs out, check throws IllegalStateException. An interrupt
                // during the wait is rethrown unchecked.
                check(latch.await(30000, TimeUnit.MILLISECONDS)) {
                    "Timeout to wait main thread execution"
                }
            } catch (e: InterruptedException) {
                throw InterruptedRuntimeException(e)
            }
        }
        val viewPort: v_2? = provider.e
        val future: ListenableFuture<Void> =
            if (viewPort != null) viewPort.b() else l_2.i
        // b, c, g and h are reset together while holding provider.a, so code locking the same
        // object never sees them half cleared.
        synchronized(provider.a) {
            provider.b = null
            provider.c = future
            provider.g.clear()
            provider.h.clear()
        }

        provider.e = null
        provider.f = null
    }

    override fun onResponse(call: Call, response: Response) {
        val handled = response.e()
        val callback1: LoadCallback = callback as LoadCallback
        val request = holder as Request?
        if (!handled) {
            // When response.e() is false, the decode is skipped and the error carries response.j
            // and the request's network policy.
            callback1.onError(ResponseException(response.j, request!!.networkPolicy))
            return
        }
        val loadedFrom: Picasso.LoadedFrom =
            if (response.o != null) Picasso.LoadedFrom.DISK else Picasso.LoadedFrom.NETWORK
        val body = response.m
        // A disk-sourced response with a zero content length is closed and reported as an error
        // instead of being decoded.
        if (loadedFrom == Picasso.LoadedFrom.DISK && body!!.contentLength() == 0L) {
            body.close()
            callback1.onError(ContentLengthException("Received response with 0 content-length header."))
            return
        }
        if (loadedFrom == Picasso.LoadedFrom.NETWORK && body!!.contentLength() > 0) {
            body.contentLength()
            for (eventListener in (context as Picasso).l) {
                (eventListener as EventListener).P()
            }
        }
        try {
            val source = ErrorCapturingSource(body!!.source())
            val imageDecoder: ImageDecoder.Source =
                ImageDecoder.createSource(
                    ByteBuffer.wrap(source.buffer().readByteArray())
                )
            val bitmap = ImageDecoder.decodeBitmap(imageDecoder, HeaderDecodedListener(request!!))
            // An exception recorded by the source is thrown even when decoding returned a bitmap,
            // so the caller gets onError instead of onSuccess.
            val thrown = source.capturedException as IOException?
            if (thrown != null) {
                throw thrown
            }
            callback1.onSuccess(BitmapResult(bitmap, loadedFrom, 0))
        } catch (e: IOException) {
            body!!.close()
            callback1.onError(e)
        }
    }
}
