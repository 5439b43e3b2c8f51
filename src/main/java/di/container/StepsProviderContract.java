package di.container;

import android.net.Uri;

/** {@code com.miui.providers.steps} provider contract. */
public abstract class StepsProviderContract {

    public static final Uri CONTENT_URI = Uri.parse("content://0@com.miui.providers.steps/item");

    /** Column projection for step queries: {_begin_time, _end_time, _mode, _steps}. */
    public static final String[] PROJECTION = new String[] { "_begin_time", "_end_time", "_mode", "_steps" };

    /**
     * Boxed, so it can stay null; unboxing it while null throws.
     */
    public static Boolean supported;
}
