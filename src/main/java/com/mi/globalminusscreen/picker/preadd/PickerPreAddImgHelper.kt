/*
 * Keeps one pre-add preview image per widget productId on local storage and remembers it across
 * restarts. downloadImg derives the final and temp paths from the URL's md5 and a dark or light
 * suffix, and singleDownload fetches the image through Glide on an IO coroutine into the temp
 * file. onDownloadSuccess moves that file into place and builds a content URI. saveToLocalCache
 * then stores the bean in imgBeanMap and writes the whole map as JSON to preferences, which the
 * init block reloads on first use.
 */
package com.mi.globalminusscreen.picker.preadd

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.PrefHelpers
import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.picker.preadd.bean.PreAddImgBean
import com.mi.globalminusscreen.utiltools.util.CommonUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util4.Logger2

object PickerPreAddImgHelper {
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * One bean per productId; a newer download for the product replaces the old entry, whatever
     * its theme.
     */
    var imgBeanMap = ConcurrentHashMap<String, PreAddImgBean>()

    @JvmStatic
    fun downloadImg(mamlVersion: Int, productId: String, imgUrl: String, isDarkMode: Boolean) {
        MethodRecorder.i(6496)
        // Every return path calls MethodRecorder.o with the same id as the entry call.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(imgUrl)) {
            MethodRecorder.o(6496)
            return
        }
        val bean = imgBeanMap[productId]
        // Example: the stored bean has version 3, a finished status and a path ending in "_dark";
        // a version-3 call in dark mode returns here, while a light-mode call downloads again.
        if (bean != null && bean.mamlVersion == mamlVersion && bean.downloadStatus
            && !TextUtils.isEmpty(bean.filePath)
            && bean.filePath.endsWith(if (isDarkMode) "_dark" else "_light")
        ) {
            if (Logger2.isDebug()) {
                Logger2.debug("PickerPreAddImgHelper", "downloadImg:$productId already download")
            }
            MethodRecorder.o(6496)
            return
        }
        if (Logger2.isDebug()) {
            Logger2.debug("PickerPreAddImgHelper", "downloadImg: $productId , version: $mamlVersion .")
        }
        val addImgBean =
            PreAddImgBean(productId = productId, url = imgUrl, mamlVersion = mamlVersion)
        val mamlItemPath = MamlWidgetCompat.getCloudDir(addImgBean.productId, true)

        val suffix = CommonUtils.md5(addImgBean.url)
        // Example: dir "/d", md5 "ab12" and dark mode give "/d/_ab12_dark", so a changed URL gets
        // a new file name.
        addImgBean.filePath =
            "${mamlItemPath}${File.separator}${"_${suffix}${if (isDarkMode) "_dark" else "_light"}"}"
        // The millisecond timestamp keeps the temp files of repeated downloads apart.
        addImgBean.tempFilePath =
            "${mamlItemPath}${File.separator}${"_${suffix}${if (isDarkMode) "_dark" else "_light"}"}_temp_${System.currentTimeMillis()}"
        singleDownload(addImgBean)

