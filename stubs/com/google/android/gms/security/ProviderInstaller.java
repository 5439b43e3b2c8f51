// Stand-in for Play services' ProviderInstaller (Play services are not here): the security provider cannot be updated, so every install fails with SERVICE_MISSING (1) on the main thread.
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class ProviderInstaller {

    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }

    public static void installIfNeededAsync(Context context, ProviderInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onProviderInstallFailed(1, null));
    }
}
