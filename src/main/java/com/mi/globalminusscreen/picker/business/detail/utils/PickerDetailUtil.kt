/*
 * Turns a picker detail response into the item that the next add step works with: a regular app
 * widget item or a MaML item. The choice depends on which implementation block the response
 * carries. It also keeps two size encodings in step, a numeric style code and a spanX×spanY grid,
 * and uses them to judge which sizes may be added. It merges locally found MaML resources into
 * items or responses, including the title for the current locale. The other helpers flatten
 * preview drawables to bitmaps, choose a light or dark preview URL, compare installed app
 * versions, check extra bundles and gate downloads on Wi-Fi.
 */
package com.mi.globalminusscreen.picker.business.detail.utils

import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import androidx.annotation.WorkerThread
import com.mi.globalminusscreen.utiltools.util.AppUtils
import app.layout.ScreenDimens
import app.picker4.AndroidWidgetsDataManager
import app.picker4.WidgetUtils
import app.support.findLocalInfos
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.utils.CommonUtils
import app.widget.WidgetAppWidgetHost
import com.bumptech.glide.PrefHelpers
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseMaml
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.maml.widget.edit.MamlWidget
import java.util.Locale
import kotlin.math.max

object PickerDetailUtil {
    const val TAG = "PickerDetailUtil"

    /**
     * 额外信息集合最大大小
     */
    const val EXTRA_DATA_MAX_SIZE = 5

    /**
     * initMaMLItemInfo passes the MaML title as workName, so the app name is returned only when
     * that title is null or empty; if both are missing the result is null.
     */
    @JvmStatic
    fun generateMaMlTagForDesktopShown(appName: String?, tag: String? = "", workName: String?): String? {
        return if (TextUtils.isEmpty(workName)) appName else workName
    }

    /**
     * 封装AddTarget数据, 即添加->下一步时数据
     */
    @JvmStatic
    fun getAddTargetItemInfo(detailData: PickerDetailResponse): ItemInfo? {
        // An app widget implementation takes priority: the MaML block is read only when
        // widgetImplInfo is null, and null is returned when both are null.
        detailData.widgetImplInfo?.let { widgetInfo ->
            val appWidgetItemInfo = AppWidgetItemInfo(ComponentName(detailData.appPackage, widgetInfo.widgetProviderName))

            //设置size
            setUpItemInfoSpan(appWidgetItemInfo, detailData.style)
            //设置installStatus
            setUpItemInfoStatus(appWidgetItemInfo, widgetInfo.installStatus)

            appWidgetItemInfo.apply {
                title = widgetInfo.widgetTitle
                providerInfo = WidgetUtils.findProviderInfoInPackage(
                    PAApplication.instance, detailData.appPackage, widgetInfo.widgetProviderName, widgetInfo.userHandle
                )
                appDownloadUrl = detailData.appDownloadUrl
                appPackageName = detailData.appPackage
                appName = detailData.appName
                appIconUrl = detailData.appIcon
                appVersionCode = detailData.appVersionCode
                lightPreviewUrl = widgetInfo.lightPreviewUrl
                darkPreviewUrl = widgetInfo.darkPreviewUrl

                // MIUI widgets only get a fresh id from this host and keep the spans set from
                // style; other widgets with a resolved provider have their spans recomputed below.
                val widgetAppWidgetHost = WidgetAppWidgetHost(PAApplication.instance, 2048)
                if (widgetInfo.isMiuiWidget) {
                    originWidgetId = widgetAppWidgetHost.allocateAppWidgetId()
                } else {
                    if (providerInfo != null) {
                        // These spans overwrite the ones setUpItemInfoSpan derived from
                        // detailData.style, so the provider's own size wins over the server style.
                        val siz = AndroidWidgetsDataManager.computeSpan(
                            appPackageName, providerInfo!!
                        )
                        spanX = siz.first
                        spanY = siz.second
                    }
                }
                implUniqueCode = detailData.implUniqueCode
                alias = detailData.alias
                tags = detailData.tags
                recallInfo = detailData.recallInfo
                expId = detailData.expId
                user = widgetInfo.userHandle
            }

            return appWidgetItemInfo
        } ?: kotlin.run {
            // Maps the file status to an item status: file status 0 becomes item status 1, 4
            // becomes 3, and any other value becomes 0. resetLocalMamlResToResponsMaml sets 0 or 4
            // depending on whether a local resource path exists.
            detailData.mamlImplInfo?.let { mamlInfo ->

                //初始化基本信息
                val mamlItemInfo = initMaMLItemInfo(detailData)
                //设置size
                setUpItemInfoSpan(mamlItemInfo, detailData.style)
                //设置installStatus
                if (mamlInfo.mamlFileStatus == 0) {
                    mamlItemInfo.status = 1
                } else if (mamlInfo.mamlFileStatus == 4) {
                    mamlItemInfo.status = 3
                } else {
                    mamlItemInfo.status = 0
                }

                mamlItemInfo.apply {
                    title = mamlInfo.mamlTitle
                    lightPreviewUrl = mamlInfo.lightPreviewUrl
                    darkPreviewUrl = mamlInfo.darkPreviewUrl
                    mtzSizeInKb = mamlInfo.mtzSizeInKb

                    resPath = mamlInfo.mamlResPath

                    customEditUri = mamlInfo.customEditUri

                    // A new id is drawn on every call, but gadgetId is assigned only while the
                    // response still holds -1. That assignment is written back into mamlInfo, so
                    // later calls with the same response reuse the first gadget id and config
                    // path, even though originWidgetId changes each time.
                    originWidgetId = MamlWidgetCompat.nextGadgetId()
                    if (mamlInfo.gadgetId == -1) {
                        mamlInfo.gadgetId = originWidgetId
                        if (mamlInfo.canEdit == 1) {
                            // A config path is computed only for editable MaML (canEdit == 1) and
                            // only on that first assignment.
                            mamlInfo.mamlConfigPath = MamlWidgetCompat.getConfigPath(mamlInfo.gadgetId, PAApplication.instance)
                        }
                    }
                    gadgetId = mamlInfo.gadgetId
                    configPath = mamlInfo.mamlConfigPath

                    implUniqueCode = detailData.implUniqueCode
                    alias = detailData.alias
                    tags = detailData.tags
                    appName = detailData.appName
                    recallInfo = detailData.recallInfo
                    expId = detailData.expId

                    isMIUIWidget = true

                }
                return mamlItemInfo
            }
        }
        return null
    }

