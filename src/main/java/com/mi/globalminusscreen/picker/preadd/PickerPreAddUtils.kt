/*
 * Tracks pre-added MAML widget items and moves them from a bundled placeholder to real local
 * resources. Items are kept in a productId-keyed map that is stored as one JSON string in
 * preferences and reloaded when the object is first used. preAddNeedDownloadRaldanex copies a
 * bundled zip for the item's span type into the placeholder version -1 directory and stores the
 * item in that map. startCheckLocalFileAndPrepareUpdate allows one run per productId at a time and
 * resolves the real gadget id, either directly or through launcher upload records. It then hands
 * off to startReplaceMaml, which finds a usable local version and posts a replace dispatch, or
 * falls back to deleteFileAndRetry, which clears that version directory and queues a background
 * update task. When the download source is a valid stage key, the start and end of each run are
 * reported to MamlProcessMonitor under the key "productId_index".
 */
package com.mi.globalminusscreen.picker.preadd

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import app.download.ValvaLorManager

import app.dispatch2.ParamActionTask

import app.monitor.MamlProcessMonitor

import app.picker4.FilterWidgetReplaceData

import app.util7.AppUtils


import app.support.hasItems

import app.util4.LauncherDbReader
import app.util4.Logger2
import app.util4.TaskExecutor

import com.bumptech.glide.PrefHelpers

import com.google.gson.reflect.TypeToken

import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.base.report.entity.MamlUploadInfo
import com.mi.globalminusscreen.download.MamlDownloadProgress
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.picker.base.DispatchRunnable
import com.mi.globalminusscreen.picker.preadd.bean.PreAddDataBean
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.maml.widget.edit.MamlWidget
import com.miui.maml.widget.edit.MamlFileFilter
import com.miui.maml.widget.edit.findLocalMamlInfo
import com.miui.ixnefen.block.core.MethodRecorder

import java.io.File
import java.io.InputStream
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import app.support.parseSpanPair

import miuix.core.util.i
import miuix.core.util.l_2

/**
 * A singleton, so the map, the in-flight set and downloadSource are shared by every caller; both
 * maps are ConcurrentHashMap because tasks run through TaskExecutor.
 */
