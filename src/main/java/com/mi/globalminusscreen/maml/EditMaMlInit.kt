/*
 * Fills an EditMaMl's editing state from the query parameters of the launching intent's URI, then
 * marks it ready. When the URI is present, it first loads a stored widget record through the
 * localId parameter. Explicit query parameters then override those fields. Next it either takes a
 * launcher local id for a re-edit or allocates a new gadget id and config path. Finally it looks
 * up local MaMl info, importing it from a content URI when none is found. ready is set after this
 * branch whether or not the intent has data.
 */
package com.mi.globalminusscreen.maml

import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import dispatch.findLocalMaMlInfoDefault
import app.util5.AppLogger
import com.miui.maml.widget.edit.findLocalMamlInfo
import com.miui.maml.widget.edit.firstNumber
import com.miui.maml.widget.edit.lastNumber
import com.miui.ixnefen.block.core.MethodRecorder
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger
import scheduler.ViewCleaner

private const val TAG = "EditMaMl"

internal fun EditMaMl.initFromIntent() {
    MethodRecorder.i(1561)
    if (intent.data != null) {
        val applicationData: Uri = intent.data!!
        AppLogger.debug(TAG, "intent data=$applicationData")
        try {
            // A missing localId becomes "-1". Any exception from the lookup is caught, so the
            // remaining parameters are still read.
            val localId = applicationData.getQueryParameter("localId") ?: "-1"
            val gadgetId = MamlWidgetCompat.getGadgetId(localId)
            if (gadgetId != null) {
                mamlId = gadgetId.toInt()
                val detailInfo = MamlWidgetCompat.getWidgetInfo(PAApplication.instance, MamlWidgetCompat.getGadgetId(mamlId.toString()))
                val first: WidgetInfoEntity? = detailInfo?.first
                if (first != null) {
                    // An originWidgetId of 0 in the stored record falls back to mamlId.
                    originWidgetId = if (first.originWidgetId != 0) first.originWidgetId else mamlId
                    widgetId = first.productId
                    type = "${first.spanX}X${first.spanY}"
                    resourcePath = first.maMlDownloadUrl ?: ""
                }
                AppLogger.debug(TAG, "moriginwidgetID - $originWidgetId")
                // This reEdit value can still be replaced by a non-empty reEdit query parameter
                // further down.
                if (mamlId != -1) reEdit = true
            }
        } catch (e: Exception) {
            AppLogger.errorThrowable(TAG, "getLocalId error", e)
        }
        // These reads come after the stored record, so URI values win over database ones. type is
        // always overwritten, defaulting to "4x2" when the parameter is absent.
        applicationData.getQueryParameter("id")?.let { widgetId = it }
        val typeData = applicationData.getQueryParameter("type")
        type = typeData ?: "4x2"
        from = applicationData.getQueryParameter("from") ?: "pa"
        val reEditString = applicationData.getQueryParameter("reEdit")
        // Only the exact string "true" sets reEdit, and any other non-empty value clears it. An
        // empty or missing parameter keeps the value found earlier.
        reEdit = if (!reEditString.isNullOrEmpty()) {
            applicationData.getQueryParameter("reEdit") == "true"
        } else {
            reEdit
        }
        mamlTag = applicationData.getQueryParameter("maml_tag")

        // Coming from "home", configPath is Base64-decoded, and if decoding throws, the raw value
        // is kept.
        configPath = applicationData.getQueryParameter("configPath")?.let { value ->
            if (from == "home") {
                try {
                    String(Base64.decode(value, Base64.NO_WRAP))
                } catch (e: Exception) {
                    value
                }
            } else {
                value
            }
        }

        applicationData.getQueryParameter("resourcePath")?.let { value ->
            resourcePath = if (from == "home" && value.isNotEmpty() && reEdit) {
                try {
                    String(Base64.decode(value, Base64.NO_WRAP))
                } catch (e: Exception) {
                    value
                }
            } else {
                value
            }
        }

        // preparePreLocalId Start
        MethodRecorder.i(1519)
        if (reEdit) {
            // launcherLocalId defaults to "-1" when the parameter is missing.
            val localId = intent.data?.getQueryParameter("launcherLocalId") ?: "-1"
            launcherLocalId = localId
            AppLogger.error(TAG, "preparePreLocalId---mLocalIdInArguments=$localId")
        } else {
            val nextID = MamlWidgetCompat.nextGadgetId()
            // A gadget id is allocated even when a configPath was supplied. In that case only
            // originWidgetId takes it, and mamlId keeps its earlier value.
            val createConfigPath = configPath.isNullOrEmpty()
            if (createConfigPath) {
                mamlId = nextID
                val context = PAApplication.instance
                configPath = MamlWidgetCompat.getConfigPath(mamlId, context)
            }
            originWidgetId = nextID
            AppLogger.debug(
                TAG,
                "preparePreLocalId---createConfigPath=$createConfigPath, " +
                        "mConfigPath= $configPath, mMaMlId=$mamlId, mOriginWidgetId=$originWidgetId"
            )
        }
        MethodRecorder.o(1519)
        // preparePreLocalId End

        // getMamlWidgetInfo START
        MethodRecorder.i(1522)
        // Both sizes come from the type string chosen above, which may be the "4x2" default.
        val minWidth = type.firstNumber()
        val minHeight = type.lastNumber()
        val mamlVersion = MamlWidgetCompat.pickVersionFromResPath(resourcePath, widgetId)
        MaMlUpdateLogger.info(TAG, "getMamlWidgetInfo -> mamlVersion = $mamlVersion")
        var mamlInfoList = findLocalMaMlInfoDefault(PAApplication.instance, widgetId, minWidth, minHeight, mamlVersion)
        // With no local match and a resourcePath starting with "content", the resource is imported
        // and the lookup repeats against the resource directory without the version argument.
        if (mamlInfoList.isEmpty() && !TextUtils.isEmpty(resourcePath) && resourcePath.startsWith("content")) {
            MamlWidgetCompat.importMamlFromUri(widgetId, -1, minWidth, minHeight, Uri.parse(resourcePath))
            mamlInfoList = findLocalMamlInfo(PAApplication.instance, MamlWidgetCompat.getResDir(PAApplication.instance), widgetId, minWidth, minHeight)
        }
        if (mamlInfoList.isNotEmpty()) {
            // Only the first match is used, and an empty list leaves widget unchanged.
            widget = mamlInfoList[0]
        }
        MethodRecorder.o(1522)
        // getMamlWidgetInfo END
    }
    // This sits outside the data check, so it runs for intents without a URI too.
    ViewCleaner.getInstance().execute {
        AppLogger.info(TAG, "This == $this")
    }
    AppLogger.info(TAG, this.toString())
    MethodRecorder.i(1518)
    ready = true
    MethodRecorder.o(1518)
    MethodRecorder.o(1561)
}