    /**
     * Inverse of setUpItemInfoSpan: for example 4×2 gives 2 and 2×3 gives 7. Any grid outside the
     * seven pairs, such as 3×3, gives -1.
     */
    @JvmStatic
    fun getItemInfoSizeStyle(itemInfo: ItemInfo): Int {
        //获取样式
        var sizeStyle = -1
        if (itemInfo.spanX == 2 && itemInfo.spanY == 2) {
            sizeStyle = 1
        } else if (itemInfo.spanX == 4 && itemInfo.spanY == 1) {
            sizeStyle = 3
        } else if (itemInfo.spanX == 4 && itemInfo.spanY == 2) {
            sizeStyle = 2
        } else if (itemInfo.spanX == 4 && itemInfo.spanY == 4) {
            sizeStyle = 4
        } else if (itemInfo.spanX == 1 && itemInfo.spanY == 2) {
            sizeStyle = 5
        } else if (itemInfo.spanX == 2 && itemInfo.spanY == 1) {
            sizeStyle = 6
        } else if (itemInfo.spanX == 2 && itemInfo.spanY == 3) {
            sizeStyle = 7
        }

        return sizeStyle
    }


    /**
     * Only 0, 1 and 2 are copied across; any other installer status leaves the item's existing
     * status unchanged.
     */
    @JvmStatic
    private fun setUpItemInfoStatus(itemInfo: ItemInfo, installerStatus: Int) {
        when (installerStatus) {
            0 -> {
                itemInfo.status = 0
            }
            1 -> {
                itemInfo.status = 1
            }
            2 -> {
                itemInfo.status = 2
            }
        }
    }

    /**
     * Unknown styles, such as 0 or 8, leave the item's spans as they were, so callers relying on a
     * size must pass one of the seven codes.
     */
    @JvmStatic
    fun setUpItemInfoSpan(itemInfo: ItemInfo, style: Int) {
        when (style) {
            1 -> {
                itemInfo.spanX = 2
                itemInfo.spanY = 2
            }
            2 -> {
                itemInfo.spanX = 4
                itemInfo.spanY = 2
            }
            3 -> {
                itemInfo.spanX = 4
                itemInfo.spanY = 1
            }
            4 -> {
                itemInfo.spanX = 4
                itemInfo.spanY = 4
            }
            5 -> {
                itemInfo.spanX = 1
                itemInfo.spanY = 2
            }
            6 -> {
                itemInfo.spanX = 2
                itemInfo.spanY = 1
            }
            7 -> {
                itemInfo.spanX = 2
                itemInfo.spanY = 3
            }
        }
    }

