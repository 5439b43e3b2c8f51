package com.mi.globalminusscreen;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The host's widget service: a device hands a widget's options over a binder, so each call returns a
 * fresh bundle (an empty one for a widget it doesn't know); Robolectric returns the shared, immutable
 * Bundle.EMPTY, which the providers' writes would throw on. A device's service also passes over views for
 * a widget it doesn't know (one that Robolectric answers Bundle.EMPTY for), where Robolectric throws.
 */
@Implements(AppWidgetManager.class)
public class ShadowBinderAppWidgetManager extends ShadowAppWidgetManager {

    @Implementation
    @Override
    protected Bundle getAppWidgetOptions(int appWidgetId) {
        return new Bundle(super.getAppWidgetOptions(appWidgetId));
    }

    @Implementation
    @Override
    protected void updateAppWidget(int appWidgetId, RemoteViews views) {
        if (super.getAppWidgetOptions(appWidgetId) != Bundle.EMPTY) {
            super.updateAppWidget(appWidgetId, views);
        }
    }
}
