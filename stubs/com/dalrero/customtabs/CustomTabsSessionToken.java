// Stand-in for the maker's fork of androidx.browser's CustomTabsSessionToken: one client session as the service sees it, carried in an intent as a local binder.
package com.dalrero.customtabs;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomTabsSessionToken {
    private final CustomTabsCallback mCallback;
    private final SessionBinder mBinder = new SessionBinder(this);

    CustomTabsSessionToken(@NonNull CustomTabsCallback callback) {
        mCallback = callback;
    }

    @Nullable
    public static CustomTabsSessionToken getSessionTokenFromIntent(@NonNull Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        IBinder binder = extras.getBinder(CustomTabsIntent.EXTRA_SESSION);
        return binder instanceof SessionBinder ? ((SessionBinder) binder).token : null;
    }

    public CustomTabsCallback getCallback() {
        return mCallback;
    }

    IBinder getCallbackBinder() {
        return mBinder;
    }

    private static final class SessionBinder extends Binder {
        final CustomTabsSessionToken token;

        SessionBinder(CustomTabsSessionToken token) {
            this.token = token;
        }
    }
}
