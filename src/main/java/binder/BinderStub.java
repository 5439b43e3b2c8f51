package binder;

import android.os.Binder;

/**
 * Base class pairing a platform Binder with the AppWidgetDelegate interface.
 */
public abstract class BinderStub extends Binder implements AppWidgetDelegate {
    public static final int transactionBase = 0;
}
