/*
 * Answers widget compatibility questions by reading package metadata through PackageManager, and
 * builds size option bundles for new widgets from launcher screen dimensions. canDragToHome checks
 * the home app's compat version once and caches a successful answer. isMiuiWidget and
 * isIndependentProcess read the widget provider receiver's metadata and process name.
 * createDefaultOptions makes a Bundle and has fillDefaultOptions fill it with equal min and max
 * sizes in dp, plus any widget extras.
 */
package app.util4

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.os.Bundle
import app.layout.ScreenDimens
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.miui.ixnefen.block.core.MethodRecorder

object WidgetCompat {
    /**
     * Null means not yet determined. Only a lookup that succeeds assigns it, so a failed lookup is
     * retried on the next call.
     */
    var dragToHomeSupported: Boolean? = null

    @JvmStatic
    fun canDragToHome(paApplication: PAApplication?): Boolean {
        MethodRecorder.i(5252)

        if (paApplication == null) {
            MethodRecorder.o(5252)
            return false
        }

        if (dragToHomeSupported != null) {
            return dragToHomeSupported!!.also { MethodRecorder.o(5252) }
        }

        val homePackage = DeviceUtils2.getHomePackage()

        try {
            // 0x80 is PackageManager.GET_META_DATA, which is needed for metaData to be filled in.
            // A missing key gives -1, so only a version of 1 or more counts as supported.
            dragToHomeSupported = paApplication.packageManager.getApplicationInfo(homePackage, 0x80).metaData.getInt("miuiwidget.global.compat.version", -1).let {
                Logger2.info("MIUIWidgetCompat", "canDragToHome: version = $it")

                it >= 1
            }
        } catch (th: Exception) {
            // Covers a missing home package and null metaData alike. This false result is returned
            // without being cached.
            MethodRecorder.o(5252)

            return false
        }

        return dragToHomeSupported!!.also { MethodRecorder.o(5252) }
    }

    @JvmStatic
    fun createDefaultOptions(context: Context, info: AppWidgetItemInfo): Bundle {
        MethodRecorder.i(5259)

        return (android.os.Bundle()).also { fillDefaultOptions(context, info, it) }.also { MethodRecorder.o(5259) }
    }

    fun fillDefaultOptions(context: Context, info: AppWidgetItemInfo, bundle: Bundle) {
        MethodRecorder.i(5260)

        // Launcher dimensions are in pixels, and dividing by density converts them to dp.
        val f = context.resources.displayMetrics.density
        val app_icon_size = ScreenDimens.getIconSize() / f
        val hotseat_cell_height_shrink_size = ScreenDimens.getLabelHeight() / f
        // For example, spanX 2, cellWidth 300 px, density 2 and icon 120 px give 2*300/2 − 60*2 =
        // 180 dp. One icon size is removed from each side.
        val i = (info.spanX * ScreenDimens.cellWidth / f - app_icon_size * 2.0f).toInt()
        val i2 = (info.spanY * ScreenDimens.rowSpacing / f - hotseat_cell_height_shrink_size * 2.0f).toInt()

        Logger2.info("MIUIWidgetCompat", "getDefaultOptionsForWidget widgetWidth=$i")
        Logger2.info("MIUIWidgetCompat", "getDefaultOptionsForWidget widgetHeight=$i2")

        // Min and max are set to the same values, so the widget host sees one fixed size rather
        // than a range.
        bundle.putInt("appWidgetMinWidth", i)
        bundle.putInt("appWidgetMinHeight", i2)
        bundle.putInt("appWidgetMaxWidth", i)
        bundle.putInt("appWidgetMaxHeight", i2)

        val parcelable = info.widgetExtras

        // The extras key is written only when the item has extras, so readers must handle its
        // absence.
        if (parcelable != null) {
            bundle.putParcelable("widgetExtraData", parcelable)
        }

        MethodRecorder.o(5260)
    }

    @JvmStatic
    fun isIndependentProcess(context: Context?, info: AppWidgetProviderInfo?): Boolean {
        MethodRecorder.i(5256)

        if (context == null || info == null) {
            MethodRecorder.o(5256)

            return false
        }

        val componentNameProvider = info.provider
        val component = componentNameProvider?.packageName

        if (component == null) {
            MethodRecorder.o(5256)

            return false
        }

        // The null check above already ran, so this catches an empty package name.
        if (android.text.TextUtils.isEmpty(component)) {
            MethodRecorder.o(5256)

            return false
        }

        // The expected name is the provider package plus ":widgetProvider". The widget counts as
        // independent only when the receiver's declared process name matches this exactly.
        val string = "$component:widgetProvider"
        val qGetAppWidgetProcessName = qGetAppWidgetProcessName(context, info)

        com.fasterxml.jackson.databind.LogAndPrefShortcuts.u("independentProcessName: ", string, ", appWidgetProcessName: ", qGetAppWidgetProcessName, "MIUIWidgetCompat")

        return android.text.TextUtils.equals(string, qGetAppWidgetProcessName).also { MethodRecorder.o(5256) }
    }

    @JvmStatic
    fun isMiuiWidget(info: AppWidgetProviderInfo?, application: PAApplication?): Boolean {
        MethodRecorder.i(5254)

        if (application == null || info == null) {
            MethodRecorder.o(5254)

            return false
        }

        // A missing receiver, missing metadata or a failed lookup all produce a null config, which
        // is reported as false.
        return (qGetAppWidgetConfigInfo(info, application)?.isMiuiWidget ?: false).also { MethodRecorder.o(5254) }
    }

    private fun qGetAppWidgetConfigInfo(info: AppWidgetProviderInfo, application: PAApplication): WidgetConfigInfo? {
        MethodRecorder.i(5257)

        return try {
            val activityInfo = application.packageManager.getReceiverInfo(info.provider, 0x80)

            activityInfo?.metaData?.let {
                val z = it.getBoolean("miuiWidget", false)
                // The "" default covers an absent key before the non-null assertion below.
                val string = it.getString("miuiWidgetRefresh", "")
                val i = it.getInt("miuiWidgetRefreshMinInterval", 0)

                // The constructor takes the refresh interval, the refresh string and the flag, in
                // that order.
                WidgetConfigInfo(i, string!!, z)
            }

        } catch (e: Exception) {
            Logger2.errorWithThrowable("MIUIWidgetCompat", "parseMetaInfoFromAppWidgetProvider", e)

            null
        }.also { MethodRecorder.o(5257) }
    }

    private fun qGetAppWidgetProcessName(context: Context, info: AppWidgetProviderInfo): String? {
        MethodRecorder.i(5258)

        if (info.provider == null) {
            MethodRecorder.o(5258)

            return null
        }

        val str: String? = null

        return try {
            // Flags 0 suffice here because processName is part of the receiver info without
            // metadata. Any lookup exception gives null.
            val activityInfo = context.packageManager.getReceiverInfo(info.provider, 0)

            activityInfo?.processName
        } catch (e: Exception) {
            Logger2.errorWithThrowable("MIUIWidgetCompat", "parseProcessInfoFromAppWidgetProvider", e)

            str
        }.also { MethodRecorder.o(5258) }
    }
}
