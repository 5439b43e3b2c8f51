/*
 * Declares one shared PreferenceStore constructed with the advertising ID key.
 */
package advertising;

import app.runtime.PreferenceStore;

public abstract class AdvertisingConstants {

    public static final PreferenceStore advertisingIdKey = new PreferenceStore("google_advertising_id");
}
