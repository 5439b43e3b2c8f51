/*
 * Wraps an optional JSON config under the "banner" key through the parent constructor.
 */
package p.haeg.adapters;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class BannerAdData extends MediationConfigHolder {
	public BannerAdData(@Nullable JSONObject config) {
		super(config, "banner");
	}

}
