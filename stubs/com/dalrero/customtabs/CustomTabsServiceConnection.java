// Stand-in for the maker's fork of androidx.browser's CustomTabsServiceConnection: hands a connected in-process custom tabs service to the client as a CustomTabsClient.
package com.dalrero.customtabs;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;

public abstract class CustomTabsServiceConnection implements ServiceConnection {
    public abstract void onCustomTabsServiceConnected(@NonNull ComponentName name, @NonNull CustomTabsClient client);

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // A service of another process gives a proxy binder, which this stand-in can't speak to.
        if (service instanceof CustomTabsService.LocalBinder) {
            onCustomTabsServiceConnected(name, new CustomTabsClient(
                    ((CustomTabsService.LocalBinder) service).service, name));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
