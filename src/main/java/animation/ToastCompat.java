/*
 * Static helpers build platform Toast objects on the application context instead of the caller's
 * context. One takes a message string and a caller-chosen duration, and the other takes a string
 * resource and uses the short default duration.
 */
package animation;

import android.content.Context;
import android.widget.Toast;

import java.lang.reflect.Field;

public abstract class ToastCompat extends Toast {

    /**
     * Only makeTextFromResource uses this value. makeAppToast takes its duration from the caller.
     */
    public static final int DURATION_DEFAULT = Toast.LENGTH_SHORT;

    static {
        try {
            Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            Class<?> mTNClazz = mTNField.getType();
            Field mHandlerField = mTNClazz.getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
        } catch (Exception ignore) {
        }
    }

    public static Toast makeAppToast(Context context, int duration, String message) {
        return Toast.makeText(context.getApplicationContext(), message, duration);
    }

    /**
     * resId is resolved through the passed context's own resources before the application context
     * is used to build the toast.
     */
    public static Toast makeTextFromResource(Context context, int resId) {
        return Toast.makeText(context.getApplicationContext(), context.getResources().getText(resId), DURATION_DEFAULT);
    }

    protected ToastCompat() {
        super(null);
    }
}
