// Stand-in for the maker's fork of androidx.browser's CustomTabsSession: a client's session with a connected custom tabs service.
package com.dalrero.customtabs;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

import java.util.List;

public final class CustomTabsSession {
    private final CustomTabsService mService;
    private final CustomTabsSessionToken mToken;
    private final ComponentName mComponentName;

    CustomTabsSession(CustomTabsService service, CustomTabsSessionToken token, ComponentName componentName) {
        mService = service;
        mToken = token;
        mComponentName = componentName;
    }

    public boolean mayLaunchUrl(@Nullable Uri url, @Nullable Bundle extras, @Nullable List<Bundle> otherLikelyBundles) {
        return mService.mayLaunchUrl(mToken, url, extras, otherLikelyBundles);
    }

    IBinder getBinder() {
        return mToken.getCallbackBinder();
    }

    ComponentName getComponentName() {
        return mComponentName;
    }

    // Sessions here are made without an id.
    @Nullable
    PendingIntent getId() {
        return null;
    }
}
