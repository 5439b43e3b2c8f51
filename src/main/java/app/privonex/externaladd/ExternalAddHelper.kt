/*
 * Builds a MaMl widget item from values sent by another app, adds it, and turns the outcome into a
 * result Bundle. buildMaMlItemInfo fills a MaMlItemInfo from the product id, size, widget metadata
 * and locale. addExternalItem then starts the count-limit check, registers a
 * MamlCountLimitCallback and blocks on a one-slot queue until that callback, or the
 * ExternalAddSizeCallback it creates, offers true or false. The callbacks write the counts and a
 * status code into Ref holders that are read after the wait and serialized to JSON.
 */
package app.privonex.externaladd

import android.os.Bundle
import android.text.TextUtils
import app.countlimit.CountLimitStrategy
import app.settings.SystemSettingsManager
import app.stat.PickerStatHelper
import app.util4.Logger2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.maml.expand.BaseMaMlProvider
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalAddResult
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.maml.widget.edit.MamlWidget
import com.miui.maml.widget.edit.createLink
import com.miui.ixnefen.block.core.MethodRecorder
import com.tiktok.appevents.SingleSlotBase
import java.util.Locale
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

object ExternalAddHelper : SingleSlotBase() {

    @JvmStatic
    fun buildMaMlItemInfo(
        widget: MamlWidget?, productId: String?, spanX: Int, spanY: Int, packageName: String?, buttonType: String?,
        maMlDownloadUrl: String?, showAddSuccessToast: Boolean, allowEmptyUrl: Boolean = false, category: String?, expId: String? = "",
        version: Int)
    : MaMlItemInfo? {
        MethodRecorder.i(6230)

        // Returns null when productId is null or empty, or when the download URL is empty and
        // allowEmptyUrl is false.
        if (TextUtils.isEmpty(productId) || (TextUtils.isEmpty(maMlDownloadUrl) && !allowEmptyUrl)) {
            MethodRecorder.o(6230)
            return null
        }

        try {
            val application = PAApplication.instance
            val versionZipPath = MamlWidgetCompat.getVersionResZipPath(version, application, productId)
            val itemInfo = MaMlItemInfo()
            itemInfo.gadgetId = MamlWidgetCompat.nextGadgetId()
            itemInfo.originWidgetId = itemInfo.gadgetId
            itemInfo.productId = productId
            itemInfo.spanX = spanX
            itemInfo.spanY = spanY
            itemInfo.addWay = getAddWay(buttonType)
            itemInfo.autoLocate = false
            itemInfo.type = MamlWidgetCompat.toSizeString(itemInfo.spanX, itemInfo.spanY)
            // The resource path is first looked up from the versioned zip path for this size and
            // product; a non-null widget's own resPath replaces it below.
            itemInfo.resPath = MamlWidgetCompat.findWidgetResPath(itemInfo.spanX, itemInfo.spanY, itemInfo.productId, versionZipPath)

            if (widget != null) {
                itemInfo.resPath = widget.resPath
            }
            itemInfo.defaultSource = 2
            itemInfo.addSource = 998
            // The ma_ prefix is added only when missing, so productId clock with package
            // com.android.thememanager gives ma_clock_com.android.thememanager, and productId
            // ma_clock gives the same.
            itemInfo.implUniqueCode = (if (productId!!.startsWith("ma_")) "" else "ma_") + productId + "_" + packageName
            itemInfo.expId = expId
            val editable = widget?.editable ?: false
            itemInfo.isEditable = editable
            if (editable) {
                itemInfo.configPath = MamlWidgetCompat.getConfigPath(itemInfo.gadgetId, application)
                itemInfo.editUri = createLink(itemInfo.productId, itemInfo.type, itemInfo.resPath, itemInfo.configPath, true)
            }

            val info = widget?.info
            // Title and description are trimmed of leading and trailing characters up to and
            // including space, and are empty when the widget or its info is null.
            itemInfo.title = info?.title?.trim { it <= ' ' } ?: ""
            itemInfo.maMlTag = info?.desc?.trim { it <= ' ' } ?: ""
            itemInfo.appName = (info?.title ?: "").trim { it <= ' ' }

            val titleMap = widget?.info?.titleMap
            // The key joins the default locale's language and country, e.g. en_US; a non-empty
            // entry replaces title, tag and app name with the untrimmed localized title.
            if (titleMap != null && !TextUtils.isEmpty(titleMap[String.format("%s_%s", Locale.getDefault().language, Locale.getDefault().country)])) {
                val titleMap1 = widget!!.info.titleMap!!
                val localizedTitle = titleMap1[String.format("%s_%s", Locale.getDefault().language, Locale.getDefault().country)]
                itemInfo.title = localizedTitle
                itemInfo.maMlTag = localizedTitle
                itemInfo.appName = localizedTitle
            }

            itemInfo.versionCode = info?.versionCode ?: 0
            itemInfo.maMlDownloadUrl = maMlDownloadUrl
            itemInfo.maMlTagId = MamlWidgetCompat.getTypeTagKey(info)
            itemInfo.appPackageName = MamlWidgetCompat.getTypeTagValue(info)
            itemInfo.customEditUri = widget?.customEditLink ?: ""
            itemInfo.isMIUIWidget = true
            itemInfo.showAddSuccessToast = showAddSuccessToast
            // For the pet category, the app name and package set above are cleared.
            if (category == "pet") {
                itemInfo.appName = ""
                itemInfo.appPackageName = ""
            }
            return itemInfo
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            MethodRecorder.o(6230)
        }
    }

