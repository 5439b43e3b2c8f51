/*
 * Bundles four unrelated callback roles, a future resolver, a news-load listener, an OkHttp
 * download callback and a pager bridge, around three untyped fields whose meaning depends on which
 * constructor built the instance. Each method casts target, listener and holder to the types its
 * role expects, so an instance must only be used through the role its constructor set up;
 * otherwise the casts throw ClassCastException. The news path clears the fragment's querying
 * state, then fills the list from a fresh result or from a per-channel cache in SettingsStore. The
 * download path streams a response body into a file while reporting progress, then checks the file
 * size.
 */
package com.mi.ai.search.business.answers.database

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.viewpager.widget.ViewPager
import androidx.camera.core.impl.utils.CommonUtils
import app.common2.AppScheduler
import app.settings.SettingsStore
import com.fasterxml.jackson.core.h
import com.google.gson.Gson
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdGoodsRepository
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsDataResult
import com.mi.selletec.ui.globalsearch.zeroPage.news.LoadNewsCompleteListener
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListFragment
import com.mi.globalminusscreen.request.download.DownloadListener
import com.miui.ixnefen.block.core.MethodRecorder
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator
import di.Container
import download.callback.DownloadNotifier
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import ui.PagerBridge
import com.mi.globalminusscreen.picker.business.detail.PageChangeListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Callable

