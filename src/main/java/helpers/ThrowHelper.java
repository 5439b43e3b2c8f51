package helpers;

import java.util.Iterator;

/**
 * Builds the errors that callers throw when they meet input they cannot handle.
 */
public final class ThrowHelper {

    private ThrowHelper() {
    }

    /**
     * The error for the iterator's next element, which the caller has no conversion for.
     */
    public static IllegalStateException unexpectedElement(Iterator<?> iterator) {
        return new IllegalStateException("Unexpected element: " + iterator.next());
    }
}
