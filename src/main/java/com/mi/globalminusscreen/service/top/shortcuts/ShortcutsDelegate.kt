/*
 * A shared helper whose two untyped fields, holder and delegate, take a different meaning for each
 * public method. addItem expects a filter and an entry list, startSearch a map of running tasks
 * and a provider set, get a scores helper and an image URL, getFlag an AtomicBoolean, and
 * onApplyWindowInsets a pager and a scratch Rect. Each method casts the fields to its own types,
 * so a caller must fill them to match before calling. getInstance lazily builds one process-wide
 * instance using double-checked locking on the class.
 */
package com.mi.globalminusscreen.service.top.shortcuts

import dramerex.n6_2

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.OriginalViewPager

import com.mi.selletec.appstore.AppStoreClient
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.cricket.allscores.AllScoresHelper
import com.miui.ixnefen.block.core.MethodRecorder

import app.util.ImageUtil
import com.mi.globalminusscreen.R
import config.SearchConfig
import engine.SearchEngine
import engine.SearchRequest
import engine.SearchTask
import filter.ShortcutFilter
import mixer.SearchProviders
import model.ShortcutEntry
import tasks.LocalSearchTask
import tasks.RemoteSearchTask

import java.util.concurrent.FutureTask
import java.util.concurrent.atomic.AtomicBoolean

class ShortcutsDelegate : OnApplyWindowInsetsListener, androidx.core.util.Supplier<Any?> {

    constructor()

    /**
     * Both arguments are kept as given; they are only cast when a method uses them.
     */
    constructor(holder: Any?, delegate: Any?) {
        this.holder = holder
        this.delegate = delegate
    }

    /**
     * Adds the entry unless its component is excluded or already listed.
     */
    fun addItem(entry: ShortcutEntry) {
        // An entry without info is dropped without notice.
        val info = entry.info ?: return
        @Suppress("UNCHECKED_CAST")
        val excluded = (holder as ShortcutFilter).excluded as Set<Any?>
        val component = info.componentName
        if (excluded.contains(component)) return
        @Suppress("UNCHECKED_CAST")
        val entries = delegate as ArrayList<ShortcutEntry?>
        var existedItem: ShortcutEntry? = null
        // A duplicate is checked for only when the component is non-null, so entries with a null
        // component are added every time unless excluded. Null list items and items without info
        // are skipped.
        if (component != null) {
            for (item in entries) {
                if (item == null) continue
                val existInfo = item.info
                if (existInfo == null || component != existInfo.componentName) continue
                existedItem = item
                break
            }
        }
        if (existedItem != null) return
        entries.add(entry)
    }

    /**
     * Cancels any running search of this type and starts a new one.
     */
    fun startSearch(type: String, request: SearchRequest?, query: String?) {
        // Starts at 1 so that "zero", which leaves it untouched, picks the empty-query local task.
        var index = 1
        @Suppress("UNCHECKED_CAST")
        val runningTasks = holder as HashMap<String, FutureTask<*>>
        val running = runningTasks[type]
        // Cancelling with interruption stops the previous task of the same type before its
        // replacement is created.
        running?.cancel(true)
        val providers = delegate as SearchProviders
        var future: FutureTask<Any?>? = null
        // Any other type maps to -1, gives no task and returns early. The old task has then been
        // cancelled, but it stays in the map.
        when (type) {
            "search" -> index = 0
            "zero" -> {
            }
            "auto_suggest" -> index = 2
            "appstore" -> index = 3
            else -> index = -1
        }
        val task: SearchTask? = when (index) {
            0 -> {
                val handler = providers.createHandler(request)
                val appStore = providers.appStore as AppStoreClient
                val settings = providers.settings as SearchConfig
                LocalSearchTask(request, settings, handler, appStore, query)
            }
            1 -> {
                val handler = providers.createHandler(request)
                val settings = providers.settings as SearchConfig
                val appStore = providers.appStore as AppStoreClient
                // Same as the "search" case except the query is replaced by an empty string.
                LocalSearchTask(request, settings, handler, appStore, "")
            }
            2 -> {
                val handler = providers.createHandler(request)
                // The two remote types need a non-null request, because its source is read here.
                val source = request!!.source
                val settings = providers.settings as SearchConfig
                // The two remote types differ only in the last argument: 1 for auto_suggest, 0 for
                // appstore.
                RemoteSearchTask(request, settings, handler, null, query, source, 1)
            }
            3 -> {
                val handler = providers.createHandler(request)
                val source = request!!.source
                val settings = providers.settings as SearchConfig
                RemoteSearchTask(request, settings, handler, null, query, source, 0)
            }
            else -> null
        }
        if (task != null) {
            // The task is wrapped as a Runnable whose result is null; callers only cancel it,
            // never read it.
            future = FutureTask(task, null)
        }
        if (future == null) return
        app.util4.Logger2.d("SelleTec:MixerSearchLayer", "search start")
        SearchEngine.instance.executors.getExecutor().execute(future)
        // Stored after execution starts, so the next call with this type can cancel it.
        runningTasks[type] = future
    }

