package com.mi.globalminusscreen.maml

import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import support.findLocalWithOptionalOffset
import app.util4.Logger2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger
import com.miui.maml.widget.edit.findLocalMamlInfo
import com.miui.maml.widget.edit.firstNumber
import com.miui.maml.widget.edit.lastNumber
import com.miui.ixnefen.block.core.MethodRecorder
import app.countlimit.CountLimitStrategy

internal fun EditMaMl.prepareSession() {
    MethodRecorder.i(5471)
    val intent = intent
    val data = intent.data
    if (data != null) {
        Logger2.debug("EditMaMl", "intent data=$data")
        try {
            MamlWidgetCompat.getGadgetId(data.getQueryParameter("localId") ?: "-1")?.let { gadgetId ->
                localId = gadgetId.toInt()
                MamlWidgetCompat.getWidgetInfo(PAApplication.instance, MamlWidgetCompat.getGadgetId(localId.toString()))?.first?.let{
                    originWidgetId = if (it.originWidgetId == 0) localId else it.originWidgetId
                    id = it.productId
                    xy = "${it.spanX}X${it.spanY}"
                    path = it.maMlDownloadUrl ?: ""
                }
                Logger2.debug("EditMaMl", "moriginwidgetID - $originWidgetId")
                if (localId != -1) {
                    reEdit = true
                }
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable("EditMaMl", "getLocalId error", e)
        }
        id = data.getQueryParameter("id") ?: id
        xy = data.getQueryParameter("type") ?: "4x2"
        from = data.getQueryParameter("from") ?: "pa"
        reEdit = if (!data.getQueryParameter("reEdit").isNullOrEmpty()) data.getQueryParameter("reEdit") == "true" else reEdit
        tagName = data.getQueryParameter("maml_tag")
        configPath = data.getQueryParameter("configPath")?.let {
            // Paths coming from the home screen are Base64 encoded
            if (from == "home") {
                try {
                    String(Base64.decode(it, Base64.NO_WRAP))
                } catch (e: Exception) {
                    it
                }
            } else it
        }
        path = data.getQueryParameter("resourcePath")?.let {
            if (from == "home" && it.isNotEmpty() && reEdit) {
                try {
                    String(Base64.decode(it, Base64.NO_WRAP))
                } catch (e: Exception) {
                    it
                }
            } else it
        } ?: path

        preparePreLocalId()

        prepareMamlWidgetInfo()
    }

    CountLimitStrategy.getInstance()!!.addCallback(CountLimitDispatcher(this, 0))

    Logger2.info("EditMaMl", this.toString())

    MethodRecorder.i(5805)
    initialized = true
    MethodRecorder.o(5805)
    MethodRecorder.o(5471)
}

private fun EditMaMl.preparePreLocalId() {
    MethodRecorder.i(5806)
    if (reEdit) {
        localIdInArguments = intent.data?.getQueryParameter("launcherLocalId") ?: "-1"
        Logger2.verbose(
            "EditMaMl",
            "preparePreLocalId---mLocalIdInArguments=$localIdInArguments"
        )
    } else {
        val nextGadgetId = MamlWidgetCompat.nextGadgetId()
        originWidgetId = nextGadgetId
        // Without a config path a new one is created for the freshly allocated id
        originWidgetId = configPath.isNullOrEmpty().let {
            if (it) {
                localId = nextGadgetId
                configPath = MamlWidgetCompat.getConfigPath(localId, PAApplication.instance)
            }
            Logger2.debug(
                "EditMaMl",
                "preparePreLocalId---createConfigPath=$it, mConfigPath= $configPath, mMaMlId=$localId, mOriginWidgetId=$originWidgetId"
            )
            originWidgetId
        }
    }
    MethodRecorder.o(5806)
}


private fun EditMaMl.prepareMamlWidgetInfo() {
    MethodRecorder.i(5809)
    val xNum = xy.firstNumber()
    val yNum = xy.lastNumber()

    val mamlVersion: Int = MamlWidgetCompat.pickVersionFromResPath(path,id)
    MaMlUpdateLogger.info("EditMaMl", "getMamlWidgetInfo -> mamlVersion = $mamlVersion")
    var infos = findLocalWithOptionalOffset(PAApplication.instance, id, xNum, yNum, mamlVersion, 32)
    if (infos.isEmpty() && !TextUtils.isEmpty(path) && path!!.startsWith("content")) {
        val uri: Uri = Uri.parse(path)
        MamlWidgetCompat.importMamlWidget(id, -1, xNum, yNum, uri)
        infos = findLocalMamlInfo(
            PAApplication.instance,
            MamlWidgetCompat.getVersionResDir(
                PAApplication.instance,
                mamlVersion,
                id
            ),
            id,
            xNum,
            yNum
        )
    }
    if (infos.isNotEmpty()) {
        mamlWidget = infos[0]
    }
    MethodRecorder.o(5809)
}
