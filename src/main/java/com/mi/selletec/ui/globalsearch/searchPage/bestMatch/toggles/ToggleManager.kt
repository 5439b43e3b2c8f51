/*
 * Builds display state for system toggles such as Wi-Fi, Bluetooth and hotspot, and also acts as a
 * task queue, a part list holder, a prefetcher registry and a ViewPager2-backed ItemSource,
 * depending on which constructor ran. The three untyped fields hold different objects for each
 * role, and every instance method casts them to the type it expects. A method therefore works only
 * on an instance whose fields were filled for its role; on any other instance it throws
 * ClassCastException. A single shared instance for the toggle role is kept in the companion
 * object.
 */
package com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles

import dramerex.ic_2

import app.callbacks.CallbackDispatcher
import app.callback.ItemSource
import app.callback.PageChangeDispatcher
import app.callback.RangeDecoder
import prefetchers.RecyclerItemPrefetcher
import app.tracking.task.ToggleAsyncTask
import app.tethering.HotspotToggle
import app.tethering.StateMachine
import app.toggle.state.ToggleStateManager
import app.toggle.ToggleItem
import androidx.work.impl.model.e_2

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.util.SparseArray
import android.view.LayoutInflater

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType
import com.miui.ixnefen.block.core.MethodRecorder

import app.prefetch.ItemViewPrefetcher

import java.util.ArrayDeque
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import okhttp3.f0_2

import okio.i_2

class ToggleManager : ItemSource {

    /**
     * Holds the application context, a ThreadPoolExecutor, a prefetcher SparseArray or the
     * registered PageChangeDispatcher, depending on the role.
     */
    @JvmField
    var trackingValues: Any? = null

    /**
     * Holds the toggle-type-to-state-machine map, the pending task deque or the inflater,
     * depending on the role.
     */
    @JvmField
    var toggleStates: Any? = null

    /**
     * Holds a ToggleStateManager, the running task, a list, a RecyclerView or a ViewPager2,
     * depending on the role.
     */
    @JvmField
    var adapterType: Any? = null

    constructor(context: Context) {
        // Only the application context is kept, so the shared instance does not hold on to the
        // caller's context.
        val applicationContext = context.applicationContext
        trackingValues = applicationContext
        val toggleMap =
            e_2(
                applicationContext
            ).a()
        this.toggleStates = toggleMap
        this.adapterType = ToggleStateManager(applicationContext)
        val hotspotMachine = toggleMap[ToggleType.HOTSPOT]
        // Only a hotspot entry that is a HotspotToggle gets a listener, and any exception while
        // adding it is ignored, so construction still succeeds.
        if (hotspotMachine is HotspotToggle) {
            try {
                hotspotMachine.addListener(
                    CallbackDispatcher(this, 2)
                )
            } catch (e: Exception) {}
        }
    }

