/*
 * Helpers for MaMl widget resources on disk and the item records built from them. copyExternalFile
 * makes sure the versioned resource zip exists, either reusing it or copying it from a URI, then
 * checks it through unzipMaml. unzipMaml succeeds only when MamlWidgetCompat.findWidgetResPath
 * yields a path. findLocalMaMlList and findLocalInfos list widgets from the versioned resource
 * directory, and createMaMlItemInfo turns one MamlWidget into a MaMlItemInfo with a gadget id,
 * size type, titles and edit link. containsResource and parseSpanPair are small lookups over
 * existing cards and "WxH" size strings.
 */
@file:JvmName("MaMlUtilsKt")

package app.support

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.util4.Logger2
import app.util7.AppUtils
import app.widget.card.WidgetCard
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.maml.widget.edit.MamlResource
import com.miui.maml.widget.edit.MamlWidget
import com.miui.maml.widget.edit.createLink
import com.miui.maml.widget.edit.findLocalMamlInfo
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.File
import java.util.Locale

/**
 * Returns true only when a resource path is found in the zip. An existing zip is reused without
 * copying unless isForceDownload is true.
 */
fun copyExternalFile(context: PAApplication?, productId: String?, uri: String,
                     readableWidth: Int, readableHeight: Int, isForceDownload: Boolean,
                     version: Int): Boolean {
    MethodRecorder.i(5642)
    try {
        // With isForceDownload the zip is deleted first, so the exists check below fails and the
        // copy from uri always runs.
        var mamlPackagePath = MamlWidgetCompat.getVersionResZipPath(version, context, productId)
        if(isForceDownload) {
            mamlPackagePath = MamlWidgetCompat.getVersionResZipPath(version, context, productId)
            File(mamlPackagePath).delete()
        }
        val mamlPackageFile = File(mamlPackagePath)
        // An existing zip is checked as is, and uri is not consulted.
        if(mamlPackageFile.exists()) {
            val unzipped = unzipMaml(readableWidth, readableHeight, productId, mamlPackagePath)
            MethodRecorder.o(5642)
            return unzipped
        }
        MethodRecorder.i(5644)
        var externalUri: Uri? = null
        try {
            // uri is accepted only when it parses with both a scheme and a host. A bare path such
            // as /data/x.zip has no scheme; it and parse errors leave externalUri null, so the
            // function returns false.
            if (uri.isNotEmpty()) {
                val temp = Uri.parse(uri)
                if (temp.scheme != null && temp.host != null) {
                    externalUri = temp
                }
            }
        } catch (e: Exception) {
            //ignore
        }
        MethodRecorder.o(5644)
        if (externalUri != null) {
            // context!! throws when context is null, and the outer catch turns that into false.
            // After a failed copy the target file is removed, so the next call's exists check does
            // not reuse it.
            val flag = AppUtils.copyUriToFile(context!!, externalUri, mamlPackageFile)
            val copied = if (flag) {
                unzipMaml(readableWidth, readableHeight, productId, mamlPackagePath)
            } else {
                //copy failed, delete new created file
                mamlPackageFile.delete()
                Logger2.debug("MaMlUtilKtCompat", "copyExternalFile failed.." + mamlPackagePath)
                false
            }
            MethodRecorder.o(5642)
            return copied
        }
    } catch (e: Exception) {
        Logger2.errorWithThrowable("MaMlUtilKtCompat", "copyExternalFile", e)
    }
    MethodRecorder.o(5642)
    return false
}

fun unzipMaml(readableWidth: Int, readableHeight: Int, productId: String?, mamlPackagePath: String?): Boolean {
    MethodRecorder.i(5643)
    // The result depends only on whether findWidgetResPath returns a non-empty path for these
    // sizes, product and zip; null and "" both count as failure.
    val resourcePath = MamlWidgetCompat.findWidgetResPath(readableWidth, readableHeight, productId, mamlPackagePath)
    return if (!TextUtils.isEmpty(resourcePath)) {
        Logger2.debug("MaMlUtilKtCompat", "unzip success..$resourcePath")
        MethodRecorder.o(5643)
        true
    } else {
        Logger2.debug("MaMlUtilKtCompat", "ERROR! can't unzip!$productId")
        MethodRecorder.o(5643)
        false
    }
}

