/*
 * Unchecked exception whose five constructors each pass straight to the matching RuntimeException
 * constructor, so it adds no state of its own. As a RuntimeException, callers need not declare or
 * catch it.
 */
package com.mi.globalminusscreen.base.exception;

public class WrongParameterizeTypeException extends RuntimeException {
    public WrongParameterizeTypeException() {
        super();
    }

    public WrongParameterizeTypeException(String message) {
        super(message);
    }

    public WrongParameterizeTypeException(String message, Throwable cause) {
        super(message, cause);
    }

    public WrongParameterizeTypeException(Throwable cause) {
        super(cause);
    }

    public WrongParameterizeTypeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
