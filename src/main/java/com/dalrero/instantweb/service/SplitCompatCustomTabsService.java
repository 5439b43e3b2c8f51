package com.dalrero.instantweb.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrero.customtabs.CustomTabsService;
import com.dalrero.customtabs.CustomTabsSessionToken;
import com.dalrero.customtabs.EngagementSignalsCallback;

import java.util.List;

/**
 * Custom tabs service that hands every call to an {@link Impl} it creates from the class name it
 * is given.
 */
public class SplitCompatCustomTabsService extends CustomTabsService {
    private final String mServiceClassName;
    private Impl mImpl;

    public SplitCompatCustomTabsService(String serviceClassName) {
        mServiceClassName = serviceClassName;
    }

    @Override
    public void onCreate() {
        try {
            mImpl = (Impl) Class.forName(mServiceClassName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(@Nullable Intent intent) {
        mImpl.onBind(intent);
        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return mImpl.onUnbind(intent);
    }

    @Override
    protected boolean warmup(long flags) {
        return mImpl.warmup(flags);
    }

    @Override
    protected boolean newSession(@NonNull CustomTabsSessionToken sessionToken) {
        return mImpl.newSession(sessionToken);
    }

    @Override
    protected boolean mayLaunchUrl(@NonNull CustomTabsSessionToken sessionToken, @Nullable Uri url,
                                   @Nullable Bundle extras, @Nullable List<Bundle> otherLikelyBundles) {
        return mImpl.mayLaunchUrl(sessionToken, url, extras, otherLikelyBundles);
    }

    /**
     * The service's work, created by name so that the service class itself stays small.
     */
    public abstract static class Impl {
        public void onBind(Intent intent) {
        }

        public boolean onUnbind(Intent intent) {
            return false;
        }

        public abstract boolean warmup(long flags);

        public abstract void cleanUpSession(CustomTabsSessionToken sessionToken);

        public abstract boolean newSession(CustomTabsSessionToken sessionToken);

        public abstract boolean requestPostMessageChannel(CustomTabsSessionToken sessionToken,
                                                          Uri sourceOrigin, Uri targetOrigin);

        public abstract int postMessage(CustomTabsSessionToken sessionToken, String message, Bundle extras);

        public abstract boolean mayLaunchUrl(CustomTabsSessionToken sessionToken, Uri url,
                                             Bundle extras, List<Bundle> otherLikelyBundles);

        public abstract Bundle extraCommand(String commandName, Bundle args);

        public abstract boolean updateVisuals(CustomTabsSessionToken sessionToken, Bundle bundle);

        public abstract boolean setEngagementSignalsCallback(CustomTabsSessionToken sessionToken,
                                                             EngagementSignalsCallback callback, Bundle extras);

        public abstract boolean isEngagementSignalsApiAvailable(CustomTabsSessionToken sessionToken,
                                                                Bundle extras);
    }
}