object PickerPreAddUtils {
    /**
     * Maps productId to its stored bean. init and saveToLocalCache assign a new map to this field,
     * so a reference taken earlier keeps pointing at the old map.
     */
    @JvmField
    var preAddDataMap = ConcurrentHashMap<String, PreAddDataBean>()
    /**
     * Inside the methods below, parameters named downloadSource shadow this field.
     */
    @JvmField
    var downloadSource = "unknown"
    /**
     * Exact, case-sensitive match against three literals; any other string, including "unknown",
     * gives false.
     */
    @JvmStatic
    fun isValidDownloadSource(downloadSource: String): Boolean {
        MethodRecorder.i(6522)
        val b =
        (TextUtils.equals("user_add", downloadSource)
                || TextUtils.equals("placeholder_query_status_retry_download", downloadSource)
                || TextUtils.equals("replace_maml", downloadSource))
        MethodRecorder.o(6522)
        return b
    }
    //管理正在执行的任务
    private val executingProductIds = ConcurrentHashMap<String, Boolean>()
    /**
     * Runs on first access to the object, after the field initializers, and fills the map from
     * preferences. readFromLocalCache catches every Throwable, so a bad cache gives an empty map
     * instead of a failed init.
     */
    init {
        preAddDataMap = readFromLocalCache()
    }
    /**
     * Only the four span types listed below are handled; any other type returns before anything is
     * cached or copied. For a known type the item is cached, its versionCode is set to -1, the
     * bundled zip is copied to that version's zip path, and resPath is then resolved from the
     * copied file.
     */
    fun preAddNeedDownloadRaldanex(info: MaMlItemInfo) {
        MethodRecorder.i(6510)
        val type = info.type
        // Maps a span type such as "4x2" to its bundled zip name; anything else gives "", which
        // makes the caller return early.
        fun getMamlAssetsFileName(type: String): String {
            MethodRecorder.i(6519)
            val fileName = when (type) {
                "2x1" -> "maml_download_2x1.zip"
                "2x2" -> "maml_download_2x2.zip"
                "4x2" -> "maml_download_4x2.zip"
                "4x4" -> "maml_download_4x4.zip"
                else -> ""
            }
            MethodRecorder.o(6519)
            return fileName
        }
        val zipName = getMamlAssetsFileName(type)
        if (TextUtils.isEmpty(zipName)) {
            MethodRecorder.o(6510)
            return
        }
        // Runs before versionCode is overwritten, so the stored snapshot keeps the versionCode the
        // caller passed in.
        saveToLocalCache(info)
        info.versionCode = -1 //placeholder 下未解析mamlversion时，使用 versionCode = -1 占位
        // The map always has one entry, zipName to productId, so the loop copies exactly one
        // asset.
        fun copyMamlResourceFileToDir(){
            val assetFileMap = HashMap<String, String>()
            assetFileMap[zipName] = info.productId
            var inputStream: InputStream? = null
            try {
                val context = PAApplication.instance
                for ((key,value) in assetFileMap) {
                    inputStream = PAApplication.instance.resources.assets.open(key)
                    // info.versionCode is -1 here, so the zip goes into the placeholder version
                    // directory for this productId.
                    val resZipPath = MamlWidgetCompat.getVersionResZipPath(info.versionCode,context,value)
                    i.a(inputStream, File(resZipPath))
                    if (Logger2.isDebugEnabled()) {
                        try {
                            Logger2.debug("PickerPreAddUtils", "copyToFile finish, productId = ${info.productId}")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                // A failed copy is only logged, so the method goes on and still resolves resPath
                // against a zip that may be missing.
                Logger2.errorWithThrowable("PickerPreAddUtils", "copy maml resource error", e)
            } finally {
                l_2.b(inputStream)
            }
        }
        copyMamlResourceFileToDir()
        // The parsed span pair becomes width and height for findWidgetResPath.
        val widthAndHeight = parseSpanPair(info.type).let { intArrayOf(it.first, it.second) }
        val context = PAApplication.instance
        // Uses the same versionCode (-1) and productId as the copy, so it points at the zip just
        // written.
        val resZipPath = MamlWidgetCompat.getVersionResZipPath(info.versionCode,context,info.productId)
        info.isEditable = false
        Logger2.debug("PickerPreAddUtils", "itemInfo.isEditable = false")
        info.resPath = MamlWidgetCompat.findWidgetResPath(widthAndHeight[0],widthAndHeight[1],info.productId,resZipPath)
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug("PickerPreAddUtils", "finish preAddNeedDownloadMaml()")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(6510)
    }

    /**
     * If the map is empty, it is reloaded from preferences first, so entries already stored are
     * not wiped when the whole map is written back. A new MaMlItemInfo filled by cloneFrom is
     * stored instead of itemInfo itself, with the current time in milliseconds. A productId that
     * is already stored is replaced.
     */
    fun saveToLocalCache(itemInfo: MaMlItemInfo) {
        MethodRecorder.i(6520)
        // 确定 preAddDataMap 已存在
        if (preAddDataMap.isEmpty()) {
            preAddDataMap = readFromLocalCache()
        }
        val clonedItemInfo = MaMlItemInfo()
        clonedItemInfo.cloneFrom(itemInfo)
        val putBean = PreAddDataBean(itemInfo.productId, clonedItemInfo, System.currentTimeMillis())
        preAddDataMap[itemInfo.productId] = putBean
        // The whole map is serialized on every call, so the stored string always matches the full
        // in-memory map.
        val updatedMapStr = GsonUtil.toJson(preAddDataMap)
        // Writes under "maml_pre_add_data", the key that readFromLocalCache reads.
        fun putHashMapStringToPref(hashMapStr: String) {
            MethodRecorder.i(6509)
            PrefHelpers.putString("maml_pre_add_data", hashMapStr)
            MethodRecorder.o(6509)
        }
        putHashMapStringToPref(updatedMapStr)
        MethodRecorder.o(6520)
    }

    /**
     * Reads the JSON (default ""), turns it into a map and copies the entries into a new
     * ConcurrentHashMap. A null parse result gives an empty map, and any Throwable is caught and
     * also gives an empty map, so callers never see an exception.
     */
    fun readFromLocalCache(): ConcurrentHashMap<String, PreAddDataBean> {
        MethodRecorder.i(6507)
        fun getHashMapStringFromPref(): String {
            MethodRecorder.i(6508)
            val hashMapStr = PrefHelpers.getString("maml_pre_add_data", "")
            MethodRecorder.o(6508)
            return hashMapStr
        }
        try {
            val json = getHashMapStringFromPref()
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.debug("PickerPreAddUtils", "readFromLocalCache, jsonString = $json")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // An anonymous TypeToken keeps the generic type at runtime, so Gson builds
            // PreAddDataBean values instead of plain maps.
            val type = object : TypeToken<ConcurrentHashMap<String, PreAddDataBean>>() {}.type
            val gson =
                GsonUtil.jsonToType(json, type) as ConcurrentHashMap<String, PreAddDataBean>?
            val preAddDataHashMap = ConcurrentHashMap<String, PreAddDataBean>()
            gson?.forEach { (k, v) ->
                preAddDataHashMap[k] = v
            }
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.debug(
                        "PickerPreAddUtils", "readFromLocalCache, returnCurrentHashMap = $preAddDataHashMap"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(6507)
            return preAddDataHashMap
        } catch (e: Throwable) {
            MethodRecorder.o(6507)
            return ConcurrentHashMap()
        }
    }
    /**
     * Returns at once. The update itself runs in MaMlPreAddTask on TaskExecutor with the given
     * version, item and source.
     */
    @JvmStatic
    fun startBackgroundMamlUpdate(versionCode: Int, itemInfo: MaMlItemInfo, downloadSource: String) {
        MethodRecorder.i(6511)
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug("PickerPreAddUtils", "startBackgroundMamlUpdate, downloadSource = $downloadSource")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        TaskExecutor.execute(
            MaMlPreAddTask(itemInfo,versionCode,downloadSource,1)
        )
        MethodRecorder.o(6511)
    }
    /**
     * Only one run per productId at a time. The gadget is used directly if the launcher still
     * knows gadgetId; otherwise a launcher upload record for this productId with originWidgetId
     * equal to gadgetId and mamlVersion -1 supplies the real widgetId. If neither works, a failed
     * stage end is recorded.
     */
    @JvmStatic
    fun startCheckLocalFileAndPrepareUpdate(
        productId: String,
        type: String,
        versionCodeInside: Int,
        downloadSource: String,
        gadgetId: Int,
        index: Int,
        itemInfo: MaMlItemInfo,
        processType: String
    ) {
        MethodRecorder.i(6513)
        // putIfAbsent returns the previous value, so a non-null result means another run for this
        // productId is in progress. This return happens before the try, so it does not remove the
        // other run's entry in the finally.
        if (executingProductIds.putIfAbsent(productId, true) != null) {
            Logger2.error(
                "PickerPreAddUtils", "startCheckLocalFileAndPrepareUpdate is executing, " +
                        "productId = $productId, downloadSource:$downloadSource return"
            )
            MethodRecorder.o(6513)
            return
        }else{
            // productId put remove 搭配使用
            Logger2.info("PickerPreAddUtils", "startCheckLocalFileAndPrepareUpdate, from $downloadSource")
        }
        // The stage key is productId + "_" + index; for example, productId "abc" with index 2
        // gives "abc_2", the same key used by every recordStageEnd below.
        if (MamlProcessMonitor.isStageKeyValid(downloadSource, null)) {
            Logger2.info("PickerPreAddUtils", "startCheckLocalFileAndPrepareUpdate, recordStageStart " +
                    "$downloadSource, id = ${productId}_$index")
            MamlProcessMonitor.recordStageStart(productId + "_" + index, processType)
        }
        try {
            val gadgetExits = MamlWidgetCompat.getWidgetInfo(PAApplication.instance, gadgetId.toString())
            //1. gadgetId 是否存在
            if (gadgetExits?.first != null) {
                startReplaceMaml(itemInfo, downloadSource, processType, index, versionCodeInside)
            } else {
                //2. 该maml是否存在
                var pdRealId = gadgetId
                // A null or empty set goes to the "no widget info list" failure branch further
                // down.
                val uploadInfoSet = LauncherDbReader.getMamlUploadInfos(PAApplication.instance)
                if (uploadInfoSet != null && uploadInfoSet.isNotEmpty()) {
                    var findItemInfo: MamlUploadInfo? = null
                    // mamlVersion -1 is the same placeholder version that
                    // preAddNeedDownloadRaldanex gives pre-added items.
                    for (item in uploadInfoSet) {
                        //先校验id，一般为1个，首次出现后直接break
                        if (TextUtils.equals(item.productId,
                                productId
                            )
                            //校验originId
                            && item.originWidgetId == gadgetId
                            && item.mamlVersion == -1
                        ) {
                            findItemInfo = item
                            break
                        }
                    }
                    if (findItemInfo != null) {
                        if (Logger2.isDebugEnabled()) {
                            try {
                                Logger2.info("PickerPreAddUtils",
                                    "startCheckLocalFileAndPrepareUpdate but widgetInfo is null ," +
                                            " itemInfo.originWidgetId = ${findItemInfo.originWidgetId}, gadgetid = $gadgetId")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        pdRealId = findItemInfo.widgetId    // 根据originWidgetId找到realId
                    }

                    // pdRealId still equals gadgetId if no record matched, or if the matched
                    // record's widgetId equals gadgetId; both cases end as a failure without a
                    // retry.
                    if (pdRealId != gadgetId) {
                        // Changes the caller's itemInfo, which then carries the resolved id into
                        // startReplaceMaml.
                        itemInfo.gadgetId = pdRealId
                        startReplaceMaml(itemInfo, downloadSource, processType, index, versionCodeInside)
                    } else {
                        if (MamlProcessMonitor.isStageKeyValid(downloadSource, null)) {
                            val errorMsg = Bundle()
                            errorMsg.putString("error_msg", "launcher all maml not match productId")
                            errorMsg.putString("status", "fail")
                            MamlProcessMonitor.recordStageEnd(productId+ "_" + index,processType, errorMsg)
                        }
                    }

                } else {
                    if (Logger2.isDebugEnabled()) {
                        try {
                            Logger2.error(
                            "PickerPreAddUtils",
                            "startCheckLocalFileAndPrepareUpdate but widgetInfo is null , $productId"
                        )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (MamlProcessMonitor.isStageKeyValid(downloadSource, null)) {
                        val errorMsg = Bundle()
                        errorMsg.putString("error_msg", "no widget info list in storage. from replace start empty check")
                        errorMsg.putString("status", "fail")
                        MamlProcessMonitor.recordStageEnd(productId+ "_" + index,processType, errorMsg)
                    }
                }
            }
        }finally {
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.info("PickerPreAddUtils", "startCheckLocalFileAndPrepareUpdate finally remove, " +
                            "productId = $productId,downloadSource:$downloadSource")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Runs in finally, so an exception from startReplaceMaml still frees the productId.
            // Work queued from here, such as the background update, may still be running after the
            // id is freed.
            executingProductIds.remove(productId)
            MethodRecorder.o(6513)
        }

    }

    /**
     * Returns the download manager's progress for productId as it is; the only extra work is debug
     * logging.
     */
    fun getMamlDownloadProgress(productId: String): MamlDownloadProgress {
        MethodRecorder.i(6521)
        val mamlDownloadProgress = ValvaLorManager.getDownloadProgress(productId)
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug(
                    "PickerPreAddUtils",
                    "getMamlDownloadProcessAndSpeed $productId $mamlDownloadProgress"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(6521)
        return mamlDownloadProgress
    }
    /**
     * Rebuilds the item for recentMamlVersion with no widget data, so title and tags come from
     * info and resPath is looked up again. It then deletes that version's files and queues a new
     * background update with the rebuilt item.
     */
    fun deleteFileAndRetry(
        recentMamlVersion: Int,
        info: MaMlItemInfo,
        downloadSource: String
    ) {
        MethodRecorder.i(6517)
        Logger2.debug("PickerPreAddUtils", "deleteFileAndRetry ")
        val itemInfo = buildItemInfoFromWidget(info, recentMamlVersion, null)
        Logger2.debug("PickerPreAddUtils", "cleanDownloadFailedMamlSource")


        // When resPath is not empty, the version directory is deleted only if resPath contains
        // that directory's path. A resPath under another directory leaves the files in place.
        fun cleanDownloadFailedMamlSource(
            itemInfo: MaMlItemInfo
        ) {
            MethodRecorder.i(5648)
            val context = PAApplication.instance
            val resPath = itemInfo.resPath
            // When resPath is empty, the version dir is removed outright. The directory removed is
            // the one for this item's productId and versionCode.
            if (TextUtils.isEmpty(resPath)) {
                AppUtils.deleteDirectory(MamlWidgetCompat.getVersionResDir(context, itemInfo.versionCode, itemInfo.productId))
                MethodRecorder.o(5648)
                return
            }
            val productId = itemInfo.productId
            val version = itemInfo.versionCode
            val mamlResDir = MamlWidgetCompat.getVersionResDir(context, version, productId)
            // The containment check is case-sensitive, because ignoreCase is false.
            if (resPath.contains(mamlResDir, false)) {
                AppUtils.deleteDirectory(mamlResDir)
            }
            MethodRecorder.o(5648)
        }
        cleanDownloadFailedMamlSource(itemInfo)
        Logger2.info("PickerPreAddUtils", "restartBackgroundMamlUpdate")
        // The retry uses the rebuilt itemInfo, so the background task sees the new versionCode and
        // resPath.
        startBackgroundMamlUpdate(recentMamlVersion, itemInfo, downloadSource)
        MethodRecorder.o(6517)
    }

    /**
     * Copies info, sets versionCode and, if mamlInfo is given, takes its text fields. resPath is
     * always looked up again for the new version using info's spanX and spanY.
     */
    fun buildItemInfoFromWidget(
        info: MaMlItemInfo,
        version: Int,
        mamlInfo: MamlWidget?
    ): MaMlItemInfo {
        MethodRecorder.i(6515)
        val newItemInfo = MaMlItemInfo()
        newItemInfo.cloneFrom(info)
        newItemInfo.versionCode = version
        if (mamlInfo != null) {
            val gadgetInfo = mamlInfo.info
            // trim with it <= ' ' removes leading and trailing spaces and control characters.
            newItemInfo.title = gadgetInfo.title.trim { it <= ' ' }
            // A null description becomes an empty tag.
            newItemInfo.maMlTag = gadgetInfo.desc?.trim { it <= ' ' }?:""
            newItemInfo.appName = gadgetInfo.title.trim { it <= ' ' }
            val map = gadgetInfo.titleMap
              if (null != map) {
                    // The key is language and country joined by "_", for example "en_US"; a locale
                    // without a country gives "en_", which only matches a key written the same
                    // way.
                    val key = String.format("%s_%s", Locale.getDefault().language, Locale.getDefault().country)
                    val result = map[key]
                  // A missing or empty localized title leaves the trimmed values above in place;
                  // otherwise it replaces title, tag and app name alike.
                  if (null != result && result.isNotEmpty()) {
                      newItemInfo.title = result
                      newItemInfo.maMlTag = result
                      newItemInfo.appName = result
                  }
              }
        }

        val resZipPath = MamlWidgetCompat.getVersionResZipPath(version,PAApplication.instance,newItemInfo.productId)
        newItemInfo.resPath = MamlWidgetCompat.findWidgetResPath(info.spanX,info.spanY,info.productId,resZipPath)

        MethodRecorder.o(6515)
        return newItemInfo
    }

    // Looks for the widget in the requested version first, then in the other local version dirs.
    private fun findLocalMaMlInfoIfVersionFileNotExist(
        context: Context?,
        productId: String?,
        x: Int,
        y: Int,
        version: Int
    ): Pair<Int, List<MamlWidget>?> {
        // Returns the version that was used with its widget list, or Pair(0, null) for a null
        // context, empty productId, missing product directory, no match, or any exception. Callers
        // should check for the null list instead of the version number.
        MethodRecorder.i(5641)
        Logger2.info(
            "MaMlUtilKtCompat",
            "findLocalMaMlInfoIfVersionFileNotExist: {id = $productId, x = $x, y = $y, version = $version"
        )
        if (context == null) {
            Logger2.warn("MaMlUtilKtCompat", "findLocalMaMlInfoIfVersionFileNotExist failed: context == null")
            MethodRecorder.o(5641)
            return Pair(0, null)
        }
        if (productId.isNullOrEmpty()) {
            Logger2.warn("MaMlUtilKtCompat", "findLocalMaMlInfoIfVersionFileNotExist failed: productId is empty")
            MethodRecorder.o(5641)
            return Pair(0, null)
        }
        try {
            val versionResDir = MamlWidgetCompat.getVersionResDir(context, version, productId)
            Logger2.debug("MaMlUtilKtCompat", "versionResDir = $versionResDir")
            // The requested version is used only if its productId.zip exists and gives a non-empty
            // widget list.
            if (File(versionResDir, "$productId.zip").exists()) {
                val widgets = findLocalMamlInfo(context, versionResDir, productId, x, y, version, "")
                if (widgets != null && hasItems(widgets)) {
                    Logger2.debug(
                        "MaMlUtilKtCompat",
                        "findLocalMaMlInfoIfVersionFileNotExist, use target version: $version"
                    )
                    MethodRecorder.o(5641)
                    return Pair(version, widgets)
                }
            }
            // The cast needs context to be the application instance; any other Context throws,
            // which the catch turns into Pair(0, null).
            val productResDir = MamlWidgetCompat.getProductResDir(context as PAApplication, productId)
            Logger2.info(
                "MaMlUtilKtCompat",
                "findLocalMaMlInfoIfVersionFileNotExist, not use target version: $version, start searching.."
            )
            val productDir = File(productResDir)
            if (!productDir.exists() || !productDir.isDirectory) {
                Logger2.error("MaMlUtilKtCompat", "productDir not exist: $productResDir")
                MethodRecorder.o(5641)
                return Pair(0, null)
            }
            // Directory names are parsed as ints, and a name that is not a number throws into the
            // catch. They are sorted in descending order, so for example 3, 12, 7 become 12, 7, 3.
            val versionDirs = productDir.listFiles(MamlFileFilter(3))
                ?.map { it.name.toInt() }
                ?.sortedWith(reverseOrder()) ?: emptyList()
            Logger2.info(
                "MaMlUtilKtCompat",
                "findLocalMaMlInfoIfVersionFileNotExist, not use target version: $version, versionDirs: $versionDirs"
            )
            // Dirs are tried newest version first. The first one holding productId.zip with a valid
            // widget list is returned together with its version.
            for (versionDir in versionDirs) {
                val dir = MamlWidgetCompat.getVersionResDir(context, versionDir, productId)
                // The requested version may be checked again here; it passes only if its files are
                // valid.
                if (File(dir, "$productId.zip").exists()) {
                    val widgets = findLocalMamlInfo(context, dir, productId, x, y, versionDir, "")
                    if (widgets != null && hasItems(widgets)) {
                        Logger2.info(
                            "MaMlUtilKtCompat",
                            "findLocalMaMlInfoIfVersionFileNotExist, not use target version: $version" +
                                    ", use target version: $versionDir, versionDirs: $versionDirs"
                        )
                        MethodRecorder.o(5641)
                        return Pair(versionDir, widgets)
                    }
                }
            }
            MethodRecorder.o(5641)
            return Pair(0, null)
        } catch (e: Exception) {
            Logger2.errorWithThrowable("MaMlUtilKtCompat", "findLocalMaMlInfoIfVersionFileNotExist", e)
            MethodRecorder.o(5641)
            return Pair(0, null)
        }
    }

    /**
     * Finds local widget data, preferring mamlVersionFromOutSide and otherwise the newest valid
     * version on disk. On success it records the stage end and posts the replace dispatch. If
     * resPath is empty, or nothing is found, it goes to deleteFileAndRetry, which deletes and
     * downloads again.
     */
    fun startReplaceMaml(
        itemInfo: MaMlItemInfo,
        downloadSource: String,
        processType: String,
        index: Int,
        mamlVersionFromOutSide: Int
    ) {
        MethodRecorder.i(6514)
        val widthAndHeight = parseSpanPair(itemInfo.type)
        val context = PAApplication.instance
        val productId = itemInfo.productId
        val x = widthAndHeight.first
        val y = widthAndHeight.second
        val version = mamlVersionFromOutSide
        val foundVersionAndList = findLocalMaMlInfoIfVersionFileNotExist(
            context, productId, x, y, version
        )
        val versionCodeInside = foundVersionAndList.first
        val findLocalMamlInfoCompat = foundVersionAndList.second
        // A mismatch is only logged. For example, if 5 is requested but only version 3 is valid on
        // disk, the work continues with 3; if nothing is found, the found version is 0.
        if (versionCodeInside != mamlVersionFromOutSide) {
            Logger2.info(
                "PickerPreAddUtils", "startCheckLocalFileAndPrepareUpdate,  foundVersion = $versionCodeInside" +
                        ", mamlVersionFromOutSide = $mamlVersionFromOutSide"
            )
        }
        MethodRecorder.i(6516)
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.error(
                "PickerPreAddUtils", "startReplaceMaml, productId = ${itemInfo.productId}, downloadSource = $downloadSource"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (findLocalMamlInfoCompat != null && findLocalMamlInfoCompat.isNotEmpty()) {
            // Only the first widget in the list is used to build the new item.
            val newItemInfo = buildItemInfoFromWidget(itemInfo,versionCodeInside,findLocalMamlInfoCompat[0])
            //如果resPath为空
            if (TextUtils.isEmpty(newItemInfo.resPath)) {
                Logger2.error("PickerPreAddUtils", "resPath is null, deleteFileAndRetry")
                // The retry uses the version that was found, so that version's directory is the
                // one cleaned.
                deleteFileAndRetry(versionCodeInside,newItemInfo,downloadSource)
            } else {
                // A null implUniqueCode is passed as an empty string.
                val data = FilterWidgetReplaceData(newItemInfo,newItemInfo.gadgetId,19,newItemInfo.implUniqueCode.orEmpty())
                newItemInfo.itemType = 2
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.debug(
                            "PickerPreAddUtils", "startReplaceMaml, data = $data"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                if (MamlProcessMonitor.isStageKeyValid(downloadSource, null)) {
                    val endMsg = Bundle()
                    endMsg.putString("status","success")
                    MamlProcessMonitor.recordStageEnd(itemInfo.productId+ "_" + index ,processType, endMsg)
                    val taskParams = ParamActionTask(
                        itemInfo.productId+ "_" + index, 17
                    )
                    // The follow-up task keyed "productId_index" is posted 2000 ms after the stage
                    // end, and only when the stage key is valid.
                    TaskExecutor.postDelayed(taskParams,2000L)
                }
                // The replace dispatch is posted whether or not stage monitoring applies to this
                // source.
                TaskExecutor.post(DispatchRunnable(data,6))
            }
        } else {
            Logger2.error("PickerPreAddUtils", "findLocalMaMlInfo is null")
            if (MamlProcessMonitor.isStageKeyValid(downloadSource, null)) {
                val errorMsg = Bundle()
                errorMsg.putString("error_msg", "no widget info list in storage. from local maml file check.")
                errorMsg.putString("status", "fail")
                MamlProcessMonitor.recordStageEnd(itemInfo.productId+ "_" + index,processType, errorMsg)
            }
            // No local version had the widget, so the retry runs with the requested version.
            deleteFileAndRetry(mamlVersionFromOutSide,itemInfo,downloadSource)
        }
        MethodRecorder.o(6516)
        MethodRecorder.o(6514)
    }

}
