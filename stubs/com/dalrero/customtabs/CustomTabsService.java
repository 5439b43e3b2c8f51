// Stand-in for the maker's fork of androidx.browser's CustomTabsService: its binder is a local one, so only clients in this process reach it.
package com.dalrero.customtabs;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public abstract class CustomTabsService extends Service {
    public static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";
    public static final String KEY_URL = "android.support.customtabs.otherurls.URL";

    @Nullable
    @Override
    public IBinder onBind(@Nullable Intent intent) {
        return new LocalBinder(this);
    }

    protected abstract boolean warmup(long flags);

    protected abstract boolean newSession(@NonNull CustomTabsSessionToken sessionToken);

    protected abstract boolean mayLaunchUrl(@NonNull CustomTabsSessionToken sessionToken, @Nullable Uri url,
                                            @Nullable Bundle extras, @Nullable List<Bundle> otherLikelyBundles);

    static final class LocalBinder extends Binder {
        final CustomTabsService service;

        LocalBinder(CustomTabsService service) {
            this.service = service;
        }
    }
}
