package com.mi.globalminusscreen.service.top.shortcuts

import dramerex.n6_2

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.i0_2
import androidx.appcompat.app.q_2
import androidx.appcompat.app.x_2
import androidx.appcompat.view.b_2
import androidx.appcompat.view.c_2
import androidx.appcompat.view.menu.m_2
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.l0_2
import androidx.core.view.y0_2
import androidx.viewpager.widget.OriginalViewPager

import com.bumptech.glide.load.EncodeStrategy
import com.mi.selletec.appstore.AppStoreClient
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.cricket.allscores.AllScoresHelper
import com.miui.ixnefen.block.core.MethodRecorder

import app.util.ImageUtil
import config.SearchConfig
import encoder.EncodeOptions
import encoder.FileEncoder
import engine.SearchEngine
import engine.SearchRequest
import engine.SearchTask
import filter.ShortcutFilter
import mixer.SearchProviders
import model.ShortcutEntry
import serializer.JsonValueSerializer
import tasks.LocalSearchTask
import tasks.RemoteSearchTask

import io.sentry.ILogger
import io.sentry.g1_2
import io.sentry.vendor.gson.stream.a_2

import java.io.File
import java.io.IOException
import java.io.Writer
import java.util.Arrays
import java.util.concurrent.FutureTask
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each instance plays one role, set by what holder and delegate hold. Every method casts them to
 * the types its own role needs, so calling a method from another role throws ClassCastException.
 */
class ShortcutsDelegate : b_2, OnApplyWindowInsetsListener, FileEncoder, androidx.core.util.Supplier<Any?>, g1_2 {

    constructor()

    constructor(holder: Any?, delegate: Any?) {
        this.holder = holder
        this.delegate = delegate
    }

    /**
     * JSON writer role: delegate wraps the writer, and holder serializes nested values up to
     * maxDepth.
     */
    constructor(writer: Writer, maxDepth: Int) {
        this.delegate = a_2(writer)
        this.holder = JsonValueSerializer(maxDepth)
    }

    /**
     * Adds the entry unless its component is excluded or already listed.
     */
    fun addItem(entry: ShortcutEntry) {
        // An entry without info is dropped.
        val info = entry.info ?: return
        @Suppress("UNCHECKED_CAST")
        val excluded = (holder as ShortcutFilter).excluded as Set<Any?>
        val component = info.componentName
        if (excluded.contains(component)) return
        @Suppress("UNCHECKED_CAST")
        val entries = delegate as ArrayList<ShortcutEntry?>
        var existedItem: ShortcutEntry? = null
        // A null component skips the duplicate search, so such an entry is always added unless
        // null is in the excluded set.
        if (component != null) {
            for (item in entries) {
                if (item == null) continue
                val existInfo = item.info
                if (existInfo == null || component != existInfo.componentName) continue
                existedItem = item
                break
            }
        }
        // The first entry with a given component wins, and later ones are ignored.
        if (existedItem != null) return
        entries.add(entry)
    }

    override fun a(mode: c_2?) {
        (delegate as b_2).a(mode)
        val impl = holder as i0_2
        if (impl.C != null) {
            impl.r.decorView.removeCallbacks(impl.D)
        }
        if (impl.B != null) {
            val running = impl.E
            // Any running animator is stopped with b() before a new one replaces it in E.
            running?.b()
            val animator = y0_2.a(impl.B)
            animator.a(0.0f)
            impl.E = animator
            animator.d(x_2(this, 2))
        }
        (impl.t as q_2).onSupportActionModeFinished(impl.A)
        // Cleared only after the finished callback has received it.
        impl.A = null
        val group = impl.G
        y0_2.a
        l0_2.c(group)
        impl.H()
    }

    override fun b(mode: c_2?, menu: m_2?): Boolean {
        return (delegate as b_2).b(mode, menu)
    }

    override fun c(mode: c_2?, item: MenuItem?): Boolean {
        return (delegate as b_2).c(mode, item)
    }

    override fun d(mode: c_2?, menu: Menu?): Boolean {
        val group = (holder as i0_2).G
        y0_2.a
        l0_2.c(group)
        return (delegate as b_2).d(mode, menu)
    }