fun findLocalMaMlList(mContext: Context?, productId: String?, readableWidth: Int, readableHeight: Int,
                      version: Int): List<MamlWidget> {
    MethodRecorder.i(5640)
    val mamls = findLocalInfos(mContext, productId, readableWidth, readableHeight, version)
    MethodRecorder.o(5640)
    return mamls
}

fun findLocalInfos(mContext: Context?, productId: String?, readableWidth: Int = 0, readableHeight: Int = 0,
                   version: Int): List<MamlWidget> {
    MethodRecorder.i(5639)
    Logger2.info("MaMlUtilKtCompat", "findLocalMaMlInfo: {id = $productId, x = $readableWidth, y = $readableHeight, version = $version")
    if (mContext == null) {
        Logger2.warn("MaMlUtilKtCompat", "findLocalMaMlInfo failed: context == null")
        MethodRecorder.o(5639)
        return emptyList()
    }
    if (TextUtils.isEmpty(productId)) {
        Logger2.warn("MaMlUtilKtCompat", "findLocalMaMlInfo failed: productId is empty")
        MethodRecorder.o(5639)
        return emptyList()
    }
    try {
        val versionResDir = MamlWidgetCompat.getVersionResDir(mContext, version, productId)
        Logger2.debug("MaMlUtilKtCompat", "findLocalMaMlInfo::versionResDir: $versionResDir")
        //first find from version ordered directory
        if (!TextUtils.isEmpty(versionResDir)) {
            val mamlWidgets: List<MamlWidget>? = findLocalMamlInfo(mContext, versionResDir, productId, readableWidth, readableHeight, version, "")
            Logger2.info("MaMlUtilKtCompat", "find in version directory: " + mamlWidgets?.size)
            if (hasItems(mamlWidgets)) {
                MethodRecorder.o(5639)
                return mamlWidgets!!
            }
        }
    } catch (e: Exception) {
        Logger2.errorWithThrowable("MaMlUtilKtCompat", "findLocalMaMlInfo", e)
    }
    MethodRecorder.o(5639)
    return emptyList()
}

