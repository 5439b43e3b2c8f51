/*
 * Gives one class several unrelated jobs: writing JSON, handling menu panel callbacks, receiving
 * ad query results, merging window insets, completing a future, locking a file, opening a report
 * and collecting picked images. All state lives in the two untyped slots `first` and `second`, and
 * each job casts them to its own types, so an instance only works with the methods of the job it
 * was built for. The constructor used, or the caller that fills the slots, decides the job. A
 * wrong pairing fails at the cast with ClassCastException. The companion holds a lazily created
 * shared instance and helpers for image files and MIME types.
 */
package io.sentry

import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import selletec.AppContextHolder
import selletec.core.SelleTec
import columbus.ColumbusAdItem
import columbus.ColumbusCallback
import columbus.ColumbusQueryState
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.ui.globalsearch.aisearch.answers.AlteFenActivity
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.FileInfo
import com.mi.ai.search.business.answers.bean.PickFileBean
import com.mi.ai.search.business.answers.bean.PickFileType
import com.android.volley.Response
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk
import com.zeus.gmc.sdk.mobileads.columbus.ad.cache.AdCachePool
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdManagerListener
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError
import utils.CricketUtils
import io.sentry.vendor.gson.stream.JsonWriter
import menu.MenuBuilder
import menu.OptionsMenuCallback
import menu.PanelCallback
import menu.PanelMenu
import menu.PanelPresenter
import miuix.appcompat.internal.app.widget.ActionBarOverlayLayout
import com.mi.globalminusscreen.utiltools.util.AppUtils
import report.ReportHeader
import serialization.ObjectSerializer
import app.util5.AppLogger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.Writer
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds two values whose meaning depends on the constructor used and the role the instance plays.
 */
