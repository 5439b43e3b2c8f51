/*
 * Answers a query with json for the downloaded preview image of the widget named in the Uri, and
 * grants the calling package read access to that image file. The entity from resolveLocalPair
 * gives the product id and span size, which together form the key into
 * PickerPreAddImgHelper.imgBeanMap. A bean yields json only once it is marked downloaded. A
 * missing bean, a bean not yet downloaded or an empty file path each give an error cursor.
 */
package com.mi.globalminusscreen.maml.expand.preadd

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import androidx.core.content.FileProvider
import logging.WidgetLog
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.maml.expand.BaseMaMlProvider
import com.mi.globalminusscreen.picker.preadd.PickerPreAddImgHelper
import com.mi.globalminusscreen.picker.preadd.ImgBeanExclusionStrategy
import com.mi.globalminusscreen.picker.preadd.bean.PreAddImgBean
import java.io.File

private const val TAG_PRE_ADD_IMG_LOAD = "MaMlEx:PreAddImgload"
private const val TAG_IMG_HELPER = "PickerPreAddImgHelper"

/**
 * Allow Maml to load picture data.
 */
class MaMlPreAddImageLoadProvider : BaseMaMlProvider() {
    override fun queryData(uri: Uri): Cursor {
        WidgetLog.debug(TAG_PRE_ADD_IMG_LOAD, "queryInternal: $uri")

        val pair = resolveLocalPair(uri)
        if (pair == null) {
            return createErrorCursor("1 not found maml info: $uri")
        }
        if (pair.first == null) {
            return createErrorCursor("2 not found maml info: $uri")
        }

        val entity = pair.first
        val productId = entity!!.productId
        // The size string from spanX and spanY is joined to the product id with "_" to form the
        // key.
        val sizeString = MamlWidgetCompat.toSizeString(entity.spanX, entity.spanY)

        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.debug(TAG_PRE_ADD_IMG_LOAD, "productId: $productId" + "_" + sizeString)
        }

        // The image bean and, once it is downloaded, its json wrapped under "img"
        val imgKey = productId + "_" + sizeString
        val imgBeanAndJson: Pair<PreAddImgBean?, String> = if (TextUtils.isEmpty(imgKey)) {
            Pair(null, "")
        } else {
            val imgBean = PickerPreAddImgHelper.imgBeanMap[imgKey]
            if (imgBean == null) {
                Pair(null, "")
            } else if (!imgBean.downloadStatus) {
                Pair(imgBean, "")
            } else {
                val jsonObject = JsonObject()
                // Fields matched by ImgBeanExclusionStrategy are left out; the bean json is parsed
                // back into a JsonObject so it can be nested, giving a result of the form
                // {"img":{...}}.
                val beanJson = GsonBuilder().setExclusionStrategies(ImgBeanExclusionStrategy()).create().toJson(imgBean)
                jsonObject.add("img", Gson().fromJson(beanJson, JsonObject::class.java))
                Pair(imgBean, jsonObject.toString())
            }
        }
        val mamlImgModel = imgBeanAndJson.first
        val mamlImgFileString = imgBeanAndJson.second

        if (mamlImgModel == null || TextUtils.isEmpty(mamlImgFileString)) {
            return createErrorCursor("2 not found maml info: $uri")
        }

        if (WidgetLog.isDebugEnabled()) {
            WidgetLog.debug(TAG_PRE_ADD_IMG_LOAD, "mamlImgFileString: $mamlImgFileString")
        }

        // The package found here is the one that receives the file permission below.
        val callerPackage = getCallerPackage()

        val filePath = mamlImgModel.filePath
        if (TextUtils.isEmpty(filePath)) {
            WidgetLog.error(TAG_IMG_HELPER, mamlImgModel.productId + "file path empty")
            return createErrorCursor("4 not found maml info: $uri")
        } else {
            val file = File(filePath)
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the paths set up for this authority.
            val fileUri = FileProvider.getUriForFile(PAApplication.instance, "com.mi.globalminusscreen.fileprovider", file)
            if (WidgetLog.isDebugEnabled()) {
                WidgetLog.debug(TAG_IMG_HELPER, "grantUriPermission: filePath = $filePath, uri = $fileUri, source = $callerPackage".trimIndent())
            }
            // Only read access is granted, and only to the caller's package; the json, not the
            // file Uri, goes back in the cursor.
            PAApplication.instance.grantUriPermission(callerPackage, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            return createResultCursor(mamlImgFileString, "success")
        }
    }
}
