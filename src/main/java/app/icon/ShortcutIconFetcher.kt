package app.icon

import android.content.ContentProviderClient
import android.content.Context
import android.content.pm.LauncherApps
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.DisplayMetrics
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.engine.GlideException
import com.mi.selletec.nativemodel.shortcut.ShortcutQueryHelper
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.compat.XSpaceUserHandleCompat
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import app.keys.EmptyIcon
import app.util4.Logger2
import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers

class ShortcutIconFetcher: DataFetcher<InputStream> {

    /**
     * Set to 0 by the ShortcutCacheKey constructor and 1 by the no-argument one; every override
     * branches on it.
     */
    val mode: Int

    /**
     * Holds a ShortcutCacheKey in mode 0 and is cast to String? in mode 1; the no-argument
     * constructor leaves it null.
     */
    var request: Any? = null
    /**
     * Filled with the application context in mode 0; the no-argument constructor leaves it unset,
     * and reading an unset lateinit property throws.
     */
    lateinit var context: Context

    constructor(context: Context, request: ShortcutCacheKey) {
        mode = 0
        this.request = request
        // The application context is kept rather than the passed one.
        this.context = context.applicationContext

        val pkgMgr = context.applicationContext.packageManager
        val lcApps = context.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps?
    }

    constructor() {
        mode = 1
    }

    private fun reset() {

    }

    private fun release() {

    }

    override fun cleanup() {
        if (mode == 0) {
            reset()
        } else {
            MethodRecorder.i(15736)
            MethodRecorder.o(15736)
        }
    }

    override fun getDataClass(): Class<InputStream> {
        return if (mode == 0) {
            InputStream::class.java
        } else {
            MethodRecorder.i(15738)
            MethodRecorder.o(15738)
            InputStream::class.java
        }
    }

    override fun cancel() {
        if (mode == 0) {
            reset()
        } else {
            MethodRecorder.i(15737)
            MethodRecorder.o(15737)
        }
    }