    @JvmStatic
    private fun initMaMLItemInfo(responseInfo: PickerDetailResponse): MaMlItemInfo {
        //Widget展示的work名称
        val workName = generateMaMlTagForDesktopShown(
            responseInfo.appName, responseInfo.mamlImplInfo?.tagName, responseInfo.mamlImplInfo?.mamlTitle
        )
        // Requires mamlImplInfo to be non-null; the !! throws otherwise, which is why
        // getAddTargetItemInfo calls this only inside its mamlImplInfo branch.
        var mamlItemInfo = responseInfo.mamlImplInfo!!.run {
            MaMlItemInfo(workName, productId, mamlSize, mamlVersion, canEdit == 1, mtzSizeInKb, mamlDownloadUrl)
        }

        mamlItemInfo.maMlTagId = responseInfo.mamlImplInfo!!.tag

        // bindAppInfo returns the item to keep, so the result is reassigned. With an empty package
        // name the item carries no app binding.
        if (responseInfo.appPackage.isNotEmpty()) {
            mamlItemInfo = mamlItemInfo.bindAppInfo(
                responseInfo.appPackage, responseInfo.appName, responseInfo.appVersionCode, "", responseInfo.appIcon
            )
        }
        return mamlItemInfo
    }

    /**
     * 是否是上层应用添加到PA且Size样式不支持
     * 1x2, 2x1, 2x3 不支持添加到PA
     */
    @JvmStatic
    fun isAddToPAAndUnSupportSize(requestType: Int, sizeStyle: Int = -1, spanX: Int = -1, spanY: Int = -1): Boolean {
        // When both spans are given they decide and sizeStyle is ignored. Only requestType 1 can
        // be rejected: (1, spanX = 2, spanY = 1) gives true, while (0, spanX = 2, spanY = 1) gives
        // false.
        return if (spanX != -1 && spanY != -1) {
            requestType == 1 && isUnSupportAddToPASize(-1, spanX, spanY)
        } else {
            requestType == 1 && isUnSupportAddToPASize(sizeStyle, -1, -1)
        }
    }

    /**
     * 校验Size样式是否不支持添加到PA
     * 1x2, 2x1, 2x3 (样式5, 6, 7) 不支持添加到PA
     */
    @JvmStatic
    fun isUnSupportAddToPASize(sizeStyle: Int = -1, spanX: Int = -1, spanY: Int = -1): Boolean {
        // For example spans 2×3 give true and 2×2 give false. With any span left at -1, sizeStyle
        // 6 gives true and sizeStyle 1 or the default -1 gives false.
        return if (spanX != -1 && spanY != -1) {
            (spanX == 1 && spanY == 2) || (spanX == 2 && spanY == 1) || (spanX == 2 && spanY == 3)
        } else {
            sizeStyle == 5 || sizeStyle == 6 || sizeStyle == 7
        }
    }


    /**
     * 查找本地mamlwidget对应资源
     */
    @JvmStatic
    @WorkerThread
    fun queryLocalMaMlFile(productId: String, style: Int): List<MamlWidget> {
        // Must run off the main thread because it reads local widget files. The style filters the
        // results to one size.
        return findLocalInfos(PAApplication.instance, productId, 0, 0, style)
    }

    /**
     * 将本地MaML资源存为MamlIteminfo
     */
    @JvmStatic
    fun resetLocalMamlResToMamlItemInfo(maMlItemInfo: MaMlItemInfo, mamlWidget: MamlWidget?) {
        //如果本地查找有对应数据改变对应Iteminfo的状态
        if (mamlWidget != null) {
            // A found local widget marks the item as status 1 and takes its resource path and edit
            // link. With a null widget the item is left untouched.
            maMlItemInfo.status = 1
            maMlItemInfo.resPath = mamlWidget.resPath
            maMlItemInfo.customEditUri = mamlWidget.customEditLink

            //多语言替换
            if (null != mamlWidget.info.titleMap) {
                // The lookup key joins language and country with an underscore, for example
                // "en_US". A missing or empty entry keeps the existing title.
                val CURRENT_LOCATE = String.format("%s_%s", Locale.getDefault().language, Locale.getDefault().country)
                val title = mamlWidget.info.titleMap!![CURRENT_LOCATE]
                if (null != title && title.isNotEmpty()) {
                    maMlItemInfo.title = title
                }
            }
        }
    }

