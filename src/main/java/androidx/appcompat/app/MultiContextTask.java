package androidx.appcompat.app;

import android.content.Context;
import android.content.Intent;

/**
 * The app's own background actions on a context (R8 put them in this library package); the tree
 * builds kinds 4 (AppUtils.refreshWidgetInfo, after a widget is saved or deleted) and 7
 * (BookingManager.launchDefault, a booking click with no deep link). Kind 7 opens the booking app
 * at its start page; where it is not installed no page is known, so nothing opens. Kind 4 names no
 * data to refresh, so it does nothing.
 */
public final class MultiContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public MultiContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 7) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.booking");
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
