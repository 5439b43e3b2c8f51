package p.haeg.adapters;

/**
 * Individual Ad Types, To differentiate format from their type.
 */
public enum AdType {

	/**
	 * Native Ad Format
	 **/
	UNIFIED_NATIVE_AD(1),

	/**
	 * Codes do not follow declaration order: NATIVE_CUSTOM_TEMPLATE_AD_WITH_VIDEO is 7 while
	 * NATIVE_AD is 4. Use code, not ordinal(), for any stored or sent value.
	 */
	UNIFIED_NATIVE_AD_WITH_VIDEO(2),
	/**
	 * Custom Template native Ad format
	 **/
	NATIVE_CUSTOM_TEMPLATE_AD(3),
	/**
	 * Custom Template native Ad format with video
	 **/

	NATIVE_CUSTOM_TEMPLATE_AD_WITH_VIDEO(7),

	/**
	 * Native Ad format
	 **/
	NATIVE_AD(4),

	/**
	 * Native Banner Ad Format
	 **/
	NATIVE_BANNER_AD(5),

	/**
	 * JSON Type of Interstitial Ad
	 */
	INTERSTITIAL_AD_JSON(6),

	/**
	 * HTML Type of Rewarded Ad
	 */
	REWARDED_AD_HTML(8),

	/**
	 * MRAID Type of Rewarded Ad
	 */
	REWARDED_AD_MRAID(9),

	/**
	 * VAST Type of Rewarded Ad
	 */
	REWARDED_AD_VAST(10),

	/**
	 * JSON Type of Rewarded Ad
	 */
	REWARDED_AD_JSON(11),

	/**
	 * VAST Type of Interstitial Ad
	 */
	INTERSTITIAL_VAST(12),

	/**
	 * VAST Type of Native Ad
	 */
	NATIVE_VAST(13),

	/**
	 * HTML Type of Rewarded Interstitial Ad
	 */
	REWARDED_INTERSTITIAL_AD_HTML(14),

	/**
	 * Second JSON Type of Interstitial Ad
	 */
	INTERSTITIAL_AD_JSON_2(15),

	/**
	 * Second JSON Type of Rewarded Ad
	 */
	REWARDED_AD_JSON_2(16);

	/** Integer code of this ad type. */
	public final int code;

	/**
	 * Creates an ad type with its integer code.
	 *
	 * @param code Numeric code of the ad type.
	 */
	AdType(int code) {
		// Codes 1 to 16 are each used exactly once; a new constant needs a code that is not taken.
		this.code = code;
	}


	/**
	 * Returns the integer code for this ad type.
	 *
	 * @return Code of this ad type.
	 */
	public int getCode() {
		return code;
	}
}