    /**
     * 将本地MaML资源存为ResponseMaml
     */
    @JvmStatic
    fun resetLocalMamlResToResponsMaml(maMlItemInfo: PickerDetailResponseMaml, mamlWidget: MamlWidget?) {
        //如果本地查找有对应数据改变对应Resqpibse状态
        if (mamlWidget != null) {
            // An empty local resource path yields file status 4 and a non-empty one yields 0;
            // getAddTargetItemInfo later turns these into item status 3 and 1.
            maMlItemInfo.mamlResPath = mamlWidget.resPath
            maMlItemInfo.mamlFileStatus = if (mamlWidget.resPath.isEmpty()) {
                4
            } else {
                0
            }

            //多语言替换
            val CURRENT_LOCATE = String.format("%s_%s", Locale.getDefault().language, Locale.getDefault().country)
            if (null != mamlWidget.info.titleMap) {
                val title = mamlWidget.info.titleMap!![CURRENT_LOCATE]
                if (null != title && title.isNotEmpty()) {
                    maMlItemInfo.mamlTitle = title
                }
            }

            // The description uses the same locale key as the title and is kept when no non-empty
            // localized text exists.
            if (null != mamlWidget.info.descMap) {
                val desc = mamlWidget.info.descMap!![CURRENT_LOCATE]
                if (null != desc && desc.isNotEmpty()) {
                    maMlItemInfo.desc = desc
                }
            }

            // Editability and edit link always follow the local widget; a null link is stored as
            // an empty string.
            maMlItemInfo.canEdit = if (mamlWidget.editable) 1 else 0
            maMlItemInfo.customEditUri = mamlWidget.customEditLink ?: ""
        }
    }