fun createMaMlItemInfo(widget: MamlWidget, productId: String, spanX: Int, spanY: Int,
                       languageCode: String?, addWay: Int, version: Int): MaMlItemInfo? {
    MethodRecorder.i(5652)
    // An empty productId returns null before a gadget id is taken.
    if (TextUtils.isEmpty(productId)) {
        MethodRecorder.o(5652)
        return null
    }
    try {
        val context = PAApplication.instance
        val mamlPackagePath = MamlWidgetCompat.getVersionResZipPath(version, context, productId)
        val mamlItemInfo = MaMlItemInfo()
        // The same gadget id becomes originWidgetId and, for editable widgets, selects configPath.
        val gadgetId = MamlWidgetCompat.nextGadgetId()
        mamlItemInfo.gadgetId = gadgetId
        mamlItemInfo.originWidgetId = mamlItemInfo.gadgetId
        mamlItemInfo.productId = productId
        mamlItemInfo.spanX = spanX
        mamlItemInfo.spanY = spanY
        mamlItemInfo.addWay = addWay
        mamlItemInfo.autoLocate = false
        mamlItemInfo.type = MamlWidgetCompat.toSizeString(spanX, spanY)
        // resPath comes from the same findWidgetResPath lookup that unzipMaml uses, here fed with
        // the spans and the versioned zip path.
        mamlItemInfo.resPath = MamlWidgetCompat.findWidgetResPath(mamlItemInfo.spanX, mamlItemInfo.spanY, mamlItemInfo.productId, mamlPackagePath)
        mamlItemInfo.defaultSource = 2
        mamlItemInfo.addSource = 998
        // The ma_ prefix is added only when productId lacks it. productId clock with languageCode
        // en gives ma_clock_en, and ma_clock gives the same; a null languageCode is written as the
        // text null.
        val mamlWidgetPrefix = if (productId.startsWith("ma_")) "" else "ma_"
        mamlItemInfo.implUniqueCode = mamlWidgetPrefix + productId + "_" + languageCode
        mamlItemInfo.isEditable = widget.editable
        // Only editable widgets get configPath and editUri; otherwise both keep their defaults.
        if (mamlItemInfo.isEditable) {
            mamlItemInfo.configPath = MamlWidgetCompat.getConfigPath(mamlItemInfo.gadgetId, context)
            mamlItemInfo.editUri = createLink(
                    mamlItemInfo.productId, mamlItemInfo.type, mamlItemInfo.resPath, mamlItemInfo.configPath, true)
        }
        val mamlWidgetInfo: MamlResource = widget.info
        // Trimming with it <= ' ' strips spaces and all control characters from both ends.
        mamlItemInfo.title = mamlWidgetInfo.title.trim { it <= ' ' }
        mamlItemInfo.maMlTag = mamlWidgetInfo.desc?.trim { it <= ' ' }
        //app name as product name, for monitor
        mamlItemInfo.appName = mamlWidgetInfo.title.trim { it <= ' ' }
        // A non-empty titleMap entry for language_country, e.g. en_US, replaces title, maMlTag and
        // appName together. A missing or empty entry keeps the trimmed defaults.
        if (widget.info.titleMap != null) {
            val currentLocale = String.format("%s_%s", Locale.getDefault().language, Locale.getDefault().country)
            val title = widget.info.titleMap!![currentLocale]
            if (!TextUtils.isEmpty(title)) {
                mamlItemInfo.title = title
                mamlItemInfo.maMlTag = title
                mamlItemInfo.appName = title
            }
        }
        mamlItemInfo.versionCode = mamlWidgetInfo.versionCode
        mamlItemInfo.maMlTagId = MamlWidgetCompat.getTypeTagKey(mamlWidgetInfo)
        mamlItemInfo.appPackageName = MamlWidgetCompat.getTypeTagValue(mamlWidgetInfo)
        mamlItemInfo.customEditUri = widget.customEditLink
        mamlItemInfo.isMIUIWidget = true
        MethodRecorder.o(5652)
        return mamlItemInfo
    } catch (ex: Exception) {
        // Any failure prints the stack trace and yields null, so callers get null both for an
        // empty productId and for errors.
        ex.printStackTrace()
    }
    MethodRecorder.o(5652)
    return null
}

fun hasItems(mamlWidgets: List<*>?): Boolean {
    MethodRecorder.i(5650)
    // Null and empty lists both give false.
    val result = mamlWidgets != null && mamlWidgets.isNotEmpty()
    MethodRecorder.o(5650)
    return result
}

fun containsResource(productId: String?, resourceName: String?, list: List<WidgetCard?>?): Boolean {
    MethodRecorder.i(5649)
    // Null and empty lists give false; null cards and non-MaMl items are skipped.
    if (list == null || list.isEmpty()) {
        MethodRecorder.o(5649)
        return false
    }
    for (card in list) {
        val itemInfo: ItemInfo? = if (card != null) card.getItemInfo() else null
        if (itemInfo is MaMlItemInfo) {
            // TextUtils.equals treats two nulls as equal, so a null productId matches cards whose
            // productId is null. A null resourceName becomes "", which any non-null resPath
            // contains. The contains check is case-sensitive: resPath /w/clock_2x2 with
            // resourceName 2x2 gives true, while 2X2 does not.
            if(TextUtils.equals(itemInfo.productId, productId)) {
                if(itemInfo.resPath?.contains(resourceName?:"", false) == true) {
                    MethodRecorder.o(5649)
                    return true
                }
            }
        }
    }
    MethodRecorder.o(5649)
    return false
}

fun parseSpanPair(sytle: String): Pair<Int, Int> {
    MethodRecorder.i(5651)
    if (TextUtils.isEmpty(sytle)) {
        MethodRecorder.o(5651)
        return Pair(0, 0)
    }
    // Only a lowercase x separates the parts: "4x2" gives (4, 2), while "", "4", "4X2" and "4x2x1"
    // give (0, 0). A non-numeric part such as "ax2" throws NumberFormatException, which is not
    // caught here.
    val split = sytle.split("x").toTypedArray()
    if (split.size != 2) {
        MethodRecorder.o(5651)
        return Pair(0, 0)
    }
    val pair = Pair(split[0].toInt(), split[1].toInt())
    MethodRecorder.o(5651)
    return pair

}
