package androidx.camera.core.impl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/** Static helpers that their callers reach as n_2 (an R8 merge, no camera code): the network. */
public final class n_2 {

    private n_2() {
    }

    /** Whether the active network reaches the internet. */
    public static boolean n(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
