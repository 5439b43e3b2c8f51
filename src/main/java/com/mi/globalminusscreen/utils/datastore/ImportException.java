/*
 * Unchecked exception type with no state of its own. Each of its five constructors forwards its
 * message, cause and suppression or stack-trace flags to RuntimeException.
 */
package com.mi.globalminusscreen.utils.datastore;

public class ImportException extends RuntimeException {
    public ImportException() {
        super();
    }

    public ImportException(String message) {
        super(message);
    }

    public ImportException(String message, Throwable cause) {
        super(message, cause);
    }

    public ImportException(Throwable cause) {
        super(cause);
    }

    public ImportException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
