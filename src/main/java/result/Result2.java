package result;

import functions.CopyErrorHandler;
import functions.SuspendFunction2;

/**
 * Represents a result of an operation.
 */
public abstract class Result2 {

    public SuspendFunction2 primary;

    public CopyErrorHandler secondary;

}
