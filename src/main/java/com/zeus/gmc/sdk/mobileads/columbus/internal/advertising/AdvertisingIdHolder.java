/*
 * Static accessors keep an advertising id and a limit-ad-tracking flag in a single
 * PreferenceStore, which is built once when the class loads and is named with the id key. Each
 * getter and setter touches only its own key.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.advertising;

import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.PreferenceStore;

public class AdvertisingIdHolder {
	private static final String TAG = "AdvertisingIdHolder";
	private static final String AD_ID_KEY = "columbus_google_advertising_id";
	private static final String LIMIT_AD_TRACKING_KEY = "limit_ad_tracking_enabled";

	private static PreferenceStore store = new PreferenceStore(AD_ID_KEY);

	public static String getAdvertisingId() {
		// Returns the empty string when no id has been stored.
		return store.getString(AD_ID_KEY, "");
	}

	public static void setLimitAdTrackingEnabled(boolean trackingEnabled) {
		store.putBoolean(LIMIT_AD_TRACKING_KEY, trackingEnabled);
	}

	public static void setAdvertisingId(String id) {
		store.putString(AD_ID_KEY, id);
	}

	public static boolean isLimitAdTrackingEnabled() {
		// With nothing stored, tracking is treated as limited (true).
		return store.getBoolean(LIMIT_AD_TRACKING_KEY, true);
	}
}
