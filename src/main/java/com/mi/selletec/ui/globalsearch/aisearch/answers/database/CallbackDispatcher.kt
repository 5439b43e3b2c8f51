/*
 * Adapts one object to several unrelated callbacks: bitmap decoding and header probing,
 * shopping-goods load results, cloud query results, window layout changes and list item clicks.
 * All of its state lives in the three untyped fields target, source and extra. Each callback casts
 * these fields to the types it expects, so whoever builds an instance must fill them for the
 * callback it will receive, or a ClassCastException is thrown when that callback runs. The
 * one-argument constructor supplies the lock and map that the window-layout path needs, and
 * components() fills extra lazily on first use.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.database

import app.util4.Logger2
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.e_2
import androidx.window.layout.n_2
import androidx.window.layout.o_2
import androidx.window.layout.u_2
import app.cloud.CloudCallbackHandler
import androidx.camera.core.impl.utils.CommonUtils
import app.components.Component
import app.dispatch3.CallbackHub
import app.finder.FinderPresenter
import app.holder.TaggedHolder
import app.image.HeaderParser
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import app.picker2.VelviVioPopWindow
import app.tasks.StateController
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.data.i_2
import com.bumptech.glide.load.engine.bitmap_recycle.f_2
import com.bumptech.glide.load.resource.bitmap.y_2
import com.bumptech.glide.load.resource.bitmap.z_2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdAppManager
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Data
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsDataResult
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlCloudInfo
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlRequestInfo
import com.mi.globalminusscreen.maml.expand.cloud.repository.MaMlCloudCallback
import com.mi.globalminusscreen.maml.expand.cloud.repository.MaMlCloudRepository
import com.mi.globalminusscreen.service.newsfeed.newsflow.bean.NewsFeedRegionItem
import com.mi.globalminusscreen.service.newsfeed.newsflow.language.OnVelviVioChanged
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.FileInputStream
import java.io.IOException
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock

/**
 * Shared callback implementation; each caller gives the three fields its own meaning.
 */
class CallbackDispatcher : y_2, MaMlCloudCallback, AdAppManager.AdGoodsLoadListener, OnItemClickListener {
    @JvmField
    var source: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var target: Any? = null

    constructor(target: Any?, source: Any?, extra: Any?) {
        this.target = target
        this.source = source
        this.extra = extra
    }

    /**
     * Sets up the state that onWindowLayoutInfoChanged expects: extra holds the lock that guards
     * the map, and the WeakHashMap holds its Activity keys weakly, so an entry does not keep a
     * destroyed Activity reachable.
     */
    constructor(source: e_2) {
        this.source = source
        extra = ReentrantLock()
        target = WeakHashMap<Activity, u_2>()
    }

    /**
     * Leaves all three fields null; components() relies on extra starting as null to build its
     * cache.
     */
    constructor()

    /**
     * Decodes from the file descriptor returned by target's e() and passes options through
     * unchanged; BitmapFactory returns null if the data cannot be decoded.
     */
    override fun a(options: BitmapFactory.Options?): Bitmap? {
        return BitmapFactory.decodeFileDescriptor((target as i_2).e().fileDescriptor, null, options)
    }

    override fun onGoodsLoaded(tagId: String, goodsList: List<Doc>) {
        // The holder view is made clickable again and its animation cleared before any result
        // handling, so the UI is restored on both the empty and the non-empty branch.
        val holder = source as TaggedHolder?
        if (holder != null) {
            val view = holder.view as View
            view.isClickable = true
            view.clearAnimation()
        }
        // extra must hold a non-null String here, or the cast throws before the controller hears
        // anything.
        ZeroPageReporter.reportLoadTime(extra as String)
        CommonUtils.logInfo(
            "ShoppingLoader",
            "load shopping goods complete, [placeId]=1.386.1.24, [size]="
                    + (if (goodsList.isEmpty()) 0 else goodsList.size)
        )
        val empty = goodsList.isEmpty()
        val controller = target as StateController
        // An empty list is reported as error 1001, the same code that onGoodsLoadFailed passes
        // through, so the controller cannot tell an empty result from that failure.
        if (empty) {
            controller.onError(1001)
            return
        }
        // Only the goods list is filled; the other four Data slots stay null.
        val data = Data(goodsList, null, null, null, null)
        controller.onResult(NewsDataResult(data, null))
    }

    override fun onGoodsLoadFailed(errorCode: Int, errorMsg: String?) {
        CommonUtils.logInfo("ShoppingLoader", "load shopping goods error, [placeId]=1.386.1.24, [eCode]=$errorCode")
        val holder = source as TaggedHolder?
        if (holder != null) {
            val view = holder.view as View
            view.isClickable = true
            view.clearAnimation()
        }
        // Collapses every failure code into two values: 1001 passes through, and anything else,
        // for example 404 or -1, becomes 1000.
        val code = if (errorCode != 1001) 1000 else 1001
        (target as StateController).onError(code)
    }

    override fun d() {}

