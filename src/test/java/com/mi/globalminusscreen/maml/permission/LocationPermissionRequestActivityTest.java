package com.mi.globalminusscreen.maml.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.utils.DispatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A weather card's link that needs the location (DispatchActivity sends it here): asks for it, then opens the weather page there. */
@RunWith(AppTestRunner.class)
public class LocationPermissionRequestActivityTest {

    private static LocationPermissionRequestActivity open() {
        return open("needLocationPermission=true");
    }

    private static LocationPermissionRequestActivity open(String params) {
        Context context = RuntimeEnvironment.getApplication();
        Intent origin = new Intent(Intent.ACTION_VIEW, Uri.parse("widget_assistant://com.mi.globalminusscreen/web_url?" + params + "&url="
                + Uri.encode("https://weather.example/card?style=1")), context, DispatchActivity.class);
        Intent intent = new Intent(context, LocationPermissionRequestActivity.class).putExtra("extra_origin_intent", origin);
        return Robolectric.buildActivity(LocationPermissionRequestActivity.class, intent).setup().get();
    }

    @Test
    public void asksForLocationThenOpensTheWeatherPageThere() {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.5);
        here.setLongitude(2.25);
        here.setTime(1000L);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        LocationPermissionRequestActivity activity = open();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent weather = shadowOf(activity).getNextStartedActivity();
        assertEquals(DispatchActivity.class.getName(), activity.getPackageManager().resolveActivity(weather, 0).activityInfo.name);
        assertEquals("https://weather.example/card?longitude=2.25&latitude=48.5&style=1", weather.getData().getQueryParameter("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkWithManyParametersKeepsEachOne() {
        LocationPermissionRequestActivity activity = open("needLocationPermission=true&a=1&b=2&c=3&d=4&e=5&f=6");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Uri data = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("5", data.getQueryParameter("e"));
        assertEquals("6", data.getQueryParameter("f"));
    }

    @Test
    public void refusalLeadsToTheWeatherDialog() {
        LocationPermissionRequestActivity activity = open();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(WeatherDialogActivity.class.getName(),
                activity.getPackageManager().resolveActivity(shadowOf(activity).getNextStartedActivity(), 0).activityInfo.name);
    }
}
