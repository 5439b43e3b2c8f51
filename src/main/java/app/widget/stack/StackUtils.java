/*
 * Process-wide statics: the app uid and an atomic stack id counter seeded from the
 * key_stack_id_factor preference, 0 if unset.
 */
package app.widget.stack;

import android.os.Process;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class StackUtils {
    public static final int uid = Process.myUid();
    public static final AtomicInteger stackIdFactor = new AtomicInteger(com.bumptech.glide.PrefHelpers.getInt("key_stack_id_factor", 0));
}