    /**
     * Cancels any running search of this type and starts a new one.
     */
    fun startSearch(type: String, request: SearchRequest?, query: String?) {
        // Starts at 1 because "zero" leaves it unchanged. Unknown types map to -1 and start
        // nothing.
        var index = 1
        @Suppress("UNCHECKED_CAST")
        val runningTasks = holder as HashMap<String, FutureTask<*>>
        val running = runningTasks[type]
        // The old task of this type is cancelled with interrupt even for an unknown type. In that
        // case the map still keeps the cancelled future.
        running?.cancel(true)
        val providers = delegate as SearchProviders
        var future: FutureTask<Any?>? = null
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
            // Same as "search" but with an empty query, so the query argument is ignored.
            1 -> {
                val handler = providers.createHandler(request)
                val settings = providers.settings as SearchConfig
                val appStore = providers.appStore as AppStoreClient
                LocalSearchTask(request, settings, handler, appStore, "")
            }
            2 -> {
                val handler = providers.createHandler(request)
                // Remote tasks require a non-null request, and null throws here.
                val source = request!!.source
                val settings = providers.settings as SearchConfig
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
            future = FutureTask(task, null)
        }
        if (future == null) return
        app.util4.Logger2.d("SelleTec:MixerSearchLayer", "search start")
        SearchEngine.instance.executors.getExecutor().execute(future)
        // Stored after execute so the next call with the same type can cancel it.
        runningTasks[type] = future
    }

