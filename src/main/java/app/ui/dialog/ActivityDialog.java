/*
 * Dialog base that shows itself only while its hosting activity is alive. It finds that activity
 * by unwrapping ContextWrapper layers, and logs and swallows exceptions from show and dismiss.
 */
package app.ui.dialog;

import app.util4.Logger2;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

public abstract class ActivityDialog extends Dialog {
    public ActivityDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    // Unwraps the dialog's context until the hosting activity is found.
    public final Activity getActivity() {
        Context context = getContext();
        Activity foundActivity = null;
        // The loop ends when an activity is found or the chain ends. A context that is neither an
        // Activity nor a ContextWrapper ends the search with null, and a theme wrapper around an
        // activity takes one step.
        while (null == foundActivity && null != context) {
            if (context instanceof Activity) {
                foundActivity = (Activity) context;
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                context = null;
            }
        }
        return foundActivity;
    }

    @Override
    public void show() {
        Activity activity = getActivity();
        // Showing is skipped, with only a log line, when there is no activity or it is finishing
        // or destroyed.
        if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
            Log.e("f6.a", "Dialog show(), activity is null or not alive");
            return;
        }
        try {
            // Any exception from showing is logged and dropped, so the caller is not told.
            super.show();
        } catch (Exception exception) {
            Logger2.e("f6.a", "", exception);
        }
    }

    @Override
    public void dismiss() {
        try {
            // Any exception from dismissing is logged and dropped, so the caller is not told.
            super.dismiss();
        } catch (Exception exception) {
            Logger2.e("f6.a", "", exception);
        }
    }
}
