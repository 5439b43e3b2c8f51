package com.miui.ixnefen.disaster;

import java.io.IOException;

public class SafeGuardInterceptor {

    /**
     * IOException that keeps the original failure as its cause.
     */
    public static class IOExceptionWrapper extends IOException {
        public IOExceptionWrapper(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