    /**
     * Mode 0 reports MEMORY_CACHE and mode 1 reports LOCAL as the origin of the data given to
     * Glide.
     */
    override fun getDataSource(): DataSource {
        return if (mode == 0) {
            DataSource.MEMORY_CACHE
        } else {
            MethodRecorder.i(15739)
            val source = DataSource.LOCAL
            MethodRecorder.o(15739)
            source
        }
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        if (mode == 0) {
            val shortcutCacheKey = request as ShortcutCacheKey
            try {
                val lcApps = context.getSystemService(LauncherApps::class.java)
                val mQueryHelper = ShortcutQueryHelper(context)

                // The key's prefix serves as the package name and segment as the shortcut id; the
                // query is narrowed to that package and id only when a package is present.
                val pkgName = shortcutCacheKey.prefix
                val shortcutId = shortcutCacheKey.segment
                //只加载指定的快捷方式ID

                val mIdList: List<String> = listOf(shortcutId)

                if (pkgName != null) {
                    val query = mQueryHelper.query
                    query.setPackage(pkgName)
                    query.setShortcutIds(mIdList)
                }

                val shortcutHelper = mQueryHelper
                val shortcuts = shortcutHelper.queryShortcuts()
                var drawable: Drawable? = null
                // Shortcuts are tried in query order and the first icon that loads without an
                // exception wins; a failing one is logged and the next is tried.
                for (si in shortcuts) {
                    try {
                        drawable = lcApps!!.getShortcutIconDrawable(
                            si,
                            DisplayMetrics.DENSITY_XXHIGH
                        )
                        break
                    } catch (e: Exception) {
                        Logger2.e(
                            "load icon exception: " + shortcutCacheKey.prefix + ":" + shortcutCacheKey.segment, "",
                            e)
                        continue
                    }
                }
                // With no drawable, the shared empty icon's bitmap is used; otherwise the drawable
                // is drawn at its intrinsic size into a new ARGB_8888 bitmap. A drawable without
                // intrinsic size makes createBitmap throw, which the outer catch turns into
                // onLoadFailed.
                val icon: Bitmap? = if (drawable == null) EmptyIcon.EMPTY.bitmap else {
                    val bit = Bitmap.createBitmap(
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    )

                    val canvas = Canvas(bit)
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    drawable.draw(canvas)
                    bit
                }
                if (icon != null) {
                    val baos = ByteArrayOutputStream()
                    // PNG is lossless and ignores the quality argument, so the stream carries the
                    // exact pixels.
                    icon.compress(Bitmap.CompressFormat.PNG, 100, baos)
                    val bis = ByteArrayInputStream(baos.toByteArray())
                    callback.onDataReady(bis)
                    return
                }
            } catch (e: Exception) {
                // Any failure during the query or rendering is reported as a GlideException naming
                // the package.
                callback.onLoadFailed(
                    GlideException(
                        shortcutCacheKey.prefix
                                + " can't load icon. " + "error : " + e.message)
                )
                return
            }
        } else {

            MethodRecorder.i(15735)
            val url = request as String?

            var data: InputStream? = null

            MethodRecorder.i(15740)
            val isCursor = !TextUtils.isEmpty(url) && url!!.startsWith(URL_CURSOR)
            MethodRecorder.o(15740)
            if (isCursor) {
                MethodRecorder.i(15741)
                var queryArgs: Array<String>
                try {
                    val str = url!!.substring(URL_CURSOR.length)
                    val index = str.indexOf('/')
                    queryArgs = arrayOf(str.substring(index + 1), str.substring(0, index))
                } catch (e: IndexOutOfBoundsException) {
                    Logger2.errorWithThrowable(TAG, "parseCursorProviderUri " + e.toString(), e)
                    queryArgs = emptyArray()
                }
                MethodRecorder.o(15741)

                //解析数据
                MethodRecorder.i(15743)
                // Only a well-formed pair is queried; otherwise data stays null and onDataReady
                // receives null.
                if (queryArgs.size == 2) {
                    val uri = queryArgs[0]
                    val iconField = queryArgs[1]
                    var client: ContentProviderClient? = null
                    var cursor: Cursor? = null
                    try {
                        client = context.contentResolver.acquireUnstableContentProviderClient(
                            Uri.parse(uri)
                        )
                        // Only the first row's blob is read; a null blob leaves data null, and a
                        // missing column makes getBlob throw into the catch, which also leaves
                        // data null.
                        cursor = client!!.query(Uri.parse(uri), null, null, null, null)

                        if (cursor != null && cursor.moveToNext()) {
                            val bytesIcon = cursor.getBlob(cursor.getColumnIndex(iconField))
                            if (bytesIcon != null) {
                                //接收icon成功
                                data = ByteArrayInputStream(bytesIcon)
                            }
                        }
                    } catch (e: Exception) {
                        Logger2.errorWithThrowable(TAG, "getStreamFromCursor $e", e)
                    } finally {
                        // Closing the cursor and releasing the client in finally frees them
                        // whether or not the query failed.
                        if (cursor != null) {
                            cursor.close()
                        }
                        client?.release()
                        MethodRecorder.o(15743)
                    }
                } else {
                    MethodRecorder.o(15743)
                }

                //返回数据
                callback.onDataReady(data)
            } else {
                MethodRecorder.i(15745)
                val isShortCuts = !TextUtils.isEmpty(url) && url!!.startsWith(URL_SHORTCUTS)
                MethodRecorder.o(15745)
                if (isShortCuts) {
                    MethodRecorder.i(15742)
                    var queryArgs: Array<String>
                    try {
                        //获取参数
                        queryArgs =
                            url!!.substring(ICON_URL_SCHEME_LENGTH).split("/".toRegex())
                                .dropLastWhile { it.isEmpty() }.toTypedArray()
                    } catch (e: Exception) {
                        Logger2.errorWithThrowable(TAG, "parseShortCutsUriArgs", e)
                        queryArgs = emptyArray()
                    }
                    MethodRecorder.o(15742)

                    //解析出结果
                    MethodRecorder.i(15744)
                    if (queryArgs.size == 7) {
                        try {
                            //获取icon
                            val dark = java.lang.Boolean.parseBoolean(queryArgs[0])
                            val shortcutId = queryArgs[2]
                            // A non-numeric size throws NumberFormatException, caught below, so
                            // the callback gets null; parseBoolean treats anything other than true
                            // in any letter case as false.
                            val size = Integer.parseInt(queryArgs[3])
                            val xSpace = java.lang.Boolean.parseBoolean(queryArgs[4])
                            val packageName = queryArgs[5]

                            var drawable: Drawable?
                            if (dark) {
                                // Dark requests take a tile icon built from size and xSpace; the
                                // others take the activity icon for the shortcut id, swapped for
                                // its XSpace form when xSpace is set and tinted with the list text
                                // colour through MULTIPLY.
                                drawable = ImageLoadHelpers.getTileIcon(context, packageName, shortcutId, size, xSpace)
                            } else {
                                MethodRecorder.i(5144)
                                drawable = ImageLoadHelpers.getActivityIcon(context, packageName, shortcutId)
                                if (drawable != null && xSpace) {
                                    drawable = XSpaceUserHandleCompat.getXSpaceIcon(context, drawable)
                                }
                                drawable?.setColorFilter(
                                    context.resources.getColor(R.color.search_poplist_content_text_color),
                                    PorterDuff.Mode.MULTIPLY
                                )
                                MethodRecorder.o(5144)
                            }
                            MethodRecorder.i(15746)
                            val bitmapResource: Bitmap?
                            if (drawable == null) {
                                MethodRecorder.o(15746)
                                bitmapResource = null
                            } else {
                                val icon = Bitmap.createBitmap(
                                    drawable.intrinsicWidth,
                                    drawable.intrinsicHeight,
                                    Bitmap.Config.ARGB_8888
                                )

                                val canvas = Canvas(icon)
                                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                                drawable.draw(canvas)
                                bitmapResource = icon
                                MethodRecorder.o(15746)
                            }
                            // The bitmap is PNG-encoded as in mode 0, but a null drawable here
                            // yields null data instead of the empty icon.
                            if (bitmapResource != null) {
                                //返回值读取
                                val baos = ByteArrayOutputStream()
                                bitmapResource.compress(Bitmap.CompressFormat.PNG, 100, baos)
                                data = ByteArrayInputStream(baos.toByteArray())
                            }
                        } catch (e: Exception) {
                            Logger2.errorWithThrowable(TAG, "getShortCutsUriStream", e)
                        }
                    }

                    MethodRecorder.o(15744)

                    //返回数据
                    callback.onDataReady(data)
                }
            }
            MethodRecorder.o(15735)
        }

    }

    companion object {

        private const val TAG = "e"

        private const val URL_CURSOR = "cursor://"

        private const val URL_SHORTCUTS = "shortcuts://"

        /**
         * Deriving the argument offset from the scheme string keeps the two in step if the scheme
         * text changes.
         */
        private val ICON_URL_SCHEME_LENGTH = URL_SHORTCUTS.length
    }
}
