package com.google.android.gms.tasks;

/** Stand-in for Play services' wrapper of a failed task's exception, thrown by getResult. */
public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