        MethodRecorder.o(6496)
    }

    /**
     * 单个图片下载
     */
    @SuppressLint("CheckResult")
    private fun singleDownload(imageBean: PreAddImgBean) {
        MethodRecorder.i(6497)
        // Returns at once; a failed download leaves the map and preferences unchanged.
        scope.launch {

            // Any exception from loading, waiting or copying yields false.
            val success = runCatching {
                val futureTarget = Glide.with(PAApplication.instance)
                    .downloadOnly()
                    .load(imageBean.url)
                    .submit()
                try {
                    val cacheFile = futureTarget.get()
                    cacheFile.copyTo(File(imageBean.tempFilePath), overwrite = true)
                } finally {
                    // Releases the Glide request even if get or the copy throws.
                    Glide.with(PAApplication.instance).clear(futureTarget)
                }
                true
            }.getOrDefault(false)
            Logger2.debug(
                "PickerPreAddImgHelper",
                "imgBean: ${imageBean.productId},url: ${imageBean.url},downloadResult: $success"
            )
            if (success) {
                onDownloadSuccess(imageBean)
            }
        }
        MethodRecorder.o(6497)
    }

    /**
     * 下载成功后回调
     */
    fun onDownloadSuccess(bean: PreAddImgBean) = synchronized(this) {
        // Runs under the object's lock, so concurrent completions don't interleave file moves and
        // map writes.
        MethodRecorder.i(6498)
        var downloadStatus = true
        //确定file是否存在
        val file = File(bean.filePath)
        // A missing or empty final file is replaced by the temp file; otherwise the existing file
        // is kept and the temp copy deleted. With neither file present, the bean is saved with
        // status false, so downloadImg fetches it again.
        if (!file.exists() || file.length() == 0L) {
            val tempFile = File(bean.tempFilePath)
            if (tempFile.exists() && tempFile.length() > 0) {
                Logger2.info(
                    "PickerPreAddImgHelper",
                    "tempFile:${tempFile.name} rename to ${file.name}"
                )
                tempFile.renameTo(file)
            } else {
                Logger2.error("PickerPreAddImgHelper", "downloadSuccess but tempFile no exist")
                downloadStatus = false
            }
        } else {
            File(bean.tempFilePath).delete()
        }
        // Built from the final path even when the move failed.
        bean.fileUri =
            FileProvider.getUriForFile(
                PAApplication.instance,
                "com.mi.globalminusscreen.fileprovider",
                file
            ).toString()
        Logger2.debug("PickerPreAddImgHelper", "downloadSuccess,file path: ${bean.fileUri}")
        saveToLocalCache(bean, downloadStatus)
        MethodRecorder.o(6498)
    }

    /**
     * 更新imgBeanMap并保存到本地缓存
     */
    fun saveToLocalCache(bean: PreAddImgBean?, success: Boolean) {
        MethodRecorder.i(6500)
        // A success of false never resets an earlier true status.
        if (bean != null && !TextUtils.isEmpty(bean.productId)) {
            if (success) {
                bean.downloadStatus = true
            }
            imgBeanMap[bean.productId] = bean

            // The whole map is rewritten on every save.
            PrefHelpers.putString(
                "maml_pre_add_img_data",
                GsonUtil.toJson(imgBeanMap)
            )
        }
        MethodRecorder.o(6500)
    }


    /**
     * 从本地缓存读取imgBeanMap
     */
    init {
        MethodRecorder.i(6501)
        // A read or parse failure, or a null result, leaves the map empty.
        val returnCurrentHashMap = runCatching {
            MethodRecorder.i(6502)
            val jsonString = PrefHelpers.getString(
                "maml_pre_add_img_data",
                ""
            )
            MethodRecorder.o(6502)
            if (Logger2.isDebug()) {
                Logger2.debug("PickerPreAddImgHelper", "readFromLocalCache, jsonString = $jsonString")
            }

            val hashMap = GsonUtil.jsonToType(
                jsonString,
                object : TypeToken<ConcurrentHashMap<String, PreAddImgBean>>() {}.type
            ) as ConcurrentHashMap<String, PreAddImgBean>?
            val currentHashMap = ConcurrentHashMap<String, PreAddImgBean>()
            if (hashMap != null) {
                for ((key, bean) in hashMap) {
                    currentHashMap[key] = bean
                }
            }
            if (Logger2.isDebug()) {
                Logger2.debug("PickerPreAddImgHelper", "readFromLocalCache, returnCurrentHashMap = $currentHashMap")
            }
            currentHashMap
        }.getOrDefault(ConcurrentHashMap())
        // Replaces the field's initial empty map, since initializers and init blocks run in
        // declaration order.
        imgBeanMap = returnCurrentHashMap
        MethodRecorder.o(6501)
    }

}
