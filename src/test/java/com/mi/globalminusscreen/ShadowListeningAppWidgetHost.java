package com.mi.globalminusscreen;

import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.util.SparseArray;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetHost;

/**
 * The host's side of the widget service: a device's service gives each allocation a new widget id, where Robolectric
 * gives every allocation the same one; it hands a view that a host makes the widget's last views, and each later
 * update of the widget to the view that the listening host made for its id, where Robolectric's view of a host is
 * linked to nothing. Each test's application is a new device, whose service knows no host nor widget yet.
 */
@Implements(AppWidgetHost.class)
public class ShadowListeningAppWidgetHost extends ShadowAppWidgetHost {

    private static Application device;
    private static final List<ShadowListeningAppWidgetHost> HOSTS = new ArrayList<>();
    private static final SparseArray<RemoteViews> LAST_VIEWS = new SparseArray<>();
    private static int lastId;

    private final SparseArray<AppWidgetHostView> views = new SparseArray<>();
    private final SparseArray<RemoteViews> handed = new SparseArray<>();

    private static void onThisDevice() {
        if (device != RuntimeEnvironment.getApplication()) {
            device = RuntimeEnvironment.getApplication();
            HOSTS.clear();
            LAST_VIEWS.clear();
            lastId = 0;
        }
    }

    @Implementation
    @Override
    protected int allocateAppWidgetId() {
        synchronized (HOSTS) {
            onThisDevice();
            return ++lastId;
        }
    }

    @Implementation
    @Override
    protected AppWidgetHostView createView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        AppWidgetHostView view = super.createView(context, appWidgetId, appWidget);
        RemoteViews last;
        synchronized (HOSTS) {
            onThisDevice();
            if (!HOSTS.contains(this)) {
                HOSTS.add(this);
            }
            last = LAST_VIEWS.get(appWidgetId);
        }
        views.put(appWidgetId, view);
        if (last != null) {
            hand(appWidgetId, last);
        }
        return view;
    }

    /** Listening again, the host gets the updates that it missed. */
    @Implementation
    @Override
    protected void startListening() {
        super.startListening();
        for (int i = 0; i < views.size(); i++) {
            RemoteViews last;
            synchronized (HOSTS) {
                onThisDevice();
                last = LAST_VIEWS.get(views.keyAt(i));
            }
            if (last != null && last != handed.get(views.keyAt(i))) {
                hand(views.keyAt(i), last);
            }
        }
    }

    private void hand(int appWidgetId, RemoteViews remoteViews) {
        handed.put(appWidgetId, remoteViews);
        views.get(appWidgetId).updateAppWidget(remoteViews);
    }

    /** The service's update of a widget (on the main thread): its views go to the view that each listening host made for it. */
    static void update(int appWidgetId, RemoteViews remoteViews) {
        List<ShadowListeningAppWidgetHost> hosts;
        synchronized (HOSTS) {
            onThisDevice();
            LAST_VIEWS.put(appWidgetId, remoteViews);
            hosts = new ArrayList<>(HOSTS);
        }
        for (ShadowListeningAppWidgetHost host : hosts) {
            if (host.views.get(appWidgetId) != null && host.isListening()) {
                host.hand(appWidgetId, remoteViews);
            }
        }
    }
}
