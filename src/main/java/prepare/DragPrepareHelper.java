package prepare;

import android.app.Activity;

/**
 * Stand-in for the host launcher's drag preparation, which PickerActivity asks for before a widget
 * is dragged or sent to the home screen: the launcher side is not part of this app, so there is
 * nothing to prepare here and the drag goes on as the activity starts it.
 */
public final class DragPrepareHelper {
    private DragPrepareHelper() {
    }

    public static void prepare(Activity activity) {
    }
}
