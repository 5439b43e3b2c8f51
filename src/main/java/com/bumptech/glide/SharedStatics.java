package com.bumptech.glide;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import app.util4.Logger2;
import kotlin.jvm.functions.Function0;

/** The app's static helpers and shared state. */
public final class SharedStatics {

    /**
     * Index of the picker tab selected now (0 recommend, 1 classification): set by the tab
     * layout, read by the picker's click and slide tracking.
     */
    public static int selectedPickerTab;

    /**
     * Whether a dispatch that needs location permission opens the permission screen: set after
     * such a dispatch (DispatchActivity), cleared when the permission or weather dialog answers.
     */
    public static boolean locationPermissionPending;

    /** The id that tracking events carry as global_session_id; null until one is made with newGlobalSessionId(). */
    public static String globalSessionId;

    public static String getGlobalSessionId() {
        return globalSessionId;
    }

    /** A new global session id. */
    public static String newGlobalSessionId() {
        return java.util.UUID.randomUUID().toString();
    }

    private SharedStatics() {
    }

    /** The last known location that readLastKnownLocation read, as text; "" until one is read. */
    private static String latitude = "";
    private static String longitude = "";

    /** The latitude that the weather page and the MaMl cloud request send. */
    public static String getLatitude() {
        return latitude;
    }

    /** The longitude that the weather page and the MaMl cloud request send. */
    public static String getLongitude() {
        return longitude;
    }

    /**
     * The push client's start step in a process that push wakes (its init, a received message, the
     * push route screen), run right after PushManager.registerNetworkReceiver. What it adds to the
     * application that call stores is shown nowhere, so it does nothing of its own.
     */
    public static void onPushProcessStart(android.app.Application application) {
    }

    /**
     * The sports tab's impression (the live sports channel shown, with its category); trackSportClick is
     * the click. No event name for it is shown: a stand-in for the analytics event, records nothing.
     */
    public static void reportSportsTabShown(String sportsName) {
    }

    /** Whether the app holds the coarse location permission. */
    public static boolean hasCoarseLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The push module's step report (type, event, push id, detail: upstream sends, HTTP reports, icon downloads).
     * Nothing in the tree receives these reports, so they go to the debug log.
     */
    public static void reportPushStep(String type, String event, String id, String message) {
        Logger2.debug("fcm-push", type + ", " + event + ", " + id + ", " + message);
    }

    /** Reads the newest last known location of the enabled providers into getLatitude()/getLongitude(), then runs then. */
    public static void readLastKnownLocation(Context context, Function0<?> then) {
        LocationManager manager = context.getSystemService(LocationManager.class);
        Location best = null;
        if (manager != null) {
            try {
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            } catch (SecurityException e) {
                // no permission: the location stays as it was
            }
        }
        if (best != null) {
            latitude = String.valueOf(best.getLatitude());
            longitude = String.valueOf(best.getLongitude());
        }
        then.invoke();
    }
}