    /**
     * 将Picker结构数据和Widget包含Url均为null的预览图Drawable转为Bitmap
     */
    @JvmStatic
    fun transDrawableToBitmap(drawable: Drawable?, view: View? = null): Bitmap? {
        // Returns null for a null drawable, or for a non-bitmap drawable whose chosen width or
        // height is not positive.
        var bitmap: Bitmap? = null
        drawable?.let {
            if (it is BitmapDrawable) {
                if (view != null) {
                    // The view may not be laid out yet and report 0. Clamping to 1 avoids
                    // Bitmap.createBitmap rejecting a zero size.
                    val previewWidth = max(1, view.width).toFloat()
                    val previewHeight = max(1, view.height).toFloat()
                    bitmap = Bitmap.createBitmap(previewWidth.toInt(), previewHeight.toInt(), Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap!!)
                    val paint = Paint()
                    paint.style = Paint.Style.FILL
                    val rectF = RectF(0f, 0f, previewWidth, previewHeight)
                    // The rounded rectangle is drawn first. SRC_IN then keeps source pixels only
                    // where that shape is already opaque, so the preview gets rounded corners.
                    canvas.drawRoundRect(rectF, ScreenDimens.getCornerRadiusValue(), ScreenDimens.getCornerRadiusValue(), paint)
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    // Centers the source bitmap. A 200-wide view with a 160-wide bitmap gives x =
                    // 20, while a 240-wide bitmap gives x = -20 and is cropped on both sides.
                    val x = (previewWidth - it.bitmap.width) / 2
                    val y = (previewHeight - it.bitmap.height) / 2
                    canvas.drawBitmap(it.bitmap, x, y, paint)
                } else {
                    // Without a view the drawable's own bitmap is returned, with no rounding and
                    // no resizing.
                    bitmap = it.bitmap
                }
            } else {
                //非BitmapDrawable绘制为Bitmap
                val width = if (view != null) view.width else it.intrinsicWidth
                val height = if (view != null) view.height else it.intrinsicHeight
                if (width > 0 && height > 0) {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap!!)
                    it.draw(canvas)
                }
            }
        }
        return bitmap
    }

    /**
     * 修正空的Url
     */
    @JvmStatic
    fun getPreviewUrl(lightUrl: String?, darkUrl: String?): String {
        // If only one URL is set it is returned whatever the theme: light "a" with an empty dark
        // URL gives "a" even in dark mode. The system dark mode decides only when both URLs are
        // set.
        if (TextUtils.isEmpty(lightUrl) && TextUtils.isEmpty(darkUrl)) return ""
        return if (!TextUtils.isEmpty(lightUrl) && TextUtils.isEmpty(darkUrl)) {
            lightUrl!!
        } else if (TextUtils.isEmpty(lightUrl) && !TextUtils.isEmpty(darkUrl)) {
            darkUrl!!
        } else if (!DeviceUtils2.isDarkModeEnabled()) {
            lightUrl!!
        } else darkUrl!!
    }

    /**
     * return 0 - 未安装
     * return 1 - 大于等于
     * return 2 - 小于
     */
    @JvmStatic
    fun getTargetAppInstallStatus(appPackage: String, version: Int): Int {
        // The shared helper answers -1 for a package that is not installed; here that is 0.
        val appVersion = AppUtils.getVersionCode(PAApplication.instance, appPackage).coerceAtLeast(0)
        // The requested version is passed separately from the message text, which ends with
        // "compareVersion = ".
        LogAndPrefShortcuts.s(TAG, version, StringBuilder("targetPackage = $appPackage , version = $appVersion , compareVersion = "))
        // A coerced version of 0 counts as not installed. For example installed 120 against
        // required 100 gives 1, and against required 150 gives 2.
        return if (appVersion == 0) {
            0
        } else if (appVersion >= version) {
            1
        } else {
            2
        }
    }

    /**
     * 额外信息参数校验
     */
    @JvmStatic
    fun isExtraDataLegal(context: Context, extraBundle: Bundle): Boolean {
        //数量
        if (extraBundle.size() > EXTRA_DATA_MAX_SIZE) {
            // More than EXTRA_DATA_MAX_SIZE entries fails before any value is inspected. An empty
            // bundle passes both checks.
            return false
        }

        //Value类型是否是CharSequence
        for (extra in extraBundle.keySet()) {
            // A null value is not a CharSequence, so a key mapped to null makes the bundle
            // illegal.
            if (extraBundle[extra] !is CharSequence) {
                return false
            }
        }
        return true
    }

    /**
     * Style 3 and every value above 7 are illegal. Values such as 0 or negatives are not rejected
     * here.
     */
    @JvmStatic
    fun isIllegalSizeStyle(style: Int): Boolean {
        return style == 3 || style > 7
    }

    /**
     * The allowance window is 600000 ms. With no stored start time the default 0 makes the
     * difference the whole current epoch time, so only Wi-Fi allows the download.
     */
    @JvmStatic
    fun isCanAutoDownloadMaMl(): Boolean {
        // 非WiFi时, 仅在"不再提醒"开始后10分钟内允许自动下载
        val canAutoDownload = CommonUtils.isWifiConnected(PAApplication.instance) ||
            System.currentTimeMillis() - PrefHelpers.getLong("key_download_maml_never_warn_start_time", 0L) < 600000L
        return canAutoDownload
    }

    /**
     * Preloading depends only on Wi-Fi, with no allowance window like the one in
     * isCanAutoDownloadMaMl.
     */
    @JvmStatic
    fun isCanPreload(): Boolean {
        return CommonUtils.isWifiConnected(PAApplication.instance)
    }

    /**
     * Keys each local widget by the style code matching its grid. A later widget of the same size
     * replaces an earlier one, and grids outside the listed pairs, including 4×1 (style 3), are
     * dropped.
     */
    @JvmStatic
    fun collectMaMlSize(localMaMlData: List<MamlWidget>): SparseArray<MamlWidget> {
        val resultArray = SparseArray<MamlWidget>()
        localMaMlData.forEach {
            Logger2.info(TAG, "collectMaMlSize product ${it.info.id} title ${it.info.title}, x = ${it.xy.first} , y = ${it.xy.second}")

            if (it.xy.first == 2 && it.xy.second == 2) {
                resultArray.put(1, it)
            } else if (it.xy.first == 4 && it.xy.second == 2) {
                resultArray.put(2, it)
            } else if (it.xy.first == 4 && it.xy.second == 4) {
                resultArray.put(4, it)
            } else if (it.xy.first == 1 && it.xy.second == 2) {
                resultArray.put(5, it)
            } else if (it.xy.first == 2 && it.xy.second == 1) {
                resultArray.put(6, it)
            } else if (it.xy.first == 2 && it.xy.second == 3) {
                resultArray.put(7, it)
            }
        }
        return resultArray
    }
}
