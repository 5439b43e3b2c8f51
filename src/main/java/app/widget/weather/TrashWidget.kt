/*
 * Reads the trash amount from the security center through LocalPushSecurityCenterUtil, scales it,
 * formats it with up to two decimals and keeps the text in trashSize. updateViews shows an
 * empty-state layout when that text is "0" and a size layout otherwise, then wires the container
 * click.
 */
package app.widget.weather

import android.appwidget.AppWidgetManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import app.util4.Logger2
import com.mibefen.sdk.R
import com.mi.globalminusscreen.push.localpush.LocalPushSecurityCenterUtil
import com.mi.globalminusscreen.push.localpush.bean.SecurityData
import com.mi.globalminusscreen.service.operation.bean.CardInfo
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class TrashWidget(freeContent: String, freePosition: Int, widgetClass: Class<*>) :
    ObriZa(freeContent, freePosition, widgetClass) {
    private var trashSize: String? = null

    override fun loadData() {
        MethodRecorder.i(3434)
        val serviceHolder = LocalPushSecurityCenterUtil()
        val data = SecurityData.TRASH_DATA
        // Queries the first column of the trash data URI; a null result counts as 0.
        val number = serviceHolder.queryColumn(0L, data.uriStr, data.getColumnArray()[0])
        val longValue = number?.toLong()
        val trashMemory = (
            if (longValue != null) {
                // The first division is integer division, so the last three digits are dropped
                // before scaling: 2,345,678,901 becomes 2,345,678 and then 2345.678.
                longValue / 1000 / 1000.0
            } else {
                0.0
            }
            )
        MethodRecorder.i(3436)
        val locale = Locale.getDefault()
        MethodRecorder.i(3437)
        // Pattern with two optional fraction digits: "0.##"
        val builder = StringBuilder("0.")
        for (i in 0 until 2) {
            builder.append("#")
        }
        val pattern = builder.toString()
        MethodRecorder.o(3437)
        // French uses that locale's symbols explicitly; other languages use the
        // DecimalFormat(String) constructor. For example, 2345.678 formats as 2345.68, and
        // anything below 0.005, including a missing value, formats as "0".
        val decimalFormat = if (locale.language == "fr") {
            DecimalFormat(pattern, DecimalFormatSymbols(locale))
        } else {
            DecimalFormat(pattern)
        }
        val formatTrash = decimalFormat.format(trashMemory)
        MethodRecorder.o(3436)
        trashSize = formatTrash
        Logger2.debug("RVAdapter-Trash", "current trash = $trashMemory, formatTrash=$formatTrash")

        MethodRecorder.o(3434)
    }

    override fun updateViews(
        context: Context,
        views: RemoteViews?,
        childrenRemoteViews: RemoteViews,
        appWidgetId: Int,
        appWidgetManager: AppWidgetManager,
        cardInfo: CardInfo?
    ) {
        MethodRecorder.i(3435)
        // Exactly "0" selects the empty state, hiding the header and the size row; any other text
        // shows the size, with "-" when the text is null or empty.
        if (TextUtils.equals(trashSize, "0")) {
            childrenRemoteViews.setViewVisibility(R.id.middle_layout, View.VISIBLE)
            childrenRemoteViews.setViewVisibility(R.id.bottom_layout, View.GONE)
            childrenRemoteViews.setViewVisibility(R.id.header, View.GONE)
        } else {
            childrenRemoteViews.setViewVisibility(R.id.middle_layout, View.GONE)
            childrenRemoteViews.setViewVisibility(R.id.bottom_layout, View.VISIBLE)
            childrenRemoteViews.setViewVisibility(R.id.header, View.VISIBLE)
            childrenRemoteViews.setTextViewText(
                R.id.bottom_trash_size,
                if (trashSize.isNullOrEmpty()) "-" else trashSize
            )
        }

        childrenRemoteViews.setOnClickPendingIntent(
            R.id.container,
            AppUtils.createPendingIntent(
                context,
                createClickIntent(
                    context,
                    appWidgetId,
                    "container"
                ),
                60
            )
        )

        MethodRecorder.o(3435)
    }
}