    private fun getAddWay(buttonType: String?): Int {
        MethodRecorder.i(6234)
        // A null or empty button type gives 1008, as does any unknown type; selletec_button gives
        // 1020 and detail_button gives 1003.
        val addWay = if (TextUtils.isEmpty(buttonType)) {
            1008
        } else {
            when (buttonType) {
                "selletec_button" -> 1020
                "detail_button" -> 1003
                else -> 1008
            }
        }
        MethodRecorder.o(6234)
        return addWay
    }

    @JvmStatic
    fun addExternalItem(
        application: PAApplication, itemInfo: MaMlItemInfo?, packageName: String?, buttonType: String?,
        category: String?): Bundle {
        MethodRecorder.i(6229)
        if (itemInfo == null) {
            MethodRecorder.o(6229)
            return BaseMaMlProvider.createFailBundle()
        }
        try {
            val resultQueue = Ref.ObjectRef<ArrayBlockingQueue<Boolean>>()
            // With a capacity of one, only the first offered result is kept; a later offer returns
            // false and is dropped.
            resultQueue.element = ArrayBlockingQueue(1)
            // The lock flag is refreshed here so that the count-limit callback reads the home
            // screen state set by this call.
            SystemSettingsManager.refreshScreenCellsLocked(application)

            PickerStatHelper.saveSession(itemInfo.gadgetId, PickerStatHelper.getPackageSource(packageName))
            // A null packageName throws here and ends in the catch, returning BaseMaMlProvider.createFailBundle().
            TrackReporter.trackItemInfoAsync(2, itemInfo, PickerStatHelper.getPackageSource(packageName), getSourceTag(packageName!!),
                buttonType, category, "", true)

            // The callback writes the counts and status into these holders; the status stays 0 if
            // no callback changes it.
            var resultStatus = Ref.ObjectRef<String>()
            resultStatus.element = "0"
            var totalCount = Ref.IntRef()
            var limitCount = Ref.IntRef()

            val gadgetId = itemInfo.gadgetId
            val strategy = CountLimitStrategy.INSTANCE
            strategy.clearState()
            strategy.startCountLimit(application)
            CountLimitStrategy.INSTANCE.addCallback(MamlCountLimitCallback(totalCount, limitCount, application, itemInfo, packageName, resultQueue, resultStatus, buttonType, category))
            Logger2.debug("Maml:ExternalAdd", "block start")
            // Waits up to 5 seconds for the callbacks to report the add result
            val addResult = resultQueue.element.poll(5, TimeUnit.SECONDS) ?: false
            Logger2.debug("Maml:ExternalAdd", "block end add result > $addResult")
            // On timeout, poll returns null, which becomes false. A success adds the new item to
            // the total, so a limit result total of 3 is reported as 4.
            if (addResult) {
                totalCount.element++
            }

            // The JSON carries success or fail, both counts as strings, the status code, and the
            // gadget id. The status is 0 when untouched, 1 for a locked home screen, 2 when
            // BaseRequestCallback.d returns false, and 3 for bad bounds.
            val gsonString = GsonUtil.toJson(
                MamlExternalAddResult(
                    if (addResult) "success" else "fail", totalCount.element.toString(), limitCount.element.toString(), resultStatus.element,
                    gadgetId.toString(), itemInfo
                )
            )
            Logger2.debug("Maml:ExternalAdd", "addSuccess = $addResult  gsonString = $gsonString")

            return app.utils.CommonUtils.createResultBundle(gsonString)
        } catch (e: java.lang.Exception) {
            return BaseMaMlProvider.createFailBundle()
        } finally {
            MethodRecorder.o(6229)
        }
    }

    @JvmStatic
    fun getSourceTag(packageName: String): String {
        MethodRecorder.i(6233)
        // Only com.mi.selletec maps to selletec_page; com.android.thememanager and every other
        // package map to theme.
        val sourceTag = when (packageName) {
            "com.android.thememanager" -> "theme"
            "com.mi.selletec" -> "selletec_page"
            else -> "theme"
        }
        MethodRecorder.o(6233)
        return sourceTag
    }
}
