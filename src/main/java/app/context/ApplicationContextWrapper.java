/*
 * Wraps a Context so that getApplicationContext returns the wrapper itself rather than the wrapped
 * context's application.
 */
package app.context;

import android.content.Context;
import android.content.ContextWrapper;

public final class ApplicationContextWrapper extends ContextWrapper {
    public ApplicationContextWrapper(Context context) {
        super(context);
    }

    @Override
    public final Context getApplicationContext() {
        return this;
    }
}