    // Type 5 sets up a boundary, a media type and a part list; any other type sets up a serial task queue.
    constructor(type: Int) {
        when (type) {
            5 -> {
                val uuid = UUID.randomUUID().toString()
                trackingValues = i_2.c(uuid)
                toggleStates = f0_2.h
                adapterType = ArrayList<Any?>()
            }
            else -> {
                this.toggleStates = ArrayDeque<ToggleAsyncTask>()
                this.adapterType = null
                // The queue is unbounded and the pool has one core thread and one maximum thread,
                // so queued runnables run one at a time in order.
                val queue = LinkedBlockingQueue<Runnable>()
                this.trackingValues = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, queue)
            }
        }
    }

    constructor(application: Application, recyclerView: RecyclerView) {
        trackingValues = SparseArray<ItemViewPrefetcher>()
        adapterType = recyclerView
        this.toggleStates = LayoutInflater.from(application)
        // Entries are keyed by getPrefetchCount(), so any registration whose count equals an
        // earlier one replaces it.
        registerItemType(RecyclerItemPrefetcher(application, recyclerView, 4, 3))
        registerItemType(RecyclerItemPrefetcher(application, recyclerView, 4, 1))
        registerItemType(RecyclerItemPrefetcher(application, recyclerView, 4, 4))
        registerItemType(RecyclerItemPrefetcher(application, recyclerView, 1, 0))
        registerItemType(RecyclerItemPrefetcher(application, recyclerView, 2, 2))
    }

    constructor()

    /**
     * Returns a new ToggleItem with isOn and a recomputed description and leaves the argument
     * unchanged; toggle types outside the listed ones keep their old description.
     */
    fun refreshToggleTitle(toggleItem: ToggleItem, isOn: Boolean): ToggleItem {
        var displayDescription = toggleItem.description
        val wifiToggle = ToggleType.WIFI
        val context = trackingValues as Context
        val currentToggle = toggleItem.toggleType

        if (currentToggle == wifiToggle) {
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Wi-Fi states 2 and 3 are WifiManager.WIFI_STATE_ENABLING and WIFI_STATE_ENABLED.
            val wifiState = wifiManager.wifiState
            val connOptions = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiNetworkInfo = connOptions.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (wifiNetworkInfo != null) {
                // A connected network wins over the adapter state. For example, a connecting
                // network with state 2 gives wifi_opening, and no network info with state 1 gives
                // wifi_off.
                if (wifiNetworkInfo.isConnected) {
                    displayDescription = context.getString(R.string.wifi_connected)
                } else if (wifiNetworkInfo.isConnectedOrConnecting) {
                    displayDescription = if (wifiState == 2) {
                        context.getString(R.string.wifi_opening)
                    } else {
                        context.getString(R.string.wifi_on)
                    }
                } else {
                    displayDescription = when (wifiState) {
                        2 -> context.getString(R.string.wifi_opening)
                        3 -> context.getString(R.string.wifi_on)
                        else -> context.getString(R.string.wifi_off)
                    }
                }
            } else {
                displayDescription = when (wifiState) {
                    2 -> context.getString(R.string.wifi_opening)
                    3 -> context.getString(R.string.wifi_on)
                    else -> context.getString(R.string.wifi_off)
                }
            }
        } else {
            when (currentToggle) {
                ToggleType.BLUETOOTH,
                ToggleType.HOTSPOT,
                ToggleType.SILENT_MODE,
                ToggleType.FLASHLIGHT,
                ToggleType.DO_NOT_DISTURB -> {
                    // These toggles ignore system state and take their text from isOn alone, using
                    // the same on and off strings as Wi-Fi.
                    displayDescription = if (isOn) {
                        context.getString(R.string.wifi_on)
                    } else {
                        context.getString(R.string.wifi_off)
                    }
                }
                else -> {}
            }
        }

        return ToggleItem(
            toggleItem.iconResId,
            toggleItem.title,
            displayDescription,
            isOn,
            toggleItem.toggleType,
            toggleItem.highlightedTitle
        )
    }

    fun registerItemType(prefetcher: ItemViewPrefetcher) {
        MethodRecorder.i(9895)
        (trackingValues as SparseArray<ItemViewPrefetcher>).put(prefetcher.getPrefetchCount(), prefetcher)
        MethodRecorder.o(9895)
    }

    /**
     * Requires adapterType to hold a ViewPager2, which none of the constructors stores.
     */
    override val position: Int
        get() = (adapterType as ViewPager2).currentItem

    /**
     * Passing true makes the pager scroll smoothly to the page instead of jumping.
     */
    override fun setPosition(currentItem: Int) {
        (adapterType as ViewPager2).setCurrentItem(currentItem, true)
    }

    override fun moveNext(): Boolean {
        val recyclerViewAdapter = (adapterType as ViewPager2).adapter
        return recyclerViewAdapter!!.itemCount > 0
    }

    override fun attachScrollHandler(onPageChangeListenerHelper: RangeDecoder) {
        val pageChangeListener = PageChangeDispatcher(onPageChangeListenerHelper, 0)
        // The dispatcher is kept so that refresh can unregister the same callback object later.
        trackingValues = pageChangeListener
        (adapterType as ViewPager2).registerOnPageChangeCallback(pageChangeListener)
    }

    override fun refresh() {
        // The field is not cleared afterwards, so a later call unregisters the same dispatcher
        // again.
        val pageChangeListener = trackingValues as PageChangeDispatcher?
        if (pageChangeListener != null) {
            (adapterType as ViewPager2).unregisterOnPageChangeCallback(pageChangeListener)
        }
    }

    fun runNextTask() {
        // poll returns null on an empty deque, which leaves adapterType null and submits nothing.
        val nextAsyncTask = (toggleStates as ArrayDeque<ToggleAsyncTask>).poll()
        // adapterType records the task currently handed to the executor.
        adapterType = nextAsyncTask
        nextAsyncTask?.executeOnExecutor(trackingValues as ThreadPoolExecutor)
    }

    // Adds to the top-level collection, or to the last open entry when one exists.
    fun addPendingItem(item: Any?) {
        val arrayList = adapterType as ArrayList<*>
        // The cast needs toggleStates to hold a mutable collection on this instance.
        if (arrayList.isEmpty()) {
            (toggleStates as MutableCollection<Any?>).add(item)
            return
        }
        ((ic_2.e(1, arrayList) as com.fasterxml.jackson.databind.deser.std.a_2).c).add(item)
    }

    fun isToggleOn(toggleType: ToggleType): Boolean {
        // Returns false when the type has no state machine or when getCurrentState() yields null.
        return (toggleStates as LinkedHashMap<ToggleType, StateMachine>)[toggleType]?.getCurrentState() ?: false
    }

    override fun getCount(): Int {
        val recyclerViewAdapter = (adapterType as ViewPager2).adapter
        // A pager without an adapter counts as zero items.
        return recyclerViewAdapter?.itemCount ?: 0
    }

    override fun isEmpty(): Boolean {
        // A missing pager or adapter makes this return false, not true, unlike getCount, which
        // reports zero for a missing adapter.
        val pager = adapterType as ViewPager2?
        if (pager?.adapter != null) {
            return pager.adapter!!.itemCount == 0
        }
        return false
    }

    companion object {
        /**
         * Public and mutable, so it can be replaced or cleared directly, bypassing getInstance.
         */
        @JvmField
        var instance: ToggleManager? = null

        @Synchronized
        @JvmStatic
        fun getInstance(context: Context): ToggleManager {
            if (instance == null) {
                instance = ToggleManager(context)
            }
            return instance!!
        }
    }
}
