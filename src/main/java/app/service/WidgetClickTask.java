/*
 * Runs one of two widget click actions as a Runnable, with the constructor's argument order
 * choosing which. (Context, Intent) opens the boost screen, and (Intent, Context) opens a health
 * detail screen for a MAML widget. The boost path copies the incoming extras and tags the launch
 * with its source. The health path reads local_id from the intent's data URI and maps it to a
 * gadget id and widget info. If no widget info is found, it logs a warning and stops.
 */
package app.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.util4.Logger2;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.maml.MamlWidgetCompat;
import com.mi.globalminusscreen.service.cleaner.BoostActivity;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;

import kotlin.Pair;

public final class WidgetClickTask implements Runnable {
    public final Context context;
    public final Intent intent;
    public final int kind;

    /**
     * This argument order sets kind 0, the boost path.
     */
    public WidgetClickTask(Context context, Intent intent) {
        this.kind = 0;
        this.context = context;
        this.intent = intent;
    }

    /**
     * The reversed argument order sets kind 1, the health detail path.
     */
    public WidgetClickTask(Intent intent, Context context) {
        this.kind = 1;
        this.intent = intent;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String localId;
        int kind = this.kind;
        Context context = this.context;
        Intent intent = this.intent;
        switch (kind) {
            case 0:
                Intent intent2 = new Intent(context, BoostActivity.class);
                // Extras are copied only when present and non-empty; from_name is set after the
                // copy, so it replaces any from_name in the copied extras.
                if (intent.getExtras() != null
                        && !intent.getExtras().isEmpty()) {
                    intent2.putExtras(intent.getExtras());
                }
                // The source is from_ixbeno only when the tracker's event source equals that
                // string. Any other value, null included, falls back to from_desktop_widget.
                if (TextUtils.equals(AnalyticsTracker.eventSource, "from_ixbeno")) {
                    intent2.putExtra("from_name", "from_ixbeno");
                } else {
                    intent2.putExtra("from_name", "from_desktop_widget");
                }
                intent2.addFlags(268468224);
                context.startActivity(intent2);
                return;
            default:
                // An intent with no data URI does nothing.
                Uri data = intent.getData();
                if (data != null) {
                    // getQueryParameter returns null when local_id is absent, and that null is
                    // passed on to getGadgetId.
                    localId = data.getQueryParameter("local_id");
                    String gadgetId = MamlWidgetCompat.getGadgetId(localId);
                    if (Logger2.isDebugEnabled()) {
                        LogAndPrefShortcuts.u(
                                "onMaMlExpandClickHealth: localId = ",
                                localId,
                                ", gadgetId = ",
                                gadgetId,
                                "Widget-ItemClickService");
                    }
                    Pair widgetInfo = MamlWidgetCompat.getWidgetInfo(context, gadgetId);
                    // Both a null pair and a null first value stop here after a warning, before
                    // getSecond is unboxed.
                    if (widgetInfo == null || widgetInfo.getFirst() == null) {
                        Logger2.warn("Widget-ItemClickService", "widgetInfo not exits, localId = " + localId);
                        return;
                    }
                    // A true second value marks a desktop widget. False marks ixbeno.
                    String str =
                            ((Boolean) widgetInfo.getSecond()).booleanValue()
                                    ? "from_desktop_widget"
                                    : "from_ixbeno";
                    // The widget entity's appWidgetId is passed as a string, along with the source
                    // chosen above.
                    ItemClickHandler.startHealthDetailActivity(
                            context,
                            String.valueOf(((WidgetInfoEntity) widgetInfo.getFirst()).appWidgetId),
                            false,
                            str);
                    return;
                }
                return;
        }

    }
}
