/*
 * Implements several unrelated callback interfaces in one class, which keeps its state in three
 * untyped slots: target, data and extra. Which objects those slots hold depends on the constructor
 * or setter used, and each method casts them to the types it needs. As a ViewPager2 controller,
 * target is the pager and extra is the last registered page callback. As an ad-load listener,
 * extra is the zero page, target is its task and data is the news list. As an OkHttp callback,
 * target is the DownloadGuard, data is the output File and extra is the listener. A slot holding
 * the wrong type fails with ClassCastException at the cast.
 */
package com.mi.ai.search.business.answers.database

import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.viewpager2.adapter.MultiPageChangeCallback
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.load.engine.o_2
import com.bumptech.glide.load.engine.r_2
import com.bumptech.glide.request.g_2
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPage
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdConfig
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageTask
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdAppManager
import com.mi.globalminusscreen.request.download.DownloadListener
import com.miui.ixnefen.block.core.MethodRecorder
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator
import download.DownloadGuard
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import app.kotlin.reflect.LogShortcuts
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.connection.RealCall
import pager.PagerController
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Callable

class ViewPagerDownloadHandler : CallbackToFutureAdapter.Resolver<Any?>, AdAppManager.AdGoodsLoadListener, Callback, PagerController {


    /**
     * The meaning of each of these three slots is set by the constructor that filled it, so every
     * method reads them only through casts.
     */
    var target: Any? =null
    var data: Any? =null
    var extra: Any? =null

    constructor(downloadGuard:o_2?, downloadListener: g_2?, downloadFile: r_2?){
        this.target = downloadGuard
        this.data = downloadListener
        this.extra = downloadFile
    }

    /**
     * isWaiting is accepted but not stored.
     */
    constructor(inputFocusListener: Any?, isWaiting: Boolean, future: Any?, txtInput: Any?) {
        this.data = future
        this.extra = inputFocusListener
        this.target = txtInput
    }

    constructor(
        getFragmentConstructor: Any?,
        id: Any?,
        it: Any?
    ) {
        this.target = getFragmentConstructor
        this.extra = id
        this.data = it
    }

    constructor()


    /**
     * This is false when the pager or its adapter is null, so only an attached adapter with zero
     * items counts as empty. getCount, by contrast, returns 0 when there is no adapter.
     */
    override fun isEmpty(): Boolean {
        val viewPager = target as ViewPager2?
        return viewPager != null && viewPager.adapter != null && viewPager.adapter!!.itemCount == 0
    }


    /**
     * The true argument makes the change a smooth scroll rather than a jump.
     */
    override fun setCurrentItem(item: Int) {
        (target as ViewPager2).setCurrentItem(item, true)
    }

    /**
     * Cancellation is observed on the direct executor, so the listener runs on whichever thread
     * cancels. The completer is stored in the target's g field so that object can complete the
     * future later. The returned string is only a debug label built from the Callable in data.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        completer.addCancellationListener(
            androidx.camera.core.impl.utils.executor.j_2(this, 1),
            CameraXExecutors.directExecutor()
        )
        (target as androidx.camera.core.impl.utils.executor.c_2).g.set(completer)
        return "HandlerScheduledFuture-" + (data as Callable<*>).toString()
    }

    override fun removeOnPageChangeListener() {
        // Only the callback stored by the latest addOnPageChangeListener can be removed, because
        // each add overwrites extra.
        val onPageChangeCallback = extra as MultiPageChangeCallback?
        if (onPageChangeCallback != null) {
            // Unregister directly from the pager's list of external page change callbacks
            ((target as ViewPager2).i.b as ArrayList<Any?>).remove(onPageChangeCallback)
        }
    }

    /**
     * The wrapped callback is kept in extra so removeOnPageChangeListener can find the same
     * instance later.
     */
    override fun addOnPageChangeListener(onPageChangeListenerHelper: com.fasterxml.jackson.core.h) {
        val onPageChangeCallback =
            MultiPageChangeCallback(onPageChangeListenerHelper, 5)
        extra = onPageChangeCallback
        (target as ViewPager2).b(onPageChangeCallback)
    }

    override fun getCurrentItem(): Int {
        return (target as ViewPager2).currentItem
    }

    override fun getCount(): Int {
        return (target as ViewPager2).adapter?.itemCount ?: 0
    }


    /**
     * The adapter is forced non-null here, so calling this before an adapter is set throws rather
     * than returning false.
     */
    override fun isNotEmpty(): Boolean {

        (data as BaseDotsIndicator).run {
            val viewPager = target as ViewPager2
            return viewPager.adapter!!.itemCount > 0
        }
    }


