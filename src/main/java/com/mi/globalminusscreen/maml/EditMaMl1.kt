/*
 * Fills the editor's state from the launching intent's uri: it reads the local id, product, type,
 * source, config and resource paths, decides whether this is a re-edit, prepares a local id and
 * config path, and then resolves the widget to edit. Later steps read fields written by earlier
 * ones, so the order matters. The `ready` flag is set only after all of this, even when the intent
 * has no data.
 */
package com.mi.globalminusscreen.maml

import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger
import com.miui.maml.widget.edit.findLocalMamlInfo
import com.miui.maml.widget.edit.firstNumber
import com.miui.maml.widget.edit.lastNumber
import com.miui.ixnefen.block.core.MethodRecorder
import countlimit.CountLimitCallbackFactory
import query.MamlWidgetQuery
import util.AppLog

internal fun EditMaMl.applyIntentData() {
    MethodRecorder.i(7532)
    intent.data?.also { data ->
        AppLog.logDebug("EditMaMl", "intent data=$data")
        try {
            // "-1" is used when the uri has no localId parameter.
            var localId: String? = "-1"
            data.getQueryParameter("localId")?.also { localId = it }
            val gadgetId = MamlWidgetCompat.getGadgetId(localId)
            if (gadgetId != null) {
                // A non-numeric gadget id throws here, and the catch below skips the rest of this
                // block.
                mamlId = Integer.parseInt(gadgetId)
                val widgetInfo = MamlWidgetCompat.getWidgetInfo(
                    PAApplication.instance, MamlWidgetCompat.getGadgetId(
                        mamlId.toString()
                    )
                )
                widgetInfo?.first?.also {
                    // A stored originWidgetId of 0 falls back to mamlId.
                    originWidgetId = if (it.originWidgetId == 0) {
                        mamlId
                    } else {
                        it.originWidgetId
                    }
                    productId = it.productId
                    mamlType = "${it.spanX}X${it.spanY}"
                    resPath = it.maMlDownloadUrl ?: ""
                }
                AppLog.logDebug("EditMaMl", "moriginwidgetID - $originWidgetId")
                // Any resolved id other than -1 marks a re-edit. An explicit reEdit parameter
                // further down can still override this.
                if (mamlId != -1) {
                    reEdit = true
                }
            }
        } catch (e: Exception) {
            AppLog.logErrorWithThrowable("EditMaMl", "getLocalId error", e)
        }

        data.getQueryParameter("id")?.also {
            productId = it
        }
        // The uri's type, or "4x2" when it is absent, replaces any span-derived type set above.
        mamlType = data.getQueryParameter("type") ?: "4x2"
        from = data.getQueryParameter("from") ?: "pa"
        // The flag is only overridden when the parameter is present and non-empty. Any value other
        // than "true" clears it.
        if (!data.getQueryParameter("reEdit").isNullOrEmpty()) {
            reEdit = data.getQueryParameter("reEdit") == "true"
        }
        mamlTag = data.getQueryParameter("maml_tag")
        // Base64 decoding applies only when the source is "home". If decoding fails, the raw
        // string is kept.
        configPath = data.getQueryParameter("configPath")?.let {
            if (from == "home") {
                try {
                    String(Base64.decode(it, Base64.NO_WRAP))
                } catch (e: Exception) {
                    it
                }
            } else {
                it
            }
        }
        data.getQueryParameter("resourcePath")?.also {
            // This depends on reEdit already being final, so it must stay after the reEdit
            // handling above.
            resPath = if (from == "home" && it.isNotEmpty() && reEdit) {
                try {
                    String(Base64.decode(it, Base64.NO_WRAP))
                } catch (e: Exception) {
                    it
                }
            } else {
                it
            }.toString()
        }

        // Prepare the local id: reuse the launcher's id when re-editing, otherwise allocate a new one
        MethodRecorder.i(7116)
        // A re-edit keeps the launcher's id, defaulting to "-1", and allocates nothing.
        if (reEdit) {
            val launcherLocalId = intent.data?.getQueryParameter("launcherLocalId") ?: "-1"
            localIdInArguments = launcherLocalId
            AppLog.log("EditMaMl", "preparePreLocalId---mLocalIdInArguments=$launcherLocalId")
        } else {
            val newLocalId = MamlWidgetCompat.createLocalId()
            originWidgetId = newLocalId
            val createConfigPath: Boolean
            // A config path from the uri is kept as is. Only when none was given does mamlId
            // switch to the new local id and get a freshly created config path.
            if (!configPath.isNullOrEmpty()) {
                createConfigPath = false
            } else {
                mamlId = newLocalId
                configPath = MamlWidgetCompat.createConfigPath(mamlId, PAApplication.instance)
                createConfigPath = true
            }
            AppLog.logDebug(
                "EditMaMl",
                "preparePreLocalId---createConfigPath=$createConfigPath, mConfigPath= $configPath, mMaMlId=$mamlId, mOriginWidgetId=$originWidgetId"
            )
        }
        MethodRecorder.o(7116)

        // Look up the maml widget, falling back to a copy of the content uri resource
        MethodRecorder.i(7119)
        // Both values are derived from mamlType and passed to the query and to the fallback
        // lookup.
        val firstNumber = firstNumber(mamlType)
        val lastNumber = lastNumber(mamlType)
        val mamlVersion = MamlWidgetCompat.getMamlVersion(resPath, productId)
        MaMlUpdateLogger.info("EditMaMl", "getMamlWidgetInfo -> mamlVersion = $mamlVersion")
        var widgets = MamlWidgetQuery.findMamlWidgets(
            PAApplication.instance, productId, firstNumber, lastNumber, mamlVersion
        )
        // The fallback runs only when the query found nothing and resPath is a content uri. The
        // resource is copied locally and then read back from the local resource path.
        if (widgets.isEmpty() && !TextUtils.isEmpty(resPath) && resPath.startsWith("content")) {
            MamlWidgetCompat.copyMamlResource(productId, -1, firstNumber, lastNumber, Uri.parse(resPath))
            val application = PAApplication.instance
            widgets = findLocalMamlInfo(
                application,
                MamlWidgetCompat.getResPath(PAApplication.instance, mamlVersion, productId),
                productId,
                firstNumber,
                lastNumber
            )
        }
        // When several widgets match, the first one is used. When none match, mamlWidget is left
        // unchanged.
        if (widgets.isNotEmpty()) {
            mamlWidget = widgets[0]
        }
        MethodRecorder.o(7119)
    }
    // This runs whether or not the intent carried data.
    CountLimitCallbackFactory.getInstance()
    com.bumptech.glide.BaseRequestCallback.s().d(CountLimitCallback(this))
    AppLog.logInfo("EditMaMl", toString())
    // This is set last, so `ready` is true only after every field above has been assigned.
    ready = true
    MethodRecorder.o(7532)
}
