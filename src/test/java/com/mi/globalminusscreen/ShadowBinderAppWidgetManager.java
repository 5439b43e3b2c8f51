package com.mi.globalminusscreen;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The host's widget service: a device hands a widget's options over a binder, so each call returns a
 * fresh bundle (an empty one for a widget it doesn't know); Robolectric returns the shared, immutable
 * Bundle.EMPTY, which the providers' writes would throw on. A device's service also passes over views for
 * a widget it doesn't know (one that Robolectric answers Bundle.EMPTY for), where Robolectric throws.
 * The host applies the views on its own main thread; Robolectric applies them in the caller's thread, where a
 * worker thread without a looper can't make a list's remote adapter. The service takes one call at a time, where
 * Robolectric's shared options bundle throws when a worker writes it while another thread reads it. A bind for a
 * user's profile binds as Robolectric's bind without one does (Robolectric answers it from no service). As a device's
 * service, a bind that the host is allowed sends the provider its update broadcast for the new widget: to that receiver
 * alone, where Robolectric hands an explicit broadcast to every receiver of its action (another app's provider runs in
 * no process here), through the system's queue, here a second later on the main looper's clock, while the app goes on
 * recording its new card. The views of each update also go to the view that a listening host made for the widget
 * (ShadowListeningAppWidgetHost).
 */
@Implements(AppWidgetManager.class)
public class ShadowBinderAppWidgetManager extends ShadowAppWidgetManager {

    private static final long BROADCAST_DELAY_MS = 1000;

    @Implementation
    @Override
    protected synchronized Bundle getAppWidgetOptions(int appWidgetId) {
        return new Bundle(super.getAppWidgetOptions(appWidgetId));
    }

    @Implementation
    @Override
    protected synchronized void updateAppWidgetOptions(int appWidgetId, Bundle options) {
        super.updateAppWidgetOptions(appWidgetId, options);
    }

    @Implementation
    @Override
    protected void updateAppWidget(int appWidgetId, RemoteViews views) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> updateAppWidget(appWidgetId, views));
            return;
        }
        if (super.getAppWidgetOptions(appWidgetId) != Bundle.EMPTY) {
            super.updateAppWidget(appWidgetId, views);
            ShadowListeningAppWidgetHost.update(appWidgetId, views);
        }
    }

    @Implementation
    @Override
    protected boolean bindAppWidgetIdIfAllowed(int appWidgetId, ComponentName provider, Bundle options) {
        boolean bound = super.bindAppWidgetIdIfAllowed(appWidgetId, provider, options);
        Context context = RuntimeEnvironment.getApplication();
        if (bound && provider.getPackageName().equals(context.getPackageName())) {
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {appWidgetId});
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    ((BroadcastReceiver) context.getClassLoader().loadClass(provider.getClassName())
                            .getDeclaredConstructor().newInstance()).onReceive(context, update);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }, BROADCAST_DELAY_MS);
        }
        return bound;
    }

    @Implementation
    protected boolean bindAppWidgetIdIfAllowed(int appWidgetId, UserHandle user, ComponentName provider, Bundle options) {
        return bindAppWidgetIdIfAllowed(appWidgetId, provider, options);
    }
}