    /**
     * The list is published to AdConfig before the card is drawn. An empty list still counts as a
     * success, but it shows the card with the ad flag false.
     */
    override fun onLoadSuccess(tagId: String, goodsList: List<*>) {
        val u: SearchZeroPage =extra as SearchZeroPage
        LogShortcuts.c(u.TAG, "pre load ad success")
        AdConfig.goodsList = goodsList
        val isAdGoodsListReady: Boolean = goodsList.isNotEmpty()

        SearchZeroPage.cancelShoppingDelay(u,target as ZeroPageTask)
        u.showNewsCard(data as ArrayList<*>, isAdGoodsListReady)
    }

    /**
     * Unlike the success path, this leaves AdConfig.goodsList unchanged, so any earlier list stays
     * there.
     */
    override fun onLoadFailed(code: Int, tagId: String) {
        val u: SearchZeroPage =extra as SearchZeroPage
        LogShortcuts.c(u.TAG, "pre load ad failed")
        SearchZeroPage.cancelShoppingDelay(u,target as ZeroPageTask)
        u.showNewsCard(data as ArrayList<*>, false)
    }



    /**
     * Transport errors are reported with code 1001, and the exception text goes into the message.
     */
    override fun onFailure(
        call: Call,
        e: IOException
    ) {
        MethodRecorder.i(10497)
        (call as RealCall).cancel()
        DownloadGuard.notifyFailed(
            target as DownloadGuard?,
            1001,
            "onFailure : " + e.message,
            extra as DownloadListener?
        )
        MethodRecorder.o(10497)
    }

    /**
     * The MethodRecorder.o call sits in the outer finally, so it runs on every early return and
     * exception.
     */
    override fun onResponse(
        call: Call,
        response: Response
    ) {
        MethodRecorder.i(10498)
        try {
            // Despite the name, this holds the HTTP status code, which is reused as the failure
            // code below.
            val downloadId: Int = response.code
            val file = data as File
            val listener: DownloadListener? = extra as DownloadListener?
            val downloadGuard = target as DownloadGuard
            val buf = ByteArray(2048)
            var inputStream: InputStream? = null
            var finalCompletedSize: Long = 0
            var fos: FileOutputStream? = null
            try {
                // A null body is reported with code 1002. No stream has been opened yet, so the
                // inner finally has nothing to close.
                val responseBody: ResponseBody = response.body
                    ?: run {
                        DownloadGuard.notifyFailed(
                            downloadGuard,
                            1002,
                            "ResponseBody is null",
                            listener
                        )
                        return
                    }
                if (!response.isSuccessful) {
                    responseBody.close()
                    DownloadGuard.notifyFailed(
                        downloadGuard,
                        downloadId,
                        "download Failed: response code = $downloadId",
                        listener
                    )
                    return
                }
                val contentLength: Long = responseBody.contentLength()
                // OkHttp reports an unknown length as -1, so responses without a Content-Length
                // header fail here with code 1003.
                if (contentLength < 0) {
                    responseBody.close()
                    DownloadGuard.notifyFailed(
                        downloadGuard,
                        1003,
                        "content length is negative",
                        listener
                    )
                    return
                }
                inputStream = responseBody.byteStream()
                fos = FileOutputStream(file)
                while (true) {
                    // Data is read in 2048-byte chunks, and progress is reported after each chunk
                    // with the running total against contentLength.
                    val len: Int = inputStream.read(buf)
                    if (len == -1) break
                    finalCompletedSize += len
                    fos.write(buf, 0, len)
                    DownloadGuard.notifyProgress(
                        downloadGuard,
                        contentLength,
                        finalCompletedSize,
                        listener
                    )
                }
                fos.flush()
                // 验证文件大小是否匹配
                val fileSize = file.length() / 1024
                // A requiredSize of -1 turns the size check off.
                if (downloadGuard.requiredSize != -1L && fileSize != downloadGuard.requiredSize) {
                    // 文件大小不匹配
                    val delete: Boolean = file.delete()
                    DownloadGuard.notifyFailed(
                        downloadGuard,
                        downloadId,
                        "download Failed: size not compat! file size = $fileSize, required size = ${downloadGuard.requiredSize}, delete = $delete",
                        listener
                    )
                } else {
                    downloadGuard.notifySuccess(file, listener)
                }
            } catch (e: Exception) {
                // Any exception thrown while reading or writing deletes the partial file and
                // reports it with the HTTP status code.
                val delete: Boolean = file.delete()
                DownloadGuard.notifyFailed(
                    downloadGuard,
                    downloadId,
                    "download fail : ${e.message}, file delete = $delete",
                    listener
                )
            } finally {
                // Errors raised while closing the streams are only logged and do not change the
                // result already reported.
                try {
                    inputStream?.close()
                    fos?.close()
                } catch (e: IOException) {
                    Log.e("OkHttpSingleDownload", e.toString())
                }
            }
        } finally {
            MethodRecorder.o(10498)
        }
    }


}
