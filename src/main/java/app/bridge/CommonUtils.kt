/*
 * Gathers unrelated static helpers used across the app: URL query rewriting, alpha fades on a
 * cover view, runtime-permission checks, requests and explanatory dialogs, quiet closing of
 * cursors and provider clients, Glide image loading, protobuf descriptor helpers, cached locale
 * and region lookup, chunked logging and installed-app tracking events. The three public loadImage
 * overloads all funnel into loadImageInternal with disk caching on. requestPermissions chooses
 * between issuing a request, showing dialogs through showPermissionDialog, and running its
 * callbacks directly. getLanguage3 and getRegion read locale fields that initLocaleInfo fills once
 * and marks with the volatile initialized flag, while getMemoryInfo keeps its last result in
 * memoryData.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentProviderClient
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Binder
import android.os.Looper
import android.os.Process
import app.tracking.TrackingEvent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.camera.core.impl.utils.o_2

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.mi.selletec.common.bean.AppEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.selletec.ui.globalsearch.zeroPage.news.GlideImageListener
import com.mi.globalminusscreen.devmode.DevModeDialogClickListener
import com.mi.globalminusscreen.maml.MamlDialogClickListener
import com.miui.ixnefen.block.core.MethodRecorder


import java.io.Closeable
import java.io.IOException
import java.util.Locale

import app.util4.Logger2
import logging.LogHelper
import androidx.core.content.ContextCompat
import app.common3.SystemUtil2
import app.permission2.GrantResultHandler
import app.permission2.PermissionRequester
import app.search.config.InstalledAppResultTracer
import app.util4.DeviceUtils2

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.protobuf.ProtoIntegerType
import kotlinx.serialization.protobuf.ProtoNumber

import org.json.JSONArray

object CommonUtils {

    /**
     * 替换URL中的参数
     *
     * @param url         原始URL
     * @param keyValues url参数，key-value pair依次排列
     * @return 替换后的URL
     */
    fun replaceQueryParams(url: String?, vararg keyValues: String): String? {
        // Every return path below calls MethodRecorder.o(703) to match this call, so any new early
        // return must do the same.
        MethodRecorder.i(703)
        // A null or empty url is returned as is, with no parsing.
        if (TextUtils.isEmpty(url)) {
            Logger2.d("URLUtils", "url is null or empty")
            MethodRecorder.o(703)
            return url
        }
        // Arguments must come as key, value pairs; an odd count such as ("a", "1", "b") or no
        // arguments leaves the url unchanged.
        if (keyValues.isEmpty() || keyValues.size % 2 != 0) {
            Logger2.d("URLUtils", "keyValues is not appear in pairs")
            MethodRecorder.o(703)
            return url
        }
        // A key given twice keeps its later value, because the map entry is overwritten.
        val replaceMap: MutableMap<String, String> = HashMap()
        var i = 0
        while (i < keyValues.size) {
            replaceMap[keyValues[i]] = keyValues[i + 1]
            i += 2
        }
        val uri = Uri.parse(url)
        val keys = uri.queryParameterNames
        val builder = uri.buildUpon().clearQuery()
        for (key in keys!!) {
            if (replaceMap.containsKey(key)) {
                continue
            }
            // getQueryParameter returns only the first value, so a repeated parameter such as
            // a=1&a=2 comes out as a=1.
            builder.appendQueryParameter(key, uri.getQueryParameter(key))
        }
        // Replacement keys are appended in HashMap iteration order, which need not match the
        // argument order.
        for (key in replaceMap.keys) {
            builder.appendQueryParameter(key, replaceMap[key])
        }
        val result = builder.build().toString()
        MethodRecorder.o(703)
        return result
    }

    @JvmStatic
    fun fadeIn(cover: View) {
        // Animates alpha from 0 up to 0.6 in dark mode or 0.3 otherwise; fadeOut uses the same
        // target values in reverse.
        val fadeInAnimator = ObjectAnimator.ofFloat(
            cover, "alpha",
            0.0f, if (DeviceUtils2.isDarkMode(
                    cover.context
                )
            ) 0.6f else 0.3f
        )
        fadeInAnimator.interpolator = DecelerateInterpolator(1.5f)
        fadeInAnimator.duration = 300
        fadeInAnimator.start()
    }

    @JvmStatic
    fun showPermissionDialog(context: Context, permission: String) {
        var message: String?
        Log.d("PermissionHelper", "showPermissionDialog")
        // Maps the permission to an explanation string; any permission not listed yields null, and
        // then no dialog is shown.
        when (permission) {
            "android.permission.READ_SMS" -> message =
                context.resources.getString(R.string.permission_request_sms)
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES" -> message =
                context.resources.getString(R.string.permission_open_storage)
            "android.permission.CAMERA" -> message =
                context.resources.getString(R.string.permission_open_camera)
            "android.permission.RECORD_AUDIO" -> message =
                context.resources.getString(R.string.permission_open_mic)
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION" -> message =
                context.resources.getString(R.string.permission_open_location)
            "android.permission.READ_CONTACTS" -> message =
                context.resources.getString(R.string.branch_give_relevant_permissions)
            else -> message = null
        }
        if (!TextUtils.isEmpty(message)) {
            // The dialog has an empty title, with an agree button and a cancel button.
            SearchUtils.helper.showDialog(
                context, "", message,
                context.resources.getString(R.string.btn_agree), MamlDialogClickListener(
                    context,
                    1
                ),
                context.resources.getString(R.string.btn_cancel), DevModeDialogClickListener(
                    10
                )
            )
        }
    }

    fun combineChars(sData: CharArray, index: Int): Int {
        // Packs two UTF-16 chars into one Int, the char at index in the low 16 bits and the next
        // one in the high 16 bits. Example: 'A' (65) and 'B' (66) give 65 or (66 shl 16) =
        // 4325441. index + 1 must be inside the array.
        return sData[index].code or (sData[index + 1].code shl 16)
    }

    // Reads eight bytes starting at index as a little-endian long.
    fun readLong(index: Int, bytes: ByteArray): Long {
        // Only the top byte is left unmasked, so its sign fills bit 63; every lower byte is masked
        // with 0xff so a negative byte cannot sign-extend over the bits above it.
        return (bytes[index + 7].toLong() shl 56) or
                (bytes[index + 6].toLong() and 0xff shl 48) or
                (bytes[index + 5].toLong() and 0xff shl 40) or
                (bytes[index + 4].toLong() and 0xff shl 32) or
                (bytes[index + 3].toLong() and 0xff shl 24) or
                (bytes[index + 2].toLong() and 0xff shl 16) or
                (bytes[index + 1].toLong() and 0xff shl 8) or
                (bytes[index].toLong() and 0xff)
    }

    // Returns 0 when granted, -1 when the permission is denied and -2 when its app op is not allowed.
    fun checkAppPermission(context: Context, permission: String): Int {
        val pid = Process.myPid()
        val uid = Process.myUid()
        val packageName = context.packageName
        // Starts with a plain permission check for this process's pid and uid; a denial there
        // skips the app-op check entirely.
        return if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            PackageManager.PERMISSION_DENIED
        } else {
            // A permission that has no app op counts as granted once the plain check has passed.
            val op = AppOpsManager.permissionToOp(permission) ?: return PackageManager.PERMISSION_GRANTED
            val callingPackage = packageName
                ?: context.packageManager.getPackagesForUid(uid)?.getOrNull(0)
                ?: return PackageManager.PERMISSION_DENIED
            val callerUid = Process.myUid()
            val callerPackageName = context.packageName
            // When the caller matches this process, the op is checked for the Binder calling uid
            // and, if that is allowed, checked again for this uid under opPackageName; a missing
            // AppOpsManager counts as MODE_IGNORED.
            val mode = if (callerUid == uid && callerPackageName == callingPackage) {
                val appOpsManager = context.getSystemService(AppOpsManager::class.java)
                val callingUid = Binder.getCallingUid()
                var checkedMode = appOpsManager?.checkOpNoThrow(op, callingUid, callingPackage)
                    ?: AppOpsManager.MODE_IGNORED
                if (checkedMode == AppOpsManager.MODE_ALLOWED) {
                    checkedMode = appOpsManager?.checkOpNoThrow(op, uid, context.opPackageName)
                        ?: AppOpsManager.MODE_IGNORED
                }
                checkedMode
            } else {
                context.getSystemService(AppOpsManager::class.java)!!
                    .noteProxyOpNoThrow(op, callingPackage)
            }
            // Any mode other than MODE_ALLOWED, including ignored, errored or default, maps to -2.
            if (mode == AppOpsManager.MODE_ALLOWED) {
                PackageManager.PERMISSION_GRANTED
            } else {
                -2
            }
        }
    }

    fun closeProviderQuietly(client: ContentProviderClient?) {
        MethodRecorder.i(162)
        try {
            // Any Exception from close is swallowed here, whereas closeQuietly swallows only
            // IOException.
            client?.close()
        } catch (e: Exception) {
        }
        MethodRecorder.o(162)
    }

    fun closeQuietly(c: Closeable?) {
        MethodRecorder.i(161)
        if (c != null) {
            try {
                c.close()
            } catch (e: IOException) {
            }
        }
        MethodRecorder.o(161)
    }

    fun checkToIndex(toIndex: Int, size: Int) {
        // toIndex equal to size passes, since it is treated as an exclusive end.
        if (toIndex > size) {
            throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }
    }

    @JvmStatic
    fun fadeOut(cover: View) {
        // Always starts from the full dimmed value rather than the view's current alpha, so a view
        // that is part-way through fadeIn jumps before fading.
        val fadeOutAnimator =
            ObjectAnimator.ofFloat(
                cover, "alpha",
                if (DeviceUtils2.isDarkMode(
                        cover.context
                    )
                ) 0.6f else 0.3f, 0.0f
            )
        fadeOutAnimator.interpolator = DecelerateInterpolator(1.5f)
        fadeOutAnimator.duration = 350
        fadeOutAnimator.start()
    }

    @JvmStatic
    fun loadImage(`object`: Any?, into: ImageView, placeholderId: Int, radius: Int) {
        // The -1 sizes skip override, and the -1 errorId with a null error drawable leaves no
        // error image; no listener or transformation is set.
        loadImage(
            into.context,
            `object`,
            into,
            -1,
            -1,
            placeholderId,
            null,
            -1,
            null,
            radius,
            null,
            null
        )
    }

    /**
     * The games page's form: a placeholder that also stands in on error, and corners cut either
     * by the transformation or by the radius.
     */
    @JvmStatic
    fun loadImage(
        context: Context?,
        `object`: Any?,
        into: ImageView,
        placeholderId: Int,
        radius: Int,
        transformation: Transformation<Bitmap>?
    ) {
        loadImage(context, `object`, into, -1, -1, placeholderId, null, placeholderId, null, radius, null, transformation)
    }

    @JvmStatic
    fun loadImage(
        context: Context?,
        `object`: Any?,
        into: ImageView,
        width: Int,
        height: Int,
        placeholderId: Int,
        placeholder: Drawable?,
        errorId: Int,
        error: Drawable?,
        radius: Int,
        glideImageListener: GlideImageListener?,
        transformation: Transformation<Bitmap>?
    ) {
        // Public loads always use the disk cache; only direct callers of loadImageInternal can
        // turn it off.
        loadImageInternal(
            context,
            `object`,
            into,
            width,
            height,
            placeholderId,
            placeholder,
            errorId,
            error,
            radius,
            glideImageListener,
            transformation,
            true
        )
    }

    fun loadImageInternal(
        context: Context?,
        `object`: Any?,
        into: ImageView,
        width: Int,
        height: Int,
        placeholderId: Int,
        placeholder: Drawable?,
        errorId: Int,
        error: Drawable?,
        radius: Int,
        glideImageListener: GlideImageListener?,
        transformation: Transformation<Bitmap>?,
        useDiskCache: Boolean
    ) {
        // A null context makes the call a no-op.
        if (context == null) {
            return
        }
        // The destroyed or finishing check runs only on the main thread; off it, an Activity
        // context is passed to Glide without this check.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (context is Activity) {
                val activity = context
                if (activity.isDestroyed || activity.isFinishing) {
                    return
                }
            }
        }
        // Requests time out after 8000 ms.
        var request: RequestBuilder<Drawable> = Glide.with(context).load(`object`)
            .timeout(8000)
        // The no-disk-cache path also skips the memory cache.
        request = if (useDiskCache) {
            request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        } else {
            request.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
        }
        // A positive resource id takes priority over the drawable; zero or negative ids count as
        // absent, and the same rule holds for the error image below.
        request = if (placeholderId > 0) {
            request.placeholder(placeholderId)
        } else if (placeholder != null) {
            request.placeholder(placeholder)
        } else {
            request
        }
        request = if (errorId > 0) {
            request.error(errorId)
        } else if (error != null) {
            request.error(error)
        } else {
            request
        }
        // An explicit transformation wins and radius is then ignored. With radius > 0 the image is
        // center-cropped first so the corners are rounded on the final cropped bounds.
        request = if (transformation != null) {
            request.transform(transformation)
        } else if (radius > 0) {
            val roundedCorners = RoundedCorners(radius)
            val multiTransformation: MultiTransformation<Bitmap> =
                MultiTransformation(CenterCrop(), roundedCorners)
            request.transform(multiTransformation)
        } else {
            request
        }
        if (glideImageListener != null) {
            request = request.listener(glideImageListener)
        }
        // Both dimensions must be positive to override the size; otherwise Glide sizes to the
        // view.
        if (width > 0 && height > 0) {
            request = request.override(width, height)
        }
        request.into(into)
    }

    fun getProtoNumber(descriptor: SerialDescriptor, index: Int, zeroBasedDefault: Boolean): Int {
        // The first ProtoNumber annotation on the element wins.
        for (annotation in descriptor.getElementAnnotations(index)) {
            if (annotation is ProtoNumber) {
                return annotation.number
            }
        }
        // Without an annotation the number is derived from the index: element 2 gives 2 when
        // zeroBasedDefault is true, otherwise 3.
        return if (zeroBasedDefault) index else index + 1
    }

    /**
     * Holds the last value read by getMemoryInfo and is never cleared there, so a failed read
     * returns the previous value, or null if none succeeded.
     */
    @JvmField
    var memoryData: o_2? = null

    fun getMemoryInfo(context: Context): o_2? {
        MethodRecorder.i(3181)
        MethodRecorder.i(3183)
        var cursor: Cursor? = null
        var client: ContentProviderClient? = null
        try {
            val authority = "content://com.miui.securitycenter.widgetProvider"
            val method = "getMemoryData"
            val uri = Uri.parse("$authority/$method")
            // The client is null when no provider answers this uri, and then the cached memoryData
            // is returned.
            client = context.contentResolver.acquireUnstableContentProviderClient(uri)
            if (client != null) {
                cursor = client.query(uri, null, null, null, null)
                // Only the first row is read.
                if (cursor != null && cursor.count > 0) {
                    try {
                        if (cursor.moveToNext()) {
                            // Negative readings are clamped to 0. A missing column gives index -1,
                            // getLong then throws, and the inner catch leaves memoryData
                            // unchanged.
                            memoryData = o_2(
                                maxOf(
                                    0,
                                    cursor.getLong(cursor.getColumnIndex("memoryCleanable"))
                                ),
                                maxOf(
                                    0,
                                    cursor.getLong(cursor.getColumnIndex("lastCleanedMemorySize"))
                                )
                            )
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.e("CleanerManager", "getMemoryFromSecurity", e)
        } finally {
            // Both closers tolerate null, so this runs whether or not the query got that far.
            closeQuietly(cursor)
            closeProviderQuietly(client)
            MethodRecorder.o(3183)
        }
        MethodRecorder.o(3181)
        return memoryData
    }

    fun getEmojiConsistencySet(): Set<Any?> {
        return try {
            // Reached by reflection; if the class or method does not exist, the Throwable is
            // caught and an empty set is returned.
            val EmojiConsistency =
                Class.forName("android.text.EmojiConsistency")
            val getEmojiConsistencySet = EmojiConsistency.getMethod("getEmojiConsistencySet")
            val set = getEmojiConsistencySet.invoke(null) as Set<Any?>?
                ?: return emptySet<Any>()
            // A single element that is not an IntArray rejects the whole set rather than being
            // filtered out.
            for (obj in set) {
                if (obj !is IntArray) {
                    return emptySet<Any>()
                }
            }
            set
        } catch (throwable: Throwable) {
            emptySet<Any>()
        }
    }

    fun protoIntegerTypeOf(signature: Long): ProtoIntegerType {
        // The masked value is compared with the DEFAULT and SIGNED signatures; any other value,
        // including an unmatched one, falls through to FIXED.
        val type = signature and 0x7ffffffe00000000L
        return when (type) {
            ProtoIntegerType.DEFAULT.signature -> ProtoIntegerType.DEFAULT
            ProtoIntegerType.SIGNED.signature -> ProtoIntegerType.SIGNED
            else -> ProtoIntegerType.FIXED
        }
    }

    /**
     * Written last in initLocaleInfo, so a thread that reads true also sees the locale fields
     * already filled.
     */
    @Volatile
    @JvmField
    var initialized = false

    @JvmField
    var locale: Locale? = null

    @JvmField
    var language: String? = null

    @JvmField
    var country: String? = null

    @JvmField
    var region: String? = null

    @JvmStatic
    fun getLanguage3(): String? {
        // Lazy initialization: values are taken on the first call and stay fixed after later
        // locale changes until initLocaleInfo runs again.
        if (!initialized) {
            initLocaleInfo()
        }
        return language
    }

    @JvmStatic
    fun getRegion(): String? {
        if (!initialized) {
            initLocaleInfo()
        }
        return region
    }

    fun getAppVersionCode(context: Context?, packageName: String?): Int {
        // Returns -1 for a null context, a null or empty package name, a package that is not
        // installed (the exception is caught), or a disabled application.
        if (context == null || packageName.isNullOrEmpty()) {
            return -1
        }
        return try {
            val packageInfo = context.packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_ACTIVITIES
            )
            if (packageInfo != null && packageInfo.applicationInfo!!.enabled) {
                packageInfo.versionCode
            } else {
                -1
            }
        } catch (e: Exception) {
            -1
        }
    }

    fun requestPermissions(
        context: Context,
        requester: PermissionRequester,
        onGranted: Runnable,
        onDenied: Runnable,
        showRationale: Boolean,
        vararg permissions: String
    ) {
        // Only permissions the requester does not already hold are considered.
        val requestList = ArrayList<String>()
        for (permission in permissions) {
            if (!requester.hasPermission(permission)) {
                requestList.add(permission)
            }
        }
        val realPermissions = requestList.toTypedArray<String>()
        if (realPermissions.isNotEmpty()) {
            var needRequest = true
            // One missing permission whose shouldShowRationale is false is enough to skip the
            // request; then, if showRationale is set, a dialog is shown for every missing
            // permission, and onDenied runs.
            for (permission in realPermissions) {
                if (!requester.shouldShowRationale(permission)) {
                    needRequest = false
                    if (showRationale) {
                        for (p in realPermissions) {
                            showPermissionDialog(context, p)
                        }
                    }
                    break
                }
            }
            if (needRequest) {
                // Reached only when every missing permission returned true from
                // shouldShowRationale; the grant result then goes to onGranted or onDenied.
                requester.requestPermissions(
                    realPermissions,
                    GrantResultHandler(onGranted, onDenied)
                )
            } else {
                onDenied.run()
            }
        } else {
            // When nothing is missing, onGranted runs at once, without a request or a dialog.
            onGranted.run()
        }
    }

    @JvmStatic
    fun hasPermission(context: Context, permission: String?): Boolean {
        // A null permission throws NullPointerException because of the !! operator.
        return ContextCompat.checkSelfPermission(context, permission!!) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun initLocaleInfo() {
        locale = Locale.getDefault()
        language = locale!!.language
        country = locale!!.country
        // Reads a system property with an empty default; when it is empty, the locale's country is
        // used as the region.
        region = SystemUtil2.getSystemProperty("ro.miui.region", "")
        if (TextUtils.isEmpty(region)) {
            region = country
        }
        if (language?.isNotEmpty() == true) {
            country?.length
        }
        initialized = true
    }

    @JvmStatic
    fun allZero(arr: IntArray?): Boolean {
        // A null or empty array returns false; otherwise [0, 0] gives true and [0, 1] gives false.
        if (arr == null || arr.isEmpty()) return false
        for (i in arr) {
            if (i != 0) {
                return false
            }
        }
        return true
    }

    fun logResponse(TAG: String, response: String) {
        MethodRecorder.i(9771)
        // An empty tag or response logs nothing.
        if (TAG.isEmpty() || response.isEmpty()) {
            MethodRecorder.o(9771)
            return
        }
        val chunk_size = 1024
        // Responses of 1024 chars or fewer are logged once, without any prefix.
        if (response.length <= chunk_size) {
            Logger2.log(TAG, response)
        } else {
            var srcText = response
            // Every chunk except the last gets the "onResponse ==>>" prefix. The final 1 to 1024
            // chars get a dash prefix. Example: 2500 chars gives 1024 + 1024 with the first
            // prefix, then 452 with the dashes.
            while (srcText.length > chunk_size) {
                val temp = srcText.substring(0, chunk_size)
                srcText = srcText.substring(chunk_size, srcText.length)
                Logger2.log(TAG, "onResponse ==>>$temp")
            }
            Logger2.log(TAG, "-------------------$srcText")
        }
        MethodRecorder.o(9771)
    }

    @JvmStatic
    fun jsonArrayToList(jsonArray: JSONArray): List<String> {
        val list = ArrayList<String>()
        for (i in 0 until jsonArray.length()) {
            try {
                // Elements that are not Strings, such as numbers, nested values or JSON null, fail
                // the cast and are skipped with a log whose position is counted from 1.
                list.add(jsonArray.get(i) as String)
            } catch (e: Exception) {
                LogHelper.error("JSONUtils", "Fail to convert ${i + 1}th object")
            }
        }
        return list
    }

    fun reportStat(type: Int, action: Int) {
        // Fills "type" and "action" into a new InstalledAppResultTracer event before passing it
        // on, with 3 as the second argument.
        val map: TrackingEvent = InstalledAppResultTracer()
        (map.i_2 as HashMap<String, Any>)["type"] = type
        (map.i_2 as HashMap<String, Any>)["action"] = action
        TrackingEvent.w(map, 3)
    }

    fun recordAppUsage(appInfo: AppEntity, isAppHeaderViewShowing: Boolean) {
        val packageName = appInfo.packageName
        val installedAppResultTracer = InstalledAppResultTracer.items
        // Runs only the first time a package appears in the shared items collection; adding it at
        // the end makes later calls for the same package do nothing.
        if (!installedAppResultTracer.contains(packageName)) {
            reportStat(1, 1)
            if (isAppHeaderViewShowing) {
                // Builds the same event that reportStat(2, 1) would produce, and only while the
                // app header view is showing.
                val map: TrackingEvent = InstalledAppResultTracer()
                (map.i_2 as HashMap<String, Any>)["type"] = 2
                (map.i_2 as HashMap<String, Any>)["action"] = 1
                TrackingEvent.w(map, 3)
            }
            installedAppResultTracer.add(packageName)
        }
    }
}
