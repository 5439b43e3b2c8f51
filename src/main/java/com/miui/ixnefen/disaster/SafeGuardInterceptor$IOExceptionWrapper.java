package com.miui.ixnefen.disaster;

import java.io.IOException;

/**
 * IOException that keeps the original failure as its cause.
 */
public class SafeGuardInterceptor$IOExceptionWrapper extends IOException {
    public SafeGuardInterceptor$IOExceptionWrapper(String message, Throwable cause) {
        super(message, cause);
    }
}