    override fun get(): Any? {
        MethodRecorder.i(10092)
        // The decoded size is dp_270 in both width and height.
        val context = (holder as AllScoresHelper).context
        val size = context.resources.getDimensionPixelSize(R.dimen.dp_270)
        MethodRecorder.i(2777)
        val imageUrl = delegate as String
        var bitmap: Bitmap? = null
        // A load that returns null, or any Exception during loading or processing, makes the
        // method return null.
        try {
            val source = ImageUtil.loadBitmap(context, imageUrl, size, size)
            if (source != null) {
                bitmap = androidx.camera.core.impl.utils.executor.i_2.w(
                    source,
                    context.resources.getColor(R.color.miuix_color_white_solid_50, null),
                    context.resources.getDimensionPixelSize(R.dimen.dimen_0)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        MethodRecorder.o(2777)
        MethodRecorder.o(10092)
        return bitmap
    }

    fun getFlag(): AtomicBoolean {
        MethodRecorder.i(1536)
        // Throws ClassCastException unless holder was set to an AtomicBoolean.
        val flag = holder as AtomicBoolean
        MethodRecorder.o(1536)
        return flag
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val applied = ViewCompat.onApplyWindowInsets(view, insets)
        // When the insets are consumed, they come back as is and no child is visited.
        if (applied.isConsumed) {
            return applied
        }
        // The rect starts as the insets left after the pager's own handling.
        val left = applied.systemWindowInsetLeft
        val rect = delegate as Rect
        rect.left = left
        rect.top = applied.systemWindowInsetTop
        rect.right = applied.systemWindowInsetRight
        rect.bottom = applied.systemWindowInsetBottom
        val pager: ViewGroup = holder as OriginalViewPager
        val childCount = pager.childCount
        // Every child receives the same insets. Each side shrinks to the smallest value any child
        // leaves. For example, if the top is 80 and two children return 0 and 80, the top becomes
        // 0.
        for (index in 0 until childCount) {
            val childInsets = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(index), applied)
            rect.left = Math.min(childInsets.systemWindowInsetLeft, rect.left)
            rect.top = Math.min(childInsets.systemWindowInsetTop, rect.top)
            rect.right = Math.min(childInsets.systemWindowInsetRight, rect.right)
            rect.bottom = Math.min(childInsets.systemWindowInsetBottom, rect.bottom)
        }
        // With no children, these equal the applied insets unchanged.
        return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom)
    }

    @JvmField
    var holder: Any? = null

    @JvmField
    var delegate: Any? = null

    companion object {
        /**
         * Volatile so the first unlocked check in getInstance sees a fully built instance.
         */
        @Volatile
        @JvmField
        var instance: ShortcutsDelegate? = null

        @JvmStatic
        fun getInstance(): ShortcutsDelegate {
            MethodRecorder.i(9817)
            if (instance == null) {
                try {
                    synchronized(ShortcutsDelegate::class.java) {
                        // The second check inside the lock stops two threads that passed the first
                        // check from each creating an instance.
                        if (instance == null) {
                            val created = ShortcutsDelegate()
                            created.holder = n6_2(2)
                            created.delegate = PAApplication.instance
                            instance = created
                        }
                    }
                } catch (e: Throwable) {
                    // The o call pairs the earlier i call before the failure propagates.
                    MethodRecorder.o(9817)
                    throw e
                }
            }
            val current = instance!!
            MethodRecorder.o(9817)
            return current
        }

    }

}
