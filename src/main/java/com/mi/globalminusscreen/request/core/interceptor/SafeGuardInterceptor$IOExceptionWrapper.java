/*
 * An IOException that carries another Throwable as its cause and reports that cause's toString as
 * its own, so log output shows the underlying failure instead of the wrapper type.
 */
package com.mi.globalminusscreen.request.core.interceptor;

import androidx.annotation.NonNull;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.IOException;

public class SafeGuardInterceptor$IOExceptionWrapper extends IOException {

        private final Throwable mTrueCause;

        public SafeGuardInterceptor$IOExceptionWrapper(String message, Throwable trueCause) {
            super(message, trueCause);
            mTrueCause = trueCause;
        }

        @Override
        @NonNull
        public String toString() {
            MethodRecorder.i(10718);
            String toString = mTrueCause.toString();
            MethodRecorder.o(10718);
            return toString;
        }
    }
