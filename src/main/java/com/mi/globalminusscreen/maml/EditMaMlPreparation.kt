/*
 * Fills a MamlEditSession from the launching intent's URI query and then marks it initialized.
 * prepareSession first resolves any existing widget from localId and seeds the origin id, product
 * id, size and path from its stored info. It then lets explicit query parameters override those
 * values. preparePreLocalId then either takes the launcher's local id for a re-edit or allocates a
 * new gadget id and config path. prepareMamlWidgetInfo then looks up local MaML info for the
 * chosen id, size and version. The order matters because each helper reads mReEdit, mConfigPath,
 * mXY, mPath and mId as set by the earlier steps.
 */
package com.mi.globalminusscreen.maml

import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import app.support.findLocalInfos
import app.util4.Logger2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger
import com.miui.maml.widget.edit.findLocalMamlInfo
import com.miui.maml.widget.edit.firstNumber
import com.miui.maml.widget.edit.lastNumber
import com.miui.ixnefen.block.core.MethodRecorder
import app.countlimit.CountLimitStrategy

internal fun MamlEditSession.prepareSession() {
    MethodRecorder.i(5471)
    val intent = intent
    val data = intent.data
    if (data != null) {
        Logger2.debug("EditMaMl", "intent data=$data")
        try {
            // localId defaults to "-1". If getGadgetId returns null, this block is skipped. Any
            // exception, such as a failing toInt, is logged and parsing carries on with the query
            // parameters.
            MamlWidgetCompat.getGadgetId(data.getQueryParameter("localId") ?: "-1")?.let { gadgetId ->
                mLocalId = gadgetId.toInt()
                MamlWidgetCompat.getWidgetInfo(PAApplication.instance, MamlWidgetCompat.getGadgetId(mLocalId.toString()))?.first?.let{
                    // A stored originWidgetId of 0 falls back to the local id itself.
                    mOriginWidgetId = if (it.originWidgetId == 0) mLocalId else it.originWidgetId
                    mId = it.productId
                    mXY = "${it.spanX}X${it.spanY}"
                    mPath = it.maMlDownloadUrl ?: ""
                }
                Logger2.debug("EditMaMl", "moriginwidgetID - $mOriginWidgetId")
                if (mLocalId != -1) {
                    mReEdit = true
                }
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable("EditMaMl", "getLocalId error", e)
        }
        // id keeps the stored product id when absent. type does not: it falls back to "4x2",
        // replacing the stored size.
        mId = data.getQueryParameter("id") ?: mId
        mXY = data.getQueryParameter("type") ?: "4x2"
        mFrom = data.getQueryParameter("from") ?: "pa"
        // A missing or empty reEdit keeps the value derived above. Any non-empty value other than
        // "true" sets it to false.
        mReEdit = if (!data.getQueryParameter("reEdit").isNullOrEmpty()) data.getQueryParameter("reEdit") == "true" else mReEdit
        mTagName = data.getQueryParameter("maml_tag")
        mConfigPath = data.getQueryParameter("configPath")?.let {
            // Paths coming from the home screen are Base64 encoded
            if (mFrom == "home") {
                try {
                    String(Base64.decode(it, Base64.NO_WRAP))
                } catch (e: Exception) {
                    // If decoding fails, the raw parameter is kept.
                    it
                }
            } else it
        }
        mPath = data.getQueryParameter("resourcePath")?.let {
            // Decoded only for a non-empty path from home while re-editing. A missing parameter
            // keeps the stored download URL.
            if (mFrom == "home" && it.isNotEmpty() && mReEdit) {
                try {
                    String(Base64.decode(it, Base64.NO_WRAP))
                } catch (e: Exception) {
                    it
                }
            } else it
        } ?: mPath

        preparePreLocalId()

        prepareMamlWidgetInfo()
    }

    // Registered whether or not the intent carried data.
    CountLimitStrategy.getInstance()!!.addCallback(CountLimitDispatcher(this, 0))

    Logger2.info("EditMaMl", this.toString())

    MethodRecorder.i(5805)
    initialized = true
    MethodRecorder.o(5805)
    MethodRecorder.o(5471)
}

private fun MamlEditSession.preparePreLocalId() {
    MethodRecorder.i(5806)
    if (mReEdit) {
        // A re-edit takes the launcher's id string from the query, or "-1" when it is absent.
        mLocalIdInArguments = intent.data?.getQueryParameter("launcherLocalId") ?: "-1"
        Logger2.verbose(
            "EditMaMl",
            "preparePreLocalId---mLocalIdInArguments=$mLocalIdInArguments"
        )
    } else {
        val nextGadgetId = MamlWidgetCompat.nextGadgetId()
        mOriginWidgetId = nextGadgetId
        // Without a config path a new one is created for the freshly allocated id
        mOriginWidgetId = mConfigPath.isNullOrEmpty().let {
            if (it) {
                mLocalId = nextGadgetId
                mConfigPath = MamlWidgetCompat.getConfigPath(mLocalId, PAApplication.instance)
            }
            Logger2.debug(
                "EditMaMl",
                "preparePreLocalId---createConfigPath=$it, mConfigPath= $mConfigPath, mMaMlId=$mLocalId, mOriginWidgetId=$mOriginWidgetId"
            )
            mOriginWidgetId
        }
    }
    MethodRecorder.o(5806)
}


private fun MamlEditSession.prepareMamlWidgetInfo() {
    MethodRecorder.i(5809)
    // The size comes from mXY, which is "4x2" when the query had no type.
    val xNum = mXY.firstNumber()
    val yNum = mXY.lastNumber()

    val mamlVersion: Int = MamlWidgetCompat.pickVersionFromResPath(mPath,mId)
    MaMlUpdateLogger.info("EditMaMl", "getMamlWidgetInfo -> mamlVersion = $mamlVersion")
    var infos = findLocalInfos(PAApplication.instance, mId, xNum, yNum, mamlVersion)
    // The import fallback runs only when nothing was found locally and mPath starts with
    // "content". After the import, the lookup is repeated in the version's resource directory.
    if (infos.isEmpty() && !TextUtils.isEmpty(mPath) && mPath!!.startsWith("content")) {
        val uri: Uri = Uri.parse(mPath)
        MamlWidgetCompat.importMamlWidget(mId, -1, xNum, yNum, uri)
        infos = findLocalMamlInfo(
            PAApplication.instance,
            MamlWidgetCompat.getVersionResDir(
                PAApplication.instance,
                mamlVersion,
                mId
            ),
            mId,
            xNum,
            yNum
        )
    }
    // The first match is used. With no match, mamlWidget is left as it was.
    if (infos.isNotEmpty()) {
        mamlWidget = infos[0]
    }
    MethodRecorder.o(5809)
}
