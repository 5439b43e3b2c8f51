/*
 * Counts notes through the notes content provider and shows that count on a card with two click
 * targets. loadData stores the matching row count in noteCount. updateViews writes the count to
 * the view, wires the card and the add button, and registers a note data observer through
 * ObriZaHelper.
 */
package app.widget.weather

import android.appwidget.AppWidgetManager
import android.content.Context
import android.net.Uri
import android.widget.RemoteViews
import app.obriza.ObriZaHelper
import app.util4.Logger2
import com.mibefen.sdk.R
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.operation.bean.CardInfo
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder

class NotesWidget(freeContent: String, freePosition: Int, widgetClass: Class<*>) :
    ObriZa(freeContent, freePosition, widgetClass) {

    private var noteCount: Int = 0

    override fun loadData() {
        MethodRecorder.i(3451)
        val uri = Uri.parse("content://notes/data?caller_is_privacy=true")
        val projection: Array<String>? = null
        // Keeps rows of type 0 that are not deletion-tagged and whose parent_id is neither -3 nor
        // -4; only the number of matching rows is used.
        val selection = "type=0 AND deletion_tag<>1 AND parent_id<>-3 AND parent_id<>-4"
        val cursor = PAApplication.instance.contentResolver.query(uri, projection, selection, null, null)
        // use closes the cursor after its count is read; a null cursor gives 0.
        val count = cursor?.use { it.count } ?: 0
        noteCount = count
        Logger2.debug("RVAdapter-Note", "notes count = $count")
        MethodRecorder.o(3451)
    }

    override fun updateViews(
        context: Context,
        views: RemoteViews?,
        childrenRemoteViews: RemoteViews,
        appWidgetId: Int,
        appWidgetManager: AppWidgetManager,
        cardInfo: CardInfo?
    ) {
        MethodRecorder.i(3452)
        childrenRemoteViews.setTextViewText(R.id.cb_count, noteCount.toString())
        childrenRemoteViews.setOnClickPendingIntent(
            R.id.container,
            AppUtils.createPendingIntent(
                context,
                createClickIntent(context, appWidgetId, "container"),
                30
            )
        )
        // The add button gets its own intent, with position "add_btn" instead of "container" and
        // 31 instead of 30, so the receiver can tell the two clicks apart by the position extra.
        childrenRemoteViews.setOnClickPendingIntent(
            R.id.iv_add_note,
            AppUtils.createPendingIntent(
                context,
                createClickIntent(context, appWidgetId, "add_btn"),
                31
            )
        )

        ObriZaHelper.registerNoteDataObserver()
        MethodRecorder.o(3452)
    }
}