    override fun get(): Any? {
        MethodRecorder.i(10092)
        val context = (holder as AllScoresHelper).context
        // The bitmap is requested as a size by size square.
        val size = context.resources.getDimensionPixelSize(2131165975)
        MethodRecorder.i(2777)
        val imageUrl = delegate as String
        var bitmap: Bitmap? = null
        // Any failure while loading or reshaping returns null instead of throwing.
        try {
            val source = ImageUtil.loadBitmap(context, imageUrl, size, size)
            if (source != null) {
                bitmap = androidx.camera.core.impl.utils.executor.i_2.w(
                    source,
                    context.resources.getColor(2131102316, null),
                    context.resources.getDimensionPixelSize(2131165589)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        MethodRecorder.o(2777)
        MethodRecorder.o(10092)
        return bitmap
    }

    override fun getEncodeStrategy(options: EncodeOptions?): EncodeStrategy {
        return EncodeStrategy.TRANSFORMED
    }

    override fun encode(resource: Any?, result: File?, options: EncodeOptions?): Boolean {
        // The resource must wrap a BitmapDrawable. Its bitmap is rewrapped so the holder encoder
        // can write it.
        val drawableResource = resource as com.bumptech.glide.load.engine.x_2
        val bitmapResource = com.bumptech.glide.load.resource.bitmap.d_2(
            (drawableResource.get() as BitmapDrawable).bitmap,
            delegate as com.bumptech.glide.load.engine.bitmap_recycle.a_2
        )
        return (holder as com.bumptech.glide.load.resource.bitmap.b_2).i(bitmapResource, result, options)
    }

    fun getFlag(): AtomicBoolean {
        MethodRecorder.i(1536)
        val flag = holder as AtomicBoolean
        MethodRecorder.o(1536)
        return flag
    }

    fun name(name: String?): ShortcutsDelegate {
        val writer = delegate as a_2
        // A null name is rejected before any writer state is checked.
        if (name == null) {
            throw NullPointerException("name == null")
        }
        // Only one pending name is allowed, so a second name before a value throws.
        if (writer.l != null) {
            throw IllegalStateException()
        }
        // A stack size of 0 marks a closed writer.
        if (writer.i == 0) {
            throw IllegalStateException("JsonWriter is closed.")
        }
        // Held until the next value method writes it.
        writer.l = name
        return this
    }

    @Throws(IOException::class)
    fun valueLong(value: Long): ShortcutsDelegate {
        val writer = delegate as a_2
        // Every value method calls m() then c() before writing its text. Keep that order the same
        // across them.
        writer.m()
        writer.c()
        writer.g.write(value.toString())
        return this
    }

    @Throws(IOException::class)
    fun valueObject(logger: ILogger?, value: Any?): ShortcutsDelegate {
        (holder as JsonValueSerializer).serialize(this, logger, value)
        return this
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val applied = ViewCompat.onApplyWindowInsets(view, insets)
        // When the insets are consumed, they come back as is and no child is visited.
        if (applied.isConsumed) {
            return applied
        }
        val left = applied.systemWindowInsetLeft
        val rect = delegate as Rect
        rect.left = left
        rect.top = applied.systemWindowInsetTop
        rect.right = applied.systemWindowInsetRight
        rect.bottom = applied.systemWindowInsetBottom
        val pager: ViewGroup = holder as OriginalViewPager
        val childCount = pager.childCount
        // Every child receives the same insets. The rect keeps the smallest value per side across
        // the parent and all children.
        for (index in 0 until childCount) {
            val childInsets = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(index), applied)
            rect.left = Math.min(childInsets.systemWindowInsetLeft, rect.left)
            rect.top = Math.min(childInsets.systemWindowInsetTop, rect.top)
            rect.right = Math.min(childInsets.systemWindowInsetRight, rect.right)
            rect.bottom = Math.min(childInsets.systemWindowInsetBottom, rect.bottom)
        }
        // For example, a parent left of 20 with children reporting 0 and 20 returns a left of 0.
        return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom)
    }

    @Throws(IOException::class)
    fun valueBoolean(value: Boolean?): ShortcutsDelegate {
        (delegate as a_2).let {
            // A null value takes the f() path and writes no true or false literal.
            if (value == null) {
                it.f()
            } else {
                it.m()
                it.c()
                it.g.write(if (value) "true" else "false")
            }
        }
        return this
    }

    @Throws(IOException::class)
    fun valueBoolean(value: Boolean): ShortcutsDelegate {
        (delegate as a_2).let {
            it.m()
            it.c()
            it.g.write(if (value) "true" else "false")
        }
        return this
    }

    @Throws(IOException::class)
    fun valueNumber(number: Number?): ShortcutsDelegate {
        (delegate as a_2).let {
            if (number == null) {
                it.f()
            } else {
                it.m()
                val string: String = number.toString()
                // The check runs on the string form, so any Number type printing these is
                // rejected, for example Double.NaN. By then m() has already run, but nothing has
                // been written. A value of 1.5 is appended as "1.5".
                if (string == "-Infinity" || string == "Infinity" || string == "NaN") {
                    throw IllegalArgumentException("Numeric values must be finite, but was $number")
                }
                it.c()
                it.g.append(string)
            }
        }

        return this
    }

    @Throws(IOException::class)
    fun valueString(value: String?): ShortcutsDelegate {
        (delegate as a_2).let {
            if (value == null) {
                it.f()
            } else {
                it.m()
                it.c()
                it.k(value)
            }
        }
        return this
    }

    /**
     * Begins encoding a new JSON object. Each call to this must be followed
     * by a corresponding call to `endObject()`.
     *
     *
     * Returns a writer with which name/value pairs can be written.
     * The writer will return itself for convenience with call chaining.
     * A typical usage pattern would be<pre>`
     * createObject()
     * .name("foo").valueString("bar")
     * .name("bar").valueString("baz")
     * .endObject()`</pre>
     */
    @Throws(IOException::class)
    fun createObject(): ShortcutsDelegate {
        // Uses the same m() then c() order as the value methods before opening the object.
        val writer = delegate as a_2
        writer.m()
        writer.c()
        val size = writer.i
        val stack = writer.h
        // When full, the stack doubles, for example from 8 entries to 16.
        if (size == stack.size) {
            writer.h = Arrays.copyOf(stack, size * 2)
        }
        // endObject passes the same 3 to d(), so the two values must stay in step.
        writer.h[writer.i++] = 3
        writer.g.write('{'.code)
        return this
    }

    /**
     * Ends the current JSON object.
     */
    @Throws(IOException::class)
    fun endObject(): ShortcutsDelegate {
        (delegate as a_2).d(3, 5, '}')
        return this
    }

    @JvmField
    var holder: Any? = null

    @JvmField
    var delegate: Any? = null

    companion object {
        @Volatile
        @JvmField
        var instance: ShortcutsDelegate? = null

        @JvmStatic
        fun getInstance(): ShortcutsDelegate {
            MethodRecorder.i(9817)
            // Double-checked locking. The @Volatile field makes the built object visible to other
            // threads.
            if (instance == null) {
                try {
                    synchronized(ShortcutsDelegate::class.java) {
                        if (instance == null) {
                            val created = ShortcutsDelegate()
                            created.holder = n6_2(2)
                            created.delegate = PAApplication.instance
                            // Published only after holder and delegate are set, so readers never
                            // see them unset.
                            instance = created
                        }
                    }
                } catch (e: Throwable) {
                    // Closes the MethodRecorder pair before rethrowing, so entry and exit stay
                    // balanced.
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