    // Collects the presenter's components once and caches them.
    @Suppress("UNCHECKED_CAST")
    fun components(): Array<Component> {
        // A null extra means the cache is not built yet. After the first call the same array is
        // returned and the presenter is not read again, so later changes to its components are not
        // seen.
        if ((extra as Array<Component>?) == null) {
            val list = ArrayList<Component>()
            val presenter = source as FinderPresenter
            list.add(presenter.firstComponent)
            list.add(presenter.secondComponent)
            list.add(presenter.thirdComponent)
            list.add(presenter.fourthComponent)
            list.add(presenter.fifthComponent)
            extra = list.toTypedArray()
        }
        return extra as Array<Component>
    }

    override fun onError3(
        info: MaMlRequestInfo,
        errorCode: Int,
        errorMsg: String?,
        throwable: Throwable?,
        extraMsg: String?
    ) {
        MethodRecorder.i(12488)
        Logger2.e("MaMlEx:DataRepository", "queryCloud", throwable)
        // extra is cast as a nullable handler, so a null extra is allowed here and is passed on as
        // null.
        CommonUtils.reportCloudQueryFailure(info, errorCode, throwable, errorMsg, extra as CloudCallbackHandler?, extraMsg)
        MethodRecorder.o(12488)
    }

    @Throws(IOException::class)
    override fun g(): Int {
        // Tries each parser in extra in list order and returns the first orientation other than
        // -1. For example, if the first parser gives -1 and the second gives 3, the method returns
        // 3 and no later parser runs. A fresh stream is opened over the descriptor for each
        // parser.
        val rewinder = target as i_2
        val pool = source as f_2
        val parsers = extra as ArrayList<*>
        val size = parsers.size
        for (index in 0 until size) {
            val parser = parsers[index] as HeaderParser
            var stream: z_2? = null
            val orientation = try {
                stream = z_2(FileInputStream(rewinder.e().fileDescriptor), pool)
                parser.getOrientation(stream, pool)
            } finally {
                stream?.release()
                rewinder.e()
            }
            if (orientation != -1) {
                return orientation
            }
        }
        // -1 is also returned when extra is an empty list.
        return -1
    }

    fun onCloudInfoLoaded(info: MaMlCloudInfo, extraMsg: String?) {
        MethodRecorder.i(12487)
        // prepareCloudInfo runs before maMlContent is read, so any change it makes to info is seen
        // by the read below.
        MaMlCloudRepository.prepareCloudInfo(info)
        val maMlContent = info.maMlContent
        val request = source as MaMlRequestInfo
        (target as MaMlCloudRepository).handleCloudResult(request, info, maMlContent, extra as CloudCallbackHandler?, extraMsg)
        MethodRecorder.o(12487)
    }

    @Suppress("UNCHECKED_CAST")
    fun onWindowLayoutInfoChanged(activity: Activity, layoutInfo: u_2) {
        // The lock covers only the compare-and-store on the map; listeners are called after the
        // unlock, so they run without holding it.
        val lock = extra as ReentrantLock
        lock.lock()
        val layouts = target as WeakHashMap<Activity, u_2>
        try {
            // An unchanged layout for the same activity returns early, the finally block still
            // unlocks, and no listener is called, so repeated identical updates are dropped.
            if (layoutInfo == layouts[activity]) {
                return
            }
            layouts[activity] = layoutInfo
        } finally {
            lock.unlock()
        }
        // Entries whose a is not this activity are skipped; each matching entry has c overwritten
        // with the new layout before its b receives it.
        for (listener in ((source as e_2).b as o_2).b as CopyOnWriteArrayList<n_2>) {
            if (listener.a != activity) {
                continue
            }
            listener.c = layoutInfo
            listener.b.accept(layoutInfo)
        }
    }

    /**
     * Runs the same loop as g() but stops at the first type other than UNKNOWN; it returns UNKNOWN
     * when the parser list is empty or every parser returns UNKNOWN.
     */
    @Throws(IOException::class)
    override fun j(): ImageHeaderParser.ImageType {
        val rewinder = target as i_2
        val pool = source as f_2
        val parsers = extra as ArrayList<*>
        val size = parsers.size
        for (index in 0 until size) {
            val parser = parsers[index] as HeaderParser
            var stream: z_2? = null
            val type = try {
                stream = z_2(FileInputStream(rewinder.e().fileDescriptor), pool)
                parser.getType(stream)
            } finally {
                stream?.release()
                rewinder.e()
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        MethodRecorder.i(9460)
        Logger2.i("Widget-VelviVioPopWindow", "onItemClick: $position")
        val popWindow = target as VelviVioPopWindow
        val items = popWindow.regionItems
        // Both regionItems and the entry at position must be non-null; otherwise only a warning is
        // logged and nothing is selected.
        if (items != null && items.get(position) != null) {
            val item = popWindow.regionItems.get(position) as NewsFeedRegionItem
            item.setSelected(true)
            adapter.notifyDataSetChanged()
            val country = item.country
            val language = item.language
            (source as OnVelviVioChanged).onChanged(country, language)
            // Posts CallbackHub(this, 20) on the RecyclerView held in extra, to run 20 ms later,
            // after the selection change and the listener call have happened.
            val task = CallbackHub(this, 20)
            (extra as RecyclerView).postDelayed(task, 20L)
            // MethodRecorder.o is called on each exit path, so every i(9460) has a matching o.
            MethodRecorder.o(9460)
            return
        }
        Logger2.w("Widget-VelviVioPopWindow", "onItemClick: null")
        MethodRecorder.o(9460)
    }
}
