/*
 * A single class serves as several unrelated callbacks, holding its state in three untyped slots
 * (first, second and third) whose contents depend on which constructor built the instance. Each
 * callback casts the slots to the types its matching constructor stored. Calling a callback on an
 * instance built by a different constructor therefore fails at the cast. The stream constructor
 * feeds b, c, f and g, the LifecycleService constructor feeds onLifecycleEvent, and the popup
 * constructor feeds onItemClick. The three-argument constructor serves the goods-load,
 * fetch-result and latch-based store methods.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.history

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.view.View
import android.widget.Toast

import androidx.camera.camera2.internal.u_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LifecycleService
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.data.i_2
import com.bumptech.glide.load.engine.bitmap_recycle.f_2
import com.bumptech.glide.load.resource.bitmap.x_2
import com.bumptech.glide.load.resource.bitmap.y_2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.mi.selletec.settings.ActivityAction
import com.mi.selletec.settings.SettingsHelper
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdAppManager
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Data
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsDataResult
import com.mi.globalminusscreen.devmode.FirebaseConfigListFragment
import com.mi.globalminusscreen.service.newsfeed.newsflow.bean.NewsFeedRegionItem
import com.mi.globalminusscreen.service.newsfeed.newsflow.language.OnVelviVioChanged
import com.miui.ixnefen.block.core.MethodRecorder

import app.delegate.ServiceDelegate
import dialog.DialogListener
import dispatch.TaskDispatcher
import expression.AdditionalQuestionObserver
import expression.ListExpression
import app.util4.Logger2
import miuix.appcompat.app.z_2
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import app.prefs.PrefsUtils
import region.RegionPopupWindow
import spec.ArgumentChecks
import spec.NodeSpec
import androidx.camera.core.impl.utils.CommonUtils

import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

class ShoppingGoodsCallbackHolder : AdditionalQuestionObserver,
    x_2,
    DialogListener,
    OnItemClickListener,
    AdAppManager.AdGoodsLoadListener {
    /**
     * The slots carry no declared type, so a value of the wrong type only shows up as a cast
     * exception in whichever method reads that slot.
     */
    val first: Any?
    val second: Any?
    var third: Any? = null

    constructor(first: Any?, second: Any?, third: Any?) {
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * third is left null, so the first lifecycle event has no earlier runnable to run.
     */
    constructor(service: LifecycleService) {
        first = LifecycleRegistry(service)
        second = Handler()
    }

    constructor(database: HistoryDataBase_Impl) {
        first = database
        second = ActivityAction(2)
        third = SettingsHelper(1)
    }

    constructor(stream: NodeSpec, parsers: ArrayList<ImageHeaderParser>?, arrayPool: f_2?) {
        // Both null checks run before the slots they guard are assigned, so a null pool or parser
        // list throws before first is built. first is built from the stream and the same pool
        // object kept in second.
        ArgumentChecks.checkNotNull(arrayPool, "Argument must not be null")
        second = arrayPool
        ArgumentChecks.checkNotNull(parsers, "Argument must not be null")
        third = parsers
        first = i_2(stream, arrayPool)
    }

    constructor(popupWindow: RegionPopupWindow, listener: OnVelviVioChanged, recyclerView: RecyclerView) {
        third = popupWindow
        first = listener
        second = recyclerView
    }

    override fun onGoodsLoaded(tagId: String, goodsList: List<Doc>) {
        // A null first slot skips only the view reset; the load-time report and the callback still
        // run.
        val holder = first as ServiceDelegate?
        if (holder != null) {
            val view = holder.delegate as View
            view.isClickable = true
            view.clearAnimation()
        }
        // second must hold a String here, or the cast throws before anything is logged or
        // delivered.
        ZeroPageReporter.reportLoadTime(second as String)
        CommonUtils.logInfo(
            "ShoppingLoader",
            "load shopping goods complete, [placeId]=1.386.1.24, [size]=" + if (goodsList.isEmpty()) 0 else goodsList.size
        )
        val empty = goodsList.isEmpty()
        val callback = third as androidx.work.impl.model.y_2
        // An empty list goes to the callback's h as 1001 and returns without building a result.
        // Otherwise the list becomes Data's first argument, with the other four null, and reaches
        // i wrapped in a NewsDataResult.
        if (empty) {
            callback.h(1001)
            return
        }
        val data = Data(goodsList, null, null, null, null)
        callback.i(NewsDataResult(data, null))
    }

    override fun b(options: BitmapFactory.Options?): Bitmap? {
        val stream = (first as i_2).h as y_2
        // The stream is reset before decoding, so b, f and g each read from the stream's mark
        // rather than from wherever an earlier read stopped.
        stream.reset()
        return BitmapFactory.decodeStream(stream, null, options)
    }

    override fun c() {
        val stream = (first as i_2).h as y_2
        // The field update is made while holding the stream's own monitor, so code that also
        // synchronizes on this stream sees it as one step.
        synchronized(stream) {
            stream.i = stream.g.size
        }
    }

    override fun onGoodsLoadFailed(errorCode: Int, errorMsg: String?) {
        CommonUtils.logInfo("ShoppingLoader", "load shopping goods error, [placeId]=1.386.1.24, [eCode]=" + errorCode)
        val holder = first as ServiceDelegate?
        if (holder != null) {
            val view = holder.delegate as View
            view.isClickable = true
            view.clearAnimation()
        }
        // Any code other than 1001 is collapsed to 1000. For example, errorCode 500 calls h(1000),
        // while 1001 calls h(1001).
        val code = if (errorCode == 1001) {
            1001
        } else {
            1000
        }
        (third as androidx.work.impl.model.y_2).h(code)
    }

    /**
     * The exception is stored before the countdown, so a thread released from await on the latch
     * in second finds it already in third. storeResult uses first for its value instead.
     */
    fun storeException(e: Exception) {
        (third as AtomicReference<Any?>).set(e)
        (second as CountDownLatch).countDown()
    }

    @Throws(IOException::class)
    override fun f(): Int {
        val stream = (first as i_2).h as y_2
        stream.reset()
        // This uses the same parser list (third) and pool (second) as g, each time on the freshly
        // reset stream.
        return PrefsUtils.getOrientation(third as ArrayList<ImageHeaderParser>, stream, second as f_2)
    }

    @Throws(IOException::class)
    override fun g(): ImageHeaderParser.ImageType {
        val stream = (first as i_2).h as y_2
        stream.reset()
        return PrefsUtils.getImageType(third as ArrayList<ImageHeaderParser>, stream, second as f_2)
    }

    fun onFetchResult(result: Any?) {
        // The cast comes before MethodRecorder.i, so a null or non-Boolean result throws without
        // the recorder pair being opened.
        val success = result as Boolean
        MethodRecorder.i(6609)
        val context = second as Context
        if (success) {
            val fragment = first as FirebaseConfigListFragment
            val list = FirebaseConfigListFragment.loadConfigList()
            fragment.configList = list
            val adapter = fragment.adapter
            // The adapter and status view may be null; the new list is stored on the fragment
            // either way.
            if (adapter != null) {
                adapter.setNewData(list)
            }
            val statusView = fragment.statusView
            if (statusView != null) {
                statusView.text = ""
            }
            Toast.makeText(context.applicationContext, "Success", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context.applicationContext, "Fail", Toast.LENGTH_SHORT).show()
        }
        (third as z_2).dismiss()
        MethodRecorder.o(6609)
    }

    fun storeResult(result: ListExpression) {
        (first as AtomicReference<Any?>).set(result)
        (second as CountDownLatch).countDown()
    }

    // Runs the previously posted dispatch before queueing the new one at the front.
    fun onLifecycleEvent(event: Lifecycle.Event) {
        val pending = third as u_2?
        if (pending != null) {
            // The older runnable runs synchronously here whether or not the handler has already
            // run it. A new one is then built from the registry in first and the event.
            pending.run()
        }
        val dispatchRunnable = u_2(first as LifecycleRegistry, event)
        third = dispatchRunnable
        (second as Handler).postAtFrontOfQueue(dispatchRunnable)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        MethodRecorder.i(9419)
        Logger2.debug("Widget-VelviVioPopWindow", "onItemClick: $position")
        val popupWindow = third as RegionPopupWindow
        val newsFeedRegionItems = popupWindow.regionItems
        // A null list or a null entry at position only logs the click. Both branches close the
        // MethodRecorder pair.
        if (newsFeedRegionItems != null && newsFeedRegionItems.get(position) != null) {
            val item = newsFeedRegionItems.get(position) as NewsFeedRegionItem
            item.setSelected(true)
            adapter.notifyDataSetChanged()
            val country = item.country
            val language = item.language
            (first as OnVelviVioChanged).onChanged(country, language)
            val task = TaskDispatcher(this, 24)
            (second as RecyclerView).postDelayed(task, 20L)
            MethodRecorder.o(9419)
        } else {
            Logger2.info("Widget-VelviVioPopWindow", "onItemClick: null")
            MethodRecorder.o(9419)
        }
    }
}