class NewsFeedController :
    CallbackToFutureAdapter.Resolver<Any>,
    LoadNewsCompleteListener,
    Callback,
    PagerBridge {

        /**
         * Pager, scheduler, context or download notifier, depending on the constructor.
         */
        val target: Any?
        var listener: Any? = null
        val holder: Any?

        constructor(target: Any?, listener: Any?, holder: Any?) {
            this.target = target
            this.listener = listener
            this.holder = holder
        }

        // The flag only selects this argument order; its value is not used.
        constructor(listener: Any?, flag: Boolean, holder: Any?, target: Any?) {
            this.listener = listener
            this.holder = holder
            this.target = target
        }

        /**
         * Holder receives this instance while it is still being constructed.
         */
        constructor(n2: AlteFenDialogueDB_Impl) {
            this.target = AppScheduler()
            this.listener = n2
            this.holder = Holder(this)
        }

        /**
         * Pager-bridge form: listener stays null, so removeOnPageChangeListener does nothing
         * before addOnPageChangeListener runs.
         */
        public constructor(
            view: BaseDotsIndicator,
            viewPager: ViewPager
        ) : super() {
            this.holder = view
            this.target = viewPager
        }

    public override fun currentItem(): Int {
        return (target as ViewPager).currentItem
    }

    /**
     * Registers a cancellation callback on the default executor, hands the completer to the
     * target's g slot so the scheduled work can complete it, and returns a debug tag built from
     * the holder's toString.
     */
    public override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any {
        completer.addCancellationListener(androidx.camera.core.impl.utils.executor.i_2(this, 1), CommonUtils.getDefaultExecutor())
        (target as androidx.camera.core.impl.utils.executor.c_2).g.set(completer)
        return "HandlerScheduledFuture-" + (holder as Callable<*>).toString()
    }

    /**
     * Passing true makes the pager scroll smoothly instead of jumping.
     */
    public override fun setCurrentItem(currentItem: Int) {
        (target as ViewPager).setCurrentItem(currentItem, true)
    }

    /**
     * With no adapter this throws, while getCount returns 0 and isEmpty returns false.
     */
    override fun isNotEmpty(): Boolean {
        val viewPager = target as ViewPager
        val adapter = viewPager.adapter ?: throw NullPointerException()
        return adapter.count > 0
    }

    /**
     * Only the most recently added wrapper can be detached, because each add overwrites the field.
     */
    public override fun removeOnPageChangeListener() {
        if (listener != null) {
            (target as ViewPager).removeOnPageChangeListener(listener as PageChangeListener)
        }
    }

    /**
     * Wraps the helper in a new PageChangeListener and keeps it in listener so it can be removed
     * later.
     */
    override fun addOnPageChangeListener(helper: h) {
        listener = PageChangeListener(helper)
        (target as ViewPager).addOnPageChangeListener(listener as PageChangeListener)
    }

    /**
     * Runs when a network load fails: the shopping branch reports the failure, but the method
     * still goes on to try the cache for every channel.
     */
    fun loadNewsFromCache(type: Int) {
        val fragment = listener as NewsListFragment
        fragment.isQuerying = false
        val state = fragment.extraHolder
        state?.d()
        val isInternationalVersion = fragment.curChannel
        var cachedResult: NewsDataResult? = null

        if (isInternationalVersion == "shopping") {
            // Toast duration 0 is Toast.LENGTH_SHORT; the toast needs both type 1001 and a
            // non-null holder.
            if (type == 1001 && (holder as Container?) != null) {
                val toastNoMoreShoppings = R.string.toast_no_more_shoppings
                val context = target as Context
                val text = context.resources.getText(toastNoMoreShoppings)
                Toast.makeText(context.applicationContext, text, 0).show()
            }
            Log.e("NewsUtils", "onFailure: ")
            fragment.showLoadFailure()
        }

        val channel = fragment.curChannel
        Log.i("NewsUtils", "getNewsFromCache: channel is $channel")
        val refreshTimestamp = (SettingsStore.getInstance().preferences as SharedPreferences).getLong("last_refresh_news_timestamp_$channel", 0L)
        // Cache lifetime is stored in minutes. With the default of 1440, the limit is 1440 × 60000
        // = 86,400,000 ms, so entries older than 24 hours are dropped.
        val cacheTime = (SettingsStore.getInstance().preferences as SharedPreferences).getInt("pref_feed_cache_time", 1440) * 60000L

        // A missing timestamp reads as 0, so the elapsed time is huge and the branch always
        // expires and clears the entry.
        if (System.currentTimeMillis() - refreshTimestamp >= cacheTime) {
            SettingsStore.getInstance().saveLong("last_refresh_news_timestamp_$channel", 0L)
            SettingsStore.getInstance().saveString("last_refresh_news_cache_$channel", "")
        } else {
            val jsonString = (SettingsStore.getInstance().preferences as SharedPreferences).getString("last_refresh_news_cache_$channel", "")
            // Empty or missing JSON leaves cachedResult null; a Gson parse exception is not caught
            // here.
            if (!(jsonString == null || jsonString.length == 0)) {
                val res = Gson().fromJson(jsonString, NewsDataResult::class.java)
                if (res != null) {
                    val list = res.data?.docs
                    Log.i("NewsUtils", "parser json success && list is not empty, size is: ${list?.size}")
                    cachedResult = res
                }
            }
        }

        if (cachedResult != null) {
            fragment.updateList(cachedResult)
        } else if (fragment.newsItems.isEmpty()) {
            fragment.showLoadFailure()
        }
    }



    /**
     * Success counterpart of loadNewsFromCache: it clears the querying state the same way before
     * the list is updated.
     */
    public override fun applyNewsResult(result: NewsDataResult) {
        val fragment = listener as NewsListFragment
        fragment.isQuerying = false
        val channel = fragment.curChannel
        // For the shopping channel with a holder present, the shared ad goods state is reset
        // before new results arrive.
        if (channel == "shopping" && (holder as Container?) != null) {
        AdGoodsRepository.isAdLoaded = false
        AdGoodsRepository.goods = emptyList()
        }

        val state = fragment.extraHolder
        state?.d()
        // The page number is incremented before updateList, so the list sees the next page index.
        fragment.pageNumber++
        fragment.updateList(result)
    }

    override fun getCount(): Int {
        val adapter = (target as ViewPager).adapter
        return adapter?.count ?: 0
    }

    /**
     * True only when a pager and an adapter both exist and the adapter has no items.
     */
    override fun isEmpty(): Boolean {
        val viewPager = target as ViewPager?
        if (viewPager != null && viewPager.adapter != null) {
            val adapter = viewPager.adapter ?: throw NullPointerException()
            if (adapter.count == 0) {
                return true
            }
        }
        return false
    }

    /**
     * The MethodRecorder i/o calls bracket the method with the same id; the call is cancelled
     * before the listener is told.
     */
    override fun onFailure(call: Call, e: IOException) {
        MethodRecorder.i(15925)
        (call as RealCall).cancel()
        val errorMsg = "onFailure : " + e.message
        DownloadNotifier.notifyFail(target as DownloadNotifier, 1001, errorMsg, listener as DownloadListener)
        MethodRecorder.o(15925)
    }

    /**
     * The outer try/finally makes sure MethodRecorder.o runs on every exit, including the early
     * return for an unsuccessful status.
     */
    override fun onResponse(call: Call, response: Response) {
        val code = response.code
        val file = holder as File
        val listener = listener as DownloadListener
        val notifier = target as DownloadNotifier
        MethodRecorder.i(15926)
        try {
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                val body = response.body
                if (body != null) {
                    // Non-2xx responses close the body unread and report the HTTP status as the
                    // failure code.
                    if (!response.isSuccessful) {
                        body.close()
                        DownloadNotifier.notifyFail(notifier, code, "download Failed: response code = $code", listener)
                        return
                    }
                    val totalSize = body.contentLength()
                    // OkHttp reports -1 when the length is unknown, so such downloads are refused
                    // before any file is created.
                    if (totalSize < 0) {
                        DownloadNotifier.notifyFail(
                            notifier,
                            1003,
                            "content length is negative",
                            listener
                        )
                        body.close()
                    } else {
                        inputStream = body.byteStream()
                        outputStream = FileOutputStream(file)
                        // Copies in 2048-byte chunks and reports progress after each one. A
                        // 5000-byte body might report 2048, 4096 and then 5000, though a read may
                        // return fewer bytes.
                        val buf = ByteArray(2048)
                        var len: Int
                        var curSize = 0L

                        while ((inputStream.read(buf).also { len = it }) != -1) {
                            curSize += len.toLong()
                            outputStream.write(buf, 0, len)
                            DownloadNotifier.notifyProgress(notifier, totalSize, curSize, listener)
                        }

                        outputStream.flush()

                        // Sizes are compared in KB; -1 means no required size
                        val fileSize = file.length() / 1024
                        if (notifier.totalSize == -1L || fileSize == notifier.totalSize) {
                            notifier.notifySuccess(file, listener)
                        } else {
                            // A mismatched file is deleted, and the delete result is included in
                            // the failure message.
                            val delete = file.delete()
                            DownloadNotifier.notifyFail(
                                notifier,
                                code,
                                "download Failed: size not compat! file size = $fileSize, required size = ${notifier.totalSize}, delete = $delete",
                                listener
                            )
                        }
                    }
                } else {
                    DownloadNotifier.notifyFail(notifier, 1002, "ResponseBody is null", listener)
                }
            } catch (e: Exception) {
                // Any exception during the copy deletes the partial file and reports the HTTP
                // status code, not an error-specific code.
                val delete = file.delete()
                DownloadNotifier.notifyFail(notifier, code, "download fail : ${e.message}, file delete = $delete", listener)
            } finally {
                // Both streams are closed in one try, so an IOException from the input close skips
                // closing the output.
                try {
                    inputStream?.close()
                    outputStream?.close()
                } catch (e: IOException) {
                    Log.e("OkHttpSingleDownload", e.toString())
                }
            }
        } finally {
            MethodRecorder.o(15926)
        }
    }

}