class MemoryManager : FutureCallback<Any?>, OnApplyWindowInsetsListener, Response.Listener<Any?>, ObjectWriter,
    OptionsMenuCallback, PanelCallback, AdManagerListener {

    /**
     * Second slot. Its type depends on the job: JsonWriter, PanelPresenter, Rect, completer, path
     * String, File, AtomicReference or callback.
     */
    @JvmField
    var second: Any? = null

    /**
     * First slot, cast per job to ObjectSerializer, ActionBarOverlayLayout, ViewPager,
     * ScheduledFuture, FileChannel, ReportHeader, MutableLiveData or query state.
     */
    @JvmField
    var first: Any? = null

    /**
     * Order matters, because every method reads first and second as different types.
     */
    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    /**
     * JSON job: the writing methods cast second to JsonWriter, and value(logger, o) hands objects
     * to the serializer in first, which is limited to maxDepth.
     */
    constructor(writer: Writer, maxDepth: Int) {
        second = JsonWriter(writer)
        first = ObjectSerializer(maxDepth)
    }

    /**
     * openReport casts second to File, and first stays null here, so the first openReport call
     * creates the header.
     */
    constructor(file: File) {
        second = file
    }

    /**
     * Both slots stay null until a caller sets them, as getInstance does.
     */
    constructor()

    companion object {

        // Volatile so the unlocked read in getInstance sees the instance only after its slots were
        // set.
        @Volatile
        @JvmField
        var instance: MemoryManager? = null

        @JvmStatic
        @Throws(IOException::class)
        fun createImageFile(activity: AlteFenActivity): File {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "JPEG_" + timeStamp + "_"
            // getExternalFilesDir returns null when shared storage is unavailable, so the !! then
            // throws NullPointerException instead of returning a file.
            val storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
            // createTempFile inserts random characters between prefix and suffix, so two calls
            // within the same second still get distinct files.
            val imageFile = File.createTempFile(imageFileName, ".jpg", storageDir)!!
            return imageFile
        }

        @JvmStatic
        fun getInstance(): MemoryManager {
            // Double-checked locking: the lock is taken only while no instance exists, and the
            // second check stops two threads that both saw null from each building one.
            if (instance == null) {
                synchronized(MemoryManager::class.java) {
                    if (instance == null) {
                        val manager = MemoryManager()
                        // Both slots get sets that tolerate iteration during concurrent changes.
                        manager.second = CopyOnWriteArraySet<Any?>()
                        manager.first = CopyOnWriteArraySet<Any?>()
                        instance = manager
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun getMimeType(uri: Uri): String? {
            // The flag is read but its value is not used
            SelleTec.initialized
            // Resolves the type through the app-wide context's ContentResolver; a null result
            // makes addPickedImage skip the uri.
            return AppContextHolder.app.context.contentResolver.getType(uri)
        }
    }

    /**
     * first is the overlay layout and second the sub-menu presenter that onOpenSubMenu stored.
     */
    override fun onCloseMenu(builder: MenuBuilder, allMenusAreClosing: Boolean) {
        val rootMenu = builder.getRootMenu()
        val layout = first as ActionBarOverlayLayout
        // A builder whose root is another menu is a sub-menu, so the layout's panel callback is
        // told about the root menu instead.
        if (rootMenu !== builder) {
            val callback = layout.p
            if (callback != null) {
                callback.onPanelClosed(6, builder.getRootMenu())
            }
        }
        // Only when every menu closes are the dialogs torn down: first the layout's own presenter,
        // whose references the layout then drops, then the presenter in second.
        if (allMenusAreClosing) {
            val callback = layout.p
            if (callback != null) {
                callback.onPanelClosed(6, builder)
            }
            val layoutPresenter = layout.O0
            if (layoutPresenter != null) {
                val dialog = layoutPresenter.dialog
                if (dialog != null) {
                    dialog.dismiss()
                    layoutPresenter.dialog = null
                }
                layout.O0 = null
                layout.N0 = null
            }
            val presenter = second as PanelPresenter?
            if (presenter != null) {
                val dialog = presenter.dialog
                if (dialog != null) {
                    dialog.dismiss()
                    presenter.dialog = null
                }
                // Clearing second lets the next onOpenSubMenu start from a fresh presenter.
                second = null
            }
        }
    }

    override fun onOpenSubMenu(subMenu: PanelMenu?): Boolean {
        if (subMenu == null) {
            return false
        }
        // Registering this as the callback routes the sub-menu's close and selection events back
        // to onCloseMenu and onMenuItemSelected.
        subMenu.setCallback(this)
        val presenter = PanelPresenter(subMenu)
        second = presenter
        presenter.show(null)
        return true
    }

    /**
     * Appends the image to the LiveData in first and creates an IMAGE bean on the first pick. The
     * value is set again even when the MIME type was null, so observers still get an update.
     */
    fun addPickedImage(uri: Uri?) {
        if (uri != null) {
            @Suppress("UNCHECKED_CAST")
            val pickedItems = first as MutableLiveData<PickFileBean?>
            var r = pickedItems.value
            if (r == null) {
                r = PickFileBean(ArrayList(), PickFileType.IMAGE)
            }
            val mime = getMimeType(uri)
            if (mime != null) {
                r.fileList.add(FileInfo(uri, mime, null, null))
            }
            // LiveData.setValue must run on the main thread.
            pickedItems.value = r
        }
    }

    /**
     * Before pushing, the stack array is copied to twice its length once the count i reaches it.
     * For example, length 32 with i at 32 grows to 64, so the index never passes the end.
     */
    @Throws(IOException::class)
    override fun beginObject(): MemoryManager {
        val writer = second as JsonWriter
        writer.n()
        writer.d()
        val size = writer.i
        val stack = writer.h
        if (size == stack.size) {
            writer.h = Arrays.copyOf(stack, size * 2)
        }
        writer.h[writer.i++] = 3
        writer.g.write(123)
        return this
    }

    /**
     * Without a panel callback on the layout, the selection is reported as not handled.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        val callback = (first as ActionBarOverlayLayout).p
        if (callback != null) {
            return callback.onMenuItemSelected(6, item)
        }
        return false
    }

    /**
     * A failed close is swallowed, and first is cleared in any case so a later openReport creates
     * a new header.
     */
    fun closeReport() {
        val header = first as ReportHeader?
        if (header != null) {
            try {
                header.close()
            } catch (e: IOException) {
                // ignored
            }
        }
        first = null
    }

    @Throws(IOException::class)
    override fun endObject(): MemoryManager {
        (second as JsonWriter).f(3, 5, '}')
        return this
    }

    /**
     * Returns 0 when nothing has been picked or the bean has no list.
     */
    fun getPickedCount(): Int {
        val bean = (first as MutableLiveData<*>).value as PickFileBean?
        if (bean != null) {
            val fileList = bean.fileList
            if (fileList != null) {
                return fileList.size
            }
        }
        return 0
    }

    fun cancelScheduledTask() {
        @Suppress("UNCHECKED_CAST")
        val t = (second as AtomicReference<Thread?>).getAndSet(null)
        if (t != null && !t.isInterrupted) {
            AppLogger.warn("MemoryManager", "cancel Scheduled Thread " + t.id)
            t.interrupt()
        }
    }

    /**
     * second is the path and first the open channel; a held channel makes repeat calls return at
     * once. FileOutputStream truncates the file, and channel.lock() blocks until it gets an
     * exclusive lock.
     */
    @Throws(IOException::class)
    fun lockFile() {
        val path = second as String
        if (first as FileChannel? != null) {
            return
        }
        try {
            val file = File(path)
            val parentFile = file.parentFile
            if (parentFile != null) {
                // The result of mkdirs is not checked; a missing directory shows up when the
                // stream is opened.
                parentFile.mkdirs()
            }
            val channel = FileOutputStream(file).channel
            first = channel
            if (channel != null) {
                channel.lock()
            }
            return
        } catch (e: Throwable) {
            val channel = first as FileChannel?
            if (channel != null) {
                channel.close()
            }
            first = null
            throw IllegalStateException("Unable to lock file: '" + path + "'.", e)
        }
    }

    /**
     * Stores the pending name in l. A second name before a value is rejected, and an i of zero is
     * reported as a closed writer.
     */
    override fun name(name: String?): MemoryManager {
        val writer = second as JsonWriter
        if (name == null) {
            throw NullPointerException("name == null")
        }
        if (writer.l != null) {
            throw IllegalStateException()
        }
        if (writer.i == 0) {
            throw IllegalStateException("JsonWriter is closed.")
        }
        writer.l = name
        return this
    }

    /**
     * An IOException leaves first null, so a later call tries again.
     */
    fun openReport() {
        val file = second as File
        if (first as ReportHeader? == null) {
            try {
                first = ReportHeader(file)
            } catch (e: IOException) {
                file.toString()
            }
        }
    }

    /**
     * On failure, the callback gets the default items, or null when there are none.
     */
    override fun onAdError(error: NativeAdError) {
        CricketUtils.log("ColumbusQuery", "onAdError: " + error.errorCode)
        val state = first as ColumbusQueryState
        val defaultItems = state.defaultItems
        val container = if (defaultItems != null) FinderContainer("", state.containerType, defaultItems) else null
        val callback = second as ColumbusCallback?
        if (callback != null) {
            callback.onResult(container)
        }
    }

    /**
     * first is the query state and second the result callback. Loaded ads go first, topped up from
     * the cache pool when there are fewer than expectCount. Each ad then becomes an item with its
     * configured position, or -1 when none is configured.
     */
    override fun onAdsLoaded() {
        CricketUtils.log("ColumbusQuery", "onAdsLoaded")
        val loadedState = first as ColumbusQueryState
        loadedState.nativeAds = loadedState.adManager.adsList
        val adPosition = AdGlobalSdk.getAdPosition((first as ColumbusQueryState).tagId)
        val state = first as ColumbusQueryState
        val list = ArrayList<NativeAd>()
        val tagId = state.tagId
        AdCachePool.trackQuery(tagId, null)
        val nativeAds = state.nativeAds
        if (nativeAds != null) {
            list.addAll(nativeAds)
        }
        // With no loaded ads at all, the list comes only from the cache pool and is left unsorted.
        if (list.isEmpty()) {
            list.addAll(AdCachePool.getNativeAds(tagId, null))
            AdCachePool.trackQueryResult(tagId, null, list)
        } else {
            val size = list.size
            val expectCount = state.expectCount
            if (size >= expectCount) {
                ColumbusQueryState.sortAds(list)
                AdCachePool.trackQueryResult(tagId, null, list)
            } else {
                if (list.size < expectCount) {
                    CricketUtils.log("ColumbusQuery", "mNativeAds is empty")
                    list.addAll(AdCachePool.getNativeAds(tagId, null))
                }
                ColumbusQueryState.sortAds(list)
                AdCachePool.trackQueryResult(tagId, null, list)
                CricketUtils.log("ColumbusQuery", "getDefList: size: " + list.size)
            }
        }
        var items: ArrayList<Any?>? = synchronized(state) {
            if (list.size > 0) {
                val result = ArrayList<Any?>()
                for (index in 0 until list.size) {
                    val ad = list[index]
                    val position = if (adPosition != null && adPosition.size > index) adPosition[index] else -1
                    // Keeps an ad when it has a deeplink or its package is not installed;
                    // installed apps without a deeplink are dropped.
                    if (!TextUtils.isEmpty(ad.deeplink)
                        || !AppUtils.isAppInstalled(state.context, ad.downloadPackageName)
                    ) {
                        val itemType = state.itemType
                        val id = ad.getID().toInt()
                        val downloadPackageName = ad.downloadPackageName
                        val adTitle = ad.adTitle
                        val dspBrand = ad.dspBrand
                        ad.getAdCallToAction()
                        result.add(ColumbusAdItem(ad, id, downloadPackageName, adTitle, dspBrand, itemType, 2, position))
                    }
                }
                result
            } else {
                null
            }
        }
        if (items != null) {
            val size = items.size
            val current = first as ColumbusQueryState
            // Pads with default items up to expectCount. With expectCount 5, 3 items and 4
            // defaults, missing is 2 and the first 2 defaults are added. With exactly 2 defaults,
            // all are added. With 1 default, the result stays at 4.
            if (size < current.expectCount) {
                val defaultItems = current.defaultItems
                if (defaultItems != null && !defaultItems.isEmpty()) {
                    val missing = (first as ColumbusQueryState).expectCount - items.size
                    if ((first as ColumbusQueryState).defaultItems.size > missing) {
                        items.addAll((first as ColumbusQueryState).defaultItems.subList(0, missing))
                    } else {
                        items.addAll((first as ColumbusQueryState).defaultItems)
                    }
                }
            }
        } else if ((first as ColumbusQueryState).defaultItems != null) {
            items = ArrayList<Any?>((first as ColumbusQueryState).defaultItems)
        }
        // When neither ads nor defaults exist, the callback is not called.
        if (items != null) {
            val container = FinderContainer(null, (first as ColumbusQueryState).containerType, items)
            (second as ColumbusCallback).onResult(container)
            CricketUtils.log(
                "ColumbusQuery",
                "ContainerType: " + (first as ColumbusQueryState).containerType + ", elements: " + items.size +
                    ", expect: " + (first as ColumbusQueryState).expectCount
            )
        }
    }

    /**
     * Lets the view take the insets first. Otherwise the Rect in second collects, for each side,
     * the smallest inset left by any pager child. For example, a top of 48 with one child
     * returning 0 ends with top 0 in the returned insets.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val applied = ViewCompat.onApplyWindowInsets(v, insets)
        if (applied.isConsumed) {
            return applied
        }
        val left = applied.systemWindowInsetLeft
        val res = second as Rect
        res.left = left
        res.top = applied.systemWindowInsetTop
        res.right = applied.systemWindowInsetRight
        res.bottom = applied.systemWindowInsetBottom
        val pager = first as ViewPager
        val childCount = pager.childCount
        for (i in 0 until childCount) {
            val childInsets = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), applied)
            res.left = Math.min(childInsets.systemWindowInsetLeft, res.left)
            res.top = Math.min(childInsets.systemWindowInsetTop, res.top)
            res.right = Math.min(childInsets.systemWindowInsetRight, res.right)
            res.bottom = Math.min(childInsets.systemWindowInsetBottom, res.bottom)
        }
        return applied.replaceSystemWindowInsets(res.left, res.top, res.right, res.bottom)
    }

    /**
     * A failure completes the future with an empty unmodifiable list instead of an exception, and
     * then cancels the scheduled future in first with interruption.
     */
    override fun onFailure(t: Throwable) {
        val list = Collections.unmodifiableList(Collections.emptyList<Any?>())
        @Suppress("UNCHECKED_CAST")
        (second as CallbackToFutureAdapter.Completer<Any?>).set(list)
        (first as ScheduledFuture<*>).cancel(true)
    }

    override fun onSuccess(result: Any?) {
        // A result that is not a List throws ClassCastException here.
        val list = result as List<*>
        // The copy keeps later changes to the source list from reaching whoever reads the
        // completed future.
        val copy = ArrayList<Any?>(list)
        @Suppress("UNCHECKED_CAST")
        (second as CallbackToFutureAdapter.Completer<Any?>).set(copy)
        (first as ScheduledFuture<*>).cancel(true)
    }

    @Throws(IOException::class)
    override fun value(value: Long): MemoryManager {
        val writer = second as JsonWriter
        writer.n()
        writer.d()
        writer.g.write(java.lang.Long.toString(value))
        return this
    }

    /**
     * Passes this writer to the serializer so nested values come back through these value methods.
     */
    @Throws(IOException::class)
    override fun value(logger: ILogger, o: Any?): MemoryManager {
        (first as ObjectSerializer).serialize(this, logger, o)
        return this
    }

    @Throws(IOException::class)
    override fun value(value: Boolean?): MemoryManager {
        val writer = second as JsonWriter
        // A null Boolean goes to the writer's h() instead of writing text.
        if (value == null) {
            writer.h()
        } else {
            writer.n()
            writer.d()
            val s = if (value) "true" else "false"
            writer.g.write(s)
        }
        return this
    }

    @Throws(IOException::class)
    override fun value(number: Number?): MemoryManager {
        val writer = second as JsonWriter
        if (number == null) {
            writer.h()
        } else {
            writer.n()
            val s = number.toString()
            // Non-finite values are caught by their string form, for example Double.NaN gives
            // "NaN". The check runs after n() but before d(), so a rejected number leaves d()
            // unrun.
            if (s == "-Infinity" || s == "Infinity" || s == "NaN") {
                throw IllegalArgumentException("Numeric values must be finite, but was " + number)
            }
            writer.d()
            writer.g.append(s)
        }
        return this
    }

    @Throws(IOException::class)
    override fun value(value: String?): MemoryManager {
        val writer = second as JsonWriter
        if (value == null) {
            writer.h()
        } else {
            writer.n()
            writer.d()
            // Strings go through l(value) rather than a raw write to g, unlike numbers and
            // booleans.
            writer.l(value)
        }
        return this
    }

    /**
     * Unlike the boxed overload, this one has no null branch.
     */
    @Throws(IOException::class)
    override fun value(value: Boolean): MemoryManager {
        val writer = second as JsonWriter
        writer.n()
        writer.d()
        val s = if (value) "true" else "false"
        writer.g.write(s)
        return this
    }
}
