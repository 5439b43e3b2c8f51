package io.branch.search.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.branch.search.internal.logger.LogCategory;
import io.branch.search.internal.logger.api.BranchLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's last known location for the raw SQLite bindings (user_latitude, user_longitude).
 * It is read from the platform's passive provider, and only while the app holds a location
 * permission; otherwise both values are 0, which the bindings treat as no value.
 */
public final class DeviceLocation {
    @NonNull private final Context context;

    public DeviceLocation(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Adds user_latitude and user_longitude to the extras when a location is known.
     */
    public void addLocation(@NonNull JSONObject extras) {
        Location location = getLastKnownLocation();
        if (location == null) return;
        try {
            extras.put("user_latitude", location.getLatitude());
            extras.put("user_longitude", location.getLongitude());
        } catch (JSONException e) {
            BranchLogger.error(LogCategory.Others, "Unable to add location", e);
        }
    }

    public double getLatitudeValue() {
        Location location = getLastKnownLocation();
        return location != null ? location.getLatitude() : 0D;
    }

    public double getLongitudeValue() {
        Location location = getLastKnownLocation();
        return location != null ? location.getLongitude() : 0D;
    }

    @Nullable
    private Location getLastKnownLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        if (locationManager == null) return null;
        try {
            return locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
