// Stand-in for the maker's fork of androidx.browser's CustomTabsClient: binds a custom tabs service and opens sessions on it.
package com.dalrero.customtabs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class CustomTabsClient {
    private final CustomTabsService mService;
    private final ComponentName mServiceComponentName;

    CustomTabsClient(CustomTabsService service, ComponentName componentName) {
        mService = service;
        mServiceComponentName = componentName;
    }

    public static boolean bindCustomTabsService(@NonNull Context context, @Nullable String packageName,
                                                @NonNull CustomTabsServiceConnection connection) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        intent.setPackage(packageName);
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
    }

    /**
     * The first of the given packages (else the default browser, then every browser) that has a
     * custom tabs service; null if none has.
     */
    @Nullable
    public static String getPackageName(@NonNull Context context, @Nullable List<String> packages) {
        PackageManager pm = context.getPackageManager();
        List<String> candidates = packages != null ? packages : new ArrayList<>();
        if (packages == null) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
            ResolveInfo defaultHandler = pm.resolveActivity(view, 0);
            if (defaultHandler != null && defaultHandler.activityInfo != null) {
                candidates.add(defaultHandler.activityInfo.packageName);
            }
            for (ResolveInfo info : pm.queryIntentActivities(view, 0)) {
                candidates.add(info.activityInfo.packageName);
            }
        }
        Intent service = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        for (String packageName : candidates) {
            service.setPackage(packageName);
            if (pm.resolveService(service, 0) != null) {
                return packageName;
            }
        }
        return null;
    }

    public boolean warmup(long flags) {
        return mService.warmup(flags);
    }

    @Nullable
    public CustomTabsSession newSession(@Nullable CustomTabsCallback callback) {
        CustomTabsSessionToken token = new CustomTabsSessionToken(callback != null ? callback : new CustomTabsCallback());
        if (!mService.newSession(token)) {
            return null;
        }
        return new CustomTabsSession(mService, token, mServiceComponentName);
    }
}
